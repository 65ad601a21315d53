/*
 * Sets up a screen with a black task colour and navigation bar, a transparent window background
 * and FLAG_SECURE, then inflates activity_svp and stores the system status bar height in
 * DisplayUtils.
 */
package com.welnonex;

import android.app.ActivityManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.freevideomaker.lyricalvideomaker.R;
import com.fenvenex.videoeditorapp.utils.DisplayUtils;

public class SvpActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayUtils.applyConfiguration(this, getResources().getConfiguration());
        // The window feature and theme must be set before setContentView, because features cannot
        // be requested once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setTheme(R.style.Theme_TMessages);
        // Task description colours and navigation bar colour exist from API 21; any failure here
        // is ignored so the screen still opens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                setTaskDescription(new ActivityManager.TaskDescription(null, null, Color.BLACK));
            } catch (Exception ignore) {
            }
            try {
                getWindow().setNavigationBarColor(Color.BLACK);
            } catch (Exception ignore) {
            }
        }

        getWindow().setBackgroundDrawableResource(R.drawable.transparent);
        // FLAG_SECURE blocks screenshots and screen recording of this window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        setContentView(R.layout.activity_svp);

        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when no such dimen exists, and then statusBarHeight keeps its
        // previous value.
        if (resourceId > 0) {
            DisplayUtils.statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
    }
}

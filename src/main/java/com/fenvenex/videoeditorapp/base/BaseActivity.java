/*
 * Template for screens. onCreate fetches the shared NvsStreamingContext, then calls the subclass
 * hooks for layout, views, title, data and listeners in that fixed order, so later hooks can use
 * views found in initViews. Subclasses list their permissions in initPermissions. checkPermissions
 * requests only those not yet granted, and a result reports through at most one of hasPermission,
 * nonePermission or noPromptPermission.
 */
package com.fenvenex.videoeditorapp.base;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.meicam.sdk.NvsStreamingContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a screen in a fixed order: layout, views, title, data, listeners. Also asks for the
 * permissions the screen names and reports the answer.
 */
public abstract class BaseActivity extends AppCompatActivity {
    private static final int PERMISSION_REQUEST = 100;
    protected NvsStreamingContext mStreamingContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before any hook runs, so every init method can use mStreamingContext.
        mStreamingContext = NvsStreamingContext.getInstance();
        // initRootView returns a layout resource id.
        setContentView(initRootView());
        initViews();
        initTitle();
        initData();
        initListener();
    }

    protected abstract int initRootView();

    protected abstract void initViews();

    protected abstract void initTitle();

    protected abstract void initData();

    protected abstract void initListener();

    protected abstract List<String> initPermissions();

    protected abstract void hasPermission();

    protected abstract void nonePermission();

    protected abstract void noPromptPermission();

    /**
     * Recomputed on every call, so grants or revocations made in system settings are seen.
     */
    private List<String> missingPermissions() {
        List<String> missing = new ArrayList<>();
        for (String permission : initPermissions()) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing;
    }

    protected boolean hasAllPermission() {
        return missingPermissions().isEmpty();
    }

    protected void checkPermissions() {
        List<String> missing = missingPermissions();
        if (!missing.isEmpty()) {
            // An empty list sends no request, so no result callback fires when everything is
            // already granted.
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), PERMISSION_REQUEST);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for any other request code are left to the super call.
        if (requestCode != PERMISSION_REQUEST) {
            return;
        }
        // Stops at the first denied permission, so a refusal is reported once however many
        // permissions were denied.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                // No rationale to show after a denial means "don't ask again" was chosen.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                    nonePermission();
                } else {
                    noPromptPermission();
                }
                return;
            }
        }
        // Checked again instead of trusting grantResults, because an interrupted request arrives
        // with empty arrays and skips the loop.
        if (hasAllPermission()) {
            hasPermission();
        }
    }
}

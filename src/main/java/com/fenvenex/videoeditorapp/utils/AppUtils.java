/*
 * Static helpers for the screens: a form POST on the async HTTP client, dp-to-pixel conversion,
 * and sharing or rating the app through its store page. They also include a rotating promo-banner
 * dialog fed by AdConfig's stored banners, and a VM policy reset before file URIs are shared.
 */
package com.fenvenex.videoeditorapp.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.StrictMode;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import app.promo.core.config.AdConfig;
import app.promo.core.model.BannerItem;

import com.bumptech.glide.Glide;
import com.freevideomaker.lyricalvideomaker.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.welnonex.StoreLauncher;

import java.util.List;

public class AppUtils {
    /**
     * Counts showAdsDialog calls across the whole process and is never reset, so the rotation
     * carries on between screens.
     */
    private static int adsDialogIndex;

    /**
     * Posts params to url; the handler answers on the calling thread's looper.
     */
    public static void sendRequest(String url, RequestParams params, AsyncHttpResponseHandler handler) {
        new AsyncHttpClient().post(url, params, handler);
    }

    public static int dpToPx(int dp, Context context) {
        // Example: 3 dp at density 1.5 gives 4.5, which rounds to 5 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static void shareApp(Activity activity) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        // The shared text is the public store web page with this package's id appended.
        share.putExtra(Intent.EXTRA_TEXT, StoreLauncher.STORE_PAGE + activity.getPackageName());
        activity.startActivity(Intent.createChooser(share, "Share app via"));
    }

    public static void showPromptDialog(final Context context) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.app_name)
                .setMessage("Enjoying the app? Please rate it.")
                .setPositiveButton("Rate", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // An empty package name makes StoreLauncher open this app's own page.
                        StoreLauncher.openStore(context, "");
                    }
                })
                .setNegativeButton("Later", null)
                .show();
    }

    /**
     * Shows the stored promo banners one at a time, the next one on each call; a tap opens the
     * banner's app. Nothing shows while no banner is stored.
     */
    public static void showAdsDialog(final Context context) {
        List<BannerItem> banners = AdConfig.getInstance(context).getBanners();
        if (banners.isEmpty()) {
            return;
        }
        // The post-increment picks an index and then advances it, so with 3 banners the calls show
        // 0, 1, 2, 0; the modulo keeps the index in range if the stored list shrinks between
        // calls.
        final BannerItem banner = banners.get(adsDialogIndex++ % banners.size());
        final Dialog dialog = new Dialog(context, R.style.Theme_D1NoTitleDim);
        ImageView image = new ImageView(context);
        // Lets the image keep its aspect ratio as the dialog sizes it.
        image.setAdjustViewBounds(true);
        Glide.with(context).load(banner.getAppBanner()).into(image);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the link opens, so the dialog is gone when the user comes back.
                dialog.dismiss();
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(banner.getAppLink())));
            }
        });
        dialog.setContentView(image);
        dialog.show();
    }

    /**
     * Lets file:// video URIs be shared (no file URI exposure checks).
     */
    public static void prepareShare(Activity activity) {
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
    }
}

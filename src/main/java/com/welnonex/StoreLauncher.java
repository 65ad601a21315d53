package com.welnonex;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class StoreLauncher {
    public static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=";
    private static final String[] SHARE_PACKAGES = {null, "com.whatsapp", "com.instagram.android",
            "com.facebook.katana", "com.snapchat.android"};

    /**
     * The store page of packageName, this app's own for "": the market: link, or the web page
     * when no store app handles it.
     */
    public static void openStore(Context context, String packageName) {
        String id = packageName.isEmpty() ? context.getPackageName() : packageName;
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_PAGE + id))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /**
     * Shares the video at path to WhatsApp (1), Instagram (2), Facebook (3) or Snapchat (4), or
     * to any app through a chooser (6). A chosen app that isn't installed gets its store page.
     */
    public static void launch(Context context, int code, String path, String text) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("video/*");
        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
        if (text != null && !text.isEmpty()) {
            share.putExtra(Intent.EXTRA_TEXT, text);
        }
        share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (code < 1 || code >= SHARE_PACKAGES.length) {
            context.startActivity(Intent.createChooser(share, "Share video via").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return;
        }
        share.setPackage(SHARE_PACKAGES[code]);
        try {
            context.startActivity(share);
        } catch (ActivityNotFoundException e) {
            openStore(context, SHARE_PACKAGES[code]);
        }
    }
}

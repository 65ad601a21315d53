package com.fenvenex.videoeditorapp.utils;

import android.content.Context;
import android.content.res.Configuration;

public class DisplayUtils {
    public static int statusBarHeight;
    public static int densityDpi;

    /**
     * Keeps the display density of the given configuration.
     */
    public static void applyConfiguration(Context context, Configuration configuration) {
        densityDpi = configuration.densityDpi;
    }
}

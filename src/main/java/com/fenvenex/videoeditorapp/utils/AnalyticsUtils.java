/*
 * Static wrapper around one FirebaseAnalytics instance set by init; the log methods do nothing
 * until init has run. Also reports whether a network connection is up.
 */
package com.fenvenex.videoeditorapp.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsUtils {
    private static FirebaseAnalytics analytics;

    public static void init(Context context) {
        analytics = FirebaseAnalytics.getInstance(context);
    }

    /**
     * Event names may hold only letters, digits and underscores, so spaces become underscores.
     * Nothing is logged before init.
     */
    public static void logEvent(String name) {
        if (analytics != null) {
            analytics.logEvent(name.replace(' ', '_'), null);
        }
    }

    public static void logScreen(String screenName) {
        if (analytics != null) {
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.ITEM_NAME, screenName);
            // A screen is logged as a view_item event with its name in the item_name param.
            analytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, params);
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network info means no connection, and a network that is present but not
        // connected also gives false.
        return info != null && info.isConnected();
    }
}

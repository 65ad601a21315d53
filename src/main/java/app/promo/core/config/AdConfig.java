/*
 * Wraps the private SharedPreferences file "ad_config". It holds two local counters and the
 * server's last config answer: ad and banner switches, the native ad type, the latest version code
 * and a force-update flag. It also holds the banner list as JSON text. ConfigFetchTask's answer
 * arrives through save and BannerFetchTask's array through setBanners. Until then the getters
 * return defaults, so ads and banners start enabled. Every instance reads the same file, so a
 * fresh object per getInstance call sees the same state.
 */
package app.promo.core.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import app.promo.core.model.BannerItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's stored config: the launch counters, and what the server last said about ads,
 * banners and updates.
 */
public class AdConfig {
    private final Context context;
    private final SharedPreferences prefs;

    private AdConfig(Context context) {
        // Keeping the application context means an instance never holds on to an Activity.
        this.context = context.getApplicationContext();
        prefs = this.context.getSharedPreferences("ad_config", Context.MODE_PRIVATE);
    }

    public static AdConfig getInstance(Context context) {
        return new AdConfig(context);
    }

    public int getPromptCount() {
        return prefs.getInt("prompt_count", 0);
    }

    public void setPromptCount(int count) {
        // apply writes to disk asynchronously, but a read right after it already sees the new
        // value from memory.
        prefs.edit().putInt("prompt_count", count).apply();
    }

    public int getAdsCount() {
        return prefs.getInt("ads_count", 0);
    }

    public void setAdsCount(int count) {
        prefs.edit().putInt("ads_count", count).apply();
    }

    public boolean isRevenueAdEnabled() {
        return prefs.getBoolean("ads_enabled", true);
    }

    /**
     * "0" Google, "1" Facebook, "2" alternate.
     */
    public String getNativeAdType() {
        return prefs.getString("ad_type", "0");
    }

    public boolean isBannerEnabled() {
        return prefs.getBoolean("banner_enabled", true);
    }

    /**
     * True when the server's latest version code is above this app's own.
     */
    public boolean hasUpdate() {
        try {
            // Example: a stored 12 against an installed versionCode of 10 gives true; the default
            // 0 can't exceed an installed code.
            return prefs.getInt("version_code", 0) > context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public boolean isForceUpdate() {
        return prefs.getBoolean("force_update", false);
    }

    /**
     * Keeps the server's config answer; a key it leaves out keeps its stored value.
     */
    public void save(JSONObject config) {
        // Each opt call falls back to the current stored value, so a partial answer such as
        // {"ad_type":"1"} changes only the ad type.
        prefs.edit()
                .putBoolean("ads_enabled", config.optBoolean("ads_enabled", isRevenueAdEnabled()))
                .putString("ad_type", config.optString("ad_type", getNativeAdType()))
                .putBoolean("banner_enabled", config.optBoolean("banner_enabled", isBannerEnabled()))
                .putInt("version_code", config.optInt("version_code", prefs.getInt("version_code", 0)))
                .putBoolean("force_update", config.optBoolean("force_update", isForceUpdate()))
                .apply();
    }

    public void setBanners(JSONArray banners) {
        // Kept as raw array text, which getBanners parses again on every call.
        prefs.edit().putString("banners", banners.toString()).apply();
    }

    public List<BannerItem> getBanners() {
        List<BannerItem> banners = new ArrayList<>();
        try {
            // With no banners stored, "[]" parses to an empty list.
            JSONArray array = new JSONArray(prefs.getString("banners", "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                // getString throws when a key is missing, and the catch ends the loop, so entries
                // before the bad one are kept and the rest are dropped.
                banners.add(new BannerItem(o.getString("banner_id"), o.getString("app_icon"), o.getString("app_banner"),
                        o.getString("app_link"), o.getString("download_click"), o.getString("status")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return banners;
    }
}

/*
 * Posts a getbanner request through PostTask; when the JSON answer has a "banner" array, it
 * replaces the stored banner list.
 */
package app.promo.core.task;

import android.content.Context;

import app.promo.core.config.AdConfig;

import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches the promo banners and keeps them for the ads dialog.
 */
public class BannerFetchTask extends PostTask {
    public BannerFetchTask(Context context, String url) {
        super(context, url);
    }

    @Override
    RequestParams params() {
        RequestParams params = new RequestParams();
        params.put("getbanner", "");
        return params;
    }

    @Override
    void onAnswer(JSONObject answer) {
        // optJSONArray gives null for a missing or non-array value, so such an answer leaves the
        // old banners in place.
        JSONArray banners = answer.optJSONArray("banner");
        if (banners != null) {
            AdConfig.getInstance(context).setBanners(banners);
        }
    }
}

package app.promo.core.task;

import android.content.Context;

import app.promo.core.config.AdConfig;

import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 * Asks the server for the app's config and stores the answer in AdConfig. installType is what
 * InstallChecker decided: 1 not from the Play Store, 0 from it.
 */
public class ConfigFetchTask extends PostTask {
    private final int installType;

    public ConfigFetchTask(Context context, int installType, String url) {
        super(context, url);
        this.installType = installType;
    }

    @Override
    RequestParams params() {
        RequestParams params = new RequestParams();
        params.put("getconfig", context.getPackageName());
        params.put("install_type", installType);
        return params;
    }

    @Override
    void onAnswer(JSONObject answer) {
        AdConfig.getInstance(context).save(answer);
    }
}

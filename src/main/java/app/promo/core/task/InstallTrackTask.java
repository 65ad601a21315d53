package app.promo.core.task;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import app.promo.core.InstallChecker;

import com.loopj.android.http.RequestParams;

/**
 * Tells the server that this app was installed: package, version, device model and the
 * installer check (1 not from the Play Store, 0 from it).
 */
public class InstallTrackTask extends PostTask {
    public InstallTrackTask(Context context, String url) {
        super(context, url);
    }

    @Override
    RequestParams params() {
        RequestParams params = new RequestParams();
        params.put("package", context.getPackageName());
        try {
            params.put("version", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            params.put("version", "");
        }
        params.put("device", Build.MODEL);
        params.put("install_type", InstallChecker.check(context) ? 1 : 0);
        return params;
    }
}

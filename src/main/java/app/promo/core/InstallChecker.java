package app.promo.core;

import android.content.Context;

public class InstallChecker {
    /**
     * True when this app was not installed by the Play Store.
     */
    public static boolean check(Context context) {
        String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        return !"com.android.vending".equals(installer);
    }
}

package app.promo.core.config;

/**
 * Where the promo and config server answers. Settings, not constants: they point at this
 * machine, where the server replacement in stubs/ listens by default.
 */
public class ApiUrls {
    public static String apiUrl = "http://127.0.0.1:8080/api";
    public static String installUrl = "http://127.0.0.1:8080/install";
    /** Share and open taps in My Creations; every maxHistoryAds-th one goes through an interstitial. */
    public static int adCounter = 0;
    public static int maxHistoryAds = 3;
}

package app.ads.core;

import android.content.Context;

import com.freevideomaker.lyricalvideomaker.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Puts an interstitial in front of an action: show runs the action when the ad closes, or at
 * once when no ad is loaded, and then loads the next ad.
 */
public class InterstitialAds {
    public interface Callback {
        void onItemAction(int type);
    }

    private final Context context;
    private final Callback callback;
    private InterstitialAd interstitialAd;
    private int pendingType;

    public InterstitialAds(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Loads an ad; unless force is set, an ad already loaded is kept.
     */
    public void preload(boolean force) {
        if (!force && interstitialAd != null && interstitialAd.isLoaded()) {
            return;
        }
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getString(R.string.interstitial_ad_id_downloads));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                callback.onItemAction(pendingType);
                preload(false);
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Runs the action of the given type behind the loaded ad; with skipAd set, or no ad loaded,
     * it runs at once.
     */
    public void show(int type, boolean skipAd) {
        if (!skipAd && interstitialAd != null && interstitialAd.isLoaded()) {
            pendingType = type;
            interstitialAd.show();
        } else {
            callback.onItemAction(type);
            preload(false);
        }
    }
}

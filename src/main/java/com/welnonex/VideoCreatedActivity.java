/*
 * Plays a newly made video whose path comes from the intent's path extra, and offers share buttons
 * that each call StoreLauncher.launch with a fixed code and that path. When AdConfig enables
 * revenue ads, onCreate picks a native ad source through loadAdByConfig. The choice is either an
 * Audience Network NativeAd inflated into native_ad_container or a Google native content ad filled
 * into an existing NativeContentAdView. Both loaders use the shared facebookAdLayout and
 * googleAdLayout fields; each shows its own layout and hides the other. Players are released on
 * pause, on destroy and on back.
 */
package com.welnonex;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import app.promo.core.config.AdConfig;

import cn.jzvd.JZVideoPlayer;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdSettings;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.freevideomaker.lyricalvideomaker.R;
import com.fenvenex.videoeditorapp.utils.AnalyticsUtils;
import com.fenvenex.videoeditorapp.utils.AppUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

import java.util.ArrayList;
import java.util.List;

public class VideoCreatedActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = VideoCreatedActivity.class.getSimpleName();
    JZVideoPlayer videoPlayer;
    /**
     * Starts as an empty string, but onCreate replaces it with getStringExtra, which returns null
     * when the intent has no path extra.
     */
    String videoPath = "";
    ImageView shareWhatsappButton, shareFacebookButton, shareInstaButton, shareSnapButton, shareMoreButton;
    Toolbar toolbar;
    @Override
    public void onBackPressed() {
        // super.onBackPressed runs first here, finishing the activity before the players are
        // released.
        super.onBackPressed();
        JZVideoPlayer.releaseAllVideos();
        JZVideoPlayer.backPress();
    }

    @Override
    public void onClick(View view) {
        // Each share button first calls AppUtils.prepareShare with this activity. It then passes
        // its own fixed code to StoreLauncher.launch, along with videoPath and an empty string.
        switch (view.getId()) {
            case R.id.id_share_facebook:
                AppUtils.prepareShare(this);
                StoreLauncher.launch(getApplicationContext(), 3, videoPath, "");
                break;

            case R.id.id_share_insta:
                AppUtils.prepareShare(this);
                StoreLauncher.launch(getApplicationContext(), 2, videoPath, "");
                break;
            case R.id.id_share_more:
                AppUtils.prepareShare(this);
                StoreLauncher.launch(getApplicationContext(), 6, videoPath, "");
                break;
            case R.id.id_share_snap:
                AppUtils.prepareShare(this);

                StoreLauncher.launch(getApplicationContext(), 4, videoPath, "");
                break;
            case R.id.id_share_whatsapp:
                AppUtils.prepareShare(this);
                StoreLauncher.launch(getApplicationContext(), 1, videoPath, "");
                break;
        }
    }

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // videoPath is read first because the player is set up from it at the end of onCreate.
        videoPath = getIntent().getStringExtra("path");
        setContentView(R.layout.activity_videoedit);
        // adConfig must be assigned before isRevenueAdEnabled is checked below; the field is
        // declared further down the class.
        adConfig = AdConfig.getInstance(this);
        AnalyticsUtils.logScreen(getLocalClassName());

        shareWhatsappButton = findViewById(R.id.id_share_whatsapp);
        videoPlayer = findViewById(R.id.id_videoplayer1);
        shareFacebookButton = findViewById(R.id.id_share_facebook);
        shareInstaButton = findViewById(R.id.id_share_insta);
        shareSnapButton = findViewById(R.id.id_share_snap);
        shareMoreButton = findViewById(R.id.id_share_more);


        // All five buttons share this activity's onClick, which tells them apart by view id.
        shareWhatsappButton.setOnClickListener(this);
        shareFacebookButton.setOnClickListener(this);
        shareInstaButton.setOnClickListener(this);
        shareSnapButton.setOnClickListener(this);
        shareMoreButton.setOnClickListener(this);


        toolbar = (Toolbar) findViewById(R.id.toolbar_video_details);
        setSupportActionBar(toolbar);
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        // Title, colours and icons are applied only when an action bar exists, but the navigation
        // listener below is set either way.
        if (actionBar != null) {
            actionBar.setTitle("Share Video");
            toolbar.setTitleTextColor(getResources().getColor(R.color.fontcolors));
            toolbar.setSubtitleTextColor(getResources().getColor(R.color.fontcolors));
            actionBar.setDisplayHomeAsUpEnabled(true);

            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);

            Drawable drawable = ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_more_vert_black_24dp);
            toolbar.setOverflowIcon(drawable);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toolbar arrow calls backPress and finishes directly, without going through
                // onBackPressed.
                JZVideoPlayer.backPress();
                finish();
            }
        });
        videoPlayer.setUp(videoPath, JZVideoPlayer.SCREEN_WINDOW_NORMAL, "");
        videoPlayer.startVideo();
        // Both ad layouts are looked up before loadAdByConfig runs, because each loader calls
        // setVisibility on them.
        facebookAdLayout = findViewById(R.id.layout_fb);
        googleAdLayout = findViewById(R.id.layout_googlebanner);

        // When revenue ads are off, no ad is requested and both layouts keep the visibility they
        // were inflated with.
        if (adConfig.isRevenueAdEnabled()){
            loadAdByConfig();
        }
    }

    @Override
    protected void onDestroy() {
        JZVideoPlayer.releaseAllVideos();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases the players after super, so playback stops whenever the screen is left.
        JZVideoPlayer.releaseAllVideos();

    }

    /**
     * Populates a {@link NativeContentAdView} object with data from a given
     * {@link NativeContentAd}.
     *
     * @param nativeContentAd the object containing the ad's assets
     * @param adView          the view to be populated
     */
    private void populateGoogleAd(NativeContentAd nativeContentAd,
                                   NativeContentAdView adView) {
        // Each asset view is registered with adView before any text is set, so the getters below
        // return these views. The casts require the layout to use TextView and ImageView for them.
        adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));

        adView.setImageView(adView.findViewById(R.id.contentad_image));
        adView.setBodyView(adView.findViewById(R.id.contentad_body));
        adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));
        adView.setLogoView(adView.findViewById(R.id.contentad_logo));
        adView.setAdvertiserView(adView.findViewById(R.id.contentad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeContentAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeContentAd.getBody());
        ((TextView) adView.getCallToActionView()).setText(nativeContentAd.getCallToAction());
        ((TextView) adView.getAdvertiserView()).setText(nativeContentAd.getAdvertiser());
        List<com.google.android.gms.ads.formats.NativeAd.Image> images = nativeContentAd.getImages();
        // Only the first image is shown; when there are no images, the image view keeps whatever
        // it already had.
        if (images.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }

        // Hide the logo view when the ad has no logo.
        com.google.android.gms.ads.formats.NativeAd.Image logoImage = nativeContentAd.getLogo();
        if (logoImage == null) {
            // INVISIBLE, not GONE, keeps the logo's space in the layout.
            adView.getLogoView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getLogoView()).setImageDrawable(logoImage.getDrawable());
            adView.getLogoView().setVisibility(View.VISIBLE);
        }

        // Assign native ad object to the native view
        adView.setNativeAd(nativeContentAd);
    }
    /**
     * Shared by both loaders: each one makes its own layout visible and hides the other.
     */
    View facebookAdLayout , googleAdLayout ;
    NativeAd facebookAd ;
    /**
     * Creates an Audience Network native ad for the placement id in native_ad_listing_facebook and
     * attaches the listener before calling loadAd, so no callback is missed. The ad is kept in
     * facebookAd, which onAdLoaded checks the result against.
     */
    private void loadFacebookAd() {
        AdSettings.addTestDevice("YOUR_FACEBOOK_TEST_DEVICE_HASH");
        facebookAd = new NativeAd(this, getResources().getString(R.string.native_ad_listing_facebook));
        facebookAd.setAdListener(new NativeAdListener() {

            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                if (facebookAd == null || facebookAd != ad) {
                    // Results for any NativeAd other than the current facebookAd are dropped, so
                    // only the latest request fills the view.
                    return;
                }


                // Inflate Native Ad into Container
                facebookAd.unregisterView();
                // Once the earlier view registration is cleared above, googleAdLayout is hidden
                // and facebookAdLayout is shown.
                googleAdLayout.setVisibility(View.GONE);
                facebookAdLayout.setVisibility(View.VISIBLE);
                LinearLayout adContainer = findViewById(R.id.native_ad_container);
                LayoutInflater inflater = LayoutInflater.from(VideoCreatedActivity.this);

                // Add the Ad view into the ad container.
                FrameLayout adView = (FrameLayout) inflater.inflate(R.layout.list_item_ads_native_facebook_main_list, adContainer, false);

                // The view is inflated with attachToRoot false and added by hand, so each load
                // appends one more ad view to the container.
                adContainer.addView(adView);

                // Create native UI using the ad metadata.
                LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
                AdChoicesView adChoicesView = new AdChoicesView(VideoCreatedActivity.this, facebookAd, true);
                // The AdChoices icon is inserted at index 0 of its container.
                adChoicesContainer.addView(adChoicesView, 0);

                AdIconView nativeAdIcon = (AdIconView) adView.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
                MediaView nativeAdMedia = (MediaView) adView.findViewById(R.id.native_ad_media);
                TextView nativeAdSocialContext = (TextView) adView.findViewById(R.id.native_ad_social_context);
                Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);

                // Set the Text.
                nativeAdTitle.setText(facebookAd.getAdvertiserName());
                nativeAdSocialContext.setText(facebookAd.getAdSocialContext());
                // When the ad has no call to action, the button is made INVISIBLE rather than
                // GONE, so it keeps its space.
                nativeAdCallToAction.setVisibility(facebookAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                nativeAdCallToAction.setText(facebookAd.getAdCallToAction());

                // Create a list of clickable views
                List<View> clickableViews = new ArrayList<>();
                // Only the title and the call-to-action button are registered as clickable.
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);

                // Register the Title and CTA button to listen for clicks.
                facebookAd.registerViewForInteraction(
                        adView,
                        nativeAdMedia,
                        nativeAdIcon,
                        clickableViews);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
            }
        });

        // Request an ad
        facebookAd.loadAd();

    }

    AdConfig adConfig ;
    private int adWidth ;
    private boolean adToggle = false;
    /**
     * Sizes and reveals the Google native content ad. The image height is derived from the screen
     * width, the content layout stays INVISIBLE until an ad arrives, and video ads start muted.
     */
    private void loadGoogleAd() {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        adWidth = displaymetrics.widthPixels ;
        // Ad width is the screen width minus 22dp. Example: a screen 1080 px wide at density 3
        // gives 1080 - 66 = 1014 px.
        adWidth = adWidth - AppUtils.dpToPx(22,this);
        googleAdLayout.setVisibility(View.VISIBLE);
        facebookAdLayout.setVisibility(View.GONE);

        AdLoader.Builder builder = new AdLoader.Builder(this, getResources().getString(R.string.native_ad_content_listing));
        final NativeContentAdView contentAdView = (NativeContentAdView) findViewById(R.id.nativeContentAd);
        final View contentLayout = findViewById(R.id.layoutContentContainer);

        ImageView contentImage = contentAdView.findViewById(R.id.contentad_image);

        ViewGroup.LayoutParams contentViewLayoutParams = contentImage.getLayoutParams();
        // The height is the width divided by 1.78, close to 16:9: 1014 / 1.78 = 569.7, cast down
        // to 569 px. The params object is changed in place, so the new height applies when the
        // view is next laid out.
        contentViewLayoutParams.height = (int)(adWidth / 1.78);
        // INVISIBLE keeps the ad's space reserved while it loads.
        contentLayout.setVisibility(View.INVISIBLE);

        builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
            @Override
            public void onContentAdLoaded(NativeContentAd nativeContentAd) {
                try {
                    // The layout is shown before it is filled in; if populateGoogleAd throws, the
                    // layout is set to GONE so a half-filled ad is not left on screen.
                    contentLayout.setVisibility(View.VISIBLE);
                    populateGoogleAd(nativeContentAd, contentAdView);
                    // Show the ad.
                } catch (Exception e) {
                    e.printStackTrace();
                    contentLayout.setVisibility(View.GONE);
                }
            }
        });

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(new VideoOptions.Builder().setStartMuted(true).build())
                .build();

        builder.withNativeAdOptions(adOptions);

        // Load failures are ignored, so contentLayout stays INVISIBLE.
        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
        });
        AdLoader adLoader = builder.build();

        AdRequest.Builder adRequest = new AdRequest.Builder();
        adRequest.addTestDevice("YOUR_ADMOB_TEST_DEVICE_ID");
        // loadAd is called last, after the content listener, the options and the ad listener are
        // all set on the builder.
        adLoader.loadAd(adRequest.build());
    }

    /**
     * Maps the configured native ad type: "1" loads the Audience Network ad, "0" the Google ad,
     * "2" alternates between them, and any other value falls back to Google. getNativeAdType must
     * not return null, because equals is called on its result.
     */
    private void loadAdByConfig() {
        if (adConfig.getNativeAdType().equals("1")){
            loadFacebookAd();
        } else if (adConfig.getNativeAdType().equals("0")){
            loadGoogleAd();
        }else if (adConfig.getNativeAdType().equals("2")){
             // adToggle starts false, and onCreate is the only caller of loadAdByConfig, so with
             // type "2" each new instance takes the Google branch. Any later call on the same
             // instance would switch sources each time.
             if (!adToggle){
                 adToggle = true;
                 loadGoogleAd();
             }else {
                 adToggle = false ;
                 loadFacebookAd();
             }
        }else {
            loadGoogleAd();
        }
    }

}

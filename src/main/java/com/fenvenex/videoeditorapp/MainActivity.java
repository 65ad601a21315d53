/*
 * Drives the home screen: it builds the navigation drawer, a promotional banner slider, one native
 * ad slot, a strip of recently saved videos, and the buttons that open capture, editing,
 * picture-in-picture and image-edit screens. Setup runs through the overridden init hooks, and
 * initViews reads the shared AdConfig first because first-start tracking, banner loading, ad-type
 * selection and the update dialog all read it. Button taps go through onClick, which uses the
 * clickLocked and isNavigating flags, both cleared in onResume, to drop repeat taps, and which
 * holds back the settings tap until permissions are granted. Leaving takes two back presses within
 * 2500 ms and may pass through an interstitial ad whose listener finishes the task.
 */
package com.fenvenex.videoeditorapp;

import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.adapter.BannerPagerAdapter;
import app.adapter.RecentVideoAdapter;
import app.promo.core.InstallChecker;
import app.promo.core.config.AdConfig;
import app.promo.core.config.ApiUrls;
import app.promo.core.model.BannerItem;
import app.promo.core.task.BannerFetchTask;
import app.promo.core.task.ConfigFetchTask;
import app.promo.core.task.InstallTrackTask;

import com.welnonex.MyCreation;
import com.welnonex.StoreLauncher;
import com.welnonex.WhatsappStatusSaverActivity;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdSettings;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.freevideomaker.lyricalvideomaker.R;
import com.fenvenex.videoeditorapp.base.BaseActivity;
import com.fenvenex.videoeditorapp.callback.MainCallback;
import com.fenvenex.videoeditorapp.capture.CaptureActivity;
import com.fenvenex.videoeditorapp.edit.cache.EditCacheManager;
import com.fenvenex.videoeditorapp.edit.watermark.SingleClickActivity;
import com.fenvenex.videoeditorapp.selectmedia.SelectMediaActivity;
import com.fenvenex.videoeditorapp.utils.ActivityNavigator;
import com.fenvenex.videoeditorapp.utils.AnalyticsUtils;
import com.fenvenex.videoeditorapp.utils.AppParams;
import com.fenvenex.videoeditorapp.utils.AppUtils;
import com.fenvenex.videoeditorapp.utils.KKViewPager;
import com.fenvenex.videoeditorapp.utils.Logger;
import com.fenvenex.videoeditorapp.utils.PermissionUtils;
import com.fenvenex.videoeditorapp.utils.SerializedStore;
import com.fenvenex.videoeditorapp.utils.ToastUtils;
import com.fenvenex.videoeditorapp.utils.playback.PlaybackManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.meicam.sdk.NvsStreamingContext;

import cz.msebera.android.httpclient.Header;

import io.supercharge.shimmerlayout.ShimmerLayout;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements MainCallback, View.OnClickListener, NavigationView.OnNavigationItemSelectedListener {

    /**
     * initViews finds googleBannerLayout and facebookAdLayout, and they are always toggled
     * opposite each other: loadGoogleContentAd shows the first at once, while the Facebook
     * listener hides it only after an ad has actually loaded.
     */
    View googleBannerLayout;
    /**
     * Set when an accepted tap starts another screen and cleared in onResume; onClick returns at
     * once while it is true, so a second tap during the transition does nothing.
     */
    private boolean isNavigating;
    private ConstraintLayout downloadedLayout, reportBugLayout, rateUsLayout, requestLayout, whatsappStatusLayout, settingsLayout;
    private DrawerLayout drawerLayout;
    private View disableView;
    Toolbar toolbar;
    NavigationView navigationView;
    AlertDialog.Builder dialogBuilder;
    Dialog updateDialog;
    AlertDialog reportDialog;
    /**
     * Read from the "prefs" file in checkFirstStart, where it defaults to true when the key has
     * never been written.
     */
    Boolean isFirstStart;
    public ArrayList<Object> tempList;
    private FirebaseAnalytics firebaseAnalytics;
    private KKViewPager bannerPager;
    TabLayout tabLayout;
    /**
     * Created only after a banner response parses; onDestroy cancels the timer held here so its
     * thread stops posting page changes.
     */
    Timer bannerTimer;
    private ImageView settingButton;
    private BannerPagerAdapter bannerAdapter;
    private int screenWidth;
    NativeAd nativeAd;
    private boolean arFaceChecking;
    public RecyclerView recentRecyclerView;
    LinearLayoutManager recentLayoutManager;
    RecentVideoAdapter recentAdapter;
    private HandlerThread handlerThread;
    View noVideosView;
    private ViewPager sliderPager;
    /**
     * Assigned first in initViews; checkFirstStart, loadBannerAds, loadAdByType and
     * showUpdateDialog all read it, so none of them may run before that assignment.
     */
    AdConfig appSession;
    private ImageView captureButton, editButton, trillEffectsButton, particleEffectsButton,
            pipButton, virtualBgButton, coverButton;
    /**
     * Holds the view tapped while permissions were missing; hasPermission replays it through
     * openSettingFromView, which acts only on the settings button.
     */
    private View pendingClickView = null;
    private boolean arFaceReady = false;
    /**
     * Sent as limitMediaCount by the video-edit button and slideshow; PIC_IN_PIC_COUNT is sent
     * instead by the picture-in-picture button.
     */
    private final int VIDEO_UNLIMIT_COUNT = -1;
    private final int PIC_IN_PIC_COUNT = 2;

    private final int ARFACE_NONE = 0;
    private final int ARFACE_FACEU = 1;

    private boolean clickLocked = false;
    /**
     * Starts at ARFACE_NONE; initArSceneEffect sets ARFACE_FACEU, and onDestroy closes human
     * detection only when it holds that value.
     */
    private int arFaceType = ARFACE_NONE;
    /**
     * Passed to SelectMediaActivity as the "visitMethod" extra: VIDEO_SELECT by video edit and
     * slideshow, PIC_IN_PIC_SELECT by picture-in-picture.
     */
    private final int VIDEO_SELECT = 1001;
    private final int PIC_IN_PIC_SELECT = 1003;
    /**
     * Created with the activity; HeartbeatRunnable posts to it and MessageHandler reads flags and
     * views of this activity when handling those messages.
     */
    private MessageHandler handler = new MessageHandler(this);
    private List<Object> sliderItems = new ArrayList<>();
    BannerItem selectedBanner = null;
    public ArrayList<BannerItem> bannerList = new ArrayList<>();
    private boolean canUseArFace = false;
    /**
     * Used only when the native ad type is "2"; it starts false, so the first call in each new
     * activity loads the Google ad.
     */
    private boolean altAdToggle = false;
    /**
     * HeartbeatRunnable sends this message and reschedules itself every HEART_BEAT_TIME_INTERVAL
     * milliseconds.
     */
    private final static int HEART_BEAT_MSG = 203;
    ShimmerLayout shimmerText, shimmerText1, shimmerTextAd;
    private final static int HEART_BEAT_TIME_INTERVAL = 5000;
    private boolean backPressedOnce = false;
    ImageView sliderImage;
    View viewPagerFrame, bannerBackground, facebookAdLayout;
    private static final int SINGLE_IMAGE_EDIT = 4002;
    /**
     * The banner timer's next page. It starts at 3, so with four or more banners the first tick
     * jumps to page 3; with fewer, the wrap check resets it to 0 before use.
     */
    int bannerIndex = 3;
    /**
     * Loaded once in initViews; onBackPressed shows it on the second press only if it has finished
     * loading.
     */
    InterstitialAd interstitialAd = null;

    /**
     * Builds a new feedback dialog on each call and stores it in reportDialog, so the submit
     * listener always dismisses the dialog shown most recently.
     */
    private void showReportDialog() {
        dialogBuilder = new AlertDialog.Builder(this, R.style.Theme_D1NoTitleDim);
        LayoutInflater theInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View theView = theInflater.inflate(R.layout.dialog_reportnew, null, false);
        EditText edtMessageReport, nameEdit, emailEdit;
        nameEdit = (EditText) theView.findViewById(R.id.edtname);
        emailEdit = (EditText) theView.findViewById(R.id.edtemail);
        edtMessageReport = (EditText) theView.findViewById(R.id.edtMessageReport);
        TextView btn_submit = (TextView) theView.findViewById(R.id.txtBtnUpdateApp);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String uName = nameEdit.getText().toString();
                String uMail = emailEdit.getText().toString();
                String uMessage = edtMessageReport.getText().toString();
                String appID = getResources().getString(R.string.lasapp_id);
                String appName = getResources().getString(R.string.app_name);

                // Checks run in the order name, empty email, email format, message; the first
                // failure focuses that field, sets its error and returns, so only one error shows
                // at a time.
                if (uName.equals(""))
                {
                    nameEdit.requestFocus();
                    nameEdit.setError("Required");
                    return;
                }
                if (uMail.equals(""))
                {
                    emailEdit.requestFocus();
                    emailEdit.setError("Required");
                    return;
                }

                if (!isValidEmail(uMail)) {
                    emailEdit.requestFocus();
                    emailEdit.setError("Enter Valid Email");
                    return;
                }
                if (uMessage.equals("")) {
                    edtMessageReport.requestFocus();
                    edtMessageReport.setError("Required");
                    return;
                }
                // The dialog closes and the success toast appears as soon as validation passes,
                // before the request is sent; the response callbacks below only delegate to the
                // superclass and change nothing on screen.
                reportDialog.dismiss();
                ToastUtils.show(MainActivity.this, "Report Sent Successfully");

                RequestParams requestParams = new RequestParams();
                requestParams.put("app_id_feedback", appID);
                requestParams.put("app_user", uName);
                requestParams.put("user_mail", uMail);
                requestParams.put("app_msg", uMessage);
                requestParams.put("app_name", appName);
                // The version is the fixed string "5.1", the same value written into the request
                // email body in setupDrawer.
                requestParams.put("app_version", "5.1");
                AppUtils.sendRequest(ApiUrls.apiUrl, requestParams, new JsonHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                        super.onSuccess(statusCode, headers, response);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        super.onSuccess(statusCode, headers, responseString);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                    }
                });

            }
        });
        dialogBuilder.setView(theView);
        reportDialog = dialogBuilder.create();
        // A transparent window background lets only the inflated layout's own shape show.
        reportDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window wind = reportDialog.getWindow();
        WindowManager.LayoutParams wlp = wind.getAttributes();
        wlp.gravity = Gravity.CENTER;
        // Clearing FLAG_DIM_BEHIND removes the dimming of the activity behind the dialog.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        wind.setAttributes(wlp);
        reportDialog.setCancelable(true);
        reportDialog.show();
    }

    /**
     * Called from runDelayedStartupTasks when AdConfig reports an update. With a forced update the
     * dialog cannot be cancelled, Later is hidden and Exit shown, so the user can only update or
     * leave; otherwise Later just dismisses it.
     */
    private void showUpdateDialog() {
        updateDialog = new Dialog(this, R.style.Theme_D1NoTitleDim);
        updateDialog.setContentView(R.layout.dialog_update);
        updateDialog.setCancelable(!appSession.isForceUpdate());

        ImageView imgAppIcon = updateDialog.findViewById(R.id.imgAppUpdateIcon);
        TextView txtTitle = updateDialog.findViewById(R.id.txtTitleAppUpdate);
        TextView txtDesc = updateDialog.findViewById(R.id.txtDescAppUpdate);
        TextView txtVerName = updateDialog.findViewById(R.id.txtVerNameAppUpdate);
        TextView txtBtnLater = updateDialog.findViewById(R.id.txtBtnLater);
        TextView txtBtnUpdate = updateDialog.findViewById(R.id.txtBtnUpdateApp);
        TextView txtBtnExit = updateDialog.findViewById(R.id.txtBtnExit);

        if (appSession.isForceUpdate()) {
            txtBtnLater.setVisibility(View.GONE);
            txtBtnExit.setVisibility(View.VISIBLE);
        } else {
            txtBtnLater.setVisibility(View.VISIBLE);
            txtBtnExit.setVisibility(View.GONE);
        }

        txtBtnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateDialog.dismiss();
                // finishAndRemoveTask exists from API 21, so older devices rely on finish and
                // finishAffinity alone, which close this activity and those below it in the task.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    finishAndRemoveTask();
                }
                finish();
                finishAffinity();
            }
        });
        txtBtnLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateDialog.dismiss();
            }
        });

        txtBtnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateDialog.dismiss();
                // Opens the store through StoreLauncher with an empty string, then closes the task
                // exactly as Exit does.
                StoreLauncher.openStore(MainActivity.this, "");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    finishAndRemoveTask();
                }
                finish();
                finishAffinity();
            }
        });
        updateDialog.show();
    }

    /**
     * Requests one native ad and, only when it loads, swaps the Google layout for the Facebook
     * one; on error the listener does nothing, so the layouts keep their current visibility.
     */
    private void loadFacebookAd() {
        AdSettings.addTestDevice("7fb94881-b897-4b1b-83fd-717b0558342d");
        nativeAd = new NativeAd(this, getResources().getString(R.string.native_ad_listing_facebook));
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (nativeAd == null || nativeAd != ad) {
                    // Ignore callbacks for an ad other than the current one
                    return;
                }
                // Unregister last ad
                nativeAd.unregisterView();
                googleBannerLayout.setVisibility(View.GONE);
                facebookAdLayout.setVisibility(View.VISIBLE);
                // Add the Ad view into the ad container.
                LinearLayout nativeAdContainer = (LinearLayout) findViewById(R.id.native_ad_container);
                LayoutInflater inflater = LayoutInflater.from(MainActivity.this);
                // Inflate the Ad view.
                FrameLayout adView = (FrameLayout) inflater.inflate(R.layout.list_item_ads_native_facebook_main_list, nativeAdContainer, false);
                // Each loaded ad adds a new child to native_ad_container; earlier children are not
                // removed here.
                nativeAdContainer.addView(adView);
                // Add the AdOptionsView
                LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
                // Inserting at index 0 places the AdChoices view before any other child of that
                // container.
                AdChoicesView adChoicesView = new AdChoicesView(MainActivity.this, nativeAd, true);
                adChoicesContainer.addView(adChoicesView, 0);

                AdIconView adIconView = (AdIconView) adView.findViewById(R.id.native_ad_icon);
                TextView adTitleView = (TextView) adView.findViewById(R.id.native_ad_title);
                MediaView nativeAdMedia = (MediaView) adView.findViewById(R.id.native_ad_media);

                TextView adSocialContext = (TextView) adView.findViewById(R.id.native_ad_social_context);

                Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);


                // Setting the Text
                adTitleView.setText(nativeAd.getAdvertiserName());
                adSocialContext.setText(nativeAd.getAdSocialContext());
                // INVISIBLE rather than GONE keeps the button's space, so the ad layout does not
                // shift when there is no call to action.
                nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());


                // Clickable areas of the ad.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(adTitleView);
                clickableViews.add(nativeAdCallToAction);
                // Only the title and the call-to-action button are listed as clickable views; the
                // media and icon views are passed separately for the SDK to render into.
                nativeAd.registerViewForInteraction(adView, nativeAdMedia, adIconView, clickableViews);


            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        nativeAd.loadAd();
    }

    /**
     * Shows the Google layout and hides the Facebook one at once, sizes the image slot from the
     * screen width, then loads a content ad; its inner container stays invisible until an ad
     * arrives.
     */
    private void loadGoogleContentAd() {
        DisplayMetrics displayMetrics = new DisplayMetrics();

        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // With widthPixels 1080 and a 66 px margin from dpToPx, screenWidth is 1014 and the image
        // height below is (int)(1014 / 1.78) = 569, close to a 16:9 slot.
        screenWidth = displayMetrics.widthPixels - AppUtils.dpToPx(22, this);
        googleBannerLayout.setVisibility(View.VISIBLE);
        facebookAdLayout.setVisibility(View.GONE);

        AdLoader.Builder builder = new AdLoader.Builder(this, getResources().getString(R.string.native_ad_content_listing));
        final NativeContentAdView contentAdView = findViewById(R.id.nativeContentAd);
        final View contentContainer = findViewById(R.id.layoutContentContainer);

        ImageView imageView = (ImageView) contentAdView.findViewById(R.id.contentad_image);
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.height = (int) (screenWidth / 1.78);


        // INVISIBLE keeps the container's space while loading so the screen does not reflow when
        // the ad appears; GONE is used only when populating fails.
        contentContainer.setVisibility(View.INVISIBLE);

        builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
            @Override
            public void onContentAdLoaded(NativeContentAd contentAd) {

                // populateContentAdView casts asset views and reads images; any exception there
                // hides the container entirely instead of leaving a half-filled ad.
                try {

                    contentContainer.setVisibility(View.VISIBLE);
                    populateContentAdView(contentAd, contentAdView);
                } catch (Exception e) {
                    e.printStackTrace();
                    contentContainer.setVisibility(View.GONE);

                }
            }
        });

        NativeAdOptions.Builder adOptions = new NativeAdOptions.Builder();

        VideoOptions.Builder mediaAdOptions = new VideoOptions.Builder();

        // Video assets in the content ad start with sound off.
        mediaAdOptions.setStartMuted(true);

        adOptions.setVideoOptions(mediaAdOptions.build());
        builder.withNativeAdOptions(adOptions.build());

        // The failure callback is empty, so a failed load leaves the container invisible but still
        // taking its space.
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
        }).build();

        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();


        adRequestBuilder.addTestDevice("F23F879BDB70EE492EB9707193961384");

        adLoader.loadAd(adRequestBuilder.build());
    }

    /**
     * After 100 ms on the calling thread's looper, starts a banner fetch task and shows the update
     * dialog if AdConfig reports one. Only checkFirstStart calls it, so it runs only when the
     * network was available at that moment.
     */
    private void runDelayedStartupTasks() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                tempList = new ArrayList<>();
                BannerFetchTask up = new BannerFetchTask(getApplicationContext(), ApiUrls.apiUrl);
                up.execute();

                if (appSession.hasUpdate()) {
                    showUpdateDialog();
                }
            }
        },100);
    }

    /**
     * Reads the stored registration id from the "ah_firebase" preferences, which gives null when
     * none was saved, and builds a message string from it.
     */
    private void logFirebaseRegId() {
        SharedPreferences pref = getApplicationContext().getSharedPreferences("ah_firebase", Context.MODE_PRIVATE);
        String regId = pref.getString("regId", null);
        String regIdLog = "Firebase reg id: " + regId;
    }

    /**
     * Sets the AR face type to FACEU and logs while arFaceReady is still false; arFaceReady turns
     * true only when MessageHandler receives message 201. Runs from initListener when all
     * permissions are granted and from hasPermission.
     */
    private void initArSceneEffect() {
        arFaceType = ARFACE_FACEU;
        if (arFaceType == ARFACE_FACEU && !arFaceReady)
            Logger.log("MainActivity", "fakefaceSuccess-->");

    }

    /**
     * Creates two channels, id "1" at high importance and id "2" at minimum importance. Recreating
     * a channel whose id already exists does not change its importance on that device, so
     * importance edits here reach only new installs.
     */
    private void createNotificationChannels() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Notification channels exist only on API 26+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "Channel 1";
            String description = "This is BNT";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel1 = new NotificationChannel("1", name, importance);
            mChannel1.setDescription(description);
            // Configure the notification channel.
            mChannel1.setLightColor(Color.RED);
            mChannel1.enableVibration(true);
            mChannel1.setShowBadge(true);
            notificationManager.createNotificationChannel(mChannel1);

            CharSequence name2 = "Channel 2";
            description = "This is bTV";
            importance = NotificationManager.IMPORTANCE_MIN;
            NotificationChannel mChannel2 = new NotificationChannel("2", name2, importance);
            mChannel2.setDescription(description);
            // Configure the notification channel.
            mChannel2.setLightColor(Color.RED);
            mChannel2.enableVibration(true);
            mChannel2.setShowBadge(true);
            notificationManager.createNotificationChannel(mChannel2);
        }
    }

    /**
     * Lists matching files from the app_name/videos folder on external storage into a horizontal
     * list, or hides the list and shows the no-videos text when there are none. Runs from
     * initListener and onResume, so videos saved on other screens appear on return; each call
     * replaces the layout manager and adapter.
     */
    private void loadRecentVideos() {
        recentRecyclerView = (RecyclerView) findViewById(R.id.rv_recent);

        noVideosView = findViewById(R.id.txtnovid);
        recentLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recentRecyclerView.setLayoutManager(recentLayoutManager);
        // A missing or unreadable folder makes findVideoFiles return an empty list rather than
        // null, which takes the else branch.
        if (findVideoFiles(new File(Environment.getExternalStorageDirectory()
                + "/" + getResources().getString(R.string.app_name) + "/videos/")).size() > 0) {
            if (findVideoFiles(new File(Environment.getExternalStorageDirectory()
                    + "/" + getResources().getString(R.string.app_name) + "/videos/")) != null) {

                recentRecyclerView.setVisibility(View.VISIBLE);
                noVideosView.setVisibility(View.GONE);
                recentAdapter = new RecentVideoAdapter(findVideoFiles(new File(Environment.getExternalStorageDirectory()
                        + "/" + getResources().getString(R.string.app_name) + "/videos/")), getApplicationContext());
                recentRecyclerView.setAdapter(recentAdapter);
            }
        } else {
            recentRecyclerView.setVisibility(View.GONE);
            noVideosView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Subscribes to two messaging topics, requests the instance id and enables analytics with a
     * 20000 ms minimum session and a 500 ms session timeout, both in milliseconds. The success
     * listeners are empty, so a failed subscription shows nothing here.
     */
    private void setupFirebase() {
        FirebaseMessaging.getInstance().subscribeToTopic("com_freevideomaker_lyricalvideomaker").addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {

            }
        });
        FirebaseMessaging.getInstance().subscribeToTopic("lyricalvideomaker").addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {

            }
        });
        // On a "registrationComplete" action this receiver subscribes to both topics again; on
        // "pushNotification" it reads the "message" extra.
        BroadcastReceiver mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // checking for type intent filter
                if (intent.getAction().equals("registrationComplete")) {
                    FirebaseMessaging.getInstance().subscribeToTopic("com_freevideomaker_lyricalvideomaker");
                    FirebaseMessaging.getInstance().subscribeToTopic("lyricalvideomaker");

                } else if (intent.getAction().equals("pushNotification")) {
                    // new push notification is received

                    String message = intent.getStringExtra("message");

                }
            }
        };
        FirebaseInstanceId
                .getInstance()
                .getInstanceId()
                .addOnSuccessListener(this, new OnSuccessListener<InstanceIdResult>() {
                    @Override
                    public void onSuccess(InstanceIdResult instanceIdResult) {
                    }

                });
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        firebaseAnalytics.setAnalyticsCollectionEnabled(true);
        firebaseAnalytics.setMinimumSessionDuration(20000);
        firebaseAnalytics.setSessionTimeoutDuration(500);
        // Replaces the receiver above with one that, after resubscribing, also calls
        // logFirebaseRegId.
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // checking for type intent filter
                if (intent.getAction().equals("registrationComplete")) {
                    FirebaseMessaging.getInstance().subscribeToTopic("com_freevideomaker_lyricalvideomaker");
                    FirebaseMessaging.getInstance().subscribeToTopic("lyricalvideomaker");
                    logFirebaseRegId();

                } else if (intent.getAction().equals("pushNotification")) {
                    // new push notification is received

                    String message = intent.getStringExtra("message");

                }
            }
        };
        logFirebaseRegId();
    }

    /**
     * Runs only with a network and banners enabled in AdConfig; otherwise the static slider image
     * is shown and the pager frame and its background are hidden. On success it fills the adapter,
     * attaches the pager and starts a timer that cycles the pages.
     */
    private void loadBannerAds() {
        if (AnalyticsUtils.isNetworkAvailable(MainActivity.this)) {
            if (appSession.isBannerEnabled()) {
                RequestParams params = new RequestParams();
                params.put("getbanner", "");
                bannerPager = (KKViewPager) findViewById(R.id.viewPager);
                bannerAdapter = new BannerPagerAdapter(this);
                tabLayout = (TabLayout) findViewById(R.id.tab_layout);
                // Linked again after setAdapter below, so the tab indicator is rebuilt from the
                // filled adapter.
                tabLayout.setupWithViewPager(bannerPager, true);
                AppUtils.sendRequest(ApiUrls.apiUrl, params, new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        if (response != null) {
                            try {
                                // Each banner needs all six keys; getString throws JSONException
                                // on a missing one, which skips the rest of this block, so the
                                // pager gets no adapter and no timer starts, though banners parsed
                                // before the bad entry stay in bannerAdapter.
                                JSONObject bannerResponse = new JSONObject(String.valueOf(response));
                                JSONArray jsonArray = bannerResponse.getJSONArray("banner");
                                List<BannerItem> banners = new ArrayList<>();
                                for (int i = 0; i < jsonArray.length(); i++) {

                                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                                    String id = jsonObject.getString("banner_id");
                                    String appIcon = jsonObject.getString("app_icon");
                                    String appBanner = jsonObject.getString("app_banner");
                                    String link = jsonObject.getString("app_link");
                                    String downloadClick = jsonObject.getString("download_click");
                                    String status = jsonObject.getString("status");
                                    selectedBanner = new BannerItem(id, appIcon, appBanner, link, downloadClick, status);
                                    selectedBanner.setAppBanner(appBanner);
                                    selectedBanner.setAppIcon(appIcon);
                                    selectedBanner.setAppLink(link);
                                    selectedBanner.setDownloadClick(downloadClick);
                                    selectedBanner.setStatus(status);

                                    selectedBanner.setBannerId(id);
                                    banners.add(selectedBanner);
                                    bannerAdapter.addItem(selectedBanner);
                                }
                                // bannerList is what the timer wraps against; each successful
                                // response appends to it and nothing here clears it.
                                bannerList.addAll(banners);
                                bannerPager.setAdapter(bannerAdapter);
                                sliderImage.setVisibility(View.GONE);
                                viewPagerFrame.setVisibility(View.VISIBLE);
                                bannerBackground.setVisibility(View.VISIBLE);
                                bannerPager.setFadeEnabled(true);
                                bannerPager.setAnimationEnabled(true);
                                bannerPager.setFadeFactor(0.20f);
                                tabLayout.setupWithViewPager(bannerPager, true);
                                // The Timer runs on its own thread, so each tick posts the
                                // runnable to this Handler, which is tied to the looper of the
                                // thread running this callback, and the pager is changed there.
                                final Handler handler = new Handler();
                                // Advances the banner slider, wrapping back to the first page
                                final Runnable runnable = new Runnable() {
                                    public void run() {
                                        // With four banners and bannerIndex 3, the first tick
                                        // shows page 3, the next finds 4 >= 4 and shows page 0,
                                        // then 1, 2, 3 and so on; with two banners the first tick
                                        // already resets 3 to 0.
                                        if (bannerIndex >= bannerList.size()) {
                                            bannerIndex = 0;
                                        }
                                        bannerPager.setCurrentItem(bannerIndex++, true);
                                        bannerPager.setFadeEnabled(true);
                                        bannerPager.setAnimationEnabled(true);
                                        bannerPager.setFadeFactor(1.20f);
                                        bannerPager.scheduleLayoutAnimation();
                                    }
                                };

                                bannerTimer = new Timer();

                                // The first tick comes after 500 ms, then one every 3000 ms.
                                bannerTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        handler.post(runnable);
                                    }
                                }, 500, 3000);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String string, Throwable throwable) {
                    }
                });
            } else {
                // Banners disabled in AdConfig: only the static image is shown.
                sliderImage.setVisibility(View.VISIBLE);
                viewPagerFrame.setVisibility(View.GONE);
                bannerBackground.setVisibility(View.GONE);
            }
        } else {
            sliderImage.setVisibility(View.VISIBLE);
            viewPagerFrame.setVisibility(View.GONE);
            bannerBackground.setVisibility(View.GONE);
        }
    }

    /**
     * Type "1" loads the Facebook ad, "0" the Google ad, "2" alternates through altAdToggle, and
     * anything else falls back to Google. initViews calls this once per activity and altAdToggle
     * starts false, so type "2" loads the Google ad for that instance.
     */
    private void loadAdByType() {
        if (appSession.getNativeAdType().equals("1")) {
            loadFacebookAd();
        } else if (appSession.getNativeAdType().equals("0")) {
            loadGoogleContentAd();
        } else if (appSession.getNativeAdType().equals("2")) {
            if (!altAdToggle) {
                altAdToggle = true;
                loadGoogleContentAd();
            } else {
                altAdToggle = false;
                loadFacebookAd();
            }
        } else {
            loadGoogleContentAd();
        }
    }

    /**
     * Offline, the whole block is skipped: neither the banner fetch nor install tracking runs, and
     * firstStart stays true until a start with a network.
     */
    private void checkFirstStart() {

        if (AnalyticsUtils.isNetworkAvailable(MainActivity.this)) {
            runDelayedStartupTasks();
            SharedPreferences pref = getSharedPreferences("prefs", Context.MODE_PRIVATE);
            isFirstStart = pref.getBoolean("firstStart", true);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    tempList = new ArrayList<>();
                    if (isFirstStart) {
                        // Both branches send install tracking and fetch config, differing only in
                        // the flag, 1 when InstallChecker.check is true and 0 otherwise. Only the
                        // false branch clears firstStart, so while the check returns true both
                        // tasks run again on every start with a network.
                        if (InstallChecker.check(MainActivity.this)) {
                            InstallTrackTask task = new InstallTrackTask(getApplicationContext(), ApiUrls.installUrl);
                            task.execute();

                            ConfigFetchTask getconfig = new ConfigFetchTask(getApplicationContext(), 1,ApiUrls.apiUrl);
                            getconfig.execute();

                        } else {
                            InstallTrackTask task = new InstallTrackTask(getApplicationContext(), ApiUrls.installUrl);
                            task.execute();

                            ConfigFetchTask getconfig = new ConfigFetchTask(getApplicationContext(), 0,ApiUrls.apiUrl);
                            getconfig.execute();
                            SharedPreferences.Editor editor = getSharedPreferences("prefs", Context.MODE_PRIVATE).edit();
                            editor.putBoolean("firstStart", false);
                            editor.apply();
                        }
                    }
                }
            }, 100);
        }
    }

    /**
     * Binds the toolbar and drawer, then gives each drawer row its own click listener; most rows
     * close the drawer before acting.
     */
    private void setupDrawer() {

        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);


        // With the drawer indicator off, the toggle no longer opens the drawer itself, so the
        // toolbar navigation listener below opens or closes it by hand, shown with the ic_menu
        // icon.
        toggle.setDrawerIndicatorEnabled(false);
        toggle.setHomeAsUpIndicator(R.drawable.ic_menu);
        toggle.setToolbarNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawerLayout.isDrawerVisible(GravityCompat.START)) {
                    drawerLayout.closeDrawer(GravityCompat.START);
                } else {
                    drawerLayout.openDrawer(GravityCompat.START);
                }
            }
        });
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();


        downloadedLayout = (ConstraintLayout) navigationView.findViewById(R.id.clDownloaded);
        reportBugLayout = (ConstraintLayout) navigationView.findViewById(R.id.clreportbug);
        requestLayout = (ConstraintLayout) navigationView.findViewById(R.id.clRequest);
        whatsappStatusLayout = (ConstraintLayout) findViewById(R.id.clWAStatus);
        settingsLayout = (ConstraintLayout) findViewById(R.id.clSettings);
        rateUsLayout = (ConstraintLayout) findViewById(R.id.clRateUs);
        disableView = findViewById(R.id.viewDisable2);


        reportBugLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    drawerLayout.closeDrawer(GravityCompat.START);
                }

                showReportDialog();

            }
        });

        downloadedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    drawerLayout.closeDrawer(GravityCompat.START);
                }
                // Opens MyCreation with the same slide-up transition used by the other rows.
                Intent myVideosIntent = new Intent(MainActivity.this, MyCreation.class);
                startActivity(myVideosIntent);
                overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
            }
        });
        requestLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    drawerLayout.closeDrawer(GravityCompat.START);
                }
                try {
                    // The body carries the device model from getDeviceModel, the fixed version
                    // "5.1" and the SDK level; if no app can take the chooser,
                    // ActivityNotFoundException is caught and a toast shown.
                    Intent emailIntent2 = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                            "mailto", "feedback@videoapp.example", null));
                    emailIntent2.putExtra(Intent.EXTRA_SUBJECT, "Request");
                    String emailBody = "Phone Model : " + getDeviceModel() + "\n";
                    emailBody += "App Ver : 5.1\n";
                    emailBody += "Android OS : " + Build.VERSION.SDK_INT + "\n\n";
                    emailIntent2.putExtra(Intent.EXTRA_TEXT, emailBody);
                    startActivity(Intent.createChooser(emailIntent2, "Send email..."));
                } catch (ActivityNotFoundException e) {
                    ToastUtils.show(MainActivity.this, "No mail app found on your device!");
                }
            }
        });

        whatsappStatusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    drawerLayout.closeDrawer(GravityCompat.START);
                }
                startActivity(new Intent(MainActivity.this, WhatsappStatusSaverActivity.class));
                overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
            }
        });
        rateUsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Tries the store app's market scheme first; when no app handles it, the
                    // store's web page opens instead.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                }
            }
        });

        settingsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    drawerLayout.closeDrawer(GravityCompat.START);
                }
                AnalyticsUtils.logEvent("Setting");
                // Setting isNavigating makes onClick ignore home-screen buttons until onResume
                // clears it.
                isNavigating = true;
                ActivityNavigator.getInstance().open(MainActivity.this, ParameterSettingActivity.class, null);
                overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
            }
        });
        // An empty listener makes disableView clickable, so it consumes taps instead of passing
        // them to the views beneath it.
        disableView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


    }

    /**
     * Any menu item just closes the drawer, and returning true marks it as selected; the drawer
     * rows set up in setupDrawer handle their own clicks.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }


    /**
     * Opens ParameterSettingActivity and logs "Setting" like the drawer's settings row, but
     * without closing the drawer or the slide transition.
     */
    public void Mycretion(View v) {
        AnalyticsUtils.logEvent("Setting");
        isNavigating = true;
        ActivityNavigator.getInstance().open(MainActivity.this, ParameterSettingActivity.class, null);


    }

    /**
     * Opens MyCreation like the drawer's downloaded row, without closing the drawer.
     */
    public void Myvideos(View v) {
        Intent myVideosIntent = new Intent(MainActivity.this, MyCreation.class);
        startActivity(myVideosIntent);
        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
    }

    public void Shakeup(View v) {
        // Logs the event, then leaves sharing to AppUtils.shareApp.
        AnalyticsUtils.logEvent("Share App");
        AppUtils.shareApp(this);
    }

    public void ShowAds(View v) {
        AnalyticsUtils.logEvent("ShowAds");
        AppUtils.showAdsDialog(this);
    }

    /**
     * When the launching intent carries FLAG_ACTIVITY_BROUGHT_TO_FRONT the activity finishes
     * itself, but the layout id is still returned.
     */
    @Override
    protected int initRootView() {
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
        }
        return R.layout.act_main;
    }

    @Override
    protected List<String> initPermissions() {
        return PermissionUtils.getPermissions();
    }

    @Override
    protected void hasPermission() {
        // Runs the AR setup and replays any tap saved in pendingClickView; with none saved,
        // openSettingFromView receives null and returns.
        initArSceneEffect();
        openSettingFromView(pendingClickView);
    }

    @Override
    protected void noPromptPermission() {
        // Sends the user to this app's details page in system settings, where permissions can be
        // granted by hand.
        openAppSettings();
    }

    @Override
    protected void nonePermission() {

    }

    @Override
    protected void initTitle() {

    }

    @Override
    protected void initData() {
        // Warn when the system destroys every activity as soon as the user leaves it
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                && Settings.Global.getInt(getContentResolver(), "always_finish_activities", 0) == 1) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.no_back_activity_message);
            builder.setNegativeButton(R.string.no_back_activity_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                }
            });
            builder.setPositiveButton(R.string.no_back_activity_setting, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
                    startActivity(intent);
                }
            });
            builder.create().show();
        }
        // Restores the AppParams saved under the "paramter" key when one was written; a null read
        // keeps the current instance.
        AppParams savedParams = (AppParams) SerializedStore.read(getApplicationContext(), "paramter");
        if (savedParams != null) {
            AppParams.setInstance(savedParams);
        }
        NvsStreamingContext.SdkVersion sdkVersion = NvsStreamingContext.getInstance().getSdkVersion();
        new HeartbeatRunnable();
    }

    @Override
    protected void initListener() {
        settingButton.setOnClickListener(this);
        captureButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        trillEffectsButton.setOnClickListener(this);
        particleEffectsButton.setOnClickListener(this);
        pipButton.setOnClickListener(this);
        virtualBgButton.setOnClickListener(this);
        coverButton.setOnClickListener(this);
        checkPermissions();
        loadRecentVideos();
        AnalyticsUtils.init(this);
        // AR setup runs here only when every permission is already granted; otherwise
        // hasPermission runs it after they are granted.
        if (hasAllPermission()) {
            initArSceneEffect();
        }
    }

    @Override
    protected void initViews() {
        // appSession is assigned first because the calls further down read it.
        appSession = AdConfig.getInstance(this);
        // Both counters rise by one each time this screen is created. The prompt shows when
        // promptCount reaches a multiple of 18 and resets to 1, so after a reset it takes 17 more
        // creations (1 to 18); the ads dialog resets likewise after 12, so 11 more.
        appSession.setPromptCount(appSession.getPromptCount() + 1);
        appSession.setAdsCount(appSession.getAdsCount() + 1);
        if (appSession.getPromptCount() % 18 == 0) {
            AppUtils.showPromptDialog(this);
            appSession.setPromptCount(1);
        }
        if (appSession.getAdsCount() % 12 == 0) {
            AppUtils.showAdsDialog(this);
            appSession.setAdsCount(1);
        }
        // Views are found before setupDrawer and loadBannerAds, which set the visibility of
        // sliderImage, viewPagerFrame and bannerBackground.
        settingButton = (ImageView) findViewById(R.id.iv_main_setting);
        sliderImage = (ImageView) findViewById(R.id.homemainsliderimg);
        viewPagerFrame = findViewById(R.id.fl_viewpgr);
        bannerBackground = findViewById(R.id.viewbg);
        facebookAdLayout = findViewById(R.id.layout_fb);
        googleBannerLayout = findViewById(R.id.layout_googlebanner);
        captureButton = (ImageView) findViewById(R.id.btn_video_capture);
        editButton = (ImageView) findViewById(R.id.btn_video_edit);
        trillEffectsButton = (ImageView) findViewById(R.id.btn_trill_effects);
        particleEffectsButton = (ImageView) findViewById(R.id.btn_particle_effects);
        pipButton = (ImageView) findViewById(R.id.btn_pic_in_pic);
        virtualBgButton = (ImageView) findViewById(R.id.btn_virtual_bg_keyer_edit);
        coverButton = (ImageView) findViewById(R.id.btn_make_cover);
        shimmerText = (ShimmerLayout) findViewById(R.id.shimmer_text);
        shimmerTextAd = (ShimmerLayout) findViewById(R.id.shimmer_textAd);
        shimmerText1 = (ShimmerLayout) findViewById(R.id.shimmer_text1);
        shimmerText.startShimmerAnimation();
        shimmerTextAd.startShimmerAnimation();
        shimmerText1.startShimmerAnimation();

        setupDrawer();



        setupFirebase();
        checkFirstStart();
        createNotificationChannels();
        loadBannerAds();

        if (appSession.isRevenueAdEnabled()) {
            loadAdByType();
        }


        loadInterstitialAd();

    }

    /**
     * Loads one interstitial when the screen is built so onBackPressed can show it on exit; the
     * listener is attached right after the load request.
     */
    public void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_id_downloads));
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        adRequestBuilder.addTestDevice("F23F879BDB70EE492EB9707193961384");
        interstitialAd.loadAd(adRequestBuilder.build());
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            // Closing the interstitial is the exit path from onBackPressed. finishAffinity also
            // finishes the activities below this one in the task. A failed load exits only while
            // the first back press has armed the exit.
            @Override
            public void onAdClosed() {
                super.onAdClosed();

                finish();
                finishAffinity();

            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);

                if (backPressedOnce) {
                    finish();
                    finishAffinity();
                }

            }
        });
    }

    public void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package:" URI selects this app's own details page in the settings screen.
        Uri uri = Uri.parse("package:" + getPackageName());
        intent.setData(uri);
        startActivity(intent);
    }

    /**
     * An open drawer is closed first. Otherwise the first press arms a 2500 ms window and shows a
     * toast. A second press inside that window shows the interstitial when one is loaded, and the
     * exit then happens in that ad's listener; with none loaded it exits at once.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            // Example with the drawer closed: a press at 0 s arms the exit and shows the toast; a
            // press at 1.5 s shows the interstitial or exits; a press at 3 s instead arms again
            // with a new toast.
            if (backPressedOnce) {
                // When the ad failed to load earlier, its failure callback ran while
                // backPressedOnce was false, so isLoaded is false here and the activity finishes
                // directly.
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    finish();
                    finishAffinity();
                }

            } else {
                backPressedOnce = true;
                Toast.makeText(this, "Press again to exit", Toast.LENGTH_SHORT).show();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        backPressedOnce = false;
                    }
                }, 2500);
            }
        }
    }


    public void ratemyapp(View v) {
        // Same store fallback as the drawer's rate row: market scheme first, then the web page.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        } catch (android.content.ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    /**
     * Called by UI when a view is clicked.
     */
    @Override
    public void onClick(final View clickedView) {
        if (isNavigating) {
            return;
        }
        if (clickLocked) {
            return;
        }
        // Set on every accepted click and cleared in onResume, so any further tap is dropped until
        // this screen is resumed again, whichever button was tapped first. A button without a
        // case here opens no screen and clears it at once.
        clickLocked = true;
        // The settings button keeps clickLocked set but does not set isNavigating; its screen
        // opens only in openSettingFromView once permissions are granted. Buttons with a
        // navigating case open their screen before the permission check below, which runs for
        // every tap.
        Bundle bundle = null;
        switch (clickedView.getId()) {
            case R.id.btn_video_capture:
                AnalyticsUtils.logEvent("Capture");
                isNavigating = true;
                bundle = new Bundle();
                // canUseArFace is false when declared and is not changed in this class.
                bundle.putBoolean("can_use_arface_from_main", canUseArFace);
                ActivityNavigator.getInstance().open(this, CaptureActivity.class, bundle);
                break;

            case R.id.btn_video_edit:
                AnalyticsUtils.logEvent("Video Edit");
                isNavigating = true;
                bundle = new Bundle();
                bundle.putInt("visitMethod", VIDEO_SELECT);
                bundle.putInt("limitMediaCount", VIDEO_UNLIMIT_COUNT);
                ActivityNavigator.getInstance().open(MainActivity.this, SelectMediaActivity.class, bundle);
                break;

            case R.id.iv_main_setting:
                // Shows the prompt dialog; when all permissions are granted, openSettingFromView
                // below also opens ParameterSettingActivity on the same tap.
                AppUtils.showPromptDialog(MainActivity.this);

                break;


            case R.id.btn_pic_in_pic:
                AnalyticsUtils.logEvent("PIP");
                isNavigating = true;
                bundle = new Bundle();
                bundle.putInt("visitMethod", PIC_IN_PIC_SELECT);
                bundle.putInt("limitMediaCount", PIC_IN_PIC_COUNT);
                ActivityNavigator.getInstance().open(MainActivity.this, SelectMediaActivity.class, bundle);
                break;


           case R.id.btn_make_cover:
                isNavigating = true;
                AnalyticsUtils.logEvent("Image Edit");
                bundle = new Bundle();
                bundle.putInt("select_media_from", SINGLE_IMAGE_EDIT);
                ActivityNavigator.getInstance().open(this, SingleClickActivity.class, bundle);
                break;

            default:
                clickLocked = false;
        }

        // Missing permissions: the tap is saved and replayed by hasPermission after the grant,
        // which matters only for the settings button.
        if (!hasAllPermission()) {
            pendingClickView = clickedView;
            checkPermissions();

        } else {
            openSettingFromView(clickedView);
        }
    }

    /**
     * Does nothing for null or for any view other than the settings button, so replaying a
     * navigating button after a grant does not open its screen a second time.
     */
    private void openSettingFromView(View clickedView) {
        if (clickedView == null) {
            return;
        }
        if (clickedView.getId() == R.id.iv_main_setting) {
            ActivityNavigator.getInstance().open(MainActivity.this, ParameterSettingActivity.class, null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (handlerThread != null) {
            handlerThread.quit();
            handlerThread = null;
        }
        // Cancelling the banner timer stops its thread from posting page changes after the
        // activity is destroyed.
        if (bannerTimer != null) {
            bannerTimer.cancel();
        }

        if (hasAllPermission()) {
            PermissionUtils.release();
        }
        // release AR model data
        if (mStreamingContext != null) {
            if (arFaceType == ARFACE_FACEU) {
                NvsStreamingContext.closeHumanDetection();
            }

            NvsStreamingContext.close();
            mStreamingContext = null;

            PlaybackManager.getInstance().release();
            EditCacheManager.getInstance().clear();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing both flags re-enables the home buttons after returning from any screen, and
        // reloading picks up newly saved videos.
        clickLocked = false;
        isNavigating = false;
        loadRecentVideos();
    }

    public void slideshow(View v) {
        // Sends the same extras as the video-edit button, but bypasses onClick, so it sets neither
        // clickLocked nor a permission check.
        AnalyticsUtils.logEvent("SlideShow");
        isNavigating = true;
        Bundle bundle = new Bundle();
        bundle.putInt("visitMethod", VIDEO_SELECT);
        bundle.putInt("limitMediaCount", VIDEO_UNLIMIT_COUNT);
        ActivityNavigator.getInstance().open(MainActivity.this, SelectMediaActivity.class, bundle);
    }


    /**
     * Avoids repeating the maker: manufacturer "abc" with model "abc 9" gives "Abc 9", while
     * manufacturer "abc" with model "Z9" gives "Abc Z9".
     */
    public String getDeviceModel() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Upper-cases only the first character and returns "" for null or empty input; "abc" becomes
     * "Abc" and "Abc" is returned as is.
     */
    private String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    public static boolean isValidEmail(String email) {

        Pattern EMAIL_ADDRESS
                = Pattern.compile(
                "^[a-zA-Z0-9_+&*-]+(?:\\." +
                        "[a-zA-Z0-9_+&*-]+)*@" +
                        "(?:[a-zA-Z0-9-]+\\.)+[a-z" +
                        "A-Z]{2,7}$");
        if (email == null) {
            return false;
        }
        return EMAIL_ADDRESS.matcher(email).matches();

    }

    /**
     * Handles AR face detection results and the slider heartbeat.
     */
    class MessageHandler extends Handler {
        /**
         * Returns early once the referenced activity has been collected; the cases below read
         * fields of the enclosing activity.
         */
        WeakReference<MainActivity> activityRef;

        public MessageHandler(MainActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            MainActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case HEART_BEAT_MSG:

                    // Advances only when the slider has more than one item, one page per
                    // heartbeat.
                    if (sliderPager != null && sliderItems != null && sliderItems.size() > 1) {
                        sliderPager.setCurrentItem(sliderPager.getCurrentItem() + 1);
                    }
                    break;

                case 202:
                    // Message 202 clears arFaceReady and arFaceChecking; message 201 sets
                    // arFaceReady and clears arFaceChecking.
                    arFaceReady = false;
                    arFaceChecking = false;
                    break;

                case 201:
                    arFaceReady = true;
                    arFaceChecking = false;

                    break;

            }
        }
    }

    /**
     * Each run sends one heartbeat message and reschedules itself 5000 ms later on the same
     * handler, so once started it repeats while handler is non-null.
     */
    class HeartbeatRunnable implements Runnable {
        @Override
        public void run() {
            if (handler != null) {
                handler.sendEmptyMessage(HEART_BEAT_MSG);
                handler.postDelayed(this, HEART_BEAT_TIME_INTERVAL);
            }
        }
    }

    /**
     * Assigns each asset view to the ad view, fills text, the first image and the logo, and calls
     * setNativeAd last, after every asset view is set and filled.
     */
    private void populateContentAdView(NativeContentAd contentAd, NativeContentAdView adView) {
        // Set the ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
        adView.setImageView(adView.findViewById(R.id.contentad_image));
        adView.setBodyView(adView.findViewById(R.id.contentad_body));
        adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));
        adView.setLogoView(adView.findViewById(R.id.contentad_logo));
        adView.setAdvertiserView(adView.findViewById(R.id.contentad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(contentAd.getHeadline());

        ((TextView) adView.getBodyView()).setText(contentAd.getBody());

        ((TextView) adView.getCallToActionView()).setText(contentAd.getCallToAction());

        ((TextView) adView.getAdvertiserView()).setText(contentAd.getAdvertiser());

        //Set Icon Image
        List<com.google.android.gms.ads.formats.NativeAd.Image> images = contentAd.getImages();
        // Only the first image is shown; with an empty list the image view keeps whatever it held
        // before.
        if (images.size() > 0) {
            ((ImageView) adView.getImageView()).
                    setImageDrawable(images.get(0).getDrawable());
        }

        //Set company logo
        com.google.android.gms.ads.formats.NativeAd.Image logoImage = contentAd.getLogo();

        if (logoImage == null) {
            // INVISIBLE keeps the logo's space, so the layout does not shift when an ad has no
            // logo.
            adView.getLogoView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getLogoView()).
                    setImageDrawable(logoImage.getDrawable());
            adView.getLogoView().setVisibility(View.VISIBLE);
        }


        adView.setNativeAd(contentAd);
    }

    /**
     * Returns matching files directly in the folder, not its subfolders; listFiles gives null for
     * a missing or unreadable folder, which yields an empty list.
     */
    private ArrayList<File> findVideoFiles(File file) {
        ArrayList<File> videoFiles = new ArrayList<>();
        File[] file1 = file.listFiles();
        if (file1 != null) {
            for (File singleFile : file1) {
                // Suffix checks are case-sensitive and cover only the listed spellings, so ".mp4"
                // and ".MP4" match but ".Mp4" or ".WEBM" do not.
                if (singleFile.getName().endsWith(".mp4") || singleFile.getName().endsWith(".MP4") || singleFile.getName().endsWith(".MKV") || singleFile.getName().endsWith(".3gp") || singleFile.getName().endsWith(".3GP")
                        || singleFile.getName().endsWith(".mkv") || singleFile.getName().endsWith(".webm") || singleFile.getName().endsWith(".gif")) {
                    if (!videoFiles.contains(singleFile)) {
                        videoFiles.add(singleFile);
                    }
                }
            }
        }
        // Reverses the order listFiles returned; that order is not sorted, so the result is not by
        // date or name.
        Collections.reverse(videoFiles);
        return videoFiles;
    }
}

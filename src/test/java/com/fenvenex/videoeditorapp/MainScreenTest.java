/*
 * Drives MainActivity through its launcher start and resume, drawer, home buttons, permission
 * flow, click handlers, back-press exit and start-up warning dialog. Each test launches through
 * AppTestBase, then checks views and the intents the activity started, taking one intent per
 * started() call. Taps that start nothing are asserted with a null intent, so the intents of
 * earlier taps must have been consumed first.
 */
package com.fenvenex.videoeditorapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvenex.videoeditorapp.capture.CaptureActivity;
import com.fenvenex.videoeditorapp.edit.watermark.SingleClickActivity;
import com.fenvenex.videoeditorapp.selectmedia.SelectMediaActivity;
import com.fenvenex.videoeditorapp.utils.AppParams;
import com.fenvenex.videoeditorapp.utils.PermissionUtils;
import com.freevideomaker.lyricalvideomaker.R;
import com.welnonex.MyCreation;
import com.welnonex.VideoCreatedActivity;
import com.welnonex.WhatsappStatusSaverActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class MainScreenTest extends AppTestBase {
    @Test
    public void startShowsMainScreenAndReloadsRecentVideosOnResume() throws Exception {
        ActivityController<MainActivity> controller = launch();
        MainActivity main = controller.get();
        // The application Robolectric created is the same object as the app's static instance.
        assertSame(app, MSApplication.getInstance());
        assertTrue(main.findViewById(R.id.toolbar).isShown());
        assertTrue(main.findViewById(R.id.btn_video_capture).isShown());
        // With no videos yet, the placeholder text is shown and the recent list is GONE.
        assertEquals(View.VISIBLE, main.findViewById(R.id.txtnovid).getVisibility());
        assertEquals(View.GONE, main.recentRecyclerView.getVisibility());
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // Notification channels "1" and "2" both exist after start.
        assertNotNull(notifications.getNotificationChannel("1"));
        assertNotNull(notifications.getNotificationChannel("2"));

        // Of these three files only the .mp4 and the .gif are listed, which gives the item count
        // of 2 once pause and resume reload the list.
        videosDir("a.mp4", "b.gif", "c.txt");
        controller.pause().resume();
        RecyclerView recent = main.recentRecyclerView;
        assertEquals(View.VISIBLE, recent.getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.txtnovid).getVisibility());
        assertEquals(2, recent.getAdapter().getItemCount());
        // The list is measured and laid out by hand so it creates child views; without this,
        // getChildAt(0) would be null.
        recent.measure(0, 0);
        recent.layout(0, 0, 1000, 300);
        recent.getChildAt(0).performClick();
        Intent video = started();
        assertEquals(VideoCreatedActivity.class.getName(), video.getComponent().getClassName());
        // The file order isn't fixed, so the first row may be either video.
        assertTrue(video.getStringExtra("path").matches(".*/Video Maker/videos/(a\\.mp4|b\\.gif)"));
    }

    /**
     * Drawer slides are driven by scrolling: each of 40 rounds advances the main looper by 20 ms
     * (800 ms in all) and calls computeScroll, so the slide can finish before it is checked.
     */
    private static void settle(DrawerLayout drawer) {
        for (int i = 0; i < 40; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            drawer.computeScroll();
        }
    }

    @Test
    public void drawerOpensFromTheMenuButtonAndEachItemOpensItsScreen() {
        // A fixed manufacturer and model let the mail body be checked exactly: "acme" is
        // capitalized and joined with "X1" as "Acme X1".
        ShadowBuild.setManufacturer("acme");
        ShadowBuild.setModel("X1");
        MainActivity main = launch().get();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        View menu = null;
        // The navigation button is the toolbar's ImageButton child; if there were several, the
        // loop would keep the last one.
        for (int i = 0; i < main.toolbar.getChildCount(); i++) {
            if (main.toolbar.getChildAt(i) instanceof ImageButton) {
                menu = main.toolbar.getChildAt(i);
            }
        }
        menu.performClick();
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // A second tap toggles the drawer shut; isDrawerVisible is false only once it has slid
        // fully out.
        menu.performClick();
        settle(drawer);
        assertFalse(drawer.isDrawerVisible(GravityCompat.START));

        main.findViewById(R.id.clDownloaded).performClick();
        assertEquals(MyCreation.class.getName(), started().getComponent().getClassName());
        main.findViewById(R.id.clRequest).performClick();
        // The request row starts a chooser, and the mail intent sits inside its EXTRA_INTENT.
        Intent mail = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("Request", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("Phone Model : Acme X1\nApp Ver : 5.1\n"));
        // When the model already begins with the manufacturer, only the model is returned, with
        // its first letter capitalized: "acme x1" becomes "Acme x1", not "Acme acme x1".
        ShadowBuild.setModel("acme x1");
        assertEquals("Acme x1", main.getDeviceModel());
        main.findViewById(R.id.clWAStatus).performClick();
        assertEquals(WhatsappStatusSaverActivity.class.getName(), started().getComponent().getClassName());
        main.findViewById(R.id.clRateUs).performClick();
        // The rate row opens the store page through a market: URI built from the package name.
        assertEquals("market://details?id=" + app.getPackageName(), started().getDataString());
        main.findViewById(R.id.clSettings).performClick();
        assertEquals(ParameterSettingActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void homeButtonsOpenTheirScreensAndDropASecondTapBeforeResuming() {
        // Every permission is granted up front, so taps go straight to their screens instead of
        // asking.
        shadowOf(app).grantPermissions(PermissionUtils.getPermissions().toArray(new String[0]));
        ActivityController<MainActivity> controller = launch();
        MainActivity main = controller.get();
        // These three buttons start no activity.
        for (int button : new int[]{R.id.btn_trill_effects, R.id.btn_particle_effects, R.id.btn_virtual_bg_keyer_edit}) {
            main.findViewById(button).performClick();
            assertNull(started());
        }
        main.findViewById(R.id.btn_video_capture).performClick();
        Intent capture = started();
        assertEquals(CaptureActivity.class.getName(), capture.getComponent().getClassName());
        // Capture is started with the extra set to false.
        assertFalse(capture.getBooleanExtra("can_use_arface_from_main", true));
        // This tap follows the capture tap without a resume in between, so it is dropped and
        // starts nothing.
        main.findViewById(R.id.btn_video_edit).performClick();
        assertNull(started());

        // Pausing and resuming arms the buttons again, so each later tap is preceded by one.
        controller.pause().resume();
        main.findViewById(R.id.btn_video_edit).performClick();
        Intent edit = started();
        assertEquals(SelectMediaActivity.class.getName(), edit.getComponent().getClassName());
        // Edit passes visitMethod 1001 and limitMediaCount -1, while picture-in-picture passes
        // 1003 and 2.
        assertEquals(1001, edit.getIntExtra("visitMethod", 0));
        assertEquals(-1, edit.getIntExtra("limitMediaCount", 0));
        controller.pause().resume();
        main.findViewById(R.id.btn_pic_in_pic).performClick();
        Intent pip = started();
        assertEquals(SelectMediaActivity.class.getName(), pip.getComponent().getClassName());
        assertEquals(1003, pip.getIntExtra("visitMethod", 0));
        assertEquals(2, pip.getIntExtra("limitMediaCount", 0));
        controller.pause().resume();
        main.findViewById(R.id.btn_make_cover).performClick();
        Intent cover = started();
        assertEquals(SingleClickActivity.class.getName(), cover.getComponent().getClassName());
        assertEquals(4002, cover.getIntExtra("select_media_from", 0));
        controller.pause().resume();
        main.findViewById(R.id.iv_main_setting).performClick();
        assertEquals(ParameterSettingActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void tapWithoutPermissionsAsksForThemAndADenialIsAnswered() {
        MainActivity main = launch().get();
        main.findViewById(R.id.btn_video_capture).performClick();
        // Without permissions, the capture screen is still started and a permission request is
        // made along with it.
        assertEquals(CaptureActivity.class.getName(), started().getComponent().getClassName());
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(PermissionUtils.getPermissions(), Arrays.asList(request.requestedPermissions));
        // The denial array has the same length as the request, with every entry DENIED.
        int[] denied = new int[request.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        // The capture intent is cleared so that the later null checks test only the handling of
        // the denial.
        shadowOf(app).clearNextStartedActivities();

        // While the system would still show a rationale for the camera, a denial starts nothing.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        assertNull(started());
        // Once no rationale would be shown, the same denial opens the app's details settings page
        // for this package.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, false);
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        Intent settings = started();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
    }

    @Test
    public void layoutHandlersOpenWhatTheirCodeSays() {
        MainActivity main = launch().get();
        // These views are found by their visible text and clicked directly.
        withText(main, "Slideshow").performClick();
        Intent slideshow = started();
        assertEquals(SelectMediaActivity.class.getName(), slideshow.getComponent().getClassName());
        assertEquals(1001, slideshow.getIntExtra("visitMethod", 0));
        withText(main, "My videos").performClick();
        assertEquals(MyCreation.class.getName(), started().getComponent().getClassName());
        withText(main, "Parameters").performClick();
        assertEquals(ParameterSettingActivity.class.getName(), started().getComponent().getClassName());
        withText(main, "Rate app").performClick();
        assertEquals("market://details?id=" + app.getPackageName(), started().getDataString());
        withText(main, "Share app").performClick();
        // Sharing starts a chooser whose inner intent carries the store web link for this package.
        Intent share = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(), share.getStringExtra(Intent.EXTRA_TEXT));
        withText(main, "More apps").performClick();
        // "More apps" opens no dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void backClosesTheDrawerThenExitsOnASecondPressWithin2500ms() {
        MainActivity main = launch().get();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // false skips the animation, so the drawer is open at once.
        drawer.openDrawer(GravityCompat.START, false);
        // With the drawer open, back only closes it and shows no exit toast.
        main.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertNull(ShadowToast.getLatestToast());

        main.onBackPressed();
        // The next press shows the toast and starts the exit window.
        assertEquals("Press again to exit", ShadowToast.getTextOfLatestToast());
        // 2600 ms is past the 2500 ms window, so the next press shows the toast a second time
        // (count 2) instead of exiting.
        ShadowLooper.idleMainLooper(2600, TimeUnit.MILLISECONDS);
        main.onBackPressed();
        assertEquals(2, ShadowToast.shownToastCount());
        // A press within the window finishes the activity.
        main.onBackPressed();
        idle();
        assertTrue(main.isFinishing());

        // With no active network, the screen still starts and two quick presses still exit.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        main = launch().get();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void startWarnsWhenActivitiesAreNotKeptAndRestoresSavedParams() throws Exception {
        // Turns on the "don't keep activities" global setting, which the start-up check reads.
        Settings.Global.putInt(app.getContentResolver(), "always_finish_activities", 1);
        // A serialized AppParams is written to the file name the app reads, spelled "paramter" as
        // the app spells it.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(app.getFilesDir(), "paramter")))) {
            out.writeObject(new AppParams());
        }
        AppParams before = AppParams.getInstance();
        MainActivity main = launch().get();
        // A different instance after launch shows the saved object was read back and replaced the
        // old one.
        assertNotSame(before, AppParams.getInstance());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.no_back_activity_message), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The negative button of the warning dialog finishes the activity.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(main.isFinishing());
    }
}

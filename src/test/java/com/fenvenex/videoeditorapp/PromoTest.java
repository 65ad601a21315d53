/*
 * Exercises MainActivity's promo features against the local server: the bug report dialog, the
 * update dialog, the banner slider, the first-start install ping and config fetch, and the start
 * counters behind the rate prompt and the stored banner ad. Requests run off the main thread, so
 * their effects are checked by polling the server's files with waitFor. Stored state goes through
 * the AdConfig singleton, which tests set before each launch.
 */
package com.fenvenex.videoeditorapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import app.promo.core.config.AdConfig;

import com.freevideomaker.lyricalvideomaker.R;
import com.google.android.material.tabs.TabLayout;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class PromoTest extends AppTestBase {
    @Test
    public void reportABugChecksEachFieldInTurnThenSendsTheReport() throws Exception {
        MainActivity main = launch().get();
        main.findViewById(R.id.clreportbug).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.edtname);
        EditText email = dialog.findViewById(R.id.edtemail);
        EditText message = dialog.findViewById(R.id.edtMessageReport);
        View send = dialog.findViewById(R.id.txtBtnUpdateApp);
        // Each send checks the fields in order and stops at the first bad one, setting "Required"
        // on it and focusing it, so the fields are filled one at a time.
        send.performClick();
        assertEquals("Required", name.getError());
        assertTrue(name.isFocused());
        name.setText("Ann");
        send.performClick();
        assertEquals("Required", email.getError());
        // An address without a dotted domain is rejected as invalid.
        email.setText("ann@mail");
        send.performClick();
        assertEquals("Enter Valid Email", email.getError());
        email.setText("ann.b@mail.example");
        send.performClick();
        assertEquals("Required", message.getError());
        assertTrue(message.isFocused());
        // The dialog stays open until all three fields pass.
        assertTrue(dialog.isShowing());

        message.setText("It crashes");
        send.performClick();
        assertFalse(dialog.isShowing());
        assertEquals("Report Sent Successfully", ShadowToast.getTextOfLatestToast());
        // The report is posted in the background, so the test waits until the server has written
        // it.
        waitFor(() -> !read("reports.txt").isEmpty());
        for (String field : new String[]{"app_id_feedback=1", "app_user=Ann", "user_mail=ann.b%40mail.example", "app_msg=It+crashes",
                "app_name=Video+Maker", "app_version=5.1"}) {
            // Wrapping the body in '&' makes each field match a whole form parameter rather than a
            // prefix; values are URL-encoded, with @ as %40 and a space as +.
            assertTrue(("&" + read("reports.txt").trim() + "&").contains("&" + field + "&"));
        }
    }

    @Test
    public void updateDialogIsOptionalOrForcedAndUpdateOpensTheStore() throws Exception {
        AdConfig config = AdConfig.getInstance(app);
        // A stored version_code of 51 gives no dialog, while 52 gives the optional one.
        config.save(new JSONObject("{\"version_code\":51}"));
        launch();
        // The dialog is posted with a delay, so the looper is advanced by 200 ms before checking.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertNull(ShadowDialog.getLatestDialog());

        config.save(new JSONObject("{\"version_code\":52}"));
        launch();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        Dialog optional = ShadowDialog.getLatestDialog();
        // The optional dialog shows Later, hides Exit and can be cancelled.
        assertEquals(View.VISIBLE, optional.findViewById(R.id.txtBtnLater).getVisibility());
        assertEquals(View.GONE, optional.findViewById(R.id.txtBtnExit).getVisibility());
        assertTrue(shadowOf(optional).isCancelable());

        // A forced update shows Exit instead of Later and can't be cancelled; its Update button
        // opens the store page and finishes the activity.
        config.save(new JSONObject("{\"force_update\":true}"));
        MainActivity main = launch().get();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        Dialog forced = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, forced.findViewById(R.id.txtBtnLater).getVisibility());
        assertEquals(View.VISIBLE, forced.findViewById(R.id.txtBtnExit).getVisibility());
        assertFalse(shadowOf(forced).isCancelable());
        forced.findViewById(R.id.txtBtnUpdateApp).performClick();
        assertEquals("market://details?id=" + app.getPackageName(), started().getDataString());
        assertTrue(main.isFinishing());
    }

    @Test
    public void bannerSliderShowsTheServerBannersOnlineAndTheStaticImageOtherwise() throws Exception {
        // Each line is one banner with pipe-separated fields; the fourth field is the link opened
        // on tap.
        write("banners.txt", "1|i.png|b.png|https://example.com/one|0|1\n2|i.png|b.png|https://example.com/two|0|1\n");
        ActivityController<MainActivity> controller = launch();
        MainActivity main = controller.get();
        ViewPager pager = main.findViewById(R.id.viewPager);
        // Banners are fetched in the background, and the adapter is set only once they arrive.
        waitFor(() -> pager.getAdapter() != null);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(2, ((TabLayout) main.findViewById(R.id.tab_layout)).getTabCount());
        assertEquals(View.GONE, main.findViewById(R.id.homemainsliderimg).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.fl_viewpgr).getVisibility());
        ((View) pager.getAdapter().instantiateItem(pager, 1)).performClick();
        assertEquals("https://example.com/two", started().getDataString());
        // After destroy the banner timer is cancelled, so scheduling on it throws
        // IllegalStateException.
        controller.destroy();
        Timer timer = main.bannerTimer;
        assertThrows(IllegalStateException.class, () -> timer.schedule(new TimerTask() {
            public void run() {
            }
        }, 0));

        // With banners disabled, the static image is shown and the slider frame is hidden.
        AdConfig.getInstance(app).save(new JSONObject("{\"banner_enabled\":false}"));
        main = launch().get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.homemainsliderimg).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.fl_viewpgr).getVisibility());

        AdConfig.getInstance(app).save(new JSONObject("{\"banner_enabled\":true}"));
        // With no active network, the static image is shown even when banners are enabled.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        main = launch().get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.homemainsliderimg).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.fl_viewpgr).getVisibility());
    }

    @Test
    public void firstStartSendsTheInstallPingAndStoresTheServerConfig() throws Exception {
        // The server returns this file as the config.
        write("config.json", "{\"ad_type\":\"1\",\"banner_enabled\":false}");
        launch();
        // The first start pings install_type=1 and stores the fetched ad type.
        waitFor(() -> read("installs.txt").contains("install_type=1") && AdConfig.getInstance(app).getNativeAdType().equals("1"));
        assertTrue(read("installs.txt").startsWith("package=" + app.getPackageName() + "&version=5.1&device="));
        // firstStart isn't set to false after an install_type=1 ping.
        assertTrue(app.getSharedPreferences("prefs", 0).getBoolean("firstStart", true));

        // With the store set as installer, the next start pings install_type=0 and firstStart
        // becomes false.
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.android.vending");
        MainActivity main = launch().get();
        // The config stored from the first start applies: ad type 1 shows the first block, and the
        // disabled banner shows the static image.
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_fb).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.homemainsliderimg).getVisibility());
        waitFor(() -> read("installs.txt").contains("install_type=0"));
        assertFalse(app.getSharedPreferences("prefs", 0).getBoolean("firstStart", true));
    }

    @Test
    public void the18thStartShowsTheRatePromptAndThe12thTheStoredBanner() throws Exception {
        write("banners.txt", "1|i.png|b.png|https://example.com/one|0|1\n");
        AdConfig config = AdConfig.getInstance(app);
        // Starting from a prompt count of 17, the launch shows the rate prompt and leaves the
        // count at 1; the ads count goes from 10 to 11.
        config.setPromptCount(17);
        config.setAdsCount(10);
        launch();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(1, config.getPromptCount());
        assertEquals(11, config.getAdsCount());
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        // The second launch's ad dialog needs stored banners, so the test waits until they have
        // been fetched and saved.
        waitFor(() -> !config.getBanners().isEmpty());
        launch();
        Dialog ads = ShadowDialog.getLatestDialog();
        // At an ads count of 11, the next launch shows the stored banner dialog instead of the
        // prompt and resets the count to 1.
        assertNotSame(prompt, ads);
        assertEquals(2, config.getPromptCount());
        assertEquals(1, config.getAdsCount());

        ((ViewGroup) ads.findViewById(android.R.id.content)).getChildAt(0).performClick();
        assertEquals("https://example.com/one", started().getDataString());
        // The rate prompt from the first launch still works: its positive button opens the store
        // page.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("market://details?id=" + app.getPackageName(), started().getDataString());
    }
}

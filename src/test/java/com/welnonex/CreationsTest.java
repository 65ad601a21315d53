/*
 * Checks the created-videos list, the made-video screen and the secure screen. The list reads the
 * folder that videosDir fills in external storage, so each test creates its files before starting
 * MyCreation. laidOut then measures and lays out the RecyclerView at a fixed size so its rows
 * exist as clickable views. Results are read back as started intents, files left on disk and the
 * adapter count.
 */
package com.welnonex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.JZVideoPlayer;

import com.fenvenex.videoeditorapp.AppTestBase;
import com.fenvenex.videoeditorapp.utils.DisplayUtils;
import com.freevideomaker.lyricalvideomaker.R;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

public class CreationsTest extends AppTestBase {
    private static RecyclerView laidOut(MyCreation screen) {
        RecyclerView list = screen.findViewById(R.id.recyclerview_downloadedvideo);
        // An exact 1000x4000 size gives every row in these tests room to be created, so getChildAt
        // finds them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
        return list;
    }

    private static MyCreation myCreations() {
        // setupActivity runs the screen through resume, and idle drains posted work such as the
        // list load.
        MyCreation screen = Robolectric.setupActivity(MyCreation.class);
        idle();
        return screen;
    }

    @Test
    public void listsTheVideosTheSuffixesAcceptOrTheEmptyView() throws Exception {
        MyCreation empty = myCreations();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.id_ll_notfound).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.recyclerview_downloadedvideo).getVisibility());

        // Only "a.mp4" and "b.gif" are listed: ".txt" is rejected, and so is "d.Mp4", so the
        // suffix match is case-sensitive.
        videosDir("a.mp4", "b.gif", "c.txt", "d.Mp4");
        MyCreation screen = myCreations();
        RecyclerView list = laidOut(screen);
        assertEquals(View.GONE, screen.findViewById(R.id.id_ll_notfound).getVisibility());
        Set<String> names = new HashSet<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.txtfilename)).getText().toString());
        }
        assertEquals(new HashSet<>(java.util.Arrays.asList("a.mp4", "b.gif")), names);
    }

    @Test
    public void deleteAsksFirstThenRemovesTheFileAndItsRow() throws Exception {
        File dir = videosDir("a.mp4", "b.mp4");
        MyCreation screen = myCreations();
        laidOut(screen).getChildAt(0).findViewById(R.id.ic_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(2, dir.list().length);
        assertEquals(2, screen.adapter.getItemCount());

        // Each pass deletes the first row, so left counts down 1 then 0 and must match both the
        // files on disk and the adapter count.
        for (int left = 1; left >= 0; left--) {
            laidOut(screen).getChildAt(0).findViewById(R.id.ic_delete).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            assertEquals(left, dir.list().length);
            assertEquals(left, screen.adapter.getItemCount());
            assertEquals("File deleted Sucessfully.", ShadowToast.getTextOfLatestToast());
        }
        // Once the list is empty, the not-found view comes back and the list is hidden.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.id_ll_notfound).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.recyclerview_downloadedvideo).getVisibility());
    }

    @Test
    public void cardAndThumbnailOpenTheVideoShareSendsItAndEveryThirdTapWaitsForTheInterstitial() throws Exception {
        // Every open and share below carries this file URI.
        Uri video = Uri.fromFile(new File(videosDir("a.mp4"), "a.mp4"));
        View item = laidOut(myCreations()).getChildAt(0);
        View card = item.findViewById(R.id.card_view);
        View share = item.findViewById(R.id.ic_sharewhatsapp);
        card.performClick();
        Intent open = started();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(video, open.getData());
        assertEquals("video/*", open.getType());
        item.findViewById(R.id.imageView).performClick();
        assertEquals(video, started().getData());
        // Share wraps an ACTION_SEND in a chooser, with the file as EXTRA_STREAM.
        share.performClick();
        Intent send = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(video, send.getParcelableExtra(Intent.EXTRA_STREAM));

        // Taps on the card, thumbnail and share all feed one counter, so this third tap starts
        // nothing at once; the chooser starts only after idle runs the delayed path.
        share.performClick();
        assertNull(started());
        idle();
        assertEquals(Intent.ACTION_CHOOSER, started().getAction());
        // Taps 4 and 5 open the video at once; the sixth tap below waits again.
        for (int tap = 4; tap <= 5; tap++) {
            card.performClick();
            assertEquals(video, started().getData());
        }
        card.performClick();
        assertNull(started());
        idle();
        assertEquals(video, started().getData());
    }

    @Test
    public void madeVideoScreenPlaysItsPathAndSharesToEachAppOrItsStorePage() throws Exception {
        // A share target for video sends and a store activity for market: links are registered.
        // With checkActivities on, starting an intent that resolves to no activity throws, which
        // makes the screen fall back to the store page.
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        ComponentName whatsapp = new ComponentName("com.whatsapp", "com.whatsapp.Share");
        packages.addActivityIfNotPresent(whatsapp);
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND, "video/*");
        send.addCategory(Intent.CATEGORY_DEFAULT);
        packages.addIntentFilterForActivity(whatsapp, send);
        ComponentName store = new ComponentName("com.android.vending", "com.android.vending.Details");
        packages.addActivityIfNotPresent(store);
        IntentFilter market = new IntentFilter(Intent.ACTION_VIEW);
        market.addCategory(Intent.CATEGORY_DEFAULT);
        market.addDataScheme("market");
        packages.addIntentFilterForActivity(store, market);
        shadowOf(app).checkActivities(true);

        VideoCreatedActivity screen = Robolectric.buildActivity(VideoCreatedActivity.class,
                new Intent(app, VideoCreatedActivity.class).putExtra("path", "/videos/v.mp4")).setup().get();
        // The player is given the path extra as its URL.
        assertEquals("/videos/v.mp4", ((JZVideoPlayer) screen.findViewById(R.id.id_videoplayer1)).getCurrentUrl());
        screen.findViewById(R.id.id_share_whatsapp).performClick();
        Intent shared = started();
        assertEquals("com.whatsapp", shared.getPackage());
        // The shared stream is the file URI built from the path, and the intent is aimed at the
        // registered package.
        assertEquals(Uri.parse("file:///videos/v.mp4"), shared.getParcelableExtra(Intent.EXTRA_STREAM));
        // These three packages have no registered handler, so each button opens the store page for
        // its package instead.
        int[] buttons = {R.id.id_share_insta, R.id.id_share_facebook, R.id.id_share_snap};
        String[] apps = {"com.instagram.android", "com.facebook.katana", "com.snapchat.android"};
        for (int i = 0; i < buttons.length; i++) {
            screen.findViewById(buttons[i]).performClick();
            assertEquals("market://details?id=" + apps[i], started().getDataString());
        }
        // The check is turned off so that the generic chooser can start.
        shadowOf(app).checkActivities(false);
        screen.findViewById(R.id.id_share_more).performClick();
        assertEquals(Intent.ACTION_CHOOSER, started().getAction());
    }

    @Test
    public void secureScreenOpensUntitledAndKeepsTheStatusBarHeight() {
        SvpActivity screen = Robolectric.setupActivity(SvpActivity.class);
        // The screen sets FLAG_SECURE on its window and requests no title.
        assertNotEquals(0, screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE);
        assertTrue(screen.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        // DisplayUtils.statusBarHeight is filled in from the platform's status_bar_height
        // dimension when this screen opens, and it must be positive.
        int id = app.getResources().getIdentifier("status_bar_height", "dimen", "android");
        assertEquals(app.getResources().getDimensionPixelSize(id), DisplayUtils.statusBarHeight);
        assertTrue(DisplayUtils.statusBarHeight > 0);
    }
}

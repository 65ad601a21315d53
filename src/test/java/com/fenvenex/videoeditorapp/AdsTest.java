/*
 * Checks which native-ad block the main screen and the made-video screen show for each stored ad
 * config. Each case saves a JSON config through the shared AdConfig, then starts a fresh activity
 * against the local promo server from AppTestBase. It compares the visibility triple returned by
 * ads with the expected one. Each store call comes before the launch it is meant to affect.
 */
package com.fenvenex.videoeditorapp;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import app.promo.core.config.AdConfig;

import com.freevideomaker.lyricalvideomaker.R;
import com.welnonex.VideoCreatedActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import static android.view.View.GONE;
import static android.view.View.INVISIBLE;
import static android.view.View.VISIBLE;

public class AdsTest extends AppTestBase {
    /**
     * Parses the text as JSON and hands it to the AdConfig singleton; malformed text throws out of
     * the test as a JSONException.
     */
    private void store(String config) throws Exception {
        AdConfig.getInstance(app).save(new JSONObject(config));
    }

    /**
     * setup runs create, start and resume with a path extra, then idle drains the main looper so
     * posted ad work has run before the views are read.
     */
    private Activity videoScreen() {
        Activity screen = Robolectric.buildActivity(VideoCreatedActivity.class,
                new Intent(app, VideoCreatedActivity.class).putExtra("path", "/videos/v.mp4")).setup().get();
        idle();
        return screen;
    }

    /** The visibility of the Facebook block, the Google block and the Google ad's content. */
    private static int[] ads(Activity screen) {
        // The expected arrays in the tests use this same order, so {VISIBLE, GONE, VISIBLE} means
        // the first block is shown, the second is hidden and the content is shown.
        return new int[]{screen.findViewById(R.id.layout_fb).getVisibility(), screen.findViewById(R.id.layout_googlebanner).getVisibility(),
                screen.findViewById(R.id.layoutContentContainer).getVisibility()};
    }

    @Test
    public void mainScreenShowsTheNativeAdOfTheStoredType() throws Exception {
        // Type "1" with the banner off shows the first block, puts exactly one child view into the
        // native container and leaves the call-to-action INVISIBLE.
        store("{\"ad_type\":\"1\",\"banner_enabled\":false}");
        Activity main = launch().get();
        assertArrayEquals(new int[]{VISIBLE, GONE, VISIBLE}, ads(main));
        assertEquals(1, ((ViewGroup) main.findViewById(R.id.native_ad_container)).getChildCount());
        assertEquals(INVISIBLE, main.findViewById(R.id.native_ad_call_to_action).getVisibility());

        // Type "0" swaps the blocks: the second is shown and its logo stays INVISIBLE.
        store("{\"ad_type\":\"0\"}");
        main = launch().get();
        assertArrayEquals(new int[]{GONE, VISIBLE, VISIBLE}, ads(main));
        assertEquals(INVISIBLE, main.findViewById(R.id.contentad_logo).getVisibility());
        // Type "2" gives the same visibility as type "0".
        store("{\"ad_type\":\"2\"}");
        assertArrayEquals(new int[]{GONE, VISIBLE, VISIBLE}, ads(launch().get()));
        // With ads disabled, both blocks are GONE while the content container stays VISIBLE.
        store("{\"ads_enabled\":false}");
        assertArrayEquals(new int[]{GONE, GONE, VISIBLE}, ads(launch().get()));
    }

    @Test
    public void madeVideoScreenShowsTheNativeAdOfTheStoredType() throws Exception {
        store("{\"ad_type\":\"1\"}");
        Activity screen = videoScreen();
        assertArrayEquals(new int[]{VISIBLE, GONE, VISIBLE}, ads(screen));
        assertEquals(1, ((ViewGroup) screen.findViewById(R.id.native_ad_container)).getChildCount());
        store("{\"ad_type\":\"0\"}");
        screen = videoScreen();
        assertArrayEquals(new int[]{GONE, VISIBLE, VISIBLE}, ads(screen));
        assertEquals(INVISIBLE, screen.findViewById(R.id.contentad_logo).getVisibility());
        // The made-video screen follows the same rule as the main screen when ads are disabled.
        store("{\"ads_enabled\":false}");
        assertArrayEquals(new int[]{GONE, GONE, VISIBLE}, ads(videoScreen()));
    }
}

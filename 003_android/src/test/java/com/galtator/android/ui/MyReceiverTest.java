/*
 * Tests the manifest's broadcast receiver by sending ordered broadcasts that carry the push extras
 * and then reading which activity it starts. Each test runs against a PlayerRig, whose server
 * answers the app's HTTP requests and whose stop deletes the video history the player writes.
 */
package com.galtator.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;

import com.galtator.android.providers.VideosContract;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

/** Pushes as the local server broadcasts them, taken by the manifest's MyReceiver. */
@RunWith(RobolectricTestRunner.class)
public class MyReceiverTest {
    /**
     * Used both as the url extra and as the expected video URI and history row.
     */
    private static final String URL = "http://media.example/push.mp4";
    private final PlayerRig rig = new PlayerRig();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        rig.start();
    }

    @After
    public void tearDown() throws Exception {
        rig.stop();
    }

    /**
     * Sends the broadcast, idles the main looper so the receiver runs, then takes the next started
     * activity; it returns null when the receiver starts none.
     */
    private Intent push(String action, String srcApp) {
        Intent intent = new Intent("com.galtator.action." + action);
        intent.putExtra("url", URL);
        intent.putExtra("user", "u1");
        intent.putExtra("srcApp", srcApp);
        // No receiver permission is given, so every receiver registered for the action gets it.
        app.sendOrderedBroadcast(intent, null);
        PlayerRig.idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void playVideoStartOpensThePlayerWhichPlaysAndRecordsIt() throws Exception {
        // srcApp is the app's own package here; the second test shows that another package's push
        // starts nothing.
        Intent started = push("PLAY_VIDEO_START", "com.galtator.android");
        assertEquals(AdotPlayer.class.getName(), started.getComponent().getClassName());
        // Builds the player from the receiver's own intent, so the video view receives the pushed
        // URL.
        AdotPlayer player = PlayerRig.open(started).get();
        assertEquals(URL, shadowOf(player.videoView).getVideoURIString());
        assertEquals(ShadowVideoView.START, shadowOf(player.videoView).getCurrentVideoState());
        // The player records the played URL in the videos provider. Exactly one row with _data
        // equal to URL means one insert, since PlayerRig.stop deletes all rows after each test.
        Cursor c = app.getContentResolver().query(VideosContract.getVideoUri(), new String[] {"_id"},
                "_data=?", new String[] {URL}, null);
        assertEquals(1, c.getCount());
        c.close();
    }

    @Test
    public void showImgOpensTheViewerAndOtherAppsOpenNothing() {
        // A PLAY_VIDEO_START from another package starts nothing, while SHOW_IMG with a null
        // srcApp still opens the image viewer, carrying the URL as intent data rather than as an
        // extra.
        assertNull(push("PLAY_VIDEO_START", "com.other.app"));
        Intent started = push("SHOW_IMG", null);
        assertEquals(Image.class.getName(), started.getComponent().getClassName());
        assertEquals(URL, started.getDataString());
    }
}

/*
 * Tests AdotPlayer against a PlayerRig that starts before each test and stops after it, serves
 * pages and API scripts through serve, and records the paths it was asked for in asked. A test
 * opens the player by URL or intent, advances the main looper with PlayerRig's idle helpers and
 * reads the video view through ShadowVideoView for the URI it plays and its START or PAUSE state.
 * Broadcasts use the action prefix the player listens on, and send idles after each one so the
 * receiver has run before the asserts. episodes builds episode lists in the script form the player
 * fetches.
 */
package com.galtator.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galtator.android.R;
import com.galtator.android.data.VideoData;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

/** The player driven by keys, broadcasts (as the local server sends them) and the media framework. */
@RunWith(RobolectricTestRunner.class)
public class AdotPlayerTest {
    /**
     * A web page, not a media file, so opening it goes through the parse request rather than
     * playing directly.
     */
    private static final String PAGE = "http://www.site.example/v/1.html";
    /**
     * JUnit makes a new instance for every test, so each test gets a fresh rig.
     */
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

    private static String playing(AdotPlayer player) {
        // The URI the video view was last given; state below returns ShadowVideoView's state
        // constants.
        return shadowOf(player.videoView).getVideoURIString();
    }

    private static int state(AdotPlayer player) {
        return shadowOf(player.videoView).getCurrentVideoState();
    }

    /**
     * An Integer value goes in as an int extra and any other value as a String extra; with a null
     * key the action is sent alone and value is ignored.
     */
    private void send(String action, String key, Object value) {
        Intent intent = new Intent("com.galtator.action." + action);
        if (value instanceof Integer) intent.putExtra(key, (Integer) value);
        else if (key != null) intent.putExtra(key, (String) value);
        app.sendBroadcast(intent);
        // Idling runs the receiver on the main looper before the caller asserts.
        PlayerRig.idle();
    }

    @Test
    public void pageGoesToTheParserAndItsAnswerPlays() throws Exception {
        AdotPlayer player = PlayerRig.open(PAGE).get();
        // Looks through every broadcast the app sent for the parse request; get throws if there is
        // none.
        Intent req = shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> "com.galtator.action.PARSE_VIDEO_REQ".equals(i.getAction())).findFirst().get();
        assertEquals(PAGE, req.getStringExtra("url"));
        // The request asks for definition 1, the same value that appears as def=1 in the report
        // checked at the end.
        assertEquals(1, req.getIntExtra("definition", 0));

        // The answer carries the page as original, alongside the resolved stream URL that the
        // player then plays.
        Intent ok = new Intent("com.galtator.action.PARSE_VIDEO_OK");
        ok.putExtra("url", "http://media.example/s.m3u8");
        ok.putExtra("original", PAGE);
        app.sendBroadcast(ok);
        PlayerRig.idle();
        assertEquals("http://media.example/s.m3u8", playing(player));
        assertEquals(ShadowVideoView.START, state(player));
        // The report to the local server is sent off the main thread, so it is awaited; in it the
        // played URL is URL-encoded in u.
        PlayerRig.await(() -> rig.asked.stream().anyMatch(
                u -> u.startsWith("/player.php?opt=start&def=1&u=http%3A%2F%2Fmedia.example%2Fs.m3u8&json=")));
    }

    @Test
    public void aResumePositionOfTheIntentIsOfferedOnStart() throws Exception {
        // A 30000 ms resume position on a 60000 ms video: preparing shows the offer dialog, and
        // resumePosition keeps the value from the intent.
        Intent intent = new Intent(app, AdotPlayer.class).setData(Uri.parse("http://media.example/r.mp4"));
        intent.putExtra("resumePosition", 30000);
        AdotPlayer player = PlayerRig.open(intent).get();
        PlayerRig.prepare(player, 60000);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(30000, player.resumePosition);
    }

    @Test
    public void parseFailWithOneSourceShowsThePage() throws Exception {
        // One category whose single entry is the page itself, so a failed parse falls back to
        // loading that page in the web view.
        rig.serve("/getbvp", "text/javascript", "var yyitem={\"format\":\"video\",\"fromSiteName\":\"a\","
                + "\"cates\":[{\"title\":\"1\",\"url\":\"" + PAGE + "\"}]}");
        AdotPlayer player = PlayerRig.open(PAGE).get();
        // The categories load in the background; the failure is sent only after they are in, so
        // the fallback can use them.
        PlayerRig.await(() -> player.rootJson != null);
        send("PARSE_VIDEO_FAIL", "original", PAGE);
        // 600 ms lets the player's delayed switch to the web view run.
        PlayerRig.idleFor(600);
        assertEquals(View.VISIBLE, player.webView.getVisibility());
        assertEquals(View.GONE, player.loadingView.getVisibility());
        assertEquals(PAGE, shadowOf(player.webView).getLastLoadedUrl());
    }

    @Test
    public void parseFailWithTwoSourcesOffersTheSitesAndAPickPlaysTheOther() throws Exception {
        // Two sources, so the failure offers a choice of sites instead of the page; the label
        // asserted below is the display name given to the second site's fromSiteName.
        rig.serve("/getbvp", "text/javascript", "var yyitem={\"cates\":["
                + "{\"fromSiteName\":\"a\",\"url\":\"http://api.example/s1_p1.js\"},"
                + "{\"fromSiteName\":\"weixin\",\"url\":\"http://api.example/s2_p1.js\"}]}");
        // The first source lists the page at index 1, and the second source's e1 also sits at
        // index 1, which is the URL asserted after the pick.
        rig.serve("/s1_p1.js", "text/javascript", "var yyitem={\"tail\":true,\"cates\":["
                + "{\"url\":\"http://www.site.example/v/0.html\"},{\"url\":\"" + PAGE + "\"}]}");
        rig.serve("/s2_p1.js", "text/javascript", episodes(0, 2, true));
        AdotPlayer player = PlayerRig.open(PAGE).get();
        PlayerRig.await(() -> player.rootJson != null);
        send("PARSE_VIDEO_FAIL", "original", PAGE);
        PlayerRig.idleFor(600);
        assertEquals(View.VISIBLE, player.siteLayer.getVisibility());
        ViewGroup sites = (ViewGroup) player.findViewById(R.id.sites_container);
        assertEquals("微信", ((TextView) sites.getChildAt(1)).getText().toString());
        sites.getChildAt(1).performClick();
        PlayerRig.idle();
        assertEquals(View.GONE, player.siteLayer.getVisibility());
        assertEquals("http://media.example/e1.mp4", playing(player));
    }

    /**
     * Entries run from "from" to to minus 1, each with a numbered title and a URL of e plus its
     * index plus .mp4; for example, episodes(28, 30, true) gives e28 and e29 with tail true, and
     * an empty range gives an empty cates array.
     */
    private static String episodes(int from, int to, boolean tail) {
        StringBuilder items = new StringBuilder();
        for (int i = from; i < to; i++) {
            items.append(i == from ? "" : ",").append("{\"title\":\"第").append(i)
                    .append("集\",\"url\":\"http://media.example/e").append(i).append(".mp4\"}");
        }
        return "var yyitem={\"tail\":" + tail + ",\"cates\":[" + items + "]}";
    }

    /**
     * MENU opens the episode layer, and the item click passes the position as both position and
     * id; getChildAt counts only the children shown, so the position must be on screen.
     */
    private static void pick(AdotPlayer player, int position) {
        PlayerRig.key(player, KeyEvent.KEYCODE_MENU);
        PlayerRig.idleFor(100);
        assertEquals(View.VISIBLE, player.episodeLayer.getVisibility());
        player.episodeGrid.performItemClick(player.episodeGrid.getChildAt(position), position, position);
        PlayerRig.idleFor(600);
    }

    @Test
    public void episodesFillTheGridAndPlayInTurnUntilTheLast() throws Exception {
        // The single category points to a_p1.js, whose 28 entries have tail false, and a_p2.js
        // holds the last two with tail true; the grid shows the first 28 and the indicator two
        // groups.
        rig.serve("/item.js", "text/javascript", "var yyitem={\"title\":\"剧\",\"cates\":["
                + "{\"fromSiteName\":\"a\",\"url\":\"http://api.example/a_p1.js\"}]}");
        rig.serve("/a_p1.js", "text/javascript", episodes(0, 28, false));
        rig.serve("/a_p2.js", "text/javascript", episodes(28, 30, true));
        Intent intent = new Intent(app, AdotPlayer.class).setData(Uri.parse(PAGE));
        intent.putExtra("jsonurl", "http://api.example/item.js");
        AdotPlayer player = PlayerRig.open(intent).get();
        PlayerRig.await(() -> player.episodeGrid.getCount() > 0);
        assertEquals(28, player.episodeGrid.getCount());
        assertEquals(2, player.groupIndicator.getChildCount());

        pick(player, 26);
        assertEquals("http://media.example/e26.mp4", playing(player));
        assertEquals(View.GONE, player.episodeLayer.getVisibility());
        // Finishing e26 plays e27, the last of the first group.
        PlayerRig.playToEnd(player, PlayerRig.prepare(player, 3000));
        assertEquals("http://media.example/e27.mp4", playing(player));

        // The second group shows e28 and e29, so position 1 is e29; finishing it, the last
        // episode, closes the player.
        player.groupIndicator.getChildAt(1).performClick();
        pick(player, 1);
        assertEquals("http://media.example/e29.mp4", playing(player));
        PlayerRig.playToEnd(player, PlayerRig.prepare(player, 3000));
        assertTrue(player.isFinishing());
    }

    @Test
    public void aCategoryWithoutPageNumbersIsFetchedOnce() throws Exception {
        rig.serve("/item.js", "text/javascript", "var yyitem={\"title\":\"剧\",\"cates\":["
                + "{\"fromSiteName\":\"a\",\"url\":\"http://api.example/b.js\"}]}");
        rig.serve("/b.js", "text/javascript", episodes(0, 3, false));
        Intent intent = new Intent(app, AdotPlayer.class).setData(Uri.parse(PAGE));
        intent.putExtra("jsonurl", "http://api.example/item.js");
        AdotPlayer player = PlayerRig.open(intent).get();
        PlayerRig.await(() -> player.episodeGrid.getCount() > 0);
        assertEquals(3, player.episodeGrid.getCount());
        // Only one request for b.js: with no page number in its name, no further page is asked
        // for.
        assertEquals(1, rig.asked.stream().filter(u -> u.endsWith("/b.js")).count());
    }

    @Test
    public void categoriesOfAnApiUrlLoadWithoutAPlayUrl() throws Exception {
        rig.serve("/item.js", "text/javascript", "var yyitem={\"format\":\"video\",\"cates\":[{\"url\":\"" + PAGE + "\"}]}");
        // VideoData is used directly with only an API URL and no play URL; the result carries the
        // categories but no CurrentState key.
        VideoData data = new VideoData();
        data.setApiUrl("http://api.example/item.js");
        JSONObject root = data.loadCategories("tv");
        assertEquals(PAGE, VideoData.getCates(root).getJSONObject(0).getJSONArray("cates").getJSONObject(0).getString("url"));
        assertFalse(root.has("CurrentState"));
    }

    @Test
    public void anAddressWithoutSchemePlaysByItsExtension() throws Exception {
        // The address has no scheme and is handed to the video view unchanged, because its
        // extension marks it as media.
        AdotPlayer player = PlayerRig.open("media.example/s.mp4").get();
        assertEquals("media.example/s.mp4", playing(player));
    }

    @Test
    public void keysPauseSeekAndLeaveWithABookmarkOfferedNextTime() throws Exception {
        String url = "http://media.example/k.mp4";
        ActivityController<AdotPlayer> controller = PlayerRig.open(url);
        AdotPlayer player = controller.get();
        MediaPlayer mp = PlayerRig.prepare(player, 60000);
        // Three seconds without keys hide the controls.
        PlayerRig.idleFor(3000);
        assertEquals(View.GONE, player.controlLayer.getVisibility());
        PlayerRig.key(player, KeyEvent.KEYCODE_ENTER);
        assertEquals(ShadowVideoView.PAUSE, state(player));
        assertEquals(View.VISIBLE, player.pauseImg.getVisibility());
        PlayerRig.key(player, KeyEvent.KEYCODE_ENTER);
        assertEquals(ShadowVideoView.START, state(player));

        PlayerRig.idleFor(1000);
        // RIGHT moves the progress bar by 10000 ms at once; the seek itself follows later and is
        // checked after 2.5 s, by which time the seek text is hidden again.
        int target = player.progressBar.getProgress() + 10000;
        PlayerRig.key(player, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(target, player.progressBar.getProgress());
        PlayerRig.idleFor(2500);
        assertTrue(mp.getCurrentPosition() >= target);
        assertEquals(View.GONE, player.seekText.getVisibility());

        PlayerRig.idleFor(5000);
        int position = mp.getCurrentPosition();
        PlayerRig.key(player, KeyEvent.KEYCODE_BACK); // hides the controls
        // The second BACK only shows a toast asking for one more press; the third closes the
        // player.
        PlayerRig.key(player, KeyEvent.KEYCODE_BACK);
        assertEquals("再按一次返回退出播放", ShadowToast.getTextOfLatestToast());
        PlayerRig.key(player, KeyEvent.KEYCODE_BACK);
        assertTrue(player.isFinishing());
        // Running the rest of the lifecycle lets the player keep the position that the next open
        // of the same URL offers.
        controller.pause().stop().destroy();

        AdotPlayer again = PlayerRig.open(url).get();
        PlayerRig.prepare(again, 60000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("继续播放上次内容?", ((TextView) dialog.findViewById(R.id.id_dialog_text)).getText().toString());
        // The offered position is within 1500 ms of the one read before leaving.
        assertTrue(Math.abs(again.resumePosition - position) < 1500);
        dialog.findViewById(R.id.btn_dialog_ok).performClick();
        // OK seeks to the offered position and shows it as formatted time in the seek text.
        assertEquals(AdotPlayer.formatTime(again.resumePosition), again.seekText.getText().toString());
    }

    @Test
    public void controlAndHlsBroadcastsActOnThePlayer() throws Exception {
        AdotPlayer player = PlayerRig.open("http://media.example/c.mp4").get();
        MediaPlayer mp = PlayerRig.prepare(player, 60000);
        // The same pause broadcast toggles: the first pauses, the second resumes.
        send("PLAYVIDEO_PAUSE", null, null);
        assertEquals(ShadowVideoView.PAUSE, state(player));
        send("PLAYVIDEO_PAUSE", null, null);
        assertEquals(ShadowVideoView.START, state(player));
        // position is sent as an int extra of milliseconds; the seek is checked after 2.5 s.
        send("PLAY_VIDEO_SEEK", "position", 20000);
        PlayerRig.idleFor(2500);
        assertTrue(mp.getCurrentPosition() >= 20000);

        // An HLS pause also shows the loading view, and the resume hides it again.
        send("HLS_PAUSE", null, null);
        assertEquals(ShadowVideoView.PAUSE, state(player));
        assertEquals(View.VISIBLE, player.loadingView.getVisibility());
        send("HLS_RESUME", null, null);
        assertEquals(ShadowVideoView.START, state(player));
        assertEquals(View.GONE, player.loadingView.getVisibility());
        send("HLS_BYTERATE", "byterate", "512KB/s");
        assertEquals("512KB/s", player.speedText.getText().toString());
        send("PLAYVIDEO_STOP", null, null);
        assertTrue(player.isFinishing());
    }

    @Test
    public void networkLostAtTheEndPausesAndOffersTheNetworkDialog() throws Exception {
        AdotPlayer player = PlayerRig.open("http://media.example/n.mp4").get();
        MediaPlayer mp = PlayerRig.prepare(player, 60000);
        PlayerRig.idleFor(3000);
        // The network is marked inactive before completion, so the end of the video pauses the
        // player and opens the network dialog instead of closing it.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setDefaultNetworkActive(false);
        shadowOf(player.videoView).getOnCompletionListener().onCompletion(mp);
        PlayerRig.idle();
        assertEquals(ShadowVideoView.PAUSE, state(player));
        assertEquals(View.VISIBLE, player.pauseImg.getVisibility());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("网络已断开！", shadowOf(dialog).getTitle().toString());
    }

    @Test
    public void anImageAddressFoundByItsTypeOpensTheViewer() throws Exception {
        // /pic has no extension, so only the served image/jpeg type marks it as an image; the
        // player then finishes and starts Image with the same address as data.
        rig.serve("/pic", "image/jpeg", "jpeg");
        AdotPlayer player = PlayerRig.open("http://img.example/pic").get();
        PlayerRig.await(player::isFinishing);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Image.class.getName(), started.getComponent().getClassName());
        assertEquals("http://img.example/pic", started.getDataString());
    }
}

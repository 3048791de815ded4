/*
 * Runs MyRecommend against a real MyHttpServer on a free port and checks the overlay it shows.
 * setUp writes epg.json with one programme on now, one right after it and five videos, stores the
 * port in the "Set" preferences and starts the server. Each test starts the service through the
 * manifest-resolved intent and waits for the gallery to appear with children. It then reads the
 * text views and drives the gallery with key events. Broadcasts sent by the server are read back
 * from Robolectric's record of sent intents.
 */
package com.galtator.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.galtator.android.http.HttpUtils;
import com.galtator.android.http.MyHttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** MyRecommend's overlay, fed by the local server: EPG now/next, the video gallery, keys, click, AI_SIMU. */
@RunWith(RobolectricTestRunner.class)
public class MyRecommendTest {
	private Application app;
	private MyHttpServer server;
	private String base;

	/**
	 * Formats minutes since midnight as HH:MM. For example, 605 gives 10:05, and 1441 gives 24:01,
	 * because the hours do not wrap.
	 */
	private static String hhmm(int minutes) {
		return String.format("%02d:%02d", minutes / 60, minutes % 60);
	}

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		int port;
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		// The port is stored under HttpPort in the "Set" preferences and is also passed straight
		// to the server below.
		app.getSharedPreferences("Set", Context.MODE_MULTI_PROCESS).edit().putString("HttpPort", String.valueOf(port)).commit();
		base = "http://127.0.0.1:" + port;
		// the EPG data file the server reads: "News" on now, "Weather" next, and five videos
		Calendar now = Calendar.getInstance();
		// Minutes since midnight plus two, so "News" runs from 00:00 until two minutes from now
		// and "Weather" takes the minute after. At 10:05 this gives News 00:00-10:07 and Weather
		// 10:07-10:08.
		int m = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE) + 2;
		JSONArray progs = new JSONArray()
				.put(new JSONObject().put("start", "00:00").put("end", hhmm(m)).put("title", "News"))
				.put(new JSONObject().put("start", hhmm(m)).put("end", hhmm(m + 1)).put("title", "Weather"));
		JSONArray videos = new JSONArray();
		for (int i = 0; i < 5; i++)
			videos.put(new JSONObject().put("type", "video").put("url", "http://v.example/" + i).put("title", "Video " + i));
		// The entry is keyed by the bare channel name; the first test asks for the same name with
		// a -HD suffix and still expects this entry.
		String epg = new JSONObject().put("CCTV1", new JSONObject().put("programmes", progs).put("videos", videos)).toString();
		try (FileOutputStream out = new FileOutputStream(new File(app.getFilesDir(), "epg.json"))) {
			out.write(epg.getBytes("UTF-8"));
		}
		server = new MyHttpServer(app);
		server.setPort(port);
		server.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private MyRecommend start(Intent intent) {
		// Resolving the action, limited to this package, proves the manifest routes it to
		// MyRecommend before the service is built directly with that intent.
		ResolveInfo info = app.getPackageManager().resolveService(intent.setPackage(app.getPackageName()), 0);
		assertEquals(MyRecommend.class.getName(), info.serviceInfo.name);
		// create and startCommand return at once, while the overlay fills in later, which is why
		// the callers then use waitForOverlay.
		return Robolectric.buildService(MyRecommend.class, intent).create().startCommand(0, 1).get();
	}

	private static void waitForOverlay(final MyRecommend recommend) throws InterruptedException {
		// Polls until the gallery exists, is visible and has at least one child. waitFor returns
		// quietly on timeout, so the asserts after it are what report the failure.
		MyUpgradeTest.waitFor(() -> recommend.gallery != null && recommend.gallery.getVisibility() == View.VISIBLE
				&& recommend.gallery.getChildCount() > 0);
		assertNotNull(recommend.gallery);
		assertEquals(View.VISIBLE, recommend.gallery.getVisibility());
	}

	private static void key(View v, int code) {
		// Sends a full down/up pair, then idles the main looper so work posted by the key runs
		// before the caller checks state.
		v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Intent played() {
		// Scans every broadcast sent so far and returns the first play-start one, or null if there
		// is none.
		for (Intent intent : shadowOf(app).getBroadcastIntents())
			if ("com.galtator.action.PLAY_VIDEO_START".equals(intent.getAction()))
				return intent;
		return null;
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void aiRecommendShowsEpgAndVideos() throws Exception {
		final MyRecommend recommend = start(new Intent("com.galtator.action.AI_RECOMMEND").putExtra("channel", "CCTV1-HD"));
		waitForOverlay(recommend);
		View root = recommend.gallery.getRootView();
		// Only the start of the time range is fixed; its end depends on the clock.
		assertEquals("00:00-", text(root, R.id.time).substring(0, 6));
		assertEquals("News", text(root, R.id.current));
		assertEquals("Weather", text(root, R.id.next));
		assertEquals(5, recommend.gallery.getCount());
		// The gallery opens on position 3 rather than on the first video.
		assertEquals(3, recommend.gallery.getSelectedItemPosition());

		recommend.gallery.setSelection(4);
		// Moving right from the last of the five items wraps round to the first.
		key(recommend.gallery, KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals(0, recommend.gallery.getSelectedItemPosition());

		key(recommend.gallery, KeyEvent.KEYCODE_DPAD_CENTER);
		// the server opens the clicked video in the player
		MyUpgradeTest.waitFor(() -> played() != null);
		// The click reaches the player through the server's play-start broadcast; its extras must
		// carry the first video's url and title.
		Intent play = played();
		assertEquals("http://v.example/0", play.getStringExtra("url"));
		assertEquals("Video 0", play.getStringExtra("title"));

		key(recommend.gallery, KeyEvent.KEYCODE_BACK);
		// Back removes the overlay from its window.
		assertFalse(recommend.gallery.isAttachedToWindow());
	}

	@Test
	public void aiSimuAsksServerForCurrentChannel() throws Exception {
		// the TV tells the server its channel
		HttpUtils.fetchText(base + "/base/ai?opt=ai&kkchannel=CCTV1", "UTF-8");
		// The server is told the current channel first, because AI_SIMU carries no channel extra
		// and must get the programme from the server.
		final MyRecommend recommend = start(new Intent("com.galtator.action.AI_SIMU"));
		waitForOverlay(recommend);
		assertEquals("News", text(recommend.gallery.getRootView(), R.id.current));
	}
}

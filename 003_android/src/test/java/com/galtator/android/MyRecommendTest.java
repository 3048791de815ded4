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

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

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
	private HttpServer server;
	private final List<String> requests = new CopyOnWriteArrayList<String>();
	private String currentChannel;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// TEMP stand-in until i4's server lands
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		final int port = server.getAddress().getPort();
		server.createContext("/", ex -> {
			String q = ex.getRequestURI().toString();
			requests.add(q);
			String body = "{}";
			try {
				if (q.startsWith("/getVideoByChannel")) {
					body = new JSONObject().put("time", "20:00").put("epg", "News\r\nWeather")
							.put("url", "http://127.0.0.1:" + port + "/base/ai?opt=getVideos&key=CCTV1").toString();
				} else if (q.contains("opt=getVideos")) {
					JSONArray v = new JSONArray();
					for (int i = 0; i < 5; i++)
						v.put(new JSONObject().put("type", "video").put("url", "http://v.example/" + i).put("title", "Video " + i));
					body = "cb(" + new JSONObject().put("videos", v) + ")";
				} else if (q.contains("kkchannel=")) {
					currentChannel = q.substring(q.indexOf("kkchannel=") + 10);
				} else if (q.contains("action=")) {
					app.sendBroadcast(new Intent(q.substring(q.indexOf("action=") + 7)).putExtra("channel", currentChannel));
				}
			} catch (Exception e) { throw new RuntimeException(e); }
			byte[] b = body.getBytes("UTF-8");
			ex.sendResponseHeaders(200, b.length);
			try (OutputStream os = ex.getResponseBody()) { os.write(b); }
		});
		server.start();
		app.getSharedPreferences("Set", Context.MODE_MULTI_PROCESS).edit().putString("HttpPort", String.valueOf(port)).commit();
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	private MyRecommend start(Intent intent) {
		ResolveInfo info = app.getPackageManager().resolveService(intent.setPackage(app.getPackageName()), 0);
		assertEquals(MyRecommend.class.getName(), info.serviceInfo.name);
		return Robolectric.buildService(MyRecommend.class, intent).create().startCommand(0, 1).get();
	}

	private static void waitForOverlay(final MyRecommend recommend) throws InterruptedException {
		MyUpgradeTest.waitFor(() -> recommend.gallery != null && recommend.gallery.getVisibility() == View.VISIBLE
				&& recommend.gallery.getChildCount() > 0);
		assertNotNull(recommend.gallery);
		assertEquals(View.VISIBLE, recommend.gallery.getVisibility());
	}

	private static void key(View v, int code) {
		v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void aiRecommendShowsEpgAndVideos() throws Exception {
		final MyRecommend recommend = start(new Intent("com.galtator.action.AI_RECOMMEND").putExtra("channel", "CCTV1-HD"));
		waitForOverlay(recommend);
		View root = recommend.gallery.getRootView();
		assertEquals("20:00", text(root, R.id.time));
		assertEquals("News", text(root, R.id.current));
		assertEquals("Weather", text(root, R.id.next));
		assertTrue(requests.get(0), requests.get(0).contains("key=CCTV1&"));
		assertEquals(5, recommend.gallery.getCount());
		assertEquals(3, recommend.gallery.getSelectedItemPosition());

		recommend.gallery.setSelection(4);
		key(recommend.gallery, KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals(0, recommend.gallery.getSelectedItemPosition());

		key(recommend.gallery, KeyEvent.KEYCODE_DPAD_CENTER);
		MyUpgradeTest.waitFor(() -> requests.toString().contains("/adotplay"));
		System.out.println(requests);
		assertTrue(requests.toString(), requests.toString().contains("/adotplay?adottype=video&u=http%3A%2F%2Fv.example%2F0&title=Video+0&opt=start"));

		key(recommend.gallery, KeyEvent.KEYCODE_BACK);
		assertFalse(recommend.gallery.isAttachedToWindow());
	}

	@Test
	public void aiSimuAsksServerForCurrentChannel() throws Exception {
		// the TV tells the server its channel
		new java.net.URL("http://127.0.0.1:" + server.getAddress().getPort() + "/base/ai?opt=ai&kkchannel=CCTV1").openStream().close();
		final MyRecommend recommend = start(new Intent("com.galtator.action.AI_SIMU"));
		waitForOverlay(recommend);
		assertEquals("News", text(recommend.gallery.getRootView(), R.id.current));
	}
}

/*
 * Starts MyService with a free port in the "Set" preferences, waits until the service reports that
 * port, then calls the running server over HTTP and through app broadcasts. The tests cover
 * binding a phone through the QR ticket, the EPG lookup of the RemoteService binder, the ordered
 * play-start broadcast, and parsing a page into a stream link. receive and await work as a pair:
 * register the receiver before triggering the action, then idle the main looper until one intent
 * arrives.
 */
package com.galtator.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;


import com.galtator.android.http.HttpUtils;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** MyService brings up the local server (the stand-in) on the port from prefs; the app's calls on it. */
@RunWith(RobolectricTestRunner.class)
public class MyServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<MyService> service;
    private String base;

    @Before
    public void startService() throws Exception {
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        // Written with commit before the service starts, so the value is already stored when
        // MyService starts.
        app.getSharedPreferences("Set", Context.MODE_MULTI_PROCESS).edit()
                .putString("HttpPort", String.valueOf(port)).commit();
        Intent intent = new Intent();
        // The component is given explicitly by package and class name.
        intent.setClassName("com.galtator.android", "com.galtator.android.MyService");
        service = Robolectric.buildService(MyService.class, intent).create().startCommand(0, 1);
        base = "http://127.0.0.1:" + port;
        // the worker starts the server after a random pause of up to 2 s
        for (long end = System.currentTimeMillis() + 10000; MyService.port != port; Thread.sleep(50))
            if (System.currentTimeMillis() > end)
                throw new AssertionError("server not started on " + port);
        // Runs only once polling of the static MyService.port, every 50 ms for up to 10 s, has
        // matched. A port that stays different fails setUp with the port in the message. The
        // report endpoint must then give back the same port, which shows the server itself is
        // answering.
        assertEquals(port, new JSONObject(HttpUtils.fetchText(base + "/base/report", "UTF-8")).getInt("port"));
    }

    @After
    public void stopService() throws Exception {
        service.destroy();
        // After the service is destroyed, the static AdotLoader.server field is set to null by
        // reflection, so no server object from this test stays there for the next one.
        java.lang.reflect.Field server = AdotLoader.class.getDeclaredField("server");
        server.setAccessible(true);
        server.set(null, null);
    }

    private JSONObject get(String path) throws Exception {
        return new JSONObject(HttpUtils.fetchText(base + path, "UTF-8"));
    }

    private List<Intent> receive(String action) {
        // Filled on the main looper as intents arrive; await reads it.
        final List<Intent> got = new ArrayList<Intent>();
        // Inside onReceive, only actions ending in START must arrive as ordered broadcasts, and
        // PARSE_VIDEO_OK must not. A failing assert there throws while await is idling the looper.
        app.registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                // PLAY_VIDEO_START comes ordered (MyReceiver and the players' receivers rely on it)
                assertEquals(action.endsWith("START"), isOrderedBroadcast());
                got.add(intent);
            }
        }, new IntentFilter(action));
        return got;
    }

    private void await(List<Intent> got) throws InterruptedException {
        // Idles the main looper every 20 ms until something arrives or 10 s pass, then demands
        // exactly one intent, so a duplicate delivery also fails.
        for (long end = System.currentTimeMillis() + 10000; got.isEmpty() && System.currentTimeMillis() < end; Thread.sleep(20))
            shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, got.size());
    }

    @Test
    public void bindsAPhoneThroughTheQrLinkThenListsAndUnbindsIt() throws Exception {
        // The ticket gives back the code together with the address of a QR image.
        JSONObject ticket = get("/base/bind?opt=getTvCodeTicket&code=4711");
        assertEquals("4711", ticket.getString("code"));
        // The QR image is fetched over HTTP and decoded with ZXing to recover the binding link,
        // the same way a phone would scan it.
        BufferedImage qr = ImageIO.read(new URL(ticket.getString("qrcodeurl")));
        int[] pixels = qr.getRGB(0, 0, qr.getWidth(), qr.getHeight(), null, 0, qr.getWidth());
        String link = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();

        // Opening the link with user details binds the phone. The head-image address is
        // URL-encoded because it is itself a query value.
        HttpUtils.fetchText(link + "&user=u1&nickname=Tom&headimgurl=" + URLEncoder.encode("http://img.example/t.png", "UTF-8"), "UTF-8");
        JSONObject phone = get("/base/bind?opt=list").getJSONArray("data").getJSONObject(0);
        // The list reports the bound user under adotuser.
        assertEquals("u1", phone.getString("adotuser"));
        assertEquals("Tom", phone.getString("nickname"));

        get("/base/bind?opt=unbind&user=u1");
        // After unbind, the list is empty again.
        assertEquals(0, get("/base/bind?opt=list").getJSONArray("data").length());
    }

    @Test
    public void remoteServiceGivesTheEpgOfAChannel() throws Exception {
        // getFileStreamPath resolves inside the app's files directory, so this is the same
        // epg.json file that MyRecommendTest writes under getFilesDir.
        try (FileOutputStream out = new FileOutputStream(app.getFileStreamPath("epg.json"))) {
            out.write("{\"CCTV1\":{\"programmes\":[{\"start\":\"00:00\",\"end\":\"24:00\",\"title\":\"News\"}]}}".getBytes("UTF-8"));
        }
        // The binder from onBind is wrapped with IRemote.Stub.asInterface; within the same process
        // this returns the local object, so the call below runs directly.
        IRemote remote = IRemote.Stub.asInterface(
                Robolectric.buildService(RemoteService.class).create().get().onBind(new Intent()));
        // The answer is JSON that names the channel and lists its programmes.
        JSONObject epg = new JSONObject(remote.getEpgByChannel("CCTV1"));
        assertEquals("CCTV1", epg.getString("channel"));
        assertEquals("News", epg.getJSONArray("programmes").getJSONObject(0).getString("title"));
    }

    @Test
    public void adotplayStartSendsOrderedPlayVideoStart() throws Exception {
        // The URL and title are encoded because they travel as query values; the request with
        // opt=start is what should trigger the broadcast checked here.
        List<Intent> got = receive("com.galtator.action.PLAY_VIDEO_START");
        get("/adotplay?adottype=video&u=" + URLEncoder.encode("http://v.example/a.mp4", "UTF-8")
                + "&title=" + URLEncoder.encode("A film", "UTF-8") + "&opt=start");
        await(got);
        assertEquals("http://v.example/a.mp4", got.get(0).getStringExtra("url"));
        assertEquals("A film", got.get(0).getStringExtra("title"));
    }

    @Test
    public void parseVideoReqAnswersTheStreamLinkOfThePage() throws Exception {
        // A throwaway JDK HTTP server on an OS-chosen port serves a single page whose video tag
        // has a relative src.
        HttpServer site = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        site.createContext("/show.html", exchange -> {
            byte[] body = "<html><video src=\"/hls/live.m3u8?k=1\"></video></html>".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        site.start();
        try {
            String page = "http://127.0.0.1:" + site.getAddress().getPort() + "/show.html";
            List<Intent> got = receive("com.galtator.action.PARSE_VIDEO_OK");
            // definition is sent as an int extra; the reply is expected as a PARSE_VIDEO_OK
            // broadcast.
            app.sendBroadcast(new Intent("com.galtator.action.PARSE_VIDEO_REQ").putExtra("url", page).putExtra("definition", 1));
            await(got);
            // The relative src must be resolved against the page's host and port and keep its
            // query string; original echoes the page address.
            assertEquals("http://127.0.0.1:" + site.getAddress().getPort() + "/hls/live.m3u8?k=1", got.get(0).getStringExtra("url"));
            assertEquals(page, got.get(0).getStringExtra("original"));
        } finally {
            // Stopped with no delay in finally, so a failed assert does not leave the port bound.
            site.stop(0);
        }
    }
}

package com.galtator.android.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.galtator.android.AdotLoader;
import com.galtator.android.MyService;
import com.galtator.android.http.HttpUtils;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * What the screens' tests and the screenshot run share: MyService with the local server (the
 * stand-in) on a free port, and a proxy for the remote hosts the code names (http.proxyHost),
 * which serves the bodies put in {@link #remote} and passes 127.0.0.1 through.
 */
public class ScreensRig {
    /**
     * The TV ID placed in the default preferences; page 0's code text must end with it.
     */
    public static final String TV_ID = "ABCDEF123456";
    public final Application app = RuntimeEnvironment.getApplication();
    /** Bodies the proxy serves, by path, for any remote host. */
    public final Map<String, byte[]> remote = new HashMap<>();
    public String base;
    private ServiceController<MyService> service;
    private HttpServer proxy;

    public ScreensRig start() throws Exception {
        int port;
        // Binding port 0 finds a free port; closing the socket at once leaves that port for the
        // service to bind.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        // Written before the service is built, so the port is already in place when the service is
        // created.
        app.getSharedPreferences("Set", Context.MODE_MULTI_PROCESS).edit()
                .putString("HttpPort", String.valueOf(port)).commit();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("TVID", TV_ID).commit();
        Intent intent = new Intent().setClassName("com.galtator.android", "com.galtator.android.MyService");
        service = Robolectric.buildService(MyService.class, intent).create().startCommand(0, 1);
        base = "http://127.0.0.1:" + port;
        // MyService starts the server after a random pause of up to 2 s
        final int serverPort = port;
        // A connection succeeds only once the server listens; waitFor retries it while advancing
        // the looper, for up to 10 s.
        waitFor(() -> {
            try (Socket socket = new Socket("127.0.0.1", serverPort)) {
                return true;
            } catch (Exception e) {
                return false;
            }
        });
        proxy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        proxy.createContext("/", exchange -> {
            URI uri = exchange.getRequestURI();
            byte[] body = remote.get(uri.getPath());
            int status = body != null ? 200 : 404;
            if ("127.0.0.1".equals(uri.getHost())) {
                HttpURLConnection direct = (HttpURLConnection) uri.toURL().openConnection(java.net.Proxy.NO_PROXY);
                status = direct.getResponseCode();
                try (InputStream in = status < 400 ? direct.getInputStream() : direct.getErrorStream()) {
                    body = in != null ? in.readAllBytes() : null;
                }
            }
            // -1 means no body: either the map had nothing for a 404, or the local response had no
            // stream.
            exchange.sendResponseHeaders(status, body != null ? body.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                if (body != null)
                    out.write(body);
            }
        });
        proxy.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(proxy.getAddress().getPort()));
        return this;
    }

    public void stop() throws Exception {
        // Clears the proxy properties first so no new request uses the proxy while it stops. The
        // service is then destroyed, and AdotLoader's static server field is nulled by reflection
        // so the next start cannot find the old server.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        proxy.stop(0);
        service.destroy();
        java.lang.reflect.Field server = AdotLoader.class.getDeclaredField("server");
        server.setAccessible(true);
        server.set(null, null);
    }

    public String get(String path) throws Exception {
        // Reads a page of the local server as UTF-8 text through the app's own HttpUtils.
        return HttpUtils.fetchText(base + path, "UTF-8");
    }

    /** Binds a phone the way its QR link does; its head image is a QR the server draws. */
    public void bind(String user, String nickname) throws Exception {
        get("/base/bind?opt=getTvCodeTicket&code=" + TV_ID);
        get("/base/bind?opt=bind&code=" + TV_ID + "&user=" + user + "&nickname="
                + URLEncoder.encode(nickname, "UTF-8") + "&headimgurl="
                + URLEncoder.encode(base + "/base/qr?code=" + user, "UTF-8"));
    }

    /** Runs the main looper (its clock 100 ms a step) until the condition holds, for up to 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        // The condition is checked before each step, so one that already holds returns without
        // idling. Each step moves the looper clock 100 ms and sleeps 20 ms of real time, so 10 s
        // of real time allows up to about 500 steps, some 50 s of looper time.
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); ) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a test failure.
                throw new AssertionError(e);
            }
        }
    }
}

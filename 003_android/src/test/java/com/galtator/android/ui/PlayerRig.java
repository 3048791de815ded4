/*
 * Serves canned HTTP pages from one local server that acts both as the JVM's HTTP proxy and as the
 * port in the HttpPort preference, so the player's requests land here and are logged in asked.
 * Tests call start before building a player and register bodies with serve. They then drive the
 * activity with open, prepare, playToEnd and key, each of which idles the main looper so posted
 * work has run when it returns. stop must come last: it waits for the app's background threads,
 * wipes the video history and clears the proxy properties.
 */
package com.galtator.android.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.KeyEvent;

import com.galtator.android.CommonConstant;
import com.galtator.android.providers.VideosContract;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Test rig for the player: a local HTTP server that stands for every remote host (reached as the
 * JVM's HTTP proxy) and for the local server's port, and helpers that act as the media framework
 * (prepare, run to the end) and as the remote control (keys).
 */
final class PlayerRig {
    /**
     * Maps a path to {content type, body}. Lookup uses the path only, so the host and the query
     * string never affect the answer.
     */
    final Map<String, String[]> pages = new ConcurrentHashMap<>();
    /**
     * Every request URI in arrival order, query included; it is copy-on-write because the server's
     * handler threads add to it while the test thread reads it.
     */
    final List<String> asked = new CopyOnWriteArrayList<>();
    private HttpServer server;

    void start() throws Exception {
        // The static playback position and duration carry over between tests in one JVM, so they
        // are reset to 0 first.
        CommonConstant.position = 0;
        CommonConstant.duration = 0;
        ShadowInstrumentation.getInstrumentation().setInTouchMode(false); // a TV: keys, no touch
        // Port 0 lets the OS pick a free port, which is read back from getAddress for the
        // preference and the proxy properties.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            asked.add(exchange.getRequestURI().toString());
            String[] page = pages.get(exchange.getRequestURI().getPath());
            // An unknown path gets 404 with no body; a known path gets 200 with its UTF-8 bytes
            // and content type.
            byte[] body = page == null ? new byte[0] : page[1].getBytes("UTF-8");
            if (page != null) exchange.getResponseHeaders().add("Content-Type", page[0]);
            boolean head = "HEAD".equals(exchange.getRequestMethod());
            // A length of -1 tells HttpServer that no body follows; for example, a HEAD request
            // for a 12-byte page answers 200 with -1 and writes nothing.
            exchange.sendResponseHeaders(page == null ? 404 : 200, head || body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (!head) out.write(body);
            }
        });
        server.start();
        // the local server's port setting points at this server too
        RuntimeEnvironment.getApplication().getSharedPreferences("Set", 0).edit()
                .putString("HttpPort", String.valueOf(server.getAddress().getPort())).commit();
        // Routes HTTP to every remote host through this same server; only connections that honour
        // these JVM properties are caught.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    /** Lets the app's requests on other threads finish while the server still answers. */
    void stop() throws InterruptedException {
        // A task on AsyncTask's serial executor runs only after the tasks queued before it, so
        // waiting on it (for up to 10 s) lets the app's already queued tasks run first.
        CountDownLatch queued = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(queued::countDown);
        queued.await(10, TimeUnit.SECONDS);
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        // Then polls every 10 ms, for up to 10 s more, until no other thread has the app's ui
        // classes on its stack.
        while (appAtWork() && System.nanoTime() < end) {
            Thread.sleep(10);
        }
        // the provider's database outlives a test (a process-wide helper): leave no history behind
        RuntimeEnvironment.getApplication().getContentResolver().delete(VideosContract.getVideoUri(), null, null);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        // stop(0) closes at once; it comes after the waits so that requests still in flight get
        // their answers.
        server.stop(0);
    }

    /**
     * Any thread other than the caller that has a frame from a class under
     * com.galtator.android.ui. counts as app work.
     */
    private static boolean appAtWork() {
        for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            if (e.getKey() == Thread.currentThread()) continue;
            for (StackTraceElement frame : e.getValue()) {
                if (frame.getClassName().startsWith("com.galtator.android.ui.")) return true;
            }
        }
        return false;
    }

    void serve(String path, String type, String body) {
        pages.put(path, new String[] {type, body});
    }

    static ActivityController<AdotPlayer> open(String url) {
        // An explicit intent with the URL as its data, the form a direct launch of the player
        // takes.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdotPlayer.class);
        intent.setData(Uri.parse(url));
        return open(intent);
    }

    static ActivityController<AdotPlayer> open(Intent intent) {
        // setup runs the lifecycle through to visible, and idle then runs what the lifecycle
        // callbacks posted.
        ActivityController<AdotPlayer> controller = Robolectric.buildActivity(AdotPlayer.class, intent).setup();
        idle();
        return controller;
    }

    /** The media framework's part: the stream of the video view gets prepared and starts. */
    static MediaPlayer prepare(AdotPlayer player, int duration) throws Exception {
        // The URL the player gave its video view. Registering media info for it with the given
        // duration lets the shadow MediaPlayer prepare that source instead of failing.
        String url = shadowOf(player.videoView).getVideoURIString();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(duration, 0));
        MediaPlayer mp = new MediaPlayer();
        mp.setDataSource(url);
        mp.prepare();
        mp.start();
        // Calls the player's own prepared listener with the started MediaPlayer, as the framework
        // would; the 500 ms idle then runs its posted follow-ups.
        shadowOf(player.videoView).getOnPreparedListener().onPrepared(mp);
        idleFor(500);
        return mp;
    }

    /** Plays on to the end of the media and reports its completion. */
    static void playToEnd(AdotPlayer player, MediaPlayer mp) {
        // Advances the clock 1 s past the media's end before firing completion; for example, a
        // duration of 3000 idles 4000 ms.
        idleFor(mp.getDuration() + 1000);
        shadowOf(player.videoView).getOnCompletionListener().onCompletion(mp);
        idle();
    }

    static void key(AdotPlayer player, int code) {
        // Sends down and then up, as a remote does, so handlers that react to either event see a
        // full key press.
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /** Waits (bounded) for work on background threads, running the main looper meanwhile. */
    static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.nanoTime() + Duration.ofSeconds(10).toNanos();
        while (!done.getAsBoolean()) {
            // Fails after 10 s. Each loop sleeps 10 ms for the background threads and then runs
            // the main looper, so their posted results get handled.
            assertTrue("timed out", System.nanoTime() < end);
            Thread.sleep(10);
            idle();
        }
    }
}

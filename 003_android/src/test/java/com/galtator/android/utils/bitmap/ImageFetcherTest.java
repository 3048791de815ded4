/*
 * Serves a 40x20 PNG from a local JDK HTTP server and has ImageFetcher load it into one ImageView,
 * then load the same URL into a second view. The first load finishes off the main thread, so the
 * test pumps the main looper until a bitmap shows up. The second view must get the very same
 * drawable at once, with the server still at one request, so the image came from the memory cache.
 */
package com.galtator.android.utils.bitmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;

import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** ImageFetcher loads a served image into an ImageView, then serves it again from memory. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class ImageFetcherTest {

    private HttpServer server;
    /**
     * Counts hits on /poster.png; the handler runs on the server's own thread, so the counter is
     * atomic.
     */
    private final AtomicInteger requests = new AtomicInteger();

    @Before
    public void serveImage() throws Exception {
        // Made with the JDK, so the test runs in Robolectric's legacy graphics on every CPU.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", png);
        final byte[] body = png.toByteArray();
        // Port 0 lets the system pick a free port, which the test reads back from getAddress to
        // build the URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/poster.png", exchange -> {
            requests.incrementAndGet();
            // The body is fully built beforehand, so its exact length goes in the response
            // headers.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @After
    public void stop() {
        // A zero delay closes the server at once, after every test.
        server.stop(0);
    }

    @Test
    public void loadsIntoViewThenFromMemoryCache() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/poster.png";
        ImageFetcher fetcher = new ImageFetcher(context, 100, 100);
        fetcher.setImageFadeIn(false);
        fetcher.addImageCache(new ImageCacheConfig(context, "thumbs"));

        ImageView first = new ImageView(context);
        fetcher.loadImage(url, first);
        // Waits up to 10 seconds: each pass runs whatever is queued on the main looper, then
        // sleeps 10 ms to give the background load time.
        long end = System.currentTimeMillis() + 10000;
        while (loaded(first.getDrawable()) == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        Bitmap shown = loaded(first.getDrawable());
        assertTrue(shown != null);
        assertEquals(40, shown.getWidth());
        assertEquals(20, shown.getHeight());

        ImageView second = new ImageView(context);
        fetcher.loadImage(url, second);
        // No looper idling before this check, so the drawable must already be set on return, and
        // the request count must still be 1.
        assertSame(first.getDrawable(), second.getDrawable());
        assertEquals(1, requests.get());
    }

    /**
     * Gives null for any drawable that isn't a BitmapDrawable, including null, so the wait loop
     * keeps going until the real image is set.
     */
    private static Bitmap loaded(Drawable d) {
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
    }
}

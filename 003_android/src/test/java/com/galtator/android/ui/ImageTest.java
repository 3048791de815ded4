/*
 * Tests the Image activity against a JDK HttpServer set as the JVM's http proxy, so every http URL
 * the app opens arrives here with its host in the request URI. Rows are put into MyProvider's
 * share and user tables before the activity opens, and column reads them back. After opening,
 * waitUntil advances the main looper alongside real time until a decoded bitmap of the expected
 * size is on show with the progress indicator hidden. After each test the proxy properties are
 * cleared and the server is stopped.
 */
package com.galtator.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.galtator.android.MyProvider;
import com.galtator.android.http.HttpUtils;
import com.galtator.android.http.MyHttpServer;
import com.galtator.android.utils.HashUtils;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URI;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The photo viewer. Images, the upload service and the stat host are served by a local server
 * reached as the JVM's http proxy; an image's size (e.g. /40x20.png) tells which one is shown.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class ImageTest {

    private HttpServer server;
    /**
     * Written from the server's thread and read from the test, so a copy-on-write list is used.
     */
    private final List<String> requests = new CopyOnWriteArrayList<String>();
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
    private Image image;

    @Before
    public void serve() throws Exception {
        // Port 0 lets the system pick a free port, which is then given as the proxy port.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            URI uri = exchange.getRequestURI();
            // Through a proxy the request line holds the absolute URL, so getHost names the target
            // host; a request with no query is recorded ending in ?null.
            requests.add(uri.getHost() + uri.getPath() + "?" + uri.getRawQuery());
            byte[] body = new byte[0];
            String path = uri.getPath();
            // Paths starting with /404 are answered 404 with an empty body, so /404/50x50.png
            // never reaches the PNG branch.
            int status = path.startsWith("/404") ? 404 : 200;
            if (path.equals("/uploadAlbumPic.aj")) {
                body = "{\"flag\":1,\"cdnurl\":\"http://cdn.example/up.png\"}".getBytes("UTF-8");
            } else if (path.endsWith(".png") && status == 200) {
                // The file name is the size: /40x20.png loses its slash and .png, splits on x and
                // gives a blank 40 by 20 PNG; any other path gets an empty body.
                String[] size = path.substring(1, path.length() - 4).split("x");
                BufferedImage img = new BufferedImage(Integer.parseInt(size[0]), Integer.parseInt(size[1]),
                        BufferedImage.TYPE_INT_RGB);
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(img, "png", png);
                body = png.toByteArray();
            }
            // For HEAD, -1 sends the headers with no body.
            exchange.sendResponseHeaders(status, "HEAD".equals(exchange.getRequestMethod()) ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    @After
    public void stop() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
    }

    /**
     * cdnpath starts empty and degree at 0; readed 0 or 1 marks the row unread or read.
     */
    private void share(String url, String user, int readed, String cdate) {
        ContentValues v = new ContentValues();
        v.put("url", url);
        v.put("cdnpath", "");
        v.put("user", user);
        v.put("readed", readed);
        v.put("degree", 0);
        v.put("cdate", cdate);
        resolver.insert(MyProvider.shareImgUri, v);
    }

    private void wxUser(String userid, String nickname) {
        ContentValues v = new ContentValues();
        v.put("userid", userid);
        v.put("nickname", nickname);
        resolver.insert(MyProvider.wxUserUri, v);
    }

    /**
     * Returns null when no row has this url, or when the column is null.
     */
    private String column(String url, String column) {
        Cursor c = resolver.query(MyProvider.shareImgUri, new String[] {column}, "url=?", new String[] {url}, null);
        String value = c.moveToFirst() ? c.getString(0) : null;
        c.close();
        return value;
    }

    private void open(Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), Image.class);
        image = Robolectric.buildActivity(Image.class, intent).setup().get();
    }

    /** Runs the main looper with the clock about in step with real time until cond holds. */
    private static void waitUntil(BooleanSupplier cond) throws InterruptedException {
        // Gives up after 10 s, in steps of 20 ms of both looper time and real time.
        long end = System.currentTimeMillis() + 10000;
        while (!cond.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /**
     * null for anything but a BitmapDrawable, such as the black ColorDrawable after a deletion.
     */
    private Bitmap shown() {
        Drawable d = image.imageView.getDrawable();
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
    }

    private void waitShown(final int width, final int height) throws InterruptedException {
        // A recycled bitmap does not count, even when its size matches.
        waitUntil(() -> shown() != null && !shown().isRecycled() && shown().getWidth() == width
                && shown().getHeight() == height && image.progressIndicator.getVisibility() == View.GONE);
    }

    private void press(int keyCode) {
        // A down and an up, then idling, so handlers posted by the key run before the caller
        // asserts.
        image.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        image.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A hidden view counts as "", so a hidden unread badge reads as empty.
     */
    private static String text(View item, int id) {
        TextView view = (TextView) item.findViewById(id);
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
    }

    @Test
    public void pushedImageIsShownAndMarkedRead() throws Exception {
        String url = "http://img.example/40x20.png";
        // As MyReceiver starts it.
        Intent intent = new Intent("com.galtator.action.SHOW_IMG", Uri.parse(url));
        intent.putExtra("url", url).putExtra("user", "u1").putExtra("protocol", "dlna");
        open(intent);

        // Once shown, the row is marked read and the protocol extra is stored in the protocal
        // column, and a stat request ending in ,dlna is sent.
        waitShown(40, 20);
        assertEquals("1", column(url, "readed"));
        assertEquals("dlna", column(url, "protocal"));
        waitUntil(() -> requests.stream().anyMatch(r -> r.startsWith("stat.galtator.com/tvimg?") && r.endsWith(",dlna")));
    }

    @Test
    public void aShowWithNoNewPictureKeepsThePictureOnShow() throws Exception {
        open(new Intent("com.galtator.action.SHOW_IMG", Uri.parse("http://img.example/40x20.png")).putExtra("user", "u1"));
        waitShown(40, 20);
        Bitmap onShow = shown();
        // the show message again for the same picture, then one after a load that brought none
        image.imageHandler.sendEmptyMessage(9);
        shadowOf(Looper.getMainLooper()).idle();
        // Neither the repeat send nor the send after resetLoadState may recycle the bitmap on show
        // or replace it.
        assertFalse(onShow.isRecycled());
        image.resetLoadState();
        image.imageHandler.sendEmptyMessage(9);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(onShow.isRecycled());
        assertTrue(shown() == onShow);
    }

    @Test
    public void emptyAlbumShowsTheNoImagesPanel() {
        // No data and an empty provider, so nothing can be shown.
        open(new Intent());
        assertEquals(View.VISIBLE, image.noImageView.getVisibility());
    }

    @Test
    public void galleriesShowMonthsAndSendersThenBrowseAPickedMonth() throws Exception {
        // Four pictures in one month and one two months later; only 50x30 is read. u1 has one
        // unread picture and u2 three.
        share("http://img.example/50x10.png", "u1", 0, "2013-03-02 10:00:00");
        share("http://img.example/50x20.png", "u2", 0, "2013-03-03 10:00:00");
        share("http://img.example/50x30.png", "u2", 1, "2013-03-04 10:00:00");
        share("http://img.example/50x15.png", "u2", 0, "2013-03-01 10:00:00");
        share("http://img.example/50x40.png", "u2", 0, "2013-05-01 10:00:00");
        wxUser("u1", "Alice");
        wxUser("u2", "Bob");
        open(new Intent()); // the album entry: no pushed URL, all images
        // The newest unread picture, 50x40, is shown first and marked read, which leaves u2 with 2
        // unread and the later month with none.
        waitShown(50, 40); // unread first, newest first; now marked read

        press(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(View.VISIBLE, image.userGallery.getVisibility());
        assertEquals(2, image.userGallery.getChildCount());
        String senders = "";
        for (int i = 0; i < 2; i++) {
            View item = image.userGallery.getChildAt(i);
            senders += text(item, com.galtator.android.R.id.nickname) + ":"
                    + text(item, com.galtator.android.R.id.unread) + " ";
        }
        // The order of the two senders is not checked, only each one's unread count.
        assertTrue(senders, senders.contains("Alice:1 ") && senders.contains("Bob:2 "));
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(View.GONE, image.userGallery.getVisibility());

        press(KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(View.VISIBLE, image.timelineGallery.getVisibility());
        assertEquals(2, image.timelineGallery.getChildCount());
        View may = image.timelineGallery.getChildAt(0);
        View march = image.timelineGallery.getChildAt(1);
        assertEquals("13年5月", text(may, com.galtator.android.R.id.month));
        assertEquals("", text(may, com.galtator.android.R.id.unread));
        assertEquals("13年3月", text(march, com.galtator.android.R.id.month));
        // The earlier month's three unread pictures are 50x10, 50x20 and 50x15.
        assertEquals("3", text(march, com.galtator.android.R.id.unread));

        image.timelineGallery.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        // The month holds four pictures, the unread ones newest first: 50x20, 50x10, 50x15 and
        // then the read 50x30.
        press(KeyEvent.KEYCODE_ENTER); // picks March
        assertEquals(View.GONE, image.timelineGallery.getVisibility());
        waitShown(50, 20);
        assertEquals("1/4张", ((TextView) image.findViewById(com.galtator.android.R.id.indicate)).getText().toString());

        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        waitShown(50, 10);
        assertEquals("2/4张", ((TextView) image.findViewById(com.galtator.android.R.id.indicate)).getText().toString());
        press(KeyEvent.KEYCODE_DPAD_LEFT);
        waitShown(50, 20);
    }

    @Test
    public void enterTurnsAndStoresTheDegreeMenuDeletesRowAndCache() throws Exception {
        String url = "http://img.example/60x30.png";
        share(url, "u1", 0, "2013-03-02 10:00:00");
        open(new Intent());
        waitShown(60, 30);

        // ENTER turns the picture by 90 degrees, so 60 by 30 becomes 30 by 60, and the row's
        // degree becomes 90.
        press(KeyEvent.KEYCODE_ENTER);
        assertEquals(30, shown().getWidth());
        assertEquals(60, shown().getHeight());
        assertEquals("90", column(url, "degree"));

        // The cache file is named by HashUtils.hash of the URL plus .jpg under images in the cache
        // dir.
        File cached = new File(image.getCacheDir(), "images/" + HashUtils.hash(url) + ".jpg");
        assertTrue(cached.exists());
        // The positive button of the MENU dialog removes both the row and the cache file.
        press(KeyEvent.KEYCODE_MENU);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, column(url, "url"));
        assertFalse(cached.exists());
        // the deleted picture gives way to black
        assertTrue(image.imageView.getDrawable() instanceof ColorDrawable);
    }

    @Test
    public void broadcastsLoadRotateAndClose() throws Exception {
        Intent first = new Intent("com.galtator.action.SHOW_IMG", Uri.parse("http://img.example/40x20.png"));
        open(first.putExtra("user", "u1").putExtra("protocol", "dlna"));
        waitShown(40, 20);

        String url = "http://img.example/70x20.png";
        Intent push = new Intent("com.galtator.action.SHOW_IMG");
        push.putExtra("url", url).putExtra("user", "u2").putExtra("protocol", "airplay");
        // A push while the viewer is open replaces the picture and stores this push's protocol in
        // the new row.
        RuntimeEnvironment.getApplication().sendBroadcast(push);
        waitShown(70, 20);
        waitUntil(() -> "airplay".equals(column(url, "protocal")));

        // A degree extra of 1 swaps the shown size, so 70 by 20 becomes 20 by 70.
        Intent rotate = new Intent("com.galtator.action.ROTATE_IMG").putExtra("degree", 1);
        RuntimeEnvironment.getApplication().sendBroadcast(rotate);
        waitShown(20, 70);

        // The same stop broadcast as the player's also closes the viewer.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.galtator.action.PLAYVIDEO_STOP"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(image.isFinishing());
    }

    @Test
    public void imageNotOnThisBoxIsUploadedAndItsCdnPathStored() throws Exception {
        String url = "http://img.example/30x30.png";
        share(url, "u1", 0, "2013-03-02 10:00:00");
        // The data names the user and the row's cdate; the picture is shown, an upload is
        // requested with the URL-encoded picture address, and the returned cdnurl is stored in
        // cdnpath.
        open(new Intent(Intent.ACTION_VIEW, Uri.parse("SEQ,u1,2013-03-02 10:00:00")));
        waitShown(30, 30);

        waitUntil(() -> "http://cdn.example/up.png".equals(column(url, "cdnpath")));
        assertTrue(requests.contains("pic.media-host.example/uploadAlbumPic.aj?picurl="
                + "http%3A%2F%2Fimg.example%2F30x30.png"));
    }

    private void push(String url, String user) {
        Intent push = new Intent("com.galtator.action.SHOW_IMG");
        RuntimeEnvironment.getApplication().sendBroadcast(push.putExtra("url", url).putExtra("user", user));
    }

    private void waitParseError() throws InterruptedException {
        // Waits until the shown bitmap was decoded from the parseerr drawable and is not recycled.
        waitUntil(() -> shown() != null && image.progressIndicator.getVisibility() == View.GONE
                && shadowOf(shown()).getCreatedFromResId() == com.galtator.android.R.drawable.parseerr);
        assertFalse(shown().isRecycled());
    }

    @Test
    public void brokenLinkAfterAGoodPictureShowsParseErrorAndIsNotUploaded() throws Exception {
        open(new Intent("com.galtator.action.SHOW_IMG", Uri.parse("http://img.example/40x20.png")).putExtra("user", "u1"));
        waitShown(40, 20);

        String broken = "http://img.example/404/50x50.png";
        push(broken, "u1");
        waitParseError();
        waitUntil(() -> "1".equals(column(broken, "readed")));
        Thread.sleep(500); // an upload would have been started before the row was marked read
        assertFalse(requests.stream().anyMatch(r -> r.contains("uploadAlbumPic") && r.contains("404")));
        // The row exists, since readed is 1, yet cdnpath stays null because no upload took place.
        assertEquals(null, column(broken, "cdnpath"));
    }

    @Test
    public void aPhoneBoundThroughTheQrLinkNamesItsPushes() throws Exception {
        MyHttpServer local = new MyHttpServer(RuntimeEnvironment.getApplication());
        // The free port of a ServerSocket that is closed right away is given to the real local
        // server.
        try (ServerSocket free = new ServerSocket(0)) {
            local.setPort(free.getLocalPort());
        }
        local.start();
        try {
            String base = "http://127.0.0.1:" + local.getPort() + "/base/bind?opt=";
            // The ticket request for code 4711 comes before two bind requests for the same code
            // and user, with different nicknames.
            HttpUtils.fetchText(base + "getTvCodeTicket&code=4711", "UTF-8");
            for (String nickname : new String[] {"Old", "Tom"}) // binding again updates the row
                HttpUtils.fetchText(base + "bind&code=4711&user=p1&nickname=" + nickname + "&headimgurl="
                        + URLEncoder.encode("http://img.example/8x8.png", "UTF-8"), "UTF-8");
        } finally {
            local.stop();
        }
        Cursor rows = resolver.query(MyProvider.wxUserUri, null, "userid=?", new String[] {"p1"}, null);
        // One row for p1, holding the second nickname.
        assertEquals(1, rows.getCount());
        rows.close();
        open(new Intent("com.galtator.action.SHOW_IMG", Uri.parse("http://img.example/40x20.png")).putExtra("user", "p1"));
        waitShown(40, 20);
        waitUntil(() -> image.nickname.getText().toString().equals("Tom"));
        // The head image URL from the bind is fetched through the proxy; it has no query, so it is
        // recorded with ?null.
        waitUntil(() -> requests.contains("img.example/8x8.png?null"));
    }

    @Test
    public void browsingFromAGoodPictureToABrokenLinkShowsParseError() throws Exception {
        share("http://img.example/40x20.png", "u1", 0, "2013-03-02 10:00:00");
        // The broken row is older, so it comes right after the good picture when browsing right,
        // and its 404 shows the parse error picture.
        share("http://img.example/404/50x50.png", "u1", 0, "2013-03-01 10:00:00");
        open(new Intent());
        waitShown(40, 20);
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        waitParseError();
    }
}

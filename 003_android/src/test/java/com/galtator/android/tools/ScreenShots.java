/*
 * Drives the app under Robolectric from its launcher intent through each screen and saves every
 * rendered window as a PNG. main runs the single test through JUnitCore after it may replace the
 * static output folder, so the folder has to be set before the test starts. run starts a
 * ScreensRig and gives it a bound phone, three coloured images and an app list. It then walks the
 * splash, the main pages and six entries of page 1. At each step, open builds the activity the
 * previous one started, and shot settles the looper and captures the decor view.
 */
package com.galtator.android.tools;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.galtator.android.R;
import com.galtator.android.ui.MainActivity;
import com.galtator.android.ui.ScreensRig;
import com.galtator.android.ui.SplashActivity;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start (not a test): runs the app under Robolectric as the launcher does, the
 * launcher intent of SplashActivity with MyService and the local server (the stand-in) running,
 * and writes a PNG of each screen it reaches to the folder given as the first argument
 * (target/screens by default): the splash, the main screen's three pages, and the screens that
 * the personal page (page 1) opens. One phone is bound and a featured-apps list is served.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class ScreenShots {
    /**
     * Static so that main can point it elsewhere before JUnitCore creates the test instance; shot
     * creates the folder when it first writes.
     */
    static File folder = new File("target/screens");

    public static void main(String[] args) {
        if (args.length > 0)
            folder = new File(args[0]);
        // runClasses runs the test in this same JVM, so the folder assigned above is the one the
        // test writes to.
        Result result = JUnitCore.runClasses(ScreenShots.class);
        for (Failure failure : result.getFailures())
            System.err.println(failure.getTrace());
        System.out.println("screens written to " + folder.getAbsolutePath());
        // The exit status is 0 only when every test passed, so a calling script can tell that a
        // capture failed.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * Encodes a solid 300 by 100 image of one colour as PNG bytes, so each served tile can be told
     * apart by its colour.
     */
    private static byte[] png(Color color) throws Exception {
        BufferedImage image = new BufferedImage(300, 100, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = image.getGraphics();
        g.setColor(color);
        g.fillRect(0, 0, 300, 100);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    // lets loads on other threads (images, lists) finish: 1.5 s of real time, the looper running
    private static void settle() throws InterruptedException {
        // Fifteen rounds each advance the main looper's clock by 100 ms and sleep as long, giving
        // 1.5 s in which background threads can work and their posted results can run.
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
    }

    /**
     * Settles first, then draws the whole decor view into a bitmap of its own size; the window
     * must already be laid out, because a width or height of 0 makes createBitmap throw.
     */
    private static void shot(Activity activity, String name) throws Exception {
        settle();
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Called before every write; it does nothing once the folder exists.
        folder.mkdirs();
        try (OutputStream out = new FileOutputStream(new File(folder, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote " + name + ".png");
    }

    private static Activity open(Activity from) {
        // getNextStartedActivity removes the intent it returns, so each started activity is opened
        // once; if nothing was started, next is null and the call below throws a
        // NullPointerException.
        Intent next = shadowOf(from).getNextStartedActivity();
        try {
            // The class is resolved by the name in the recorded intent, and the intent itself is
            // passed on so the new activity sees its extras and data.
            return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void run() throws Exception {
        ScreensRig rig = new ScreensRig().start();
        try {
            rig.bind("u1", "Tom");
            // Builds the JSON array by hand: a comma goes before every element but the first,
            // giving three objects whose images and large images point to the paths served just
            // above.
            String apps = "[";
            Color[] colors = {new Color(0xC62828), new Color(0x6A1B9A), new Color(0x00838F)};
            for (int i = 0; i < colors.length; i++) {
                rig.remote.put("/img/app" + i + ".png", png(colors[i]));
                // The large image is a darker shade of the same colour, so it differs from the
                // thumbnail in the shots.
                rig.remote.put("/img/big" + i + ".png", png(colors[i].darker()));
                apps += (i > 0 ? "," : "") + "{\"img\":\"http://update.vendor.example/img/app" + i
                        + ".png\",\"bimg\":\"http://update.vendor.example/img/big" + i
                        + ".png\",\"url\":\"http://v.example/" + i + ".mp4\",\"type\":\"video\",\"title\":\"App " + i + "\"}";
            }
            // Three entries, matching the three grid children the test waits for below.
            rig.remote.put("/main/applist_Galtator.txt", (apps + "]").getBytes("UTF-8"));

            Intent launcher = rig.app.getPackageManager().getLaunchIntentForPackage(rig.app.getPackageName());
            // Robolectric runs the splash's 15 s fade through once its window is visible: the shot
            // shows its end
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
            shot(splash, "1-splash");
            // Moving the clock 16 s lets the splash's delayed start of the main screen run; open
            // then builds that screen.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
            MainActivity main = (MainActivity) open(splash);
            View qr = main.findViewById(R.id.imageView1);
            // The QR image becomes visible only after the main screen's background work, so the
            // test waits for it instead of shooting too early.
            ScreensRig.waitFor(() -> qr.getVisibility() == View.VISIBLE);
            shot(main, "2-main-page0");
            ViewPager pager = (ViewPager) main.findViewById(R.id.guidePages);
            // Page 2 is shot before page 1; the numbered file names keep the screens in order
            // anyway.
            pager.setCurrentItem(2);
            ViewGroup grid = (ViewGroup) main.findViewById(R.id.grid_items);
            ScreensRig.waitFor(() -> grid.getChildCount() == 3);
            // Focusing the first tile and idling 2 s lets the focused state be drawn before the
            // shot.
            grid.getChildAt(0).requestFocus();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            shot(main, "4-main-page2");
            pager.setCurrentItem(1);
            shot(main, "3-main-page1");
            // entries and names are parallel arrays: the click on entries[i] yields the shot
            // names[i].
            int[] entries = {R.id.grzx_bind, R.id.grzx_setting, R.id.grzx_clean, R.id.grzx_online,
                    R.id.grzx_album, R.id.grzx_history};
            String[] names = {"5-bound-phones", "6-settings", "7-clean-history", "8-online-state",
                    "9-album", "10-play-history"};
            for (int i = 0; i < entries.length; i++) {
                // Each click starts an activity from main, which stays open, so open(main) always
                // finds the intent of the latest click.
                main.findViewById(entries[i]).performClick();
                Activity screen = open(main);
                shot(screen, names[i]);
            }
        } finally {
            // In finally, so the rig's servers stop even when a wait or a shot fails.
            rig.stop();
        }
    }
}

/*
 * Drives the main screen through Robolectric against a ScreensRig, which runs the app's service
 * and a proxy for remote hosts; a fresh rig is started before each test and stopped after it.
 * Every test begins with launch, which runs the splash from the launcher intent and then builds
 * the MainActivity the splash hands over to, so each check sees the screen as a real start reaches
 * it. Results of background work, such as the ticket and the app list, are awaited with
 * ScreensRig.waitFor, which advances the main looper in 100 ms steps. Menu and tab actions are
 * followed by explicit looper idling, so that posted work runs before the assertions.
 */
package com.galtator.android.ui;

import static com.galtator.android.ui.ScreensRig.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtator.android.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The launch, the main screen's header and menu, and its three pages, against the local server. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Rebuilt for every test; its stop clears the proxy properties and the loader's static server
     * field, so the next start begins on a new port.
     */
    private ScreensRig rig;

    @Before
    public void start() throws Exception {
        rig = new ScreensRig().start();
    }

    @After
    public void stop() throws Exception {
        rig.stop();
    }

    // the launcher's intent; the splash (first launch only) hands over to MainActivity, started here
    private MainActivity launch(boolean first) {
        // The package's own launch intent, so the splash receives the same action and categories
        // that a real launch carries.
        Intent launcher = rig.app.getPackageManager().getLaunchIntentForPackage(rig.app.getPackageName());
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class, launcher)
                .create().start().postCreate(null).resume();
        SplashActivity splash = controller.get();
        // On a later launch the splash already finishes between create and resume; on the first
        // launch it must still be open and showing the welcome image. For example, first=true
        // expects isFinishing() to be false here.
        assertEquals(!first, splash.isFinishing());
        if (first) {
            assertNotNull(splash.findViewById(R.id.welcome_img));
            // the 15 s fade (Robolectric runs it through once the window is visible)
            controller.visible();
            // Idling 16 s of looper time covers the 15 s fade with a second to spare; the splash
            // finishes and starts MainActivity only after the fade has run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        }
        assertTrue(splash.isFinishing());
        // The splash's hand-over intent is reused to build MainActivity, so anything the splash
        // puts in it reaches the main screen as in a real run.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    /**
     * Every page check reads the pager through this id; the cast is unchecked, so a layout that
     * puts another view type there fails with ClassCastException.
     */
    private static ViewPager pager(MainActivity main) {
        return (ViewPager) main.findViewById(R.id.guidePages);
    }

    @Test
    public void firstLaunchShowsSplashThenPage0AndLaterLaunchPage1() {
        // Both launches run in one test, so the second sees what the first left behind: the first
        // launch lands on page 0 and the later one on page 1.
        assertEquals(0, pager(launch(true)).getCurrentItem());
        assertEquals(1, pager(launch(false)).getCurrentItem());
    }

    @Test
    public void headerShowsBrandAndTvIdAndMenuOkFlipsVersion() {
        MainActivity main = launch(true);
        // An exact match on the header text, so changing either the fixed prefix or the device ID
        // that follows it fails this check.
        assertEquals("本机ID：Galtator_3456", ((TextView) main.findViewById(R.id.tv_id)).getText().toString());
        ViewGroup tabs = (ViewGroup) main.findViewById(R.id.container);
        // Child 2 of the tab container is page 2's tab; before the menu choice it is shown, and
        // the pager has 3 pages.
        assertEquals(View.VISIBLE, tabs.getChildAt(2).getVisibility());
        assertEquals(3, pager(main).getAdapter().getCount());

        // The menu key opens the version dialog; its OK stores VersionFunction=true, which hides
        // the third tab (INVISIBLE, so the row keeps its layout) and shrinks the adapter to 2
        // pages.
        main.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_ok).performClick();
        assertTrue(main.getSharedPreferences("Set", Context.MODE_PRIVATE).getBoolean("VersionFunction", false));
        assertEquals(View.INVISIBLE, tabs.getChildAt(2).getVisibility());
        assertEquals(2, pager(main).getAdapter().getCount());
    }

    @Test
    public void eachTabClickTurnsThePageOnce() {
        MainActivity main = launch(true);
        List<Integer> turns = new ArrayList<>();
        // Replaces the tab bar's listener with one that records each position and then forwards it
        // to onTabChanged, so the number of page turns per click can be counted.
        main.tabBar.registTabListener(pos -> {
            turns.add(pos);
            main.onTabChanged(pos);
        });
        ViewGroup tabs = (ViewGroup) main.findViewById(R.id.container);
        for (int tab = 1; tab <= 2; tab++) {
            tabs.getChildAt(tab).performClick();
            // 500 ms of looper time lets any posted tab-change work finish before the next click.
            // A second turn per click would show up as a repeated entry, for example [1, 1, 2, 2]
            // instead of [1, 2].
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        assertEquals(Arrays.asList(1, 2), turns);
        assertEquals(2, pager(main).getCurrentItem());
    }

    @Test
    public void page0ShowsTvCodeAndQrOfTheServersTicket() {
        MainActivity main = launch(true);
        TextView code = (TextView) main.findViewById(R.id.textViewTvCode);
        ImageView qr = (ImageView) main.findViewById(R.id.imageView1);
        // The QR image turns visible only after the ticket request to the local server has
        // returned, so the text and drawable are checked after this wait.
        waitFor(() -> qr.getVisibility() == View.VISIBLE);
        assertEquals("电视编码：" + ScreensRig.TV_ID, code.getText().toString());
        assertNotNull(qr.getDrawable());
        // The waiting tips must be gone once the QR code is shown.
        assertEquals(View.GONE, main.findViewById(R.id.waitTips).getVisibility());
    }

    @Test
    public void page1EntriesOpenTheirScreens() {
        MainActivity main = launch(true);
        // entries[i] must open screens[i]; the two arrays are paired by index, so a new entry
        // needs its screen at the same position.
        int[] entries = {R.id.grzx_album, R.id.grzx_history, R.id.grzx_bind, R.id.grzx_setting, R.id.grzx_clean, R.id.grzx_online};
        Class<?>[] screens = {Image.class, VideoListActivity.class, BindActivity.class, SettingActivity.class, CleanHistoryActivity.class, Setting.class};
        for (int i = 0; i < entries.length; i++) {
            main.findViewById(entries[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // start caused by its own click. A click that starts nothing returns null, and the
            // test then fails with a NullPointerException.
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void page2ShowsServedAppsAndAClickAsksAdotplay() throws Exception {
        // The proxy serves this path for any remote host. The list holds two apps, and the first
        // is typed video, which is the one the click below uses.
        rig.remote.put("/main/applist_Galtator.txt", ("[{\"img\":\"\",\"bimg\":\"\",\"url\":\"http://v.example/a.mp4\",\"type\":\"video\",\"title\":\"A\"},"
                + "{\"img\":\"\",\"bimg\":\"\",\"url\":\"http://v.example/b.html\",\"type\":\"\",\"title\":\"B\"}]").getBytes("UTF-8"));
        List<Intent> opened = new ArrayList<>();
        // Collects every PLAY_VIDEO_START broadcast. It is registered on the application before
        // launch, so a broadcast sent from the grid click cannot be missed.
        rig.app.registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                opened.add(intent);
            }
        }, new IntentFilter("com.galtator.action.PLAY_VIDEO_START"));
        MainActivity main = launch(true);
        ViewGroup grid = (ViewGroup) main.findViewById(R.id.grid_items);
        // The grid fills only once the list download finishes, so two children means both served
        // entries were parsed.
        waitFor(() -> grid.getChildCount() == 2);

        grid.getChildAt(0).performClick();
        // The click's broadcast is polled for with looper idling rather than expected at once; the
        // first app's url and title must arrive as extras.
        waitFor(() -> !opened.isEmpty());
        assertEquals("http://v.example/a.mp4", opened.get(0).getStringExtra("url"));
        assertEquals("A", opened.get(0).getStringExtra("title"));
    }

    @Test
    public void theSimpleVersionDropsPage2WithItsPendingPreview() {
        // A single app, so its preview is the only one still pending.
        rig.remote.put("/main/applist_Galtator.txt", "[{\"img\":\"\",\"bimg\":\"\",\"url\":\"http://v.example/a.mp4\",\"title\":\"A\"}]".getBytes());
        MainActivity main = launch(true);
        ViewGroup grid = (ViewGroup) main.findViewById(R.id.grid_items);
        waitFor(() -> grid.getChildCount() == 1);
        // the first app's preview is still 500 ms away when the menu's OK turns page 2 off
        main.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_ok).performClick();
        // One second of looper time passes the preview's 500 ms delay; the delayed preview must
        // not attach page 2's fragment after the page was dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(main.pagerAdapter.getItem(2).isAdded());
    }
}

/*
 * Drives the settings, clean-history and online-state screens in Robolectric: it clicks list rows,
 * confirms the dialogs they open, and then checks the provider rows, cached files and preferences
 * they change. No server rig is used; data goes in straight through the content resolver, and
 * background clean-up is awaited with ScreensRig.waitFor.
 */
package com.galtator.android.ui;

import static com.galtator.android.ui.ScreensRig.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.galtator.android.MyProvider;
import com.galtator.android.R;
import com.galtator.android.providers.VideosContract;
import com.galtator.android.utils.AppConfig;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Settings, clean history and the online-state setting, through their rows and dialogs. */
@RunWith(RobolectricTestRunner.class)
public class SettingScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = app.getContentResolver();

    /**
     * Queries all rows and columns; try-with-resources closes the cursor.
     */
    private int count(Uri uri) {
        try (Cursor c = resolver.query(uri, null, null, null, null)) {
            return c.getCount();
        }
    }

    // clicks a row, then OK in the dialog it opens
    private static void choose(ListView list, int row) {
        // The shadow list runs the item-click handling for that row, so the latest dialog
        // afterwards is the one this click opened.
        shadowOf(list).performItemClick(row);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_ok).performClick();
    }

    private void fullVersion() {
        // VersionFunction=false selects the full version, the state under which the settings list
        // is expected to have four rows.
        app.getSharedPreferences("Set", Context.MODE_PRIVATE).edit().putBoolean("VersionFunction", false).commit();
    }

    @Test
    public void settingsClearTheAlbumAndFlipTheAspect() throws Exception {
        fullVersion();
        // One shared-image row plus a cached file under cache/images give the album clear
        // something to remove.
        ContentValues row = new ContentValues();
        row.put("url", "http://img.example/1.jpg");
        resolver.insert(MyProvider.shareImgUri, row);
        File cached = new File(new File(app.getCacheDir(), "images"), "1.jpg");
        cached.getParentFile().mkdirs();
        cached.createNewFile();
        ActivityController<SettingActivity> screen = Robolectric.buildActivity(SettingActivity.class).setup();
        ListView list = (ListView) screen.get().findViewById(R.id.setting_lv);
        // Four rows: row 0 clears the album, and row 2 shows and flips the aspect ratio.
        assertEquals(4, list.getAdapter().getCount());

        choose(list, 0);
        // Both the provider rows and the cached file are polled until gone, because the clear is
        // not expected to finish within the click.
        waitFor(() -> count(MyProvider.shareImgUri) == 0 && !cached.exists());

        // Row 2's label before the flip, read from the adapter.
        assertEquals("画面比例：原始比例", list.getAdapter().getItem(2));
        choose(list, 2);
        // OK stores fullscreen=true; the idle then lets the list redraw, and the new label is read
        // from the row's view rather than the adapter.
        assertTrue(app.getSharedPreferences("Set", Context.MODE_PRIVATE).getBoolean("fullscreen", false));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("画面比例：自动全屏", ((TextView) list.getChildAt(2)).getText().toString());
        screen.destroy();
    }

    @Test
    public void cleanHistoryClearsThePlayHistory() {
        ContentValues video = new ContentValues();
        video.put("_data", "http://v.example/a.mp4");
        // The row is keyed by _data, the same column the receiver test finds the played URL in.
        resolver.insert(VideosContract.getVideoUri(), video);
        assertEquals(1, count(VideosContract.getVideoUri()));
        CleanHistoryActivity activity = Robolectric.buildActivity(CleanHistoryActivity.class).setup().get();
        // Row 0 of the clean-history list clears the play history; the wait covers a clear that
        // finishes later.
        choose((ListView) activity.findViewById(R.id.clean_history_lv), 0);
        waitFor(() -> count(VideosContract.getVideoUri()) == 0);
    }

    @Test
    public void onlineStateSettingWritesOnlineState() {
        Setting activity = Robolectric.buildActivity(Setting.class).setup().get();
        // Online is the starting state before any choice is made.
        assertTrue(AppConfig.isOnline(activity));
        shadowOf(activity.getListView()).performItemClick(0);
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Picks choice 1 in the dialog's list; after the dialog is gone, online must read false.
        choices.performItemClick(null, 1, 1);
        // the choice closes the dialog through a post on its window, which Robolectric leaves undone
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AppConfig.isOnline(activity));
        // A second of looper time lets the summary update run before it is compared with the
        // onlineStateClosed string.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(app.getString(R.string.onlineStateClosed), activity.onlineStatePref.getSummary().toString());
    }
}

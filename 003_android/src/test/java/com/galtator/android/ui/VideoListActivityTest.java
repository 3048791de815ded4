/*
 * Checks the play-history screen against the videos content provider. It inserts 82 rows, opens
 * VideoListActivity and expects only 80 rows in the list, newest first, with the id_prompt view
 * gone. It then clicks a row and checks that the started AdotPlayer intent carries that row's URL.
 * After the activity is destroyed, it waits until the provider holds exactly 80 rows.
 */
package com.galtator.android.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galtator.android.R;
import com.galtator.android.providers.VideosContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The play history: the newest 80 rows, a click plays one, older rows go on close. */
@RunWith(RobolectricTestRunner.class)
public class VideoListActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Counts every row the provider returns for the video URI, for polling after destroy. The
     * cursor is closed before returning so repeated polls don't leave cursors open.
     */
    private int rows() {
        Cursor c = app.getContentResolver().query(VideosContract.getVideoUri(), null, null, null, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    @Test
    public void listsTheNewestRowsAndAClickPlaysOne() throws Exception {
        // Inserts 82 rows, two more than the list shows, so both the list's 80-row cap and the
        // trim on close have rows to drop; h0 and h1 are the oldest.
        for (int i = 0; i < 82; i++) {
            ContentValues v = new ContentValues();
            v.put("_data", "http://media.example/h" + i + ".mp4");
            v.put("title", "片" + i);
            app.getContentResolver().insert(VideosContract.getVideoUri(), v);
        }
        ActivityController<VideoListActivity> controller = Robolectric.buildActivity(VideoListActivity.class).setup();
        VideoListActivity activity = controller.get();
        ListView list = (ListView) activity.findViewById(R.id.video_history_lv);
        // The list fills asynchronously, so the count is read only after rows have appeared and
        // the loop has idled a little longer.
        PlayerRig.await(() -> list.getCount() > 0);
        PlayerRig.idleFor(100);
        assertEquals(80, list.getCount());
        assertEquals(View.GONE, activity.findViewById(R.id.id_prompt).getVisibility());
        // Newest first: the last insert, 片81, sits at position 0, so position 1 holds h80, which
        // the click below must play.
        assertEquals("片81", ((TextView) list.getChildAt(0).findViewById(R.id.video_history_title)).getText().toString());

        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(AdotPlayer.class.getName(), started.getComponent().getClassName());
        assertEquals("http://media.example/h80.mp4", started.getDataString());

        // Walking the controller through pause, stop and destroy runs the close path; the trim can
        // finish after destroy returns, hence the poll for 80 rows.
        controller.pause().stop().destroy();
        PlayerRig.await(() -> rows() == 80);
        // Clears the rows this test inserted.
        app.getContentResolver().delete(VideosContract.getVideoUri(), null, null);
    }
}

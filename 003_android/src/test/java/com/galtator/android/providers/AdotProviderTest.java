/*
 * Exercises the video table of the "adot" provider through the ContentResolver. The tests check
 * that insert fills the date and display name from the path, and that an update of _data fills the
 * bucket columns. They also check that a limit query parameter and an item URI narrow queries, and
 * that an unknown path fails.
 */
package com.galtator.android.providers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The "adot" provider as declared in the manifest, reached through a ContentResolver. */
@RunWith(RobolectricTestRunner.class)
public class AdotProviderTest {

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
    private final Uri videos = VideosContract.getVideoUri();

    /**
     * date_added is passed as 1, but the first test expects it to be replaced with the current
     * time.
     */
    private Uri insert(String data) {
        ContentValues v = new ContentValues();
        v.put("_data", data);
        v.put("date_added", 1L);
        return resolver.insert(videos, v);
    }

    @Test
    public void insertFillsDateAndNameAndUpdateFillsBucket() {
        // Seconds, the unit the assert below compares date_added against.
        long before = System.currentTimeMillis() / 1000;
        // the returned row URI reaches the video row
        Uri item = insert("/sdcard/Movies/a.mp4");
        Cursor c = resolver.query(item, new String[] {"date_added", "_display_name"}, null, null, null);
        c.moveToFirst();
        assertTrue(c.getLong(0) >= before);
        // The display name is the last segment of the path.
        assertEquals("a.mp4", c.getString(1));
        c.close();

        ContentValues v = new ContentValues();
        v.put("_data", "/sdcard/Movies/a.mp4");
        assertEquals(1, resolver.update(item, v, null, null));
        c = resolver.query(item, new String[] {"bucket_id", "bucket_display_name"}, null, null, null);
        c.moveToFirst();
        // bucket_id is the hashCode of the lower-cased parent folder, stored as text, while the
        // bucket display name keeps the folder's original case.
        assertEquals(String.valueOf("/sdcard/movies".hashCode()), c.getString(0));
        assertEquals("Movies", c.getString(1));
        c.close();
    }

    @Test
    public void limitParameterAndItemUriSelectRows() {
        insert("/v/1.mp4");
        // The id parsed from the returned row URI is used to address the middle row.
        long second = ContentUris.parseId(insert("/v/2.mp4"));
        insert("/v/3.mp4");

        // limit=2 cuts three rows down to two, with the sort order still applied.
        Cursor c = resolver.query(videos.buildUpon().appendQueryParameter("limit", "2").build(),
                null, null, null, "_id DESC");
        assertEquals(2, c.getCount());
        c.close();

        // Every row matches the LIKE selection, so the single result shows that the id in the item
        // URI narrows the query further.
        c = resolver.query(ContentUris.withAppendedId(Uri.parse(AdotUris.BASE_URI + "video"), second),
                new String[] {"_data"}, "_data LIKE ?", new String[] {"/v/%"}, null);
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals("/v/2.mp4", c.getString(0));
        c.close();
    }

    @Test
    public void unknownUriThrows() {
        // A path the provider does not match raises IllegalStateException to the caller.
        assertThrows(IllegalStateException.class, () -> resolver.query(
                Uri.parse(AdotUris.BASE_URI + "music"), null, null, null, null));
    }
}

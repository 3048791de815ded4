/*
 * Drives the "common" provider through the app's ContentResolver, so the manifest authority and
 * URI matching are exercised along with the SQL. One test inserts, counts by group, updates and
 * deletes rows of the share-image table. The other checks that ContinuePlayUtils keeps a single
 * resume position per URL.
 */
package com.galtator.android;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import org.robolectric.RuntimeEnvironment;

import com.galtator.android.utils.ContinuePlayUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The "common" provider as declared in the manifest, reached through a ContentResolver. */
@RunWith(RobolectricTestRunner.class)
public class MyProviderTest {

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    /**
     * Inserts one shared-image row for the given user; the grouped query below counts readed 0 as
     * unread.
     */
    private void share(String user, int readed) {
        ContentValues v = new ContentValues();
        v.put("url", "http://img/" + user);
        v.put("user", user);
        v.put("readed", readed);
        v.put("cdate", "2015-06-01 10:00:00");
        resolver.insert(MyProvider.shareImgUri, v);
    }

    @Test
    public void shareImgRowsAreInsertedGroupedUpdatedAndDeleted() {
        share("a", 0);
        share("a", 0);
        share("b", 1);

        // The UI writes GROUP BY inside the selection (ImageQueryHandler).
        Cursor c = resolver.query(MyProvider.shareImgUri, new String[] {"user,COUNT(*) as unreadcount"},
                " readed=0 and user != ''  GROUP BY user ", null, "");
        // The two unread rows of user a collapse into one group with a count of 2; b is left out
        // because its row is already read.
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals("a", c.getString(0));
        assertEquals(2, c.getInt(1));
        c.close();

        ContentValues read = new ContentValues();
        read.put("readed", 1);
        // Both of a's rows are marked read, so update reports 2.
        assertEquals(2, resolver.update(MyProvider.shareImgUri, read, "user=?", new String[] {"a"}));
        // Deletes b's only row.
        assertEquals(1, resolver.delete(MyProvider.shareImgUri, "user=?", new String[] {"b"}));
        c = resolver.query(MyProvider.shareImgUri, null, "readed=1", null, null);
        // Only a's two rows remain, and both are now read.
        assertEquals(2, c.getCount());
        c.close();
    }

    @Test
    public void savePositionKeepsOneRowPerUrl() {
        ContinuePlayUtils.savePosition(RuntimeEnvironment.getApplication(), "http://v/1.mp4", 1000);
        ContinuePlayUtils.savePosition(RuntimeEnvironment.getApplication(), "http://v/1.mp4", 2500);
        ContinuePlayUtils.savePosition(RuntimeEnvironment.getApplication(), "http://v/2.mp4", 300);

        // Saving twice for the same URL must update the row rather than add one, so a single row
        // holds the latest position, 2500. The other URL has its own row and does not change this
        // count.
        Cursor c = resolver.query(MyProvider.continuePlayerUri, new String[] {"pos"}, "url=?",
                new String[] {"http://v/1.mp4"}, null);
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals(2500, c.getInt(0));
        c.close();
    }
}

/*
 * Checks that three result types survive a trip through an Android Parcel and come back through
 * their CREATOR. Robolectric supplies the Parcel and Bitmap. Each test sets fields or setters,
 * round-trips the object and compares what comes back, including a null string and a bitmap's
 * size.
 */
package com.selnolix.smartengine.aidl.out;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResultParcelTest {

    /**
     * Writes p into a fresh Parcel, then has creator build a new object from the same bytes. The
     * Parcel is recycled before the copy is returned.
     */
    private static <T> T roundTrip(Parcelable p, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        p.writeToParcel(parcel, 0);
        // Writing leaves the position at the end, so without this rewind the creator would read
        // nothing.
        parcel.setDataPosition(0);
        T t = creator.createFromParcel(parcel);
        parcel.recycle();
        return t;
    }

    @Test
    public void tvsrAndRemoteResultsReadBackThroughCreator() {
        SETvsrResult t = new SETvsrResult();
        t.channel = "CCTV-1";
        t.program = "News";
        SETvsrResult t2 = roundTrip(t, SETvsrResult.CREATOR);
        assertEquals("CCTV-1", t2.channel);
        assertEquals("News", t2.program);

        SERemoteResult r = new SERemoteResult();
        r.channel = "BTV";
        // A null program must come back as null, not as an empty string.
        r.program = null;
        SERemoteResult r2 = roundTrip(r, SERemoteResult.CREATOR);
        assertEquals("BTV", r2.channel);
        assertEquals(null, r2.program);
    }

    @Test
    public void screenshotResultReadsBackBitmapAndPath() {
        // The 3 by 2 size is checked on the copy, so width and height must stay distinct to catch
        // a swap.
        Bitmap bmp = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
        SEScreenshotResult s = new SEScreenshotResult();
        s.setScreenshot(bmp);
        s.setPath("/sdcard/shot.png");
        SEScreenshotResult s2 = roundTrip(s, SEScreenshotResult.CREATOR);
        assertEquals("/sdcard/shot.png", s2.getPath());
        assertEquals(3, s2.getScreenshot().getWidth());
        assertEquals(2, s2.getScreenshot().getHeight());
    }
}

/*
 * Sends the two broadcasts the receiver handles and checks the effects Robolectric records: a
 * started service for the start action, and for boot a scheduled alarm aimed at MyService. Each
 * test idles the main looper after sending, because broadcasts are delivered there and nothing is
 * recorded until it runs.
 */
package com.galtator.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** The manifest's AutoBootReceiver: START_SERVER starts MyService at once, boot sets the alarm. */
@RunWith(RobolectricTestRunner.class)
public class AutoBootReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void startServerStartsMyService() {
        app.sendBroadcast(new Intent("com.galtator.android.START_SERVER"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void bootSetsTheAlarmForMyService() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        // getNextScheduledAlarm returns the next recorded alarm, or null if boot scheduled none.
        ShadowAlarmManager.ScheduledAlarm alarm =
                shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertNotNull(alarm);
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.getType());
        // The alarm's PendingIntent is opened through its shadow to read the intent it would fire.
        assertEquals(MyService.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }
}

/*
 * Checks AppConfig against the preference files it reads. The port is 8200 by default and follows
 * the string "HttpPort" in the "Set" file. The product comes from "prd" in the "prd" file. Online
 * is true until the default preferences hold "false" under "onlineState", and setOnline makes it
 * true again.
 */
package com.galtator.android.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** AppConfig reads the port, product and online state the local server and screens store. */
@RunWith(RobolectricTestRunner.class)
public class AppConfigTest {

    @Test
    public void readsPortProductAndOnlineState() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(8200, AppConfig.getHttpPort(context));
        // commit, not apply, so each write is on disk before the next assertion reads it.
        context.getSharedPreferences("Set", Context.MODE_PRIVATE).edit().putString("HttpPort", "9123").commit();
        assertEquals(9123, AppConfig.getHttpPort(context));

        context.getSharedPreferences("prd", Context.MODE_PRIVATE).edit().putString("prd", "Haier").commit();
        assertEquals("Haier", AppConfig.getPrd(context));

        assertTrue(AppConfig.isOnline(context));
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("onlineState", "false").commit();
        assertFalse(AppConfig.isOnline(context));
        AppConfig.setOnline(context);
        assertTrue(AppConfig.isOnline(context));
    }
}

/*
 * Tests two switches read from system properties. The quick-standby ATV release is disabled only
 * by the exact lowercase "true". Plug-state change is enabled unless PlugStateChangeDisable is
 * set. clearProperties runs after each test so values don't leak into the next.
 */
package com.elraro.tv.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import com.elraro.tv.define.SkyTvVarDefine;

import java.io.File;

import org.junit.After;
import org.junit.Test;

public class PropertyConfigTest {

    @After
    public void clearProperties() {
        System.clearProperty("QUICKSTANDBY_ATVRELEASE_DISABLE");
        System.clearProperty("PlugStateChangeDisable");
    }

    @Test
    public void atvReleaseDisabledOnlyByExactTrue() {
        assertFalse(SkyTvQuickStandbyConfig.needDisATvRelease());
        System.setProperty("QUICKSTANDBY_ATVRELEASE_DISABLE", "TRUE");
        // "TRUE" still gives false, so the match is case-sensitive.
        assertFalse(SkyTvQuickStandbyConfig.needDisATvRelease());
        System.setProperty("QUICKSTANDBY_ATVRELEASE_DISABLE", "true");
        assertTrue(SkyTvQuickStandbyConfig.needDisATvRelease());
    }

    @Test
    public void plugStateChangeFollowsDisableProperty() {
        // Skips the test when the search-guide file exists, because its presence can change the
        // expected result.
        assumeFalse(new File(SkyTvVarDefine.SEARCH_GUIDE_FILE_ABSOLUTEPATH).exists());
        assertTrue(SkyTvSignalPlugStateChangeUtils.isPlugStateChangeEnable());
        System.setProperty("PlugStateChangeDisable", "true");
        assertFalse(SkyTvSignalPlugStateChangeUtils.isPlugStateChangeEnable());
    }
}

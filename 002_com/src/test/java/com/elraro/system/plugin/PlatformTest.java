/*
 * Tests that functions registered on a Modual can be reached by name through the Platform that
 * holds it. The Platform can set, get, list and remove them. The list filter is a string of a mode
 * and a module type, so "SHOWUI,picture" and "ALL,picture" select from the picture module.
 */
package com.elraro.system.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.obbetia.framework.skysdk.plugins.SkyPluginParam;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlatformTest {

    /**
     * Test double that keeps the last value in memory and returns the value it was given from
     * setConfig.
     */
    static class Stored extends Modual.ModualFunction {
        SkyPluginParam value = null;

        Stored(boolean showUI) {
            super(showUI);
        }

        public SkyPluginParam getConfig() {
            return value;
        }

        public SkyPluginParam setConfig(SkyPluginParam val) {
            value = val;
            return val;
        }
    }

    @Test
    public void functionsRegisteredInModuleAreReachedThroughPlatform() {
        // Anonymous subclasses with empty init, so nothing but the test's own registrations is
        // present.
        Platform platform = new Platform("model", "platform", null) {
            public void init() {
            }
        };
        Modual picture = new Modual(null) {
            public void init() {
            }
        };
        picture.setType("picture");
        picture.regFunction("BRIGHTNESS", new Stored(true));
        picture.regFunction("CONTRAST", new Stored(false));
        platform.regModual(picture);

        SkyPluginParam v = new SkyPluginParam();
        assertSame(v, platform.setConfig("BRIGHTNESS", v));
        assertSame(v, platform.getConfig("BRIGHTNESS"));
        // A name that no module registered gives null instead of throwing.
        assertNull(platform.setConfig("VOLUME", v));

        // Only BRIGHTNESS was registered with showUI true, so the SHOWUI filter drops CONTRAST.
        assertEquals(Arrays.asList("BRIGHTNESS"), platform.getConfigNames("SHOWUI,picture"));
        List<String> all = platform.getConfigNames("ALL,picture");
        // Sorted first because the list order is not fixed by the test.
        Collections.sort(all);
        assertEquals(Arrays.asList("BRIGHTNESS", "CONTRAST"), all);

        platform.removeFunction("BRIGHTNESS");
        assertNull(platform.getConfig("BRIGHTNESS"));
    }
}

// Stand-in for the TV maker's SDK class of this name: the device's general configuration
// properties, backed here by Java system properties (-Dkey=value or System.setProperty).
package com.obbetia.framework.skysdk.properties;

public class SkyGeneralProperties {
    /** The value set for key, or null when unset. */
    public static String getProperty(String key) {
        return System.getProperty(key);
    }
}

// Stand-in for a TV maker's system-info service (com.oem.InfoService on its boxes), which answers
// keys such as "sub-brand". There is no such data here: values are Java system properties
// (-Dkey=value or System.setProperty), null when unset.
package com.oem;

import android.content.Context;

public class InfoService {

    public InfoService(Context context) {
    }

    /** The value set for key, or null when unset. */
    public String getValueByKey(String key) {
        return System.getProperty(key);
    }
}

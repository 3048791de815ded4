/*
 * Plain holder of four public fields, with no parceling logic.
 */
package com.selnolix.smartengine.aidl.out;

public class SETvsrExtra {
    public boolean isVod;
    public String channelId;
    public String vodTime;
    public String timeShift;
}

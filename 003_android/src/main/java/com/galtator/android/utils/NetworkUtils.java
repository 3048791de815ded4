/*
 * Answers three network questions: whether ConnectivityManager reports a connected active network,
 * a device id built from the first non-loopback hardware address, and the list of IPv4 addresses
 * across all interfaces. The id is cached in a static field, and readTvId is synchronized so
 * concurrent first callers do not race on it; init only reads it ahead of time.
 */
package com.galtator.android.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Network state and the id of this box.
 */
public class NetworkUtils {

    /** The id given when no hardware address can be read. */
    static final String UNKNOWN_ID = "88888888";

    private static String tvId;

    /** Reads the TV id once, ahead of its first use. */
    public static void init() {
        readTvId();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service counts as offline rather than throwing.
        if (cm == null)
            return false;
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * A stable id of this box: the hardware address of its first interface that has one, in hex
     * without separators; "88888888" when none can be read.
     */
    public static synchronized String readTvId() {
        // Only a hardware address that was actually read is cached; after a failure each call
        // scans the interfaces again and returns UNKNOWN_ID.
        if (tvId != null)
            return tvId;
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = ni.getHardwareAddress();
                // Interfaces without a hardware address, and loopback, are skipped, so the first
                // interface that has one decides the id.
                if (mac == null || mac.length == 0 || ni.isLoopback())
                    continue;
                StringBuilder sb = new StringBuilder();
                // & 0xff makes each byte an int from 0 to 255, so it prints as exactly two hex
                // digits; e.g. a 6-byte address gives a 12-character id.
                for (byte b : mac)
                    sb.append(String.format("%02x", b & 0xff));
                return tvId = sb.toString();
            }
        } catch (Exception e) {
            // Any exception is logged and ends the scan; a null message is logged as "null" by
            // LogUtils.
            LogUtils.e("NetworkUtils", e.getMessage());
        }
        return UNKNOWN_ID;
    }

    /** Every interface's IPv4 address, loopback included. */
    public static ArrayList<NetworkAddress> getLocalAddresses() {
        ArrayList<NetworkAddress> list = new ArrayList<NetworkAddress>();
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress addr : Collections.list(ni.getInetAddresses())) {
                    // IPv6 addresses are dropped while loopback is kept, which is why IpLookupTask
                    // filters out 127.x itself.
                    if (addr instanceof Inet4Address)
                        list.add(new NetworkAddress(addr.getHostAddress()));
                }
            }
        } catch (Exception e) {
            // On failure, the addresses found so far are still returned, which may be an empty
            // list.
            LogUtils.e("NetworkUtils", e.getMessage());
        }
        return list;
    }
}

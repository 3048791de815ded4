/*
 * Immutable value holding one address string, as built by NetworkUtils.getLocalAddresses and read
 * by IpLookupTask.
 */
package com.galtator.android.utils;

/**
 * An IPv4 address of one of this box's network interfaces.
 */
public class NetworkAddress {

    private final String ip;

    public NetworkAddress(String ip) {
        this.ip = ip;
    }

    public String getIp() {
        return ip;
    }
}

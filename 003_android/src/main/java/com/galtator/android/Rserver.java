package com.galtator.android;

public class Rserver {

    static {
        try {
            System.loadLibrary("adotrserver");
        }catch (Exception e){}
    }

    /**
     * Native call into adotrserver; sec receives the bytes AESUtils.toByte made from sectxt.
     */
    public static native int rserverstart(int tcpport, int udpport, byte[] sec);

}

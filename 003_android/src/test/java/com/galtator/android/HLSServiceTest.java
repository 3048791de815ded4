/*
 * Checks that creating HLSService opens a TCP listener on the port stored in the "hls"
 * preferences, by connecting a socket to that port.
 */
package com.galtator.android;

import static org.junit.Assert.assertTrue;

import android.content.Context;


import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** HLSService starts the relay (libadotrserver's stand-in) on the TCP port from prefs "hls". */
@RunWith(RobolectricTestRunner.class)
public class HLSServiceTest {

    @Test
    public void relayAcceptsOnTheTcpPort() throws Exception {
        int port;
        // Binding port 0 lets the OS choose a free port. The socket is closed at once so the
        // service can bind the same port.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        Context context = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the values are stored before the service's onCreate
        // runs.
        context.getSharedPreferences("hls", Context.MODE_MULTI_PROCESS).edit()
                .putString("tcpport", String.valueOf(port)).putString("udpport", String.valueOf(port))
                .putString("sectxt", "0A1B2C").commit();
        Robolectric.buildService(HLSService.class).create();
        try (Socket socket = new Socket("127.0.0.1", port)) {
            assertTrue(socket.isConnected());
        }
    }
}

/*
 * An Apache SSL socket factory whose sockets come from its own TLS context with the default
 * managers, not from the keystore given to the parent. Each socket layered over an existing
 * connection is checked with the configured hostname verifier before it is returned.
 */
package com.galtator.android.http;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.apache.http.conn.ssl.SSLSocketFactory;

final class SystemTrustSocketFactory extends SSLSocketFactory {
    /**
     * getInstance runs during field initialisation, before the constructor body; the
     * NoSuchAlgorithmException it can throw is declared by the constructor.
     */
    SSLContext sslContext = SSLContext.getInstance("TLS");

    public SystemTrustSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException,
                    KeyStoreException, UnrecoverableKeyException {
        super(truststore);
        // default trust managers check server certificates against the system store
        sslContext.init(null, null, null);
    }

    @Override
    public final Socket createSocket() throws IOException {
        return sslContext.getSocketFactory().createSocket();
    }

    @Override
    public final Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
        // verify throws an SSLException when the host does not match, so a mismatched host fails
        // before the socket is returned.
        getHostnameVerifier().verify(host, sslSocket);
        return sslSocket;
    }

}

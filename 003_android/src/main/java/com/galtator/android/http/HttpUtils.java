/*
 * Static HTTP helpers built on a MIME table and two header sets that the static block fills once.
 * Text and byte fetches go through HttpURLConnection with the desktop headers. fetchText adds up
 * to three tries on socket timeouts, then decodes with the caller's charset. Status checks and the
 * MIME fallback build a fresh Apache HttpClient through createHttpClient, each with its own pool,
 * the system proxy and 30 s timeouts. The MIME lookup tries the extension table first and goes to
 * the network only for unknown extensions.
 */
package com.galtator.android.http;

import android.net.Proxy;
import android.net.Uri;

import com.galtator.android.utils.LogUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

public final class HttpUtils {
    /**
     * Keys are lowercase extensions without the dot, as getMimeType derives them; the map is
     * public and mutable, so entries added elsewhere are also looked up.
     */
    public static HashMap<String, String> mimeTypes = new HashMap<String, String>();
    /**
     * Header set sent by fetchText and fetchBytes; each entry becomes a request property in
     * fetchBytesWithHeaders.
     */
    private static final HashMap<String, String> desktopHeaders = new HashMap<String, String>();
	/**
	 * Public header set carrying a tablet browser user agent and keep-alive.
	 */
	public static final HashMap<String, String> mobileHeaders = new HashMap<String, String>();
	final static HttpParams httpParams = new BasicHttpParams();
	static {
		mimeTypes.put("txt", "text/plain");
		mimeTypes.put("css", "text/plain");
		mimeTypes.put("htm", "text/html");
		mimeTypes.put("html", "text/html");
		mimeTypes.put("flv", "video/x-flv");
		mimeTypes.put("hlv", "video/x-flv");
		mimeTypes.put("f4v", "video/x-flv");
		mimeTypes.put("3gp", "video/3gpp");
		mimeTypes.put("3gpp", "video/3gpp");
		mimeTypes.put("mpeg", "video/mpeg");
		mimeTypes.put("mpg", "video/mpeg");
		mimeTypes.put("mov", "video/quicktime");
		mimeTypes.put("mp4", "video/mp4");
		mimeTypes.put("wmv", "video/x-ms-wmv");
		mimeTypes.put("avi", "video/x-msvideo");
		mimeTypes.put("mkv", "video/mkv");
		mimeTypes.put("rmvb", "video/rmvb");
		mimeTypes.put("ts", "video/ts");
		mimeTypes.put("mp3", "audio/mp3");
		mimeTypes.put("wav", "audio/wav");
		mimeTypes.put("png", "image/png");
		mimeTypes.put("gif", "image/gif");
		mimeTypes.put("jpg", "image/jpeg");
		mimeTypes.put("jpeg", "image/jpeg");
		desktopHeaders.put("User-Agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1; .NET CLR 2.0.50727)");
		desktopHeaders.put("Connection", "keep-alive");
		mobileHeaders.put(
				"User-Agent",
				"Mozilla/5.0 (iPad; CPU OS 4_3_2 like Mac OS X; en-us) AppleWebKit/533.17.9 (KHTML, like Gecko) Version/5.0.2 Mobile/8H7 Safari/6533.18.5");
		mobileHeaders.put("Connection", "keep-alive");
	}


    /**
     * Sends a HEAD request, so only headers come back, and returns the status code; if anything
     * throws, including a null client from createHttpClient, it logs and returns -1.
     */
    public static final int getHttpStatusCode(String urlString) {
        HttpHead headRequest = new HttpHead(urlString);
        try {
            HttpClient httpClient = createHttpClient();
            org.apache.http.HttpResponse httpResponse = httpClient.execute(headRequest);
            return httpResponse.getStatusLine().getStatusCode();
        } catch (Exception e) {
            LogUtils.e("EEE", "accessUrl '" + urlString + "' error " + e.getMessage());
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * The charset name, for example "UTF-8", decodes the body; an unknown name throws
     * UnsupportedEncodingException, which is an IOException.
     */
    public static final String fetchText(String urlString, String encode) throws IOException {
        return fetchTextWithRetry(urlString, desktopHeaders, encode);
    }

    /**
     * Only SocketTimeoutException leads to another try; other IOExceptions propagate at once. The
     * counter runs 3, 2, 1, so the log shows attempts 1, 2, 3 via maxRetryCount - i + 1, with a
     * 200 ms pause after each timeout. If all three attempts time out, bytes stays null and an
     * empty string is returned instead of an exception.
     */
    private static String fetchTextWithRetry(String urlString, HashMap<String, String> headers, String encode)
                    throws IOException {
        int maxRetryCount = 3;
        byte[] bytes = null;
        for (int i = maxRetryCount; i > 0; i--) {
            try {
                bytes = fetchBytesWithHeaders(urlString, headers);
                break;
            } catch (SocketTimeoutException e) {
                LogUtils.e("HttpUtils", "connect timeout at access '" + urlString + "' " + (maxRetryCount - i + 1)
                                + "," + e.getMessage());
                try {
                    Thread.sleep(200);
                } catch (Exception e1) {

                }
            }
        }
        if (null == bytes) {
            return "";
        }
        return new String(bytes, encode);
    }

    /**
     * Builds a new pool and client on every call, so connections are not shared across calls. It
     * returns null if loading the keystore or setting up TLS throws, and callers have to handle
     * that.
     */
    public static final HttpClient createHttpClient() {
	    BasicHttpParams managerParams = new BasicHttpParams();
	    // The per-route cap of six comes from ConnPerRouteLimit; with twenty in total, three
	    // routes at six each use 18 slots, which leaves two for a fourth.
	    ConnManagerParams.setMaxConnectionsPerRoute(managerParams, new ConnPerRouteLimit());
	    ConnManagerParams.setMaxTotalConnections(managerParams, 20);
	    DefaultHttpClient defaultHttpClient = null;
	    try {
		    KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
		    // Loading with a null stream and password gives an empty store that only satisfies the
		    // parent constructor, since SystemTrustSocketFactory makes its sockets from its own
		    // TLS context.
		    trustStore.load(null, null);
		    SystemTrustSocketFactory sslSocketFactory = new SystemTrustSocketFactory(trustStore);
		    // Browser-compatible matching, which SystemTrustSocketFactory applies after it layers
		    // TLS over a socket.
		    sslSocketFactory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
		    SchemeRegistry registry = new SchemeRegistry();
		    registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		    registry.register(new Scheme("https", sslSocketFactory, 443));
		    // Passing this pool to the client ties it to the idle reaper from its first connection
		    // request.
		    ClientConnectionManager connectionManager = new ConnectionPoolManager(managerParams, registry);

		    HttpParams clientHttpParams = new BasicHttpParams();
		    // A proxy is set only when the platform reports both a host and a port; otherwise
		    // connections go direct.
		    String proxyHost = Proxy.getDefaultHost();
		    int proxyPort = Proxy.getDefaultPort();
		    if (proxyHost != null && proxyPort != -1) {
			    clientHttpParams.setParameter(ConnRoutePNames.DEFAULT_PROXY, new HttpHost(proxyHost, proxyPort));
		    }
		    // 30 s to connect and 30 s between reads, longer than the 10 s and 15 s used in
		    // fetchBytesWithHeaders.
		    HttpConnectionParams.setConnectionTimeout(clientHttpParams, 30000);
		    HttpConnectionParams.setSoTimeout(clientHttpParams, 30000);
		    HttpProtocolParams.setVersion(clientHttpParams, HttpVersion.HTTP_1_1);
		    HttpProtocolParams.setContentCharset(clientHttpParams, HTTP.UTF_8);
		    defaultHttpClient = new DefaultHttpClient(connectionManager, clientHttpParams);
	    } catch (KeyStoreException e) {
		    e.printStackTrace();
	    } catch (NoSuchAlgorithmException e) {
		    e.printStackTrace();
	    } catch (CertificateException e) {
		    e.printStackTrace();
	    } catch (IOException e) {
		    e.printStackTrace();
	    } catch (KeyManagementException e) {
		    e.printStackTrace();
	    } catch (UnrecoverableKeyException e) {
		    e.printStackTrace();
	    }
        return defaultHttpClient;
    }

    /**
     * Sends the caller's headers, reads the whole body into memory and returns it. The connection
     * is disconnected in finally whether or not the read succeeds.
     */
    private static byte[] fetchBytesWithHeaders(String urlString, HashMap<String, String> headers) throws IOException {
        URL url = new URL(urlString);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        if (null != headers) {
            for (String headerName : headers.keySet()) {
                conn.setRequestProperty(headerName, headers.get(headerName));
            }
        }
        // Set after the caller's headers so it overrides any Accept-Encoding they carry, which
        // keeps the body uncompressed because nothing here decodes it.
        conn.setRequestProperty("Accept-Encoding", "identity");
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(15000);
        conn.connect();
        BufferedInputStream ips = null;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            // getInputStream throws an IOException for error statuses such as 404, and that
            // reaches the caller after the finally block has cleaned up.
            ips = new BufferedInputStream(conn.getInputStream(), 8 * 1024);
            byte[] tmpBuf = new byte[4 * 1024];
            int readSize = 0;
            // read returns -1 only at end of stream; each pass copies just readSize bytes, so a
            // short final read of 1000 bytes adds exactly 1000.
            while ((readSize = ips.read(tmpBuf)) != -1) {
                bos.write(tmpBuf, 0, readSize);
            }
            return bos.toByteArray();
        } finally {
            if (null != ips) {
                try {
                    ips.close();
                } catch (Exception e) {
                }
            }
            conn.disconnect();
            try {
                bos.close();
            } catch (Exception e) {
            }
        }
    }

    public static String getMimeType(String uri) {
        String path = Uri.parse(uri).getPath().toLowerCase();
        int idx = path.lastIndexOf(".");
        if (idx != -1) {
            path = path.substring(idx + 1);
        }
        String mime = mimeTypes.get(path);
        if (mime == null) {
            HttpGet getRequest = new HttpGet(uri);
            HttpEntity entity = null;
            try {
                HttpResponse response = createHttpClient().execute(getRequest);
                entity = response.getEntity();
                // Any failure here, including a response without a Content-Type header, lands in
                // the catch, which returns an empty string.
                String contentType = response.getFirstHeader("Content-Type").getValue();
                mime = contentType;
                if (contentType != null) {
                    // Keeps only the media type, so "text/html; charset=UTF-8" becomes
                    // "text/html".
                    int endIdx = contentType.indexOf(";");
                    if (endIdx != -1)
                        mime = contentType.substring(0, endIdx);
                }
            } catch (Exception e) {
                e.printStackTrace();
                mime = "";
            } finally {
                if (entity != null) {
                    try {
                        // Consuming the entity discards the body and releases the connection back
                        // to this client's pool.
                        entity.consumeContent();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return mime;
    }

    /**
     * Runs the same fetch as fetchText without retries or decoding, so a timeout propagates to the
     * caller.
     */
    public final static byte[] fetchBytes(String urlString) throws IOException {
        return fetchBytesWithHeaders(urlString, desktopHeaders);
    }
}

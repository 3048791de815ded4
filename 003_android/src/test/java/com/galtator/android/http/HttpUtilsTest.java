/*
 * Serves one JSON body from a JDK HttpServer on a free localhost port and checks that HttpUtils
 * reads the body back intact and reports status codes. The body holds non-ASCII characters, so
 * decoding with the wrong charset would change the text.
 */
package com.galtator.android.http;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** HttpUtils against a local server: text in the given charset, and HEAD status codes. */
@RunWith(RobolectricTestRunner.class)
public class HttpUtilsTest {

    private HttpServer server;
    private String base;

    @Before
    public void serve() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/epg", exchange -> {
            // Encoded as UTF-8 and fetched as UTF-8, so the round trip must match exactly.
            byte[] body = "{\"epg\":\"新闻联播\"}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void fetchTextAndStatusCodes() throws Exception {
        assertEquals("{\"epg\":\"新闻联播\"}", HttpUtils.fetchText(base + "/epg", "UTF-8"));
        assertEquals(200, HttpUtils.getHttpStatusCode(base + "/epg"));
        // A path with no context gets the JDK server's 404, and getHttpStatusCode must return it
        // as a number.
        assertEquals(404, HttpUtils.getHttpStatusCode(base + "/none"));
    }
}

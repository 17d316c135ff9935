/*
 * Every request enters a single root context, where its path is looked up in handlers. The handler
 * runs only if it was registered under the current Robolectric application object. Otherwise
 * forward relays the request to the Backend server and copies the reply back. reply and body read
 * the request to its end before answering, and closedPort gives tests an address where connecting
 * fails.
 */
package com.syravia.andbase;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import backend.Backend;

import org.robolectric.RuntimeEnvironment;

/**
 * Test helper: one loopback HTTP server per class loader, with handlers by path for one test;
 * other paths go on to the stand-in server (stubs/backend). start() points the app at it through
 * the touchread.server property, so call it before ApiClient is first used: ApiClient reads its
 * address once per class loader, which the tests share.
 */
public final class LocalServer {
    /**
     * Created on the first start and kept for every later test in the class loader.
     */
    private static HttpServer server;
    private static Backend backend;
    /** Path → {handler, the application of the test that set it}. */
    private static final Map<String, Object[]> handlers = new ConcurrentHashMap<>();

    public static synchronized String start() throws IOException {
        if (server == null) {
            // Port 0 lets the system pick a free port, both for Backend and for the server below.
            backend = Backend.start(0);
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", ex -> {
                Object[] h = handlers.get(ex.getRequestURI().getPath());
                // The identity check means that a handler left by an earlier test, whose
                // application differs, no longer answers; its path falls through to the Backend.
                if (h == null || h[1] != RuntimeEnvironment.getApplication()) forward(ex);
                else ((HttpHandler) h[0]).handle(ex);
            });
            // Four threads let several requests run at once, so one slow handler does not hold up
            // the others, e.g. parallel downloads.
            server.setExecutor(Executors.newFixedThreadPool(4));
            server.start();
        }
        String url = "http://127.0.0.1:" + server.getAddress().getPort();
        // The property is set on every call with the same address, so any test can call start
        // first.
        System.setProperty("touchread.server", url);
        return url;
    }

    public static Backend backend() throws IOException {
        start();
        return backend;
    }

    public static void forward(HttpExchange ex) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(backend.url().replaceAll("/$", "")
                + ex.getRequestURI().getRawPath() + (ex.getRequestURI().getRawQuery() == null ? ""
                : "?" + ex.getRequestURI().getRawQuery())).openConnection();
        c.setRequestMethod(ex.getRequestMethod());
        // Only the method, the Content-Type and the body are relayed; other request headers are
        // not.
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null) c.setRequestProperty("Content-Type", type);
        byte[] in = rawBody(ex);
        // A body is written when there is one or when the method is POST, so an empty POST still
        // sends a zero-length body.
        if (in.length > 0 || "POST".equals(ex.getRequestMethod())) {
            c.setDoOutput(true);
            c.getOutputStream().write(in);
        }
        // For status 400 and above, getInputStream throws, so the error stream is read instead; it
        // may be null, which the loop below allows.
        InputStream stream = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; stream != null && (n = stream.read(buf)) != -1; ) out.write(buf, 0, n);
        if (c.getContentType() != null) ex.getResponseHeaders().set("Content-Type", c.getContentType());
        byte[] bytes = out.toByteArray();
        // HttpServer takes -1 as "no body" and 0 as a chunked body of unknown length, so an empty
        // reply must use -1.
        ex.sendResponseHeaders(c.getResponseCode(), bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(bytes);
        }
    }

    /** Answers the path with the handler for the rest of the calling test only. */
    public static void handle(String path, HttpHandler handler) {
        // The current application is stored with the handler so that the handler answers only
        // during the test that set it.
        handlers.put(path, new Object[]{handler, RuntimeEnvironment.getApplication()});
    }

    public static String body(HttpExchange ex) throws IOException {
        return new String(rawBody(ex), StandardCharsets.UTF_8);
    }

    /**
     * Reads the request body to its end in 8 KB chunks.
     */
    private static byte[] rawBody(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    public static void reply(HttpExchange ex, int code, String body) throws IOException {
        reply(ex, code, body.getBytes(StandardCharsets.UTF_8));
    }

    public static void reply(HttpExchange ex, int code, byte[] bytes) throws IOException {
        // The request body is read before the reply, so the client has finished sending before the
        // headers go out.
        body(ex);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A loopback port nothing listens on. */
    public static int closedPort() throws IOException {
        // Binding to port 0 takes a free port; the socket closes when the try block ends, leaving
        // nothing listening on that port.
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return s.getLocalPort();
        }
    }
}

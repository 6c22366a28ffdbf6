/*
 * Stand-in for the weather service, the banner news feed and the gateway's file server (outside
 * servers that can't be reached here): one small HTTP server on loopback serving the files kept in
 * stubs/www. /data/?areaid=A&type=T answers weather/A_T.json when the request is signed as the
 * weather service asks (see signed); any other path answers the file at that path. "{host}" in a
 * JSON file becomes this server's host:port, and JSON is gzipped for clients that accept it. Every
 * answer carries its Content-Length, unless the query is "chunked"; a missing file is a 404.
 */
package com.pririren.hsmart.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

public class StubServer {
    private final File root;
    private HttpServer server;

    public StubServer(File root) {
        this.root = root;
    }

    /** Starts on a free loopback port and gives the base URL, e.g. http://127.0.0.1:40123. */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return "http://" + host();
    }

    public void stop() {
        server.stop(0);
    }

    private String host() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        File file;
        if (path.equals("/data/")) {
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            file = new File(root, signed(query) ? "weather/" + query.get("areaid") + "_" + query.get("type") + ".json" : "");
        } else {
            file = new File(root, path);
        }
        if (!file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = Files.readAllBytes(file.toPath());
        if (file.getName().endsWith(".json")) {
            body = new String(body, StandardCharsets.UTF_8).replace("{host}", host()).getBytes(StandardCharsets.UTF_8);
            String accept = exchange.getRequestHeaders().getFirst("Accept-Encoding");
            if (accept != null && accept.contains("gzip")) {
                ByteArrayOutputStream zipped = new ByteArrayOutputStream();
                try (GZIPOutputStream gz = new GZIPOutputStream(zipped)) {
                    gz.write(body);
                }
                body = zipped.toByteArray();
                exchange.getResponseHeaders().set("Content-Encoding", "gzip");
            }
        }
        boolean chunked = "chunked".equals(exchange.getRequestURI().getRawQuery());
        exchange.sendResponseHeaders(200, body.length == 0 ? -1 : chunked ? 0 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The weather service's checks: dated within ten minutes of now, keyed with a Base64 HMAC-SHA1. */
    private static boolean signed(Map<String, String> query) {
        try {
            long age = System.currentTimeMillis() - new SimpleDateFormat("yyyyMMddHHmm").parse(query.get("date")).getTime();
            return Math.abs(age) < 10 * 60 * 1000 && Base64.getDecoder().decode(query.get("key")).length == 20;
        } catch (Exception e) {
            return false;
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return map;
    }
}

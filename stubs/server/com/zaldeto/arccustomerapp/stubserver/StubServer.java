/*
 * Stands in for the fitness-center backend API that the app's Retrofit interfaces call
 * (base URL <arc.server>/api/v1/). Every endpoint is a POST of a form; the reply is HTTP 200 with
 * {"status":"success","message":…,"data":…} or {"status":"error","message":…}.
 * State lives in memory (Store), loaded from stubs/server/seed.json at start.
 * Uploaded pictures are served back under GET /media/<name>; the terms page is GET /terms-conditions/.
 */
package com.zaldeto.arccustomerapp.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class StubServer {

    /** One endpoint: returns the "data" payload (or a Reply with its own message); throws Refusal to refuse. */
    interface Handler { Object handle(Req r); }

    /** A refusal: sent as {"status":"error","message":…}. */
    static final class Refusal extends RuntimeException {
        Refusal(String message) { super(message); }
    }

    /** A payload with its own success message. */
    record Reply(String message, Object data) {}

    /** The parsed form of one request; a missing field reads as "". */
    static final class Req {
        final Map<String, String> f = new HashMap<>();
        String host = "localhost";

        String s(String k) { String v = f.get(k); return v == null ? "" : v.trim(); }
        boolean has(String k) { return f.containsKey(k); }
        String need(String k) { if (s(k).isEmpty()) throw new Refusal(k + " is required"); return s(k); }
        int page() { try { return Math.max(1, Integer.parseInt(s("PageNo"))); } catch (NumberFormatException e) { return 1; } }
        String base() { return "http://" + host + "/"; }
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final String API = "api/v1/";

    private final HttpServer http;
    private final Map<String, Handler> routes = new HashMap<>();
    Store db;

    private StubServer(int port) throws IOException {
        reset();
        http = HttpServer.create(new InetSocketAddress(port), 0);
        http.createContext("/", this::serve);
    }

    /** Starts a server with fresh state from seed.json; port 0 picks a free port. */
    public static StubServer start(int port) {
        try {
            StubServer s = new StubServer(port);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Drops every change: the state is loaded again from seed.json. */
    public synchronized void reset() {
        try {
            db = Store.load();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        routes.clear();
        AccountHandlers.register(this);
        CommunityHandlers.register(this);
        HomeHandlers.register(this);
        FitnessCenterHandlers.register(this);
        WorkoutHandlers.register(this);
    }

    public int port() { return http.getAddress().getPort(); }

    public String baseUrl() { return "http://localhost:" + port() + "/"; }

    public void stop() { http.stop(0); }

    /** Runs the server on port args[0] (default 8080) until the process is stopped. */
    public static void main(String[] args) throws InterruptedException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in API server on " + s.baseUrl() + API + " (" + s.routes.size() + " endpoints)");
        Thread.currentThread().join();
    }

    void on(String path, Handler h) { routes.put(path, h); }

    private void serve(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            if (path.startsWith("media/")) {
                byte[] img;
                synchronized (this) { img = db.media.get(path.substring(6)); }
                send(ex, img == null ? 404 : 200, "image/" + (path.endsWith(".png") ? "png" : "jpeg"), img == null ? new byte[0] : img);
                return;
            }
            if (path.equals("terms-conditions")) {
                JsonObject g;
                synchronized (this) { g = db.gym(); }
                String page = "<html><body><h1>Terms and Privacy Policy</h1><p>" + g.get("TermsAndPrivacy").getAsString() + "</p></body></html>";
                send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (path.startsWith(API)) path = path.substring(API.length());
            Req r = new Req();
            String host = ex.getRequestHeaders().getFirst("Host");
            if (host != null) r.host = host;
            parseForm(ex.getRequestURI().getRawQuery(), r.f);
            parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), r.f);
            Handler h;
            synchronized (this) { h = routes.get(path); }
            JsonObject out = new JsonObject();
            int code = 200;
            if (h == null) {
                code = 404;
                out.addProperty("status", "error");
                out.addProperty("message", "Unknown endpoint: " + path);
            } else {
                try {
                    Object res;
                    synchronized (this) { res = h.handle(r); }
                    Reply reply = res instanceof Reply ? (Reply) res : new Reply("OK", res);
                    out.addProperty("status", "success");
                    out.addProperty("message", reply.message());
                    out.add("data", GSON.toJsonTree(reply.data() == null ? new JsonObject() : reply.data()));
                } catch (Refusal e) {
                    out.addProperty("status", "error");
                    out.addProperty("message", e.getMessage());
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    code = 500;
                    out.addProperty("status", "error");
                    out.addProperty("message", "Stand-in server failure: " + e);
                }
            }
            send(ex, code, "application/json; charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) try (OutputStream os = ex.getResponseBody()) { os.write(body); }
    }

    /** Parses a&b=c form text, whatever Content-Type the request declared. */
    static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }
}

package com.zennenix.stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the campaign/ad backend that the SDKs post to (an ad service, not rebuilt here).
 * A small HTTP server on 127.0.0.1 that accepts each endpoint the SDK 2.0 code posts to under
 * {@code /web/} (form field {@code data}) and each one SDK 4.1 posts to under {@code /sdk4/} (JSON), records
 * every request, and answers from {@code stubs/backend.json} and {@code stubs/backend-4.json}. It also
 * serves the images named there under {@code /images/}.
 */
public final class BackendStub {

    /** One request as the SDK sent it: the endpoint's file name and its {@code data} field (or body). */
    public static final class Recorded {
        public final String endpoint;
        public final String data;

        Recorded(String endpoint, String data) {
            this.endpoint = endpoint;
            this.data = data;
        }

        @Override
        public String toString() {
            return endpoint + " " + data;
        }
    }

    private final HttpServer server;
    private final JsonObject backend;
    private final JsonObject backend4;
    private final String baseUrl;
    private final List<Recorded> recorded = new ArrayList<>();
    private final Map<String, String> nextReplies = new HashMap<>();
    private boolean echo;
    private int transactions;

    public BackendStub(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        backend = load("/stubs/backend.json");
        backend4 = load("/stubs/backend-4.json");
        server.createContext("/web/", this::answer);
        server.createContext("/sdk4/", this::answer4);
        server.createContext("/images/", this::image);
    }

    /** Starts the stand-in on the port the build names (stub.port), or on the given one. */
    public static BackendStub start(int port) throws IOException {
        BackendStub stub = new BackendStub(port);
        stub.server.start();
        return stub;
    }

    public static BackendStub startOnConfiguredPort() throws IOException {
        return start(Integer.parseInt(System.getProperty("stub.port", "18480")));
    }

    public void stop() {
        server.stop(0);
    }

    /** Prints each request as it arrives. */
    public BackendStub echo() {
        echo = true;
        return this;
    }

    /** Forgets the requests recorded so far, and stops printing them. */
    public synchronized void reset() {
        recorded.clear();
        nextReplies.clear();
        echo = false;
    }

    /** Answers the next request to {@code endpoint} with {@code reply} in place of the data file's (a test's own call). */
    public synchronized BackendStub answerNext(String endpoint, String reply) {
        nextReplies.put(endpoint, reply);
        return this;
    }

    public synchronized List<Recorded> requests() {
        return new ArrayList<>(recorded);
    }

    public synchronized List<String> requests(String endpoint) {
        List<String> data = new ArrayList<>();
        for (Recorded r : recorded) {
            if (r.endpoint.equals(endpoint)) data.add(r.data);
        }
        return data;
    }

    /** Waits until {@code count} requests reached {@code endpoint}; returns their data. */
    public List<String> await(String endpoint, int count, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        synchronized (this) {
            while (requests(endpoint).size() < count && System.currentTimeMillis() < end) {
                wait(Math.max(1, end - System.currentTimeMillis()));
            }
            return requests(endpoint);
        }
    }

    private void answer(HttpExchange exchange) throws IOException {
        String endpoint = exchange.getRequestURI().getPath().substring("/web/".length());
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        String data = body.startsWith("data=") ? URLDecoder.decode(body.substring(5), "UTF-8") : body;
        String next;
        synchronized (this) {
            next = nextReplies.remove(endpoint);
            recorded.add(new Recorded(endpoint, data));
            notifyAll();
        }
        if (echo) System.out.println("[backend stub] " + endpoint + " " + data);
        String reply = next;
        if (reply == null) switch (endpoint) {
            case "initClient.do": reply = initReply(data); break;
            case "eventClient.do": reply = eventReply(data); break;
            case "notifyTemplate.do": reply = notifyTemplateReply(data); break;
            default: reply = "{\"result\":\"true\"}";
        }
        send(exchange, 200, "application/json", reply.getBytes(StandardCharsets.UTF_8));
    }

    private JsonObject load(String resource) throws IOException {
        try (InputStream in = BackendStub.class.getResourceAsStream(resource)) {
            String json = new String(readAll(in), StandardCharsets.UTF_8).replace("{base}", baseUrl);
            return JsonParser.parseString(json).getAsJsonObject();
        }
    }

    /**
     * SDK 4.1: the init reply for a known app key, an event reply with the notification of the first
     * device (major:minor) the data file has one for, the geofence list on a geofence event, and a
     * plain success for everything else (interactions, campaign reports, references).
     */
    private void answer4(HttpExchange exchange) throws IOException {
        String endpoint = exchange.getRequestURI().getPath().substring("/sdk4/".length());
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        synchronized (this) {
            recorded.add(new Recorded(endpoint, body));
            notifyAll();
        }
        if (echo) System.out.println("[backend stub] " + endpoint + " " + body);
        JsonObject reply = backend4.getAsJsonObject("ok").deepCopy();
        if (endpoint.equals("initClient.do")) {
            boolean known = false;
            for (JsonElement key : backend4.getAsJsonArray("appKeys")) known |= key.getAsString().equals(field(body, "appKey"));
            reply = known ? backend4.getAsJsonObject("init") : backend4.getAsJsonObject("unknownAppKey");
        } else if (endpoint.equals("geofenceEvent")) {
            reply.add("geofenceList", backend4.getAsJsonArray("geofenceList"));
        }
        JsonObject byDevice = backend4.getAsJsonObject("notificationsByDevice");
        JsonElement devices = JsonParser.parseString(body.isEmpty() ? "{}" : body).getAsJsonObject().get("devices");
        if (devices != null && devices.isJsonArray()) {
            for (JsonElement device : devices.getAsJsonArray()) {
                JsonElement majorMinor = device.getAsJsonObject().get("majorMinor");
                if (majorMinor != null && byDevice.has(majorMinor.getAsString())) {
                    reply.add("notification", byDevice.get(majorMinor.getAsString()));
                    break;
                }
            }
        }
        send(exchange, 200, "application/json", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The init reply of the data file for a known app key, {"result":"false"} for any other. */
    private String initReply(String data) {
        String appKey = field(data, "appKey");
        for (JsonElement known : backend.getAsJsonArray("appKeys")) {
            if (known.getAsString().equals(appKey)) return backend.get("init").toString();
        }
        return "{\"result\":\"false\"}";
    }

    /** The templates of each device in the request (by major:minor), each marked with its device. */
    private String eventReply(String data) {
        JsonArray templates = new JsonArray();
        JsonObject byDevice = backend.getAsJsonObject("templatesByDevice");
        for (JsonElement device : JsonParser.parseString(data).getAsJsonObject().getAsJsonArray("devices")) {
            String majorMinor = device.getAsJsonObject().get("majorMinor").getAsString();
            if (!byDevice.has(majorMinor)) continue;
            for (JsonElement template : byDevice.getAsJsonArray(majorMinor)) {
                JsonObject copy = JsonParser.parseString(template.toString().replace("{base}", baseUrl)).getAsJsonObject();
                copy.addProperty("device", majorMinor);
                templates.add(copy);
            }
        }
        return templates.toString();
    }

    /** A new transaction id for the notified guids, each with a show count of one. */
    private synchronized String notifyTemplateReply(String data) {
        JsonArray entries = new JsonArray();
        for (JsonElement guidDevice : JsonParser.parseString(data).getAsJsonObject().getAsJsonArray("guidDeviceList")) {
            JsonObject entry = new JsonObject();
            entry.addProperty("a", guidDevice.getAsJsonObject().get("guid").getAsString());
            entry.addProperty("b", 1);
            entries.add(entry);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("a", "tid-" + (++transactions));
        reply.add("b", entries);
        return new Gson().toJson(reply);
    }

    private void image(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/images/".length());
        try (InputStream in = BackendStub.class.getResourceAsStream("/stubs/" + name)) {
            if (in == null) send(exchange, 404, "text/plain", new byte[0]);
            else send(exchange, 200, "image/png", readAll(in));
        }
    }

    private static String field(String json, String name) {
        try {
            JsonElement value = JsonParser.parseString(json).getAsJsonObject().get(name);
            return value == null || value.isJsonNull() ? null : value.getAsString();
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        BackendStub stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 18480).echo();
        System.out.println("backend stub on " + stub.baseUrl);
    }
}

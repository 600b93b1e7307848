package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Plain stand-in for the app's server: in-memory state seeded from data.json, answers in the
 * BaseData envelope {code, data, local, message}. Endpoints live in a map "METHOD path" -> route;
 * each area adds its own in a register(StubServer) method (see UserRoutes, SiteRoutes).
 */
public class StubServer {
    /** One endpoint: gets the call, returns the envelope's data or throws Fail. */
    public interface Handler {
        Object handle(Call call) throws Exception;
    }

    /** A failed call: answered as {code, message}. */
    public static class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        public Fail(int code, String message) {
            super(message);
            this.code = code;
        }

        public Fail(String message) {
            this(0, message);
        }
    }

    /** A stored file, served as is (outside the envelope) by GET on its path. */
    public static final class Raw {
        final byte[] bytes;
        final String type;

        public Raw(byte[] bytes, String type) {
            this.bytes = bytes;
            this.type = type;
        }
    }

    private static final class Route {
        final boolean session;
        final Handler handler;

        Route(boolean session, Handler handler) {
            this.session = session;
            this.handler = handler;
        }
    }

    /** Plain Gson for beans: null members are left out. */
    public static final Gson GSON = new Gson();
    private static final Gson ENVELOPE = new GsonBuilder().serializeNulls().create();
    static final SecureRandom RANDOM = new SecureRandom();

    public final State state;
    private final Map<String, Route> routes = new HashMap<>();
    private final HttpServer server;

    public StubServer(int port) throws IOException {
        this(port, Paths.get(System.getProperty("stub.data", "stubs/server/data.json")));
    }

    public StubServer(int port, Path data) throws IOException {
        state = GSON.fromJson(Files.readString(data), State.class);
        state.init();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        new UserRoutes(this).register();
        new SiteRoutes(this).register();
        PayRoutes pay = new PayRoutes(this);
        pay.register();
        new OrderRoutes(this, data, pay).register();
        pay.hardware = new HardwareRoutes(this, data.resolveSibling("hardware.json"), pay);
        pay.hardware.register();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        StubServer stub = new StubServer(port);
        stub.start();
        System.out.println("stub server on http://127.0.0.1:" + stub.port() + "/");
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The bound port (useful when started on port 0). */
    public int port() {
        return server.getAddress().getPort();
    }

    // ---- routes ----

    /** An endpoint open to anyone. */
    public void open(String method, String path, Handler handler) {
        routes.put(method + " " + path, new Route(false, handler));
    }

    /** An endpoint that needs a session (AUTH_TOKEN): 406 without it, 407 when unknown. */
    public void session(String method, String path, Handler handler) {
        routes.put(method + " " + path, new Route(true, handler));
    }

    // ---- test hooks (never reachable over HTTP) ----

    /** The last text-message code made for that mobile ("+86|13800000000"), or null. */
    public synchronized String lastCode(String mobile) {
        State.SmsCode code = state.codes.get(mobile);
        return code == null ? null : code.code;
    }

    /** Adds money to that account's wallet. */
    public synchronized void creditWallet(String mobile, double amount) {
        State.Account account = state.accounts.get(mobile);
        if (account == null) {
            throw new IllegalArgumentException("no account " + mobile);
        }
        account.walletMoney += amount;
    }

    // ---- dispatch ----

    private void serve(HttpExchange exchange) throws IOException {
        try (exchange) {
            String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
            Object reply;
            synchronized (this) {
                reply = answer(exchange, path);
            }
            byte[] bytes;
            String type;
            int status = 200;
            if (reply instanceof Raw) {
                bytes = ((Raw) reply).bytes;
                type = ((Raw) reply).type;
            } else {
                bytes = ENVELOPE.toJson((JsonElement) reply).getBytes(StandardCharsets.UTF_8);
                type = "application/json; charset=utf-8";
                if (reply == NOT_FOUND) {
                    status = 404;
                }
            }
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    private static final JsonObject NOT_FOUND = envelope(404, null, "Not found");

    private Object answer(HttpExchange exchange, String path) throws IOException {
        String method = exchange.getRequestMethod();
        Route route = routes.get(method + " " + path);
        if (route == null) {
            Raw file = state.files.get(path);
            if (file != null && method.equals("GET")) {
                return file;
            }
            System.out.println("stub: no endpoint " + method + " /" + path);
            return NOT_FOUND;
        }
        Call call = new Call(exchange, path);
        try {
            if (route.session) {
                String token = call.header("AUTH_TOKEN");
                if (token == null || token.isBlank()) {
                    return envelope(406, null, "Please log in");
                }
                call.account = state.accountOf(token);
                if (call.account == null) {
                    return envelope(407, null, "Your session has expired, please log in again");
                }
            }
            Object data = route.handler.handle(call);
            return envelope(1, data, "Success");
        } catch (Fail fail) {
            return envelope(fail.code, null, fail.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            return envelope(500, null, "Server error: " + e);
        }
    }

    private static JsonObject envelope(int code, Object data, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        body.add("data", data == null ? JsonNull.INSTANCE : GSON.toJsonTree(data));
        body.add("local", JsonNull.INSTANCE);
        body.addProperty("message", message);
        return body;
    }

    /** An ordered map for a bean: key, value, key, value... Null values are left out. */
    public static Map<String, Object> bean(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            if (pairs[i + 1] != null) {
                map.put((String) pairs[i], pairs[i + 1]);
            }
        }
        return map;
    }

    /** A number sent as text; not a number -> Fail. */
    public static double number(String text, String name) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            throw new Fail("Bad parameter " + name);
        }
    }

    /** One request. */
    public static final class Call {
        public final HttpExchange exchange;
        public final String path;
        public final byte[] body;
        public State.Account account;
        private final Map<String, String> query = new HashMap<>();
        private JsonObject json;

        Call(HttpExchange exchange, String path) throws IOException {
            this.exchange = exchange;
            this.path = path;
            this.body = exchange.getRequestBody().readAllBytes();
            String raw = exchange.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String pair : raw.split("&")) {
                    int eq = pair.indexOf('=');
                    String key = eq < 0 ? pair : pair.substring(0, eq);
                    String value = eq < 0 ? "" : pair.substring(eq + 1);
                    query.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
                            URLDecoder.decode(value, StandardCharsets.UTF_8));
                }
            }
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        /** A query parameter; missing or blank -> Fail. */
        public String query(String name) {
            String value = query.get(name);
            if (value == null || value.isBlank()) {
                throw new Fail("Missing parameter " + name);
            }
            return value;
        }

        /** The JSON body as an object (empty when there is none). */
        public JsonObject json() {
            if (json == null) {
                String text = new String(body, StandardCharsets.UTF_8).trim();
                JsonElement parsed = text.isEmpty() ? null : GSON.fromJson(text, JsonElement.class);
                json = parsed != null && parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
            }
            return json;
        }

        /** A string member of the JSON body, or null when missing, null or blank. */
        public String str(String name) {
            JsonElement value = json().get(name);
            if (value == null || value.isJsonNull()) {
                return null;
            }
            String text = value.getAsString().trim();
            return text.isEmpty() ? null : text;
        }

        /** A string member of the JSON body; missing -> Fail. */
        public String need(String name) {
            String value = str(name);
            if (value == null) {
                throw new Fail("Missing parameter " + name);
            }
            return value;
        }

        /** The parts of a multipart/form-data body: name -> bytes. */
        public Map<String, byte[]> parts() {
            String type = header("Content-Type");
            int at = type == null ? -1 : type.indexOf("boundary=");
            if (at < 0) {
                throw new Fail("Expected a multipart body");
            }
            String boundary = type.substring(at + 9).split(";")[0].replace("\"", "").trim();
            return Multipart.parse(body, boundary);
        }
    }
}

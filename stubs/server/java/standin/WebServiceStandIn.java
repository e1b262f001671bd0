/*
 * Stand-in for the app's web service, used by the tests and the start command.
 *
 * Serves http on 127.0.0.1:80 and https on 127.0.0.1:443 (PKCS12 keystore from the system property
 * "standin.keystore", password "changeit"). Every call is a form POST to a path ending in index.php;
 * the "tag" field picks the operation and the reply is a JSON object whose "success" is "1" or "0".
 * Match data comes from stubs/server/seed.txt; users and picks live in memory.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class WebServiceStandIn {

    /** Set while a stand-in runs, so a copy of this class in another class loader does not start twice. */
    private static final String RUNNING = "standin.running";
    private static final char[] KEYSTORE_PASSWORD = "changeit".toCharArray();
    private static WebServiceStandIn instance;

    private final SeedData seed;
    private final Map<String, SeedData.User> usersByEmail = new LinkedHashMap<>();
    private final Set<SeedData.Pick> picks = new LinkedHashSet<>();
    private final SecureRandom random = new SecureRandom();
    private int lastUserId;
    private HttpServer http;
    private HttpsServer https;
    private ExecutorService workers;

    private WebServiceStandIn(SeedData seed) {
        this.seed = seed;
        for (SeedData.User u : seed.users) {
            usersByEmail.put(u.email(), u);
            lastUserId = Math.max(lastUserId, Integer.parseInt(u.id()));
        }
        picks.addAll(seed.picks);
    }

    /** Starts the servers; does nothing when a stand-in already runs in this JVM. */
    public static synchronized void start() throws Exception {
        if (instance != null || "true".equals(System.getProperty(RUNNING))) return;
        WebServiceStandIn server = new WebServiceStandIn(
                new SeedData(Path.of("stubs/server/seed.txt")));
        try {
            server.listen();
        } catch (Exception e) {
            server.close();
            throw e;
        }
        instance = server;
        System.setProperty(RUNNING, "true");
    }

    /** Stops the servers this class started; does nothing when none run. */
    public static synchronized void stop() {
        if (instance == null) return;
        instance.close();
        instance = null;
        System.clearProperty(RUNNING);
    }

    private void listen() throws Exception {
        workers = Executors.newCachedThreadPool(task -> {
            Thread t = new Thread(task, "stand-in worker");
            t.setDaemon(true);
            return t;
        });
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        http.createContext("/", this::handle);
        http.setExecutor(workers);
        http.start();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Path.of(System.getProperty("standin.keystore")))) {
            keys.load(in, KEYSTORE_PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, KEYSTORE_PASSWORD);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        https.createContext("/", this::handle);
        https.setExecutor(workers);
        https.start();
    }

    private void close() {
        if (http != null) http.stop(0);
        if (https != null) https.stop(0);
        if (workers != null) workers.shutdownNow();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (!path.endsWith("index.php")) {
                reply(exchange, 404, "text/plain", "not found");
            } else if (!exchange.getRequestMethod().equals("POST")) {
                reply(exchange, 405, "text/plain", "POST only");
            } else {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                reply(exchange, 200, "application/json", json(answer(parseForm(body))));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply(exchange, 500, "text/plain", String.valueOf(e));
        } finally {
            exchange.close();
        }
    }

    /** Content type without a charset parameter, as the app's HTTP library expects it. */
    private static void reply(HttpExchange exchange, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return form;
    }

    private Map<String, Object> answer(Map<String, String> form) {
        String tag = form.getOrDefault("tag", "");
        switch (tag) {
            case "quiniela": {
                String since = form.getOrDefault("timestamp", "");
                List<Object> rows = new ArrayList<>();
                for (SeedData.QuinielaRow q : seed.quinielas) {
                    if (since.isEmpty() || seed.dateUpdated.compareTo(since) > 0) rows.add(seed.quinielaRow(q));
                }
                return success("quiniela", rows);
            }
            case "league": {
                String since = form.getOrDefault("timestamp", "");
                List<Object> rows = new ArrayList<>();
                for (SeedData.Match m : seed.matches.values()) {
                    if (since.isEmpty() || seed.dateUpdated.compareTo(since) > 0) rows.add(seed.leagueRow(m));
                }
                return success("league", rows);
            }
            case "event":
            case "local_event":
                return success("events", seed.eventRows(form.getOrDefault("matchid", "")));
            case "position":
                return success("position", seed.positionRows());
            case "login":
                return login(form.get("email"), form.get("password"));
            case "register":
                return register(form.get("email"), form.get("password"));
            case "password":
                return resetPassword(form.get("email"));
            case "prediction":
                return predict(form);
            case "play":
                return play(form.getOrDefault("userid", ""));
            default:
                return result("0");
        }
    }

    private synchronized Map<String, Object> login(String email, String password) {
        SeedData.User user = email == null ? null : usersByEmail.get(email);
        if (user == null || !user.password().equals(password)) return result("0");
        Map<String, Object> reply = result("1");
        reply.put("user", userJson(user));
        return reply;
    }

    private synchronized Map<String, Object> register(String email, String password) {
        Map<String, Object> reply;
        if (email == null || email.isEmpty() || password == null || password.isEmpty()) {
            reply = result("0");
            reply.put("error", "1");
        } else if (usersByEmail.containsKey(email)) {
            reply = result("0");
            reply.put("error", "2");
        } else {
            SeedData.User user = new SeedData.User(String.valueOf(++lastUserId), email, password);
            usersByEmail.put(email, user);
            reply = result("1");
            reply.put("error", "0");
            reply.put("user", userJson(user));
        }
        return reply;
    }

    /** Stands in for the reset e-mail by printing the new password. */
    private synchronized Map<String, Object> resetPassword(String email) {
        SeedData.User user = email == null ? null : usersByEmail.get(email);
        if (user == null) return result("0");
        String alphabet = "abcdefghijkmnpqrstuvwxyz23456789";
        StringBuilder password = new StringBuilder();
        for (int i = 0; i < 8; i++) password.append(alphabet.charAt(random.nextInt(alphabet.length())));
        usersByEmail.put(email, new SeedData.User(user.id(), email, password.toString()));
        System.out.println("stand-in: new password for " + email + ": " + password);
        return result("1");
    }

    private synchronized Map<String, Object> predict(Map<String, String> form) {
        String userId = form.getOrDefault("user_id", "");
        String matchId = form.getOrDefault("match_id", "");
        String type = form.getOrDefault("quiniela_type", "");
        String status = form.getOrDefault("status", "");
        String insert = form.getOrDefault("insert", "");
        boolean knownUser = usersByEmail.values().stream().anyMatch(u -> u.id().equals(userId));
        if (!knownUser || matchId.isEmpty() || type.isEmpty() || status.length() != 1 || !"LEV".contains(status)
                || !(insert.equals("true") || insert.equals("false"))) {
            return result("0");
        }
        SeedData.Pick pick = new SeedData.Pick(userId, matchId, type, status);
        if (insert.equals("true")) picks.add(pick); else picks.remove(pick);
        return result("1");
    }

    private synchronized Map<String, Object> play(String userId) {
        List<Object> rows = new ArrayList<>();
        for (SeedData.Pick p : picks) {
            if (!p.userId().equals(userId)) continue;
            Map<String, String> row = new LinkedHashMap<>();
            row.put("match_id", p.matchId());
            row.put("quiniela_type", p.type());
            row.put("status", p.status());
            rows.add(row);
        }
        return success("play", rows);
    }

    private static Map<String, String> userJson(SeedData.User user) {
        Map<String, String> json = new LinkedHashMap<>();
        json.put("id", user.id());
        json.put("email", user.email());
        return json;
    }

    private static Map<String, Object> result(String success) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("success", success);
        return reply;
    }

    private static Map<String, Object> success(String key, List<?> rows) {
        Map<String, Object> reply = result("1");
        reply.put(key, rows);
        return reply;
    }

    /** Writes strings, maps and lists as JSON. */
    static String json(Object value) {
        StringBuilder out = new StringBuilder();
        write(out, value);
        return out.toString();
    }

    private static void write(StringBuilder out, Object value) {
        if (value instanceof Map<?, ?> map) {
            out.append('{');
            String sep = "";
            for (Map.Entry<?, ?> e : map.entrySet()) {
                out.append(sep);
                write(out, String.valueOf(e.getKey()));
                out.append(':');
                write(out, e.getValue());
                sep = ",";
            }
            out.append('}');
        } else if (value instanceof List<?> list) {
            out.append('[');
            String sep = "";
            for (Object item : list) {
                out.append(sep);
                write(out, item);
                sep = ",";
            }
            out.append(']');
        } else {
            out.append('"');
            for (char c : String.valueOf(value).toCharArray()) {
                switch (c) {
                    case '"' -> out.append("\\\"");
                    case '\\' -> out.append("\\\\");
                    case '\n' -> out.append("\\n");
                    case '\r' -> out.append("\\r");
                    case '\t' -> out.append("\\t");
                    default -> {
                        if (c < 0x20) out.append(String.format("\\u%04x", (int) c)); else out.append(c);
                    }
                }
            }
            out.append('"');
        }
    }
}

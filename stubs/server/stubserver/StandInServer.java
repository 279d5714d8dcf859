// A stand-in for the khatm server and for the audio/file hosts the app downloads from, neither of
// which can be reached here. It keeps its own khatm state in memory and serves plain files from a
// folder; tests and the launcher start it in-process. It is not part of the app.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * (a) The khatm API under /khatm/api (see WebService): every reply is
 * {"ok", "message", "data", "userId"}. GET calls carry userId in the query, POST calls in the JSON
 * body; a call without one is handed a new id, except /report, which is anonymous and answers
 * userId null (WebService ignores that, so its stored id survives).
 * (b) Proxy-form requests ("GET http://host/path") are answered from filesDir/host/path.
 */
public class StandInServer {

    static final String API = "/khatm/api";

    private final Path filesDir;
    private HttpServer server;
    private ExecutorService executor;

    // State, guarded by "this".
    private final Map<String, Khatm> khatms = new LinkedHashMap<>();
    private int nextKhatmId = 1;

    static class Khatm {
        String id, title, description, thanksSentence, creatorId, username, image = "", createdOnShamsi;
        boolean isPublic;
        final Map<String, Member> members = new LinkedHashMap<>();
    }

    static class Member {
        String username;
        final TreeSet<Integer> joz = new TreeSet<>(), hezb = new TreeSet<>();
    }

    public StandInServer(Path filesDir) {
        this.filesDir = filesDir.toAbsolutePath().normalize();
        Khatm k = newKhatm("", true);
        k.title = "ختم عمومی قرآن کریم";
        k.description = "هر کس می‌تواند یک جزء یا یک حزب بردارد و آن را بخواند.";
        k.thanksSentence = "از همراهی شما در این ختم سپاسگزاریم.";
        k.username = "سراج";
    }

    public int start() {
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) server.stop(0);
        if (executor != null) executor.shutdownNow();
        server = null;
    }

    public String apiUrl() {
        return "http://localhost:" + server.getAddress().getPort() + API;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            boolean proxied = uri.isAbsolute() && !"localhost".equalsIgnoreCase(uri.getHost());
            if (proxied) {
                serveFile(ex, uri);
            } else if (uri.getPath().startsWith(API + "/")) {
                String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                JsonObject reply;
                synchronized (this) {
                    reply = api(ex.getRequestMethod(), uri.getPath().substring(API.length()), query(uri.getRawQuery()), body);
                }
                if (reply == null) {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, "application/json; charset=utf-8", new GsonBuilder().serializeNulls().create().toJson(reply).getBytes(StandardCharsets.UTF_8));
                }
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    // ---- (b) files ----

    private void serveFile(HttpExchange ex, URI uri) throws IOException {
        Path base = filesDir.resolve(uri.getHost()).normalize();
        Path file = base.resolve(uri.getPath().replaceFirst("^/+", "")).normalize();
        if (!file.startsWith(base) || !Files.isRegularFile(file)) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String name = file.getFileName().toString().toLowerCase();
        String type = name.endsWith(".mp3") ? "audio/mpeg" : name.endsWith(".zip") ? "application/zip"
                : name.endsWith(".json") ? "application/json; charset=utf-8" : "application/octet-stream";
        long size = Files.size(file);
        ex.getResponseHeaders().set("Content-Type", type);
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(size));
            ex.sendResponseHeaders(200, -1);
            return;
        }
        ex.sendResponseHeaders(200, size == 0 ? -1 : size);
        try (OutputStream out = ex.getResponseBody()) {
            Files.copy(file, out);
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    // ---- (a) khatm API ----

    private JsonObject api(String method, String path, Map<String, String> q, String text) {
        boolean post = "POST".equals(method);
        JsonObject body = new JsonObject();
        if (post) {
            try {
                JsonElement e = JsonParser.parseString(text.isEmpty() ? "{}" : text);
                if (e.isJsonObject()) body = e.getAsJsonObject();
            } catch (RuntimeException e) {
                return reply(false, "bad request", new JsonArray(), null);
            }
        }
        if (!post && "/report".equals(path)) {
            JsonObject d = new JsonObject();
            d.addProperty("totalCreated", khatms.size());
            Set<String> active = new TreeSet<>();
            for (Khatm k : khatms.values()) active.addAll(k.members.keySet());
            d.addProperty("activeUsers", active.size());
            return reply(true, "", d, null);
        }
        String user = post ? str(body, "userId") : q.getOrDefault("userId", "");
        if (user.isEmpty()) user = UUID.randomUUID().toString();

        if (!post && "/khatmpublic".equals(path)) {
            JsonArray a = new JsonArray();
            for (Khatm k : khatms.values()) if (k.isPublic) a.add(item(k, user));
            return reply(true, "", a, user);
        }
        if (!post && "/khatmPrivateList".equals(path)) {
            int page = Math.max(1, num(q.get("page"), 1)), rows = Math.max(1, num(q.get("rowsPerPage"), 100));
            List<Khatm> mine = new ArrayList<>();
            for (Khatm k : khatms.values())
                if (!k.isPublic && (user.equals(k.creatorId) || k.members.containsKey(user))) mine.add(0, k);
            JsonArray a = new JsonArray();
            for (int i = (page - 1) * rows; i < Math.min(mine.size(), page * rows); i++) a.add(item(mine.get(i), user));
            return reply(true, "", a, user);
        }
        if (!post && "/khatmprivate".equals(path)) {
            Khatm k = khatms.get(q.getOrDefault("khatmId", ""));
            return k == null ? notFound(user) : reply(true, "", detail(k, user), user);
        }
        if (post && ("/khatmprivatecreate".equals(path) || "/khatmprivateedit".equals(path))) {
            boolean create = path.endsWith("create");
            Khatm k = create ? null : khatms.get(str(body, "khatmId"));
            if (!create && k == null) return notFound(user);
            if (!create && !user.equals(k.creatorId))
                return reply(false, "فقط سازنده‌ی ختم می‌تواند آن را ویرایش کند.", new JsonArray(), user);
            String title = str(body, "title").trim();
            if (title.isEmpty()) return reply(false, "عنوان ختم را بنویسید.", new JsonArray(), user);
            if (create) k = newKhatm(user, false);
            k.title = title;
            k.username = str(body, "username");
            k.description = str(body, "Description");
            k.thanksSentence = str(body, "thanksSentence");
            String image = str(body, "image").replaceAll("\\s", "");
            if (!image.isEmpty()) k.image = image;
            return reply(true, "", item(k, user), user);
        }
        if (post && ("/khatmprivate".equals(path) || "/khatmpublic".equals(path) || "/khatm/join".equals(path))) {
            Khatm k = khatms.get(str(body, "khatmId"));
            if (k == null && !"/khatmprivate".equals(path) && str(body, "khatmId").isEmpty()) {
                for (Khatm p : khatms.values()) if (p.isPublic) { k = p; break; }
            }
            return k == null ? notFound(user) : join(k, user, body);
        }
        return null;
    }

    private JsonObject join(Khatm k, String user, JsonObject body) {
        TreeSet<Integer> joz = parts(body, "joz", 30), hezb = parts(body, "hezb", 120);
        if (joz == null || hezb == null)
            return reply(false, "شماره‌ی جزء یا حزب درست نیست.", new JsonArray(), user);
        Set<Integer> otherJoz = new TreeSet<>(), otherHezb = new TreeSet<>();
        for (Map.Entry<String, Member> e : k.members.entrySet()) {
            if (e.getKey().equals(user)) continue;
            otherJoz.addAll(e.getValue().joz);
            otherHezb.addAll(e.getValue().hezb);
        }
        boolean taken = false;
        for (int j : joz) {
            taken |= otherJoz.contains(j);
            for (int h = 4 * j - 3; h <= 4 * j; h++) taken |= otherHezb.contains(h);
        }
        for (int h : hezb) taken |= otherHezb.contains(h) || otherJoz.contains((h + 3) / 4);
        if (taken) {
            JsonObject d = new JsonObject();
            d.add("doneJoz", partList(k, true));
            d.add("doneHezb", partList(k, false));
            return reply(false, "برخی از بخش‌هایی که برگزیدید را دیگران پیش‌تر برداشته‌اند.", d, user);
        }
        Member m = k.members.computeIfAbsent(user, u -> new Member());
        String name = str(body, "username");
        if (!name.isEmpty() || m.username == null) m.username = name;
        m.joz.addAll(joz);
        m.hezb.addAll(hezb);
        JsonObject t = new JsonObject();
        t.addProperty("thanksSentence", k.thanksSentence == null ? "" : k.thanksSentence);
        JsonArray a = new JsonArray();
        a.add(t);
        return reply(true, "", a, user);
    }

    private Khatm newKhatm(String creator, boolean isPublic) {
        Khatm k = new Khatm();
        k.id = String.valueOf(nextKhatmId++);
        k.creatorId = creator;
        k.isPublic = isPublic;
        k.createdOnShamsi = shamsi(LocalDate.now(ZoneId.of("Asia/Tehran")));
        khatms.put(k.id, k);
        return k;
    }

    private JsonObject item(Khatm k, String user) {
        JsonObject o = new JsonObject();
        o.addProperty("khatmId", k.id);
        o.addProperty("title", k.title);
        o.addProperty("description", k.description == null ? "" : k.description);
        o.addProperty("createdOnShamsi", k.createdOnShamsi);
        o.addProperty("username", k.username == null ? "" : k.username);
        o.addProperty("image", k.image);
        o.addProperty("amIThere", k.members.containsKey(user));
        o.addProperty("isMine", user.equals(k.creatorId));
        o.addProperty("thanksSentence", k.thanksSentence == null ? "" : k.thanksSentence);
        return o;
    }

    private JsonObject detail(Khatm k, String user) {
        JsonObject o = item(k, user);
        o.add("doneJoz", partList(k, true));
        o.add("doneHezb", partList(k, false));
        Member me = k.members.get(user);
        o.add("myJoz", new Gson().toJsonTree(me == null ? new TreeSet<Integer>() : me.joz));
        o.add("myHezb", new Gson().toJsonTree(me == null ? new TreeSet<Integer>() : me.hezb));
        JsonArray members = new JsonArray();
        for (Member m : k.members.values()) {
            JsonObject mo = new JsonObject();
            mo.addProperty("username", m.username);
            mo.add("joz", new Gson().toJsonTree(m.joz));
            mo.add("hezb", new Gson().toJsonTree(m.hezb));
            members.add(mo);
        }
        o.add("members", members);
        return o;
    }

    /** Every part taken in the khatm (the caller's own too), as [{"partNumber": n}]. */
    private static JsonArray partList(Khatm k, boolean joz) {
        TreeSet<Integer> all = new TreeSet<>();
        for (Member m : k.members.values()) all.addAll(joz ? m.joz : m.hezb);
        JsonArray a = new JsonArray();
        for (int n : all) {
            JsonObject p = new JsonObject();
            p.addProperty("partNumber", n);
            a.add(p);
        }
        return a;
    }

    private static TreeSet<Integer> parts(JsonObject body, String key, int max) {
        TreeSet<Integer> s = new TreeSet<>();
        if (!body.has(key) || !body.get(key).isJsonArray()) return s;
        try {
            for (JsonElement e : body.getAsJsonArray(key)) {
                int n = e.getAsInt();
                if (n < 1 || n > max) return null;
                s.add(n);
            }
        } catch (RuntimeException e) {
            return null;
        }
        return s;
    }

    private JsonObject notFound(String user) {
        return reply(false, "این ختم پیدا نشد.", new JsonArray(), user);
    }

    private static JsonObject reply(boolean ok, String message, JsonElement data, String user) {
        JsonObject r = new JsonObject();
        r.addProperty("ok", ok);
        r.addProperty("message", message);
        r.add("data", data);
        r.add("userId", user == null ? JsonNull.INSTANCE : new JsonPrimitive(user));
        return r;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? "" : e.getAsString();
    }

    private static int num(String s, int dflt) {
        try {
            return Integer.parseInt(s);
        } catch (RuntimeException e) {
            return dflt;
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw == null) return m;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) m.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8),
                    URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    // ---- Solar Hijri date ----

    /**
     * Counts days from 1 Farvardin 1403 (20 March 2024). A year y is leap when (25y + 11) mod 33
     * is below 8, the 33-year cycle that matches the official calendar for present-day years. The
     * first six months have 31 days, the next five 30, and Esfand 29 (30 in a leap year).
     */
    static String shamsi(LocalDate date) {
        long day = date.toEpochDay() - LocalDate.of(2024, 3, 20).toEpochDay();
        int y = 1403;
        while (day < 0) day += yearLength(--y);
        while (day >= yearLength(y)) day -= yearLength(y++);
        int m, d;
        if (day < 186) {
            m = (int) day / 31 + 1;
            d = (int) day % 31 + 1;
        } else {
            m = (int) (day - 186) / 30 + 7;
            d = (int) (day - 186) % 30 + 1;
        }
        return String.format("%04d/%02d/%02d", y, m, d);
    }

    private static int yearLength(int y) {
        return Math.floorMod(25 * y + 11, 33) < 8 ? 366 : 365;
    }
}

// Stand-in for the app's server (the real one cannot be had): a small HTTP server on 127.0.0.1 that computes its answers from data.json.
// The posters and logos that data.json names are all answered with one plain image, image.png beside it; streams are not served.
package stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Serves the paths the app calls (see the server protocol notes): every API answer is the envelope
 * {"code":int,"msg":String,"data":...}; code 0 is success. Parameters come from a form-encoded body
 * and/or the query string. {@code /NewLogin} (the licence/activation check) is always refused.
 * Strings in the data may hold "{base}", which is replaced by {@link #baseUrl()}.
 */
public final class StubServer {

    /** Error codes for bad requests. */
    public static final int CODE_OK = 0;
    public static final int CODE_BAD_PARAM = 1;
    /** /u1 answer when the app is up to date: not 0, so the app's update check does nothing. */
    public static final int CODE_NO_UPDATE = 2;
    /** /NewLogin answer: the licence/activation check is always refused (a code CRActivity.handleHeader knows). */
    public static final int CODE_LOGIN_REFUSED = -12;

    /** The last request's parameters and headers (header names lower-case), per path. */
    public final Map<String, Map<String, String>> lastParams = new ConcurrentHashMap<>();
    public final Map<String, Map<String, String>> lastHeaders = new ConcurrentHashMap<>();
    /** Every feedback received on /feedBack, in arrival order. */
    public final List<Feedback> feedbacks = new CopyOnWriteArrayList<>();
    /** Update knobs for tests: the app_force_update /u1 sends (null = data.json's); serve the update file with its last
     *  byte dropped, so it no longer matches app_md5; hold file downloads until this gate opens (null = no gate). */
    public volatile Integer forceUpdate;
    public volatile boolean corruptUpdateFile;
    public volatile CountDownLatch fileGate;

    /** One /feedBack entry, as the app's Feedback bean sends it. */
    public static final class Feedback {
        public int video_id;
        public int episodes;
        public String error_type;
        public String error_content;
        public String client_language;
    }

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final HttpServer server;
    private final String baseUrl;

    private final JsonObject login;
    private final JsonArray filters;
    private final List<JsonObject> videos = new ArrayList<>();
    private final JsonArray liveGroups;
    private final JsonObject update;
    private final String updateFileName;
    private final byte[] updateFile;
    private final String updateMd5;
    private final String data;
    private final byte[] image;

    private StubServer(int port, String json) throws IOException {
        data = json;
        try (InputStream in = StubServer.class.getResourceAsStream("image.png")) {
            image = readAll(in);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        JsonObject root = JsonParser.parseString(json.replace("{base}", baseUrl)).getAsJsonObject();
        login = root.getAsJsonObject("login");
        filters = root.getAsJsonArray("filters");
        for (JsonElement e : root.getAsJsonArray("videos")) {
            videos.add(e.getAsJsonObject());
        }
        liveGroups = root.getAsJsonArray("live_groups");
        JsonObject u = root.getAsJsonObject("update");
        updateFileName = u.get("file_name").getAsString();
        updateFile = u.get("file_text").getAsString().getBytes(StandardCharsets.UTF_8);
        updateMd5 = md5(updateFile);
        update = new JsonObject();
        update.addProperty("app_pkg", u.get("app_pkg").getAsString());
        update.addProperty("version_code", u.get("version_code").getAsInt());
        update.addProperty("version_name", u.get("version_name").getAsString());
        update.addProperty("app_size", updateFile.length);
        update.addProperty("app_url", baseUrl + "/files/" + updateFileName);
        update.addProperty("app_md5", updateMd5);
        update.addProperty("app_force_update", u.get("app_force_update").getAsInt());
        update.addProperty("update_time", u.get("update_time").getAsString());
        update.addProperty("app_content", u.get("app_content").getAsString());

        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    dispatch(exchange);
                } finally {
                    exchange.close();
                }
            }
        });
        server.setExecutor(Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            }
        }));
        server.start();
    }

    /** Starts on 127.0.0.1:port (0 = any free port) with the given data file. */
    public static StubServer start(int port, Path dataFile) throws IOException {
        return new StubServer(port, new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8));
    }

    public static StubServer start(int port, File dataFile) throws IOException {
        return start(port, dataFile.toPath());
    }

    /** Starts with the data.json that sits next to this class on the classpath. */
    public static StubServer start(int port) throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream("data.json")) {
            if (in == null) {
                throw new IOException("stub/server/data.json not on the classpath");
            }
            return new StubServer(port, new String(readAll(in), StandardCharsets.UTF_8));
        }
    }

    public String baseUrl() {
        return baseUrl;
    }

    /** Lower-case MD5 of the served update file. */
    public String updateMd5() {
        return updateMd5;
    }

    /** Usage: StubServer [port [dataFile]]; port 0 (default) = any free port; default data = classpath data.json. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        StubServer s = args.length > 1 ? start(port, new File(args[1])) : start(port);
        System.out.println("Stub server listening on " + s.baseUrl());
    }

    private void dispatch(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.startsWith("/files/")) {
            record(path, ex, new LinkedHashMap<>());
            serveFile(ex, path.substring("/files/".length()));
            return;
        }
        if (path.matches("/media/.+\\.(png|jpg)") && data.contains("\"{base}" + path + "\"")) {
            send(ex, 200, "image/png", image);
            return;
        }
        Map<String, String> params = parseParams(ex);
        record(path, ex, params);
        Envelope answer;
        switch (path) {
            case "/NewLogin":
                answer = new Envelope(CODE_LOGIN_REFUSED, login.get("msg").getAsString(), null);
                break;
            case "/getCrTagList":
                answer = ok("", filters);
                break;
            case "/getCrByFilterId":
                answer = byFilter(params);
                break;
            case "/getCrBySearch":
                answer = bySearch(params);
                break;
            case "/getCrRcData":
                answer = recommend(params);
                break;
            case "/l1":
                answer = ok("", liveGroups);
                break;
            case "/u1":
                answer = update(ex.getRequestHeaders().getFirst("version"));
                break;
            case "/feedBack":
                answer = feedback(params);
                break;
            default:
                send(ex, 404, "text/plain; charset=utf-8", ("Not found: " + path).getBytes(StandardCharsets.UTF_8));
                return;
        }
        send(ex, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    /** The answer envelope; field names are the app's Header bean's. */
    private static final class Envelope {
        final int code;
        final String msg;
        final Object data;

        Envelope(int code, String msg, Object data) {
            this.code = code;
            this.msg = msg;
            this.data = data;
        }
    }

    private static Envelope ok(String msg, Object data) {
        return new Envelope(CODE_OK, msg, data);
    }

    private static Envelope bad(String msg) {
        return new Envelope(CODE_BAD_PARAM, msg, null);
    }

    /** Thrown for a missing or malformed parameter; its message becomes the answer's msg. */
    private static final class BadParam extends Exception {
        private static final long serialVersionUID = 1L;

        BadParam(String msg) {
            super(msg);
        }
    }

    private Envelope byFilter(Map<String, String> params) {
        try {
            String raw = required(params, "cate_id_data");
            JsonObject filter;
            try {
                filter = JsonParser.parseString(raw).getAsJsonObject();
            } catch (RuntimeException e) {
                throw new BadParam("malformed parameter: cate_id_data");
            }
            int page = positiveInt(params, "page");
            int number = positiveInt(params, "number");
            List<JsonObject> hits = new ArrayList<>(videos);
            for (Map.Entry<String, JsonElement> e : filter.entrySet()) {
                JsonObject style = styleFor(e.getKey());
                if (style == null) {
                    throw new BadParam("unknown filter: " + e.getKey());
                }
                int typeId;
                try {
                    typeId = e.getValue().getAsInt();
                } catch (RuntimeException x) {
                    throw new BadParam("malformed parameter: cate_id_data." + e.getKey());
                }
                if (!hasCategory(style, typeId)) {
                    throw new BadParam("unknown " + e.getKey() + ": " + typeId);
                }
                List<JsonObject> kept = new ArrayList<>();
                for (JsonObject v : hits) {
                    if (v.get("type_id").getAsInt() == typeId) {
                        kept.add(v);
                    }
                }
                hits = kept;
            }
            return ok(hits.isEmpty() ? "no videos" : "", page(hits, page, number));
        } catch (BadParam e) {
            return bad(e.getMessage());
        }
    }

    private Envelope bySearch(Map<String, String> params) {
        try {
            String key = required(params, "search_key").trim();
            int page = positiveInt(params, "page");
            int number = positiveInt(params, "number");
            List<String> alternatives = new ArrayList<>();
            for (String a : key.split("#")) {
                if (!a.trim().isEmpty()) {
                    alternatives.add(a.trim().toLowerCase(Locale.ROOT));
                }
            }
            if (alternatives.isEmpty()) {
                throw new BadParam("missing parameter: search_key");
            }
            List<JsonObject> hits = new ArrayList<>();
            for (JsonObject v : videos) {
                String name = v.get("vod_name").getAsString().toLowerCase(Locale.ROOT);
                String nameEn = v.get("vod_name_en").getAsString().toLowerCase(Locale.ROOT);
                for (String a : alternatives) {
                    if (name.contains(a) || nameEn.contains(a)) {
                        hits.add(v);
                        break;
                    }
                }
            }
            return ok(hits.isEmpty() ? "no videos match " + key : "", page(hits, page, number));
        } catch (BadParam e) {
            return bad(e.getMessage());
        }
    }

    private Envelope recommend(Map<String, String> params) {
        try {
            String type = required(params, "type_str");
            JsonArray out = new JsonArray();
            for (JsonObject v : videos) {
                if (v.get("vod_type").getAsString().equals(type)) {
                    out.add(vod(v));
                }
            }
            return ok(out.size() == 0 ? "no videos of type " + type : "", out);
        } catch (BadParam e) {
            return bad(e.getMessage());
        }
    }

    /** The update when data.json's version code is above the app's version header; else "no update", which the app ignores. */
    private Envelope update(String appVersion) {
        int version;
        try {
            version = Integer.parseInt(String.valueOf(appVersion).trim());
        } catch (NumberFormatException e) {
            return bad("missing or malformed header: version");
        }
        if (update.get("version_code").getAsInt() <= version) {
            return new Envelope(CODE_NO_UPDATE, "no update", null);
        }
        JsonObject u1 = update.deepCopy();
        if (forceUpdate != null) {
            u1.addProperty("app_force_update", forceUpdate);
        }
        return ok("", u1);
    }

    private Envelope feedback(Map<String, String> params) {
        try {
            String raw = required(params, "data");
            Feedback f;
            try {
                JsonElement e = JsonParser.parseString(raw);
                if (!e.isJsonObject()) {
                    throw new BadParam("malformed parameter: data");
                }
                f = gson.fromJson(e, Feedback.class);
            } catch (JsonParseException | NumberFormatException | IllegalStateException e) {
                throw new BadParam("malformed parameter: data");
            }
            if (f.error_type == null || f.error_type.isEmpty()) {
                throw new BadParam("missing field: data.error_type");
            }
            feedbacks.add(f);
            return ok("Thank you, your feedback has been received", null);
        } catch (BadParam e) {
            return bad(e.getMessage());
        }
    }

    /** {"vod_data":[...], "vod_page":{"currentPage","pageCount","totalCount"}} for one page of the hits. */
    private JsonObject page(List<JsonObject> hits, int page, int number) {
        int total = hits.size();
        int pageCount = (total + number - 1) / number;
        JsonArray data = new JsonArray();
        long from = (long) (page - 1) * number;
        for (long i = from; i < Math.min(total, from + number); i++) {
            data.add(vod(hits.get((int) i)));
        }
        JsonObject pageInfo = new JsonObject();
        pageInfo.addProperty("currentPage", page);
        pageInfo.addProperty("pageCount", pageCount);
        pageInfo.addProperty("totalCount", total);
        JsonObject out = new JsonObject();
        out.add("vod_data", data);
        out.add("vod_page", pageInfo);
        return out;
    }

    /** A video as the app's Vod bean reads it (the data's type_id stays on the server). */
    private static JsonObject vod(JsonObject v) {
        JsonObject out = v.deepCopy();
        out.remove("type_id");
        return out;
    }

    private JsonObject styleFor(String styleKey) {
        for (JsonElement e : filters) {
            JsonObject f = e.getAsJsonObject();
            if (styleKey.equals(f.get("style_key").getAsString())) {
                return f;
            }
        }
        return null;
    }

    private static boolean hasCategory(JsonObject style, int typeId) {
        for (JsonElement c : style.getAsJsonArray("category_list")) {
            if (c.getAsJsonObject().get("type_id").getAsInt() == typeId) {
                return true;
            }
        }
        return false;
    }

    private static String required(Map<String, String> params, String name) throws BadParam {
        String v = params.get(name);
        if (v == null || v.isEmpty()) {
            throw new BadParam("missing parameter: " + name);
        }
        return v;
    }

    private static int positiveInt(Map<String, String> params, String name) throws BadParam {
        String v = required(params, name);
        int n;
        try {
            n = Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            throw new BadParam("malformed parameter: " + name);
        }
        if (n < 1) {
            throw new BadParam("malformed parameter: " + name);
        }
        return n;
    }

    private void serveFile(HttpExchange ex, String name) throws IOException {
        CountDownLatch gate = fileGate;
        if (gate != null) {
            try {
                gate.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        if (name.equals(updateFileName)) {
            byte[] bytes = corruptUpdateFile ? java.util.Arrays.copyOf(updateFile, updateFile.length - 1) : updateFile;
            send(ex, 200, "application/vnd.android.package-archive", bytes);
        } else {
            send(ex, 404, "text/plain; charset=utf-8", ("No such file: " + name).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void record(String path, HttpExchange ex, Map<String, String> params) {
        Map<String, String> headers = new LinkedHashMap<>();
        for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
            headers.put(h.getKey().toLowerCase(Locale.ROOT), String.join(",", h.getValue()));
        }
        lastHeaders.put(path, Collections.unmodifiableMap(headers));
        lastParams.put(path, Collections.unmodifiableMap(params));
    }

    /** Query-string and form-body parameters (the body wins on a repeated name). */
    private static Map<String, String> parseParams(HttpExchange ex) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), params);
        byte[] body = readAll(ex.getRequestBody());
        if (body.length > 0) {
            parseForm(new String(body, StandardCharsets.UTF_8), params);
        }
        return params;
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (IllegalArgumentException | IOException e) {
                into.put(k, v);
            }
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head ? -1 : body.length);
        if (!head) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

// Stand-in for the reading server behind the maker's API gateway (the hosts that
// HttpsApiClient_yundu, HttpApiClient_yundu and the pen SDK's HttpApiClient_yundu_sdk name), which
// can't be had here. It answers every /yd/ path the app and the SDK call from the catalogue in
// reading-server.json beside it, keeps users, SMS codes, reads, watches and feedback in memory,
// and serves placeholder files (images, audio, video, pages, the resource zip) under /files/.
// The SDK's answers are AES text that util.AESUtil.Decrypt reads. Licence checks stay in force:
// device and pen checks always refuse, no activation key is accepted, and paid days are 0 unless
// a test calls setPaidDays. Start: main(PORT), or start(0) from a test; point the clients at it
// with -Dcloudapi.endpoint=http://127.0.0.1:PORT.
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.lingala.zip4j.io.outputstream.ZipOutputStream;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.EncryptionMethod;

public class ReadingServer implements HttpHandler {
    /** An SMS code may be asked for again only after this time. */
    private static final long SMS_INTERVAL_MS = 60_000;

    private final JSONObject data;
    private final JSONArray books;
    private final Map<String, JSONObject> users = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, Long> smsTimes = new HashMap<>();
    private final Map<String, Integer> paidDays = new HashMap<>();
    private final List<Map<String, String>> feedback = new ArrayList<>();
    private final Set<String> down = new HashSet<>();
    private final Random random = new Random();
    private int nextUserId = 10001;
    /** How /files/resources.zip is served; only a test's own call changes it. */
    private boolean flatResourceZip, resourceZipWithoutLength;
    private HttpServer server;
    private ExecutorService executor;

    public ReadingServer() throws IOException {
        try (InputStream in = ReadingServer.class.getResourceAsStream("reading-server.json")) {
            data = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        books = data.getJSONArray("books");
    }

    public static void main(String[] args) throws Exception {
        String address = new ReadingServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Reading server stand-in at " + address + " (run the app with -Dcloudapi.endpoint=" + address + ")");
        Thread.currentThread().join();
    }

    /** Listens on the loopback address (port 0 takes a free port) and returns its http address. */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "reading-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this);
        server.start();
        InetSocketAddress bound = server.getAddress();
        return "http://" + bound.getAddress().getHostAddress() + ":" + bound.getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Paid click-watch days for a user; only a test's own call sets them. */
    public synchronized void setPaidDays(String userId, int days) {
        paidDays.put(userId, days);
    }

    /** The books' JSON straight in the outer zip (no inner zip), and the zip sent chunked, with no length. */
    public synchronized void setResourceZip(boolean flat, boolean withoutLength) {
        flatResourceZip = flat;
        resourceZipWithoutLength = withoutLength;
    }

    /**
     * From now on these paths answer 502 with no body and the gateway's reason, as the gateway does
     * while the service behind them is down.
     */
    public synchronized void down(String... paths) {
        down.addAll(Arrays.asList(paths));
    }

    /** These paths answer again. */
    public synchronized void up(String... paths) {
        down.removeAll(Arrays.asList(paths));
    }

    /** The feedback received, each as the form fields it was sent with. */
    public synchronized List<Map<String, String>> feedback() {
        return new ArrayList<>(feedback);
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            // Addresses in answers point back at the address the caller used.
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
            if (path.startsWith("/files/")) {
                String name = path.substring("/files/".length());
                byte[] file = "resources.zip".equals(name) ? resourceZip(base) : Placeholders.file(name);
                if (resourceZipWithoutLength && "resources.zip".equals(name)) {
                    exchange.sendResponseHeaders(200, 0);
                    try (OutputStream out = exchange.getResponseBody()) {
                        out.write(file);
                    }
                    return;
                }
                send(exchange, file == null ? 404 : 200, Placeholders.contentType(name), file == null ? new byte[0] : file);
                return;
            }
            if (down.contains(path)) {
                exchange.getResponseHeaders().set("X-Ca-Error-Message", "Backend unavailable");
                send(exchange, 502, "text/plain", new byte[0]);
                return;
            }
            Map<String, String> p = params(exchange);
            JSONObject answer = answer(path, p, base);
            if (answer == null) {
                send(exchange, 404, "text/plain", new byte[0]);
                return;
            }
            String text = answer.toJSONString();
            JSONObject keys = data.getJSONObject("keys");
            if ("/yd/checkChange".equals(path) || "/yd/resources".equals(path)) {
                text = encrypt(text, keys.getString("resources"));
            } else if (SDK_PATHS.contains(path) || ("/yd/OID3book".equals(path) && p.containsKey("device_id"))) {
                text = encrypt(text, keys.getString("sdk"));
            }
            send(exchange, 200, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", new byte[0]);
        }
    }

    private static final List<String> SDK_PATHS = Arrays.asList("/yd/ipAddress", "/yd/codeInterval",
            "/yd/checkMacAddress", "/yd/btISBNBookV1", "/yd/btCodeBookV1", "/yd/checkBook",
            "/yd/bluetoothLanguage", "/yd/course", "/yd/courseRule");

    private JSONObject answer(String path, Map<String, String> p, String base) {
        JSONObject user = users.get(p.get("user_id"));
        JSONObject book;
        switch (path) {
            // Device verification and pen authorisation are licence checks: always refused.
            case "/yd/ipAddress":
            case "/yd/checkMacAddress":
            case "/yd/allowMac":
                return status("500");
            // No activation key is accepted.
            case "/yd/activateMember":
                return status("502");
            case "/yd/codeInterval":
                return status("200").fluentPut("data", data.getJSONArray("codeRanges"));
            case "/yd/resources":
                return status("200").fluentPut("url", base + "/files/resources.zip");
            case "/yd/checkChange": {
                StringBuilder changed = new StringBuilder();
                for (String pair : p.getOrDefault("id_version", "").split(",")) {
                    String[] idVersion = pair.split("_");
                    book = find("id", idVersion[0]);
                    if (idVersion.length == 2 && (book == null || book.getBooleanValue("withdrawn")
                            || !book.getString("version").equals(idVersion[1]))) {
                        changed.append(changed.length() == 0 ? "" : ",").append(idVersion[0]);
                    }
                }
                return status("200").fluentPut("idStr", changed.toString());
            }
            case "/yd/checkBook":
                book = find("id", p.get("book_id"));
                return status(book != null && !book.getBooleanValue("withdrawn") ? "200" : "500");
            case "/yd/btISBNBookV1":
                return sdkBook(find("isbn", p.get("isbn")), base);
            case "/yd/btCodeBookV1": {
                book = find("code", p.get("book_code"));
                String mediaCode = p.getOrDefault("common_code", "");
                if (book == null || !book.getBooleanValue("special") || mediaCode.isEmpty()) {
                    return sdkBook(book, base);
                }
                // A special book answers each tapped media code with its own audio.
                JSONObject media = book.getJSONObject("media").getJSONObject(mediaCode);
                return media == null ? status("501") : status("202").fluentPut("media_url",
                        base + "/files/" + book.get("id") + "/audio/0/" + media.getString("audio"));
            }
            case "/yd/OID3book":
                book = find("oid3", p.get("book_code"));
                return p.containsKey("device_id") ? sdkBook(book, base) : appBook(book, user(p), base);
            case "/yd/bluetoothLanguage": {
                book = find("id", p.get("book_id"));
                String language = p.get("language_code");
                if (book == null || !book.getJSONArray("languages").contains(language)) {
                    return status("501");
                }
                JSONObject codeArr = codeArr(book, language, base);
                return status("200").fluentPut("code_arr", codeArr)
                        .fluentPut("language_num", language).fluentPut("voice", codeArr.get("voice"));
            }
            case "/yd/course": {
                JSONArray list = new JSONArray();
                for (JSONObject course : courses(p.get("book_id"))) {
                    list.add(new JSONObject().fluentPut("id", course.get("id")).fluentPut("name", course.get("name")));
                }
                return status("200").fluentPut("courseList", list);
            }
            case "/yd/courseRule": {
                JSONObject course = find(data.getJSONArray("courses"), "id", p.get("course_id"));
                return course == null ? status("501")
                        : JSON.parseObject(course.getJSONObject("rules").toJSONString().replace("|/files/", "|" + base + "/files/"));
            }
            case "/yd/login": {
                String device = p.get("deviceId");
                JSONObject visitor = null;
                for (JSONObject u : users.values()) {
                    if (device != null && device.equals(u.getString("device")) && u.getString("phone") == null) {
                        visitor = u;
                    }
                }
                if (visitor == null) {
                    visitor = newUser();
                    visitor.put("device", device);
                }
                String status = data.getJSONArray("frozenDevices").contains(device) ? "300" : "200";
                return status(status).fluentPut("user_id", visitor.getString("user_id"));
            }
            case "/yd/sendMessage": {
                String phone = p.get("phone");
                long now = System.currentTimeMillis();
                Long last = smsTimes.get(phone);
                if (last != null && now - last < SMS_INTERVAL_MS) {
                    return status("505");
                }
                String code = String.format("%06d", random.nextInt(1_000_000));
                smsCodes.put(phone, code);
                smsTimes.put(phone, now);
                System.out.println("[SMS gateway] code for " + phone + ": " + code);
                return status("200");
            }
            case "/yd/register": {
                String phone = p.get("phone");
                if (byPhone(phone) != null) {
                    return status("201");
                }
                if (!codeMatches(phone, p.get("phone_code"))) {
                    return status("500");
                }
                // A visitor who registers keeps the reads and watches made so far.
                JSONObject account = user != null && user.getString("phone") == null ? user : newUser();
                account.fluentPut("phone", phone).fluentPut("password", p.get("password"));
                return status("200").fluentPut("user_id", account.getString("user_id"));
            }
            case "/yd/reset": {
                JSONObject account = byPhone(p.get("phone"));
                if (account == null) {
                    return status("500");
                }
                if (!codeMatches(p.get("phone"), p.get("phone_code"))) {
                    return status("501");
                }
                account.put("password", p.get("password"));
                return status("200");
            }
            case "/yd/phoneLogin": {
                JSONObject account = byPhone(p.get("phone"));
                if (account == null || !account.getString("password").equals(p.get("password"))) {
                    return status("500");
                }
                return status("200").fluentPut("user_id", account.getString("user_id"));
            }
            case "/yd/feedback": {
                feedback.add(p);
                System.out.println("[feedback] from user " + p.get("user_id") + ": " + p.get("contents"));
                return status("200");
            }
            case "/yd/btISBNBook":
                return appBook(find("isbn", p.get("isbn")), user(p), base);
            case "/yd/btCodeBook":
                return appBook(find("code", p.get("book_code")), user(p), base);
            case "/yd/btISBNCourse":
                return watch(find("isbn", p.get("isbn")), user(p), base);
            case "/yd/btCodeCourse":
                return watch(find("code", p.get("book_code")), user(p), base);
            case "/yd/btView": {
                JSONArray recommended = new JSONArray();
                for (Object id : data.getJSONArray("recommended")) {
                    recommended.add(summary(find("id", String.valueOf(id)), base));
                }
                JSONArray reads = user == null ? new JSONArray() : user.getJSONArray("reads");
                JSONObject answer = status(reads.isEmpty() ? "201" : "200").fluentPut("recommended_books", recommended);
                return reads.isEmpty() ? answer : answer.fluentPut("poing_reading_log", summary(find("id", reads.getString(0)), base));
            }
            case "/yd/readingReCord": {
                JSONArray record = new JSONArray();
                for (Object id : user == null ? new JSONArray() : user.getJSONArray("reads")) {
                    record.add(summary(find("id", String.valueOf(id)), base));
                }
                return status("200").fluentPut("record", record);
            }
            case "/yd/btCourseList": {
                JSONArray record = new JSONArray();
                for (Object id : user == null ? new JSONArray() : user.getJSONArray("watches")) {
                    record.add(courseSummary(find(data.getJSONArray("courses"), "id", String.valueOf(id)), base));
                }
                return status("200").fluentPut("record", record);
            }
            case "/yd/pointView": {
                String days = String.valueOf(paidDays.getOrDefault(p.get("user_id"), 0));
                JSONObject answer = status("200").fluentPut("expiration_date", days);
                if (user != null && !user.getJSONArray("watches").isEmpty()) {
                    answer.put("point_record", courseSummary(find(data.getJSONArray("courses"), "id",
                            user.getJSONArray("watches").getString(0)), base));
                }
                return answer;
            }
            case "/yd/typeList": {
                // The app puts its own "全部" tab ahead of these, so the first category is left out.
                JSONArray categories = data.getJSONArray("categories");
                return status("200").fluentPut("typeList", categories.subList(1, categories.size()));
            }
            case "/yd/allBookList": {
                // The first category ("全部") lists every book.
                String type = p.getOrDefault("type", "");
                boolean all = type.equals(data.getJSONArray("categories").getString(0));
                List<JSONObject> listed = new ArrayList<>();
                for (int i = 0; i < books.size(); i++) {
                    book = books.getJSONObject(i);
                    if (!book.getBooleanValue("withdrawn") && (all || type.equals(book.getString("category")))) {
                        listed.add(summary(book, base));
                    }
                }
                int size = data.getIntValue("pageSize");
                int from = Math.min(listed.size(), Integer.parseInt(p.getOrDefault("num", "0")) * size);
                return status("200").fluentPut("book", listed.subList(from, Math.min(listed.size(), from + size)));
            }
            case "/yd/advertisementImage":
                return status("200").fluentPut("android", base + "/files/ad.png").fluentPut("android_url", base + "/files/ad.html");
            case "/yd/samePage":
                return status("200").fluentPut("privacy", base + "/files/privacy.html")
                        .fluentPut("service", base + "/files/service.html")
                        .fluentPut("watermark_android", base + "/files/watermark.png");
            case "/yd/settingsPage":
                return status("200").fluentPut("toBuy", base + "/files/buy.html")
                        .fluentPut("officialWebsite", base + "/files/website.html")
                        .fluentPut("merchantCooperation", data.getString("merchantCooperation"));
            case "/yd/purchaseUrl":
                return status("200").fluentPut("toBuy", base + "/files/buy.html");
            case "/yd/version":
                return status("200").fluentPut("android", data.getString("appVersion")).fluentPut("url", base + "/files/app.html");
            default:
                return null;
        }
    }

    private static JSONObject status(String status) {
        return new JSONObject().fluentPut("status", status);
    }

    private JSONObject find(String key, String value) {
        return find(books, key, value);
    }

    private static JSONObject find(JSONArray list, String key, String value) {
        for (int i = 0; i < list.size(); i++) {
            if (list.getJSONObject(i).getString(key).equals(value)) {
                return list.getJSONObject(i);
            }
        }
        return null;
    }

    private List<JSONObject> courses(String bookId) {
        List<JSONObject> found = new ArrayList<>();
        JSONArray courses = data.getJSONArray("courses");
        for (int i = 0; i < courses.size(); i++) {
            if (courses.getJSONObject(i).getString("book_id").equals(bookId)) {
                found.add(courses.getJSONObject(i));
            }
        }
        return found;
    }

    /** The media codes of one language, with the language number and its spoken prompt. */
    private static JSONObject codeArr(JSONObject book, String language, String base) {
        return new JSONObject(new HashMap<>(book.getJSONObject("media")))
                .fluentPut("language_num", language).fluentPut("voice", base + "/files/language-" + language + ".wav");
    }

    private JSONObject sdkBook(JSONObject book, String base) {
        if (book == null) {
            return status("501");
        }
        String prefix = base + "/files/" + book.get("id");
        return status(book.getBooleanValue("special") ? "202" : "200").fluentPut("book_id", book.get("id"))
                .fluentPut("isbn", book.get("isbn")).fluentPut("book_code", book.get("code"))
                .fluentPut("name", book.get("name")).fluentPut("introduction", book.get("introduction"))
                .fluentPut("book_image", base + "/files/cover-" + book.get("id") + ".png")
                .fluentPut("detail_link", base + "/files/detail-" + book.get("id") + ".html")
                .fluentPut("course_status", courses(book.getString("id")).isEmpty() ? 0 : 1)
                .fluentPut("version", book.get("version")).fluentPut("code_arr", codeArr(book, "0", base))
                .fluentPut("audio_prefix_url", prefix + "/audio/").fluentPut("vedio_prefix_url", prefix + "/video/")
                .fluentPut("picture_prefix_url", prefix + "/picture/");
    }

    /** A book as the app's lists and cards read it. */
    private static JSONObject summary(JSONObject book, String base) {
        String image = base + "/files/cover-" + book.get("id") + ".png";
        return new JSONObject().fluentPut("id", book.get("id")).fluentPut("book_id", book.get("id"))
                .fluentPut("name", book.get("name")).fluentPut("introduction", book.get("introduction"))
                .fluentPut("image", image).fluentPut("book_image", image).fluentPut("isbn", book.get("isbn"))
                .fluentPut("point_view_status", book.get("point_view_status"))
                .fluentPut("detail_link", base + "/files/detail-" + book.get("id") + ".html");
    }

    private JSONObject courseSummary(JSONObject course, String base) {
        JSONObject book = find("id", course.getString("book_id"));
        return new JSONObject().fluentPut("id", course.get("id")).fluentPut("course_id", course.get("id"))
                .fluentPut("name", course.get("name")).fluentPut("introduction", course.get("introduction"))
                .fluentPut("image", base + "/files/course-" + course.get("id") + ".png")
                .fluentPut("isbn", book.get("isbn")).fluentPut("point_view_status", book.get("point_view_status"));
    }

    /** The app looks a book up for a user: the read is recorded. */
    private JSONObject appBook(JSONObject book, JSONObject user, String base) {
        if (book == null || book.getBooleanValue("withdrawn")) {
            return status("501");
        }
        remember(user.getJSONArray("reads"), book.get("id"));
        return summary(book, base).fluentPut("status", "200");
    }

    /** The app looks a book's courses up for a user: the watches are recorded. */
    private JSONObject watch(JSONObject book, JSONObject user, String base) {
        JSONArray detail = new JSONArray();
        if (book != null && !book.getBooleanValue("withdrawn")) {
            for (JSONObject course : courses(book.getString("id"))) {
                remember(user.getJSONArray("watches"), course.get("id"));
                detail.add(courseSummary(course, base));
            }
        }
        return status("200").fluentPut("courseDetail", detail);
    }

    /** Most recent first, each once. */
    private static void remember(JSONArray list, Object id) {
        list.remove(String.valueOf(id));
        list.add(0, String.valueOf(id));
    }

    private JSONObject user(Map<String, String> p) {
        JSONObject user = users.get(p.get("user_id"));
        return user != null ? user : p.get("user_id") == null ? newUser() : newUser(p.get("user_id"));
    }

    private JSONObject newUser() {
        return newUser(String.valueOf(nextUserId++));
    }

    private JSONObject newUser(String id) {
        JSONObject user = new JSONObject().fluentPut("user_id", id)
                .fluentPut("reads", new JSONArray()).fluentPut("watches", new JSONArray());
        users.put(id, user);
        return user;
    }

    private JSONObject byPhone(String phone) {
        for (JSONObject u : users.values()) {
            if (phone != null && phone.equals(u.getString("phone"))) {
                return u;
            }
        }
        return null;
    }

    /** A code is good for one use. */
    private boolean codeMatches(String phone, String code) {
        boolean matches = code != null && code.equals(smsCodes.get(phone));
        if (matches) {
            smsCodes.remove(phone);
        }
        return matches;
    }

    /** The listed books' JSON in an inner zip inside the outer zip (or flat), both with the resource password. */
    private byte[] resourceZip(String base) throws IOException {
        JSONArray list = new JSONArray();
        for (int i = 0; i < books.size(); i++) {
            JSONObject book = books.getJSONObject(i);
            if (book.getBooleanValue("withdrawn")) {
                continue;
            }
            JSONObject resource = new JSONObject();
            for (Object language : book.getJSONArray("languages")) {
                resource.put(String.valueOf(language), codeArr(book, String.valueOf(language), base));
            }
            JSONObject sdk = sdkBook(book, base);
            list.add(new JSONObject().fluentPut("id", book.get("id")).fluentPut("isbn", book.get("isbn"))
                    .fluentPut("code", book.get("code")).fluentPut("version", book.get("version"))
                    .fluentPut("point_view_status", book.get("point_view_status")).fluentPut("image", sdk.get("book_image"))
                    .fluentPut("name", book.get("name")).fluentPut("introduction", book.get("introduction"))
                    .fluentPut("prefix_audio", sdk.get("audio_prefix_url")).fluentPut("prefix_video", sdk.get("vedio_prefix_url"))
                    .fluentPut("prefix_picture", sdk.get("picture_prefix_url")).fluentPut("detail_link", sdk.get("detail_link"))
                    .fluentPut("resource", resource));
        }
        byte[] json = new JSONObject().fluentPut("book", list).toJSONString().getBytes(StandardCharsets.UTF_8);
        return flatResourceZip ? zip("books.json", json) : zip("books.zip", zip("books.json", json));
    }

    private byte[] zip(String name, byte[] content) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        char[] password = data.getJSONObject("keys").getString("zipPassword").toCharArray();
        try (ZipOutputStream zip = new ZipOutputStream(bytes, password)) {
            ZipParameters parameters = new ZipParameters();
            parameters.setFileNameInZip(name);
            parameters.setEncryptFiles(true);
            parameters.setEncryptionMethod(EncryptionMethod.AES);
            zip.putNextEntry(parameters);
            zip.write(content);
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    /** What util.AESUtil.Decrypt reads: Base64 of AES/ECB/PKCS5Padding, key cut or zero-padded to 16 bytes. */
    private static String encrypt(String text, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 16), "AES"));
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    /** Query parameters and, for form posts, the form body. */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> p = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String part : ((query == null ? "" : query) + "&" + body).split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                p.put(URLDecoder.decode(part.substring(0, eq), "UTF-8"), URLDecoder.decode(part.substring(eq + 1), "UTF-8"));
            }
        }
        return p;
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}

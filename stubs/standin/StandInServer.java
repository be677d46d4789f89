/*
 * Stand-in for the app's HTTP API, for local runs and tests: a small working server on the JDK's
 * own HTTP server, bound to 127.0.0.1 only. It answers the paths the app calls in the envelope
 * {code, msg, data} (code 0 = success), computing each answer from the request and its own state:
 * the catalogue it ships (catalogue.json beside this class: books with chapter text, comics,
 * channels, tags, tasks) and the users, guest tokens, shelves, coins and sign-ins it keeps in
 * memory (gone when it stops). Pictures are made at run time, one solid colour each (Pictures), and
 * served under /img/.
 * Request format and start API: /work/tools/server-contract.md. Alone: java standin.StandInServer [port].
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.temporal.TemporalAdjusters;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class StandInServer {
    public static final int DEFAULT_PORT = 8787;
    /** Envelope codes besides 0: a bad or unknown request, a path that needs a logged-in user. */
    static final int FAILED = 1, LOGIN = 2;
    /**
     * Paths whose data goes out sealed: Base64 of AES/CBC/PKCS5Padding over its JSON text, with the
     * app's AES_KEY and AES_SECRET strings (src/main/res/values) as key and IV.
     */
    private static final Set<String> SEALED = Set.of("/chapter/text");
    private static final String AES_KEY = "dalsatostandin16", AES_SECRET = "standin-iv-0001!";

    static final Gson gson = new Gson();

    final HttpServer http;
    final JsonObject cat;
    final JsonObject settings;
    final Map<String, Handler> paths = new HashMap<>();
    final Map<String, Integer> failures = new ConcurrentHashMap<>();
    final Map<String, Integer> calls = new ConcurrentHashMap<>();
    /** How often the reader opened each novel (/stat/book-up-read). */
    final Map<Long, Integer> opened = new ConcurrentHashMap<>();
    final Map<String, User> byToken = new HashMap<>();
    final Map<String, User> byDevice = new HashMap<>();
    /** The last verification code mailed to each address. */
    final Map<String, String> mailbox = new ConcurrentHashMap<>();
    long nextUid = 10001;

    interface Handler {
        Object answer(Req r);
    }

    /** One request: its parameters (JSON body, form body and query merged), its user, the base URL. */
    record Req(JsonObject params, User user, String base) {
        String str(String key) {
            return StandInServer.str(params, key);
        }

        long num(String key) {
            try {
                return Long.parseLong(str(key).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        User needUser() {
            if (user == null) throw new Refusal(LOGIN, "Please log in first");
            return user;
        }
    }

    static final class Refusal extends RuntimeException {
        final int code;

        Refusal(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static final class User {
        final long uid;
        final String token = UUID.randomUUID().toString().replace("-", "");
        String email, google, facebook, signedOn = "", sharedOn = "", nickname, avatar, fbToken;
        int gold, silver, signDays, autoSub, gender, readSeconds;
        boolean leaving;
        boolean rated;
        final Set<Long> books = new LinkedHashSet<>(), comics = new LinkedHashSet<>(), bought = new HashSet<>(), reminders = new HashSet<>();

        User(long uid) {
            this.uid = uid;
            nickname = "Reader " + uid;
            avatar = "/img/avatar/u" + uid + ".png";
        }
    }

    private StandInServer(int port) throws IOException {
        try (InputStream in = StandInServer.class.getResourceAsStream("catalogue.json")) {
            cat = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        settings = cat.getAsJsonObject("settings");
        // The start of the app.
        on("/service/check-setting", this::checkSetting);
        on("/user/device-login", this::deviceLogin);
        on("/novel/shelf-recommend", this::shelfRecommend);
        on("/book-tag/new-pop-list", this::popList);
        on("/book/channels", this::channels);
        on("/book/channel-index", this::channelIndex);
        on("/task/coins", this::taskCoins);
        on("/task/center", this::taskCenter);
        on("/book/recommend-free", this::recommendFree);
        on("/advert/video-check", this::videoCheck);
        on("/user/index", this::userIndex);
        on("/user/book-collect", this::bookShelf);
        on("/fav/index", this::comicShelf);
        on("/user/sync-device", this::syncDevice);
        on("/user/up-active-time", this::activeTime);
        // Book detail, catalog, chapter text, shelf add.
        on("/book/info", this::bookInfo);
        on("/chapter/catalog", this::catalog);
        on("/chapter/new-catalog", this::catalog);
        on("/chapter/text", this::chapterText);
        on("/user/collect-add", this::collectAdd);
        on("/fav/add", this::favAdd);
        // The paths of each group of jobs, one class per group in this package (register(this) each).
        ReaderPaths.register(this);
        AccountPaths.register(this);
        WelfarePaths.register(this);
        MePaths.register(this);
        ComicPaths.register(this);
        PayPaths.register(this);
        BookPaths.register(this);
        ShelfPaths.register(this);
        StorePaths.register(this);

        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::exchange);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
    }

    void on(String path, Handler handler) {
        paths.put(path, handler);
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("Stand-in server on http://127.0.0.1:" + server.port());
    }

    /** Starts a server with fresh state on 127.0.0.1:port (0 = any free port). */
    public static StandInServer start(int port) throws IOException {
        return new StandInServer(port);
    }

    private static StandInServer shared;

    /** The one server of this JVM on DEFAULT_PORT, started on first use (tests in every Robolectric sandbox share it). */
    public static synchronized StandInServer shared() throws IOException {
        if (shared == null) shared = start(DEFAULT_PORT);
        return shared;
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The last verification code this server mailed to the address, or null. */
    public String mailTo(String address) {
        return mailbox.get(address);
    }

    /** How many requests the app has sent to this path since the server started. */
    public int calls(String path) {
        return calls.getOrDefault(path, 0);
    }

    /** How often the reader has opened this novel since the server started. */
    public int opened(long bookId) {
        return opened.getOrDefault(bookId, 0);
    }

    /** The account of the user with this token (uid, email, google, facebook, nickname, gender, avatar, leaving, fb_token). */
    public JsonObject account(String token) {
        User u = byToken.get(token);
        return u == null ? null : o("uid", u.uid, "email", u.email, "google", u.google, "facebook", u.facebook,
                "nickname", u.nickname, "gender", u.gender, "avatar", u.avatar, "leaving", u.leaving, "fb_token", u.fbToken);
    }

    /** Seconds of reading the user of token has reported (/welfare/up-read-time). */
    public int readSeconds(String token) {
        return byToken.get(token).readSeconds;
    }

    /** The novels on the shelf of the user with this token. */
    public Set<Long> shelf(String token) {
        return byToken.get(token).books;
    }

    /** The next request to path (e.g. "/user/index") answers the envelope code given, no data. */
    public void failNext(String path, int code) {
        failures.put(path, code);
    }

    // ---- HTTP ----

    void exchange(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath();
            String base = "http://" + ex.getRequestHeaders().getFirst("Host");
            if (path.startsWith("/img/")) {
                send(ex, 200, "image/png", Pictures.png(path.substring(5)));
                return;
            }
            if (path.startsWith("/page/")) {
                String text = cat.getAsJsonObject("pages").has(path.substring(6))
                        ? cat.getAsJsonObject("pages").get(path.substring(6)).getAsString() : "Not found";
                send(ex, 200, "text/html; charset=utf-8",
                        ("<html><body><p>" + text + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
                return;
            }
            JsonObject envelope = new JsonObject();
            calls.merge(path, 1, Integer::sum);
            Integer forced = failures.remove(path);
            Handler handler = paths.get(path);
            try {
                if (forced != null) throw new Refusal(forced, "Forced failure");
                if (handler == null) throw new Refusal(FAILED, "Unknown path " + path);
                JsonObject params = params(ex);
                JsonElement json;
                // One answer at a time: the state is shared, while slow clients are read and written in parallel.
                synchronized (this) {
                    json = gson.toJsonTree(handler.answer(new Req(params, byToken.get(str(params, "token")), base)));
                }
                envelope.addProperty("code", 0);
                envelope.addProperty("msg", "ok");
                envelope.add("data", !json.isJsonNull() && SEALED.contains(path) ? new JsonPrimitive(seal(json.toString())) : json);
            } catch (RuntimeException e) {
                if (!(e instanceof Refusal)) e.printStackTrace();
                envelope.addProperty("code", e instanceof Refusal ? ((Refusal) e).code : FAILED);
                envelope.addProperty("msg", e instanceof Refusal ? e.getMessage() : "Bad request: " + e);
                envelope.add("data", JsonNull.INSTANCE);
            }
            send(ex, 200, "application/json; charset=utf-8", envelope.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    static String seal(String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(AES_KEY.getBytes(StandardCharsets.US_ASCII), "AES"),
                    new IvParameterSpec(AES_SECRET.getBytes(StandardCharsets.US_ASCII)));
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    static String str(JsonObject params, String key) {
        JsonElement e = params.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static JsonObject params(HttpExchange ex) throws IOException {
        JsonObject params = new JsonObject();
        form(ex.getRequestURI().getRawQuery(), params);
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        if (body.startsWith("{")) {
            JsonParser.parseString(body).getAsJsonObject().entrySet().forEach(e -> params.add(e.getKey(), e.getValue()));
        } else {
            form(body, params);
        }
        return params;
    }

    static void form(String encoded, JsonObject into) {
        if (encoded == null || encoded.isEmpty()) return;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) into.addProperty(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    // ---- catalogue look-ups and the shapes the app parses ----

    static JsonObject o(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            o.add((String) keysAndValues[i], gson.toJsonTree(keysAndValues[i + 1]));
        }
        return o;
    }

    JsonObject find(String list, String idKey, long id) {
        for (JsonElement e : cat.getAsJsonArray(list)) {
            if (e.getAsJsonObject().get(idKey).getAsLong() == id) return e.getAsJsonObject();
        }
        throw new Refusal(FAILED, "No such " + idKey + " " + id);
    }

    JsonObject book(long id) {
        return find("books", "book_id", id);
    }

    JsonObject comic(long id) {
        return find("comics", "comic_id", id);
    }

    static JsonArray chapters(JsonObject work) {
        return work.getAsJsonArray("chapters");
    }

    static long id(JsonObject work) {
        return work.has("book_id") ? work.get("book_id").getAsLong() : work.get("comic_id").getAsLong();
    }

    static String cover(Req r, JsonObject work) {
        return r.base() + "/img/cover/" + (work.has("book_id") ? "b" : "c") + id(work) + ".png";
    }

    JsonArray tags(JsonObject work) {
        JsonArray tags = new JsonArray();
        for (JsonElement t : work.getAsJsonArray("tags")) {
            for (JsonElement tag : cat.getAsJsonArray("tags")) {
                if (tag.getAsJsonObject().get("tag_id").equals(t)) tags.add(tag);
            }
        }
        return tags;
    }

    /** A list item of the store and shelf banners (BaseBookComic). */
    JsonObject item(Req r, JsonObject work) {
        JsonObject item = o("name", work.get("name"), "cover", cover(r, work), "vertical_cover", cover(r, work),
                "description", work.get("description"), "author", work.get("author"), "cat_id", work.get("cat_id"),
                "tag", tags(work), "hot_num", work.get("hot_num"), "heat_number", work.get("hot_num"),
                "total_chapter", chapters(work).size(), "is_finished", work.get("is_finished"),
                "flag", work.get("is_finished").getAsInt() == 1 ? "Completed" : "Ongoing", "total_comment", 0);
        item.add(work.has("book_id") ? "book_id" : "comic_id", work.get(work.has("book_id") ? "book_id" : "comic_id"));
        return item;
    }

    /** A novel as the app stores it (Book), with the fields of the pop-up recommendation on top. */
    JsonObject bookEntity(Req r, JsonObject b) {
        JsonArray ch = chapters(b);
        long first = ch.get(0).getAsJsonObject().get("chapter_id").getAsLong();
        return o("book_id", b.get("book_id"), "name", b.get("name"), "cover", cover(r, b), "vertical_cover", cover(r, b),
                "author", b.get("author"), "description", b.get("description"), "total_chapter", ch.size(),
                "update_time", b.get("update_time"), "language", "en", "chapter_id", first,
                "is_collect", r.user() != null && r.user().books.contains(id(b)) ? 1 : 0,
                "first_chapter_id", first, "last_chapter_id", ch.get(ch.size() - 1).getAsJsonObject().get("chapter_id"),
                "tag", tags(b), "book_tags", tags(b), "hot_num", b.get("hot_num"), "total_views", b.get("total_views"),
                "is_finished", b.get("is_finished"), "finished", b.get("is_finished").getAsInt() == 1 ? "Completed" : "Ongoing");
    }

    /** A comic as the app stores it (Comic). */
    JsonObject comicEntity(Req r, JsonObject c) {
        JsonArray ch = chapters(c);
        return o("comic_id", c.get("comic_id"), "name", c.get("name"), "vertical_cover", cover(r, c),
                "author", c.get("author"), "description", c.get("description"), "total_chapter", ch.size(),
                "update_time", c.get("update_time"), "chapter_id", ch.get(0).getAsJsonObject().get("chapter_id"),
                "is_collect", r.user() != null && r.user().comics.contains(id(c)) ? 1 : 0);
    }

    JsonArray books(Req r, JsonArray ids, boolean entity) {
        JsonArray list = new JsonArray();
        for (JsonElement id : ids) list.add(entity ? bookEntity(r, book(id.getAsLong())) : item(r, book(id.getAsLong())));
        return list;
    }

    JsonArray comics(Req r, JsonArray ids, boolean entity) {
        JsonArray list = new JsonArray();
        for (JsonElement id : ids) list.add(entity ? comicEntity(r, comic(id.getAsLong())) : item(r, comic(id.getAsLong())));
        return list;
    }

    /** A store section (BaseLabelBean). */
    JsonObject label(Req r, JsonObject l, int limitFree) {
        JsonArray list = l.has("books") ? books(r, l.getAsJsonArray("books"), false) : comics(r, l.getAsJsonArray("comics"), false);
        // A paged section (style 7 novels, 9 comics) shows its first page; the store loads the rest (StorePaths).
        while ((l.get("style").getAsInt() == 7 || l.get("style").getAsInt() == 9) && list.size() > StorePaths.PAGE) list.remove(StorePaths.PAGE);
        return o("label", l.get("label"), "style", l.get("style"), "recommend_id", l.get("recommend_id"),
                "can_more", l.get("can_more"), "can_refresh", false, "limit_free", limitFree, "ad_type", 0,
                "total", String.valueOf(list.size()), "list", list);
    }

    static String today() {
        return LocalDate.now().toString();
    }

    /** Days in the current sign-in streak (a day missed breaks it). */
    static int streak(User u) {
        boolean alive = u.signedOn.equals(today()) || u.signedOn.equals(LocalDate.now().minusDays(1).toString());
        return alive ? u.signDays : 0;
    }

    int signAward(int dayOfWeek) {
        return settings.getAsJsonArray("sign_awards").get(dayOfWeek % 7).getAsInt();
    }

    // ---- handlers: the start ----

    private Object checkSetting(Req r) {
        JsonObject start = settings.getAsJsonObject("start_page").deepCopy();
        start.addProperty("image", r.base() + start.get("image").getAsString());
        JsonObject protocols = new JsonObject();
        for (String page : cat.getAsJsonObject("pages").keySet()) protocols.addProperty(page, r.base() + "/page/" + page);
        return o("version_update", o("status", 0, "msg", ""), "start_page", start,
                "system_setting", o("check_status", 0, "email_login_switch", 1, "currencyUnit", settings.get("currencyUnit"),
                        "subUnit", settings.get("subUnit"), "novel_reward_switch", 1, "site_type", List.of(1, 2)),
                "switch_info", o("vip_switch", 1, "recharge_switch", 1, "unit_switch", 1),
                "ad_status_setting", o("chapter_read_bottom", 0, "chapter_read_end", 0, "book_read_gap", 0, "comic_read_end", 0),
                "welfare", o("read_circle_time", settings.get("read_circle_time")), "sign", "", "show_language", 1,
                "online_service", r.base() + settings.get("online_service").getAsString(), "protocol_list", protocols);
    }

    private Object deviceLogin(Req r) {
        String device = r.str("udid");
        if (device.isEmpty()) throw new Refusal(FAILED, "No device id");
        User u = byDevice.get(device);
        boolean isNew = u == null;
        if (isNew) {
            u = new User(nextUid++);
            u.silver = settings.get("new_user_silver").getAsInt();
            byDevice.put(device, u);
            byToken.put(u.token, u);
        }
        return o("user_token", u.token, "uid", String.valueOf(u.uid), "auto_sub", u.autoSub, "is_new", isNew ? 1 : 0,
                "account_registered", 0);
    }

    private Object shelfRecommend(Req r) {
        JsonObject pick = settings.getAsJsonObject("shelf_recommend");
        return o("book", books(r, pick.getAsJsonArray("book"), true), "comic", comics(r, pick.getAsJsonArray("comic"), true));
    }

    private Object popList(Req r) {
        JsonArray pops = new JsonArray();
        for (JsonElement e : cat.getAsJsonArray("pops")) {
            JsonObject pop = e.getAsJsonObject().deepCopy();
            pop.add("book_list", books(r, pop.remove("books").getAsJsonArray(), true));
            pops.add(pop);
        }
        return o("time_interval", 0, "pop_list", pops);
    }

    private Object channels(Req r) {
        JsonArray list = new JsonArray();
        for (JsonElement e : cat.getAsJsonArray("channels")) {
            JsonObject c = e.getAsJsonObject();
            list.add(o("channel_id", c.get("channel_id"), "channel_name", c.get("channel_name"), "content_type", c.get("content_type")));
        }
        return o("list", list);
    }

    private Object channelIndex(Req r) {
        JsonObject channel = find("channels", "channel_id", r.num("channel_id"));
        JsonArray banner = new JsonArray(), labels = new JsonArray();
        int n = 0;
        for (JsonElement e : channel.getAsJsonArray("banner")) {
            JsonObject b = e.getAsJsonObject().deepCopy();
            b.addProperty("image", r.base() + b.get("image").getAsString());
            b.add("content_type", channel.get("content_type"));
            b.addProperty("id", ++n);
            banner.add(b);
        }
        for (JsonElement l : channel.getAsJsonArray("label")) labels.add(label(r, l.getAsJsonObject(), 0));
        return o("banner", banner, "label", labels);
    }

    private Object taskCoins(Req r) {
        User u = r.user();
        return o("coins", u == null || u.signedOn.equals(today()) ? 0 : signAward(streak(u)));
    }

    private Object taskCenter(Req r) {
        // Logged out, the page shows a fresh account; signing in asks for a login on the app side.
        User u = r.user() != null ? r.user() : new User(0);
        boolean signed = u.signedOn.equals(today());
        int streak = streak(u);
        // The calendar shows the week of the streak that today falls in.
        int todayPos = (signed ? streak - 1 : streak) % 7;
        JsonArray calendar = new JsonArray();
        for (int d = 0; d < 7; d++) {
            boolean done = d < todayPos || (d == todayPos && signed);
            calendar.add(o("days", d == todayPos ? "Today" : "Day " + (d + 1), "sign_title", d == todayPos ? "Today" : "Day " + (d + 1),
                    "award", String.valueOf(signAward(d)), "sign_status", done ? 1 : 0, "icon_type", d == 6 ? 1 : 0,
                    "font_color", done ? "#999999" : "#333333"));
        }
        String unit = settings.get("subUnit").getAsString();
        JsonArray menu = new JsonArray();
        for (JsonElement g : cat.getAsJsonArray("tasks")) {
            JsonArray list = new JsonArray();
            for (JsonElement t : g.getAsJsonObject().getAsJsonArray("task_list")) {
                JsonObject task = t.getAsJsonObject();
                boolean done = switch (task.get("done").getAsString()) {
                    case "signed" -> signed;
                    case "shared" -> u.sharedOn.equals(today());
                    case "shelf" -> !u.books.isEmpty() || !u.comics.isEmpty();
                    case "rated" -> u.rated;
                    case "ad" -> false;
                    default -> u.email != null;
                };
                list.add(o("task_id", task.get("task_id"), "task_label", task.get("task_label"), "task_desc", task.get("task_desc"),
                        "task_award", "+" + task.get("award").getAsInt() + " " + unit, "task_state", done ? 1 : 0,
                        "skip_type", task.get("skip_type"), "skip_content", task.has("skip_content") ? task.get("skip_content") : ""));
            }
            menu.add(o("task_title", g.getAsJsonObject().get("task_title"), "sub_title", g.getAsJsonObject().get("sub_title"),
                    "task_list", list));
        }
        int award = signAward(todayPos);
        return o("sign_info", o("sign_status", signed ? 1 : 0, "sign_days", streak, "silverRemain", String.valueOf(u.silver),
                        "title", unit, "award", award, "tomorrow_award", "+" + signAward(todayPos + 1) + " " + unit + " tomorrow"),
                "sign_calendar", calendar, "task_menu", menu);
    }

    private Object recommendFree(Req r) {
        // Free until the start of next week.
        LocalDateTime now = LocalDateTime.now();
        LocalDateTime end = now.toLocalDate().with(TemporalAdjusters.next(DayOfWeek.MONDAY)).atStartOfDay();
        return label(r, settings.getAsJsonObject("free"), (int) Duration.between(now, end).getSeconds());
    }

    /** No ad is ever available: the data stays empty, which every caller takes as "no ad". */
    private Object videoCheck(Req r) {
        return null;
    }

    /** The Me tab's account (PayPaths adds is_vip). */
    private Object userIndex(Req r) {
        User u = r.user();
        JsonArray panels = new JsonArray();
        for (JsonElement g : cat.getAsJsonArray("mine_panel")) {
            JsonArray group = new JsonArray();
            for (JsonElement e : g.getAsJsonArray()) {
                JsonObject m = e.getAsJsonObject().deepCopy();
                m.addProperty("icon", r.base() + "/img/icon/" + m.get("action").getAsString() + ".png");
                m.addProperty("is_click", 1);
                m.addProperty("skip_content", "");
                m.addProperty("desc", "");
                group.add(m);
            }
            panels.add(group);
        }
        JsonObject info = o("user_token", u == null ? "" : u.token, "uid", u == null ? "" : String.valueOf(u.uid),
                "nickname", u == null ? "" : u.nickname, "avatar", u == null ? "" : r.base() + u.avatar,
                "is_bind_account", u != null && (u.email != null || u.google != null || u.facebook != null) ? 1 : 0, "email_task", u != null && u.email == null ? 1 : 0,
                "unit", settings.get("currencyUnit"), "subUnit", settings.get("subUnit"), "panel_list", panels);
        if (u != null) {
            info.add("asset_items", gson.toJsonTree(new Object[]{
                    o("title", settings.get("currencyUnit"), "value", String.valueOf(u.gold), "skip_type", 28, "content_type", 2),
                    o("title", settings.get("subUnit"), "value", String.valueOf(u.silver), "skip_type", 28, "content_type", 1)}));
        }
        return info;
    }

    private Object bookShelf(Req r) {
        JsonArray list = new JsonArray();
        if (r.user() != null) for (long id : r.user().books) list.add(bookEntity(r, book(id)));
        // The books being tried on readers (test bit), those not on this user's shelf.
        JsonArray testBit = new JsonArray();
        for (JsonElement id : settings.getAsJsonArray("test_bit")) {
            if (r.user() == null || !r.user().books.contains(id.getAsLong())) testBit.add(bookEntity(r, book(id.getAsLong())));
        }
        return o("list", list, "test_bit", testBit, "recommend_list", books(r, settings.getAsJsonObject("shelf_banner").getAsJsonArray("book"), false));
    }

    private Object comicShelf(Req r) {
        JsonArray list = new JsonArray();
        if (r.user() != null) for (long id : r.user().comics) list.add(comicEntity(r, comic(id)));
        return o("list", list, "recommend_list", comics(r, settings.getAsJsonObject("shelf_banner").getAsJsonArray("comic"), false));
    }

    /** Push tokens are only acknowledged: this server sends no pushes. */
    private Object syncDevice(Req r) {
        if (!r.str("fb_token").isEmpty()) r.needUser().fbToken = r.str("fb_token");
        r.needUser();
        return null;
    }

    private Object activeTime(Req r) {
        r.needUser();
        if (r.num("active_time") <= 0) throw new Refusal(FAILED, "No active_time");
        return null;
    }

    // ---- handlers: book detail, catalog, chapter text, shelf add ----

    private Object bookInfo(Req r) {
        JsonObject b = book(r.num("book_id"));
        JsonArray ch = chapters(b);
        JsonObject last = ch.get(ch.size() - 1).getAsJsonObject();
        int words = 0;
        for (JsonElement c : ch) for (JsonElement p : c.getAsJsonObject().getAsJsonArray("paragraphs")) words += p.getAsString().split("\\s+").length;
        boolean finished = b.get("is_finished").getAsInt() == 1;
        JsonObject info = o("book_id", b.get("book_id"), "name", b.get("name"), "author", b.get("author"),
                "description", b.get("description"), "cover", cover(r, b), "total_chapter", ch.size(), "total_words", words + " words",
                "first_chapter_id", ch.get(0).getAsJsonObject().get("chapter_id"), "last_chapter_id", last.get("chapter_id"),
                "last_chapter", last.get("chapter_title"), "last_chapter_time", LocalDate.ofEpochDay(b.get("update_time").getAsLong() / 86400).toString(),
                "is_vip", 0, "is_vip_show", 0, "is_open", r.user() != null && r.user().reminders.contains(id(b)) ? 1 : 0, "hot_num", b.get("hot_num"), "favors", b.get("favors"),
                "tag", tags(b), "book_tags", tags(b), "total_comment", 0, "update_time", b.get("update_time"), "language", "en",
                "is_finished", String.valueOf(b.get("is_finished").getAsInt()), "finished", finished ? "Completed" : "Ongoing",
                "flag", finished ? "Completed" : "Ongoing", "publish_cycle", b.get("publish_cycle"),
                "publish_time", LocalDate.ofEpochDay(b.get("update_time").getAsLong() / 86400).toString(),
                "chapter_pric", ch.get(ch.size() - 1).getAsJsonObject().get("price").getAsString());
        JsonArray others = new JsonArray();
        for (JsonElement e : cat.getAsJsonArray("books")) if (id(e.getAsJsonObject()) != id(b)) others.add(item(r, e.getAsJsonObject()));
        return o("book", info, "comment", new JsonArray(), "special_books", others);
    }

    /** A chapter row (BookChapter); display_order counts from 0; is_preview 1 = paid and not bought by this user. */
    private JsonObject chapter(Req r, JsonObject b, int i) {
        JsonArray ch = chapters(b);
        JsonObject c = ch.get(i).getAsJsonObject();
        int price = c.get("price").getAsInt();
        long id = c.get("chapter_id").getAsLong();
        boolean locked = price > 0 && (r.user() == null || !r.user().bought.contains(id));
        return o("chapter_id", id, "book_id", b.get("book_id"), "chapter_title", c.get("chapter_title"), "display_order", i,
                "is_vip", price > 0 ? 1 : 0, "chapter_coin_price", price, "chapter_price", String.valueOf(price),
                "is_preview", locked ? 1 : 0, "update_time", String.valueOf(b.get("update_time").getAsLong()),
                "last_chapter", i == 0 ? 0 : ch.get(i - 1).getAsJsonObject().get("chapter_id").getAsLong(),
                "next_chapter", i == ch.size() - 1 ? 0 : ch.get(i + 1).getAsJsonObject().get("chapter_id").getAsLong(),
                "comment_num", "0", "reward_num", "0", "ticket_num", "0", "author_note", "");
    }

    private Object catalog(Req r) {
        JsonObject b = book(r.num("book_id"));
        JsonArray list = new JsonArray();
        for (int i = 0; i < chapters(b).size(); i++) list.add(chapter(r, b, i));
        return o("book_id", b.get("book_id"), "total_chapter", list.size(), "chapter_list", list);
    }

    private Object chapterText(Req r) {
        JsonObject b = book(r.num("book_id"));
        JsonArray ch = chapters(b);
        // No chapter_id means the first chapter.
        int i = 0;
        while (r.num("chapter_id") != 0 && ch.get(i).getAsJsonObject().get("chapter_id").getAsLong() != r.num("chapter_id")) {
            if (++i == ch.size()) throw new Refusal(FAILED, "No such chapter_id " + r.num("chapter_id"));
        }
        JsonObject row = chapter(r, b, i);
        JsonArray paragraphs = ch.get(i).getAsJsonObject().getAsJsonArray("paragraphs");
        // A locked chapter comes as a preview: its first paragraph only.
        int shown = row.get("is_preview").getAsInt() == 1 ? 1 : paragraphs.size();
        StringBuilder content = new StringBuilder();
        for (int p = 0; p < shown; p++) content.append(p == 0 ? "" : "\n").append(paragraphs.get(p).getAsString());
        row.addProperty("content", content.toString());
        return row;
    }

    private Object collectAdd(Req r) {
        User u = r.needUser();
        // is_cover 1: the given books replace the whole cloud shelf (a backup over it).
        if (r.num("is_cover") == 1) u.books.clear();
        for (String id : r.str("book_id").split(",")) if (!id.isBlank()) u.books.add(id(book(Long.parseLong(id.trim()))));
        return null;
    }

    private Object favAdd(Req r) {
        User u = r.needUser();
        if (r.num("is_cover") == 1) u.comics.clear();
        for (String id : r.str("comic_id").split(",")) if (!id.isBlank()) u.comics.add(id(comic(Long.parseLong(id.trim()))));
        return null;
    }
}

/*
 * Stand-in for the app's servers, for running and testing on this machine only.
 * One HTTP server on 127.0.0.1 answers every path the app calls, whatever the Host header.
 * State (accounts, tokens, feedback, uploads, push registrations, statistics) lives in memory and
 * is lost on exit. Weather values come from Weather (hash of city id + date).
 *
 * Response shapes:
 *  - Typed Retrofit calls (the app parses them with GenericResponseConverterFactory) get the
 *    envelope {"code":0,"msg":"ok","data":<model>}. Business errors are HTTP 200 with a non-zero
 *    code (10001 captcha/verification failed, 10002 wrong SMS code, 10003 phone already bound,
 *    10010 nickname rejected, 4001 bad parameter, 4004 unknown id). A "timestamp" header (unix
 *    seconds, set by the app's signing interceptor) more than 600 s off the server clock gives
 *    code 1000 (time mismatch). The sign header is not checked (the keys are not known here).
 *  - /api/switches/all is read as a bare JSONObject, so it is NOT wrapped.
 *  - Bad or missing bearer token on user-centre calls: HTTP 401 {"code":401,"msg":...}.
 *    Too many SMS requests: HTTP 429. Unknown path: HTTP 404 {"code":404,"msg":...}.
 *
 * JSON names chosen where the app's model class is missing (camelCase only where noted):
 *  - /api/ads-location-policies data: {"configs":[{"adId","interval"(ms),"advertiseSelf":{"imageUrl",
 *    "title","desc","isDownload","url","deepLink"},"policies":[{"probability","platform","adCode",
 *    "primary","primaryTimeout","secondary","secondaryTimeout","tertiary","tertiaryTimeout"}]}]}
 *    (all camelCase; timeouts in ms; the self-ad platform is "zalnevan").
 *  - /api/switches/all: {"ads":{pref key: bool},"operations":{pref key: bool},"extra":{pref key:
 *    int|bool|string},"bottom_tab":[{"type","name"}],"news_channels":[{"id","name"}],"server_time"}. Every key inside ads,
 *    operations and extra is the exact AppPrefs key the app reads (e.g. enable_advertise_splash_key,
 *    extra_upgrade_check_interval_key, sp_voice_resource_download_url_key); bottom_tab is the value
 *    for sp_bottom_tab_config_key (TabEntity list).
 *  - Feedback: list/mine data {"list":[FeedbackContentEntity],"page","page_size","total"}; an entity
 *    is {"id","nickname","created_at","content","follow_locations","images":[{"id","url"}],"reply":
 *    {"id","comment_id","content","replier_name","created_at"}|null}; create returns the stored
 *    entity (FeedbackCommitResult); upload returns {"url"}.
 *  - Statistics: event -> {"event_id","event","count"}; device -> {"device_id"}; log/check ->
 *    {"needUpload","uploadInfo":{"logId"}|null} (camelCase); log/upload -> {"uploadStatus":1}.
 *  - /api/operations/all data: {group: {"version","operations":[{"id","category","name","desc","type","icon_url","url",
 *    "deep_link","code"}]}} for groups index, index_top (categories banner, hudong), aqi, fifteen, forty (hudong) and
 *    cesuan (tools_hot, tools_common, tools_cesuan: the calendar tools); names may hold {{province}}/{{city}}/{{district}}.
 *  - /api/tools/time (no TimeSync in the app): {"code":0,"msg":"ok","data":{"time":<unix seconds>}}.
 *  - /api/v2/sms/code: {"sms_code_id","expires_in"} (the code is printed on stdout); /api/avatar:
 *    {"avatar"}; /api/nickname, /api/bind/phone, /api/auth/project/revoke, /api/logout: {"status":1}.
 * Files: /files/weather_voice.zip, /files/app-update.apk?v=N, /files/{cloud,icon,avatar,ad}/*.png,
 * /files/upload/*, /files/city_speech/*.mp3; /files/video/*.mp4 is a silent MP3 stream (no picture:
 * the JDK cannot encode video). Any GET *.html is a small generated page.
 */
package stubs.server;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.*;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public final class StubServer {
    private final HttpServer http;
    private final Weather weather = new Weather();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Function<Req, Object>> envelope = new HashMap<>();

    // user centre
    private record Sms(String id, String phone, String code, long expiresMs) {}
    private static final class Account { String id, phone, nickname, avatar; }
    private static final class Token {
        final String access, accountId;
        final long issuedMs;
        volatile boolean revoked;
        Token(String access, String accountId, long issuedMs) { this.access = access; this.accountId = accountId; this.issuedMs = issuedMs; }
    }
    private final Map<String, Sms> sms = new ConcurrentHashMap<>();
    private final Map<String, Long> lastSms = new ConcurrentHashMap<>();
    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private final Map<String, Token> tokens = new ConcurrentHashMap<>();
    private static final int ACCESS_TTL = 7200, REFRESH_TTL = 30 * 24 * 3600;
    // other state
    private final List<Map<String, Object>> feedback = new CopyOnWriteArrayList<>();
    private final Map<String, Object[]> uploads = new ConcurrentHashMap<>(); // name -> {type, bytes}
    private final Map<String, Map<String, Object>> pushRegs = new ConcurrentHashMap<>();
    private final Map<String, AtomicInteger> events = new ConcurrentHashMap<>();
    private final Map<String, String> devices = new ConcurrentHashMap<>();
    private final Map<String, String> logChecks = new ConcurrentHashMap<>(); // device key -> logId
    private final Map<Integer, String> updates = new ConcurrentHashMap<>(); // version code -> name
    private final AtomicInteger seq = new AtomicInteger(1000);

    private record Part(String name, String filename, String type, byte[] data) {}

    private static final class Req {
        String path, base;
        Headers headers;
        final Map<String, String> params = new LinkedHashMap<>();
        final Map<String, Part> parts = new LinkedHashMap<>();
        String p(String k) { return params.getOrDefault(k, "").trim(); }
        String h(String k) { String v = headers.getFirst(k); return v == null ? "" : v.trim(); }
    }

    private static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status, code;
        ApiError(int status, int code, String msg) { super(msg); this.status = status; this.code = code; }
    }

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newFixedThreadPool(8));
        http.createContext("/", this::handle);
        routes();
    }

    /** Starts a server on 127.0.0.1; port 0 picks any free port. */
    public static StubServer start(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        StubServer s = new StubServer(port);
        s.http.start();
        return s;
    }

    public int port() { return http.getAddress().getPort(); }

    public void stop() { http.stop(0); ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow(); }

    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("StubServer listening on http://127.0.0.1:" + s.port());
    }

    // ------------------------------------------------------------------ routing

    private void routes() {
        envelope.put("/api/weather/info", r -> {
            String city = weather.remember(r.p("city_id"), r.p("location"));
            if (city.isEmpty()) throw new ApiError(200, 4001, "city_id or location required");
            return weather.info(city, r.base);
        });
        envelope.put("/api/weather/list", this::weatherList);
        envelope.put("/api/weather/aqi/rank", r -> {
            if (!r.p("city_id").isEmpty()) weather.remember(r.p("city_id"), null);
            return weather.aqiRank(r.p("order_type"), r.p("city_id"));
        });
        envelope.put("/api/weather/satellite", r -> Weather.satellite(r.base));
        envelope.put("/api/weather/minutely", r -> {
            String key = weather.keyForLocation(r.p("location"));
            if (key.isEmpty()) throw new ApiError(200, 4001, "location must be lon,lat");
            return weather.minutelyResult(key, r.base);
        });
        envelope.put("/api/lunar/info", this::lunar);
        envelope.put("/api/operations/all", this::operations);
        envelope.put("/api/ads-location-policies", this::ads);
        envelope.put("/api/notification/weather/setting", this::pushSetting);
        envelope.put("/api/apk/check-upgrade", this::checkUpgrade);
        envelope.put("/api/v2/sms/code", this::smsCode);
        envelope.put("/api/v2/login/sms", this::loginSms);
        envelope.put("/api/user", r -> profile(auth(r), r.base));
        envelope.put("/api/nickname", this::nickname);
        envelope.put("/api/avatar", this::avatar);
        envelope.put("/api/bind/phone", this::bindPhone);
        envelope.put("/api/auth/project/revoke", this::revoke);
        envelope.put("/api/logout", r -> { tokenOf(r).revoked = true; return status(); });
        envelope.put("/api/v2/token/refresh", this::refresh);
        envelope.put("/api/feedback/list", r -> feedbackPage(r, null));
        envelope.put("/api/feedback/mine", r -> feedbackPage(r, owner(r)));
        envelope.put("/api/feedback/create", this::feedbackCreate);
        envelope.put("/api/feedback/upload", r -> Json.o("url", store(r, "image", "feedback")));
        envelope.put("/api/statistic/event", this::statEvent);
        envelope.put("/api/statistic/device", r -> Json.o("device_id", deviceId(r)));
        envelope.put("/api/statistic/log/check", this::logCheck);
        envelope.put("/api/statistic/log/upload", this::logUpload);
    }

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            Req r = parse(ex);
            int status = 200;
            String type = "application/json; charset=utf-8";
            Object out;
            try {
                Function<Req, Object> f = envelope.get(r.path);
                if (f != null) {
                    checkTime(r);
                    out = Json.o("code", 0, "msg", "ok", "data", f.apply(r));
                } else if (r.path.equals("/api/switches/all")) {
                    out = switches(r);
                } else if (r.path.equals("/api/tools/time")) {
                    out = Json.o("code", 0, "msg", "ok", "data", Json.o("time", System.currentTimeMillis() / 1000));
                } else if (r.path.endsWith(".html")) {
                    type = "text/html; charset=utf-8";
                    out = page(r).getBytes(UTF_8);
                } else if (r.path.startsWith("/files/")) {
                    Object[] file = file(r);
                    type = (String) file[0];
                    out = file[1];
                } else {
                    throw new ApiError(404, 404, "not found: " + r.path);
                }
            } catch (RuntimeException e) {
                ApiError a = e instanceof ApiError x ? x : new ApiError(500, 500, String.valueOf(e));
                status = a.status;
                type = "application/json; charset=utf-8";
                out = Json.o("code", a.code, "msg", a.getMessage(), "data", null);
            }
            byte[] body = out instanceof byte[] b ? b : Json.write(out).getBytes(UTF_8);
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(status, body.length);
            ex.getResponseBody().write(body);
        }
    }

    private static void checkTime(Req r) {
        String ts = r.h("timestamp");
        if (ts.matches("\\d{1,12}") && Math.abs(Long.parseLong(ts) - System.currentTimeMillis() / 1000) > 600)
            throw new ApiError(200, 1000, "time not match");
    }

    private Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.path = ex.getRequestURI().getPath();
        r.headers = ex.getRequestHeaders();
        String host = r.h("Host");
        r.base = "http://" + (host.isEmpty() ? "127.0.0.1:" + port() : host);
        form(ex.getRequestURI().getRawQuery(), r.params);
        byte[] body = ex.getRequestBody().readAllBytes();
        String ct = r.h("Content-Type");
        if (ct.startsWith("multipart/")) {
            int b = ct.indexOf("boundary=");
            if (b >= 0) multipart(body, ct.substring(b + 9).replace("\"", "").split(";")[0].trim(), r);
        } else if (body.length > 0) {
            form(new String(body, UTF_8), r.params);
        }
        return r;
    }

    private static void form(String s, Map<String, String> out) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i <= 0) continue;
            out.put(URLDecoder.decode(kv.substring(0, i), UTF_8), URLDecoder.decode(kv.substring(i + 1), UTF_8));
        }
    }

    private static void multipart(byte[] body, String boundary, Req r) {
        String all = new String(body, ISO_8859_1); // one char per byte, so substrings map back to bytes
        for (String part : all.split(Pattern.quote("--" + boundary))) {
            int cut = part.indexOf("\r\n\r\n");
            if (cut < 0) continue;
            String head = new String(part.substring(0, cut).getBytes(ISO_8859_1), UTF_8);
            byte[] data = part.substring(cut + 4, Math.max(cut + 4, part.length() - 2)).getBytes(ISO_8859_1);
            String name = attr(head, "name"), file = attr(head, "filename");
            Matcher type = Pattern.compile("(?i)content-type:\\s*(\\S+)").matcher(head);
            if (name != null && file == null) r.params.put(name, new String(data, UTF_8));
            else if (name != null) r.parts.put(name, new Part(name, file, type.find() ? type.group(1) : "application/octet-stream", data));
        }
    }

    private static String attr(String head, String key) {
        Matcher m = Pattern.compile("(?i)[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    // ------------------------------------------------------------------ weather-side endpoints

    private Object weatherList(Req r) {
        List<Object> out = new ArrayList<>();
        for (String item : r.p("locations").split("#")) {
            String[] f = item.split(",");
            if (f.length == 0 || item.isBlank()) continue;
            String city = weather.remember(f[0].trim(), f.length >= 3 ? f[1].trim() + "," + f[2].trim() : null);
            if (!city.isEmpty()) out.add(weather.menuEntry(city));
        }
        return Json.o("weathers", out, "server_time", System.currentTimeMillis() / 1000);
    }

    private Object lunar(Req r) {
        List<Object> infos = new ArrayList<>();
        for (String d : r.p("dates").split("#")) {
            LocalDate date = null;
            try { date = LocalDate.parse(d, DateTimeFormatter.BASIC_ISO_DATE); } catch (java.time.DateTimeException ignored) { /* skipped */ }
            if (date != null) infos.add(Lunar.info(date, Weather.sec(date), r.base));
        }
        if (infos.isEmpty()) throw new ApiError(200, 4001, "dates must be yyyyMMdd joined by #");
        return Json.o("infos", infos);
    }

    /** Operation groups; the version is a hash of the content, so it changes when the content does. */
    private Object operations(Req r) {
        LocalDate today = LocalDate.now(Weather.ZONE);
        String[][] cesuan = {{"每日运势", "看看今天的好运指数"}, {"星座运程", "十二星座本周运势"}, {"黄历查询", "今日宜忌一查便知"},
                {"周公解梦", "梦境解析"}, {"姓名测试", "测测名字的含义"}, {"生肖配对", "生肖缘分测试"}};
        Map<String, List<Object>> groups = new LinkedHashMap<>();
        groups.put("index", Json.list(op("vip_center", "hudong", "会员中心", "开通会员免广告", "vip", r)));
        groups.put("index_top", Json.list(op("top_video", "banner", "{{city}}{{district}}天气视频", "看视频了解天气", "web", r),
                op("top_feedback", "hudong", "意见反馈", "告诉我们你的想法", "feedback", r)));
        List<Object> c = new ArrayList<>();
        int shift = (int) (today.toEpochDay() % cesuan.length);
        for (int i = 0; i < cesuan.length; i++) {
            String[] e = cesuan[(shift + i) % cesuan.length];
            c.add(op("cesuan_" + ((shift + i) % cesuan.length), i < 2 ? "tools_hot" : i < 4 ? "tools_common" : "tools_cesuan", e[0], e[1], "web", r));
        }
        groups.put("cesuan", c);
        groups.put("fifteen", Json.list(op("fifteen_trend", "hudong", "{{city}}15天趋势解读", today + " 更新", "web", r)));
        groups.put("forty", Json.list(op("forty_rain", "hudong", "40天降水早知道", "提前安排出行", "web", r)));
        groups.put("aqi", Json.list(op("aqi_tips", "hudong", "空气净化小贴士", "{{city}}空气质量指南", "web", r)));
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, List<Object>> g : groups.entrySet()) {
            String version = Json.md5(Json.write(g.getValue()).getBytes(UTF_8)).substring(0, 12);
            // A group whose version matches the app's ver_* is sent back identical (same version
            // and list), so the app's cache comparison sees no change; nothing is ever omitted.
            out.put(g.getKey(), Json.o("version", version, "operations", g.getValue()));
        }
        return out;
    }

    private static Map<String, Object> op(String id, String category, String name, String desc, String type, Req r) {
        return Json.o("id", id, "category", category, "name", name, "desc", desc, "type", type,
                "icon_url", r.base + "/files/icon/" + id + ".png", "url", r.base + "/pages/op/" + id + ".html", "deep_link", null, "code", id);
    }

    private static final String[] AD_SLOTS = {"kaiping", "kaiping_2", "baping", "exit_dialog", "index_below24hours", "index_bottom",
            "index_abovelive", "index_lowerLeft", "air_left", "air_bottom", "air_above48hours", "air_above15d", "fifteen_left",
            "fifteen_bottom", "fifteen_above24hours", "forty_left", "menu_bottom", "detail_above24hours", "detail_bottom"};

    private Object ads(Req r) {
        LocalDate today = LocalDate.now(Weather.ZONE);
        String[][] texts = {{"天气早知道", "每天准时推送天气提醒"}, {"40天天气趋势", "提前规划出行"}, {"空气质量地图", "看看哪里空气最好"},
                {"卫星云图", "实时云图动画"}, {"降水预报", "分钟级降水提醒"}};
        List<Object> configs = new ArrayList<>();
        for (String slot : AD_SLOTS) {
            String[] t = texts[Json.range(0, texts.length - 1, slot, today)];
            long interval = slot.equals("baping") ? 30 * 60_000L : slot.startsWith("kaiping") ? 0 : 10 * 60_000L;
            configs.add(Json.o("adId", slot, "interval", interval,
                    "advertiseSelf", Json.o("imageUrl", r.base + "/files/ad/" + slot + "-" + today + ".png", "title", t[0], "desc", t[1],
                            "isDownload", false, "url", r.base + "/pages/ad/" + slot + ".html", "deepLink", null),
                    "policies", Json.list(Json.o("probability", 100, "platform", "zalnevan", "adCode", slot,
                            "primary", "zalnevan", "primaryTimeout", 3000, "secondary", null, "secondaryTimeout", 0,
                            "tertiary", null, "tertiaryTimeout", 0))));
        }
        return Json.o("configs", configs);
    }

    /** Raw JSON (not wrapped): switches the app copies into its preferences. */
    private Object switches(Req r) {
        Map<String, Object> ads = new LinkedHashMap<>();
        for (String k : new String[]{"splash", "baping", "exit_dialog", "cold_start", "daily", "above_live_index", "block", "left",
                "aqi_pollute", "aqi_bottom", "aqi_left", "forty_middle", "forty_bottom", "forty_left"})
            ads.put("enable_advertise_" + k + "_key", true);
        ads.put("enable_advertise_splash_key2", false);
        ads.put("enable_advertise_interaction_key", false);
        ads.put("enable_advertise_interaction_new_key", false);
        ads.put("enable_advertise_baping_show_count_down_key", true);
        Map<String, Object> ops = new LinkedHashMap<>();
        for (String k : new String[]{"calculate", "forty_top", "fifteen_top", "banner", "aqi_top", "activity"})
            ops.put("enable_operation_" + k + "_key", true);
        byte[] voice = Assets.voiceZip();
        Map<String, Object> extra = Json.o("extra_upgrade_check_interval_key", 1, "extra_distance_show_splash_ad_key", 30,
                "extra_distance_show_splash_ad_key2", 60, "extra_home_video_satellite_switch_key", true,
                "extra_contact_wechat_number_key", "stub-weather-service",
                "sp_voice_resource_server_version_key", Json.md5(voice).substring(0, 8),
                "sp_voice_resource_download_url_key", r.base + "/files/weather_voice.zip");
        List<Object> tabs = Json.list(Json.o("type", "tab_home", "name", "首页"), Json.o("type", "tab_forty", "name", "40日天气"),
                Json.o("type", "tab_aqi", "name", "空气"), Json.o("type", "tab_calendar", "name", "日历"),
                Json.o("type", "tab_news", "name", "资讯"));
        List<Object> channels = Json.list(Json.o("id", 1, "name", "推荐"), Json.o("id", 2, "name", "本地"), Json.o("id", 3, "name", "娱乐"));
        return Json.o("ads", ads, "operations", ops, "extra", extra, "bottom_tab", tabs, "news_channels", channels,
                "server_time", System.currentTimeMillis() / 1000);
    }

    private Object pushSetting(Req r) {
        String reg = r.p("reg_id");
        if (reg.isEmpty()) throw new ApiError(200, 4001, "reg_id required");
        String now = LocalDateTime.now(Weather.ZONE).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        Map<String, Object> prev = pushRegs.get(reg);
        Map<String, Object> m = Json.o("reg_id", reg, "city_id", r.p("ad_code"), "location", r.p("location"),
                "push_time_am", r.params.getOrDefault("push_time_am", "07:30"), "enable_am", r.params.getOrDefault("enable_am", "1"),
                "push_time_pm", r.params.getOrDefault("push_time_pm", "17:30"), "enable_pm", r.params.getOrDefault("enable_pm", "1"),
                "created_at", prev != null ? prev.get("created_at") : now, "updated_at", now);
        if ("0".equals(r.p("enable"))) m.putAll(Json.o("enable_am", "0", "enable_pm", "0"));
        pushRegs.put(reg, m);
        if (!r.p("ad_code").isEmpty()) weather.remember(r.p("ad_code"), r.p("location"));
        return m;
    }

    private Object checkUpgrade(Req r) {
        int current = 1;
        for (String v : new String[]{r.p("version_code"), r.h("version-code")}) {
            try { current = Math.max(current, Integer.parseInt(v)); } catch (NumberFormatException ignored) { /* absent */ }
        }
        int code = current + 1;
        String vn = r.h("version-name").isEmpty() ? r.p("version_name") : r.h("version-name");
        String name = vn.matches("\\d+(\\.\\d+)*") ? vn.replaceAll("(\\d+)$", "") + (Integer.parseInt(vn.replaceAll(".*?(\\d+)$", "$1")) + 1)
                : "1.0." + code;
        updates.put(code, name);
        byte[] apk = Assets.apk(code, name);
        return Json.o("force_update", 1, "update_flag", 1, "open", 1, "version_code", String.valueOf(code), "version_name", name,
                "content", "1. 本地模拟更新包 " + name + "\n2. 仅用于测试更新流程", "url", r.base + "/files/app-update.apk?v=" + code,
                "size", apk.length, "md5", Json.md5(apk));
    }

    // ------------------------------------------------------------------ user centre

    private Object smsCode(Req r) {
        String phone = r.p("phone_number");
        if (!phone.matches("1\\d{10}")) throw new ApiError(200, 4001, "invalid phone number");
        if (r.p("captcha_id").isEmpty() || r.p("captcha_verify_code").isEmpty()) throw new ApiError(200, 10001, "captcha required");
        long now = System.currentTimeMillis();
        Long last = lastSms.get(phone);
        if (last != null && now - last < 60_000) throw new ApiError(429, 429, "too many requests");
        lastSms.put(phone, now);
        String code = String.format("%06d", random.nextInt(1_000_000));
        Sms s = new Sms(java.util.UUID.randomUUID().toString(), phone, code, now + 300_000);
        sms.put(s.id(), s);
        System.out.println("[sms] phone=" + phone + " code=" + code + " sms_code_id=" + s.id());
        return Json.o("sms_code_id", s.id(), "expires_in", 300);
    }

    /** Checks and consumes an SMS code; returns the phone it was sent to. */
    private String useSms(Req r) {
        Sms s = sms.get(r.p("sms_code_id"));
        if (s == null || s.expiresMs() < System.currentTimeMillis()) throw new ApiError(200, 10001, "sms code expired, request a new one");
        if (!s.code().equals(r.p("sms_code"))) throw new ApiError(200, 10002, "wrong sms code");
        sms.remove(s.id());
        return s.phone();
    }

    private Object loginSms(Req r) {
        String phone = useSms(r);
        Account a = accounts.values().stream().filter(x -> phone.equals(x.phone)).findFirst().orElseGet(Account::new);
        if (a.id == null) accounts.put(a.id = String.valueOf(seq.incrementAndGet()), a);
        a.phone = phone;
        return issue(a.id);
    }

    private Map<String, Object> issue(String accountId) {
        byte[] b = new byte[24];
        random.nextBytes(b);
        Token t = new Token(HexFormat.of().formatHex(b), accountId, System.currentTimeMillis());
        tokens.put(t.access, t);
        return Json.o("access_token", t.access, "expires_in", ACCESS_TTL, "refresh_expires_in", REFRESH_TTL, "token_type", "Bearer");
    }

    private Token tokenOf(Req r) {
        String h = r.h("Authorization");
        Token t = tokens.get(h.contains(" ") ? h.substring(h.lastIndexOf(' ') + 1) : h);
        if (t == null || t.revoked || !accounts.containsKey(t.accountId)) throw new ApiError(401, 401, "unauthorized");
        return t;
    }

    /** The account behind a valid, unexpired access token, else HTTP 401. */
    private Account auth(Req r) {
        Token t = tokenOf(r);
        if (System.currentTimeMillis() > t.issuedMs + ACCESS_TTL * 1000L) throw new ApiError(401, 401, "token expired");
        return accounts.get(t.accountId);
    }

    private Object refresh(Req r) {
        Token t = tokenOf(r);
        if (System.currentTimeMillis() > t.issuedMs + REFRESH_TTL * 1000L) throw new ApiError(401, 401, "refresh expired");
        t.revoked = true;
        return issue(t.accountId);
    }

    private static Map<String, Object> profile(Account a, String base) {
        return Json.o("id", a.id, "alias", "u" + a.id, "fallback_avatar", base + "/files/avatar/" + a.id + ".png",
                "fallback_nickname", "用户" + a.phone.substring(7),
                "nickname", a.nickname, "phone", a.phone, "avatar", a.avatar, "gender", 0, "wechat_nickname", null,
                "password_set", 0, "wechat_bound", 0, "login_type", "sms");
    }

    private static Map<String, Object> status() { return Json.o("status", 1, "wechat_nickname", null); }

    private Object nickname(Req r) {
        Account a = auth(r);
        String n = r.p("nickname");
        if (n.isEmpty() || n.length() > 16) throw new ApiError(200, 4001, "nickname must be 1-16 characters");
        if (n.matches("(?i).*(admin|管理员|客服).*")) throw new ApiError(200, 10010, "nickname rejected");
        a.nickname = n;
        return status();
    }

    private Object avatar(Req r) {
        Account a = auth(r);
        a.avatar = store(r, "avatar", "avatar-" + a.id);
        return Json.o("avatar", a.avatar);
    }

    private Object bindPhone(Req r) {
        Account a = auth(r);
        String phone = useSms(r);
        if (accounts.values().stream().anyMatch(x -> phone.equals(x.phone) && x != a)) throw new ApiError(200, 10003, "phone already bound");
        a.phone = phone;
        return status();
    }

    private Object revoke(Req r) {
        Account a = auth(r);
        if (!useSms(r).equals(a.phone)) throw new ApiError(200, 10002, "sms code was not sent to this account's phone");
        accounts.remove(a.id);
        tokens.values().removeIf(t -> t.accountId.equals(a.id));
        return status();
    }

    /** Stores an uploaded multipart file and returns its URL on this server. */
    private String store(Req r, String field, String prefix) {
        Part p = r.parts.get(field);
        if (p == null || p.data().length == 0) throw new ApiError(200, 4001, "multipart file '" + field + "' required");
        String ext = p.filename().contains(".") ? p.filename().substring(p.filename().lastIndexOf('.')).replaceAll("[^.A-Za-z0-9]", "") : "";
        String name = prefix + "-" + seq.incrementAndGet() + ext;
        uploads.put(name, new Object[]{p.type(), p.data()});
        return r.base + "/files/upload/" + name;
    }

    // ------------------------------------------------------------------ feedback

    /** Whose feedback this is: the logged-in account, else the device (cid header), which both the submission and the list carry. */
    private String owner(Req r) {
        try {
            return "acc:" + auth(r).id;
        } catch (ApiError e) {
            return !r.h("cid").isEmpty() ? "cid:" + r.h("cid") : "anon";
        }
    }

    private Object feedbackCreate(Req r) {
        String content = r.p("content");
        if (content.length() < 5 || content.length() > 500) throw new ApiError(200, 4001, "content must be 5-500 characters");
        String owner = owner(r);
        List<Object> images = new ArrayList<>();
        int i = 0;
        for (String u : r.p("images").split(",")) if (!u.isBlank()) images.add(Json.o("id", String.valueOf(++i), "url", u.trim()));
        String nick = owner.startsWith("acc:") && accounts.get(owner.substring(4)).nickname != null ? accounts.get(owner.substring(4)).nickname
                : "网友" + Long.toHexString(Json.hash(owner)).substring(0, 4);
        Map<String, Object> m = Json.o("id", String.valueOf(seq.incrementAndGet()), "nickname", nick, "created_at", System.currentTimeMillis() / 1000,
                "content", content, "follow_locations", r.p("follow_locations"), "images", images, "reply", null);
        Map<String, Object> stored = new LinkedHashMap<>(m); // plus the fields the list does not show
        stored.putAll(Json.o("_owner", owner, "_location", r.p("location"), "_geo", r.p("geo"), "_reg_id", r.p("reg_id"), "_phone", r.p("phone")));
        feedback.add(0, stored);
        return m;
    }

    /** Newest first, 20 a page; entries older than a minute carry a generated reply. */
    private Object feedbackPage(Req r, String owner) {
        int page = 1;
        try { page = Math.max(1, Integer.parseInt(r.p("page"))); } catch (NumberFormatException ignored) { /* default 1 */ }
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map<String, Object> f : feedback) if (owner == null || owner.equals(f.get("_owner"))) all.add(f);
        List<Object> list = new ArrayList<>();
        long now = System.currentTimeMillis() / 1000;
        for (int i = (page - 1) * 20; i < Math.min(all.size(), page * 20); i++) {
            Map<String, Object> m = new LinkedHashMap<>(all.get(i));
            m.keySet().removeIf(k -> k.startsWith("_"));
            long created = (Long) m.get("created_at");
            if (now - created >= 60) {
                String c = (String) m.get("content");
                m.put("reply", Json.o("id", "r" + m.get("id"), "comment_id", m.get("id"), "replier_name", "客服小助手", "created_at", created + 60,
                        "content", "感谢反馈！关于“" + (c.length() > 12 ? c.substring(0, 12) + "…" : c) + "”，我们已记录并会尽快处理。"));
            }
            list.add(m);
        }
        return Json.o("list", list, "page", page, "page_size", 20, "total", all.size());
    }

    // ------------------------------------------------------------------ statistics

    private String deviceId(Req r) {
        String key = r.p("imei") + "|" + r.p("oaid") + "|" + (r.p("cid").isEmpty() ? r.h("cid") : r.p("cid"));
        return devices.computeIfAbsent(key, k -> "dev" + Long.toHexString(Json.hash("device", k)));
    }

    private Object statEvent(Req r) {
        String ev = r.p("event");
        if (ev.isEmpty()) throw new ApiError(200, 4001, "event required");
        int n = events.computeIfAbsent(ev, k -> new AtomicInteger()).incrementAndGet();
        return Json.o("event_id", String.valueOf(seq.incrementAndGet()), "event", ev, "count", n);
    }

    /** Asks each device once per server run for its logs. */
    private Object logCheck(Req r) {
        String key = r.p("user_id") + "|" + r.p("oaid") + "|" + r.p("cid");
        if (logChecks.containsKey(key)) return Json.o("needUpload", false, "uploadInfo", null);
        String id = "log" + seq.incrementAndGet();
        logChecks.put(key, id);
        return Json.o("needUpload", true, "uploadInfo", Json.o("logId", id));
    }

    private Object logUpload(Req r) {
        String id = r.p("log_id");
        if (!logChecks.containsValue(id)) throw new ApiError(200, 4004, "unknown log_id");
        Part p = r.parts.get("log");
        if (p == null) throw new ApiError(200, 4001, "multipart file 'log' required");
        logChecks.replaceAll((k, v) -> v.equals(id) ? "done:" + id : v); // one upload per logId
        System.out.println("[log] " + id + " received " + p.data().length + " bytes");
        return Json.o("uploadStatus", 1);
    }

    // ------------------------------------------------------------------ files and pages

    private Object[] file(Req r) {
        String name = r.path.substring(r.path.lastIndexOf('/') + 1), dir = r.path.substring(7, Math.max(7, r.path.lastIndexOf('/')));
        String stem = name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
        if (r.path.equals("/files/weather_voice.zip")) return new Object[]{"application/zip", Assets.voiceZip()};
        if (r.path.equals("/files/app-update.apk")) {
            int code = updates.keySet().stream().max(Integer::compare).orElse(2);
            if (r.p("v").matches("\\d{1,9}")) code = Integer.parseInt(r.p("v"));
            return new Object[]{"application/vnd.android.package-archive", Assets.apk(code, updates.getOrDefault(code, "1.0." + code))};
        }
        if (dir.equals("cloud") && stem.matches("\\d{1,12}")) return new Object[]{"image/png", Assets.cloud(Long.parseLong(stem))};
        if (dir.equals("icon")) return new Object[]{"image/png", Assets.picture("icon:" + stem, 96, 96)};
        if (dir.equals("avatar")) return new Object[]{"image/png", Assets.picture("avatar:" + stem, 200, 200)};
        if (dir.equals("city_speech")) return new Object[]{"audio/mpeg", Assets.silentMp3(12)};
        if (dir.equals("video")) return new Object[]{"audio/mpeg", Assets.silentMp3(380)}; // ~10 s; see header
        if (dir.equals("upload") && uploads.containsKey(name)) return uploads.get(name);
        if (dir.equals("ad")) {
            boolean tall = stem.startsWith("kaiping"), box = stem.contains("baping") || stem.contains("exit_dialog");
            boolean small = stem.contains("_left") || stem.contains("lowerLeft");
            return new Object[]{"image/png", Assets.picture("ad:" + stem, tall ? 720 : box ? 600 : small ? 200 : 690, tall ? 1280 : box ? 800 : small ? 200 : 300)};
        }
        throw new ApiError(404, 404, "not found: " + r.path);
    }

    private static String page(Req r) {
        String name = r.path.substring(r.path.lastIndexOf('/') + 1).replace(".html", "");
        String title = name.startsWith("user") ? "用户协议" : name.startsWith("secret") ? "隐私政策" : r.path.startsWith("/pages/ad/") ? "推广活动"
                : r.path.startsWith("/pages/op/") ? "活动页" : "天气服务";
        String detail = r.params.isEmpty() ? "" : "<p>参数：" + esc(r.params.toString()) + "</p>";
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<title>" + title + "</title></head><body style=\"font-family:sans-serif;padding:16px\"><h2>" + title + "</h2>"
                + "<p>本页面由本机测试服务器生成（" + esc(r.path) + "），仅用于开发调试。</p>" + detail + "</body></html>";
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}

/*
 * Stand-in for the app's servers, for running and testing on this machine only.
 * Weather: deterministic synthetic weather. Every value comes from a hash of the city key and the
 * calendar date (or hour/minute), shaped by latitude and season, so repeated calls agree and
 * /api/weather/info, /api/weather/list, /api/weather/aqi/rank and /api/weather/minutely match
 * each other. Times are unix seconds in the server's default time zone.
 */
package stubs.server;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;

final class Weather {
    static final ZoneId ZONE = ZoneId.systemDefault();
    /** Condition names indexed by the app's condition code (0 晴 ... 22 扬沙). */
    static final String[] COND = {"晴", "多云", "阴", "雾", "沙尘", "霾", "小雨", "中雨", "大雨", "暴雨", "冰雹", "雨夹雪", "小雪", "中雪",
            "大雪", "大风", "雷阵雨", "冻雨", "阵雨", "阵雪", "暴雪", "浮尘", "扬沙"};
    private static final String[] WIND_DIR = {"北风", "东北风", "东风", "东南风", "南风", "西南风", "西风", "西北风"};
    private static final String[] WIND_DESC = {"无风", "软风", "轻风", "微风", "和风", "清劲风", "强风", "疾风"};
    private static final double[] RATE = {0, 0, 0, 0, 0, 0, .15, .35, .6, .85, .5, .2, .15, .3, .55, 0, .5, .2, .3, .25, .8, 0, 0};

    /** Reference cities: ad code, province abbreviation, name, latitude, longitude. */
    static final Object[][] CITIES = {
            {"110100", "京", "北京", 39.90, 116.40}, {"120100", "津", "天津", 39.13, 117.20}, {"310100", "沪", "上海", 31.23, 121.47},
            {"500100", "渝", "重庆", 29.56, 106.55}, {"130100", "冀", "石家庄", 38.04, 114.51}, {"140100", "晋", "太原", 37.87, 112.55},
            {"150100", "蒙", "呼和浩特", 40.84, 111.75}, {"210100", "辽", "沈阳", 41.80, 123.43}, {"220100", "吉", "长春", 43.82, 125.32},
            {"230100", "黑", "哈尔滨", 45.80, 126.53}, {"320100", "苏", "南京", 32.06, 118.80}, {"330100", "浙", "杭州", 30.27, 120.15},
            {"340100", "皖", "合肥", 31.82, 117.23}, {"350100", "闽", "福州", 26.07, 119.30}, {"360100", "赣", "南昌", 28.68, 115.86},
            {"370100", "鲁", "济南", 36.65, 117.12}, {"410100", "豫", "郑州", 34.75, 113.62}, {"420100", "鄂", "武汉", 30.59, 114.31},
            {"430100", "湘", "长沙", 28.23, 112.94}, {"440100", "粤", "广州", 23.13, 113.26}, {"440300", "粤", "深圳", 22.54, 114.06},
            {"450100", "桂", "南宁", 22.82, 108.37}, {"460100", "琼", "海口", 20.04, 110.20}, {"510100", "川", "成都", 30.57, 104.07},
            {"520100", "贵", "贵阳", 26.65, 106.63}, {"530100", "云", "昆明", 25.04, 102.71}, {"540100", "藏", "拉萨", 29.65, 91.13},
            {"610100", "陕", "西安", 34.34, 108.94}, {"620100", "甘", "兰州", 36.06, 103.83}, {"630100", "青", "西宁", 36.62, 101.78},
            {"640100", "宁", "银川", 38.49, 106.23}, {"650100", "新", "乌鲁木齐", 43.83, 87.62}};

    /** Cities seen in requests: key (city id, or "lon,lat" when no id was sent) -> {lat, lon}. */
    private final Map<String, double[]> seen = new ConcurrentHashMap<>();

    record Day(LocalDate date, int hi, int lo, int cDay, int cNight, int windDir, int windLv, int hum, int aqi, int pop) {}

    // ---------------------------------------------------------------- cities

    static Object[] tableCity(String id) {
        if (id == null || id.length() < 4) return null;
        for (Object[] c : CITIES) if (c[0].equals(id)) return c;
        for (Object[] c : CITIES) if (((String) c[0]).startsWith(id.substring(0, 4))) return c;
        return null;
    }

    /** Records a city and its location from a request; returns the key used for generation. */
    String remember(String cityId, String location) {
        double[] ll = parseLocation(location);
        String key = cityId != null && !cityId.isEmpty() ? cityId : ll != null ? String.format("%.2f,%.2f", ll[1], ll[0]) : "";
        if (!key.isEmpty()) seen.put(key, ll != null ? ll : latLon(key));
        return key;
    }

    /** The nearest remembered city within ~0.1° of a location (so minutely matches /info), else the location. */
    String keyForLocation(String location) {
        double[] ll = parseLocation(location);
        if (ll == null) return "";
        return seen.entrySet().stream().filter(e -> Math.hypot(e.getValue()[0] - ll[0], e.getValue()[1] - ll[1]) <= 0.1)
                .min(Comparator.comparingDouble(e -> Math.hypot(e.getValue()[0] - ll[0], e.getValue()[1] - ll[1])))
                .map(Map.Entry::getKey).orElseGet(() -> remember(null, location));
    }

    /** "lon,lat" -> {lat, lon}; null when unparsable. */
    static double[] parseLocation(String s) {
        if (s == null) return null;
        String[] p = s.split(",");
        if (p.length < 2) return null;
        try {
            double lon = Double.parseDouble(p[0].trim()), lat = Double.parseDouble(p[1].trim());
            return Math.abs(lat) <= 90 && Math.abs(lon) <= 180 && (lat != 0 || lon != 0) ? new double[]{lat, lon} : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    double[] latLon(String key) {
        double[] s = seen.get(key);
        if (s != null) return s;
        Object[] c = tableCity(key);
        if (c != null) return new double[]{(Double) c[3], (Double) c[4]};
        double[] ll = parseLocation(key);
        return ll != null ? ll : new double[]{32.0, 116.4};
    }

    static String cityName(String key) {
        Object[] c = tableCity(key);
        if (c != null) return (String) c[2];
        return key != null && key.matches("\\d{6}") ? "城市" + key : "当前位置";
    }

    // ---------------------------------------------------------------- daily model

    /** -1 in mid January, +1 in mid July. */
    static double season(LocalDate d) { return -Math.cos(2 * Math.PI * (d.getDayOfYear() - 20) / 365.25); }

    Day day(String city, LocalDate d) {
        double lat = Math.abs(latLon(city)[0]);
        double s = season(d);
        long e = d.toEpochDay();
        double noise = (Json.unit(city, e - 1) + 2 * Json.unit(city, e) + Json.unit(city, e + 1)) / 4 - 0.5;
        double mean = 22 - 0.55 * (lat - 25) + (8 + 0.45 * Math.max(0, lat - 20)) * s + noise * 9;
        double wetness = 0.22 + 0.13 * s + (lat < 30 ? 0.08 : 0);
        boolean wet = Json.unit(city, e, "wet") < wetness;
        double spread = 7 + 4 * Json.unit(city, e, "spread") - (wet ? 3 : 0);
        int hi = (int) Math.round(mean + spread / 2), lo = (int) Math.round(mean - spread / 2);
        double u = Json.unit(city, e, "kind");
        int cDay, cNight;
        if (wet) {
            u *= 0.8 + 0.2 * s; // heavy rain and snow are rarer in winter
            if (hi <= 2) cDay = u < .5 ? 12 : u < .8 ? 13 : u < .95 ? 14 : 20;
            else if (lo <= 0) cDay = u < .85 ? 11 : 17;
            else if (s > 0.3 && u > 0.6) cDay = u > 0.8 ? 16 : 18;
            else cDay = u < .45 ? 6 : u < .72 ? 7 : u < .9 ? 8 : 9;
            cNight = Json.unit(city, e, "night") < 0.6 ? cDay : 2;
        } else {
            cDay = u < .42 ? 0 : u < .75 ? 1 : 2;
            if (u > 0.93 && s < -0.3 && lat > 30) cDay = 5;
            else if (u > 0.97 && d.getDayOfYear() > 60 && d.getDayOfYear() < 140 && lat > 35) cDay = 22;
            else if (u > 0.985) cDay = Json.unit(city, e, "x") < 0.5 ? 3 : 15;
            double n = Json.unit(city, e, "night");
            cNight = cDay == 1 ? (n < 0.5 ? 0 : 1) : cDay == 2 ? (n < 0.5 ? 1 : 2) : cDay;
        }
        int windLv = Json.range(1, 4, city, e, "wind") + (cDay == 15 ? 3 : 0);
        int hum = wet ? Json.range(75, 98, city, e, "hum") : cDay == 0 ? Json.range(20, 60, city, e, "hum") : Json.range(45, 82, city, e, "hum");
        double smog = s < 0 && lat > 32 ? -s * 90 : 0;
        int aqi = (int) Math.max(12, Math.min(320, Math.round(25 + 70 * Json.unit(city, e, "aqi") + smog - (wet ? 25 : 0) + (cDay == 5 ? 80 : 0))));
        int pop = wet ? Json.range(55, 95, city, e, "pop") : Json.range(0, 35, city, e, "pop");
        return new Day(d, hi, lo, cDay, cNight, Json.range(0, 7, city, e, "dir"), windLv, hum, aqi, pop);
    }

    /** Temperature at a moment: night low near 05:00, day high near 14:00, cosine in between. */
    double tempAt(String city, ZonedDateTime t) {
        double h = t.getHour() + t.getMinute() / 60.0;
        LocalDate d = t.toLocalDate();
        if (h < 5) return curve(day(city, d.minusDays(1)).hi, day(city, d).lo, (h + 10) / 15);
        if (h < 14) return curve(day(city, d).lo, day(city, d).hi, (h - 5) / 9);
        return curve(day(city, d).hi, day(city, d.plusDays(1)).lo, (h - 14) / 15);
    }

    private static double curve(double from, double to, double x) { return from + (to - from) * (1 - Math.cos(Math.PI * x)) / 2; }

    int condAt(String city, ZonedDateTime t) {
        int h = t.getHour();
        if (h < 6) return day(city, t.toLocalDate().minusDays(1)).cNight;
        return h < 18 ? day(city, t.toLocalDate()).cDay : day(city, t.toLocalDate()).cNight;
    }

    /** Rain/snow rate (0..1) per minute: the hour's condition gated by slow noise, so showers come and go. */
    double rateAt(String city, ZonedDateTime t) {
        double base = RATE[condAt(city, t)];
        if (base == 0) return 0;
        double x = t.toEpochSecond() / 1200.0;
        long k = (long) Math.floor(x);
        double f = x - k, g = Json.unit(city, k, "gate") * (1 - f) + Json.unit(city, k + 1, "gate") * f;
        return g < 0.3 ? 0 : Math.round(Math.min(1, base * (0.6 + 0.8 * (g - 0.3))) * 100) / 100.0;
    }

    static long sec(LocalDate d) { return d.atStartOfDay(ZONE).toEpochSecond(); }

    /** Sunrise and sunset (unix seconds) from the solar declination and the longitude. */
    static long[] sun(LocalDate d, double lat, double lon) {
        double decl = Math.toRadians(23.44 * Math.sin(2 * Math.PI * (284 + d.getDayOfYear()) / 365.0));
        double x = -Math.tan(Math.toRadians(lat)) * Math.tan(decl);
        double ha = Math.toDegrees(Math.acos(Math.max(-1, Math.min(1, x)))) / 15.0;
        double offsetH = d.atStartOfDay(ZONE).getOffset().getTotalSeconds() / 3600.0;
        double noon = 12 + (offsetH * 15 - lon) / 15.0;
        return new long[]{sec(d) + Math.round((noon - ha) * 3600), sec(d) + Math.round((noon - ha + 2 * ha) * 3600)};
    }

    static int rainSnow(int c) { return c == 11 || c == 17 ? 3 : c >= 12 && c <= 14 || c == 19 || c == 20 ? 2 : RATE[c] > 0 ? 1 : 0; }

    static String windLevel(int lv) { return lv + "级"; }

    static String dressTips(int hi) {
        return hi >= 28 ? "短袖" : hi >= 23 ? "T恤" : hi >= 18 ? "长袖衬衫" : hi >= 12 ? "薄外套" : hi >= 5 ? "毛衣外套" : "羽绒服";
    }

    // ---------------------------------------------------------------- endpoint payloads

    Map<String, Object> menuEntry(String city) {
        Day d = day(city, LocalDate.now(ZONE));
        return Json.o("city_id", city, "condition_id", String.valueOf(d.cDay()), "condition", COND[d.cDay()],
                "temp_day", String.valueOf(d.hi()), "temp_night", String.valueOf(d.lo()));
    }

    Map<String, Object> info(String city, String base) {
        ZonedDateTime now = ZonedDateTime.now(ZONE);
        LocalDate today = now.toLocalDate();
        double[] ll = latLon(city);
        long publish = now.truncatedTo(ChronoUnit.HOURS).toEpochSecond();
        Day td = day(city, today);
        int cNow = condAt(city, now), tNow = (int) Math.round(tempAt(city, now));
        List<Object> daily = new ArrayList<>(), extra = new ArrayList<>();
        for (int i = -1; i < 40; i++) (i < 15 ? daily : extra).add(daily(city, today.plusDays(i), ll, publish, i < 15));
        List<Object> hourly = new ArrayList<>();
        ZonedDateTime h0 = now.truncatedTo(ChronoUnit.HOURS);
        int rainHours = 0;
        for (int i = 0; i < 48; i++) {
            ZonedDateTime t = h0.plusHours(i);
            int c = condAt(city, t), temp = (int) Math.round(tempAt(city, t));
            Day d = day(city, t.toLocalDate());
            if (i < 24 && RATE[c] > 0) rainHours++;
            hourly.add(Json.o("time", t.toEpochSecond(), "temp", String.valueOf(temp), "condition", COND[c], "condition_id", String.valueOf(c),
                    "real_feel", String.valueOf(temp - (d.windLv() >= 4 ? 2 : 0)), "wind_dir", WIND_DIR[d.windDir()],
                    "wind_level", windLevel(d.windLv()), "wind_level_desc", WIND_DESC[Math.min(7, d.windLv())],
                    "humidity", String.valueOf(d.hum()), "aqi", String.valueOf(Math.max(10, d.aqi() + Json.range(-10, 10, city, t.toEpochSecond())))));
        }
        String keyPoint = keyPoint(minutely(city, now));
        int uv = h0.getHour() < 8 || h0.getHour() > 17 ? 0 : Math.max(0, Math.min(5, (int) Math.round(2.5 + 2 * season(today)) - (cNow == 0 ? 0 : cNow == 1 ? 1 : 2)));
        double vis = cNow == 3 ? 0.8 : cNow == 5 ? 3 : RATE[cNow] > 0 ? 6 : cNow == 0 ? 25 : 15;
        Map<String, Object> condition = Json.o("condition_id", String.valueOf(cNow), "condition", COND[cNow], "temp", String.valueOf(tNow),
                "real_feel", String.valueOf(tNow - (td.windLv() >= 4 ? 2 : 0) + (td.hum() > 80 && tNow > 26 ? 2 : 0)),
                "wind_dir", WIND_DIR[td.windDir()], "wind_level", windLevel(td.windLv()), "wind_level_desc", WIND_DESC[Math.min(7, td.windLv())],
                "humidity", String.valueOf(td.hum()), "pressure", String.valueOf(101325 - 40 * (td.hum() - 50) - (int) (900 * season(today))),
                "visibility", String.valueOf(vis), "ultraviolet", String.valueOf(uv),
                "precipitation", Json.o("type", "native", "key_point", keyPoint, "h5_url", base + "/pages/rain.html?city=" + city),
                "background_v2", Json.o("type", 0, "code", String.valueOf(cNow), "animates", Json.list(Json.o("anim_day", null, "anim_night", null,
                        "anim_width", 750, "anim_height", 1334, "color_day", cNow == 0 ? "#3A8EE6-#8CC8F5" : "#6F86A3-#B7C4D3",
                        "color_night", "#141E3C-#34456B"))),
                "publish_time", publish, "tips", tips(td, cNow));
        List<Object> frames = new ArrayList<>();
        for (long t : satelliteTimes()) frames.add(Json.o("radar_time", t, "url", base + "/files/cloud/" + t + ".png"));
        String name = cityName(city);
        Map<String, Object> rank = rankOf(city);
        return Json.o("base_info", Json.o("city_name", name, "server_time", now.toEpochSecond()),
                "condition", condition, "alert", alerts(city, td, publish, base),
                "daily", daily, "daily_15_40", extra,
                "daily_meta", Json.o("daily_title", Json.o("plain_text", dailyTitle(city, today))),
                "air_quality", Json.o("base", aqiBase(city, td.aqi()), "rank", rank, "publish_time", publish),
                "hourly", hourly,
                "hourly_meta", Json.o("hourly_title", Json.o("plain_text", rainHours == 0 ? "未来24小时无降水" : "未来24小时有" + rainHours + "小时降水")),
                "extra", Json.o("satellite", frames,
                        "video", Json.o("title", name + "天气预报", "desc", today + " " + COND[td.cDay()] + " " + td.lo() + "~" + td.hi() + "°",
                                "url_src", base + "/files/video/" + city + "-" + today + ".mp4", "url_h5", base + "/pages/video.html?city=" + city,
                                "endnote", "本地模拟数据"),
                        "city_speech", base + "/files/city_speech/" + city + ".mp3"),
                "daily_tips", dailyTips(city, today));
    }

    private Map<String, Object> daily(String city, LocalDate date, double[] ll, long publish, boolean withIndex) {
        Day d = day(city, date), p = day(city, date.minusDays(1));
        long[] sun = sun(date, ll[0], ll[1]);
        Map<String, Object> m = Json.o("time", sec(date), "sunrise", sun[0], "sunset", sun[1],
                "temp_day", String.valueOf(d.hi()), "temp_night", String.valueOf(d.lo()),
                "temp_flag", d.hi() - p.hi() >= 3 ? 1 : p.hi() - d.hi() >= 3 ? -1 : 0, "publish_time", publish,
                "dress_tips", dressTips(d.hi()), "dress_tips_rt", "建议穿" + dressTips(d.hi()),
                "condition_day", COND[d.cDay()], "condition_night", COND[d.cNight()],
                "condition_id_day", String.valueOf(d.cDay()), "condition_id_night", String.valueOf(d.cNight()),
                "condition_tips", RATE[d.cDay()] > 0 ? "出门记得带伞" : d.cDay() == 0 ? "天气晴好，适宜出行" : "天气平稳",
                "max_temp_diff", d.hi() - p.hi(), "min_temp_diff", d.lo() - p.lo(),
                "wind_dir_day", WIND_DIR[d.windDir()], "wind_dir_night", WIND_DIR[(d.windDir() + 1) % 8],
                "wind_level_day", windLevel(d.windLv()), "wind_level_night", windLevel(Math.max(1, d.windLv() - 1)),
                "wind_level_day_desc", WIND_DESC[Math.min(7, d.windLv())], "wind_level_night_desc", WIND_DESC[Math.min(7, Math.max(1, d.windLv() - 1))],
                "aqi", String.valueOf(d.aqi()), "rain_pop", String.valueOf(d.pop()), "rain_snow", rainSnow(d.cDay()),
                "visibility", String.valueOf(RATE[d.cDay()] > 0 ? 8 : d.cDay() == 3 ? 1 : 20), "humidity", String.valueOf(d.hum()),
                "pressure", String.valueOf(101325 - 40 * (d.hum() - 50) - (int) (900 * season(date))));
        if (withIndex) m.put("live_index", liveIndex(d, publish));
        return m;
    }

    private static List<Object> liveIndex(Day d, long time) {
        boolean wet = RATE[d.cDay()] > 0;
        int uv = d.cDay() == 0 ? (d.hi() > 25 ? 4 : 3) : d.cDay() == 1 ? 2 : 1;
        String[][] rows = {{"1", "穿衣", dressTips(d.hi()), "建议穿" + dressTips(d.hi()) + "。"},
                {"2", "紫外线", new String[]{"最弱", "弱", "中等", "强", "很强"}[uv], uv >= 3 ? "外出注意防晒。" : "紫外线较弱。"},
                {"3", "感冒", d.hi() - d.lo() > 10 || d.hi() < 5 ? "易发" : "少发", "注意根据温差增减衣物。"},
                {"4", "洗车", wet ? "不宜" : "适宜", wet ? "有降水，不宜洗车。" : "适合洗车。"},
                {"5", "运动", wet || d.aqi() > 150 ? "较不宜" : "适宜", wet ? "建议室内运动。" : "适合户外运动。"},
                {"7", "旅游", wet ? "一般" : "适宜", wet ? "出游请带好雨具。" : "适合出游。"},
                {"8", "晾晒", wet ? "不宜" : "适宜", wet ? "有降水，不宜晾晒。" : "适合晾晒衣物。"},
                {"9", "过敏", d.hum() < 40 && !wet ? "易发" : "不易发", "过敏体质人群注意防护。"}};
        List<Object> out = new ArrayList<>();
        for (String[] r : rows) {
            boolean good = r[2].contains("适宜") && !r[2].contains("不") || r[2].equals("少发") || r[2].equals("舒适") || r[2].equals("不易发");
            out.add(Json.o("name", r[1], "title", r[1] + "指数", "type", r[0], "status", r[2], "desc", r[3], "update_time", time,
                    "color", good ? "green" : "orange"));
        }
        return out;
    }

    private static String tips(Day d, int cNow) {
        if (RATE[cNow] > 0 || RATE[d.cDay()] > 0) return "今天有" + COND[d.cDay()] + "，出门记得带伞";
        if (d.hi() >= 33) return "天气炎热，注意防暑降温";
        if (d.lo() <= 0) return "气温较低，注意保暖";
        if (d.aqi() > 150) return "空气质量较差，减少户外活动";
        return "今天" + COND[d.cDay()] + "，" + d.lo() + "~" + d.hi() + "°，建议穿" + dressTips(d.hi());
    }

    private List<Object> alerts(String city, Day d, long publish, String base) {
        String[] a = d.cDay() == 9 ? new String[]{"暴雨", "黄色"} : d.cDay() == 16 ? new String[]{"雷电", "黄色"} : d.cDay() == 20 ? new String[]{"暴雪", "黄色"}
                : d.cDay() == 15 ? new String[]{"大风", "蓝色"} : d.cDay() == 3 ? new String[]{"大雾", "黄色"} : d.cDay() == 5 ? new String[]{"霾", "黄色"}
                : d.hi() >= 35 ? new String[]{"高温", d.hi() >= 37 ? "橙色" : "黄色"} : d.lo() <= -10 ? new String[]{"寒潮", "蓝色"} : null;
        if (a == null) return new ArrayList<>();
        String title = cityName(city) + "气象台发布" + a[0] + a[1] + "预警";
        return Json.list(Json.o("land", Json.o("package", null, "deep_link", null, "title", title, "url", base + "/pages/alert.html?city=" + city,
                        "type", "web", "name", a[0], "code", "alert"), "level", a[1], "publish_time", publish, "type", a[0], "title", title,
                "content", title + "：预计今天" + COND[d.cDay()] + "，气温" + d.lo() + "~" + d.hi() + "°，请注意防范。"));
    }

    private String dailyTitle(String city, LocalDate today) {
        int rainy = 0, max = Integer.MIN_VALUE;
        for (int i = 0; i < 15; i++) {
            Day d = day(city, today.plusDays(i));
            if (RATE[d.cDay()] > 0 || RATE[d.cNight()] > 0) rainy++;
            max = Math.max(max, d.hi());
        }
        return rainy == 0 ? "未来15天无降水，最高" + max + "°" : "未来15天有" + rainy + "天降水，最高" + max + "°";
    }

    private Map<String, Object> dailyTips(String city, LocalDate today) {
        Day td = day(city, today);
        int rainDays = 0, snowDays = 0, up = 0, down = 0, sum = 0;
        long firstRain = 0, firstSnow = 0, firstUp = 0, firstDown = 0;
        Day hiDay = td, loDay = td;
        for (int i = 0; i < 40; i++) {
            Day d = day(city, today.plusDays(i)), p = day(city, today.plusDays(i - 1));
            int rs = rainSnow(d.cDay());
            long t = sec(d.date());
            if (rs == 1 || rs == 3) { rainDays++; if (firstRain == 0) firstRain = t; }
            if (rs == 2 || rs == 3) { snowDays++; if (firstSnow == 0) firstSnow = t; }
            if (d.hi() - p.hi() >= 3) { up++; if (firstUp == 0) firstUp = t; }
            if (p.hi() - d.hi() >= 3) { down++; if (firstDown == 0) firstDown = t; }
            if (d.hi() > hiDay.hi()) hiDay = d;
            if (d.lo() < loDay.lo()) loDay = d;
            sum += d.hi();
        }
        int flag = up == 0 && down == 0 ? 0 : up >= down ? 1 : -1;
        String range = td.lo() + "~" + td.hi() + "°";
        String rainMsg = rainDays + snowDays == 0 ? "未来40天无明显降水" : "未来40天有" + rainDays + "天降雨，" + snowDays + "天降雪";
        String hl = "最高温" + hiDay.hi() + "°出现在" + hiDay.date().getMonthValue() + "月" + hiDay.date().getDayOfMonth() + "日";
        return Json.o("msg", "今天" + COND[td.cDay()] + "，" + range + "，建议穿" + dressTips(td.hi()), "replaces", Json.list(COND[td.cDay()], range),
                "snow_rain", Json.o("title", rainMsg, "info", Json.o("rain", Json.o("days_count", rainDays, "frame_time", (int) firstRain),
                                "snow", Json.o("days_count", snowDays, "frame_time", (int) firstSnow)),
                        "frame_time", firstRain != 0 ? firstRain : firstSnow, "msg", "未来40天有%s天降雨，%s天降雪",
                        "replaces", Json.list(String.valueOf(rainDays), String.valueOf(snowDays))),
                "temp", Json.o("title", flag > 0 ? "未来有" + up + "次明显升温" : flag < 0 ? "未来有" + down + "次明显降温" : "未来气温平稳",
                        "info", Json.o("high", Json.o("type", 1, "days_count", up, "frame_time", (int) firstUp),
                                "incr", Json.o("type", -1, "days_count", down, "frame_time", (int) firstDown)),
                        "highest_lowest", Json.o("msg", hl + "，最低温" + loDay.lo() + "°", "replaces", Json.list(hiDay.hi() + "°", loDay.lo() + "°"),
                                "time", sec(hiDay.date())),
                        "avg", Math.round(sum / 40f), "temp_flag", flag, "frame_time", flag > 0 ? firstUp : flag < 0 ? firstDown : 0,
                        "msg", "未来40天平均最高气温%s", "replaces", Json.list(Math.round(sum / 40f) + "°")));
    }

    private static Map<String, Object> aqiBase(String city, int aqi) {
        double k = aqi / 100.0;
        return Json.o("aqi", String.valueOf(aqi), "pm25_c", String.valueOf(Math.round(aqi * 0.68)), "pm10_c", String.valueOf(Math.round(aqi * 1.05)),
                "so2_c", String.valueOf(Math.round(4 + 8 * k)), "no2_c", String.valueOf(Math.round(15 + 30 * k)),
                "o3_c", String.valueOf(Math.round(40 + 60 * Json.unit(city, aqi, "o3"))), "co_c", String.format("%.1f", 0.4 + 0.8 * k));
    }

    // ---------------------------------------------------------------- AQI ranking

    /** The ranking row of a city: its reference-table city for district codes, else the id itself. */
    private static String rankKey(String city) { return tableCity(city) != null ? (String) tableCity(city)[0] : city; }

    /**
     * Rows {id, province, name, aqi}, best first: the reference table plus requested 6-digit ids
     * outside it. The asking city's row carries the asking city's own value, so it matches /info.
     */
    private List<Object[]> ranked(String city) {
        LocalDate today = LocalDate.now(ZONE);
        String own = city == null || city.isEmpty() ? "" : rankKey(city);
        List<Object[]> rows = new ArrayList<>();
        for (Object[] c : CITIES) rows.add(new Object[]{c[0], c[1], c[2], day(c[0].equals(own) ? city : (String) c[0], today).aqi()});
        for (String k : seen.keySet()) if (k.matches("\\d{6}") && tableCity(k) == null) rows.add(new Object[]{k, "", cityName(k), day(k, today).aqi()});
        rows.sort(Comparator.comparingInt((Object[] r) -> (Integer) r[3]).thenComparing(r -> (String) r[0]));
        return rows;
    }

    Map<String, Object> rankOf(String city) {
        List<Object[]> rows = ranked(city);
        int n = rows.size(), rank = 0;
        for (int i = 0; i < n; i++) if (city != null && rows.get(i)[0].equals(rankKey(city))) rank = i + 1;
        return Json.o("city_count", n, "city_rank", rank, "beat_city_per", rank == 0 || n < 2 ? 0 : Math.round(100f * (n - rank) / (n - 1)));
    }

    Map<String, Object> aqiRank(String orderType, String city) {
        List<Object[]> rows = ranked(city);
        if ("2".equals(orderType)) Collections.reverse(rows);
        List<Object> list = new ArrayList<>();
        for (Object[] r : rows) list.add(Json.o("province_abbr_name", r[1], "city_abbr_name", r[2], "aqi", r[3], "ad_code", r[0]));
        return Json.o("rank", rankOf(city), "list", list);
    }

    // ---------------------------------------------------------------- satellite and minutely

    /** Eight frames, 30 minutes apart, ending at the last completed half hour. */
    static List<Long> satelliteTimes() {
        long last = (System.currentTimeMillis() / 1000 / 1800) * 1800 - 1800;
        List<Long> out = new ArrayList<>();
        for (int i = 7; i >= 0; i--) out.add(last - i * 1800L);
        return out;
    }

    static Map<String, Object> satellite(String base) {
        List<Object> images = new ArrayList<>();
        for (long t : satelliteTimes())
            images.add(Json.o("coordinate", Json.list(3.9079, 71.9282, 57.9079, 150.6026), "image_time", (int) t,
                    "url", base + "/files/cloud/" + t + ".png"));
        return Json.o("images", images);
    }

    List<Double> minutely(String city, ZonedDateTime now) {
        ZonedDateTime t0 = now.truncatedTo(ChronoUnit.MINUTES);
        List<Double> v = new ArrayList<>();
        for (int m = 0; m < 120; m++) v.add(rateAt(city, t0.plusMinutes(m)));
        return v;
    }

    static String keyPoint(List<Double> v) {
        int first = -1, stop = -1;
        for (int i = 0; i < v.size(); i++) if (v.get(i) > 0) { first = i; break; }
        if (first < 0) return "未来两小时不会下雨，放心出门吧";
        if (first > 0) return first + "分钟后开始下雨，出门记得带伞";
        for (int i = 0; i < v.size(); i++) if (v.get(i) == 0) { stop = i; break; }
        return stop < 0 ? "未来两小时将持续降水" : "雨将在" + stop + "分钟后停止";
    }

    Map<String, Object> minutelyResult(String city, String base) {
        ZonedDateTime now = ZonedDateTime.now(ZONE);
        List<Double> v = minutely(city, now);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("h5_url", base + "/pages/rain.html?city=" + city);
        m.put("key_point", keyPoint(v));
        m.put("precipitation_2h", v);
        m.put("startTime", now.truncatedTo(ChronoUnit.MINUTES).toEpochSecond());
        return Json.o("minutely", m);
    }
}

/*
 * Stand-in for the app's servers, for running and testing on this machine only.
 * Lunar: approximate Chinese calendar for /api/lunar/info.
 * Method: new moons and solar longitude from short astronomical series (mean elements plus the
 * main periodic terms), evaluated for China time (UTC+8). The month holding the winter solstice
 * is month 11; in a 13-month year the first month without a principal solar term is the leap
 * month. Accurate to about a day near boundaries, which is enough for a stand-in.
 * yi/ji (suitable / avoid) are picked deterministically from the date; they are not an almanac.
 */
package stubs.server;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Lunar {
    private Lunar() {}

    private static final double TZ = 8.0;
    private static final String[] MONTHS = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    private static final String[] DAY_TENS = {"初", "十", "廿", "三"};
    private static final String[] DAY_ONES = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};
    /** Solar terms indexed by floor(solar longitude / 15), starting at 0° (spring equinox). */
    private static final String[] TERMS = {"春分", "清明", "谷雨", "立夏", "小满", "芒种", "夏至", "小暑", "大暑", "立秋", "处暑", "白露",
            "秋分", "寒露", "霜降", "立冬", "小雪", "大雪", "冬至", "小寒", "大寒", "立春", "雨水", "惊蛰"};
    private static final String[] ACTS = {"祭祀", "出行", "嫁娶", "开市", "交易", "入宅", "移徙", "动土", "安床", "纳财", "会友", "求医",
            "修造", "栽种", "沐浴", "理发", "订盟", "纳采", "开光", "破土"};
    /** Festivals by MMdd, on the solar and on the lunar calendar. */
    private static final Map<String, String> SOLAR_FEST = table("0101元旦 0214情人节 0308妇女节 0312植树节 0501劳动节 0504青年节 0601儿童节 "
            + "0701建党节 0801建军节 0910教师节 1001国庆节 1225圣诞节");
    private static final Map<String, String> LUNAR_FEST = table("0101春节 0115元宵节 0505端午节 0707七夕节 0715中元节 0815中秋节 0909重阳节 1208腊八节");

    private static Map<String, String> table(String s) {
        Map<String, String> m = new HashMap<>();
        for (String e : s.split(" ")) m.put(e.substring(0, 4), e.substring(4));
        return m;
    }

    /** Lunar date: month 1..12, day 1..30, leap flag. */
    record LDate(int month, int day, boolean leap) {
        String label() {
            String d = day == 10 ? "初十" : day == 20 ? "二十" : day == 30 ? "三十" : DAY_TENS[day / 10] + DAY_ONES[(day - 1) % 10];
            return (leap ? "闰" : "") + MONTHS[month - 1] + "月" + d;
        }
    }

    static Map<String, Object> info(LocalDate date, long daySeconds, String base) {
        LDate ld = of(date);
        String term = solarTerm(date);
        List<Object> fest = new ArrayList<>();
        String md = String.format("%02d%02d", date.getMonthValue(), date.getDayOfMonth());
        String lmd = String.format("%02d%02d", ld.month(), ld.day());
        if (!ld.leap() && LUNAR_FEST.containsKey(lmd)) fest.add(LUNAR_FEST.get(lmd));
        LDate next = of(date.plusDays(1));
        if (next.month() == 1 && next.day() == 1 && !next.leap()) fest.add("除夕");
        if (SOLAR_FEST.containsKey(md)) fest.add(SOLAR_FEST.get(md));
        if ("清明".equals(term)) fest.add("清明节");
        List<Object> yi = new ArrayList<>(), ji = new ArrayList<>();
        for (int i = 0; i < ACTS.length; i++) {
            double u = Json.unit("huangli", date, i);
            if (u < 0.22 && yi.size() < 5) yi.add(ACTS[i]);
            else if (u > 0.84 && ji.size() < 4) ji.add(ACTS[i]);
        }
        if (yi.isEmpty()) yi.add("诸事不宜");
        if (ji.isEmpty()) ji.add("余事勿取");
        return Json.o("day", daySeconds, "lunar", ld.label(), "yi", yi, "ji", ji, "action", Json.o("type", "web", "title", "查看黄历",
                "name", "huangli", "code", "huangli", "url", base + "/pages/huangli.html?date=" + date), "jieri", fest, "jieqi", term);
    }

    /** Name of the solar term starting on this (China-time) day, or null. */
    static String solarTerm(LocalDate date) {
        double jd = jdn(date);
        int a = (int) Math.floor(sunLongitude(jd - 0.5 - TZ / 24) / 15);
        int b = (int) Math.floor(sunLongitude(jd + 0.5 - TZ / 24) / 15);
        return a == b ? null : TERMS[b % 24];
    }

    static LDate of(LocalDate date) {
        int dayNumber = jdn(date);
        int k = (int) Math.floor((dayNumber - 2415021.076998695) / 29.530588853);
        int monthStart = newMoonDay(k + 1);
        if (monthStart > dayNumber) monthStart = newMoonDay(k);
        int yy = date.getYear();
        int a11 = month11(yy), b11;
        if (a11 >= monthStart) {
            b11 = a11;
            a11 = month11(yy - 1);
        } else {
            b11 = month11(yy + 1);
        }
        int day = dayNumber - monthStart + 1;
        int diff = (int) Math.floor((monthStart - a11) / 29.0);
        boolean leap = false;
        int month = diff + 11;
        if (b11 - a11 > 365) {
            int leapDiff = leapOffset(a11);
            if (diff >= leapDiff) {
                month = diff + 10;
                leap = diff == leapDiff;
            }
        }
        if (month > 12) month -= 12;
        return new LDate(month, day, leap);
    }

    private static int jdn(LocalDate d) { return (int) (d.toEpochDay() + 2440588); }

    /** Julian day of the k-th new moon counted from 1900-01-01 (Meeus, truncated series). */
    private static double newMoon(int k) {
        double t = k / 1236.85, t2 = t * t, t3 = t2 * t, dr = Math.PI / 180;
        double jd1 = 2415020.75933 + 29.53058868 * k + 0.0001178 * t2 - 0.000000155 * t3
                + 0.00033 * Math.sin((166.56 + 132.87 * t - 0.009173 * t2) * dr);
        double m = 359.2242 + 29.10535608 * k - 0.0000333 * t2 - 0.00000347 * t3;
        double mpr = 306.0253 + 385.81691806 * k + 0.0107306 * t2 + 0.00001236 * t3;
        double f = 21.2964 + 390.67050646 * k - 0.0016528 * t2 - 0.00000239 * t3;
        double c1 = (0.1734 - 0.000393 * t) * Math.sin(m * dr) + 0.0021 * Math.sin(2 * dr * m)
                - 0.4068 * Math.sin(mpr * dr) + 0.0161 * Math.sin(dr * 2 * mpr) - 0.0004 * Math.sin(dr * 3 * mpr)
                + 0.0104 * Math.sin(dr * 2 * f) - 0.0051 * Math.sin(dr * (m + mpr)) - 0.0074 * Math.sin(dr * (m - mpr))
                + 0.0004 * Math.sin(dr * (2 * f + m)) - 0.0004 * Math.sin(dr * (2 * f - m)) - 0.0006 * Math.sin(dr * (2 * f + mpr))
                + 0.0010 * Math.sin(dr * (2 * f - mpr)) + 0.0005 * Math.sin(dr * (2 * mpr + m));
        double deltaT = t < -11 ? 0.001 + 0.000839 * t + 0.0002261 * t2 - 0.00000845 * t3 - 0.000000081 * t * t3
                : -0.000278 + 0.000265 * t + 0.000262 * t2;
        return jd1 + c1 - deltaT;
    }

    private static int newMoonDay(int k) { return (int) Math.floor(newMoon(k) + 0.5 + TZ / 24); }

    /** Apparent solar longitude in degrees [0,360) at Julian day jd. */
    private static double sunLongitude(double jd) {
        double t = (jd - 2451545.0) / 36525, t2 = t * t, dr = Math.PI / 180;
        double m = 357.52910 + 35999.05030 * t - 0.0001559 * t2 - 0.00000048 * t * t2;
        double l0 = 280.46645 + 36000.76983 * t + 0.0003032 * t2;
        double dl = (1.914600 - 0.004817 * t - 0.000014 * t2) * Math.sin(dr * m)
                + (0.019993 - 0.000101 * t) * Math.sin(dr * 2 * m) + 0.000290 * Math.sin(dr * 3 * m);
        double l = (l0 + dl) % 360;
        return l < 0 ? l + 360 : l;
    }

    /** Principal-term sector 0..11 (30° each) at the start of a China-time day. */
    private static int sector(int dayNumber) { return (int) Math.floor(sunLongitude(dayNumber - 0.5 - TZ / 24) / 30); }

    /** First day of the lunar month that contains the winter solstice of year yy. */
    private static int month11(int yy) {
        int off = jdn(LocalDate.of(yy, 12, 31)) - 2415021;
        int k = (int) Math.floor(off / 29.530588853);
        int nm = newMoonDay(k);
        if (sector(nm) >= 9) nm = newMoonDay(k - 1);
        return nm;
    }

    private static int leapOffset(int a11) {
        int k = (int) Math.floor((a11 - 2415021.076998695) / 29.530588853 + 0.5);
        int i = 1, arc = sector(newMoonDay(k + i)), last;
        do {
            last = arc;
            i++;
            arc = sector(newMoonDay(k + i));
        } while (arc != last && i < 14);
        return i - 1;
    }
}

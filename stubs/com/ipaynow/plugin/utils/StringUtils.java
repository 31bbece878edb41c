// Stand-in for the iPayNow plugin's string helpers: blank/equal checks and form strings
// ("k=v&k2=v2").
package com.ipaynow.plugin.utils;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class StringUtils {
    public static boolean isBlank(String s) { return s == null || s.trim().isEmpty(); }

    public static boolean isEquals(String a, String b) { return a == null ? b == null : a.equals(b); }

    /** Parses a form string; decode URL-decodes the values. */
    public static HashMap<String, String> parseFormString(String form, boolean decode) {
        HashMap<String, String> map = new HashMap<>();
        if (form == null) return map;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            String value = pair.substring(eq + 1);
            map.put(pair.substring(0, eq), decode ? URLDecoder.decode(value, StandardCharsets.UTF_8) : value);
        }
        return map;
    }

    /** Builds a form string, keys sorted when sort is set, values URL-encoded when encode is set. */
    public static String createFormString(Map<String, String> params, boolean sort, boolean encode) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : (sort ? new TreeMap<>(params) : params).entrySet()) {
            if (sb.length() > 0) sb.append('&');
            String v = e.getValue() == null ? "" : e.getValue();
            sb.append(e.getKey()).append('=').append(encode ? URLEncoder.encode(v, StandardCharsets.UTF_8) : v);
        }
        return sb.toString();
    }
}

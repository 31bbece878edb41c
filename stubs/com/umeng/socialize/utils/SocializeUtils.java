// Stand-in for Umeng share's SocializeUtils: hexdigest is the MD5 of the text in lower-case hex.
package com.umeng.socialize.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class SocializeUtils {
    public static String hexdigest(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}

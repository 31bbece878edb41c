// Stand-in for Umeng share's DefaultClass: the empty fallback values its helpers return.
package com.umeng.socialize.utils;

public class DefaultClass {
    public static String getString() { return ""; }

    public static byte[] getBytes() { return new byte[0]; }
}

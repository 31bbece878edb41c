// Stand-in for the Umeng share cache-path holder that the first commit's a_2 (this package) writes.
package com.umeng.socialize.c.b;

public class c_2 {
    /** Cache directory path, set by a_2.a(). */
    public static String d;
}

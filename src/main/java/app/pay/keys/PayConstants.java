/*
 * Holds a static list of eleven parameter key names, filled once at class load, and a static
 * application Context field.
 */
package app.pay.keys;

import android.content.Context;

import java.util.ArrayList;

public final class PayConstants {
    public static ArrayList<String> keys;
    public static Context appContext;

    static {
        keys = new ArrayList<String>();
        keys.add("$change");
        keys.add("payChannelType");
        keys.add("mhtOrderTimeOut");
        keys.add("outputType");
        keys.add("mhtOrderDetail");
        keys.add("mhtCharset");
        keys.add("mhtLimitPay");
        keys.add("mhtSubAppId");
        keys.add("mhtReserved");
        keys.add("consumerId");
        keys.add("consumerName");
    }
}

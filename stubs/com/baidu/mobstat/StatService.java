// Stand-in for Baidu Mobstat's StatService: events are only recorded in `events` ("id" or
// "id:label"), nothing is sent; the setup calls do nothing.
package com.baidu.mobstat;

import android.content.Context;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StatService {
    public static final List<String> events = Collections.synchronizedList(new ArrayList<>());

    public static void onEvent(Context context, String eventId, String label) {
        events.add(label == null ? eventId : eventId + ":" + label);
    }

    public static void setOaid(Context context, String oaid) { }
    public static void setAuthorizedState(Context context, boolean authorized) { }
    public static void setAppKey(String appKey) { }
    public static void setAppChannel(Context context, String channel, boolean withLocation) { }
    public static void setDebugOn(boolean debug) { }
    public static void autoTrace(Context context, boolean autoTrace, boolean autoTrack) { }
}

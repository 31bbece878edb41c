// Stand-in for Umeng analytics' MobclickAgent (com.umeng.umsdk:common): events are only recorded
// in `events` ("id" or "id:label"), nothing is sent.
package com.umeng.analytics;

import android.content.Context;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MobclickAgent {
    public enum PageMode { AUTO }

    public static final List<String> events = Collections.synchronizedList(new ArrayList<>());
    public static PageMode pageMode;

    public static void onEvent(Context context, String eventId) { events.add(eventId); }

    public static void onEvent(Context context, String eventId, String label) {
        events.add(label == null ? eventId : eventId + ":" + label);
    }

    public static void setPageCollectionMode(PageMode mode) { pageMode = mode; }
}

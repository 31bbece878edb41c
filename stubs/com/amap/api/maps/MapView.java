// Stand-in for AMap map SDK's MapView (com.amap.api:map): a plain FrameLayout holding an AMap
// that records what the app puts on it; the lifecycle calls are accepted and do nothing.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final AMap map;

    public MapView(Context context) { this(context, null); }

    public MapView(Context context, AMapOptions options) {
        super(context);
        map = new AMap(options != null ? options.camera : null);
    }

    public AMap getMap() { return map; }

    public void onCreate(Bundle savedInstanceState) { }
    public void onResume() { }
    public void onPause() { }
    public void onSaveInstanceState(Bundle outState) { }
    public void onDestroy() { }
}

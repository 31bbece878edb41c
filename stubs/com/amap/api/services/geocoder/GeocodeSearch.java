// Stand-in for AMap search SDK's GeocodeSearch (com.amap.api:search). No search service here:
// reverse geocoding answers, on the main looper, with the names in the system property
// weather.location = "lon,lat,province,city,district" (code 1000), or fails (code 1900) without them.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";
    public static final int SUCCESS = 1000, UNKNOWN_ERROR = 1900;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int resultCode);
        void onGeocodeSearched(GeocodeResult result, int resultCode);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) { }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) { this.listener = listener; }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        String value = System.getProperty("weather.location");
        String[] p = value == null ? new String[0] : value.split(",", -1);
        final RegeocodeAddress address = p.length >= 5
                ? new RegeocodeAddress(p[4].trim(), p[2].trim() + p[3].trim() + p[4].trim()) : null;
        final RegeocodeResult result = new RegeocodeResult(query, address);
        mainHandler.post(() -> {
            OnGeocodeSearchListener l = listener;
            if (l != null) l.onRegeocodeSearched(result, address != null ? SUCCESS : UNKNOWN_ERROR);
        });
    }
}

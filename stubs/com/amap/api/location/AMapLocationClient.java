// Stand-in for AMap location SDK's AMapLocationClient (com.amap.api:location). No positioning
// service here: each startLocation() reports one fix read from the system property
// weather.location = "lon,lat[,province,city,district]", or a failure when it is unset or bad.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    public static final String LOCATION_PROPERTY = "weather.location";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean destroyed;

    public AMapLocationClient(Context context) { }

    public void setLocationListener(AMapLocationListener listener) { this.listener = listener; }

    public void setLocationOption(AMapLocationClientOption option) { this.option = option; }

    public void startLocation() {
        final AMapLocation location = readSetting();
        mainHandler.post(() -> {
            AMapLocationListener l = listener;
            if (!destroyed && l != null) l.onLocationChanged(location);
        });
    }

    public void onDestroy() {
        destroyed = true;
        listener = null;
    }

    static AMapLocation readSetting() {
        AMapLocation location = new AMapLocation("lbs");
        String value = System.getProperty(LOCATION_PROPERTY);
        String[] parts = value == null ? new String[0] : value.split(",", -1);
        try {
            if (parts.length < 2) throw new IllegalArgumentException("system property " + LOCATION_PROPERTY + " is not set");
            location.setLongitude(Double.parseDouble(parts[0].trim()));
            location.setLatitude(Double.parseDouble(parts[1].trim()));
        } catch (RuntimeException e) {
            location.setErrorCode(AMapLocation.LOCATION_TYPE_LOCATE_FAILED);
            location.setErrorInfo("location failed: " + e.getMessage());
            return location;
        }
        if (parts.length > 2) location.setProvince(parts[2].trim());
        if (parts.length > 3) location.setCity(parts[3].trim());
        if (parts.length > 4) location.setDistrict(parts[4].trim());
        location.setTime(System.currentTimeMillis());
        return location;
    }
}

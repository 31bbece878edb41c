// Stand-in for AMap map SDK's AMapOptions (com.amap.api:map): settings a MapView starts with.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public final class AMapOptions {
    public boolean rotateGestures = true, tiltGestures = true, zoomControls = true;
    public CameraPosition camera;

    public AMapOptions rotateGesturesEnabled(boolean enabled) { rotateGestures = enabled; return this; }
    public AMapOptions tiltGesturesEnabled(boolean enabled) { tiltGestures = enabled; return this; }
    public AMapOptions zoomControlsEnabled(boolean enabled) { zoomControls = enabled; return this; }
    public AMapOptions camera(CameraPosition camera) { this.camera = camera; return this; }
}

// Stand-in for AMap map SDK's CameraUpdate (com.amap.api:map): a move of the camera target and/or
// zoom (NaN zoom or null target keep the current one).
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public final class CameraUpdate {
    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    CameraPosition applyTo(CameraPosition from, float minZoom, float maxZoom) {
        float z = Float.isNaN(zoom) ? from.zoom : Math.max(minZoom, Math.min(maxZoom, zoom));
        return new CameraPosition(target != null ? target : from.target, z);
    }
}

// Stand-in for AMap map SDK's AMap controller (com.amap.api:map). No map is drawn: the camera,
// centre point, markers and ground overlays are recorded, and camera moves reach the listener.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.GroundOverlay;
import com.amap.api.maps.model.GroundOverlayOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import java.util.ArrayList;
import java.util.List;

public final class AMap {
    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public CameraPosition camera;
    public int centerX = -1, centerY = -1;
    public final List<Marker> markers = new ArrayList<>();
    public final List<GroundOverlay> groundOverlays = new ArrayList<>();
    public OnCameraChangeListener cameraChangeListener;
    public OnMapClickListener mapClickListener;

    AMap(CameraPosition camera) {
        this.camera = camera != null ? camera : new CameraPosition(null, 10F);
    }

    public float getMaxZoomLevel() { return 19F; }
    public float getMinZoomLevel() { return 3F; }
    public CameraPosition getCameraPosition() { return camera; }

    public void setPointToCenter(int x, int y) { centerX = x; centerY = y; }

    public void animateCamera(CameraUpdate update) {
        camera = update.applyTo(camera, getMinZoomLevel(), getMaxZoomLevel());
        OnCameraChangeListener l = cameraChangeListener;
        if (l != null) {
            l.onCameraChange(camera);
            l.onCameraChangeFinish(camera);
        }
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public GroundOverlay addGroundOverlay(GroundOverlayOptions options) {
        GroundOverlay overlay = new GroundOverlay(options, groundOverlays);
        groundOverlays.add(overlay);
        return overlay;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) { cameraChangeListener = listener; }
    public void setOnMapClickListener(OnMapClickListener listener) { mapClickListener = listener; }
}

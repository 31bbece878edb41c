// Stand-in for AMap map SDK's Marker (com.amap.api:map): a marker recorded on an AMap.
package com.amap.api.maps.model;

public final class Marker {
    public final MarkerOptions options;
    private LatLng position;

    public Marker(MarkerOptions options) {
        this.options = options;
        this.position = options.position;
    }

    public LatLng getPosition() { return position; }
    public void setPosition(LatLng position) { this.position = position; }
}

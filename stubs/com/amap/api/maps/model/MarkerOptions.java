// Stand-in for AMap map SDK's MarkerOptions (com.amap.api:map).
package com.amap.api.maps.model;

public final class MarkerOptions {
    public float anchorU = 0.5F, anchorV = 1F;
    public BitmapDescriptor icon;
    public LatLng position;

    public MarkerOptions anchor(float u, float v) { anchorU = u; anchorV = v; return this; }
    public MarkerOptions icon(BitmapDescriptor icon) { this.icon = icon; return this; }
}

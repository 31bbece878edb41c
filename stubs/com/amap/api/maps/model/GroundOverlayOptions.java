// Stand-in for AMap map SDK's GroundOverlayOptions (com.amap.api:map).
package com.amap.api.maps.model;

public final class GroundOverlayOptions {
    public float anchorU = 0.5F, anchorV = 0.5F, transparency;
    public LatLngBounds bounds;

    public GroundOverlayOptions anchor(float u, float v) { anchorU = u; anchorV = v; return this; }
    public GroundOverlayOptions transparency(float transparency) { this.transparency = transparency; return this; }
    public GroundOverlayOptions positionFromBounds(LatLngBounds bounds) { this.bounds = bounds; return this; }
}

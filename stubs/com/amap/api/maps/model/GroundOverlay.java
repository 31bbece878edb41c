// Stand-in for AMap map SDK's GroundOverlay (com.amap.api:map): an image over bounds, kept in its
// map's list until removed.
package com.amap.api.maps.model;

import java.util.List;

public final class GroundOverlay {
    public final GroundOverlayOptions options;
    private final List<GroundOverlay> owner;
    private BitmapDescriptor image;

    public GroundOverlay(GroundOverlayOptions options, List<GroundOverlay> owner) {
        this.options = options;
        this.owner = owner;
    }

    public BitmapDescriptor getImage() { return image; }
    public void setImage(BitmapDescriptor image) { this.image = image; }
    public void remove() { owner.remove(this); }
}

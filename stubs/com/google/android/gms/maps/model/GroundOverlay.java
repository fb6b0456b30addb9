// Stand-in for Google Maps' GroundOverlay (see maps/GoogleMap): an image laid on the map stand-in, kept as state.
package com.google.android.gms.maps.model;

import java.util.List;

public final class GroundOverlay {
    private final List<GroundOverlay> map;
    private BitmapDescriptor image;
    private boolean visible;

    public GroundOverlay(List<GroundOverlay> map, GroundOverlayOptions options) {
        this.map = map;
        image = options.getImage();
        visible = options.isVisible();
    }

    public void remove() {
        map.remove(this);
    }

    public BitmapDescriptor getImage() {
        return image;
    }

    public void setImage(BitmapDescriptor image) {
        this.image = image;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}

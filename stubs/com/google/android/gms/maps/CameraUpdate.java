// Stand-in for Google Maps' CameraUpdate (see GoogleMap): the camera a move or animation ends at, worked out on
// the map it is applied to (bounds need the map's size).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

import java.util.function.Function;

public final class CameraUpdate {
    private final Function<GoogleMap, CameraPosition> move;

    CameraUpdate(Function<GoogleMap, CameraPosition> move) {
        this.move = move;
    }

    CameraPosition positionOn(GoogleMap map) {
        return move.apply(map);
    }
}

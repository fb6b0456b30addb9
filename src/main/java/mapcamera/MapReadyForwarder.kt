package mapcamera

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.prinorel.sytenor.booking.custom_ui.RTMapView

/** Keeps the ready map on its RTMapView (for the view's gesture updates), then hands it on. */
class MapReadyForwarder(val mapView: RTMapView, val callback: OnMapReadyCallback) : OnMapReadyCallback {

    override fun onMapReady(map: GoogleMap) {
        mapView.googleMap = map
        callback.onMapReady(map)
    }
}

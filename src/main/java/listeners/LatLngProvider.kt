package listeners

import com.google.android.gms.maps.model.LatLng

// Gives the position the place search ranks its suggestions around.
interface LatLngProvider {
    fun getCurrentLatLng(): LatLng
}

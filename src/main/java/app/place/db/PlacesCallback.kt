package app.place.db

import com.prinorel.sytenor.repository.network.responses.RTPlace

/** A place found among the stored recent places: its name and address components. */
interface PlacesCallback {
    fun onPlacesResult(s: String?, list: List<RTPlace>?)
}

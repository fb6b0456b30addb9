package listeners

import com.prinorel.sytenor.repository.network.responses.RTPlace

// Told the place the user picked from the search list.
interface PlaceSelectionListener {
    fun onPlaceSelected(place: RTPlace)
}

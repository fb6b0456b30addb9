package listeners

import com.prinorel.sytenor.repository.network.responses.RTPlace

// The place-search screen, told when a favourite place is to be deleted or a place is to be added as a favourite.
interface FavouriteListener {
    fun deleteFavouriteLocation(place: RTPlace)
    fun onAddFavouriteSelected(place: RTPlace)
}

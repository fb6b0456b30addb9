package obdelin

import com.prinorel.sytenor.repository.network.responses.RTPlace

// The host of the drag-and-search map, told when a favourite place was saved there.
interface DragAndSearchListener {
    fun updateFavouriteLocation(favouriteLocation: RTPlace)
}

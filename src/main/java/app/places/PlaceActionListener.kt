package app.places

import android.view.View
import com.prinorel.sytenor.repository.network.responses.RTPlace
import listeners.FavouriteListener

/** A place row's buttons: kind 0 deletes the favourite place, 1 adds the place to the favourites. */
class PlaceActionListener(private val adapter: PlaceSearchAdapter, private val place: RTPlace, private val kind: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        val listener = adapter.placeSearchCallback as FavouriteListener
        when (kind) {
            0 -> listener.deleteFavouriteLocation(place)
            else -> listener.onAddFavouriteSelected(place)
        }
    }
}

package task

import android.os.Handler
import app.places.RolloutViewModel
import bundles.BundleBuilder
import com.prinorel.sytenor.place_search.helper.RTDatabase

/**
 * Runs off the main thread for the place-search screen: reads the rider's saved (favourite)
 * places from the place database into the view model and hands them to [handler] under
 * "favourite_places" (FavouritePlacesHandler then adds the recent places).
 */
class BackgroundTask(
    private val owner: RolloutViewModel,
    private val handler: Handler,
    private val kind: Int,
    private val refresh: Boolean
) : Runnable {

    override fun run() {
        val places = ArrayList(RTDatabase.getInstance().recentTravelledPlaceDao().getAll())
        owner.favouritePlaces.clear()
        owner.favouritePlaces.addAll(places)
        val message = handler.obtainMessage()
        message.data = BundleBuilder.bundleOf(Pair("favourite_places", places))
        handler.sendMessage(message)
    }
}

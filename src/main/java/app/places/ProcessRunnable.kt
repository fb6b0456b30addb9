package app.places

import com.prinorel.sytenor.place_search.helper.RTDatabase

/** Removes a deleted favourite place (by its id) from the saved places of the place database. */
class ProcessRunnable(private val favouriteId: Int) : Runnable {

    override fun run() {
        RTDatabase.getInstance().recentTravelledPlaceDao().delete(favouriteId)
    }
}

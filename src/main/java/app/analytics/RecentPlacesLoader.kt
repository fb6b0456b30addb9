/*
 * Runs its lookup wherever the Runnable is executed, blocking on two database reads at most. A
 * match in the travelled table wins and the searched table is read only when that list is empty.
 * Either match is handed to ApiService.loadRecentPlace with the caller's callback. When neither
 * table matches, the callback is told onLocationReady directly.
 */
package app.analytics

import app.booking.callbacks.PlaceResultCallback as RecentPlacesCallback
import app.place.db.RecentSearchedPlace
import app.place.db.RecentTravelledPlace
import com.prinorel.sytenor.place_search.helper.RTDatabase

/** Looks up a place by coordinates among recent travelled places first, then recent searched places. */
class RecentPlacesLoader( private val sourceLatitude: Double, private val sourceLongitude: Double, private val recentPlacesCallback: RecentPlacesCallback): Runnable {
    override fun run() {
        val callback = recentPlacesCallback
        val recentPlacesDao = RTDatabase.getInstance().recentSearchedPlaceDao()
        // Coordinates reach the DAO as their default Double text, so a latitude of 12.5 is passed
        // as "12.5".
        val recentPlaces: List<RecentTravelledPlace> = recentPlacesDao
            .getRecentTravelledPlace("" + sourceLatitude, "" + sourceLongitude)
        if (recentPlaces.isEmpty()) {
            val recentSearchedPlaces: List<RecentSearchedPlace> =
                recentPlacesDao
                    .getRecentSearchedPlace("" + sourceLatitude, "" + sourceLongitude)
            if (recentSearchedPlaces.isEmpty()) {
                callback.onLocationReady()
            } else {
                // Only the first row is used; any further matches are ignored.
                val recentSearchedPlace: RecentSearchedPlace = recentSearchedPlaces.get(0)
                ApiService.loadRecentPlace(
                    recentSearchedPlace.name,
                    recentSearchedPlace.description,
                    recentSearchedPlace.addressComponents,
                    callback
                )
            }
        } else {
            val travelledPlace: RecentTravelledPlace = recentPlaces.get(0)
            ApiService.loadRecentPlace(
                travelledPlace.name,
                travelledPlace.description,
                travelledPlace.addressComponents,
                callback
            )
        }
    }
}

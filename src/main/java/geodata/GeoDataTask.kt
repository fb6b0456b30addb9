package geodata

import app.place.db.RecentSearchedPlace
import com.prinorel.sytenor.place_search.helper.RTDatabase

/**
 * Keeps a place the rider picked from the search (geo data) among the recent searched places,
 * off the main thread: a new place is inserted, a known one gets its update time refreshed.
 */
class GeoDataTask(
    private val latitude: String?,
    private val longitude: String?,
    private val name: String?,
    private val description: String?,
    private val addressComponents: List<Any>?,
    private val kind: Int
) : Runnable {

    override fun run() {
        val dao = RTDatabase.getInstance().recentSearchedPlaceDao()
        val now = System.currentTimeMillis()
        if (dao.findSearchedPlaces(latitude, longitude, name, description).isEmpty()) {
            dao.insertSearchedPlace(RecentSearchedPlace(name, description, latitude, longitude, now, now, addressComponents))
        } else {
            dao.updateSearchedPlace(latitude, longitude, name, description, now, addressComponents)
        }
    }
}

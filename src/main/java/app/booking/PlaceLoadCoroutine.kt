/*
 * Reads all recent places from the database and posts them to bookingStateLiveData, skipping the
 * post when there are none.
 */
package app.booking

import com.prinorel.sytenor.place_search.helper.RTDatabase

class PlaceLoadCoroutine(private val owner: CabSelectionViewModel) {

    fun load() {
        val data = RTDatabase.getDatabase().recentPlaceDao().getAll()
        if (!data.isEmpty()) {
            owner.bookingStateLiveData.postValue(data)
        }
    }
}

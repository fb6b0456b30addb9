package app.analytics

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import com.prinorel.sytenor.place_search.helper.RTDatabase
import converters.RecentPlacesConverter

/**
 * Keeps a place of a confirmed booking among the recent travelled places (RTRecentTravelledPlaces):
 * a new row for a new point, else the stored row of that point is refreshed.
 */
class AnalyticsTask(
    private val placeSelectionMethod: String?,
    private val latitude: String?,
    private val longitude: String?,
    private val name: String?,
    private val description: String?,
    private val addressComponents: List<*>?,
) : Runnable {
    override fun run() {
        val database = RTDatabase.getInstance()
        val now = System.currentTimeMillis()
        val values = ContentValues()
        values.put("name", name)
        values.put("description", description)
        values.put("updated_time", now)
        values.put("address_components", RecentPlacesConverter.serializeComponents(addressComponents))
        val db = database.openHelper.writableDatabase
        if (database.recentSearchedPlaceDao().getRecentTravelledPlace(latitude, longitude).isEmpty()) {
            values.put("latitude", latitude)
            values.put("longitude", longitude)
            values.put("created_time", now)
            db.insert("RTRecentTravelledPlaces", SQLiteDatabase.CONFLICT_REPLACE, values)
        } else {
            db.update(
                "RTRecentTravelledPlaces", SQLiteDatabase.CONFLICT_REPLACE, values,
                "latitude = ? AND longitude = ?", arrayOf(latitude, longitude)
            )
        }
    }
}

/*
 * Builds a short list of recent places for a Handler, choosing the work by an integer kind, and
 * only kind 4 does anything. Kind 4 reads two Room tables, recent travelled and recent searched
 * places, each newest first by updated_time. It turns up to four of those rows into RTPlace
 * objects, with searched places first, and posts the list to the Handler held in payload. Both
 * queries run in turn on the thread that calls run.
 */
package app.task

import androidx.room.RoomSQLiteQuery
import android.os.Handler
import com.prinorel.sytenor.place_search.helper.RTDatabase
import com.prinorel.sytenor.repository.network.responses.RTPlace
import java.util.ArrayList
import app.place.db.RecentSearchedPlace
import app.place.db.RecentTravelledPlace
import converters.RecentPlacesConverter
import bundles.BundleBuilder

class MultiTaskRunnable : Runnable {
    /**
     * Picks the branch in run; any value other than 4 makes run return without doing anything.
     */
    @JvmField
    val kind: Int
    /**
     * Kind 4 casts this to Handler, so it must be a Handler there; null or any other type makes
     * the cast throw.
     */
    @JvmField
    var payload: Any? = null

    /**
     * Leaves payload null, so a runnable built this way with kind 4 throws at the Handler cast.
     */
    constructor(kind: Int) {
        this.kind = kind
    }

    constructor(payload: Any?, kind: Int) {
        this.kind = kind
        this.payload = payload
    }

    override fun run() {
        when (kind) {
            4 -> {
                val recentPlaces = ArrayList<RTPlace>()
                val dao = RTDatabase.Companion.getInstance().recentPlacesDao()
                // The queries below go straight through the database object taken from the DAO
                // rather than through DAO methods.
                val db = dao.database as RTDatabase
                // The query takes no bind arguments; it must be released after use, which the
                // finally block does.
                val travelledQuery = RoomSQLiteQuery.acquire("SELECT * FROM RTRecentTravelledPlaces ORDER BY updated_time DESC", 0)
                // Room throws here if the caller is inside a suspending transaction.
                db.assertNotSuspendingTransaction()
                val travelledCursor = db.query(travelledQuery, null)
                val travelledPlaces = try {
                    // Looking up a column by name throws IllegalArgumentException if the table has
                    // no such column.
                    val nameIndex = travelledCursor.getColumnIndexOrThrow("name")
                    val descriptionIndex = travelledCursor.getColumnIndexOrThrow("description")
                    val latitudeIndex = travelledCursor.getColumnIndexOrThrow("latitude")
                    val longitudeIndex = travelledCursor.getColumnIndexOrThrow("longitude")
                    val createdTimeIndex = travelledCursor.getColumnIndexOrThrow("created_time")
                    val updatedTimeIndex = travelledCursor.getColumnIndexOrThrow("updated_time")
                    val addressComponentsIndex = travelledCursor.getColumnIndexOrThrow("address_components")
                    val idIndex = travelledCursor.getColumnIndexOrThrow("id")
                    val places = ArrayList<RecentTravelledPlace>(travelledCursor.count)
                    while (travelledCursor.moveToNext()) {
                        // Text columns are checked with isNull and passed as null; the two time
                        // columns are read with getLong and take no null check.
                        val place = RecentTravelledPlace(
                                if (travelledCursor.isNull(nameIndex)) null else travelledCursor.getString(nameIndex),
                                if (travelledCursor.isNull(descriptionIndex)) null else travelledCursor.getString(descriptionIndex),
                                if (travelledCursor.isNull(latitudeIndex)) null else travelledCursor.getString(latitudeIndex),
                                if (travelledCursor.isNull(longitudeIndex)) null else travelledCursor.getString(longitudeIndex),
                                travelledCursor.getLong(createdTimeIndex),
                                travelledCursor.getLong(updatedTimeIndex),
                                RecentPlacesConverter.toAddressComponents(
                                        if (travelledCursor.isNull(addressComponentsIndex)) null
                                        else travelledCursor.getString(addressComponentsIndex)))
                        // The row id is set after construction, not passed to the constructor.
                        place.id = travelledCursor.getInt(idIndex)
                        places.add(place)
                    }
                    places
                } finally {
                    // The cursor is closed and the query released even if a row fails to map.
                    travelledCursor.close()
                    travelledQuery.release()
                }
                // Same read as above, but for searched places; only the table and the entity type
                // differ.
                val searchedQuery = RoomSQLiteQuery.acquire("SELECT * FROM RTRecentSearchedPlaces ORDER BY updated_time DESC", 0)
                db.assertNotSuspendingTransaction()
                val searchedCursor = db.query(searchedQuery, null)
                val searchedPlaces = try {
                    val nameIndex = searchedCursor.getColumnIndexOrThrow("name")
                    val descriptionIndex = searchedCursor.getColumnIndexOrThrow("description")
                    val latitudeIndex = searchedCursor.getColumnIndexOrThrow("latitude")
                    val longitudeIndex = searchedCursor.getColumnIndexOrThrow("longitude")
                    val createdTimeIndex = searchedCursor.getColumnIndexOrThrow("created_time")
                    val updatedTimeIndex = searchedCursor.getColumnIndexOrThrow("updated_time")
                    val addressComponentsIndex = searchedCursor.getColumnIndexOrThrow("address_components")
                    val idIndex = searchedCursor.getColumnIndexOrThrow("id")
                    val places = ArrayList<RecentSearchedPlace>(searchedCursor.count)
                    while (searchedCursor.moveToNext()) {
                        val place = RecentSearchedPlace(
                                if (searchedCursor.isNull(nameIndex)) null else searchedCursor.getString(nameIndex),
                                if (searchedCursor.isNull(descriptionIndex)) null else searchedCursor.getString(descriptionIndex),
                                if (searchedCursor.isNull(latitudeIndex)) null else searchedCursor.getString(latitudeIndex),
                                if (searchedCursor.isNull(longitudeIndex)) null else searchedCursor.getString(longitudeIndex),
                                searchedCursor.getLong(createdTimeIndex),
                                searchedCursor.getLong(updatedTimeIndex),
                                RecentPlacesConverter.toAddressComponents(
                                        if (searchedCursor.isNull(addressComponentsIndex)) null
                                        else searchedCursor.getString(addressComponentsIndex)))
                        place.id = searchedCursor.getInt(idIndex)
                        places.add(place)
                    }
                    places
                } finally {
                    searchedCursor.close()
                    searchedQuery.release()
                }
                // Despite its name, this holds the number of travelled places read.
                val taxiPercentage = travelledPlaces.size
                // Searched places first, leaving room for up to two travelled places
                for (i in 0 until searchedPlaces.size) {
                    // Searched places get 4 minus min(travelled, 2) slots. With 5 travelled and 6
                    // searched, 2 searched go in and then 2 travelled. With 1 travelled, 3
                    // searched go in. With 0 travelled, 4 searched go in.
                    if (i >= 4 - (if (taxiPercentage > 2) 2 else taxiPercentage)) break
                    val place = searchedPlaces[i]
                    // A null name or description becomes an empty string. Latitude and longitude
                    // pass through as read, and each entry is tagged "recent_place".
                    recentPlaces.add(
                            RTPlace(
                                    (null),
                                    (null),
                                    (""),
                                    (""),
                                    (place.name ?: ""),
                                    (null),
                                    place.latitude,
                                    place.longitude,
                                    (null),
                                    (null),
                                    (null),
                                    (place.description ?: ""),
                                    "recent_place",
                                    (null),
                                    place.addressComponents))
                }
                // Travelled places fill whatever slots are left, in newest-first order. With 3
                // travelled and 1 searched, the list ends as 1 searched followed by 3 travelled.
                for (i in 0 until taxiPercentage) {
                    // Caps the combined list at four entries.
                    if (recentPlaces.size >= 4) break
                    val place = travelledPlaces[i]
                    recentPlaces.add(
                            RTPlace(
                                    (null),
                                    (null),
                                    (""),
                                    (""),
                                    (place.name ?: ""),
                                    (null),
                                    place.latitude,
                                    place.longitude,
                                    (null),
                                    (null),
                                    (null),
                                    (place.description ?: ""),
                                    "recent_place",
                                    (null),
                                    place.addressComponents))
                }
                // Throws here if payload is null or is not a Handler.
                val handler = payload as Handler
                val message = handler.obtainMessage()
                // The receiver reads the list under the key "recent_places".
                message.data = BundleBuilder.bundleOf(kotlin.Pair("recent_places", recentPlaces))
                // The message is handled on the thread of the Handler's Looper, not on the thread
                // that ran the queries.
                handler.sendMessage(message)
            }
        }
    }
}

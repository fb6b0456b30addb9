/*
 * Runnable that records a recently searched place through the RTDatabase DAO, either inserting a
 * new row or refreshing a matching one. Only states 0 and 1 do any work; any other state makes run
 * return without touching the database.
 */
package app.booking.callbacks

import android.util.Log
import app.place.db.RecentSearchedPlace
import com.prinorel.sytenor.place_search.helper.RTDatabase
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlin.jvm.internal.Ref
import org.json.JSONObject

/**
 * input1, input2 and input3 must be Strings, and input4 a non-null MutableList<Double>, or run
 * fails at its casts.
 */
class BackgroundTask(
    private val keyId: String,
    private val input1: Any?,
    private val input2: Any,
    private val input3: Any,
    private val input4: Any?,
    private val state: Int,
): Runnable {
    override fun run() {
        val database = RTDatabase

        when (state) {
            0, 1 -> {
                val title = input2 as String
                val subTitle = input3 as String
                val mDAO = database.getInstance().recentSearchedPlaceDao()

                val placeId = input1 as String
                // A match needs all four keys to match: title, subTitle, keyId and placeId.
                val placesObj = mDAO.findSearchedPlaces(
                    title,
                    subTitle,
                    keyId,
                    placeId
                )

                // No match means a first search, so a new row is inserted; it stores title as
                // latitude, subTitle as longitude, keyId as name and placeId as description.
                if (placesObj.isEmpty()) {
                    // One timestamp is read once and used for both fields, so a new row starts
                    // with equal created and updated times.
                    val curMilli = System.currentTimeMillis()
                    mDAO.insertSearchedPlace(
                        RecentSearchedPlace(
                            latitude = title,
                            longitude = subTitle,
                            name = keyId,
                            description = placeId,
                            createdTime = curMilli,
                            updatedTime = curMilli,
                            addressComponents = input4 as MutableList<Double>
                        )
                    )

                } else {
                    // An existing match only gets its updated time and input4 list rewritten, so
                    // its created time stays as first stored.
                    mDAO.updateSearchedPlace(
                        title,
                        subTitle,
                        keyId,
                        placeId,
                        System.currentTimeMillis(),
                        input4 as MutableList<Double>
                    )
                }
            }

        }
    }
}

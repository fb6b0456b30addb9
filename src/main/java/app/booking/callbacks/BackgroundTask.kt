package app.booking.callbacks

import android.util.Log
import app.place.db.RecentSearchedPlace
import com.prinorel.sytenor.place_search.helper.RTDatabase
import com.facebook.internal.security.OidcSecurityUtil
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlin.jvm.internal.Ref
import org.json.JSONObject

class BackgroundTask(
    private val keyId: String,
    private val input1: Any?,
    private val input2: Any,
    private val input3: Any,
    private val input4: Any?,
    private val state: Int,
): Runnable {
    constructor(
        openIdKeyUrl: URL,
        result: Ref.ObjectRef<String?>,
        kid: String,
        lock: ReentrantLock,
        condition: Condition,
    ) : this(kid, openIdKeyUrl, result, lock, condition, 2)

    override fun run() {
        val database = RTDatabase

        when (state) {
            0, 1 -> {
                val title = input2 as String
                val subTitle = input3 as String
                val mDAO = database.getDatabase().getRecentPlacesDao()

                val placeId = input1 as String
                val placesObj = mDAO.findSearchedPlaces(
                    userId = keyId,
                    placeId = placeId,
                    title = title,
                    subTitle = subTitle
                )

                if (placesObj.isEmpty()) {
                    val curMilli = System.currentTimeMillis()
                    mDAO.insertSearchedPlace(
                        RecentSearchedPlace(
                            title = title,
                            subTitle = subTitle,
                            userId = keyId,
                            placeId = placeId,
                            createdDate = curMilli,
                            updatedDate = curMilli,
                            latLng = input4 as MutableList<Double>
                        )
                    )

                } else {
                    mDAO.updateSearchedPlace(
                        placeId = placeId,
                        subTitle = subTitle,
                        title = title,
                        userId = keyId,
                        updatedDate = System.currentTimeMillis(),
                        latLng = input4 as MutableList<Double>
                    )
                }
            }

            else -> {
                // Loads the public key for the key id and wakes the thread waiting on the condition.
                val conditionDownloaded = input4 as Condition
                val url = input1 as URL
                val publicKey = input2 as Ref.ObjectRef<String?>
                val lock = input3 as ReentrantLock
                val urlConnection =
                    FirebasePerfUrlConnection.instrument(url.openConnection()) as HttpURLConnection
                try {
                    val bufferedReader =
                        BufferedReader(InputStreamReader(urlConnection.inputStream, Charsets.UTF_8))
                    val text = bufferedReader.readText()
                    urlConnection.inputStream.close()
                    val jsonResponse = JSONObject(text)
                    val key = jsonResponse.optString(keyId)
                    publicKey.element = key
                } catch (e: Exception) {
                    Log.d(OidcSecurityUtil::class.java.name, e.message ?: "Error getting public key")
                } finally {
                    urlConnection.disconnect()
                    lock.withLock {
                        conditionDownloaded.signal()
                    }
                }
            }
        }
    }
}

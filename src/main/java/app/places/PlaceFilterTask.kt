/*
 * Runs one step of place search filtering for a PlaceSearchAdapter, with the step chosen by mode.
 * Mode 0 reacts to the typed text. Blank text restores the full list, and text shorter than 3
 * characters is filtered locally. Longer text schedules a mode-1 copy of this task 500 ms later on
 * the main looper. Mode 1 sends the text to Places autocomplete and passes the predictions back to
 * the adapter on the main thread. Both modes share state through the owner's handler,
 * displayItems, allPlaces and predictionsResponse.
 */
package app.places

import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.Filter
import app.analytics.trackGoogleApiCall
import com.prinorel.sytenor.common.RTApplication
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.TaskExecutors
import com.google.android.libraries.places.api.Places
import java.util.Locale

/**
 * Mode 0 filters the adapter's places for [constraint]; any other mode queries Places autocomplete.
 */
class PlaceFilterTask(
    val owner: PlaceSearchAdapter,
    val constraint: CharSequence?,
    val mode: Int
) : Runnable {

    override fun run() {
        when (mode) {
            0 -> {
                val filterResults = object { var values: Any? = null; var count = 0 }
                try {
                    // Cancels every pending callback on the stored handler, including a remote
                    // query scheduled by an earlier keystroke, so only input left unchanged for
                    // 500 ms reaches Places.
                    owner.handler?.removeCallbacksAndMessages(null)
                    // Null or whitespace-only input resets displayItems to a copy of the whole
                    // allPlaces list.
                    if (constraint.isNullOrBlank()) {
                        owner.displayItems.apply {
                            clear()
                            addAll(owner.allPlaces)
                        }
                        owner.notifyDataSetChanged()
                    } else if (constraint.length < 3) {
                        owner.displayItems.clear()
                        owner.filterLocalPlaces(constraint.toString().lowercase(Locale.getDefault()))
                    } else {
                        // Delay the remote query so fast typing does not trigger a request per key
                        owner.handler = Handler(Looper.getMainLooper())
                        owner.handler?.postDelayed(PlaceFilterTask(owner, constraint, 1), 500)
                    }
                    filterResults.values = owner.displayItems
                    filterResults.count = owner.displayItems.size
                } catch (e: Exception) {
                    val message = "performFiltering: Caught exception: ${e.message}"
                    // The crash reporter is reached through a safe call, so a missing reporter
                    // only skips recording, and the message is still logged.
                    RTApplication.getInstance().crashlytics?.recordException(e)
                    Log.e("f", message)
                }
            }
            else -> {
                try {
                    // When scheduled from mode 0, the constraint here is non-null and has 3 or
                    // more characters.
                    val query = constraint.toString()
                    val request = owner.buildPredictionRequest(query)
                    // Places is initialized only when it is not already initialized and
                    // owner.screenName is non-null.
                    if (!Places.isInitialized()) owner.screenName?.let { Places.initialize(owner.context, it) }
                    trackGoogleApiCall("Search Location", "Place Search", "Google Places API")
                    // Both listeners run on the main thread, so adapter updates happen there. The
                    // success path pairs the response with the query captured before the request.
                    Places.createClient(owner.context).findAutocompletePredictions(request)
                        .addOnSuccessListener(TaskExecutors.MAIN_THREAD) { response ->
                            owner.predictionsResponse = response
                            owner.addPredictionItems(response, query)
                        }
                        .addOnFailureListener(TaskExecutors.MAIN_THREAD) { exception ->
                            if (exception is ApiException) {
                                // Only ApiException failures are logged, with their status code.
                                // Other failures are dropped silently.
                                Log.d("f", "performFiltering: Exception when getting autocomplete places. CODE: ${exception.statusCode}")
                            }
                        }
                } catch (e: Exception) {
                    val message = "filterPlaces: Caught exception: ${e.message}"
                    RTApplication.getInstance().crashlytics?.recordException(e)
                    Log.e("f", message)
                }
            }
        }
    }
}

/*
 * Dispatches observed updates to the place search activity, using a caseId fixed at construction.
 * Each case casts data to the type it expects, so data of another type throws a
 * ClassCastException. Errors and messages become alert dialogs or a toast. A Boolean toggles the
 * loading overlay. Lists replace or trim the adapter's allPlaces and displayItems, and selections
 * go to activity.handlePlaceSelected. Any caseId above 11 hands an RTPlace to the view model.
 */
package app.places

import com.prinorel.sytenor.repository.network.responses.RTCommonMessageResponse
import app.analytics.AppUtils
import app.analytics.showToast
import app.measure.DialogHelper
import app.sytenor.droplocation.RTInvalidDropLocationError as InvalidDropLocationError
import app.sytenor.droplocation.RTInvalidDropLocationForAuto as InvalidDropLocationForAuto
import app.sytenor.droplocation.RTInvalidDropOffRegionError as InvalidDropOffRegionError
import app.sytenor.droplocation.RTInvalidPickupRegionError as InvalidPickupRegionError
import app.sytenor.droplocation.RTInvalidStopLocationError as InvalidStopLocationError
import app.sytenor.droplocation.RTInvalidStopLocationForAuto as InvalidStopLocationForAuto
import app.sytenor.droplocation.RTInvalidStopOffRegionError as InvalidStopOffRegionError
import app.sytenor.droplocation.LocationError
import com.prinorel.sytenor.R
import com.prinorel.sytenor.place_search.RTPlaceSearchActivity
import com.prinorel.sytenor.repository.network.responses.RTCheckLocationAndFareResponse
import com.prinorel.sytenor.repository.network.responses.RTPlace

/**
 * Observer callbacks of [RTPlaceSearchActivity]; [caseId] selects which update is handled.
 */
class PlaceSearchCallback(
    val activity: RTPlaceSearchActivity,
    val caseId: Int
) : (Any?) -> Unit {

    override fun invoke(data: Any?) {
        when (caseId) {
            0 -> {
                // The cast is non-nullable, so null data throws. The when has no else branch, so a
                // LocationError subtype not listed here does nothing.
                val error = data as LocationError
                when (error) {
                    is InvalidDropLocationError -> {
                        // The drop and stop branches use the same two strings. They differ only in
                        // the positive-button text and the alert key.
                        val msg = activity.getString(R.string.invalid_location_title)
                        DialogHelper.showAlertDialog(
                            activity, msg, activity.getString(R.string.are_you_sure_want_to_set_this_as_drop_location), true,
                            activity.getString(R.string.yes), activity.getString(R.string.no), "alert_key_invalid_drop_location_place_search"
                        )
                    }
                    is InvalidStopLocationError -> {
                        val msg = activity.getString(R.string.invalid_location_title)
                        DialogHelper.showAlertDialog(
                            activity, msg, activity.getString(R.string.are_you_sure_want_to_set_this_as_drop_location), true,
                            activity.getString(R.string.yes_use_for_stop), activity.getString(R.string.no), "alert_key_invalid_stop_location_place_search"
                        )
                    }
                    is InvalidDropLocationForAuto -> {
                        // In the auto-location branches, the error's own message comes first in
                        // the argument list, falling back to a default, and the fixed please_note
                        // string comes second.
                        val msg = error.message ?: activity.getString(R.string.default_error_message)
                        DialogHelper.showAlertDialog(
                            activity, msg, activity.getString(R.string.please_note), true,
                            activity.getString(R.string.yes), activity.getString(R.string.no), "alert_key_invalid_drop_location_for_auto_place_search"
                        )
                    }
                    is InvalidStopLocationForAuto -> {
                        val msg = error.message ?: activity.getString(R.string.default_error_message)
                        DialogHelper.showAlertDialog(
                            activity, msg, activity.getString(R.string.please_note), true,
                            activity.getString(R.string.yes_use_for_stop), activity.getString(R.string.no), "alert_key_invalid_stop_location_for_auto_place_search"
                        )
                    }
                    is InvalidPickupRegionError -> {
                        // The three region errors show no dialog and pass their serviceableRegions
                        // list to the activity.
                        activity.showServiceableRegions(error.serviceableRegions)
                    }
                    is InvalidDropOffRegionError -> {
                        activity.showServiceableRegions(error.serviceableRegions)
                    }
                    is InvalidStopOffRegionError -> {
                        activity.showServiceableRegions(error.serviceableRegions)
                    }
                }
            }
            // The cast is nullable, so null data or a null message shows nothing. Otherwise the
            // message is formatted into the resource string used as the dialog's body argument.
            1 -> (data as RTCheckLocationAndFareResponse?)?.message?.let { stringMsg ->
                val headError = activity.getString(R.string.but_your_auto_location_is_too_far_from_drop_location, stringMsg)
                val title = activity.getString(R.string.drop_location_updates)
                activity.getString(R.string.update_location).let { yes ->
                    activity.getString(R.string.not_now).let { no ->
                        DialogHelper.showAlertDialog(
                            activity, title, headError, true, yes, no,
                            "alert_key_update_drop_location_confirmation"
                        )
                    }
                }
            }
            // The three place arguments are null. The result pair is true with the response
            // message, or with an empty string when that message is null.
            2 -> activity.handlePlaceSelected(null, null, null, dropLocationUpdateResult = true to (data as RTCommonMessageResponse).getMessage().orEmpty())
            // The Triple holds a string resource id, a message and the last dialog argument. For
            // example, Triple(null, "Saved", null) shows "Saved" with a null second string and
            // only an OK button. A null message shows nothing.
            3 -> (data as Triple<*, *, *>).let {
                val title = it.first as Int?
                val message = it.second as String?
                val backTo = it.third as String?
                if (message != null) {
                    DialogHelper.showAlertDialog(
                        activity, message, if (title != null) activity.getString(title) else null, false,
                        activity.getString(R.string.ok), null, backTo
                    )
                }
            }
            // True shows the loading overlay and false hides it.
            4 -> (data as Boolean).let { show ->
                if (show) activity.showLoadingOverlay() else activity.hideLoadingOverlay()
            }
            5 -> {
                // Null data falls back to the default error message.
                val msg = data as String? ?: activity.getString(R.string.default_error_message)
                DialogHelper.showAlertDialog(activity, msg)
            }
            6 -> (data as List<Any>).let {
                // The list is passed to AppUtils.buildApiErrorMessage, whose result becomes the
                // dialog text.
                val msg = AppUtils.buildApiErrorMessage(activity, it)
                DialogHelper.showAlertDialog(activity, msg)
            }
            7 -> {
                // The cast only checks the type. The same toast appears for both true and false.
                data as Boolean
                showToast(activity, R.string.place_removed_successfully)
            }
            8 -> (data as List<Any?>).let {
                activity.adapter?.run {
                    // Fresh ArrayLists make allPlaces and displayItems separate objects holding
                    // the same elements, so removing from one list leaves the other intact. A null
                    // adapter skips the whole update.
                    allPlaces = ArrayList()
                    displayItems = ArrayList()
                    allPlaces.addAll(it)
                    displayItems.addAll(it)
                    notifyDataSetChanged()
                }
            }
            9 -> (data as Triple<*, *, *>).let {
                // Every element of the Triple is cast nullably, so nulls pass through to
                // handlePlaceSelected.
                val place = it.first as RTPlace?
                val latLngString = it.component2() as String?
                val placeName = it.component3() as String?
                activity.handlePlaceSelected(place, latLngString, placeName)
            }
            // Only the Pair's second element is used. It is passed with the fixed source strings
            // "geo_data" and "places_api".
            10 -> activity.handlePlaceSelected((data as Pair<*, *>).second as RTPlace?, "geo_data", "places_api")
            11 -> (data as Int).let { placeId ->
                activity.adapter?.run {
                    // An explicit iterator allows removal during the loop without a
                    // ConcurrentModificationException.
                    val iterator = allPlaces.iterator()
                    while (iterator.hasNext()) {
                        val place = iterator.next()
                        // The id is compared as a string, so 42 matches a favouritePlaceId of
                        // "42". Non-RTPlace entries are skipped.
                        if (place is RTPlace && place.favouritePlaceId == placeId.toString()) {
                            iterator.remove()
                            displayItems.remove(place)
                            // Only the first match is removed. The adapter is notified even when
                            // nothing matched.
                            break
                        }
                    }
                    notifyDataSetChanged()
                }
            }
            else -> activity.viewModel.handleSelectedPlace(data as RTPlace)
        }
    }
}

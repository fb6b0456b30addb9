/*
 * Drives editing the drop-off location of an existing booking through two remote calls and exposes
 * their outcomes as LiveData. checkLocationAndFare and updateDropLocation each set loadingState,
 * pick the coordinates to send with chooseLocation, and call the user service inside
 * viewModelScope. A thrown call goes to handleFailure, a 2xx response fills checkFareResult or
 * updateResult, and anything else goes to handleDropLocationErrors. The update request carries the
 * last checkFareResult value, so the fare check is expected to run first. The error handler turns
 * server error codes into alertEvent and editBlocked, or into a posted error list, and then clears
 * loadingState.
 */
package app.sytenor.droplocation

import android.app.Application
import android.location.Location
import android.util.Log

import androidx.lifecycle.MutableLiveData

import app.analytics.getErrorList
import app.analytics.isNonEmptyList
import app.analytics.mergeCommaSeparated
import app.analytics.roundToFourDecimals
import api.RemoteRequests
import app.booking3.BaseViewModel
import app.network.errors.ErrorResponseParser

import com.prinorel.sytenor.R
import com.prinorel.sytenor.common.RTApplication
import com.prinorel.sytenor.repository.network.error.RTCommonErrorResponse
import com.prinorel.sytenor.repository.network.requests.RTCheckLocationAndFareRequest
import com.prinorel.sytenor.repository.network.requests.RTUpdateDropLocationRequest
import com.prinorel.sytenor.repository.network.responses.RTCheckLocationAndFareResponse
import com.prinorel.sytenor.repository.network.responses.RTPlace
import com.prinorel.sytenor.repository.network.responses.RTCommonMessageResponse as RTUpdateDropLocationResponse
import androidx.lifecycle.viewModelScope
import app.network2.NetworkClients
import kotlinx.coroutines.launch
import retrofit2.awaitResponse

import retrofit2.Response

/**
 * Open, with open pickup coordinates, so a subclass can supply the pickup point that
 * chooseLocation compares against.
 */
open class DropLocationViewModel(mApplication: Application)
    : BaseViewModel(mApplication) {

    /**
     * Holds the last successful fare-check response; updateDropLocation reads it to build its
     * request, and it stays null if no check has succeeded.
     */
    val checkFareResult by lazy { MutableLiveData<RTCheckLocationAndFareResponse>() }
    val updateResult by lazy { MutableLiveData<RTUpdateDropLocationResponse>() }
    /**
     * Carries a string resource id, the server's message for the matched error item, and an alert
     * key naming the case.
     */
    val alertEvent by lazy { MutableLiveData<Triple<Int, String?, String>>() }
    val selectedPlace by lazy { MutableLiveData<RTPlace?>() }

    val tag = javaClass.simpleName
    /**
     * Sent unchanged in both requests, including when it is null.
     */
    var bookingId: Int? = null
    open var pickupLatitude : String? = null
    open var pickupLongitude : String? = null

    /**
     * Set by handleDropLocationErrors: true for the five codes that share the
     * dropLocationInvalidScenario string, false for the four codes that each have their own
     * string.
     */
    var editBlocked = false

    fun checkLocationAndFare(place: RTPlace) {
        // Cleared on success below, or at the end of handleDropLocationErrors.
        loadingState.value = true
        val locations = chooseLocation(place.latitude, place.longitude,
                pickupLatitude, pickupLongitude)
        val request = RTCheckLocationAndFareRequest(bookingId, locations.first, locations.second)

        // runCatching turns any exception from the call or from awaitResponse into null, and the
        // elvis then runs handleFailure and leaves the coroutine.
        viewModelScope.launch { (runCatching { NetworkClients.userService().checkLocationAndFare(request).awaitResponse() }.getOrNull() ?: return@launch handleFailure()).let { response ->
            val result = response.body()
            // A 2xx reply with no body is treated as an error and goes to
            // handleDropLocationErrors.
            if (response.isSuccessful && result != null) {
                checkFareResult.value = result
                loadingState.value = false
            } else {
                handleDropLocationErrors(this@DropLocationViewModel, response)
            }
        } }
    }

    // Keeps the other coordinates when the selected place lies within a metre of them.
    private fun chooseLocation(latitude: String?, longitude: String?, anotherLatitude: String?, anotherLongitude:String?): Pair<String?, String?> {
        try {
            // Null or unparseable text becomes 0.0, so a missing place and a missing pickup both
            // land at 0,0, measure 0 apart and return the pickup strings.
            val lat = latitude?.toDoubleOrNull()?.roundToFourDecimals() ?: 0.0
            val lng = longitude?.toDoubleOrNull()?.roundToFourDecimals() ?: 0.0
            val alat = anotherLatitude?.toDoubleOrNull()?.roundToFourDecimals() ?: 0.0
            val alng = anotherLongitude?.toDoubleOrNull()?.roundToFourDecimals() ?: 0.0
            val locationA = Location("locationA")
            locationA.latitude = lat
            locationA.longitude = lng


            val locationB = Location("locationB")
            locationB.latitude = alat
            locationB.longitude = alng

            // The distance comes back in metres as a Float.
            val distance = locationA.distanceTo(locationB)

            // Points are compared after rounding, so two points whose rounded values match measure
            // 0 and the unrounded pickup strings are returned, while a place 5 m away keeps its
            // own strings.
            return if (distance < 1.0f) {
                Pair(anotherLatitude, anotherLongitude)
            } else {
                Pair(latitude, longitude)
            }
        } catch (e: Exception) {
            val errMsg = "selectedLocationNearToDropOffEdit: Caught Exception ${e.message}"
            // The exception is recorded only when the crashlytics instance is non-null, and it is
            // logged either way.
            RTApplication.getInstance().crashlytics?.recordException(e)
            Log.e(tag, errMsg)
        }
        // Reached only after an exception is caught; the place coordinates are then sent
        // unchanged.
        return Pair(latitude, longitude)
    }

    fun updateDropLocation(addressSource: String?, place: RTPlace?) {
        // A null place does nothing: loadingState is left as it is and no request is made.
        place?.let {
            loadingState.value = true
            var source = addressSource
            val id = place.favouritePlaceId
            // A source supplied by the caller wins; otherwise it is derived from the place.
            if (source == null) {
                // Example: type "Recent_Place" yields "Recent_Place" as written. With no
                // favouritePlaceId, both coordinates and a placeName yield "places_api", and a
                // blank coordinate or blank name yields "geocoding". A non-blank favouritePlaceId
                // yields "favourite".
                source =
                        if ("prominent_place".equals(place.type, ignoreCase = true) ||
                                "recent_place".equals(place.type, ignoreCase = true)) {
                            place.type
                        } else if (id.isNullOrBlank()) {
                            if (it.latitude.isNullOrBlank() || it.longitude.isNullOrBlank()) {
                                "geocoding"
                            } else {
                                if (it.placeName.isNullOrBlank()) {
                                    "geocoding"
                                } else {
                                    "places_api"
                                }
                            }
                        } else {
                            "favourite"
                        }
            }

            // Non-favourite places send placeName and description merged by mergeCommaSeparated;
            // favourites send the description alone.
            val description = if (id.isNullOrBlank()) {
                mergeCommaSeparated(it.placeName, it.description)
            } else {
                it.description
            }

            // Uses the same rule as the fare check, so both requests carry the same coordinates
            // for the same place and pickup.
            val locations = chooseLocation(place.latitude, place.longitude,
                    pickupLatitude, pickupLongitude)

            // checkFareResult.value is whatever the last successful fare check stored, or null.
            val request = RTUpdateDropLocationRequest(bookingId, locations.first, locations.second,
                    checkFareResult.value, it.addressComponents, description, it.suburbId, source)

            viewModelScope.launch { (runCatching { NetworkClients.userService().updateDropLocation(request).awaitResponse() }.getOrNull() ?: return@launch handleFailure()).let { response ->
                if (response.isSuccessful) {
                    loadingState.value = false
                    updateResult.value = response.body()
                } else {
                    handleDropLocationErrors(this@DropLocationViewModel, response)
                }
            } }
        }
    }

    companion object {
        /**
         * JvmStatic lets Java callers invoke it on the class; it serves errors from both calls and
         * writes into the view model it is given.
         */
        @JvmStatic
        fun handleDropLocationErrors(viewModel: DropLocationViewModel, rawErrorResponse: Response<*>) {
            // Collects the results of getErrorList, or the somethingWentWrong resource id as a
            // fallback, for postApiErrors.
            val errors = ArrayList<Any>()

            // A parse failure is recorded and logged and leaves errors empty, so the fallback
            // below applies.
            try {
                val errorResponse = ErrorResponseParser.parseClonedErrorBody(
                        RTCommonErrorResponse::class.java, rawErrorResponse)
                if (errorResponse != null) {
                    val error = errorResponse.commonError
                    if (error != null) {
                        val messages = getErrorList(error.commonErrorList ?: emptyList())
                        errors.addAll(messages)
                    }
                }
            } catch (e: Exception) {
                val errMsg = "getEditDropOffLocationError: Caught Exception: ${e.message}"
                RTApplication.getInstance().crashlytics?.recordException(e)
                Log.e("a", errMsg)
            }

            if (errors.isEmpty()) {
                errors.add(R.string.somethingWentWrong)
            }
            // The body is parsed a second time, this time without the cloned variant, to read the
            // error codes.
            val response = ErrorResponseParser.parseErrorBody(
                    RTCommonErrorResponse::class.java, rawErrorResponse)
            val errList = response?.commonError?.commonErrorList
            // A recognised error code shows an alert instead of the generic error list.
            run handling@{
                // Items are scanned in order and the first recognised code wins. Each code exists
                // in a CHECK_LOCATION_AND_FARE- form and an UPDATE_DROP_LOCATION- form, so one
                // table serves both calls, and matching ignores case.
                if (errList.isNonEmptyList()) {
                    for (listItem in errList!!) {
                        val code = listItem.code
                        when {
                            "CHECK_LOCATION_AND_FARE-BOOKING_NOT_ELIGIBLE_FOR_DROP_OFF_LOCATION_EDIT".equals(code, ignoreCase = true) ||
                                    "UPDATE_DROP_LOCATION-BOOKING_NOT_ELIGIBLE_FOR_DROP_OFF_LOCATION_EDIT".equals(code, ignoreCase = true) -> {
                                viewModel.editBlocked = true
                                viewModel.alertEvent.value = Triple(R.string.dropLocationInvalidScenario,
                                        listItem.message, "alert_key_booking_not_eligible_for_location")
                                return@handling
                            }
                            "CHECK_LOCATION_AND_FARE-BOOKING_DRIVER_HAS_PRE_ASSIGN_BOOKING".equals(code, ignoreCase = true) ||
                                    "UPDATE_DROP_LOCATION-BOOKING_DRIVER_HAS_PRE_ASSIGN_BOOKING".equals(code, ignoreCase = true) -> {
                                viewModel.editBlocked = true
                                viewModel.alertEvent.value = Triple(R.string.dropLocationInvalidScenario,
                                        listItem.message, "alert_key_driver_has_pre_assign_booking")
                                return@handling
                            }
                            "CHECK_LOCATION_AND_FARE-BOOKING_HAS_STOP_LOCATION".equals(code, ignoreCase = true) ||
                                    "UPDATE_DROP_LOCATION-BOOKING_HAS_STOP_LOCATION".equals(code, ignoreCase = true) -> {
                                viewModel.editBlocked = true
                                viewModel.alertEvent.value = Triple(R.string.dropLocationInvalidScenario,
                                        listItem.message, "alert_key_booking_has_stop_location")
                                return@handling
                            }
                            "CHECK_LOCATION_AND_FARE-BOOKING_DRIVER_HAS_LAST_STOP_REQUESTED".equals(code, ignoreCase = true) ||
                                    "UPDATE_DROP_LOCATION-BOOKING_DRIVER_HAS_LAST_STOP_REQUESTED".equals(code, ignoreCase = true) -> {
                                viewModel.editBlocked = true
                                viewModel.alertEvent.value = Triple(R.string.dropLocationInvalidScenario,
                                        listItem.message, "alert_key_driver_has_last_stop_requested")
                                return@handling
                            }
                            "CHECK_LOCATION_AND_FARE-BOOKING_DROP_LOCATION_EDIT_LIMIT_EXCEEDED".equals(code, ignoreCase = true) ||
                                    "UPDATE_DROP_LOCATION-BOOKING_DROP_LOCATION_EDIT_LIMIT_EXCEEDED".equals(code, ignoreCase = true) -> {
                                viewModel.editBlocked = true
                                viewModel.alertEvent.value = Triple(R.string.dropLocationInvalidScenario,
                                        listItem.message, "alert_key_drop_location_edit_limit_exceeded")
                                return@handling
                            }
                            "CHECK_LOCATION_AND_FARE-DROP_OFF_AND_PICKUP_ARE_SAME".equals(code, ignoreCase = true) ||
                                    "UPDATE_DROP_LOCATION-DROP_OFF_AND_PICKUP_ARE_SAME".equals(code, ignoreCase = true) -> {
                                // The remaining codes clear editBlocked and each has its own
                                // string resource.
                                viewModel.editBlocked = false
                                viewModel.alertEvent.value = Triple(R.string.dropOffAndPickupAreSame,
                                        listItem.message, "alert_key_drop_off_and_pickup_are_same")
                                return@handling
                            }
                            "CHECK_LOCATION_AND_FARE-DROP_OFF_SERVICE_UNAVAILABLE".equals(code, ignoreCase = true) ||
                                    "UPDATE_DROP_LOCATION-DROP_OFF_SERVICE_UNAVAILABLE".equals(code, ignoreCase = true) -> {
                                viewModel.editBlocked = false
                                viewModel.alertEvent.value = Triple(R.string.dropOffServiceUnavailable,
                                        listItem.message, "alert_key_drop_off_service_unavailable")
                                return@handling
                            }
                            "CHECK_LOCATION_AND_FARE-DROP_OFF_SAME_AS_CURRENT_DROP_OFF_LOCATION".equals(code, ignoreCase = true) ||
                                    "UPDATE_DROP_LOCATION-DROP_OFF_SAME_AS_CURRENT_DROP_OFF_LOCATION".equals(code, ignoreCase = true) -> {
                                viewModel.editBlocked = false
                                viewModel.alertEvent.value = Triple(R.string.dropOffSameAsOriginal,
                                        listItem.message, "alert_key_drop_off_same_as_current_drop_off_location")
                                return@handling
                            }
                            "CHECK_LOCATION_AND_FARE-DROP_OFF_OUTSIDE_CITY_LIMIT".equals(code, ignoreCase = true) ||
                                    "UPDATE_DROP_LOCATION-DROP_OFF_OUTSIDE_CITY_LIMIT".equals(code, ignoreCase = true) -> {
                                viewModel.editBlocked = false
                                viewModel.alertEvent.value = Triple(R.string.dropOffOutsideCityLimit,
                                        listItem.message, "alert_key_drop_off_outside_city_limit")
                                return@handling
                            }
                        }
                    }
                }
                // Reached when no code matched, or when errList was null or empty.
                if (errors.isNonEmptyList()) {
                    viewModel.postApiErrors(errors)
                }
            }
            // Runs after both the alert path and the error-list path.
            viewModel.loadingState.value = false
        }
    }
}

/*
 * Handles the result of the nearby-cabs request by logging an analytics event and pushing data or
 * error signals into BookingViewModel's live data. Every outcome resets couponLiveData when it
 * holds true and clears the shared reserveCall. On success the refresh time limit is stored and
 * the parsed response goes to onNearbyCabsLoaded. Each failure path sets pickupLiveData to false
 * and timingLiveData to true, and onErrorResponse also parses the error body to route known error
 * codes to their own live data.
 */
package app.booking.callbacks

import app.analytics.isNonEmptyList
import app.analytics.logFirebaseEvent
import app.network.ResponseCallback
import api.RemoteRequests.apiLazy
import api.RemoteRequests.reserveCall
import app.network.errors.ErrorResponseParser
import app.sytenor.droplocation.RTInvalidPickupRegionError as InvalidPickupRegionError
import com.prinorel.sytenor.common.RTApplication
import com.prinorel.sytenor.repository.network.error.RTNearByCabsErrorResponse
import com.prinorel.sytenor.repository.network.responses.RTNearByCabsResponse
import retrofit2.Response

class NearbyCabsCallback(private val viewModel: BookingViewModel) : ResponseCallback {
    override fun onSuccess(i: Any?) {
        logFirebaseEvent("NEARBY_CABS_API_SUCCEED")
        // The reset only happens when the value is exactly true, so null or an error object stored
        // by onErrorResponse is left as it is.
        if (viewModel.couponLiveData.value == true) {
            viewModel.couponLiveData.value = false
        }
        viewModel.isNightFare = false
        // The payload must be an RTNearByCabsResponse; any other type throws ClassCastException
        // here.
        val rtNearByCabsResponse = i as RTNearByCabsResponse
        // A null time limit leaves the earlier value in RTApplication unchanged.
        rtNearByCabsResponse.timeLimitForConfirmBookingRefresh?.let {
            RTApplication.timeLimitForConfirmBookingRefresh = it.toLong()
        }
        viewModel.onNearbyCabsLoaded(rtNearByCabsResponse)
        reserveCall = null
    }

    override fun onFailure(str: String?) {
        logFirebaseEvent("NEARBY_CABS_API_FAILURE")
        if (viewModel.couponLiveData.value == true) {
            viewModel.couponLiveData.value = false
        }
        viewModel.pickupLiveData.value = false
        viewModel.timingLiveData.value = true
        apiLazy
        reserveCall = null
    }

    override fun onErrorResponse(response: Response<*>) {
        // i works as a flag: it is 1 only when the last code looked at fell into the generic
        // branch; any special code sets it to 0 and ends the loop.
        var i: Int
        if (viewModel.isRouteLoaded) {
            viewModel.routeFlow.value = true
            viewModel.isRouteLoaded = false
        }
        logFirebaseEvent("NEARBY_CABS_API_FAILURE")
        viewModel.isNightFare = false
        val parseErrorBody = ErrorResponseParser.parseErrorBody(
            RTNearByCabsErrorResponse::class.java, response
        )
        // The list is null when the body can't be parsed or the nested fields are missing;
        // isNonEmptyList guards the loop against that.
        val list = parseErrorBody?.nearByCabsError?.commonErrorList
        var sb: StringBuilder? = null
        if (isNonEmptyList(list)) {
            val sb2 = StringBuilder()
            i = 0
            // The loop stops at the first special code. Messages added before it stay in sb2 but
            // are dropped because i is 0. For example, a generic code followed by INVALID_LOCATION
            // shows no fare message.
            for (rTErrorResponse in list!!) {
                val code = rTErrorResponse.code
                // A specific error code suppresses the combined message
                if ("NEARBY_CABS_V5-PARTIALLY_IMPROVED-NEAREST_CABS_LOCATION-INVALID_LOCATION" == code) {
                    viewModel.favouritesLiveData.value = true
                    i = 0
                    break
                } else if (viewModel.NEARBY_TEMPORARY_BLOCK_ALERT == code || viewModel.NEARBY_PERMANENT_BLOCK_ALERT == code) {
                    viewModel.couponLiveData.value = rTErrorResponse
                    viewModel.isNightFare = true
                    i = 0
                    break
                } else if ("NEARBY_CABS_V5-PARTIALLY_IMPROVED-NEAREST_CABS_LOCATION-CEASE_USAGE" == code) {
                    viewModel.errorLiveData.value = rTErrorResponse.message
                    i = 0
                    break
                } else if ("NEARBY_CABS_V5-PARTIALLY_IMPROVED-NEAREST_CABS_LOCATION-INVALID_PICK_UP_REGION" == code) {
                    viewModel.errorFlow.value = InvalidPickupRegionError(
                        rTErrorResponse.message, rTErrorResponse.serviceableRegions
                    )
                    i = 0
                    break
                } else if ("NEARBY_CABS_V5-PARTIALLY_IMPROVED-NEAREST_CABS_LOCATION-PICK_UP_NOT_AVAILABLE_IN_SELECTED_REGION" == code) {
                    viewModel.pickupLiveData.value = rTErrorResponse.message
                    i = 0
                    break
                } else {
                    sb2.append(rTErrorResponse.message)
                    sb2.append(" ")
                    i = 1
                }
            }
            // sb is only non-null when the error list had at least one entry.
            sb = sb2
        } else {
            i = 0
        }
        if (sb != null) {
            val trim = sb.toString().trim()
            // The joined message is sent only while isCouponApplied is false, and the flag is then
            // set. For example, generic messages "A" and "B" build "A B ", which is trimmed to "A
            // B".
            if (!viewModel.isCouponApplied && !trim.isBlank() && i != 0) {
                viewModel.isCouponApplied = true
                viewModel.fareLiveData.value = trim
            }
        }
        // After a block alert, couponLiveData holds an error object rather than true, so it
        // survives this reset.
        if (viewModel.couponLiveData.value == true) {
            viewModel.couponLiveData.value = false
        }
        viewModel.pickupLiveData.value = false
        viewModel.timingLiveData.value = true
        reserveCall = null
    }

    override fun onError(message: String?) {
        logFirebaseEvent("NEARBY_CABS_API_FAILURE")
        if (viewModel.couponLiveData.value == true) {
            viewModel.couponLiveData.value = false
        }
        viewModel.pickupLiveData.value = false
        viewModel.timingLiveData.value = true
        reserveCall = null
    }

    override fun onErrors(errors: ArrayList<*>) {
        logFirebaseEvent("NEARBY_CABS_API_FAILURE")
        if (viewModel.couponLiveData.value == true) {
            viewModel.couponLiveData.value = false
        }
        viewModel.pickupLiveData.value = false
        viewModel.timingLiveData.value = true
        reserveCall = null
    }
}

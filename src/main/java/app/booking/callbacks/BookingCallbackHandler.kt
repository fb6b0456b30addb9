/*
 * Routes the result of two network calls to a booking view model: kind 0 handles booking
 * confirmation, and every other kind handles location validation. Each ResponseCallback method
 * branches on kind and posts to the view model's live data. When a confirmation succeeds,
 * analytics threads are started for the pickup, drop and stop addresses, the shared
 * RemoteRequests.cacheHolder is flagged and saved, and flow details are written to preferences.
 * Error responses are turned into typed error objects by matching server codes, with a generic
 * fallback when no code matches. Validation branches clear RemoteRequests.validateCall on every
 * outcome, and confirmation branches clear RTApplication.isLocationTracking on every outcome
 * except success.
 */
package app.booking.callbacks

import android.app.Application
import api.RemoteRequests
import app.analytics.LocationUtils as AddressChecks
import app.analytics.AnalyticsManager
import app.analytics.AnalyticsTask
import app.analytics.AppUtils
import app.analytics.isNonEmptyList
import app.analytics.logFirebaseEvent
import app.booking3.UserSession
import app.network.ResponseCallback
import app.network.errors.ErrorResponseParser
import app.sytenor.droplocation.*
import app.sytenor.droplocation.RTInvalidDropLocationError as DropOffInvalidLocationError
import app.sytenor.droplocation.RTInvalidDropLocationForAuto as InvalidDropLocationForAuto
import app.sytenor.droplocation.RTInvalidDropOffRegionError as InvalidDropOffRegionError
import app.sytenor.droplocation.RTInvalidPickupRegionError as InvalidPickupRegionError
import app.sytenor.droplocation.RTInvalidStopLocationError as InvalidStopLocationError
import app.sytenor.droplocation.RTInvalidStopLocationForAuto as InvalidStopLocationForAuto
import app.sytenor.droplocation.RTInvalidStopOffRegionError as InvalidStopOffRegionError
import app.sytenor.droplocation.RTSameDropLocationError as SameDropLocationError
import app.sytenor.droplocation.RTSameStopLocationError as SameStopLocationError
import app.booking.callbacks.RTCalveLorLowBalanceError as CalveLorLowBalanceError
import app.booking.callbacks.RTCalveLorLowBalanceForPackageError as CalveLorLowBalanceForPackageError
import app.booking.callbacks.RTCashbackAlertShownError as CashbackAlertShownError
import com.prinorel.sytenor.common.RTApplication
import com.prinorel.sytenor.repository.network.error.RTConfirmBookingErrorResponse
import com.prinorel.sytenor.repository.network.error.RTErrorResponse
import com.prinorel.sytenor.repository.network.error.RTValidateLocationErrorResponse
import com.prinorel.sytenor.repository.network.requests.RTSaveFlowIdDetailsRequest
import com.prinorel.sytenor.repository.network.responses.RTConfirmBookingResponse
import com.prinorel.sytenor.repository.network.responses.RTRentalFareResponse
import com.google.gson.Gson
import retrofit2.Response

/**
 * Callback for the booking confirmation request ([kind] 0) and the
 * location validation request (any other [kind]).
 */
class BookingCallbackHandler(
    val viewModel: BookingViewModel,
    val kind: Int
) : ResponseCallback {

    /**
     * For confirmation, this needs RemoteRequests.cacheHolder to be set, since it is dereferenced
     * with !! for the pickup, drop and stop addresses and again for the booking flags.
     */
    override fun onSuccess(responseData: Any?) {
        when (kind) {
            0 -> {
                val pickUp = RemoteRequests.cacheHolder!!.pickupAddress
                // Each AnalyticsTask runs on its own new thread, so the callback does not wait for
                // it. The name falls back to address?.first when placeName is null. Pickup is
                // always reported, while drop and stop are reported only when isValidAddress
                // accepts them.
                Thread(
                    AnalyticsTask(
                        pickUp.placeSelectionMethod,
                        pickUp.latitude,
                        pickUp.longitude,
                        pickUp.placeName ?: pickUp.address?.first,
                        pickUp.description,
                        pickUp.addressComponents
                    )
                ).start()

                val dropLoc = RemoteRequests.cacheHolder!!.dropOffAddress
                // Drop and stop use the same AnalyticsTask arguments as pickup, guarded by
                // AddressChecks.isValidAddress.
                if (AddressChecks.isValidAddress(dropLoc)) {
                    Thread(
                        AnalyticsTask(
                            dropLoc.placeSelectionMethod,
                            dropLoc.latitude,
                            dropLoc.longitude,
                            dropLoc.placeName ?: dropLoc.address?.first,
                            dropLoc.description,
                            dropLoc.addressComponents
                        )
                    ).start()
                }
                val stop = RemoteRequests.cacheHolder!!.stopAddress
                if (AddressChecks.isValidAddress(stop)) {
                    Thread(
                        AnalyticsTask(
                            stop.placeSelectionMethod,
                            stop.latitude,
                            stop.longitude,
                            stop.placeName ?: stop.address?.first,
                            stop.description,
                            stop.addressComponents
                        )
                    ).start()
                }

                // Loading is hidden before the result is inspected, so it ends on both the
                // confirmed path and the category path.
                viewModel.loadingState.postValue(false)

                // A null responseData casts to a null response instead of throwing, but any other
                // non-RTConfirmBookingResponse type throws ClassCastException.
                val response = responseData as RTConfirmBookingResponse?
                UserSession.savePaymentMode(viewModel.getCurrentCity())

                // The id from getUserAppRideNowBookingId is stored here and then read back through
                // getCabTypeId to choose the branch below.
                viewModel.setCabTypeIdValue(response?.getUserAppRideNowBookingId())

                // With a stored id, the booking is logged, flagged, saved and published. Without
                // one, the whole response is posted to categoryLiveData instead.
                if ((viewModel.getCabTypeId() != null)!!) {
                    // The analytics event depends only on whether the cached rental is null: a
                    // null rental logs a local trip, anything else logs a rental trip.
                    if (RemoteRequests.cacheHolder!!.rental == null) {
                        logFirebaseEvent("RIDE_NOW_BOOKING_LOCAL_TRIP")
                    } else {
                        logFirebaseEvent("RIDE_NOW_BOOKING_RENTAL_TRIP")
                    }

                    // Mark flow submitted and save to cache/repository
                    RemoteRequests.cacheHolder!!.submitted = true
                    // Both flags are set before saveBookingDetails, so the saved copy of the cache
                    // already carries them.
                    RemoteRequests.cacheHolder!!.locked = true
                    viewModel.repository.saveBookingDetails(RemoteRequests.cacheHolder!!)

                    // Observers of confirmLiveData receive the same id that selected this branch.
                    viewModel.confirmLiveData.postValue(viewModel.getCabTypeId())
                    // Builds the request from the global AnalyticsManager flow ids, the view
                    // model's own flowId and selectedCabTypeId, and the fare data cached in
                    // cacheHolder.
                    val flowIdDetails = RTSaveFlowIdDetailsRequest(
                        AnalyticsManager.flowId,
                        AnalyticsManager.previousFlowId,
                        viewModel.flowId,
                        viewModel.selectedCabTypeId,
                        RemoteRequests.cacheHolder!!.routeFareDetailsMap,
                        RemoteRequests.cacheHolder!!.rentalFareResponse as RTRentalFareResponse?
                    )
                    // The request is stored as Gson JSON under "save_flow_id_details".
                    // SharedPreferences apply() writes asynchronously and does not report failure.
                    AnalyticsManager.preferences
                        .editor.putString("save_flow_id_details", Gson().toJson(flowIdDetails)).apply()
                } else {
                    viewModel.categoryLiveData.postValue(response)
                }
            }
            else -> {
                // A validation success only signals true. It then clears the pending call
                // reference, as every validation outcome in this class does.
                viewModel.locationLiveData.postValue(true)
                RemoteRequests.validateCall = null
            }
        }
    }

    /**
     * Both kinds show the failure message. They differ only in which piece of shared state they
     * reset.
     */
    override fun onFailure(message: String?) {
        when (kind) {
            0 -> {
                viewModel.postMessage(message)
                RTApplication.isLocationTracking = false
            }
            else -> {
                viewModel.postMessage(message)
                RemoteRequests.validateCall = null
            }
        }
    }

    /**
     * The backtick-named `val` stays true until some code in the common error list is handled.
     * Only then is the generic error list passed to postApiErrors, so a recognised code replaces
     * the generic message.
     */
    override fun onErrorResponse(response: Response<*>) {
        when (kind) {
            0 -> {
                var `val` = true
                // Two views of the same body are read here. errors is the generic list used by the
                // fallback, and errorResponse is the typed body whose commonErrors are matched by
                // code.
                val errors = ErrorResponseParser.bookingConfirmErrors(response)
                val errorResponse: RTConfirmBookingErrorResponse? = ErrorResponseParser.parseErrorBody(RTConfirmBookingErrorResponse::class.java, response)
                val errorList: List<RTErrorResponse>? = errorResponse?.confirmBookingError?.commonErrors
                // Most matches break at the first handled code. The three CALVELOR codes use
                // continue, so later entries are still examined. For example, [CALVELOR_CASH_BACK,
                // REACHED_BOOKING_LIMIT] posts CashbackAlertShownError, then
                // BookingLimitReachedError, and then stops.
                if (isNonEmptyList(errorList)) {
                    for (error in errorList!!) {
                        val code = error.code
                        // Codes on this and most other branches are compared ignoring case. The
                        // block-alert, pickup-location and CALVELOR branches use ==, so they need
                        // an exact-case match.
                        if ("BOOK_CAB_V5-BOOKING-DROPOFF_INVALID_LOCATION_FOR_AUTO".equals(code, ignoreCase = true)) {
                            viewModel.trialLiveData.postValue(true)
                            `val` = false
                            break
                        } else if ("BOOK_CAB_V5-BOOKING-INVALID_STOP_LOCATION".equals(code, ignoreCase = true)) {
                            // StopNoServiceAreaError and DropOffNoServiceAreaError are posted as
                            // objects, with no message, unlike the limit and block errors, which
                            // copy error.message.
                            viewModel.validateLiveData.postValue(StopNoServiceAreaError)
                            `val` = false
                            break
                        } else if ("BOOK_CAB_V5-BOOKING-DROPOFF_INVALID_LOCATION".equals(code, ignoreCase = true) ||
                            "BOOK_CAB_UPDATE_DROP_OFF_V3-UPDATE_BOOKING-DROPOFF_INVALID_LOCATION".equals(code, ignoreCase = true)
                        ) {
                            viewModel.validateLiveData.postValue(DropOffNoServiceAreaError)
                            `val` = false
                            break
                        } else if ("BOOK_CAB_V5-COUPON_CODE-STRING".equals(code, ignoreCase = true) ||
                            "BOOK_CAB_V5-COUPON_CODE-VALIDATECOUPONCODE".equals(code, ignoreCase = true)
                        ) {
                            // Either coupon code signals routeLiveData with true rather than
                            // posting an error object.
                            viewModel.routeLiveData.postValue(true)
                            `val` = false
                            break
                        } else if ("BOOK_CAB_V5-BOOKING-REACHED_BOOKING_LIMIT".equals(code, ignoreCase = true)) {
                            viewModel.validateLiveData.postValue(BookingLimitReachedError().apply { message = error.message })
                            `val` = false
                            break
                        } else if (code != null && (code == "BOOK_CAB_V5-BOOKING-USER_TEMPORARY_BLOCK_ALERT" ||
                                code == "BOOK_CAB_V5-BOOKING-USER_PERMANENT_BLOCK_ALERT")
                        ) {
                            viewModel.validateLiveData.postValue(UserBlockedError().apply { message = error.message })
                            `val` = false
                            break
                        } else if (code == "BOOK_CAB_V5-BOOKING-PICKUP_INVALID_LOCATION") {
                            // PICKUP_INVALID_LOCATION is reported through packageLiveData as a
                            // plain true flag.
                            viewModel.packageLiveData.postValue(true)
                            `val` = false
                            break
                        } else if (code == "BOOK_CAB_V5-BOOKING-CALVELOR_CASH_BACK") {
                            viewModel.validateLiveData.postValue(CashbackAlertShownError(error.message))
                            `val` = false
                            continue
                        } else if (code == "BOOK_CAB_V5-BOOKING-CALVELOR_BALANCE_LOW_THAN_ESTIMATED_FARE") {
                            viewModel.validateLiveData.postValue(CalveLorLowBalanceError(error.message))
                            `val` = false
                            continue
                        } else if (code == "BOOK_CAB_V5-BOOKING-CALVELOR_BALANCE_LOW_THAN_ESTIMATED_FARE_FOR_PACKAGE") {
                            viewModel.validateLiveData.postValue(CalveLorLowBalanceForPackageError(error.message))
                            `val` = false
                            continue
                        } else if ("BOOK_CAB_V4-BOOKING-INVALID_PICK_UP_REGION".equals(code, ignoreCase = true)) {
                            viewModel.errorFlow.postValue(
                                InvalidPickupRegionError(
                                    error.message,
                                    error.serviceableRegions
                                )
                            )
                            `val` = false
                            break
                        } else if ("BOOK_CAB_V4-BOOKING-INVALID_DROP_OFF_REGION".equals(code, ignoreCase = true)) {
                            viewModel.errorFlow.postValue(
                                InvalidDropOffRegionError(
                                    error.message,
                                    error.serviceableRegions
                                )
                            )
                            `val` = false
                            break
                        } else if ("BOOK_CAB_V4-BOOKING-INVALID_STOP_REGION".equals(code, ignoreCase = true)) {
                            viewModel.errorFlow.postValue(
                                InvalidStopOffRegionError(
                                    error.message,
                                    error.serviceableRegions
                                )
                            )
                            `val` = false
                            break
                        }
                    }
                }

                // The fallback runs only when nothing above was handled and the generic list is
                // non-empty. Otherwise no API error is posted at all.
                if (`val` && isNonEmptyList(errors)) {
                    viewModel.postApiErrors(errors)
                }
                // Loading is hidden and tracking cleared whether or not any code matched.
                viewModel.loadingState.postValue(false)
                RTApplication.isLocationTracking = false
            }

            else -> {
                // Validation errors are checked in three independent groups: stop coordinates,
                // drop coordinates, then common errors. Each group can post one error object to
                // errorFlow.
                val errors = ErrorResponseParser.locationValidateErrors(response)
                val errorResponse: RTValidateLocationErrorResponse? = ErrorResponseParser.parseErrorBody(RTValidateLocationErrorResponse::class.java, response)

                val stopLatErrors = errorResponse?.validateLocationError?.stopLatitudeErrors
                val stopLongErrors = errorResponse?.validateLocationError?.stopLongitudeErrors
                val application: Application = viewModel.application

                var `val` = true

                // Longitude errors are examined only when the latitude list is empty. A non-empty
                // latitude list without the DIFFERENT code therefore leaves the longitude list
                // unchecked.
                if (isNonEmptyList(stopLatErrors)) {
                    for (error in stopLatErrors!!) {
                        if ("VALIDATE_LOCATION_V2-STOP_OFF_LATITUDE-DIFFERENT".equals(error.code, ignoreCase = true)) {
                            // The message is built from the whole generic errors list through
                            // AppUtils.buildApiErrorMessage, not from this single entry.
                            val errorMessage = AppUtils.buildApiErrorMessage(application, errors)
                            viewModel.errorFlow.postValue(SameStopLocationError(errorMessage))
                            `val` = false
                            break
                        }
                    }
                } else if (isNonEmptyList(stopLongErrors)) {
                    for (error in stopLongErrors!!) {
                        if ("VALIDATE_LOCATION_V2-STOP_OFF_LONGITUDE-DIFFERENT".equals(error.code, ignoreCase = true)) {
                            val errorMessage = AppUtils.buildApiErrorMessage(application, errors)
                            viewModel.errorFlow.postValue(SameStopLocationError(errorMessage))
                            `val` = false
                            break
                        }
                    }
                }
                // Drop checks run whether or not a stop error was posted, so one response can post
                // both a stop and a drop error.
                val dropLatErrors = errorResponse?.validateLocationError?.dropOffLatitudeErrors
                val dropLongErrors = errorResponse?.validateLocationError?.dropOffLongitudeErrors
                if (isNonEmptyList(dropLatErrors)) {
                    for (error in dropLatErrors!!) {
                        if ("VALIDATE_LOCATION_V2-DROP_OFF_LATITUDE-DIFFERENT".equals(error.code, ignoreCase = true)) {
                            val errorMessage = AppUtils.buildApiErrorMessage(application, errors)
                            viewModel.errorFlow.postValue(SameDropLocationError(errorMessage))
                            `val` = false
                            break
                        }
                    }
                } else if (isNonEmptyList(dropLongErrors)) {
                    for (error in dropLongErrors!!) {
                        if ("VALIDATE_LOCATION_V2-DROP_OFF_LONGITUDE-DIFFERENT".equals(error.code, ignoreCase = true)) {
                            val errorMessage = AppUtils.buildApiErrorMessage(application, errors)
                            viewModel.errorFlow.postValue(SameDropLocationError(errorMessage))
                            `val` = false
                            break
                        }
                    }
                }

                // Common errors are still examined after the coordinate groups, so one response
                // can post up to three errorFlow values.
                val commonErrors = errorResponse?.validateLocationError?.commonErrors
                if (isNonEmptyList(commonErrors)) {
                    for (error in commonErrors!!) {
                        val code = error.code
                        if ("VALIDATE_LOCATION_V2-DROPOFF_INVALID_LOCATION".equals(code, ignoreCase = true)) {
                            viewModel.errorFlow.postValue(DropOffInvalidLocationError(error.message))
                            `val` = false
                            break
                        } else if ("VALIDATE_LOCATION_V2-STOPOFF_INVALID_LOCATION".equals(code, ignoreCase = true)) {
                            viewModel.errorFlow.postValue(InvalidStopLocationError(error.message))
                            `val` = false
                            break
                        } else if ("VALIDATE_LOCATION_V2-STOPOFF_INVALID_LOCATION_FOR_AUTO".equals(code, ignoreCase = true)) {
                            viewModel.errorFlow.postValue(InvalidStopLocationForAuto(error.message))
                            `val` = false
                            break
                        } else if ("VALIDATE_LOCATION_V2-DROPOFF_INVALID_LOCATION_FOR_AUTO".equals(code, ignoreCase = true)) {
                            viewModel.errorFlow.postValue(InvalidDropLocationForAuto(error.message))
                            `val` = false
                            break
                        } else if ("VALIDATE_LOCATION_V2-INVALID_LOCATION".equals(code, ignoreCase = true)) {
                            viewModel.postApiErrors(errors)
                            viewModel.errorFlow.postValue(InvalidLocationError)
                            `val` = false
                            break
                        } else if ("VALIDATE_LOCATION_V2-INVALID_PICK_UP_REGION".equals(code, ignoreCase = true)) {
                            viewModel.errorFlow.postValue(
                                InvalidPickupRegionError(
                                    error.message,
                                    error.serviceableRegions
                                )
                            )
                            `val` = false
                            break
                        } else if ("VALIDATE_LOCATION_V2-INVALID_DROP_OFF_REGION".equals(code, ignoreCase = true)) {
                            viewModel.errorFlow.postValue(
                                InvalidDropOffRegionError(
                                    error.message,
                                    error.serviceableRegions
                                )
                            )
                            `val` = false
                            break
                        } else if ("VALIDATE_LOCATION_V2-INVALID_STOP_REGION".equals(code, ignoreCase = true)) {
                            viewModel.errorFlow.postValue(
                                InvalidStopOffRegionError(
                                    error.message,
                                    error.serviceableRegions
                                )
                            )
                            `val` = false
                            break
                        }
                    }
                }

                // The fallback runs only when no group matched, and it reuses the generic error
                // list.
                if (`val`) {
                    viewModel.postApiErrors(errors)
                    viewModel.errorFlow.postValue(InvalidLocationError)
                }
                RemoteRequests.validateCall = null
            }
        }
    }

    /**
     * Both kinds report completion to the view model and then reset their own shared flag.
     */
    override fun onDismiss() {
        when (kind) {
            0 -> {
                viewModel.postCompleted()
                RTApplication.isLocationTracking = false
            }
            else -> {
                viewModel.postCompleted()
                RemoteRequests.validateCall = null
            }
        }
    }

    /**
     * The errors argument is not forwarded here. Confirmation also hides loading, while validation
     * only clears the pending call.
     */
    override fun onErrors(errors: ArrayList<*>) {
        when (kind) {
            0 -> {
                viewModel.loadingState.postValue(false)
                RTApplication.isLocationTracking = false
            }
            else -> {
                RemoteRequests.validateCall = null
            }
        }
    }
}

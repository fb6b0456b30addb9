/*
 * Routes the outcome of a network call to one of two booking view models, chosen by the integer
 * kind given at construction: kind 2 drives a CabSelectionViewModel and every other value drives a
 * LocalBookingViewModel. Each ResponseCallback method branches on kind, casts target to the
 * matching view model and sets LiveData values on it. In the kind 2 branch, only onSuccess acts
 * when flag is false. In the other branch, every callback first clears
 * RemoteRequests.terminalCall. onErrorResponse parses route fare error codes into specific
 * LiveData signals and posts the generic API errors only when no known code matched.
 */
package app.menu

import android.util.Log
import api.RemoteRequests
import app.analytics.AppUtils
import app.analytics.isNonEmptyList
import app.booking.CabSelectionViewModel
import app.booking.callbacks.BaseBookingViewModel
import app.booking.callbacks.RTRouteFareCityError as RouteFareCityError
import app.booking.callbacks.RouteFareCoordinateMessage
import app.booking.callbacks.RouteFareMessage
import app.booking.confirm.LocalBookingViewModel
import app.core.AppContainer
import app.network.ResponseCallback
import app.network.errors.ErrorResponseParser
import com.prinorel.sytenor.repository.network.error.RTRouteFareErrorResponse
import com.prinorel.sytenor.repository.network.responses.RTRentalPackageResponse
import com.prinorel.sytenor.repository.network.responses.RTRouteFareDetails
import retrofit2.Response

/**
 * The `TaxiResponseHandler` class handles API responses and errors for taxi booking requests. It processes
 * successful responses, route fare errors, and general error messages, updating the relevant LiveData objects
 * in the associated view model. Depending on [kind], it also serves as a menu presenter callback and as a few
 * other small helpers.
 */
class TaxiResponseHandler : ResponseCallback {
    /**
     * Selects the branch in every callback: 2 means target is cast to CabSelectionViewModel, and
     * any other value means it is cast to LocalBookingViewModel. A mismatch between kind and
     * target throws ClassCastException on the first callback.
     */
    @JvmField
    var kind = 0

    /**
     * View model that receives the LiveData updates. Its runtime type must agree with kind.
     */
    @JvmField
    var target: Any? = null

    /**
     * Used in two ways. With kind 2 it gates onDismiss, onError, onErrorResponse and onErrors, and
     * those do nothing when it is false. With other kinds it is copied into flagPairViewModelLazy
     * on success.
     */
    @JvmField
    var flag = false

    /**
     * Leaves flag false, so a kind 2 handler built this way reacts only in onSuccess.
     */
    constructor(o: Any?, i: Int) {
        kind = i
        target = o
    }

    constructor(o: Any?, z: Boolean, i: Int) {
        kind = i
        target = o
        flag = z
    }

    override
    /**
     * Ends the loading state without publishing data. The non-2 branch also releases the stored
     * terminal call.
     */
    fun onDismiss() {
        when (kind) {
            2 -> {
                // With flag false a kind 2 dismissal is a no-op, so pickupLiveData keeps its
                // current value.
                if (flag) {
                    val cabSelectionViewModel = target as CabSelectionViewModel
                    with(cabSelectionViewModel) {
                        pickupLiveData.value = false
                        postCompleted()
                    }
                }
            }

            else -> {
                // Dropping the stored call reference happens in every non-2 callback, so a
                // finished request is never left marked as in flight.
                RemoteRequests.terminalCall = null
                val localBookingViewModel = target as LocalBookingViewModel
                with(localBookingViewModel) {
                    loaderLiveData.value = false
                    postCompleted()
                }
            }
        }
    }

    override
    /**
     * For kind 2 the rental package is published whether or not flag is set. flag only decides
     * whether the pickup indicator is cleared.
     */
    fun onSuccess(o: Any?) {
        when (kind) {
            2 -> {
                with(target as CabSelectionViewModel) {
                    // Throws ClassCastException if the payload is not an RTRentalPackageResponse.
                    rentalLiveData.value = o as RTRentalPackageResponse
                    if (flag) {
                        pickupLiveData.value = false
                    }
                }
            }

            else -> {
                RemoteRequests.terminalCall = null
                val localBookingViewModel = target as LocalBookingViewModel

                with(localBookingViewModel) {
                    // isFareShown is reset before onRouteFareReceived runs, so that method sees
                    // the fare as not yet shown.
                    isFareShown = false
                    onRouteFareReceived()
                    // The first value unwraps the Lazy and the second sets the LiveData it holds.
                    flagPairViewModelLazy.value.value = flag
                    // Unchecked cast: at runtime only the Map type is verified, so entries of
                    // another type fail later, where they are read.
                    val mSuccess = o as Map<String, RTRouteFareDetails>

                    // Fares are published only when the shared cache holds pickup or drop
                    // locations. Otherwise observers receive an empty LinkedHashMap instead of the
                    // server's map, for example when both cached lists are empty.
                    if (RemoteRequests.cacheHolder.pickupLocations.isNonEmptyList() || RemoteRequests.cacheHolder.dropLocations.isNonEmptyList()) {
                        fareLiveData.value = mSuccess
                    } else {
                        fareLiveData.value = LinkedHashMap<String, RTRouteFareDetails>()
                    }
                    // The wallet and loader flags are cleared only after fareLiveData is set, so
                    // observers see the new fares before loading ends.
                    walletLiveData.value = false
                    loaderLiveData.value = false
                }
            }
        }
    }

    override
    /**
     * Receives a single message tag and forwards it unchanged to postMessage after the loader is
     * cleared.
     */
    fun onError(tag: String?) {
        when (kind) {
            2 -> {
                if (flag) {
                    val viewModel = target as CabSelectionViewModel
                    viewModel.pickupLiveData.value = false
                    viewModel.postMessage(tag)
                }
            }

            else -> {
                val apiLazy = RemoteRequests.apiLazy
                RemoteRequests.terminalCall = null
                val viewModel = target as LocalBookingViewModel
                viewModel.loaderLiveData.value = false
                viewModel.postMessage(tag)
            }
        }
    }

    override
    /**
     * Turns an HTTP error body into UI signals. The known route fare codes are checked in four
     * groups: coupon, stop coordinate, drop-off coordinate and common. Any match suppresses the
     * generic error list. The loader, wallet and fare resets at the end run even when parsing
     * throws.
     */
    fun onErrorResponse(response: Response<*>) {
        when (kind) {
            2 -> {
                if (flag) {
                    val viewModel = target as CabSelectionViewModel
                    viewModel.pickupLiveData.value = false
                }
            }

            else -> {
                RemoteRequests.terminalCall = null
                val localBookingViewModel = target as LocalBookingViewModel

                with(localBookingViewModel) {
                    isFareShown = false

                    try {
                        // The generic error list and the typed body are both read from the same
                        // response. The list feeds the coordinate messages and the fallback
                        // postApiErrors call.
                        val errors = ErrorResponseParser.routeFareErrors(response)
                        val parsedError =
                            ErrorResponseParser.parseErrorBody(
                                RTRouteFareErrorResponse::class.java,
                                response
                            )
                        // Starts true, and any recognised code below sets it to false. If nothing
                        // matches, for example when the body only has unrelated codes, the generic
                        // errors are posted.
                        var shouldPostErrors = true

                        // Handle coupon code errors
                        val couponErrors = parsedError?.routeFareError?.couponCodeErrors
                        // Only the first matching coupon code counts. It raises routeLiveData and
                        // does not stop the later groups from also being checked.
                        if (isNonEmptyList(couponErrors)) {
                            for (couponError in couponErrors!!) {
                                val code = couponError.code
                                if ("ROUTE_FARE_V2-COUPON_CODE-VALIDATECOUPONCODE".equals(
                                        code,
                                        ignoreCase = true
                                    ) ||
                                    "ROUTE_FARE_V2-COUPON_CODE-STRING".equals(
                                        code,
                                        ignoreCase = true
                                    )
                                ) {
                                    routeLiveData.value = true
                                    shouldPostErrors = false
                                    break
                                }
                            }
                        }

                        // Handle stop latitude/longitude differences
                        val latitudeErrors = parsedError?.routeFareError?.stopLatitudeErrors
                        val longitudeErrors = parsedError?.routeFareError?.stopLongitudeErrors

                        // The longitude list is examined only when the latitude list is empty. If
                        // latitude errors exist but none has the DIFFERENT code, a longitude
                        // DIFFERENT error is ignored and shouldPostErrors stays true.
                        if (isNonEmptyList(latitudeErrors)) {
                            for (error in latitudeErrors!!) {
                                if ("ROUTE_FARE_V4-STOP_LATITUDE-DIFFERENT".equals(
                                        error.code,
                                        ignoreCase = true
                                    )
                                ) {
                                    // The message is built from the whole generic error list, not
                                    // from the matched error entry.
                                    val errorMessage =
                                        AppUtils.buildApiErrorMessage(
                                            application,
                                            errors
                                        )
                                    // Stop coordinate mismatches post a RouteFareMessage. A later
                                    // match in the drop-off or common groups replaces this as
                                    // validateLiveData's current value.
                                    validateLiveData.value = RouteFareMessage(errorMessage)
                                    shouldPostErrors = false
                                    break
                                }
                            }
                        } else if (isNonEmptyList(longitudeErrors)) {
                            for (error in longitudeErrors!!) {
                                if ("ROUTE_FARE_V4-STOP_LONGITUDE-DIFFERENT".equals(
                                        error.code,
                                        ignoreCase = true
                                    )
                                ) {
                                    val errorMessage =
                                        AppUtils.buildApiErrorMessage(
                                            application,
                                            errors
                                        )
                                    validateLiveData.value = RouteFareMessage(errorMessage)
                                    shouldPostErrors = false
                                    break
                                }
                            }
                        }

                        val dropOffLatitudeErrors = parsedError?.routeFareError?.dropOffLatitudeErrors
                        val dropOffLongitudeErrors = parsedError?.routeFareError?.dropOffLongitudeErrors

                        // Same latitude-before-longitude rule as for stops, but drop-off
                        // mismatches post a RouteFareCoordinateMessage.
                        if (isNonEmptyList(dropOffLatitudeErrors)) {
                            for (error in dropOffLatitudeErrors!!) {
                                if ("ROUTE_FARE_V4-DROP_OFF_LATITUDE-DIFFERENT".equals(
                                        error.code,
                                        ignoreCase = true
                                    )
                                ) {
                                    val errorMessage =
                                        AppUtils.buildApiErrorMessage(
                                            application,
                                            errors
                                        )
                                    validateLiveData.value = RouteFareCoordinateMessage(errorMessage)
                                    shouldPostErrors = false
                                    break
                                }
                            }
                        } else if (isNonEmptyList(dropOffLongitudeErrors)) {
                            for (error in dropOffLongitudeErrors!!) {
                                if ("ROUTE_FARE_V4-DROP_OFF_LONGITUDE-DIFFERENT".equals(
                                        error.code,
                                        ignoreCase = true
                                    )
                                ) {
                                    val errorMessage =
                                        AppUtils.buildApiErrorMessage(
                                            application,
                                            errors
                                        )
                                    validateLiveData.value = RouteFareCoordinateMessage(errorMessage)
                                    shouldPostErrors = false
                                    break
                                }
                            }
                        }

                        // Handle common errors
                        val commonErrors = parsedError?.routeFareError?.commonErrors
                        // Scans common errors in order and stops at the first element matching
                        // either rule. Different cities and an invalid drop-off send that error's
                        // own message as a RouteFareCityError. The auto-specific drop-off code
                        // raises packageLiveData instead.
                        if (isNonEmptyList(commonErrors)) {
                            for (commonError in commonErrors!!) {
                                val code = commonError.code
                                if ("ROUTE_FARE_V2-ROUTE_FARE_DETAIL-DIFFERENT_CITIES".equals(
                                        code,
                                        ignoreCase = true
                                    ) ||
                                    "ROUTE_FARE_V2-ROUTE_FARE_DETAIL-INVALID_DROPOFF_LOCATION".equals(
                                        code,
                                        ignoreCase = true
                                    )
                                ) {
                                    validateLiveData.value = RouteFareCityError(commonError.message)
                                    shouldPostErrors = false
                                    break
                                }

                                if ("ROUTE_FARE_V2-ROUTE_FARE_DETAIL-DROPOFF_INVALID_LOCATION_FOR_AUTO".equals(
                                        code,
                                        ignoreCase = true
                                    )
                                ) {
                                    packageLiveData.value = true
                                    shouldPostErrors = false
                                    break
                                }
                            }
                        }

                        // Reached only when no group above matched, so generic errors and a
                        // specific signal are never both posted.
                        if (shouldPostErrors) {
                            postApiErrors(errors)
                        }
                    } catch (e: Exception) {
                        // Any exception from parsing or casting is recorded and logged instead of
                        // propagating. In that case neither the specific signals nor postApiErrors
                        // are emitted, so only the resets below reach the UI.
                        val message = "handleRouteFareErrorResponse: Caught exception: " + e.message
                        AppContainer.getInstance().crashlytics?.recordException(e)
                        Log.e(BaseBookingViewModel.TAG, message)
                    }

                    // Runs on both the normal and the exception path, clearing loading state and
                    // replacing any shown fares with an empty map.
                    loaderLiveData.value = false
                    walletLiveData.value = false
                    fareLiveData.value = LinkedHashMap<String, RTRouteFareDetails>()
                }
            }
        }
    }

    override
    /**
     * For kind 2 the error list is posted only when flag is set. The other branch does not post
     * the list at all and only resets the loader, wallet and fare state.
     */
    fun onErrors(errors: ArrayList<*>) {
        when (kind) {
            2 -> {
                if (flag) {
                    val viewModel = target as CabSelectionViewModel
                    viewModel.pickupLiveData.value = false
                    viewModel.postApiErrors(errors)
                }
            }

            else -> {
                RemoteRequests.terminalCall = null
                val localBookingViewModel = target as LocalBookingViewModel
                with(localBookingViewModel) {
                    loaderLiveData.value = false
                    walletLiveData.value = false
                    fareLiveData.value = LinkedHashMap<String, RTRouteFareDetails>()
                }
            }
        }
    }

}

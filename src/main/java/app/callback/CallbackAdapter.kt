/*
 * Routes network and input callbacks to one of several view models or screens, chosen by an
 * integer kind fixed at construction, with reference holding the object each branch casts to its
 * expected type. onSuccess, onError, onErrors, onCancelled and onErrorResponse each switch on kind
 * and update loading flags, observable values, messages and shared state such as
 * RemoteRequests.cacheHolder, CallHolder.pendingCall, UserSession and RTApplication's sync fields.
 * onInputChanged copies typed text into form fields for its own set of kinds. An instance built
 * from a Context instead holds the application's metaData Bundle, which the three session getters
 * read.
 */
package app.callback

import account.AccountActionListener
import android.content.Context
import android.os.Bundle
import android.util.Log
import androidx.lifecycle.MutableLiveData
import api.CallHolder
import app.network.ResponseCallback
import api.ClickListener
import app.analytics.isNonEmptyList
import app.analytics.logFirebaseEvent
import app.booking3.ObservableValue
import app.core.AppContainer
import app.bookingcancel.BookingCancelViewModel as CancelBookingViewModel
import app.callback.RentalFaresViewModel as OutstationPackagesViewModel
import app.network.errors.ErrorResponseParser as ErrorParser
import app.payment.modes.WalletViewModel as PaymentDetailsViewModel
import app.paytm.PaymentViewModel as FeedbackViewModel
import app.form.ui.InputViewModel as PromoCodeViewModel
import app.calvelor.ui.RefundViewModel as WalletTransferViewModel
import app.calvelor.ui.RefundAmountViewModel as WalletMessageViewModel
import app.places.RolloutViewModel as OutstationPlacesViewModel
import profile.ProfileViewModel as PaymentViewModel
import api.RemoteRequests
import app.booking3.UserSession
import com.prinorel.sytenor.R
import com.prinorel.sytenor.common.RTApplication
import com.prinorel.sytenor.dashboard.RTDashboardActivity
import com.prinorel.sytenor.repository.network.error.RTOutStationAlertErrorResponse
import com.prinorel.sytenor.repository.network.error.RTPaymentUpdateErrorResponse
import com.prinorel.sytenor.repository.network.responses.RTBookingCancelResponse
import com.prinorel.sytenor.repository.network.responses.RTCommonMessageResponse
import com.prinorel.sytenor.repository.network.responses.RTOutStationPackagesResponse
import com.prinorel.sytenor.repository.network.responses.RTOutstationPlacesResponse
import com.prinorel.sytenor.repository.network.responses.RTPaymentDetailsResponse
import com.prinorel.sytenor.repository.network.responses.RTPaymentModeUpdateResponse
import com.prinorel.sytenor.repository.network.responses.RTPlace
import com.prinorel.sytenor.repository.network.responses.RTSyncResponse
import com.razorpay.Checkout
import java.util.ArrayList
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import app.model.BoxedId as HeaderItem
import listutil.CollectionUtils
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import app.paymentmode.RTCalveLorCashBackError as RTCashbackAlertShownError
import app.paymentmode.RTCalveLorBalanceLowError as RTCalveLorLowBalanceError
import app.paymentmode.RTCalveLorBalanceLowForPackageError as RTCalveLorLowBalanceForPackageError
import app.paymentmode.PaymentModeViewModel
import retrofit2.Response
import shared.RideBookingEvent
import util.BookingTracker

class CallbackAdapter :
    ResponseCallback,
    AccountActionListener,
    ClickListener {

    /**
     * Target of every branch; each branch casts it with as, so the object given to the constructor
     * must match the type its kind expects, or the cast throws ClassCastException.
     */
    var reference: Any? = null
    /**
     * Dispatch key read by every callback; each constructor assigns it once. A kind a callback
     * does not list falls into that callback's else branch, or does nothing in onInputChanged.
     */
    val kind: Int

    // ResponseCallback implementation
    override fun onSuccess(data: Any?) {
        // Kinds 0, 1, 2, 13, 15, 18 and 26 have their own branches; every other kind is handled as
        // a PaymentViewModel.
        when (kind) {
            0 -> { // OUTSTATION PACKAGES
                val outStationPackagesResponse: RTOutStationPackagesResponse? =
                    data as RTOutStationPackagesResponse?
                val viewModel = reference as OutstationPackagesViewModel
                // A null response skips all updates, but finishLoading and the pendingCall reset
                // below still run.
                if (null != outStationPackagesResponse) {
                    val outstationPackagesList = outStationPackagesResponse.outstationPackages

                    if (null != outstationPackagesList) {
                        if (isNonEmptyList(outstationPackagesList)) {
                            // Only the first package is preselected, and its code and info become
                            // the view model's current choice before the list is published.
                            outstationPackagesList[0].isSelected = true
                            viewModel.selectedPackageCode = outstationPackagesList[0].packageCode
                            viewModel.applyPackage(outstationPackagesList[0].packageInfo)
                        }
                    }
                    viewModel.packagesMessage = outStationPackagesResponse.message
                    val rtBookingActionDetails =
                        outStationPackagesResponse.outstationDetails
                    if (null != rtBookingActionDetails) {
                        // A missing isBookingAllowed flag is stored as false, so a partial
                        // outstationDetails blocks booking.
                        RemoteRequests.cacheHolder.isBookingAllowed =
                            rtBookingActionDetails.isBookingAllowed ?: false
                        RemoteRequests.cacheHolder.infoAlert =
                            rtBookingActionDetails.infoAlert
                        viewModel.showBookingMessage(rtBookingActionDetails.bookingMessage)
                    }
                    if (isNonEmptyList(outstationPackagesList)) {
                        val inclusionsExclusionsList = arrayListOf<String>()
                        // Only each package's inclusions are gathered into one flat list,
                        // duplicates kept; two packages with inclusions [a, b] and [b] give [a, b,
                        // b].
                        outstationPackagesList!!.forEach { outstationPackage ->
                            inclusionsExclusionsList.addAll(
                                CollectionUtils.toList(
                                    outstationPackage.inclusions
                                )
                            )
                        }
                        RemoteRequests.cacheHolder.inclusionsExclusions =
                            inclusionsExclusionsList
                        viewModel.hasPackages = true
                        viewModel.refreshPackages()

                        // The base fare is kept only if it parses as a Double: "1250.50" is
                        // stored, while "NA" or "" leaves the previous baseFare.
                        outstationPackagesList[0].fareDetails.baseFare?.let { fare ->
                            if (fare.toDoubleOrNull() != null) {
                                viewModel.baseFare = fare
                            }
                        }

                        // The package list is published before selectedPackage is set to its first
                        // item.
                        viewModel.packagesLiveData.value.value = outstationPackagesList
                        viewModel.selectedPackage = outstationPackagesList[0]
                    } else {
                        // An absent or empty package list is reported as an invalid location.
                        viewModel.invalidLocationEvent().value = true
                    }
                    // The whole response is cached even when it carried no packages.
                    RemoteRequests.cacheHolder.outstationPackagesResponse = outStationPackagesResponse
                }
                viewModel.finishLoading()
                // Kind 0 clears CallHolder.pendingCall on every path of all five result callbacks,
                // including each early return in onErrorResponse.
                CallHolder.pendingCall = null
            }
            1 -> {
                (reference as PaymentModeViewModel).let {
                    // The method chosen in the view model is saved to the session before the
                    // loading flag is cleared and the update response is published.
                    UserSession.savePaymentMode(it.selectedMethod)
                    it.loadingState.value = false
                    it.calveLorState.value.value = data as RTPaymentModeUpdateResponse
                }
            }
            2 -> { // Payment Details
                (reference as PaymentDetailsViewModel).let {
                    it.loadingState.value = false
                    val paymentDetailsResponse = data as RTPaymentDetailsResponse
                    // Both detail fields and the saved default mode are set before the response is
                    // published through lazyState.
                    it.paytmDetail = paymentDetailsResponse.paytmDetail
                    it.calvelorDetail = paymentDetailsResponse.calvelorDetail
                    UserSession.savePaymentMode(paymentDetailsResponse.default)
                    it.lazyState.value.value = paymentDetailsResponse
                }
            }
            13 -> { //CANCEL BOOKING
                (reference as CancelBookingViewModel).let {
                    it.loadingState.value = false
                    (it.genericErrorEvent.value as ObservableValue<RTBookingCancelResponse>).value = data as RTBookingCancelResponse
                }
            }
            15 -> {
                (reference as WalletMessageViewModel).let {
                    it.loadingState.value = false
                    it.lazyValue.value = (data as RTCommonMessageResponse).getMessage()
                }
            }
            // Each returned place becomes an RTPlace typed "outstation_place" with an empty
            // description; a null response or list leaves placesList empty.
            18 -> {
                val placesList = arrayListOf<Any>()
                (data as RTOutstationPlacesResponse?)?.outstationPlaces?.forEach { outstationPlaces ->
                    placesList.add(
                        RTPlace(
                            placeName = outstationPlaces.placeName,
                            latitude = outstationPlaces.latitude,
                            longitude = outstationPlaces.longitude,
                            googlePlaceId = outstationPlaces.googlePlaceId,
                            description = "",
                            type = "outstation_place"
                        )
                    )
                }

                if (isNonEmptyList(placesList)) {
                    // The header goes in front only when there are places, so two places become
                    // three items; with none, no header is added.
                    placesList.add(0, HeaderItem(R.string.replacing_addresses_for_accuracy))
                }

                (reference as OutstationPlacesViewModel).let {
                    // New items are appended to whatever items already holds, and the session
                    // store is given that same list on every kind 18 result, including errors.
                    it.items.addAll(placesList)
                    it.getSessionStore().value = it.items
                    it.loadingState.value = false
                }
            }
            26 -> {
                logFirebaseEvent("SYNC_API_SUCCEED")
                // The in-progress flag is cleared before the source check, so it is reset for
                // manual syncs too.
                RTApplication.isSyncInProgress = false

                // The comparison ignores case, so "manual" and "Manual" both skip the ride update.
                if ("MANUAL".equals(RTApplication.syncSource, true).not()) {
                    val syncResponse = data as RTSyncResponse
                    val activeRide = syncResponse.userAppRideNowBooking

                    if (null != activeRide) {
                        // An active ride is handed on through the default EventBus; reference is
                        // not read on this path.
                        EventBus.getDefault().post(
                            RideBookingEvent(activeRide)
                        )
                    } else {
                        (reference as RTDashboardActivity).rideTracker.update(null)
                        BookingTracker.reset()
                    }
                }
            }
            else -> {
                (reference as PaymentViewModel).let {
                    (it.logoutState.value as MutableLiveData<Any?>).value = null
                    it.loadingState.value = false

                    try {
                        // Clear previously saved data from the Razorpay SDK.
                        Checkout.clearUserData(it.application)
                    } catch (e: Exception) {
                        val message = "onSuccess: Caught exception: " + e.message
                        // The exception goes to crashlytics only if the container holds one, and
                        // is then logged under the view model's className tag.
                        AppContainer.getInstance().crashlytics?.recordException(e)
                        Log.e(it.className, message)
                    }
                }
            }
        }
    }

    override fun onError(message: String?) {
        // onError only posts the message for most kinds; kind 0 also ends loading and clears the
        // pending call, and kind 26 logs a failure and clears the sync flag.
        when (kind) {
            0 -> {
                (reference as OutstationPackagesViewModel).let {
                    it.finishLoading()
                    it.postMessage(message)
                    CallHolder.pendingCall = null
                }
            }
            1 -> {
                (reference as PaymentModeViewModel).postMessage(message)
            }
            2 -> {
                (reference as PaymentDetailsViewModel).postMessage(message)
            }
            13 -> {
                (reference as CancelBookingViewModel).postMessage(message)
            }
            15 -> {
                (reference as WalletMessageViewModel).postMessage(message)
            }
            18 -> {
                (reference as OutstationPlacesViewModel).let {
                    it.postMessage(message)
                    // The places list is pushed again so observers still receive the current items
                    // after a failure.
                    it.getSessionStore().value = it.items
                }
            }
            26 -> {
                logFirebaseEvent("SYNC_API_FAILURE")
                RTApplication.isSyncInProgress = false
            }
            else -> {
                (reference as PaymentViewModel).postMessage(message)
            }
        }
    }

    override fun onErrors(errors: ArrayList<*>) {
        // Unlike onError, kind 1 only clears its loading flag here and kind 13 does the same,
        // without posting the error list.
        when (kind) {
            0 -> {
                (reference as OutstationPackagesViewModel).finishLoading()
                CallHolder.pendingCall = null
            }
            1 -> {
                (reference as PaymentModeViewModel).loadingState.value = false
            }
            2 -> {
                (reference as PaymentDetailsViewModel).postApiErrors(errors)
            }
            13 -> {
                (reference as CancelBookingViewModel).let {
                    it.loadingState.value = false
                }
            }
            15 -> {
                (reference as WalletMessageViewModel).postApiErrors(errors)
            }
            18 -> {
                (reference as OutstationPlacesViewModel).let {
                    it.postApiErrors(errors)
                    it.getSessionStore().value = it.items
                }
            }
            26 -> {
                logFirebaseEvent("SYNC_API_FAILURE")
                RTApplication.isSyncInProgress = false
            }
            else -> {
                (reference as PaymentViewModel).postApiErrors(errors)
            }
        }
    }

    fun onCancelled() {
        // Cancellation posts completion rather than an error for most kinds, but kind 26 still
        // logs SYNC_API_FAILURE and clears the sync flag.
        when (kind) {
            0 -> {
                (reference as OutstationPackagesViewModel).let {
                    it.finishLoading()
                    it.postCompleted()
                    CallHolder.pendingCall = null
                }
            }
            1 -> {
                (reference as PaymentModeViewModel).postCompleted()
            }
            2 -> {
                (reference as PaymentDetailsViewModel).postCompleted()
            }
            13 -> {
                (reference as CancelBookingViewModel).postCompleted()
            }
            15 -> {
                (reference as WalletMessageViewModel).postCompleted()
            }
            18 -> {
                (reference as OutstationPlacesViewModel).let {
                    it.postCompleted()
                    it.getSessionStore().value = it.items
                }
            }
            26 -> {
                logFirebaseEvent("SYNC_API_FAILURE")
                RTApplication.isSyncInProgress = false
            }
            else -> {
                (reference as PaymentViewModel).postCompleted()
            }
        }
    }

    // ClickListener implementation
    override fun onInputChanged(text: String) {
        // Kinds 14 and 10 write to different fields of the same WalletTransferViewModel; any kind
        // not listed ignores the text.
        when (kind) {
            5 -> {
                (reference as FeedbackViewModel).amount = text
            }
            8 -> {
                (reference as PromoCodeViewModel).text = text
            }
            14 -> {
                (reference as WalletTransferViewModel).accountNumber = text
            }
            10 -> {
                (reference as WalletTransferViewModel).accountHolderName = text
            }
        }
    }

    // ResponseCallback error response
    override fun onErrorResponse(response: Response<*>) {
        // Only kinds 0 and 1 have their own branches; any other kind is handled as a
        // CancelBookingViewModel.
        when (kind) {
            0 -> {
                val viewModel = reference as OutstationPackagesViewModel
                // The generic error list and the alert body are both parsed from the same
                // response, so the generic list can still be posted if no alert code matches.
                val errors = ErrorParser.outstationErrors(response)
                val errorResponse =
                    ErrorParser.parseErrorBody(
                        RTOutStationAlertErrorResponse::class.java,
                        response
                    ) as RTOutStationAlertErrorResponse?
                val errorResponsesList = errorResponse?.alertError?.commonError
                // Alerts are checked in list order, and the first one with a known code fires its
                // event and returns, so later alerts and the generic errors are not posted.
                if (isNonEmptyList(errorResponsesList)) {
                    for (alertError in errorResponsesList!!) {
                        val errorCode = alertError.code
                        // Codes are compared without regard to case.
                        if ("OUTSTATION_PACKAGES_V7-DROPOFF_WITHIN_THE_SAME_CITY".equals(errorCode, true)) {
                            viewModel.sameCityDropEvent.value.value = alertError.message
                            viewModel.finishLoading()
                            CallHolder.pendingCall = null
                            return
                        }
                        if ("OUTSTATION_PACKAGES_V7-INVALID_LOCATION".equals(errorCode, ignoreCase = true)) {
                            viewModel.invalidLocationEvent().value = true
                            viewModel.finishLoading()
                            CallHolder.pendingCall = null
                            return
                        }
                        if ("OUTSTATION_PACKAGES_V7-NEAREST_CABS_LOCATION-CEASE_USAGE".equals(errorCode, true)) {
                            viewModel.nearestCabsEvent.value.value = alertError.message
                            viewModel.finishLoading()
                            CallHolder.pendingCall = null
                            return
                        }
                    }
                }

                // Reached only when no alert code matched or there were no alerts.
                viewModel.postApiErrors(errors)
                viewModel.finishLoading()
                CallHolder.pendingCall = null
            }

            1 -> {
                (reference as PaymentModeViewModel).let {
                    it.loadingState.value = false

                    val errors =
                        ErrorParser.bookingPaymentUpdateErrors(response)
                    val paymentModeUpdateErrorResp =
                        ErrorParser.parseErrorBody(
                            RTPaymentUpdateErrorResponse::class.java,
                            response
                        ) as RTPaymentUpdateErrorResponse?
                    val errorResponseList =
                        paymentModeUpdateErrorResp?.paymentUpdateError?.commonError
                    // Set when any balance code matches, and it then keeps the generic error list
                    // from being posted.
                    var isBalErrorObjParsed = false

                    if (isNonEmptyList(errorResponseList)) {
                        // Every error is checked with no early exit, so if several balance codes
                        // appear, the last one written to resultState is the one that remains.
                        errorResponseList?.forEach { errorResponse ->
                            val errorCode = errorResponse.code

                            it.resultState.let { balanceErrorLiveData ->
                                if ("BOOKING_PAYMENT_DETAIL_UPDATE_V2-CALVELOR_CASH_BACK".equals(
                                        errorCode,
                                        true
                                    )
                                ) {
                                    isBalErrorObjParsed = true
                                    balanceErrorLiveData.value.value = RTCashbackAlertShownError(errorResponse.message)
                                } else if ("BOOKING_PAYMENT_DETAIL_UPDATE_V2-CALVELOR_BALANCE_LOW_THAN_ESTIMATED_FARE".equals(
                                        errorCode,
                                        true
                                    )
                                ) {
                                    isBalErrorObjParsed = true
                                    balanceErrorLiveData.value.value = RTCalveLorLowBalanceError(errorResponse.message)
                                } else if ("BOOKING_PAYMENT_DETAIL_UPDATE_V2-CALVELOR_BALANCE_LOW_THAN_ESTIMATED_FARE_FOR_PACKAGE".equals(
                                        errorCode,
                                        true
                                    )
                                ) {
                                    isBalErrorObjParsed = true
                                    balanceErrorLiveData.value.value = RTCalveLorLowBalanceForPackageError(errorResponse.message)
                                }
                            }
                        }
                    }
                    // Generic errors are shown only when no balance error was recognised and the
                    // parsed list is non-empty.
                    if (!isBalErrorObjParsed && isNonEmptyList(errors)) {
                        it.postApiErrors(errors)
                    }
                }
            }

            else -> {
                (reference as CancelBookingViewModel).let {
                    // Error handling is left to the view model's own handleCancelError before the
                    // loading flag is cleared.
                    CancelBookingViewModel.handleCancelError(it, response)
                    it.loadingState.value = false
                }
            }
        }
    }

    fun getSessionsEnabled(): Boolean? {
        // takeIf on this returns the adapter only when the key exists, so the let runs only then;
        // a missing key gives null rather than getBoolean's false default.
        return takeIf {
            reference.let { it as Bundle }
                .containsKey("firebase_sessions_enabled")
        }?.let {
            reference.let { it as Bundle }
                .getBoolean("firebase_sessions_enabled")
        }
    }

    fun getSamplingRate(): Double? {
        // A missing key gives null, not getDouble's 0.0 default.
        return takeIf {
            reference.let { it as Bundle }
                .containsKey("firebase_sessions_sampling_rate")
        }?.let {
            reference.let { it as Bundle }
                .getDouble("firebase_sessions_sampling_rate")
        }
    }

    fun getSessionRestartTimeout(): Duration? {
        return takeIf {
            reference.let { it as Bundle }.containsKey("firebase_sessions_sessions_restart_timeout")
        }?.let {
            // The stored integer is read as seconds, so a value of 1800 gives a 30 minute
            // Duration; a missing key gives null.
            reference.let { it as Bundle }.getInt("firebase_sessions_sessions_restart_timeout")
                .toDuration(
                    DurationUnit.SECONDS
                )
        }
    }

    /**
     * Leaves reference null, so this form fits only paths that never read reference, such as kind
     * 26 syncs that return an active ride.
     */
    constructor(type: Int, marker: Boolean) {
        kind = type
    }

    /**
     * The usual form: contents becomes the target that the kind's branches cast.
     */
    constructor(contents: Any?, type: Int) {
        kind = type
        reference = contents
    }

    constructor(context: Context) {
        kind = 28
        // The metaData Bundle can be null when the app declares none, so the empty Bundle is used
        // instead and the getters then return null.
        val metaData = context.packageManager.getApplicationInfo(context.packageName, 128).metaData
        reference = metaData ?: Bundle.EMPTY
    }

    companion object {

        /**
         * Serializes an analytics event name and its [bundle] parameters to a JSON string.
         */
        @JvmStatic
        fun eventToJson(bundle: Bundle, eventName: String?): String {
            // The event name goes under "name" and the bundle's entries under "parameters", so
            // name "open" with bundle {screen=home} gives
            // {"name":"open","parameters":{"screen":"home"}}.
            val eventJs = JSONObject().apply {
                put(
                    "name",
                    eventName
                )
            }

            // Now iterate over the params and convert that Bundle to JSON.
            val paramsJs = JSONObject()
            // Each value is put as the bundle returns it, with no conversion of nested or array
            // types.
            for (parameterName in bundle.keySet()) {
                paramsJs.put(
                    parameterName,
                    bundle[parameterName]
                )
            }

            eventJs.put(
                "parameters",
                paramsJs
            )
            return eventJs.toString()
        }
    }
}

/*
 * Routes network and UI callbacks to one of several view models or fragments, choosing the
 * behaviour by an integer kind fixed at construction. Each of the four result callbacks and the
 * rental callback switches on kind and casts target to the type that kind expects, so a mismatched
 * pair throws a ClassCastException at the first callback. On success, the response is unpacked
 * into the target's observable fields. onError, onFinish and onErrors pass control to the target's
 * own error or failure handlers. Some branches also write shared state: the stored session user,
 * the pending matrix call, a session flag and a favourites refresh flag.
 */
package app.dispatch

import bundles.BundleBuilder
import android.content.ClipData
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.ContentInfo
import android.view.MenuItem
import android.view.ViewGroup
import android.view.inputmethod.InputContentInfo
import androidx.drawerlayout.widget.DrawerLayout
import androidx.profileinstaller.ProfileInstallReceiver
import app.booking.callbacks.BaseBookingViewModel
import com.prinorel.sytenor.R
import com.prinorel.sytenor.booking.common.RTBookingActivity
import com.prinorel.sytenor.booking.confirm_booking.RTConfirmYourRideFragment
import com.prinorel.sytenor.dashboard.RTDashboardActivity
import com.prinorel.sytenor.repository.network.responses.RTAwsUrlResponse
import com.prinorel.sytenor.repository.network.responses.RTCabsDetail
import com.prinorel.sytenor.repository.network.responses.RTCommonMessageResponse
import com.prinorel.sytenor.repository.network.responses.RTDirectionMatrixResponse
import com.prinorel.sytenor.repository.network.responses.RTGetAddPaytmOTPResponse
import com.prinorel.sytenor.repository.network.responses.RTPaymentDetailsResponse
import com.prinorel.sytenor.repository.network.responses.RTPlace
import com.prinorel.sytenor.repository.network.responses.RTProfileUpdateResponse
import com.prinorel.sytenor.repository.network.responses.RTCalveLorTransactionHistoryResponse
import com.prinorel.sytenor.repository.network.responses.RTRentalPackage
import com.prinorel.sytenor.repository.network.responses.RTUserResponse
import rentalcallbacks.RentalPackageCallback
import com.google.android.material.navigation.NavigationView
import com.google.gson.Gson
import app.booking3.UserSession
import app.core.AppContainer
import createaccount.CreateAccountViewModel
import app.ui2.ErrorHandler
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.io.Serializable
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.concurrent.ConcurrentHashMap
import app.login.LoginViewModel
import app.booking.NearByCabsFragment
import listener.ClickListener
import org.json.JSONObject
import app.payment.AddPaytmViewModel
import app.payment.PaymentDetails
import app.payment.PaymentDetailsViewModel
import app.payment.PaymentMethodDetails
import app.booking.otp.OtpViewModel as ProfileViewModel
import app.booking.ui.CallbackDispatcher
import api.RemoteRequests as ApiCalls
import app.booking3.BaseViewModel as AwsUploadViewModel
import app.booking.ui2.SosAlertViewModel as RentalTripViewModel
import app.ui.AppViewModel as StatusViewModel
import tasks.RecyclerRefreshTask
import app.booking.tracking.CabTrackingViewModel
import app.transactions.TransactionHistoryViewModel
import app.analytics.createFragmentIntent
import app.analytics.isNonEmptyList
import app.analytics.trackFragmentClick
import booking.voicenotes.VoiceNoteViewModel

/**
 * Shared callback adapter: [kind] selects which behaviour applies to the wrapped [target].
 */
class ActionDispatcher : ClickListener, ErrorHandler, RentalPackageCallback {

    /** The logical action kind (NOT the wrapped type). */
    val kind: Int

    /** The wrapped target object. */
    val target: Any

    /**
     * Kind and target are paired only here and never change. No check runs before the casts, so
     * the kind must match the target's class: kind 6 needs a LoginViewModel and kind 17 a
     * NearByCabsFragment. Any other value falls into the else branches, which expect a
     * BaseBookingViewModel for result callbacks and an RTConfirmYourRideFragment for rental
     * selection.
     */
    constructor(o: Any, kind: Int) {
        this.kind = kind
        target = o
    }

    /**
     * Casts the payload o to the response type for the kind, so a null or differently typed
     * payload throws in most branches. The exceptions are kind 1, which ignores o, kinds 13 and
     * 22, which accept null, and the default branch, which accepts any value.
     */
    override fun onSuccess(o: Any?) {
        when (kind) {
            // Kind 1 only reports true here; every failure callback sets the same field to false.
            1 -> (target as StatusViewModel).statusUpdated.value = true

            6 -> {
                val viewModel = target as LoginViewModel
                viewModel.userData().value = o as RTUserResponse
                viewModel.isLoading.value = false
            }

            7 -> {
                val response = o as RTProfileUpdateResponse
                // Only the profile picture is copied from the response. If the response carries no
                // user, profilePic stays null and the session user's picture is cleared.
                var profilePic: String? = null
                val updatedUser = response.user
                if (updatedUser != null) {
                    profilePic = updatedUser.profilePic
                }
                val currentUser = UserSession.getUser()
                if (currentUser != null) {
                    currentUser.profilePic = profilePic
                }
                // The session user is serialized with Gson and stored under key_user_data, so the
                // new picture is kept beyond the in-memory session.
                val json = Gson().toJson(currentUser)
                UserSession.prefs.editor.putString("key_user_data", json).apply()
                val viewModel = target as ProfileViewModel
                // Loading is cleared and the full response posted only after the session user has
                // been updated and stored.
                viewModel.isLoading.value = false
                viewModel.responseLiveData.value = response
            }

            8 -> {
                // The shared pending matrix call is cleared first in every kind 8 callback,
                // whether or not the response has routes.
                ApiCalls.matrixCall = null
                val vm = target as CabTrackingViewModel
                val response = o as RTDirectionMatrixResponse
                val routes = response.routes
                // With a null or empty route list nothing is posted, so observers get no update
                // for this response.
                if (isNonEmptyList(routes)) {
                    // Copies durationValue into encodedRoute and duration into cabTypeId and posts
                    // only the first route, then posts the whole response to tripRepository last.
                    vm.encodedRoute = response.durationValue
                    vm.cabTypeId = response.duration
                    vm.cancelService.value = routes?.get(0)
                    vm.tripRepository.value = response
                }
            }

            10 -> {
                // The upload URL response is handed to the target's own handler rather than set
                // field by field.
                val response = o as RTAwsUrlResponse
                (target as AwsUploadViewModel).onAwsUrlReceived(response)
            }

            11 -> {
                val endRideEvent = (target as RentalTripViewModel).messageLive
                // Only the message text of the common response is posted to messageLive.
                endRideEvent.value = (o as RTCommonMessageResponse).getMessage()
            }

            13 -> {
                val l = target as VoiceNoteViewModel
                // Loading is cleared whether or not a path arrived; a null path ends here with no
                // upload.
                l.loadingState.value = false
                val path = o as String?
                if (path != null) {
                    // The path is stored before submitVoiceNote is called, and isUploading becomes
                    // true only after that call returns.
                    l.audioUrl = path
                    l.submitVoiceNote(path)
                    l.isUploading = true
                }
            }

            19 -> {
                val g = target as AddPaytmViewModel
                g.loadingState.value = false
                // The whole OTP response object is posted to toastEvent.
                g.toastEvent.value = o as RTGetAddPaytmOTPResponse
            }

            20 -> {
                val l = target as PaymentDetailsViewModel
                l.loadingState.value = false
                val response = o as RTPaymentDetailsResponse
                // Both wallet details are kept on the view model, and the balances below are read
                // from them; a null detail gives a null balance.
                l.calveLorDetail = response.calvelorDetail
                l.paytmDetail = response.paytmDetail
                val payments = ArrayList<PaymentDetails>()
                val wallets = ArrayList<PaymentDetails>()
                // The session flag is reset to false on each payment-details response and set true
                // only when the second wallet option below is present.
                UserSession.initialized = false
                var showCash = false
                var showUpi = false
                // With null options nothing is added and both cash and UPI stay false. The checks
                // are case sensitive, so a lower-case upi leaves showUpi false. Example: options
                // holding cash and the second wallet give one payment entry, the flag true,
                // showCash true and showUpi false.
                response.options?.let { options ->
                    if ("calvelor" in options)
                        // Each entry pairs the option name with the balance from the stored detail
                        // and a fixed integer constant taken as it stands.
                        payments.add(
                            PaymentDetails(
                                "calvelor",
                                l.calveLorDetail?.balanceAmount,
                                2131231431
                            )
                        )
                    if ("paytm" in options) {
                        payments.add(
                            PaymentDetails(
                                "paytm",
                                l.paytmDetail?.balanceAmount,
                                2131231400
                            )
                        )
                        UserSession.initialized = true
                        wallets.removeAll { it.paymentMethodType == "paytm" }
                    }
                    showCash = "cash" in options
                    showUpi = "UPI" in options
                }
                // All results, including the raw response, go out as one PaymentMethodDetails, so
                // observers receive a single update.
                l.paymentMethodDetails.value = PaymentMethodDetails(response, payments, wallets, showCash, showUpi)
            }

            22 -> {
                // A null response is ignored; only a non-null one reaches the view model's
                // handler.
                val response = o as RTCalveLorTransactionHistoryResponse?
                if (response != null) {
                    (target as TransactionHistoryViewModel).handleTransactionHistoryResponse(response)
                }
            }

            else -> {
                // The default branch treats the payload as favourite places. A list keeps only its
                // RTPlace elements, and any other payload yields an empty list. Example: a list of
                // two places and one string gives two places.
                var places: List<RTPlace>? = null
                try {
                    if (o is List<*>) {
                        places = o.filterIsInstance<RTPlace>()
                    }
                } catch (e: Exception) {
                    // A failure while filtering is sent to the crash reporter when one is
                    // available and then logged, and processing continues with an empty list.
                    val message = "safeCastList: Caught Exception ${e.message}"
                    // Report the caught exception to the crash reporter
                    val crashHandler = AppContainer.getInstance().crashlytics
                    if (crashHandler != null) {
                        crashHandler.recordException(e)
                    }
                    Log.e("RTExtensions", message)
                }
                // A new ArrayList is built, and that one list is both given to the background task
                // and posted to the view model.
                val favouritePlaces: ArrayList<RTPlace> =
                    if (places != null) ArrayList<RTPlace>(places) else ArrayList<RTPlace>()
                // A RecyclerRefreshTask runs on a new thread with the list and a fixed argument.
                // It starts before the list is posted and is not awaited.
                Thread(RecyclerRefreshTask(favouritePlaces, 7)).start()
                val viewModel = target as BaseBookingViewModel
                viewModel.favouritesLiveData.value = favouritePlaces
                // The need_to_fetch_favourite_places flag is cleared only after a successful
                // result; the failure callbacks leave it unchanged.
                AppContainer.getInstance().preferences.editor.putBoolean("need_to_fetch_favourite_places", false).apply()
            }
        }
    }

    /**
     * Passes the message to the target's handleError for most kinds. Kind 1 only reports false,
     * kind 13 ignores the message and clears through the static localClear, and kind 22 clears
     * loading before delegating.
     */
    override fun onError(message: String?) {
        when (kind) {
            1 -> (target as StatusViewModel).statusUpdated.value = false
            6 -> (target as LoginViewModel).handleError(message)
            7 -> (target as ProfileViewModel).handleError(message)
            8 -> {
                // Same pending-call reset as on success, so the field is null after any outcome of
                // the matrix request.
                ApiCalls.matrixCall = null
                (target as CabTrackingViewModel).handleError(message)
            }

            10 -> (target as AwsUploadViewModel).handleError(message)
            11 -> (target as RentalTripViewModel).handleError(message)
            13 -> VoiceNoteViewModel.localClear(target as VoiceNoteViewModel)
            19 -> (target as AddPaytmViewModel).handleError(message)
            20 -> (target as PaymentDetailsViewModel).handleError(message)
            22 -> {
                val viewModel = target as TransactionHistoryViewModel
                // Kind 22 clears its own loading state before delegating, in all three failure
                // callbacks.
                viewModel.loadingState.value = false
                viewModel.handleError(message)
            }

            else -> (target as BaseBookingViewModel).handleError(message)
        }
    }

    /**
     * Failure path with no message: each kind calls its target's handleFailure, except kind 13,
     * which clears through localClear. Kind 1 also reports false before handleFailure runs.
     */
    fun onFinish() {
        when (kind) {
            1 -> {
                val viewModel = target as StatusViewModel
                viewModel.statusUpdated.value = false
                viewModel.handleFailure()
            }

            6 -> (target as LoginViewModel).handleFailure()
            7 -> (target as ProfileViewModel).handleFailure()
            8 -> {
                ApiCalls.matrixCall = null
                (target as CabTrackingViewModel).handleFailure()
            }

            10 -> (target as AwsUploadViewModel).handleFailure()
            11 -> (target as RentalTripViewModel).handleFailure()
            13 -> VoiceNoteViewModel.localClear(target as VoiceNoteViewModel)
            19 -> (target as AddPaytmViewModel).handleFailure()
            20 -> (target as PaymentDetailsViewModel).handleFailure()
            22 -> {
                val viewModel = target as TransactionHistoryViewModel
                viewModel.loadingState.value = false
                viewModel.handleFailure()
            }

            else -> (target as BaseBookingViewModel).handleFailure()
        }
    }

    /**
     * Takes a list of errors of any element type and passes it unchanged to handleErrors. Kinds 1,
     * 8, 13 and 22 behave as they do in onError.
     */
    override fun onErrors(errors: ArrayList<*>) {
        when (kind) {
            1 -> (target as StatusViewModel).statusUpdated.value = false
            6 -> (target as LoginViewModel).handleErrors(errors)
            7 -> (target as ProfileViewModel).handleErrors(errors)
            8 -> {
                ApiCalls.matrixCall = null
                (target as CabTrackingViewModel).handleErrors(errors)
            }

            10 -> (target as AwsUploadViewModel).handleErrors(errors)
            11 -> (target as RentalTripViewModel).handleErrors(errors)
            13 -> VoiceNoteViewModel.localClear(target as VoiceNoteViewModel)
            19 -> (target as AddPaytmViewModel).handleErrors(errors)
            20 -> (target as PaymentDetailsViewModel).handleErrors(errors)
            22 -> {
                val viewModel = target as TransactionHistoryViewModel
                viewModel.loadingState.value = false
                viewModel.handleErrors(errors)
            }

            else -> (target as BaseBookingViewModel).handleErrors(errors)
        }
    }

    /**
     * Logs an analytics event for the selected rental package, then continues the booking flow.
     */
    override fun onRentalPackageSelected(rtrp: RTRentalPackage) {
        // Only kind 17 has its own branch; every other kind expects an RTConfirmYourRideFragment
        // target.
        when (kind) {
            17 -> {
                val fragment = target as NearByCabsFragment
                try {
                    // Example label: baseHours 4 and baseKms 40 give RentalPackageSelected-4 Hrs -
                    // 40 Kms. A failure here is reported and logged but never stops the booking
                    // flow below.
                    trackFragmentClick(
                        fragment,
                        "NearByCabsScreen",
                        String.format(
                            "%s-%s Hrs - %s Kms",
                            "RentalPackageSelected",
                            rtrp.baseHours,
                            rtrp.baseKms
                        )
                    )
                } catch (e: Exception) {
                    val tag = fragment.logTag
                    val message = "onRentalPackageSelected: Caught Exception ${e.message}"
                    // Report the caught exception to the crash reporter
                    val crashHandler = AppContainer.getInstance().crashlytics
                    if (crashHandler != null) {
                        crashHandler.recordException(e)
                    }
                    Log.e(tag, message)
                }
                val rentalPackageId = rtrp.id
                val viewModel = fragment.bookingViewModel()
                // The trip locations are shown on the fragment before the data for the next screen
                // is gathered.
                fragment.showTripLocations()
                // cabsLiveData must hold only RTCabsDetail elements, since each is cast while
                // filtering. A null list gives a null filter result and so no outstation cab.
                val cabs = viewModel.cabsLiveData.value as List<*>?
                val outstationCabs = cabs?.filter { "outstation_package" == (it as RTCabsDetail).packageType }
                // Removes pending posts of refreshRunnable from the fragment's handler before
                // leaving the screen.
                fragment.handler.removeCallbacks(fragment.refreshRunnable)
                val currentCab = Gson().toJson(viewModel.currentCab)
                // The next screen receives the current cab and the first outstation cab as Gson
                // JSON, plus the booking type, the rental package from rentalLiveData as JSON, and
                // the id of the chosen rtrp. With no outstation cab, that entry is Gson's JSON
                // text for null.
                val pairs = arrayOf<Pair<String, Any?>>(
                    Pair("bundle_key_current_cab", currentCab),
                    Pair(
                        "bundle_key_current_outstation_cab",
                        Gson().toJson(outstationCabs?.firstOrNull() as RTCabsDetail?)
                    ),
                    Pair("selected_booking_type", viewModel.currentBookingType()),
                    Pair("bundle_key_selected_rental_package", Gson().toJson(viewModel.rentalLiveData.value)),
                    Pair("bundle_key_selected_rental_package_id", rentalPackageId)
                )
                // The pairs become the extras bundle of an intent for RTBookingActivity, which is
                // started through the fragment's bookingLauncher.
                val intent = createFragmentIntent(fragment, RTBookingActivity::class.java, BundleBuilder.build(pairs), null)
                fragment.bookingLauncher.launch(intent)
            }

            else -> {
                val fragment = target as RTConfirmYourRideFragment
                try {
                    // The confirm screen logs the plural label RentalPackagesSelected under
                    // ConfirmBookingScreen, with the same catch-and-report handling.
                    trackFragmentClick(
                        fragment,
                        "ConfirmBookingScreen",
                        String.format(
                            "%s-%s Hrs - %s Kms",
                            "RentalPackagesSelected",
                            rtrp.baseHours,
                            rtrp.baseKms
                        )
                    )
                } catch (e: Exception) {
                    val tag = fragment.logTag
                    val message = "onRentalPackageSelected: Caught Exception ${e.message}"
                    // Report the caught exception to the crash reporter
                    val crashHandler = AppContainer.getInstance().crashlytics
                    if (crashHandler != null) {
                        crashHandler.recordException(e)
                    }
                    Log.e(tag, message)
                }
                val viewModel = fragment.getViewModel()
                // The rental flag and the package are set on the view model before the fragment is
                // told of the change, so its handler can read the new selection.
                viewModel.isRentalSelected().value = true
                viewModel.selectRentalPackage(rtrp)
                fragment.onRentalPackageChanged()
            }
        }
    }

    /**
     * Ignores kind and always casts target to CreateAccountViewModel. Surrounding whitespace is
     * dropped, so " +1 " is stored as "+1".
     */
    fun setInput(extra: String) {
        val cleaned = extra.trim()
        val viewModel = target as CreateAccountViewModel
        viewModel.countryCode = cleaned
    }

}

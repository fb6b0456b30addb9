/*
 * Routes callbacks from many sources to one wrapped target, picking the behaviour by an integer
 * kind fixed at construction. Network response callbacks cast target to the view model for that
 * kind, publish the result or errors to it, and clear its loading flags. With a Bundle target, a
 * group of readers looks up "gcm.n." notification parameters, falls back to their
 * "gcm.notification." spelling, and parses values into booleans, numbers, JSON arrays, light and
 * vibration settings and localized strings. The remaining methods take a socket reconnect result,
 * fetch and cache crash-reporting settings, send a parcel over a binder, apply window insets,
 * transcode drawables and relay wallet transaction outcomes. Every method casts target to the type
 * it expects, so each instance must be built with the target its callers will use, or the cast
 * throws ClassCastException.
 */
package app.booking.ui

import app.callbacks.ResponseCallback as ActionAdapter
import android.content.res.Resources
import android.graphics.Color
import android.os.BaseBundle
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.MutableLiveData
import app.booking.callbacks.BaseBookingViewModel
import app.booking.ui2.SosAlertViewModel as BookingDetailBaseViewModel
import listener.ClickListener
import app.network.ResponseCallback
import com.prinorel.sytenor.R
import com.prinorel.sytenor.repository.network.error.RTCommonErrorResponse
import com.prinorel.sytenor.repository.network.error.RTErrorResponse
import com.prinorel.sytenor.repository.network.error.RTRentalPackageErrorResponse
import com.prinorel.sytenor.repository.network.responses.RTAddFavouriteLocationResponse
import com.prinorel.sytenor.repository.network.responses.RTAddNotesResponse
import com.prinorel.sytenor.repository.network.responses.RTCancelReasonsResponse
import com.prinorel.sytenor.repository.network.responses.RTCommonMessageResponse
import com.prinorel.sytenor.repository.network.responses.RTDefaultPaymentModeResponse
import com.prinorel.sytenor.repository.network.responses.RTHelpTopicsResponse
import com.prinorel.sytenor.repository.network.responses.RTNotificationsOffersResponse
import com.prinorel.sytenor.repository.network.responses.RTRentalPackage
import com.prinorel.sytenor.repository.network.responses.RTRentalPackageResponse
import com.prinorel.sytenor.repository.network.responses.RTRideNowBookingDetailsResponse
import com.prinorel.sytenor.repository.network.responses.RTTicketDetailsResponse
import com.prinorel.sytenor.repository.network.responses.RTValidateCouponResponse
import com.prinorel.sytenor.repository.network.responses.RTVerifyPaytmOTPResponse
import app.core.AppContainer as Services
import app.coupon.ApplyCouponViewModel
import app.analytics.isNonEmptyList
import favourites.FavouriteLocationViewModel
import java.util.Arrays
import java.util.MissingFormatArgumentException
import app.network.errors.ErrorResponseParser
import app.ui.lists.GeneralNotificationViewModel
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import app.payment.modes.WalletViewModel
import app.payment.AddPaytmViewModel
import app.paytm.PaymentViewModel as WalletPaymentViewModel
import api.PaytmRequests as PaytmApi
import api.RemoteRequests
import api.RentalPackageApi
import app.callback.RentalFaresViewModel
import retrofit2.Response
import app.booking.confirm.LocalBookingViewModel as RideNowViewModel
import contacts.ShareRideDetailsViewModel
import app.ticketdetails.TicketDetailsViewModel
import transaction.TransactionCallback
import app.booking3.BookingHelper
import app.booking3.ObservableValue
import app.booking3.UserSession
import booking.voicenotes.VoiceNoteViewModel

/**
 * target is mutable and holds whatever object the chosen constructor built, while kind never
 * changes after construction; most callbacks switch on kind, so a kind that no branch lists falls
 * into each method's else branch.
 */
open class RemoteNotificationData(@JvmField var target: Any?, @JvmField val kind: Int) : ClickListener, ResponseCallback, TransactionCallback {

    /**
     * Copies the bundle so that removals made by withoutSystemKeys never touch the caller's
     * instance; a null bundle throws NullPointerException with the message "data". The kind is 18,
     * and the notification readers below expect this target.
     */
    constructor(bundle: Bundle?) : this(Bundle(bundle ?: throw NullPointerException("data")), 18)

    /**
     * Each branch casts target to one view model and obj to the response type it expects, and a
     * mismatched pair throws ClassCastException. Kinds with no branch, including 15, 18 and 19,
     * reach the else branch and are cast to WalletViewModel.
     */
    override fun onSuccess(obj: Any?) {
        when (kind) {
            0 -> {
                val rTHelpTopicsResponse = obj as RTHelpTopicsResponse
                // Loading and publishing are left to the static onTopicsLoaded helper, which takes
                // the view model and the response.
                SubHelpTopicsViewModel.onTopicsLoaded(target as SubHelpTopicsViewModel, rTHelpTopicsResponse)
            }
            3 -> {
                val ticketDetailsViewModel = target as TicketDetailsViewModel
                // The response may be null here and is passed to i unchanged; the loading flag is
                // turned off only after the response has been handed over.
                val value = ticketDetailsViewModel.statusLiveData as MutableLiveData<Any?>
                value.value = obj as RTTicketDetailsResponse?
                ticketDetailsViewModel.loadingState.value = false
            }
            8 -> {
                // For kind 8 the order is the reverse of kind 3: loading is turned off first, and
                // the reasons are published afterwards.
                val bookingDetailBaseViewModel = target as BookingDetailBaseViewModel
                bookingDetailBaseViewModel.loadingState.value = false
                val value2 =
                    bookingDetailBaseViewModel.cancelReasons.value as ObservableValue<Any?>
                value2.value = obj as RTCancelReasonsResponse
            }
            9 -> {
                val voiceNoteViewModel = target as VoiceNoteViewModel
                voiceNoteViewModel.loadingState.value = false
                val response = obj as RTAddNotesResponse
                val value3 = voiceNoteViewModel.noteMessage.value as ObservableValue<Any?>
                // Only the notes of the response reach the view model, not the whole response.
                value3.value = response.notes
            }
            12 -> {
                val shareRideDetailsViewModel = target as ShareRideDetailsViewModel
                shareRideDetailsViewModel.loading.value = false
                val response = obj as RTCommonMessageResponse
                val value4 = shareRideDetailsViewModel.shareMessage.value as ObservableValue<Any?>
                value4.value = response.getMessage()
            }
            13 -> {
                // If place is null, nothing is published, but loading is still turned off below,
                // so the screen always leaves its loading state.
                val place = (obj as RTAddFavouriteLocationResponse).getAddress()
                val favouriteLocationViewModel = target as FavouriteLocationViewModel
                if (place != null) {
                    // The place is handed to a new background thread before it is published, so
                    // that work runs concurrently with observers of addedPlace.
                    Thread(DispatchRunnable(place, 11)).start()
                    val value5 = favouriteLocationViewModel.addedPlace.value as ObservableValue<Any?>
                    value5.value = place
                }
                favouriteLocationViewModel.loading.value = false
            }
            16 -> {
                val addPaytmViewModel = target as AddPaytmViewModel
                addPaytmViewModel.loadingState.value = false
                // The response is turned into a JSON string once, and that string is read twice:
                // first as a JSONObject for the status check, then deserialized into
                // RTVerifyPaytmOTPResponse.
                val json = (obj as com.google.gson.JsonElement).toString()
                val jSONObject = JSONObject(json)
                if (jSONObject.has("status")) {
                    val string = jSONObject.getString("status")
                    // A "FAILURE" status stops the flow with the server's message. A missing
                    // status, or any other status value, goes on to the linking step.
                    if (string == "FAILURE") {
                        addPaytmViewModel.handleError(jSONObject.getString("message"))
                        return
                    }
                }
                val rTVerifyPaytmOTPResponse =
                    com.google.gson.Gson().fromJson(json, RTVerifyPaytmOTPResponse::class.java) as RTVerifyPaytmOTPResponse
                // The expiry is rewritten through BookingHelper.toApiDate before the response is
                // passed on, so the link request carries the converted value.
                rTVerifyPaytmOTPResponse.expires = BookingHelper.toApiDate(rTVerifyPaytmOTPResponse.expires)
                // Loading is switched back on because a second request follows; its outcome is
                // reported to an ActionAdapter of kind 17 wrapping the same view model.
                addPaytmViewModel.loadingState.value = true
                PaytmApi.updatePaytmDetails(rTVerifyPaytmOTPResponse, addPaytmViewModel.mobileNumber.orEmpty(), ActionAdapter(addPaytmViewModel, 17))
            }
            21 -> {
                // Kind 21 touches no loading flag and only publishes the booking details.
                val value = (target as RideNowViewModel).bookingDetails.value as ObservableValue<Any?>
                value.value = obj as RTRideNowBookingDetailsResponse
            }
            24 -> {
                val generalNotificationViewModel = target as GeneralNotificationViewModel
                generalNotificationViewModel.loadingState.value = false
                val value6 = generalNotificationViewModel.lazyFactory as MutableLiveData<Any?>
                // The list stays null unless obj is a List. A non-list response, or a failure
                // while filtering, therefore publishes an empty list rather than null.
                var safeCastList: ArrayList<Any?>? = null
                try {
                    // Only RTNotificationsOffersResponse elements are kept. For example, [offer,
                    // "text", offer] becomes a list of the two offers.
                    if (obj is List<*>) {
                        val filtered = ArrayList<Any?>()
                        for (item in obj) {
                            if (item is RTNotificationsOffersResponse) {
                                filtered.add(item)
                            }
                        }
                        safeCastList = filtered
                    }
                } catch (e: Exception) {
                    // If a crash reporter is registered, the exception is recorded
                    // with it; the message is logged either way.
                    val message = "safeCastList: Caught Exception " + e.message
                    val crashReporter = Services.instance().crashlytics
                    if (crashReporter != null) {
                        crashReporter.recordException(e)
                    }
                    Log.e("RTExtensions", message)
                }
                value6.value = safeCastList ?: ArrayList<Any?>()
            }
            25 -> {
                val applyCouponViewModel = target as ApplyCouponViewModel
                applyCouponViewModel.validationLiveData.value = false
                val couponListLiveData =
                    applyCouponViewModel.couponListLiveData as MutableLiveData<Any?>
                couponListLiveData.value = obj as RTValidateCouponResponse?
            }
            27 -> {
                // The response may be null. In that case only the loading state is cleared further
                // down; the package and action handling is skipped.
                val rTRentalPackageResponse = obj as RTRentalPackageResponse?
                val rentalFaresViewModel = target as RentalFaresViewModel
                if (rTRentalPackageResponse != null) {
                    val details = rTRentalPackageResponse.rentalDetails
                    if (details != null) {
                        rentalFaresViewModel.updateRideLaterTimings(details.rideLaterTimings)
                        // A null enabled flag is stored in the shared session as false.
                        val booleanValue = details.displayCouponCode ?: false
                        RemoteRequests.cacheHolder.isDropOffRequired = booleanValue
                        RemoteRequests.cacheHolder.infoAlert = details.infoAlert
                        rentalFaresViewModel.setCabTypeId(details.cityId)
                    }
                    val packages = rTRentalPackageResponse.rentalPackages
                    if (packages != null && isNonEmptyList(packages)) {
                        // Reselects the package whose id matches the session's selectedPackageId.
                        // For example, ids [10, 20, 30] with 20 selected give index 1; a selected
                        // id of 99 gives -1, which is reset to 0 below.
                        rentalFaresViewModel.selectedPackageIndex =
                            packages.indexOfFirst { (it as RTRentalPackage).id == rentalFaresViewModel.selectedPackageId }
                        if (rentalFaresViewModel.selectedPackageIndex < 0) {
                            rentalFaresViewModel.selectedPackageIndex = 0
                        }
                        (packages[rentalFaresViewModel.selectedPackageIndex] as RTRentalPackage).isSelected = true
                    }
                    // The list is published and the package at the chosen index is selected only
                    // when packages is non-empty, which is the same condition under which that
                    // index was just computed.
                    if (isNonEmptyList(rTRentalPackageResponse.rentalPackages)) {
                        val value7 = rentalFaresViewModel.couponsState.value as MutableLiveData<Any?>
                        value7.value = rTRentalPackageResponse.rentalPackages
                        val packageList = rTRentalPackageResponse.rentalPackages
                        rentalFaresViewModel.selectRentalPackage(
                            packageList?.get(rentalFaresViewModel.selectedPackageIndex) as RTRentalPackage?
                        )
                    }
                }
                // Loading ends on every success path, as on every other kind-27 exit.
                rentalFaresViewModel.loadingState().value = false
                // pendingCall is cleared on every success path, so a later request is not treated
                // as still in flight.
                RentalPackageApi.pendingCall = null
            }
            else -> {
                val walletViewModel = target as WalletViewModel
                walletViewModel.loadingState.value = false
                val rTDefaultPaymentModeResponse = obj as RTDefaultPaymentModeResponse
                val user = rTDefaultPaymentModeResponse.userDetail
                // The user object from the response is serialized to JSON and stored under
                // "key_user_data" with apply, which writes asynchronously, before the payment mode
                // is published.
                val store = UserSession.prefs
                val userJson = com.google.gson.Gson().toJson(user)
                store.editor.putString("key_user_data", userJson).apply()
                val value8 = walletViewModel.loadingLazy as MutableLiveData<Any?>
                value8.value = rTDefaultPaymentModeResponse
            }
        }
    }

    /**
     * Uses the same kind-to-view-model mapping as onSuccess. Kind 21 ignores the error, and kinds
     * with no branch go to WalletViewModel.
     */
    override fun onError(str: String?) {
        when (kind) {
            0 -> {
                val subHelpTopicsViewModel = target as SubHelpTopicsViewModel
                // responseReceived is set before the error is shown, for both the error and
                // failure paths of kind 0.
                subHelpTopicsViewModel.responseReceived = true
                subHelpTopicsViewModel.handleError(str)
            }
            3 -> (target as TicketDetailsViewModel).handleError(str)
            8 -> (target as BookingDetailBaseViewModel).handleError(str)
            9 -> (target as VoiceNoteViewModel).handleError(str)
            12 -> (target as ShareRideDetailsViewModel).showErrorMessage(str)
            13 -> (target as FavouriteLocationViewModel).showErrorMessage(str)
            16 -> (target as AddPaytmViewModel).handleError(str)
            21 -> {
            }
            24 -> (target as GeneralNotificationViewModel).handleError(str)
            25 -> {
                val applyCouponViewModel = target as ApplyCouponViewModel
                applyCouponViewModel.handleError(str)
                // The validation flag is passed false after the message, so the coupon screen
                // stops validating even on error.
                applyCouponViewModel.validationLiveData.value = false
            }
            27 -> {
                val rentalFaresViewModel = target as RentalFaresViewModel
                // For kind 27, loading and pendingCall are cleared before the message is shown, as
                // on every other kind-27 exit.
                rentalFaresViewModel.loadingState().value = false
                RentalPackageApi.pendingCall = null
                rentalFaresViewModel.handleError(str)
            }
            else -> (target as WalletViewModel).handleError(str)
        }
    }

    /**
     * Returns true for "1" or for any casing of "true"; a missing key or any other text gives
     * false. For example, "TRUE" is true and "yes" is false.
     */
    fun getBoolean(str: String): Boolean {
        val rawValue = getRawValue(str)
        return "1" == rawValue || java.lang.Boolean.parseBoolean(rawValue)
    }

    /**
     * Keeps only "from" and keys beginning with "google.c.a." and removes every other key. For
     * example, {from, google.c.a.e, title} becomes {from, google.c.a.e}.
     */
    fun withoutSystemKeys(): Bundle {
        val bundle = Bundle(target as Bundle)
        // Iterates the key set of the original target while removing from the copy, so the
        // collection being iterated is never modified.
        for (str in (target as Bundle).keySet()) {
            if (!str.startsWith("google.c.a.") && str != "from") {
                bundle.remove(str)
            }
        }
        return bundle
    }

    /**
     * Maps each kind to its view model's handleFailure. Kind 21 does nothing, and kinds 0, 25 and
     * 27 also reset their extra flags as in onError.
     */
    override fun onComplete() {
        when (kind) {
            0 -> {
                val subHelpTopicsViewModel = target as SubHelpTopicsViewModel
                subHelpTopicsViewModel.responseReceived = true
                subHelpTopicsViewModel.handleFailure()
            }
            3 -> (target as TicketDetailsViewModel).handleFailure()
            8 -> (target as BookingDetailBaseViewModel).handleFailure()
            9 -> (target as VoiceNoteViewModel).handleFailure()
            12 -> (target as ShareRideDetailsViewModel).handleFailure()
            13 -> (target as FavouriteLocationViewModel).handleFailure()
            16 -> (target as AddPaytmViewModel).handleFailure()
            21 -> {
            }
            24 -> (target as GeneralNotificationViewModel).handleFailure()
            25 -> {
                val applyCouponViewModel = target as ApplyCouponViewModel
                applyCouponViewModel.handleFailure()
                applyCouponViewModel.validationLiveData.value = false
            }
            27 -> {
                val rentalFaresViewModel = target as RentalFaresViewModel
                rentalFaresViewModel.loadingState().value = false
                RentalPackageApi.pendingCall = null
                rentalFaresViewModel.handleFailure()
            }
            else -> (target as WalletViewModel).handleFailure()
        }
    }

    /**
     * Kinds 16 and 21 ignore error lists. Kind 27 only clears loading and the pending call and
     * shows nothing.
     */
    override fun onErrors(arrayList: ArrayList<*>) {
        when (kind) {
            0 -> {
                val subHelpTopicsViewModel = target as SubHelpTopicsViewModel
                subHelpTopicsViewModel.responseReceived = true
                subHelpTopicsViewModel.handleErrors(arrayList)
            }
            3 -> (target as TicketDetailsViewModel).handleErrors(arrayList)
            8 -> (target as BookingDetailBaseViewModel).handleErrors(arrayList)
            9 -> (target as VoiceNoteViewModel).handleErrors(arrayList)
            12 -> (target as ShareRideDetailsViewModel).showErrors(arrayList)
            13 -> (target as FavouriteLocationViewModel).showErrors(arrayList)
            16 -> {
            }
            21 -> {
            }
            24 -> (target as GeneralNotificationViewModel).handleErrors(arrayList)
            25 -> {
                val applyCouponViewModel = target as ApplyCouponViewModel
                applyCouponViewModel.handleErrors(arrayList)
                applyCouponViewModel.validationLiveData.value = false
            }
            27 -> {
                (target as RentalFaresViewModel).loadingState().value = false
                RentalPackageApi.pendingCall = null
            }
            else -> (target as WalletViewModel).handleErrors(arrayList)
        }
    }

    override fun onErrorResponse(response: Response<*>) {
        when (kind) {
            21 -> {
                // Kind 21 looks for the booking-not-found code. The error body is parsed into
                // RTCommonErrorResponse, and a missing body or an empty error list returns without
                // any change.
                val rTCommonErrorResponse = ErrorResponseParser.parseErrorBody(RTCommonErrorResponse::class.java, response) as RTCommonErrorResponse?
                val list = rTCommonErrorResponse?.commonError?.commonErrorList
                if (!isNonEmptyList(list)) return
                val it = list!!.iterator()
                while (it.hasNext()) {
                    // Codes are compared ignoring case, and the first match sets the booking state
                    // to notFoundState and stops; if no code matches, the state is left as it was.
                    if ("GET_USER_APP_RIDE_NOW_BOOKING_DETAIL-NOT_FOUND".equals(
                            (it.next() as RTErrorResponse).code,
                            ignoreCase = true
                        )
                    ) {
                        val bookingViewModel = target as RideNowViewModel
                        val value = bookingViewModel.bookingState.value as ObservableValue<Any?>
                        value.value = bookingViewModel.notFoundState()
                        return
                    }
                }
            }
            else -> {
                val rentalFaresViewModel = target as RentalFaresViewModel
                // The generic error list is read before the typed parse, and it is what gets shown
                // whenever no specific code is recognised.
                val errors = ErrorResponseParser.rentalPackagesErrors(response)
                val rTRentalPackageErrorResponse = ErrorResponseParser.parseErrorBody(RTRentalPackageErrorResponse::class.java, response) as RTRentalPackageErrorResponse?
                val list2 = rTRentalPackageErrorResponse?.alertError?.commonError
                // With no typed errors, the generic errors are shown and the call is closed. Every
                // exit from this branch clears both the loading state and pendingCall.
                if (!isNonEmptyList(list2)) {
                    rentalFaresViewModel.handleErrors(errors)
                    rentalFaresViewModel.loadingState().value = false
                    RentalPackageApi.pendingCall = null
                    return
                }
                val it2 = list2!!.iterator()
                while (it2.hasNext()) {
                    val next = it2.next() as RTErrorResponse
                    val code = next.code
                    // Codes are checked in list order and the first recognised code wins. An
                    // invalid-location code raises the invalidLocation flag instead of showing
                    // errors.
                    if ("GET_PACKAGES_V2-INVALID_LOCATION".equals(code, ignoreCase = true)) {
                        rentalFaresViewModel.favouritesLiveData.value = true
                        rentalFaresViewModel.loadingState().value = false
                        RentalPackageApi.pendingCall = null
                        return
                    }
                    // The cabs-unavailable code publishes that error's own message rather than the
                    // generic error list.
                    if ("GET_PACKAGES_V2-NEAREST_CABS_LOCATION-CEASE_USAGE".equals(code, ignoreCase = true)) {
                        val value3 = rentalFaresViewModel.errorLiveData as MutableLiveData<Any?>
                        value3.value = next.message
                        rentalFaresViewModel.loadingState().value = false
                        RentalPackageApi.pendingCall = null
                        return
                    }
                }
                // Reached only when the list has entries but none of them matched a known code.
                rentalFaresViewModel.handleErrors(errors)
                rentalFaresViewModel.loadingState().value = false
                RentalPackageApi.pendingCall = null
            }
        }
    }

    /**
     * A missing or empty value returns null. Malformed JSON is logged under the key without its
     * "gcm.n." prefix and also returns null, so callers use their defaults.
     */
    fun getJsonArray(str: String): JSONArray? {
        val rawValue = getRawValue(str)
        if (TextUtils.isEmpty(rawValue)) {
            return null
        }
        return try {
            JSONArray(rawValue!!)
        } catch (e: JSONException) {
            Log.w("NotificationParams", "Malformed JSON for key " + stripGcmPrefix(str) + ": " + rawValue + ", falling back to default")
            null
        }
    }

    /**
     * Reads "gcm.n.event_time" as a decimal long, so "42" gives 42. An empty value, or text such
     * as "4.2", gives null.
     */
    fun getEventTime(): Long? {
        val rawValue = getRawValue("gcm.n.event_time")
        if (TextUtils.isEmpty(rawValue)) {
            return null
        }
        try {
            return java.lang.Long.valueOf(rawValue!!.toLong())
        } catch (e2: NumberFormatException) {
            Log.w(
                "NotificationParams",
                "Couldn't parse value of " + stripGcmPrefix("gcm.n.event_time") + "(" + rawValue + ") into a long"
            )
            return null
        }
    }

    /**
     * Same pattern as getEventTime for any key: "12" gives 12, while "1.5" or an out-of-range
     * number gives null after a warning.
     */
    fun getInteger(str: String): Int? {
        val rawValue = getRawValue(str)
        if (TextUtils.isEmpty(rawValue)) {
            return null
        }
        try {
            return Integer.parseInt(rawValue)
        } catch (e2: NumberFormatException) {
            Log.w(
                "NotificationParams",
                "Couldn't parse value of " + stripGcmPrefix(str) + "(" + rawValue + ") into an int"
            )
            return null
        }
    }

    fun getLightSettings(): IntArray? {
        val jsonArray = getJsonArray("gcm.n.light_settings")
        if (jsonArray == null) return null
        // Requires exactly three entries, and any failure below returns null instead of a partial
        // array.
        val lightSettings = IntArray(3)
        try {
            if (jsonArray.length() != 3) throw JSONException("lightSettings don't have all three fields")
            // The first entry must be a colour string that Color.parseColor accepts; an
            // unparseable string throws IllegalArgumentException, which is caught below along with
            // the explicit rejection on the next line.
            val parseColor = Color.parseColor(jsonArray.optString(0))
            if (parseColor == -16777216) throw IllegalArgumentException("Transparent color is invalid")
            lightSettings[0] = parseColor
            // The second and third entries are read with optInt, so a non-numeric entry becomes 0
            // rather than failing. For example, ["#FF0000", 100, 200] gives the parsed colour, 100
            // and 200.
            lightSettings[1] = jsonArray.optInt(1)
            lightSettings[2] = jsonArray.optInt(2)
            return lightSettings
        } catch (e: JSONException) {
            Log.w("NotificationParams", "LightSettings is invalid: " + jsonArray + ". Skipping setting LightSettings")
            return null
        } catch (e2: IllegalArgumentException) {
            Log.w("NotificationParams", "LightSettings is invalid: " + jsonArray + ". " + e2.message + ". Skipping setting LightSettings")
            return null
        }
    }

    fun getLocalizationArgs(str: String): Array<out Any?>? {
        // Reads the "<key>_loc_args" array and turns every element into a string with optString.
        // For example, ["A", 3] becomes ["A", "3"]; a missing or malformed array gives null.
        val jsonArray = getJsonArray("${str}_loc_args") ?: return null
        val arrayLength = jsonArray.length()
        val strArr = arrayOfNulls<String>(arrayLength)
        for (index in 0 until arrayLength) {
            strArr[index] = jsonArray.optString(index)
        }
        return strArr
    }

    fun getLocalizationKey(str: String): String? {
        return getRawValue("${str}_loc_key")
    }

    /**
     * A literal value under str2 always wins. Otherwise the "<str2>_loc_key" entry names a string
     * resource in package str, which is formatted with the "<str2>_loc_args" entries when they are
     * present.
     */
    fun getLocalizedString(resources: Resources, str: String, str2: String): String? {
        val str3: String?
        val rawValue = getRawValue(str2)
        if (!TextUtils.isEmpty(rawValue)) {
            return rawValue
        }
        // With neither a literal value nor a localization key, the method returns null.
        val localizationKey = getLocalizationKey(str2)
        if (TextUtils.isEmpty(localizationKey)) {
            return null
        }
        val identifier = resources.getIdentifier(localizationKey, "string", str)
        // getIdentifier returns 0 when no string resource of that name exists in the package, and
        // that case falls back to null.
        if (identifier == 0) {
            Log.w("NotificationParams", stripGcmPrefix("${str2}_loc_key") + " resource not found: " + str2 + " Default value will be used.")
            return null
        }
        val localizationArgs = getLocalizationArgs(str2)
        if (localizationArgs == null) {
            str3 = resources.getString(identifier)
        } else {
            // For example, key "greet" with args ["x"] gives getString(id, "x"); a format string
            // that needs more arguments than were supplied throws MissingFormatArgumentException
            // and yields null.
            try {
                str3 = resources.getString(identifier, *localizationArgs)
            } catch (e2: MissingFormatArgumentException) {
                Log.w(
                    "NotificationParams",
                    "Missing format argument for " + stripGcmPrefix(str2) + ": " + Arrays.toString(
                        localizationArgs
                    ) + " Default value will be used.", e2
                )
                return null
            }
        }
        return str3
    }

    // Falls back to the "gcm.notification." form of a "gcm.n." key when only that form is present.
    fun getRawValue(str: String): String? {
        // target must be the Bundle from the Bundle constructor.
        val bundle: BaseBundle = target as Bundle
        var originalKey = str
        // The fallback is tried only when the exact key is missing and starts with "gcm.n.". For
        // example, if only "gcm.notification.title" exists, a lookup of "gcm.n.title" reads it;
        // keys without that prefix are read as they are.
        if (!bundle.containsKey(originalKey) && originalKey.startsWith("gcm.n.")) {
            val alternateKey = if (!originalKey.startsWith("gcm.n.")) {
                originalKey
            } else {
                originalKey.replace("gcm.n.", "gcm.notification.")
            }
            if (bundle.containsKey(alternateKey)) {
                originalKey = alternateKey
            }
        }
        // A key that is absent under both spellings gives null.
        return bundle.getString(originalKey)
    }

    /**
     * Needs at least two entries. For example, [0, 200, 100] gives a three-element LongArray,
     * while [500] or a missing value gives null.
     */
    fun getVibrateTimings(): LongArray? {
        val jsonArray = getJsonArray("gcm.n.vibrate_timings") ?: return null
        try {
            if (jsonArray.length() <= 1) throw JSONException("vibrateTimings have invalid length")
            val arrayLength = jsonArray.length()
            val jArr = LongArray(arrayLength)
            for (i in 0 until arrayLength) {
                jArr[i] = jsonArray.optLong(i)
            }
            return jArr
        } catch (e: JSONException) {
            Log.w("NotificationParams", "User defined vibrateTimings is invalid: " + jsonArray + ". Skipping setting vibrateTimings.")
            return null
        } catch (e2: NumberFormatException) {
            Log.w("NotificationParams", "User defined vibrateTimings is invalid: " + jsonArray + ". Skipping setting vibrateTimings.")
            return null
        }
    }

    companion object {

        /**
         * Static counterpart of getBoolean for the "gcm.n.e" flag, used on a bare Bundle: true
         * only when the short key or its "gcm.notification.e" form holds exactly "1".
         */
        @JvmStatic
        fun hasEventFlag(bundle: Bundle): Boolean {
            var flag: Boolean = true
            if ("1" != bundle.getString("gcm.n.e")) {
                flag = "1" == bundle.getString("gcm.n.e".replace("gcm.n.", "gcm.notification."))
            }
            return flag
        }

        @JvmStatic
        fun stripGcmPrefix(str: String): String {
            var str2: String
            if (str.startsWith("gcm.n.")) {
                // 6 is the length of "gcm.n.", so "gcm.n.title" becomes "title"; other keys,
                // including "gcm.notification.title", come back unchanged.
                val substring = str.substring(6)
                str2 = substring
            } else {
                str2 = str
            }
            return str2
        }
    }

    override fun onErrorMessage(paramString: String?) {
        val walletViewModel = target as WalletPaymentViewModel
        walletViewModel.handleError(paramString)
    }

    override fun onTransactionResponse(paramBundle: Bundle?) {
        val walletViewModel = target as WalletPaymentViewModel
        // paramBundle must not be null, because the !! throws NullPointerException. Only a
        // "STATUS" of exactly "TXN_SUCCESS" sets loading and completes the payment.
        if (paramBundle!!.getString("STATUS") == "TXN_SUCCESS") {
            walletViewModel.loadingState.value = true
            val value2 = walletViewModel.refreshEvent as ObservableValue<Any?>
            value2.value = true
        } else {
            // Any other status, including a missing one, shows the generic error string.
            walletViewModel.lazyEvent.value = R.string.generic_error_message
        }
    }

    override fun onAuthFailure(paramString: String?) {
        val walletViewModel = target as WalletPaymentViewModel
        walletViewModel.handleError(paramString)
    }

    override fun onUiError(paramString: String?) {
        val walletViewModel = target as WalletPaymentViewModel
        walletViewModel.handleError(paramString)
    }

    override fun onLoadError(paramString: String?) {
        val walletViewModel = target as WalletPaymentViewModel
        walletViewModel.handleError(paramString)
    }

    /**
     * Cancellation goes to the view model's handleFailure rather than to an error message.
     */
    override fun onCancelled() {
        val walletViewModel = target as WalletPaymentViewModel
        walletViewModel.handleFailure()
    }

    /**
     * Unlike the message callbacks, which show the text they receive, this failure carries no text
     * and shows the generic error string.
     */
    override fun onGenericFailure() {
        val walletViewModel = target as WalletPaymentViewModel
        walletViewModel.lazyEvent.value = R.string.generic_error_message
    }
}

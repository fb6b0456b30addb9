/*
 * Routes the outcome of network requests to a screen's view model or fragment, held in target, and
 * picks the branch by the integer kind fixed at construction. onSuccess casts the result to the
 * response type for that kind, clears the target's loading flag in most branches and publishes the
 * data into its observable state. onError, onComplete and onErrors forward failures or completion
 * to the same target, while onErrorResponse parses raw error bodies for the nearby-cabs branch
 * (24) and the rental-fares fallback. Those two branches share global state in
 * RemoteRequests.cacheHolder, RemoteRequests.urlCall and RentalPackageApi.pendingCall, and they
 * null out the request references when they handle an outcome. The same object also handles
 * ticket-attachment clicks and coupon text input.
 */
package app.callbacks

import android.content.Context
import android.util.Log

import com.prinorel.sytenor.help_support.ticket_details.show_ticket_document.RTShowTicketDocumentActivity
import com.prinorel.sytenor.repository.network.error.RTErrorResponse
import com.prinorel.sytenor.repository.network.error.RTFaresError
import com.prinorel.sytenor.repository.network.error.RTNearByLocalCabsError
import com.prinorel.sytenor.repository.network.error.RTNearByLocalCabsErrorResponse
import com.prinorel.sytenor.repository.network.error.RTRentalFaresErrorResponse
import com.prinorel.sytenor.repository.network.requests.RTAttachmentDetails
import com.prinorel.sytenor.repository.network.responses.RTAddNotesResponse
import com.prinorel.sytenor.repository.network.responses.RTCallRequestReasonsResponse
import com.prinorel.sytenor.repository.network.responses.RTCommonMessageResponse
import com.prinorel.sytenor.repository.network.responses.RTHelpTopicsResponse
import com.prinorel.sytenor.repository.network.responses.RTLocalBookingCabsDetail
import com.prinorel.sytenor.repository.network.responses.RTNearbyLocalCabsResponse
import com.prinorel.sytenor.repository.network.responses.RTPaymentDetailsResponse
import com.prinorel.sytenor.repository.network.responses.RTPaytmChecksumResponse
import com.prinorel.sytenor.repository.network.responses.RTPaytmConfigurationResponse
import com.prinorel.sytenor.repository.network.responses.RTPaytmDetail
import com.prinorel.sytenor.repository.network.responses.RTProfileUpdateResponse
import com.prinorel.sytenor.repository.network.responses.RTCalvelorDetail
import com.prinorel.sytenor.repository.network.responses.RTRentalFare
import com.prinorel.sytenor.repository.network.responses.RTRentalFareResponse
import com.prinorel.sytenor.repository.network.responses.RTUpdateSOSPhoneResponse
import com.prinorel.sytenor.repository.network.responses.RTUserResponse

import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.HashMap

import kotlin.Pair

import app.booking3.ObservableValue
import app.booking3.PreferenceStore
import app.booking3.UserSession

import org.json.JSONObject

import retrofit2.Response

import unnamed.RTCallRequestResponse


import app.analytics.AppUtils.buildApiErrorMessage as buildErrorMessage
import app.analytics.isNonEmptyList
import app.analytics.parseAmount
import app.analytics.switchActivity as startActivityFromFragment
import app.analytics.trackFragmentClick

import app.booking.confirm.LocalBookingViewModel
import app.booking.callbacks.BaseBookingViewModel
import app.booking.callbacks.BookingState as BookingCache
import app.booking.callbacks.RouteFareCoordinateMessage
import app.contactsupport.ContactSupportViewModel
import app.sytenor.droplocation.RTInvalidPickupRegionError as InvalidPickupRegionError
import app.network.errors.ErrorResponseParser
import app.payment.AddPaytmViewModel
import app.payment.CalvelorPaymentViewModel
import app.callback.RentalFaresViewModel as RentalPackageViewModel
import app.ticketdetails.TicketDetailsFragment
import api.ClickListener as ErrorHandler
import app.wallet.WalletViewModel
import app.core.AppContainer
import api.RemoteRequests
import api.RentalPackageApi
import app.network.ResponseCallback as ResponseListener
import bundles.BundleBuilder
import app.booking.ui2.SosAlertViewModel as CallRequestViewModel
import app.coupon.ApplyCouponViewModel
import com.google.firebase.crashlytics.FirebaseCrashlytics
import createaccount.CreateAccountViewModel
import app.booking.ui.SubHelpTopicsViewModel
import booking.voicenotes.NoteViewModel as NotesViewModel
import com.paytm.pgsdk.PaytmOrder as PaytmOrderModel
import app.rating.RatingViewModel
import app.text.StringUtils
import util.text.TextHelpers
import app.coupon.ApplyCouponFragment as ApplyVoucherFragment

/**
 * One instance serves both the network callback methods and the click/input methods, so a call
 * site uses whichever set it needs. A kind whose target has a different type fails with a
 * ClassCastException at the first cast.
 */
class ResponseCallback : ResponseListener, ErrorHandler {

    /**
     * Fixed per instance and read by every when below. The response methods handle 1, 2, 5, 9, 11,
     * 13, 16, 17, 18, 21, 22 and 24, and every other value falls to the rental-fares else branch.
     * onInputChanged only tests 15.
     */
    @JvmField
    val kind: Int

    /**
     * The object that each branch casts and updates. Kind 2 never reads it, and the ticket methods
     * always cast it to TicketDetailsFragment, whatever the kind.
     */
    @JvmField
    var target: Any? = null

    /**
     * Leaves target null, so this constructor only fits kinds whose branches never cast target,
     * such as 2. Any other kind would throw on its first cast.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    /**
     * The parameter order is the reverse of the other constructor: target comes first, then kind.
     */
    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    /**
     * result must be the response class that matches kind, or the cast throws before any state
     * changes. Most branches set loadingState to false before they publish, so observers see
     * loading end first.
     */
    override fun onSuccess(result: Any?) {
        when (kind) {
            1 -> {
                val response = result as RTHelpTopicsResponse
                // Delegates to a helper on the view model's class and passes the target in as an
                // argument, with no loading flag change here.
                SubHelpTopicsViewModel.onTopicsLoaded(target as SubHelpTopicsViewModel, response)
            }
            // The device token (target) reached the backend: it is not sent again
            2 -> UserSession.prefs.editor.putBoolean("is_device_token_updated", true).apply()
            // Both onboarding flags are written before the user is checked. They are therefore set
            // even when the profile response carries no user.
            5 -> {
                val preferences: PreferenceStore = UserSession.prefs
                preferences.editor.putBoolean("need_to_show_guided_tour", true).apply()
                preferences.editor.putBoolean("need_to_show_drag_indicator", true).apply()

                // When user is null the create-account view model is not notified at all by this
                // method.
                val user: RTUserResponse? = (result as RTProfileUpdateResponse).user

                if (user != null) {
                    (target as CreateAccountViewModel).onUserUpdated(user)
                }
            }
            9 -> {
                val viewModel = target as CallRequestViewModel
                viewModel.loadingState.value = false
                (viewModel.callReasonsLiveDataLazy.value as ObservableValue<Any?>).value = (result as RTCallRequestReasonsResponse)
            }
            11 -> {
                val viewModel = target as NotesViewModel
                viewModel.loadingState.value = false

                // Only the notes field of the response is published. The rest of the response is
                // dropped.
                val response = result as RTAddNotesResponse

                (viewModel.messageState.value as ObservableValue<Any?>).value = (response.notes)
            }
            13 -> {
                val contactSupportViewModel = target as ContactSupportViewModel

                // The whole call-request response is published after loading ends.
                contactSupportViewModel.loadingState.value = false

                (contactSupportViewModel.callRequestLiveDataLazy.value as ObservableValue<Any?>).value = (
                    result as RTCallRequestResponse
                )
            }
            16 -> {
                val viewModel = target as RatingViewModel
                // The rating submit result is published as the common message response.
                viewModel.loadingState.value = false
                (viewModel.submitFlow.value as ObservableValue<Any?>).value = (result as RTCommonMessageResponse)
            }
            17 -> {
                val viewModel = target as AddPaytmViewModel
                // The configuration response itself is written into dismissEvent, which is cast
                // directly rather than read through a lazy .value like the other branches.
                viewModel.loadingState.value = false
                (viewModel.dismissEvent as ObservableValue<Any?>).value = (result as RTPaytmConfigurationResponse)
            }
            // Builds the parameter map for an add-money order from the checksum response, the
            // session user, the view model's amount and the wallet's access token. It then
            // publishes a PaytmOrder made from that map. Any exception while building the map is
            // caught below.
            18 -> {
                val viewModel = target as CalvelorPaymentViewModel

                viewModel.loadingState.value = false

                val paytmChecksumResponse = result as RTPaytmChecksumResponse

                val tag: String? = viewModel.javaClass.simpleName
                try {
                    val paramMap = HashMap<String, Any?>()

                    paramMap["MID"] = "YOUR_PAYTM_MERCHANT_ID"
                    // orderId and checkSumHash are force-unwrapped. A null value throws
                    // NullPointerException, which the catch below turns into a toast and a crash
                    // report, and no order is published.
                    paramMap["ORDER_ID"] = paytmChecksumResponse.orderId!!
                    paramMap["CHECKSUMHASH"] = paytmChecksumResponse.checkSumHash!!

                    val user: RTUserResponse? = UserSession.getUser()
                    // CUST_ID is left out of the map entirely when there is no session user.
                    if (user != null) {
                        paramMap["CUST_ID"] = user.id.toString()
                    }

                    paramMap["CHANNEL_ID"] = "WAP"

                    val amount: String? = viewModel.amount
                    // parseAmount runs only on a non-null amount. With no amount, amountText is
                    // null and toString() gives the four-character text "null" for TXN_AMOUNT.
                    val amountText = if (amount != null) parseAmount(amount) else null
                    paramMap["TXN_AMOUNT"] = amountText.toString()
                    paramMap["WEBSITE"] = "YOUR_PAYTM_WEBSITE"
                    paramMap["INDUSTRY_TYPE_ID"] = "Retail120"
                    paramMap["REQUEST_TYPE"] = "ADD_MONEY"

                    val paytmDetail: RTPaytmDetail? = viewModel.paytmDetail
                    // A null paytmDetail or access token throws here, inside the try, so the order
                    // is not published.
                    paramMap["SSO_TOKEN"] = paytmDetail?.accessToken!!
                    paramMap["CALLBACK_URL"] = "https://paytm.payments.example/user/verifyChecksum"

                    // The token and checksum are left out of the log
                    val mapString = (paramMap - "SSO_TOKEN" - "CHECKSUMHASH").toString()
                    // Logged at debug level under the view model's class name, the same tag the
                    // error path uses.
                    Log.d(tag, mapString)

                    (viewModel.paytmOrderModelLiveDataLazy.value as ObservableValue<Any?>).value = (PaytmOrderModel(paramMap))
                } catch (ex: Exception) {
                    // Posts a fixed string resource id to the toast event. Loading was already
                    // cleared above, so the screen does not stay in a loading state.
                    viewModel.toastEvent.value = 2131951969

                    val msg = TextHelpers.concatNamed("paytmOrderForLoadMoney: Caught Exception: ", ex.message, "message")
                    // Recording is skipped when the app container has no crash reporter, but the
                    // error log line still runs.
                    val crashHandler: FirebaseCrashlytics? = AppContainer.getInstance().crashlytics
                    if (crashHandler != null) {
                        crashHandler.recordException(ex)
                    }
                    Log.e(tag, msg)
                }
            }
            21 -> {
                val baseBookingViewModel = target as BaseBookingViewModel

                baseBookingViewModel.loadingState.value = false

                (baseBookingViewModel.changeSosNumberSuccessLiveDataLazy.value as ObservableValue<Any?>).value = (
                    (result as RTUpdateSOSPhoneResponse).sosPhone
                )
            }
            22 -> {
                val baseWalletViewModel = target as WalletViewModel

                baseWalletViewModel.loadingState.value = false

                val paymentDetailsResponse = result as RTPaymentDetailsResponse
                val walletType: String? = baseWalletViewModel.walletType

                // The wallet type is compared exactly and case-sensitively. Any other type leaves
                // the detail and balance fields unchanged, yet state is still set to true below.
                if ("paytm" == walletType) {
                    val paytmDetail: RTPaytmDetail? = paymentDetailsResponse.paytmDetail
                    baseWalletViewModel.paytmDetail = paytmDetail
                    // balance is null when the response has no detail for this wallet.
                    baseWalletViewModel.balance = paytmDetail?.balanceAmount
                } else if ("calvelor" == walletType) {
                    val calvelorDetail: RTCalvelorDetail? = paymentDetailsResponse.calvelorDetail
                    baseWalletViewModel.calvelorDetail = calvelorDetail
                    baseWalletViewModel.balance = calvelorDetail?.balanceAmount
                }

                (baseWalletViewModel.state as ObservableValue<Any?>).value = (true)
            }
            24 -> {
                val localBookingViewModel = target as LocalBookingViewModel

                // The whole branch runs only for non-package bookings. Otherwise the response is
                // ignored, and urlCall and the loaders are left as they were.
                if (localBookingViewModel.isNonPackageBooking) {
                    val nearbyLocalCabsResponse = result as RTNearbyLocalCabsResponse
                    // Copies into a fresh list so that a null cabsDetail becomes an empty list and
                    // the response's own list is not changed.
                    val cabsDetails = ArrayList<RTLocalBookingCabsDetail>()

                    val cabsDetail: List<RTLocalBookingCabsDetail>? = nearbyLocalCabsResponse.cabsDetail
                    if (cabsDetail != null)
                        cabsDetails.addAll(cabsDetail)

                    if (!cabsDetails.isEmpty()) {
                        val preferredCabType: String? =
                            localBookingViewModel.repository.prefs.getString("selected_cab_type", null)

                        var selected: RTLocalBookingCabsDetail? = null

                        val cabTypeToBeHighlighted: Int? =
                            nearbyLocalCabsResponse.cabTypeToBeHighlighted

                        // With no saved preference, the choice is the first entry whose cabTypeId
                        // equals the server's highlighted id. With a preference, it is the first
                        // entry whose non-blank cabType matches it ignoring case, so a saved
                        // "sedan" picks "Sedan". selected stays null when nothing matches.
                        if (preferredCabType == null || StringUtils.isBlank(preferredCabType)) {
                            for (cabsDetail2 in cabsDetails) {
                                if (cabsDetail2.cabTypeId == cabTypeToBeHighlighted) {
                                    selected = cabsDetail2
                                    break
                                }
                            }
                        } else {
                            for (cabsDetail2 in cabsDetails) {
                                val description = cabsDetail2.cabType
                                if (description == null || StringUtils.isBlank(description)) {
                                    continue
                                }

                                if (description.equals(preferredCabType, true)) {
                                    selected = cabsDetail2
                                    break
                                }
                            }
                        }

                        // In stop mode, an empty or missing cab list on the choice falls back to
                        // the highlighted type, but only when that type differs from the current
                        // localBookingCabs. The fallback can set selected to null if no entry
                        // carries the highlighted id.
                        if (localBookingViewModel.isStopFlag) {
                            val cabs = selected?.cabs
                            if (cabs == null || cabs.isEmpty()) {
                                if (cabTypeToBeHighlighted != localBookingViewModel.localBookingCabs?.cabTypeId) {
                                    selected = cabsDetails.firstOrNull { it.cabTypeId == cabTypeToBeHighlighted }
                                }
                            }
                        }

                        // Cleared after one use, so the stop-mode fallback applies to one response
                        // only.
                        localBookingViewModel.isStopFlag = false

                        var rentalSelectedCategory: String? = selected?.cabType

                        // indexOf(null) gives -1 when nothing was chosen. The blank-name check
                        // below then corrects it to 0.
                        localBookingViewModel.selectedCabIndex = cabsDetails.indexOf(selected)

                        // The cached id list is cleared and then rebuilt in list order, one entry
                        // per cab type, including null ids.
                        RemoteRequests.cacheHolder.cabTypeIds = null

                        val cabTypeIds = ArrayList<Any?>()
                        for (cabsDetail2 in cabsDetails) {
                            cabTypeIds.addAll(listOf(cabsDetail2.cabTypeId))
                        }
                        RemoteRequests.cacheHolder.cabTypeIds = cabTypeIds

                        // The list is non-empty here, so index 0 exists. Example: no preference
                        // and no entry with the highlighted id gives selected null, a null
                        // category, index 0 and the first entry's name.
                        if (rentalSelectedCategory == null || StringUtils.isBlank(rentalSelectedCategory)) {
                            selected = cabsDetails[0]
                            localBookingViewModel.selectedCabIndex = 0
                            rentalSelectedCategory = selected.cabType
                        }

                        // The category is saved and set before findSelectedCab runs. That method's
                        // result replaces the local choice, so the final selection can differ from
                        // the one worked out above.
                        localBookingViewModel.saveSelectedCabType(rentalSelectedCategory)

                        localBookingViewModel.selectedCabType = rentalSelectedCategory

                        selected = localBookingViewModel.findSelectedCab(cabsDetails)

                        if (selected != null) {
                            localBookingViewModel.localBookingCabs = selected
                            localBookingViewModel.localCabCityId = selected.cityId
                            // The flag is set on the item inside cabsDetails, so the list
                            // published below carries the selection mark.
                            selected.isSelected = true
                            localBookingViewModel.applyCabDetail(selected)

                            if (selected.cabs != null) {
                                val cabsLiveData = localBookingViewModel.selectedCabLiveData()
                                val cabs = selected.cabs
                                // The inner cab list is published only when present. A type
                                // without cabs leaves the previous selected-cab value in place.
                                cabsLiveData.value = cabs!!
                            }
                        }

                        // Published last so observers receive the list after the selection state
                        // is set. The loader is not turned off on this path.
                        localBookingViewModel.cabListLiveData().value = cabsDetails
                    } else {
                        // An empty result still publishes the empty list and turns the loader off,
                        // so the screen can show its empty state.
                        localBookingViewModel.cabListLiveData().value = cabsDetails
                        localBookingViewModel.getCabsLoaderLiveData().value = false
                    }

                    // Cleared for both empty and non-empty results, but only for non-package
                    // bookings.
                    RemoteRequests.urlCall = null
                }
            }
            else -> {
                // Any kind not listed above lands here and is treated as a rental-fares response.
                // Both the result and target casts throw for other types.
                val response = result as RTRentalFareResponse

                val viewModel = target as RentalPackageViewModel

                var fares: List<RTRentalFare>? = response.rentalFares

                if (fares != null) {
                    if (isNonEmptyList(fares)) {
                        // Reselects the fare whose id matches the cached selection. If none
                        // matches, the first fare with cabs is chosen, and otherwise index 0.
                        // Example: ids [7, 9, 12] with cached id 9 give index 1. With cached id 5,
                        // if fare 7 has no cabs and fare 9 does, the index is also 1.
                        val index = fares.indexOfFirst { it.id == RemoteRequests.cacheHolder.selectedRentalFareId }

                        viewModel.selectedFareIndex = index

                        if (0 > index) {
                            val rentalFare = fares.firstOrNull { isNonEmptyList(it.cabs) }
                            if (rentalFare != null)
                                viewModel.selectedFareIndex = fares.indexOf(rentalFare)
                            else viewModel.selectedFareIndex = 0
                        }

                        var fare: RTRentalFare = fares[viewModel.selectedFareIndex]

                        // In stop mode, a chosen fare without cabs moves to the first fare that
                        // has cabs. Unlike the cab branch, isStopFlag is not cleared here.
                        if (viewModel.isStopFlag) {
                            val cabs = fare.cabs

                            if (cabs == null || cabs.isEmpty()) {
                                val rTRentalFare = fares.firstOrNull { isNonEmptyList(it.cabs) }
                                if (rTRentalFare != null) {
                                    viewModel.selectedFareIndex = fares.indexOf(rTRentalFare)
                                    fare = rTRentalFare
                                }
                            }
                        }

                        // flowId comes from the nested cab type of the chosen fare.
                        viewModel.flowId = fare.cabType.cabType

                        fare.isSelected = true

                        viewModel.selectRentalFare(fare)
                    }
                } else {
                    fares = null
                }

                val fare: RTRentalFare?
                if (fares != null && fares.isNotEmpty()) {
                    // Reads the fare at the index chosen above. With no fares, rentalFare and the
                    // cached id both become null.
                    fare = fares[viewModel.selectedFareIndex]
                } else {
                    fare = null
                }

                viewModel.rentalFare = fare

                val localBookingCabId: Int? = fare?.id

                val cache: BookingCache = RemoteRequests.cacheHolder
                // Caching the id lets the next response reselect the same fare by id.
                cache.selectedRentalFareId = localBookingCabId
                // The coupon flag is reset on every response. The loop below sets it back to true
                // if any fare reports a coupon applied.
                cache.hasCouponApplied = false

                if (isNonEmptyList(fares)) {
                    val cabTypeIds = ArrayList<Any?>()
                    // cabTypeIds is rebuilt in fare order with one id per fare.
                    for (rentalFare in fares!!) {
                        if (rentalFare.couponApplied) {
                            RemoteRequests.cacheHolder.hasCouponApplied = true
                        }
                        cabTypeIds.addAll(listOf(rentalFare.cabTypeId))
                    }
                    RemoteRequests.cacheHolder.cabTypeIds = cabTypeIds

                    // updateFares runs before the list is published, so observers see fares
                    // already updated.
                    viewModel.updateFares()

                    viewModel.rentalLiveData.value = fares

                    // The response is cached only when it has fares. An empty response leaves the
                    // previously cached response in place.
                    RemoteRequests.cacheHolder.rentalFareResponse = response
                }

                // Loading is cleared and stateFlag is set to true whether or not any fares came
                // back.
                viewModel.loadingState.value = false

                viewModel.resetLoadingState()

                (viewModel.stateFlag.value as ObservableValue<Any?>).value = (true)

                // Clears the pending rental request so that a new one can be tracked.
                RentalPackageApi.pendingCall = null
            }
        }
    }

    /**
     * Passes a plain failure message to the target. Kind 2 ignores it, and kind 1 also marks the
     * topic list as having no results.
     */
    override fun onError(message: String?) {
        when (kind) {
            1 -> {
                val subHelpTopicsViewModel = target as SubHelpTopicsViewModel
                subHelpTopicsViewModel.getNoResultsLiveData().value = true
                subHelpTopicsViewModel.postMessage(message)
            }
            2 -> Unit
            5 -> (target as CreateAccountViewModel).postMessage(message)
            9 -> (target as CallRequestViewModel).postMessage(message)
            11 -> (target as NotesViewModel).postMessage(message)
            13 -> (target as ContactSupportViewModel).postMessage(message)
            16 -> (target as RatingViewModel).postMessage(message)
            17 -> (target as AddPaytmViewModel).postMessage(message)
            18 -> (target as CalvelorPaymentViewModel).postMessage(message)
            21 -> (target as BaseBookingViewModel).postMessage(message)
            22 -> (target as WalletViewModel).postMessage(message)
            // The cab branch shows no message. It clears urlCall, stops the loader and raises the
            // error-refresh flag so the screen can offer a retry.
            24 -> {
                RemoteRequests.urlCall = null

                val localBookingViewModel = target as LocalBookingViewModel

                localBookingViewModel.getCabsLoaderLiveData().value = false
                localBookingViewModel.getLocalCabErrorRefresh().value = true
            }
            else -> {
                // Only resetLoadingState is called here, not loadingState, before the message is
                // posted and the pending call cleared.
                val viewModel = target as RentalPackageViewModel
                viewModel.resetLoadingState()
                viewModel.postMessage(message)
                RentalPackageApi.pendingCall = null
            }
        }
    }

    /**
     * Handles error HTTP responses. Only kind 2, kind 24 and the rental fallback exist here, so
     * every other kind is cast to the rental view model.
     */
    override fun onErrorResponse(response: Response<*>) {
        when (kind) {
            2 -> Unit
            24 -> {
                RemoteRequests.urlCall = null

                val localBookingViewModel = target as LocalBookingViewModel

                // When parsing yields null, or the body has no cab error object, errors is null
                // and the code goes straight to the loader reset below.
                val errorResponse: RTNearByLocalCabsErrorResponse? =
                    ErrorResponseParser.parseErrorBody(
                        RTNearByLocalCabsErrorResponse::class.java, response)

                val error: RTNearByLocalCabsError? = errorResponse?.nearByLocalCabsError

                val errors: List<RTErrorResponse>? =
                    if (errorResponse != null && error != null) error.commonErrorList else null

                // Walks the errors in order and stops at the first recognised code. An invalid
                // location sets the favourites flag, a cease-usage code sends its message to
                // errorLiveData, and either pickup-region code sends the message with its
                // serviceable regions. Messages from unrecognised codes are joined with spaces.
                if (isNonEmptyList(errors)) {
                    // Clears the last cabs error before the new errors are handled.
                    localBookingViewModel.lastCabsError = null

                    val builder = StringBuilder()
                    // Set only when every error was a plain message and at least one was collected
                    var showMessage = false
                    var appended = false
                    val iterator = errors!!.iterator()
                    while (true) {
                        if (!iterator.hasNext()) {
                            // Reached only when the loop runs past every error. A break on a
                            // recognised code leaves showMessage false and drops any text
                            // collected before it. Example: ["No cabs", then cease-usage] sends
                            // only the cease-usage message.
                            showMessage = appended
                            break
                        }
                        val errorItem = iterator.next()
                        val code = errorItem.code
                        if ("NEARBY_LOCAL_CAB_TYPES-NEAREST_CABS_LOCATION-INVALID_LOCATION" == code) {
                            localBookingViewModel.favouritesLiveData.value = true
                            break
                        }
                        if ("NEARBY_LOCAL_CAB_TYPES-NEAREST_CABS_LOCATION-CEASE_USAGE" == code) {
                            localBookingViewModel.errorLiveData.value = (errorItem.message)
                            break
                        }
                        if ("NEARBY_LOCAL_CAB_TYPES-NEAREST_CABS_LOCATION-PICK_UP_NOT_AVAILABLE_IN_SELECTED_REGION" == code
                            || "NEARBY_LOCAL_CAB_TYPES-NEAREST_CABS_LOCATION-INVALID_PICK_UP_REGION" == code
                        ) {
                            localBookingViewModel.errorFlow
                                .value = InvalidPickupRegionError(errorItem.message, errorItem.serviceableRegions)
                            break
                        }
                        builder.append(errorItem.message)
                        builder.append(" ")
                        appended = true
                    }

                    // trim removes the trailing space added after the last message.
                    val responseMessageList = builder.toString().trim().toString()

                    // isCouponApplied works as a one-shot guard here. Once it is set true, later
                    // error responses do not publish their joined message until the flag is
                    // cleared.
                    if (!localBookingViewModel.isCouponApplied &&
                        !StringUtils.isBlank(responseMessageList) && showMessage
                    ) {
                        localBookingViewModel.isCouponApplied = true
                        (localBookingViewModel.fareLiveData as androidx.lifecycle.MutableLiveData<Any?>).value = (
                            responseMessageList
                        )
                    }
                }

                // Runs for every kind-24 error response, parsed or not, so the loader and loading
                // state always end and the retry flag is raised.
                val cabsLoader = localBookingViewModel.getCabsLoaderLiveData()
                cabsLoader.value = false
                localBookingViewModel.loadingState.value = false
                localBookingViewModel.getLocalCabErrorRefresh().value = true
            }
            else -> {
                val viewModel = target as RentalPackageViewModel
                // errorCodes feeds both the coordinate message built below and the general error
                // posting at the end.
                val errorCodes: ArrayList<Any> = ErrorResponseParser.rentalFaresErrors(response)

                val errorResponse: RTRentalFaresErrorResponse? =
                    ErrorResponseParser.parseErrorBody(RTRentalFaresErrorResponse::class.java, response)

                val error: RTFaresError? = errorResponse?.faresError

                val latCodes: List<RTErrorResponse>? =
                    if (errorResponse != null && error != null) error.dropoffLatitude else null

                // Reads the same faresError again, so error2 holds the same value as error.
                val error2: RTFaresError? = errorResponse?.faresError

                val lonCodes: List<RTErrorResponse>? =
                    if (errorResponse != null && error2 != null) error2.dropoffLongitude else null

                // The message is built from all error codes before the coordinate codes are
                // checked, so a coordinate warning carries the full error text.
                val message = buildErrorMessage(viewModel.application, errorCodes)

                // Longitude codes are checked only when the latitude list is empty. A latitude or
                // longitude "DIFFERENT" code, matched ignoring case, sends the coordinate message,
                // resets loading, clears the pending call and returns, so postApiErrors is
                // skipped.
                if (isNonEmptyList(latCodes)) {
                    for (codeError in latCodes!!) {
                        if ("GET_FARES_V4-DROPOFF_LATITUDE-DIFFERENT".equals(codeError.code, true)) {
                            viewModel.validateLiveData.value = RouteFareCoordinateMessage(message)
                            viewModel.loadingState.value = false
                            viewModel.resetLoadingState()
                            RentalPackageApi.pendingCall = null
                            return
                        }
                    }
                } else if (isNonEmptyList(lonCodes)) {
                    for (codeError in lonCodes!!) {
                        if ("GET_FARES_V4-DROPOFF_LONGITUDE-DIFFERENT".equals(
                                codeError.code, true)
                        ) {
                            viewModel.validateLiveData.value = RouteFareCoordinateMessage(message)
                            viewModel.loadingState.value = false
                            viewModel.resetLoadingState()
                            RentalPackageApi.pendingCall = null
                            return
                        }
                    }
                }

                // Errors are not shown during a refresh, but loading is reset and the pending call
                // cleared either way.
                if (!viewModel.isRefreshing) {
                    viewModel.postApiErrors(errorCodes)
                }

                viewModel.loadingState.value = false
                viewModel.resetLoadingState()
                RentalPackageApi.pendingCall = null
            }
        }
    }

    /**
     * Only records the attachment-deleted analytics event for the ticket details screen.
     */
    fun onDeleted(position: Int) {
        (target as TicketDetailsFragment).trackFragmentClick("TicketDetailsScreen", "TicketAttachmentsDeleted")
    }

    /**
     * attachmentDetails is force-unwrapped, so a null argument throws before the document screen
     * opens.
     */
    fun openTicketDocument(attachmentDetails: RTAttachmentDetails?) {
        val ticketDetailsFragment = target as TicketDetailsFragment

        ticketDetailsFragment.trackFragmentClick("TicketDetailsScreen", "TicketAttachmentsSelected")

        // The file URL is passed under the document-path bundle key that the document activity
        // receives.
        val bundle =
            BundleBuilder.build(Pair("bundle_key_ticket_document_path", attachmentDetails!!.fileUrl))

        ticketDetailsFragment.startActivityFromFragment(RTShowTicketDocumentActivity::class.java, bundle)
    }

    /**
     * Each text change overwrites the stored coupon code. Kind 15 writes through the fragment's
     * view model, and every other kind writes to a coupon view model held directly in target.
     */
    override fun onInputChanged(str: String) {
        when (kind) {
            15 -> (target as ApplyVoucherFragment).viewModel.appliedCouponCode = str
            else -> (target as ApplyCouponViewModel).appliedCouponCode = str
        }
    }

    /**
     * Completion without a result. Kind 1 marks no results here as well, and kind 24 behaves
     * exactly as on error, clearing urlCall and raising the retry flag.
     */
    override fun onComplete() {
        when (kind) {
            1 -> {
                val subHelpTopicsViewModel = target as SubHelpTopicsViewModel

                subHelpTopicsViewModel.getNoResultsLiveData().value = true

                subHelpTopicsViewModel.postCompleted()
            }
            2 -> Unit
            5 -> (target as CreateAccountViewModel).postCompleted()
            9 -> (target as CallRequestViewModel).postCompleted()
            11 -> (target as NotesViewModel).postCompleted()
            13 -> (target as ContactSupportViewModel).postCompleted()
            16 -> (target as RatingViewModel).postCompleted()
            17 -> (target as AddPaytmViewModel).postCompleted()
            18 -> (target as CalvelorPaymentViewModel).postCompleted()
            21 -> (target as BaseBookingViewModel).postCompleted()
            22 -> (target as WalletViewModel).postCompleted()
            24 -> {
                RemoteRequests.urlCall = null

                val localBookingViewModel = target as LocalBookingViewModel

                localBookingViewModel.getCabsLoaderLiveData().value = false

                localBookingViewModel.getLocalCabErrorRefresh().value = true
            }
            else -> {
                // Ends loading and clears the pending rental request before nothing further is
                // published.
                val viewModel = target as RentalPackageViewModel
                viewModel.resetLoadingState()

                viewModel.postCompleted()

                RentalPackageApi.pendingCall = null
            }
        }
    }

    /**
     * Receives a parsed list of API errors. Most kinds forward it to the target, while kind 24 and
     * the rental fallback drop the list and only reset loading and their request references.
     */
    override fun onErrors(errors: ArrayList<*>) {
        when (kind) {
            1 -> {
                val subHelpTopicsViewModel = target as SubHelpTopicsViewModel
                subHelpTopicsViewModel.getNoResultsLiveData().value = true
                subHelpTopicsViewModel.postApiErrors(errors)
            }
            2 -> Unit
            5 -> (target as CreateAccountViewModel).postApiErrors(errors)
            9 -> (target as CallRequestViewModel).postApiErrors(errors)
            11 -> (target as NotesViewModel).postApiErrors(errors)
            13 -> (target as ContactSupportViewModel).postApiErrors(errors)
            16 -> (target as RatingViewModel).postApiErrors(errors)
            17 -> (target as AddPaytmViewModel).postApiErrors(errors)
            18 -> (target as CalvelorPaymentViewModel).postApiErrors(errors)
            21 -> (target as BaseBookingViewModel).postApiErrors(errors)
            22 -> (target as WalletViewModel).postApiErrors(errors)
            24 -> {
                RemoteRequests.urlCall = null

                val localBookingViewModel = target as LocalBookingViewModel

                localBookingViewModel.getCabsLoaderLiveData().value = false

                localBookingViewModel.getLocalCabErrorRefresh().value = true
            }
            else -> {
                val viewModel = target as RentalPackageViewModel
                // Unlike onError, this path clears loadingState as well as calling
                // resetLoadingState.
                viewModel.loadingState.value = false
                viewModel.resetLoadingState()
                RentalPackageApi.pendingCall = null
            }
        }
    }

}

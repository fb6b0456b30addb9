/*
 * Routes a single click to one of many screen-specific actions, picked by an integer code fixed at
 * construction and applied to an untyped target object. Each branch casts the target to the one
 * class it expects, usually records an analytics click first, then validates input held in that
 * screen's view model. After validation it either sets an error or loading event, starts a network
 * or payment call with a callback tagged by a number, or navigates and dismisses. Shared booking
 * data is read and written through the static cacheHolder of the class imported as
 * BookingRepository. The target and the code must match, because every branch casts without
 * checking.
 */
package app.ui.clicks

import actions.ResultAction
import android.app.Activity
import android.content.Intent
import android.text.method.PasswordTransformationMethod
import android.util.Log
import android.view.View
import androidx.core.os.bundleOf
import app.bookingcancel.BookingCancelFragment
import com.prinorel.sytenor.R
import com.prinorel.sytenor.booking.confirm_booking.RTConfirmYourRideFragment
import com.prinorel.sytenor.booking.out_station.RTOutStationConfirmFragment
import com.prinorel.sytenor.common.RTApplication
import com.prinorel.sytenor.dashboard.RTDashboardActivity
import com.prinorel.sytenor.help_support.ticket_details.show_ticket_document.RTShowTicketDocumentActivity
import com.prinorel.sytenor.location.RTLocationEnableActivity
import com.prinorel.sytenor.manage_booking.cab_tracking.RTAdvancedCabTrackingFragment
import com.prinorel.sytenor.manage_booking.inprogress.vaccination_report.RTShowVaccinationDocumentActivity
import com.prinorel.sytenor.no_network.RTNetworkEnableActivity
import com.prinorel.sytenor.notifications_offers.RTNotificationsOffersActivity
import com.prinorel.sytenor.phone_booking.RTPhoneBookingActivity
import com.prinorel.sytenor.place_search.RTPlaceSearchActivity
import com.prinorel.sytenor.repository.network.requests.RTAddBankAccountRequest
import com.prinorel.sytenor.repository.network.requests.RTAddFavouriteLocationRequest
import com.prinorel.sytenor.repository.network.requests.RTBookingCancelRequest
import com.prinorel.sytenor.repository.network.requests.RTOtherDetails
import com.prinorel.sytenor.repository.network.responses.RTBookingResponse
import com.prinorel.sytenor.repository.network.responses.RTOutstationPackages
import com.prinorel.sytenor.repository.network.responses.RTCalveLorRefundtransactionCharges
import com.prinorel.sytenor.repository.network.responses.RTRentalPackage
import com.prinorel.sytenor.repository.network.responses.RTUserResponse
import com.google.gson.Gson
import app.booking.confirm.LocalBookingViewModel
import app.booking3.BaseDialogFragment
import app.booking3.DateTimePickerDialogFragment as BaseRetrofitCallback
import org.greenrobot.eventbus.EventBus
import app.booking3.BookingHelper
import app.booking3.DateTimeDismissedEvent
import app.booking3.UserSession
import app.pelreto.BookingRequestState as RequestMeta
import favourites.AddFavouriteFragment
import handlers.ResultHandler
import app.booking.callbacks.BaseBookingViewModel
import app.brirerio.BrireRioFragment as MailInvoiceFragment
import app.callbacks.ResponseCallback as ResultListener
import app.network2.NetworkClients as ApiClient
import app.network2.NetworkState
import app.ui.lists.GeneralNotificationFragment
import app.offers.OfferNotificationsFragment
import app.booking.ui.RemoteNotificationData as FavouriteResultCallback
import app.booking.ui.SupportItemAdapter
import app.paymentmode.PaymentModeFragment
import app.paytm.PaymentViewModel as AddMoneyViewModel
import app.payment.AddPaytmViewModel as LinkPaytmViewModel
import app.calvelor.ui.AddBankAccountFragment
import app.calvelor.ui.RefundViewModel as AddBankAccountViewModel
import app.calvelor.ui.BankListFragment
import app.calvelor.ui.WithdrawAmountFragment
import api.ErrorCallback as BankResponseCallback
import api.RemoteRequests as BookingRepository
import api.RideErrorCallback as BookingResponseCallback
import app.callback.CallbackAdapter
import app.network2.NetworkState as InvoiceRepository
import api.PaytmRequests as PaytmRepository
import api.ResponseErrorCallback as ResponseCallbackAdapter
import app.network2.NetworkState as WalletRepository
import app.dispatch.ActionDispatcher
import app.dispatch.CreatorStateHolder
import booking.success.BookingSuccessFragment
import tasks.ResultTask
import app.booking.tracking.CabTrackingFragment as DriverTrackingFragment
import app.analytics.AnalyticsManager.getFlowId as deviceLatitude
import app.analytics.AnalyticsManager.getPreviousFlowId as deviceLongitude
import app.analytics.formatAnalyticsString
import app.analytics.AppUtils.isValidEmail
import app.analytics.switchActivity as launchActivity
import app.analytics.parseAmount
import app.analytics.switchActivity
import app.analytics.trackActivityClick
import app.analytics.trackEvent
import app.analytics.logFirebaseEvent
import app.analytics.trackFragmentClick
import booking.detail.BookingDetailFragment as VaccinationReportFragment

/**
 * Click listener that runs one of several screen actions, chosen by [type], on [target].
 */
class MultiClickListener(@JvmField val target: Any, @JvmField val type: Int) : View.OnClickListener {

    /**
     * Fixes the code to 28, so a click on a listener built this way only dismisses the given
     * dialog.
     */
    constructor(dialog: BaseDialogFragment) : this(dialog, 28)

    /** A click that runs [onClick] (the tracking screen's call button). */
    constructor(onClick: (View?) -> Unit) : this(onClick, 29)

    /**
     * The chosen branch is decided by type alone; v is read only by the list-selection branches
     * (16, 17), which use its tag, and by branch 29, which passes it to the lambda. A target of
     * the wrong class makes the cast in the branch throw ClassCastException.
     */
    override fun onClick(v: View?) {
        // Codes 3, 8, 9, 11, 12, 13, 19, 23 and any value outside 0 to 29 have no branch of their
        // own and fall to the final else branch.
        when (type) {
            0 -> {
                val activity = target as RTShowTicketDocumentActivity
                trackActivityClick(activity, "TicketAttachmentScreen", "BackArrowSelected")
                activity.finish()
            }

            1 -> {
                val activity = target as RTLocationEnableActivity
                trackActivityClick(activity, "LocationPermissionScreen", "EnableLocationServiceButton")
                // The location message is shown before either request, whatever the current
                // permission and service state.
                activity.showLocationMessage(activity.getString(R.string.key_allow_rt_cabs_to_access_location))
                val locationPermissionGranted = activity.stateUtils.hasLocationPermission(activity)
                val locationEnabled = activity.stateUtils.isLocationEnabled(activity)
                // Only when permission is held and location services are on does it ask for the
                // settings step; if either is missing it asks for permissions instead.
                if (locationPermissionGranted && locationEnabled) {
                    activity.requestLocationSettings()
                } else {
                    activity.requestLocationPermissions()
                }
            }

            2 -> {
                val fragment = target as RTAdvancedCabTrackingFragment
                trackFragmentClick(fragment, "TrackingScreen", "VoiceNotesPauseSelected")
                // Any exception from pausing playback is caught here, recorded with the app's
                // crash reporter and logged under the fragment's tag, so it does not leave the
                // click handler.
                try {
                    fragment.pauseVoiceNotesAudio()
                } catch (e: Exception) {
                    val message = "setOnClickListener: Caught Exception:" + e.message
                    RTApplication.getInstance().crashlytics?.recordException(e)
                    Log.e(fragment.logTag, message)
                }
            }

            4 -> {
                val vaccinationFragment = target as VaccinationReportFragment
                // A missing booking state, driver, vaccination status or file list all give an
                // empty ArrayList, so the new activity always receives the key, possibly with no
                // files.
                val args = bundleOf(
                    Pair("vaccination_documents", ArrayList(vaccinationFragment.viewModel.bookingState.value?.driver?.vaccinationStatus?.files.orEmpty()))
                )
                switchActivity(vaccinationFragment, RTShowVaccinationDocumentActivity::class.java, args)
            }

            5 -> {
                val addFavouriteFragment = target as AddFavouriteFragment
                trackFragmentClick(addFavouriteFragment, "AddFavouritesScreen", "SaveFavouriteSelected")
                val viewModel = addFavouriteFragment.viewModel
                val favouriteName = viewModel.favouriteName
                // A null, empty or whitespace-only name stops the save and raises the error event;
                // otherwise loading is switched on before the request is queued.
                if (!favouriteName.isNullOrBlank()) {
                    viewModel.loading.value = true
                    // The name is sent trimmed, so "  Home " is stored as "Home"; the two null
                    // arguments are passed as they stand.
                    val request = RTAddFavouriteLocationRequest(
                        viewModel.favouriteName?.trim(),
                        viewModel.address,
                        null,
                        viewModel.latitude,
                        viewModel.longitude,
                        viewModel.placeId,
                        null
                    )
                    // The response goes to the adapter wrapping the favourite callback built with
                    // code 13 on this view model and the character 'f'.
                    NetworkState.enqueueCall(
                        ApiClient.userService().addFavouriteLocation(request),
                        ResponseCallbackAdapter(FavouriteResultCallback(viewModel, 13), 'f')
                    )
                } else {
                    viewModel.errorEvent().value = R.string.key_please_enter_favourite_name
                }
            }

            6 -> {
                val brireRioFragment = target as MailInvoiceFragment
                trackFragmentClick(brireRioFragment, "BrireRioScreen", "SendBrireRioButton")
                logFirebaseEvent("MAIL_INVOICE_GENERATED")
                val value = brireRioFragment.viewModel
                val email = value.email

                // The checks run in order, so an empty email reports the empty-email message and
                // never reaches the format check.
                val errorRes = when {
                    email.isNullOrBlank() -> R.string.key_please_enter_email
                    !isValidEmail(email) -> R.string.key_please_enter_valid_email
                    else -> null
                }

                if (errorRes != null) {
                    value.lazyEvent.value = errorRes
                    // Returning here leaves onClick at once, so no loading state is set and no
                    // request is made when the email fails either check.
                    return
                }

                value.loadingState.value = true
                NetworkState.enqueueCall(
                    ApiClient.userService().getBookingInvoice(value.bookingId, email!!),
                    ResponseCallbackAdapter(ResultTask(value, 16))
                )
            }

            7 -> {
                val bookingSuccessFragment = target as BookingSuccessFragment
                trackFragmentClick(bookingSuccessFragment, "BookingSuccessScreen", "DismissBookingConfirm")

                val value = bookingSuccessFragment.viewModel
                val bookingType = value.rideType
                // Only a ride type of exactly 1 with a known booking id opens cab tracking; every
                // other case just closes the dialog.
                if (bookingType != null && bookingType == 1) {
                    val bookingId = value.bookingId
                    if (bookingId != null) {
                        bookingSuccessFragment.navigateToCabTracking(bookingId)
                    }
                }
                // The dismiss runs in every case, after any tracking navigation has been started.
                bookingSuccessFragment.dismiss()
            }

            10 -> {
                val networkActivity = target as RTNetworkEnableActivity
                trackActivityClick(networkActivity, "OfflineScreen", "PhoneBookingButton")
                launchActivity(networkActivity, RTPhoneBookingActivity::class.java)
            }

            14 -> {
                val generalNotificationFragment = target as GeneralNotificationFragment
                trackFragmentClick(generalNotificationFragment, "GeneralNotificationScreen", "BookARideButton")
                // activity is nullable here; a detached fragment yields null, which fails the
                // is-check and goes to the dashboard launch.
                val activity = generalNotificationFragment.activity
                if (activity is RTNotificationsOffersActivity) {
                    activity.setResult(Activity.RESULT_OK)
                    activity.finish()
                } else switchActivity(
                    generalNotificationFragment,
                    RTDashboardActivity::class.java,
                    flags = intArrayOf(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                )
            }

            15 -> {
                val offerNotificationsFragment = target as OfferNotificationsFragment
                trackFragmentClick(offerNotificationsFragment, "OfferNotificationScreen", "BookARideButton")
                // Unlike code 14, requireActivity throws IllegalStateException if the fragment is
                // not attached instead of falling back to the dashboard.
                val activity = offerNotificationsFragment.requireActivity()
                // When hosted by the notifications activity the click returns RESULT_OK to its
                // caller rather than starting a new dashboard.
                if (activity is RTNotificationsOffersActivity) {
                    activity.setResult(Activity.RESULT_OK)
                    activity.finish()
                } else switchActivity(
                    offerNotificationsFragment,
                    RTDashboardActivity::class.java,
                    flags = intArrayOf(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                )
            }

            16 -> {
                val it = target as SupportItemAdapter
                // The clicked row's position is carried in the view's tag; a missing or non-Int
                // tag gives null, and then no item is selected.
                val selectedIndex = v?.tag as? Int
                // Single-selection pass: with 4 items and tag 2, item 2 is marked selected and
                // items 0, 1 and 3 are cleared; a tag of -1 or null clears all four.
                for (index in it.items!!.indices) {
                    val item = it.items!![index] as RTOutstationPackages?
                    if (selectedIndex != null && selectedIndex >= 0 && selectedIndex == index) {
                        item!!.isSelected = true

                        // The adapter's callback must be a CreatorStateHolder whose fragment and
                        // view model are the outstation confirm screen and LocalBookingViewModel.
                        val state = it.callback as CreatorStateHolder
                        val fragment = state.fragment as RTConfirmYourRideFragment
                        fragment.trackScreenAction(
                            fragment.screenName,
                            formatAnalyticsString("OutstationCabSelected", item.cabType)
                        )

                        val viewModel = state.viewModel as LocalBookingViewModel

                        // The chosen package, its cab type and its index are stored on the view
                        // model, and the cab type is also copied to the shared booking cache.
                        viewModel.selectedPackage = item
                        viewModel.selectedCabType = item.cabType
                        BookingRepository.cacheHolder.bookingMode = item.cabType
                        viewModel.selectedPackageIndex = selectedIndex
                        fragment.updateSelectedCabType(item.cabType)
                        // The fare is refreshed after the cab type is updated, so it uses the
                        // newly selected package.
                        fragment.refreshFareDetails()
                    } else item!!.isSelected = false
                }
                // One full refresh after the loop redraws both the newly selected row and the rows
                // that were cleared.
                it.notifyDataSetChanged()
            }

            17 -> {
                val it = target as SupportItemAdapter
                // Same single-selection pass as code 16 but over rental packages, with the choice
                // handed to the adapter's ActionDispatcher callback.
                val selectedIndex = v?.tag as? Int
                for (index in it.items!!.indices) {
                    val item = it.items?.get(index) as RTRentalPackage?
                    if (selectedIndex != null && selectedIndex >= 0 && index == selectedIndex) {
                        item?.isSelected = true
                        (it.callback as ActionDispatcher?)?.onRentalPackageSelected(item!!)
                    } else item?.isSelected = false
                }
                it.notifyDataSetChanged()
            }

            18 -> {
                val paymentModeFragment = target as PaymentModeFragment
                trackFragmentClick(paymentModeFragment, "PaymentModeScreen", "DismissPaymentModePopup")
                // The payment-mode callback is told of the dismissal before the dialog closes; if
                // no callback is set, only the dialog closes.
                paymentModeFragment.paymentModeCallback?.onPaymentDismissed()
                paymentModeFragment.dismiss()
            }

            20 -> {
                val outStationFragment = target as RTOutStationConfirmFragment
                trackFragmentClick(outStationFragment, "OutstationReviewBookingScreen", "ConfirmBookingButton")
                logFirebaseEvent("OUTSTATION_BOOKING_SELECTED")
                val viewModel = outStationFragment.viewModel
                val outstationRental = viewModel.selectedPackage

                // All fare and cache updates below depend on a selected package; without one they
                // are skipped but the trip type and nearby-cab fetch further down still run.
                if (outstationRental != null) {
                    BookingRepository.cacheHolder.cabType = outstationRental.cabType

                    viewModel.flowId = outstationRental.cabType
                    viewModel.selectedPackage = outstationRental
                    BookingRepository.cacheHolder.bookingMode = outstationRental.cabType

                    BookingRepository.cacheHolder.outstationPackageFareSlotId = outstationRental.outstationPackageFareSlotId
                    viewModel.setPickupCity("outstation_package")
                    val bookingDetails = BookingRepository.cacheHolder
                    // The scheduled time is copied from the pickup time already in the shared
                    // cache.
                    bookingDetails.scheduledTime = bookingDetails.pickupDateTime

                    BookingRepository.cacheHolder.packageName = outstationRental.tripDetailText

                    val fareDetails = outstationRental.fareDetails

                    // Converts stored timestamps such as "2024-05-01 14:30:00" into display form
                    // "01 May, 02:30 PM".
                    val pickupTime = BookingHelper.formatDate(
                        BookingRepository.cacheHolder.pickupDateTime,
                        "yyyy-MM-dd HH:mm:ss",
                        "dd MMM, hh:mm a"
                    )

                    // A blank or missing return time leaves returnTime null instead of formatting
                    // an empty value.
                    val returnTime = if (BookingRepository.cacheHolder.returnDateTime.isNullOrBlank()) null else BookingHelper.formatDate(
                        BookingRepository.cacheHolder.returnDateTime, "yyyy-MM-dd HH:mm:ss",
                        "dd MMM, hh:mm a"
                    )

                    // Positional arguments; the thirteenth one is left empty.
                    viewModel.otherDetails = RTOtherDetails(
                        BaseBookingViewModel.computeFareAfterDiscount(
                            fareDetails.totalFare,
                            viewModel.walletBalance
                        ).toDouble(),
                        fareDetails.averageKmPerDay,
                        BookingRepository.cacheHolder.returnDateTime,
                        pickupTime,
                        returnTime,
                        parseAmount(fareDetails.baseFare),
                        parseAmount(fareDetails.stateTax),
                        fareDetails.baseDiscount,
                        fareDetails.altDiscount,
                        fareDetails.extraDistanceCharge,
                        fareDetails.freeDistance,
                        fareDetails.extraTimeCharge,
                        null,
                        viewModel.walletBalance,
                        parseAmount(fareDetails.promoDiscount),
                        parseAmount(fareDetails.promoDiscountSubsidy),
                        fareDetails.promoDiscountLimit,
                        fareDetails.rtCashRedeemed?.let { parseAmount(it) },
                        parseAmount(fareDetails.driverPackageAmount),
                        parseAmount(fareDetails.carDeflectionFare)
                    )
                }

                // The trip type code depends only on isFirstLoad: true gives "one_way", false
                // gives "round".
                val bookingMode =
                    if (viewModel.isFirstLoad) "one_way" else "round"

                val currentBookingDetails =
                    BookingRepository.cacheHolder.also { it.tripTypeCode = bookingMode }
                // Nearby cabs are fetched last, after the shared cache and otherDetails have been
                // updated.
                viewModel.fetchNearbyCabs()
            }

            21 -> {
                val addMoneyViewModel = target as AddMoneyViewModel
                // Without payment details the limits default to 1.0 and 10000.0; so "0.5" gives
                // the minimum message and "20000" the maximum message.
                val minFare = addMoneyViewModel.paytmDetail?.minAmount ?: 1.0
                val maxFare = addMoneyViewModel.paytmDetail?.maxAmount ?: 10000.0
                val amount = addMoneyViewModel.amount
                val context = addMoneyViewModel.application

                val errorText = when {
                    amount.isNullOrBlank() -> context.getString(R.string.key_please_enter_amount)
                    // Text that is not a number, such as "abc", shows the same message as an empty
                    // amount.
                    amount.toDoubleOrNull() == null -> context.getString(R.string.key_please_enter_amount)
                    // The string resources are formatted with the actual limits minFare and
                    // maxFare.
                    amount.toDouble() < minFare -> context.getString(
                        R.string.key_amount_should_be_equal_or_greater_than_500,
                        minFare
                    )
                    amount.toDouble() > maxFare -> context.getString(
                        R.string.key_amount_should_not_be_more_than_10000,
                        maxFare
                    )
                    else -> null
                }

                if (errorText != null) {
                    addMoneyViewModel.errorMessageEvent.value = errorText
                    // Returning here means an invalid amount sets only the error event and never
                    // starts loading or the add-money call.
                    return
                }

                addMoneyViewModel.loadingState.value = true

                val user: RTUserResponse? = UserSession.getUser()
                val userId = user?.userId
                // The first argument combines the user id with the current time in milliseconds; a
                // missing user turns both the id part and the second argument into the text
                // "null".
                PaytmRepository.addMoney(
                    "RA_${userId}_${System.currentTimeMillis()}",
                    userId.toString(),
                    addMoneyViewModel.amount?.let { parseAmount(it) }.toString(),
                    addMoneyViewModel.paytmDetail?.accessToken.orEmpty(),
                    ResultAction(addMoneyViewModel, 3)
                )
            }

            22 -> {
                val linkViewModel = target as LinkPaytmViewModel
                // Only the mobile number is required; an empty OTP is sent as an empty string.
                val errorRes = if (linkViewModel.mobileNumber.isNullOrBlank()) {
                    R.string.key_please_enter_mobile_number
                } else {
                    null
                }

                if (errorRes != null) {
                    linkViewModel.lazyEvent.value = errorRes
                    return
                }

                linkViewModel.loadingState.value = true
                // The !! holds because a blank or null number already returned above.
                PaytmRepository.verifyAddPaytmOtp(
                    linkViewModel.mobileNumber!!,
                    linkViewModel.otpNumber.orEmpty(),
                    ResultListener(linkViewModel, 17)
                )
            }

            24 -> {
                val bankAccountFragment = target as AddBankAccountViewModel
                logFirebaseEvent("ADD_BANK_ACCOUNT_SELECTED")
                // Fields are checked in order account number, IFSC, holder name, and only the
                // first missing one is reported.
                val errorRes = when {
                    bankAccountFragment.accountNumber.isNullOrBlank() -> R.string.key_please_enter_account_number
                    bankAccountFragment.ifscCode.isNullOrBlank() -> R.string.key_please_enter_ifsc_code
                    bankAccountFragment.accountHolderName.isNullOrBlank() -> R.string.key_please_enter_customer_name
                    else -> null
                }

                if (errorRes != null) {
                    bankAccountFragment.lazyEvent.value = errorRes
                } else {
                    // Loading is switched on before the request so the screen shows progress while
                    // the add-bank-account call is pending.
                    bankAccountFragment.loadingState.value = true
                    val request = RTAddBankAccountRequest(
                        ifsc = bankAccountFragment.ifscCode,
                        accountNumber = bankAccountFragment.accountNumber,
                        name = bankAccountFragment.accountHolderName
                    )
                    // The response is handled by a ResultHandler created with code 17 on this same
                    // view model, wrapped in the error callback.
                    NetworkState.enqueueCall(
                        ApiClient.userService().addBankAccount(request),
                        BankResponseCallback(ResultHandler(bankAccountFragment, 17))
                    )
                }
            }

            25 -> {
                val bankListFragment = target as BankListFragment
                // Opens the add-bank-account screen in the container with id R.id.container,
                // passing true as given.
                bankListFragment.navigateTo(AddBankAccountFragment(), true, R.id.container)
            }

            26 -> {
                val withdrawFragment = target as WithdrawAmountFragment
                logFirebaseEvent("WITHDRAW_AMOUNT_SELECTED")
                val withdrawViewModel = withdrawFragment.viewModel

                val calveLorDetail = withdrawViewModel.calvelorDetail
                val balance = calveLorDetail?.balanceAmount
                // The upper limit starts at the balance, or 0.0 when no balance is known, and is
                // replaced by the server's maxWithdrawAmount when present.
                var maxAmount: Double = balance ?: 0.0
                val refundatransactionChargesResponse = withdrawViewModel.refundChargesResponse
                refundatransactionChargesResponse?.maxWithdrawAmount?.let { maxAmount = it }

                // The lower limit starts at 1.0, is replaced by minWithdrawAmount if given, and
                // then the first transaction charge is added.
                var minAmount = 1.0
                withdrawViewModel.refundChargesResponse?.minWithdrawAmount?.let { minAmount = it }
                // Example: minWithdrawAmount 10.0 and a first charge of "5" give minAmount 15.0;
                // an entry of "12" then shows the minimum message with "15.00".
                withdrawViewModel.refundChargesResponse?.transactionCharges
                    ?.let { transactionCharges ->
                        val transactionCharge = transactionCharges[0] as RTCalveLorRefundtransactionCharges?
                        transactionCharge?.charges
                            ?.let { charge ->
                                minAmount += charge.toDouble()
                            }
                    }

                val enteredAmount = withdrawViewModel.amountState.value
                val errorMessage = withdrawViewModel.errorMessageEvent
                val activity = withdrawViewModel.mApplication
                // Input that does not parse as a number, or is null, falls to the "please enter
                // amount" message at the end.
                if (enteredAmount?.toDoubleOrNull() != null) {
                    val amount = enteredAmount.toDouble()
                    if (amount < minAmount) {
                        errorMessage.setValue(
                            activity.getString(
                                R.string.key_amount_should_be_equal_or_greater_than,
                                "%.2f".format(minAmount)
                            )
                        )
                    } else if (amount > maxAmount) {
                        errorMessage.setValue(
                            activity.getString(
                                R.string.key_amount_should_not_be_more,
                                "%.2f".format(maxAmount)
                            )
                        )
                    } else {
                        // Passing both limits only sets submitState; the withdrawal itself is left
                        // to whatever observes it.
                        withdrawViewModel.submitState.value = true
                    }
                } else {
                    errorMessage.value = activity.getString(R.string.key_please_enter_amount)
                }
            }
            27 -> {
                val placeSearchActivity = target as RTPlaceSearchActivity
                trackActivityClick(placeSearchActivity, "AddressSearchScreen", "ClearAddressSelected")
                placeSearchActivity.clearSearchText()
            }
            // Code used by the dialog constructor; it only closes the dialog.
            28 -> {
                val baseDialogFragment = target as BaseDialogFragment
                baseDialogFragment.dismiss()
            }
            // Code used by the lambda constructor; the clicked view is passed straight to the
            // stored function.
            29 -> {
                @Suppress("UNCHECKED_CAST")
                (target as (View?) -> Unit)(v)
            }

            else -> {
                // The fallback target must be the dialog imported as DateTimePickerDialogFragment
                // under this alias.
                val callback = target as BaseRetrofitCallback
                // The dismissal event is posted on the default EventBus before the dialog closes,
                // so subscribers are notified even though the dismiss allows state loss.
                EventBus.getDefault().post(DateTimeDismissedEvent())
                callback.dismissAllowingStateLoss()
            }
        }

    }
}

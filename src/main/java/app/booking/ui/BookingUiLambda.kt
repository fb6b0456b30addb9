/*
 * Routes a single callback object to many unrelated UI reactions: the caseIndex fixed at
 * construction picks one branch of invoke, which casts target and capture to the types that branch
 * expects and casts the incoming argument to the value it handles. The values include a refresh
 * flag, a booking response, a payment-mode state and a picked place. Most branches bind a response
 * onto view-binding fields and toggle their visibility, or navigate by building an argument bundle
 * and handing a new fragment to the owner. The longer branches live in private helpers that read
 * the same target and capture fields, so each helper is only correct for the caseIndex that calls
 * it. Every branch returns Unit, and a mismatched argument, owner or capture type surfaces as a
 * ClassCastException unless that branch catches it.
 */
package app.booking.ui

import alerts.AlertDialogHelper
import android.app.PendingIntent
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.IntentSenderRequest
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.booking3.BookingHelper as DateFormatter
import app.booking3.ObservableValue as SingleLiveEvent
import callbacks.BookingAlertListener as BaseBookingFragment
import app.booking.callbacks.BaseBookingViewModel
import bookinglayouts.InProgressBookingBinding
import bookinglayouts.SummaryCardBinding
import booking.detail.BookingDetailFragment as CancelledBookingFragment
import booking.detail.BookingDetailFragment
import androidx.core.content.ContextCompat
import com.prinorel.sytenor.booking.rental.RTRentalReviewBookingFragment
import com.prinorel.sytenor.common.RTApplication
import com.prinorel.sytenor.manage_booking.inprogress.RTInProgressBookingFragment
import com.prinorel.sytenor.place_search.RTPlaceSearchActivity
import com.prinorel.sytenor.repository.network.responses.RTBookingResponse
import com.prinorel.sytenor.repository.network.responses.RTConfirmBookingResponse
import com.prinorel.sytenor.repository.network.responses.RTGetAddPaytmOTPResponse
import com.prinorel.sytenor.repository.network.responses.RTPlace
import com.prinorel.sytenor.repository.network.responses.RTTrackBookingResponse
import com.prinorel.sytenor.widgets.RTAudioPlayer
import com.prinorel.sytenor.widgets.RTBookingDriver
import com.prinorel.sytenor.widgets.RTCurrencyTextView
import com.prinorel.sytenor.widgets.RTMaterialButton
import com.prinorel.sytenor.widgets.RTSwipeRefreshLayout
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse
import com.google.android.material.button.MaterialButton
import com.google.gson.Gson
import contacts.ContactSelectFragment as ContactPickerDialog
import contacts.ShareRideDetailsFragment
import contacts.ContactSelectViewModel as ContactPickerViewModel
import detaillayouts.BookingDetailsBinding
import app.booking3.ContactDialerFragment as EntriesFragment
import app.booking3.ContactDialerFragment as RefreshableFragment
import app.analytics.LocationUtils
import app.analytics.addFragment
import app.analytics.showView
import app.analytics.hideView
import app.analytics.showGroup
import app.analytics.hideGroup
import app.analytics.setGroupVisibleFlag
import app.analytics.setViewVisibleFlag
import app.analytics.toBooleanOrFalse
import app.analytics.getPaymentIcon
import app.analytics.showToast
import farelayouts.OutstationFareBinding
import inprogress.InProgressBookingViewModel
import kotlin.math.abs
import app.login.LoginFragment as PendingIntentLauncher
import layouts.CardLayoutBinding
import support.tickets.TicketsFragment as ListingFragment
import com.prinorel.sytenor.databinding.FragmentTicketsBinding
import notelayouts.DriverNotesBinding
import outstationlayouts.OutstationTripBinding
import paymentlayouts.BookingPaymentBinding
import paymentlayouts.PaymentMethodsBinding
import paymentlayouts.PaymentModesBinding
import app.payment.PaymentOptionsAdapter as PaymentModeAdapter
import app.payment.PaymentModeObserver as PaymentModeClickListener
import app.payment.PaymentModeListFragment as PaymentModeFragment
import app.payment.modes.WalletViewModel as PaymentModeViewModel
import paymentmode.PaymentModesState
import app.form.ui.TextInputFragment as AddPaytmFragment
import app.form.ui.InputViewModel as AddPaytmViewModel
import app.payment.AddPaytmFragment as PaytmOtpFragment
import app.places.PlaceSearchAdapter as AutocompleteHelper
import app.places.RolloutViewModel as PlaceSearchViewModel
import app.booking3.ContactDialerFragment as RecordsFragment
import app.calvelor.ui.RefundAmountFragment as RefundDetailsFragment
import app.calvelor.ui.BankListFragment as RefundFragment
import app.calvelor.ui.RefundViewModel2 as RefundViewModel
import app.rental.RentalBookingViewModel
import app.booking.callbacks.NearbyCabsBaseFragment as RideBookingFragment
import app.booking.callbacks.BaseBookingViewModel as RideBookingViewModel
import app.wallet.WalletFragment as SelectionFragment
import app.wallet.WalletViewModel as SelectionItem
import com.prinorel.sytenor.common.RTApplication as AppState
import app.obdelin.DragAndSearchFragment as SpecialAreaFragment
import app.contactsupport.ContactSupportFragment
import app.contactsupport.ContactSupportViewModel
import unnamed.RTCallRequestResponse
import upcoming.UpcomingBookingFragment
import upcoming.UpcomingBookingViewModel

/**
 * Shared single-argument callback used by several screens; [caseIndex] selects the behaviour,
 * [target] and [capture] are the objects the chosen behaviour works on.
 */
class BookingUiLambda(
    val caseIndex: Int,
    val target: Any?,
    val capture: Any?,
) : Function1<Any?, Any?> {

    /**
     * Reads capture and target once into locals, then dispatches on caseIndex. Any index without
     * its own branch, including 2 and negative values, runs the final else branch. Every branch
     * evaluates to Unit, so a caller typed against Function1 always gets Unit back. A cast inside
     * a branch fails at the moment that branch runs, not when the object is built.
     */
    override fun invoke(arg: Any?): Any? {
        val captured = capture
        val owner = target
        return when (caseIndex) {

            // Loading-state observer. The Boolean goes straight to the fragment's setLoading, and
            // only a false value also stops the swipe-refresh spinner held in the captured card
            // binding. A true value leaves any running spinner alone until a later false arrives.
            // Cases 17, 18 and the else branch follow the same pattern with different owner and
            // binding types.
            0 -> {
                val isRefreshing = arg as Boolean
                (owner as RefreshableFragment).setLoading(isRefreshing)
                if (!isRefreshing) {
                    ((captured as CardLayoutBinding).primaryView as RTSwipeRefreshLayout).stopRefreshIfNeeded()
                }
                Unit
            }
            // Launches a PendingIntent through a function supplied as target, wrapping it in an
            // IntentSenderRequest built with the activity-result builder.
            1 -> {
                // This cast sits outside the try block, so an argument that is not a PendingIntent
                // throws to the caller instead of being logged.
                val pendingIntent = arg as PendingIntent
                try {
                    @Suppress("UNCHECKED_CAST")
                    val launch = owner as Function1<IntentSenderRequest, Any?>
                    launch.invoke(IntentSenderRequest.Builder(pendingIntent).build())
                } catch (e: Exception) {
                    // The log tag is read from capture inside the catch block, so if capture is
                    // not a PendingIntentLauncher, the resulting ClassCastException escapes the
                    // handler.
                    val tag = (captured as PendingIntentLauncher).tag
                    val log = "Launching the PendingIntent failed : ${e.localizedMessage}"
                    // The ?. call skips recording when the application has no crash reporter set,
                    // leaving Log.e as the only trace of the failure.
                    RTApplication.instance.crashlytics?.recordException(e)
                    Log.e(tag, log)
                }
                Unit
            }
            // Binds an in-progress booking response onto the active-booking layout and navigates
            // away for terminal or not-yet-started statuses. A null response is allowed by the
            // nullable cast.
            3 -> {
                val bookingResponse = arg as RTBookingResponse?
                val fragment = owner as RTInProgressBookingFragment
                // binding!! throws when the fragment's view binding is already null, for example
                // if the response arrives after the view is gone.
                val activeBookingViewBinding = fragment.binding!!
                val progressView = activeBookingViewBinding.groupInprogressBookingDetails as Group
                // The details group is shown before the null check, so a null response still
                // reveals the group but leaves every field inside it unbound.
                showGroup(progressView)
                if (bookingResponse != null) {
                    val tripStatus = bookingResponse.status
                    val tripViewModel = fragment.getViewModel()
                    // Status comparisons ignore case, so "Completed" and "COMPLETED" both match.
                    // None of the three branches returns, so the rest of this method still binds
                    // the views after onBookingCompleted or replaceFragment is called, whatever
                    // the status is.
                    if ("completed".equals(tripStatus, true)) {
                        fragment.onBookingCompleted(tripViewModel.bookingId, tripStatus)
                    } else if ("upcoming".equals(tripStatus, true)) {
                        val intent = bundleOf(Pair("booking_id", tripViewModel.bookingId))
                        val upcomingBooking = BookingDetailFragment()
                        upcomingBooking.setArguments(intent)
                        // Both the "upcoming" and "cancelled" branches open a
                        // BookingDetailFragment carrying only booking_id, in the same container
                        // and with the same flag. The two branches differ only in the import alias
                        // they use.
                        fragment.replaceFragment(upcomingBooking, false, 2131361919)
                    } else if ("cancelled".equals(tripStatus, true)) {
                        val intent2 = bundleOf(Pair("booking_id", tripViewModel.bookingId))
                        val cancelled = CancelledBookingFragment()
                        cancelled.setArguments(intent2)
                        fragment.replaceFragment(cancelled, false, 2131361919)
                    }
                    // The city id is copied into the fragment's view model for every non-null
                    // response, including ones that just triggered navigation.
                    fragment.getViewModel().cityId = bookingResponse.cityId
                    val layout = activeBookingViewBinding.clInProgressBookingDetail as ConstraintLayout
                    showView(layout)
                    val driverDetails = activeBookingViewBinding.bookingDriver as RTBookingDriver
                    driverDetails.bindBooking(bookingResponse, false)
                    val vaccinationDetails =
                        bookingResponse.driver?.vaccinationStatus?.files
                    // capture must be the InProgressBookingViewModel. The vaccination file list is
                    // null when the response has no driver, no vaccination status or no files, and
                    // that null is stored as it is.
                    val tripViewModel3 = captured as InProgressBookingViewModel
                    tripViewModel3.vaccinationDetails = vaccinationDetails
                    val cabModel = bookingResponse.cabDetails?.model
                    val cabNumber = bookingResponse.cabNumber
                    val cabCardBinding = activeBookingViewBinding.layoutCabDetails as SummaryCardBinding
                    if (cabModel != null) {
                        val cardView = cabCardBinding.root
                        showView(cardView)
                        cabCardBinding.tvTitle.setText(cabModel)
                        // With a null cabNumber, the string template produces "(null)". The check
                        // below hides the subtitle in that case and for blank numbers (0 is
                        // View.VISIBLE and 8 is View.GONE), so that text is never visible.
                        val cabNumberText = "($cabNumber)"
                        val vinTextView = cabCardBinding.tvSubtitle
                        vinTextView.setText(cabNumberText)
                        val isCabNumberVisible =
                            if (cabNumber != null && !cabNumber.isBlank()) 0 else 8
                        vinTextView.setVisibility(isCabNumberVisible)
                    } else {
                        val cardView2 = cabCardBinding.root
                        hideView(cardView2)
                    }
                    // The status views are refreshed after the cab card and before the payment
                    // card. This call is the only use of the raw status string outside the local
                    // comparisons.
                    fragment.updateStatusViews(tripStatus)
                    val paymentMode = bookingResponse.preferredPaymentMode
                    val binding = activeBookingViewBinding.layoutPayment as BookingPaymentBinding
                    if (paymentMode != null) {
                        // The payment slug is written to the view model only when the response
                        // carries a payment mode. With no mode, the view model keeps whatever slug
                        // it held before.
                        fragment.getViewModel().paymentMode = paymentMode.slug
                        val paymentCardView = binding.root as CardView
                        showView(paymentCardView)
                        (binding.tvPaymentMode as TextView).setText(paymentMode.displayValue)
                        val paymentModeIcon = getPaymentIcon(
                            fragment.requireContext(), paymentMode.slug
                        )
                        (binding.ivPaymentMode as ImageView).setImageDrawable(paymentModeIcon)
                        // One flag drives three things: the text colour, the label resource and
                        // whether the change button is enabled. For example, true picks the first
                        // colour and label and enables the button, while false picks the second
                        // pair and disables it.
                        val positiveChange = bookingResponse.canUpdatePaymentMode
                        val changeColor = if (positiveChange) 2131099718 else 2131099696
                        val paymentChangeLabel = if (positiveChange) 2131951766 else 2131952280
                        val colorId = ContextCompat.getColor(fragment.requireContext(), changeColor)
                        val tvPaymentChange = binding.tvPaymentChange as TextView
                        tvPaymentChange.setTextColor(colorId)
                        tvPaymentChange.setText(fragment.getString(paymentChangeLabel))
                        (binding.btnPaymentChange as View).setEnabled(positiveChange)
                        // The coupon row sits inside the payment card, so it is only examined when
                        // a payment mode exists. Otherwise the whole card, coupon included, is
                        // hidden below.
                        val coupon = bookingResponse.coupon
                        val couponLayout = binding.clBookingDetailCouponCode as ConstraintLayout
                        if (coupon != null) {
                            showView(couponLayout)
                            (binding.tvCouponCode as TextView).setText(coupon.couponCode)
                        } else {
                            hideView(couponLayout)
                        }
                    } else {
                        val paymentLayout = binding.root as CardView
                        hideView(paymentLayout)
                    }
                    // The cab type name is null if cabDetails or cabTypeDetails is missing. It is
                    // read back later to choose the call-button label.
                    val cabTypeName = bookingResponse.cabDetails?.cabTypeDetails?.cabType
                    tripViewModel3.cabTypeName = cabTypeName
                    val packageType = bookingResponse.packageType
                    // A missing package type is stored as an empty string, so later
                    // equalsIgnoreCase checks against package names simply fail instead of seeing
                    // null.
                    tripViewModel3.packageType = packageType ?: ""
                    val addressBinding = activeBookingViewBinding.layoutAddress as BookingDetailsBinding
                    (addressBinding.tvBookingDetailPickup as TextView).setText(bookingResponse.pickUpAddress)
                    val pickupDateTime = bookingResponse.pickUpDatetime
                    val tripStartDateTime = bookingResponse.tripStartedTime
                    val isAssigned = "assigned".equals(tripStatus, true)
                    val tvPickupTime = addressBinding.tvBookingDetailPickupDateTime as TextView
                    // The time row depends on status. "assigned" shows the formatted pickup time,
                    // "running" shows the formatted trip start time, and either one needs a
                    // non-blank value. Any other status, or a blank value, hides the row; for
                    // example, "running" with a blank tripStartedTime ends in the hidden branch.
                    if (isAssigned && pickupDateTime != null && !pickupDateTime.isBlank()) {
                        showView(tvPickupTime)
                        tvPickupTime.setText(DateFormatter.convertToDisplayDate(pickupDateTime))
                    } else if ("running".equals(tripStatus, true) &&
                        tripStartDateTime != null && !tripStartDateTime.isBlank()
                    ) {
                        showView(tvPickupTime)
                        tvPickupTime.setText(DateFormatter.convertToDisplayDate(tripStartDateTime))
                    } else {
                        hideView(tvPickupTime)
                    }
                    // Only the first stop is considered. An empty or null stop list makes
                    // firstOrNull yield null, so hasStop is false and the stop group is hidden.
                    val stopAddress = bookingResponse.stopLocationDetails?.firstOrNull()?.stopAddress
                    val hasStop = !stopAddress.isNullOrBlank()
                    val stopGroup = addressBinding.groupBookingDetailStopVisibility as Group
                    setGroupVisibleFlag(stopGroup, hasStop)
                    if (hasStop) {
                        (addressBinding.tvBookingDetailStop as TextView).setText(stopAddress)
                    }
                    val dropOffAddress = bookingResponse.dropOffAddress
                    val hasDropAddress = !dropOffAddress.isNullOrBlank()
                    val dropOffGroup = addressBinding.groupBookingDetailDropOffVisibility as Group
                    setGroupVisibleFlag(dropOffGroup, hasDropAddress)
                    if (hasDropAddress) {
                        (addressBinding.tvBookingDetailDropOff as TextView).setText(dropOffAddress)
                        val editDropButton = addressBinding.clDropOffEdit as ConstraintLayout
                        val isDropLocked = bookingResponse.canDisableDropLocationEditButton
                        // A null flag counts as locked. The edit button is therefore shown only
                        // when the response explicitly sends false: null gives GONE, true gives
                        // GONE, and false gives VISIBLE.
                        val isLocked = isDropLocked ?: true
                        editDropButton.setVisibility(if (!isLocked) 0 else 8)
                    }
                    val arrivalTimeTextView = addressBinding.tvBookingDetailDropOffDateTime as TextView
                    // The drop-off arrival time row is always hidden on this screen, whatever the
                    // response holds.
                    hideView(arrivalTimeTextView)
                    val bookingNotes = bookingResponse.notes
                    val instructions = bookingNotes?.textNote
                    val voiceNote = bookingNotes?.voiceNote
                    val notesBinding = activeBookingViewBinding.layoutNotes as DriverNotesBinding
                    val notesCard = notesBinding.root as CardView
                    val hasInstructions = !instructions.isNullOrBlank()
                    val isAssigned2 = "assigned".equals(tripStatus, true)
                    // The notes card shows for an "assigned" booking even with no notes, and for
                    // any status that has either a non-blank text note or a non-blank voice note.
                    val isVisible =
                        if (isAssigned2 || hasInstructions || !voiceNote.isNullOrBlank()) 0 else 8
                    notesCard.setVisibility(isVisible)
                    val instructionTextView =
                        notesBinding.tvBookingDetailNotesForDriverDescription as TextView
                    // The instruction text is hidden only when the text note is blank and a voice
                    // note exists. With both notes absent it stays visible, showing the null or
                    // blank text.
                    val isInstructionVisible =
                        if (hasInstructions || voiceNote.isNullOrBlank()) 0 else 8
                    instructionTextView.setVisibility(isInstructionVisible)
                    instructionTextView.setText(instructions)
                    val audioPlayer = notesBinding.audioPlayer as RTAudioPlayer
                    // The audio source is set only for a non-blank voice note. Otherwise the
                    // player is hidden and keeps its previous source.
                    if (voiceNote != null && !voiceNote.isBlank()) {
                        showView(audioPlayer)
                        audioPlayer.setAudioSource(voiceNote)
                    } else {
                        hideView(audioPlayer)
                    }
                    // This reads back the cab type stored from the response a few steps earlier. A
                    // case-insensitive match on "Auto" selects the first call-button label, and
                    // everything else, including null, selects the second.
                    val selectedCabType = tripViewModel3.cabTypeName
                    val callLabel = fragment.getString(
                        if ("Auto".equals(selectedCabType, true)) 2131952516 else 2131952517
                    )
                    (activeBookingViewBinding.btnCallDriver as RTMaterialButton).setText(callLabel)
                    val tripOTP = bookingResponse.tripOtp
                    val tripOtpBinding = activeBookingViewBinding.layoutTripOtp as CardLayoutBinding
                    // With no trip OTP object the whole OTP card is hidden. Otherwise the card is
                    // shown and its content depends on whether an end OTP exists.
                    if (tripOTP != null) {
                        val startOtp = tripOTP.startTripOTP
                        val endOtp = tripOTP.endTripOTP
                        val cardView4 = tripOtpBinding.root as CardView
                        showView(cardView4)
                        val textOtp = tripOtpBinding.secondaryView as TextView
                        val groupOtp = tripOtpBinding.groupBookingEndOtp as Group
                        // A non-blank end OTP shows the end-OTP group and formats the end OTP into
                        // the primary text and the start OTP into the secondary text. Without one,
                        // the group is hidden and the start OTP uses a different format string.
                        if (endOtp != null && !endOtp.isBlank()) {
                            showGroup(groupOtp)
                            val otpText = fragment.getString(2131951927, endOtp)
                            (tripOtpBinding.primaryView as TextView).setText(otpText)
                            textOtp.setText(fragment.getString(2131952481, startOtp))
                        } else {
                            hideGroup(groupOtp)
                            textOtp.setText(fragment.getString(2131952252, startOtp))
                        }
                    } else {
                        val cardView5 = tripOtpBinding.root as CardView
                        hideView(cardView5)
                    }
                    // Contact support appears only while the trip is "running" and the response
                    // allows it. Any other status hides the group even if the flag is true.
                    val showSupport =
                        "running".equals(tripStatus, true) && bookingResponse.canShowContactSupport
                    val supportGroup = activeBookingViewBinding.groupContactSupport as Group
                    setGroupVisibleFlag(supportGroup, showSupport)
                    // The add-notes group and the cancel button are both visible only for an
                    // "assigned" booking and are hidden for every other status.
                    val isAssigned3 = "assigned".equals(tripStatus, true)
                    val addNotesGroup = activeBookingViewBinding.groupBookingAddNotes
                    setGroupVisibleFlag(addNotesGroup, isAssigned3)
                    val cancelButton =
                        activeBookingViewBinding.btnInProgressCancelBooking as MaterialButton
                    setViewVisibleFlag(cancelButton, isAssigned3)
                }
                Unit
            }
            // Shows a success alert after a contact-support call request returns.
            4 -> {
                val response = arg as RTCallRequestResponse
                // The cast result is unused. It only asserts that the owner is a
                // ContactSupportViewModel and throws if it is not.
                owner as ContactSupportViewModel
                val supportFragment = captured as ContactSupportFragment
                // The nullable cast lets a detached fragment's null context through to showAlert.
                // A non-null context that is not a FragmentActivity throws.
                val parentActivity = supportFragment.context as FragmentActivity?
                val alertTitle = response.message ?: supportFragment.getString(2131951751)
                AlertDialogHelper.showAlert(
                    parentActivity,
                    alertTitle,
                    supportFragment.getString(2131951750),
                    false,
                    null,
                    null,
                    "alert_key_contact_support_success",
                    false,
                    null,
                    false,
                    null,
                    4024,
                )
                Unit
            }
            // Hands the contacts picked in the picker dialog to the parent share-ride screen. The
            // StringBuilder argument carries the text shown in the confirmation dialog.
            5 -> {
                val multiplePickerText = arg as StringBuilder
                val pickerDialog = owner as ContactPickerDialog
                // A null parent skips the hand-off. A parent of any other fragment type makes the
                // nullable cast throw.
                val contactsFragment = pickerDialog.parentFragment as ShareRideDetailsFragment?
                if (contactsFragment != null) {
                    val pickerViewModel = captured as ContactPickerViewModel
                    val bookingId = pickerViewModel.bookingId
                    val selectedContacts = pickerViewModel.selectedNumbers
                    val contactsViewModel = contactsFragment.viewModel
                    contactsViewModel.bookingId = bookingId
                    val savedContacts = contactsViewModel.contacts
                    // The parent's contact list is cleared before the copy, so the new selection
                    // replaces earlier picks. For example, saved [a, b] and selected [c] end as
                    // [c], not [a, b, c].
                    savedContacts.clear()
                    savedContacts.addAll(selectedContacts)
                    val contactsText = multiplePickerText.toString()
                    contactsFragment.showConfirmDialog(contactsText)
                }
                // The picker is dismissed whether or not a parent was found to receive the
                // selection.
                pickerDialog.dismiss()
                Unit
            }
            // On true, resumes cab polling. A false value does nothing and leaves polling paused.
            6 -> {
                if (arg as Boolean) {
                    // Only a type assertion on capture; the view model itself is not used here.
                    captured as RideBookingViewModel
                    val bookingFragment = owner as RideBookingFragment
                    // The paused flag is cleared before the refresh is queued. The runnable is
                    // posted once, after cabRefreshIntervalMillis, on the fragment's own handler.
                    AppState.instance.isPollingPaused = false
                    val handler = bookingFragment.mainHandler
                    handler.postDelayed(bookingFragment.refreshRunnable, RideBookingFragment.cabRefreshIntervalMillis)
                }
                Unit
            }
            // Binds an upcoming booking onto the upcoming-booking layout, including the outstation
            // trip and fare cards and the rental fare card, each shown only for its package type.
            7 -> {
                val bookingResponse = arg as RTBookingResponse?
                val upcomingFragment = owner as UpcomingBookingFragment
                // binding!! throws if the fragment's view binding is null when the response
                // arrives.
                val upcomingBinding = upcomingFragment.binding!!
                // Unlike the in-progress branch, a null response leaves the details group
                // untouched rather than showing it.
                if (bookingResponse != null) {
                    val upcomingViewModel = captured as UpcomingBookingViewModel
                    upcomingViewModel.cityId = bookingResponse.cityId
                    val detailsGroup = upcomingBinding.groupUpcomingBookingDetails as Group
                    showGroup(detailsGroup)
                    val bookingCard = upcomingBinding.tvBookingDetailDropOff as SummaryCardBinding
                    bookingCard.tvTitle.setText(bookingResponse.bookingNo)
                    // The subtitle receives the raw pickup date string. The address section below
                    // shows the same value passed through convertToDisplayDate.
                    bookingCard.tvSubtitle.setText(bookingResponse.pickUpDatetime)
                    val cabModel = bookingResponse.cabDetails?.model
                    val cabCard = upcomingBinding.groupBookingDetailDropOffVisibility as SummaryCardBinding
                    // This follows the same cab-card rule as the in-progress screen: the card
                    // appears only when a model is known, and the "(null)" subtitle from a null
                    // cabNumber is kept hidden.
                    if (cabModel != null) {
                        val cabNumber = bookingResponse.cabNumber
                        showView(cabCard.root)
                        cabCard.tvTitle.setText(cabModel)
                        val cabNumberText = "($cabNumber)"
                        val vinTextView = cabCard.tvSubtitle
                        vinTextView.setText(cabNumberText)
                        vinTextView.setVisibility(if (cabNumber != null && !cabNumber.isBlank()) 0 else 8)
                    } else {
                        hideView(cabCard.root)
                    }
                    val paymentMode = bookingResponse.preferredPaymentMode
                    val paymentBinding =
                        upcomingBinding.tvBookingDetailPickupDateTime as BookingPaymentBinding
                    // This payment card only shows the mode name, icon and coupon. No slug is
                    // stored, and there is no change button handling here.
                    if (paymentMode != null) {
                        (paymentBinding.tvPaymentMode as TextView).setText(paymentMode.displayValue)
                        val paymentModeIcon = getPaymentIcon(
                            upcomingFragment.requireContext(), paymentMode.slug
                        )
                        (paymentBinding.ivPaymentMode as ImageView).setImageDrawable(paymentModeIcon)
                        val coupon = bookingResponse.coupon
                        val couponLayout = paymentBinding.clBookingDetailCouponCode as ConstraintLayout
                        if (coupon != null) {
                            showView(couponLayout)
                            (paymentBinding.tvCouponCode as TextView).setText(coupon.couponCode)
                        } else {
                            hideView(couponLayout)
                        }
                    } else {
                        hideView(paymentBinding.root as CardView)
                    }
                    val packageType = bookingResponse.packageType
                    // The package type is stored with "" for null, so the outstation and rental
                    // checks below read the stored value rather than the raw response.
                    upcomingViewModel.packageType = packageType ?: ""
                    // The cab type comes from requestedCabType here, while the in-progress screen
                    // reads the assigned cab's type.
                    upcomingViewModel.cabTypeName = bookingResponse.requestedCabType
                    val addressBinding =
                        upcomingBinding.groupBookingDetailStopVisibility as BookingDetailsBinding
                    (addressBinding.tvBookingDetailPickup as TextView).setText(bookingResponse.pickUpAddress)
                    val pickupDateTime = bookingResponse.pickUpDatetime
                    val tvPickupTime = addressBinding.tvBookingDetailPickupDateTime as TextView
                    // The pickup time row shows whenever the value is non-null, even if it is
                    // blank, unlike the in-progress screen, which also requires a non-blank value.
                    if (pickupDateTime != null) {
                        showView(tvPickupTime)
                        tvPickupTime.setText(DateFormatter.convertToDisplayDate(pickupDateTime))
                    } else {
                        hideView(tvPickupTime)
                    }
                    val stopAddress = bookingResponse.stopLocationDetails?.firstOrNull()?.stopAddress
                    val hasStop = !stopAddress.isNullOrBlank()
                    val stopGroup = addressBinding.groupBookingDetailStopVisibility as Group
                    setGroupVisibleFlag(stopGroup, hasStop)
                    if (hasStop) {
                        (addressBinding.tvBookingDetailStop as TextView).setText(stopAddress)
                    }
                    val dropOffAddress = bookingResponse.dropOffAddress
                    val hasDropAddress = !dropOffAddress.isNullOrBlank()
                    val dropOffGroup = addressBinding.groupBookingDetailDropOffVisibility as Group
                    setGroupVisibleFlag(dropOffGroup, hasDropAddress)
                    if (hasDropAddress) {
                        (addressBinding.tvBookingDetailDropOff as TextView).setText(dropOffAddress)
                        val editDropButton = addressBinding.clDropOffEdit as ConstraintLayout
                        val isDropLocked = bookingResponse.canDisableDropLocationEditButton
                        // A null lock flag counts as locked, so the edit button shows only when
                        // the response explicitly sends false.
                        editDropButton.setVisibility(if (!(isDropLocked ?: true)) 0 else 8)
                    }
                    val arrivalTimeTextView = addressBinding.tvBookingDetailDropOffDateTime as TextView
                    // As on the in-progress screen, the arrival time row is always hidden.
                    hideView(arrivalTimeTextView)
                    val outstationDetails = bookingResponse.otherDetails
                    // The outstation cards need both the "outstation_package" type (ignoring case)
                    // and a non-null otherDetails. Failing either check hides the trip and fare
                    // cards together.
                    val isOutstation = "outstation_package".equals(upcomingViewModel.packageType, true)
                    val fareBinding = upcomingBinding.tvBookingDetailPickup as OutstationFareBinding
                    val tripBinding = upcomingBinding.tvBookingDetailDropOffDateTime as OutstationTripBinding
                    if (isOutstation && outstationDetails != null) {
                        showView(tripBinding.root as CardView)
                        // The start date is taken from the fragment view model's current booking
                        // details, not from the response being bound. A null value there is passed
                        // to convertToDisplayDate as null.
                        val bookingDetails =
                            upcomingFragment.getViewModel().getBookingDetails().value as RTBookingResponse?
                        val startDate = DateFormatter.convertToDisplayDate(bookingDetails?.pickUpDatetime)
                        (tripBinding.tvStartDate as TextView).setText(startDate)
                        val returnDateTime = outstationDetails.outstationReturnBy
                        // A missing or blank return time shows "-" instead of a formatted date.
                        val endDate = if (returnDateTime != null && !returnDateTime.isBlank()) {
                            DateFormatter.convertToDisplayDate(outstationDetails.outstationReturnBy)
                        } else {
                            "-"
                        }
                        (tripBinding.tvEndDate as TextView).setText(endDate)
                        val durationInMinutes = outstationDetails.outstationEstimatedDuration
                        // The estimated duration in minutes wins. Without it, the total trip hours
                        // are converted to minutes, so 3 hours becomes 180.
                        val totalMinutes = if (durationInMinutes != null) {
                            durationInMinutes.toInt()
                        } else {
                            outstationDetails.totalTripHours * 60
                        }
                        val resources = upcomingFragment.resources
                        // Splits minutes into days, hours and minutes. For example, 1570 minutes
                        // gives 1570 / 1440 = 1 day, 1570 / 60 = 26 and 26 % 24 = 2 hours, and
                        // 1570 % 60 = 10 minutes, since 1440 + 120 + 10 = 1570.
                        val days = totalMinutes / 1440
                        val hours = totalMinutes / 60 % 24
                        val minutes = totalMinutes % 60
                        // A zero part becomes an empty string instead of a plural string. For 120
                        // minutes, only the hours text is non-empty.
                        val daysText = if (days == 0) "" else resources.getQuantityString(2131820546, days, days)
                        val hoursText = if (hours == 0) "" else resources.getQuantityString(2131820547, hours, hours)
                        val minutesText =
                            if (minutes == 0) "" else resources.getQuantityString(2131820549, minutes, minutes)
                        // When every part is zero, as for a zero duration, the text is "-".
                        // Otherwise the parts are joined with spaces and trimmed at both ends.
                        val durationText = if (daysText.isBlank() && hoursText.isBlank() && minutesText.isBlank()) {
                            "-"
                        } else {
                            "$daysText $hoursText $minutesText".trim()
                        }
                        (tripBinding.tvDuration as TextView).setText(durationText)
                        // The estimated kilometres are preferred, with the allowed kilometres for
                        // the trip hours as the fallback.
                        val distance: Number =
                            outstationDetails.outstationEstimatedKm ?: outstationDetails.allowedKmsInTripHours
                        // toInt truncates toward zero, so 152.7 km is shown through the plural
                        // string as 152.
                        val distanceValue = distance.toInt()
                        val distanceText = upcomingFragment.resources.getQuantityString(
                            2131820548, distanceValue, distanceValue
                        )
                        (tripBinding.tvDistance as TextView).setText(distanceText)
                        // && binds tighter than ||. The fare card is hidden when both base-fare
                        // fields are null, or the estimated fare is null, or both tax fields are
                        // null. For example, a base fare, a tax fee and an estimated fare are
                        // enough to show it.
                        if (outstationDetails.outstationBaseFare == null && outstationDetails.outstationBaseFareIncludedEmptyKmCharges == null ||
                            outstationDetails.outstationEstimatedFare == null ||
                            outstationDetails.outstationTaxFee == null && outstationDetails.outstationTaxFeeIncludedEmptyKmCharges == null
                        ) {
                            hideView(fareBinding.root as CardView)
                        } else {
                            showView(fareBinding.root as CardView)
                            // Both the trip fare and the taxes prefer the variant that includes
                            // empty-kilometre charges, falling back to the plain value.
                            val tripFare = outstationDetails.outstationBaseFareIncludedEmptyKmCharges ?: outstationDetails.outstationBaseFare
                            val taxes = outstationDetails.outstationTaxFeeIncludedEmptyKmCharges ?: outstationDetails.outstationTaxFee
                            val tripFareView = fareBinding.tvBookingOutstationTripFare as RTCurrencyTextView
                            tripFareView.setCurrencyText(tripFare.toString())
                            val estimatedFareView =
                                fareBinding.tvBookingOutstationEstimatedFare as RTCurrencyTextView
                            val estimatedFare = outstationDetails.outstationEstimatedFare
                            estimatedFareView.setCurrencyText(estimatedFare?.toString())
                            val remainingKmGroup = fareBinding.groupRemainingKmFare as Group
                            // The remaining-kilometre group needs a value that is non-null and not
                            // NaN.
                            remainingKmGroup.setVisibility(
                                if (outstationDetails.outstationFarePerRemainingKm != null &&
                                    !outstationDetails.outstationFarePerRemainingKm!!.isNaN()
                                ) 0 else 8
                            )
                            val remainingKmFareView =
                                fareBinding.tvBookingOutstationRemainingKmFare as RTCurrencyTextView
                            remainingKmFareView.setCurrencyText(outstationDetails.outstationFarePerRemainingKm.toString())
                            // A missing convenience fee counts as 0.0. Its group is shown only for
                            // a positive fee, though the text is always set.
                            val convenienceFee = outstationDetails.bookingConvenienceFeeAmount ?: 0.0
                            val convenienceGroup = fareBinding.groupBookingOutstationConvenienceFee as Group
                            convenienceGroup.setVisibility(if (convenienceFee > 0.0) 0 else 8)
                            val convenienceFeeView =
                                fareBinding.tvBookingOutstationConvenienceFee as RTCurrencyTextView
                            convenienceFeeView.setCurrencyText(convenienceFee.toString())
                            val taxesView = fareBinding.tvBookingOutstationTaxesAndFees as RTCurrencyTextView
                            taxesView.setCurrencyText(taxes.toString())
                            val discount = outstationDetails.outstationDiscountAmount ?: 0.0
                            val discountView = fareBinding.tvBookingOutstationDiscount as RTCurrencyTextView
                            // The discount is always shown as a negative amount, so 50.0 or -50.0
                            // both display as -50.0. The group is visible only when the raw
                            // discount is above zero.
                            discountView.setCurrencyText((-abs(discount)).toString())
                            val discountGroup = fareBinding.groupBookingOutstationDiscount as Group
                            discountGroup.setVisibility(if (discount > 0.0) 0 else 8)
                            // The parking text is written only when a charge exists. Otherwise the
                            // group is hidden and keeps its old text.
                            val hasParkingCharges = outstationDetails.outstationParkingCharge != null
                            if (hasParkingCharges) {
                                val parkingView = fareBinding.tvParkingCharges as RTCurrencyTextView
                                parkingView.setCurrencyText(outstationDetails.outstationParkingCharge.toString())
                            }
                            val parkingGroup = fareBinding.groupParkingCharges as Group
                            parkingGroup.setVisibility(if (hasParkingCharges) 0 else 8)
                        }
                    } else {
                        hideView(tripBinding.root as CardView)
                        hideView(fareBinding.root as CardView)
                    }
                    // The rental card requires the "rental_package" type. Every other package
                    // hides it.
                    val isRental = "rental_package".equals(upcomingViewModel.packageType, true)
                    val rentalBinding = upcomingBinding.tvBookingDetailStop as InProgressBookingBinding
                    if (isRental) {
                        val rentalPackage = bookingResponse.rentalFare?.rentalPackage
                        val rentalDetails = bookingResponse.otherDetails?.rentalBookingDetails
                        // Both the rental package and the rental booking details must be present.
                        // If either is missing, the whole rental card is hidden.
                        if (rentalPackage != null && rentalDetails != null) {
                            showView(rentalBinding.bookingDriver as CardView)
                            val kilometers = rentalPackage.baseKms
                            val perKmView = rentalBinding.layoutPayment as RTCurrencyTextView
                            val perMinView = rentalBinding.tvRentalAdditionalFarePerMin as RTCurrencyTextView
                            val packageView = rentalBinding.clInProgressBookingDetail as TextView
                            // When both the base hours and the base kilometres are known, their
                            // plural strings are combined into the package title and reused in the
                            // hours and kilometre labels.
                            if (kilometers != null && rentalPackage.baseHours != null) {
                                val hoursText = upcomingFragment.requireContext().resources.getQuantityString(
                                    2131820547, rentalPackage.baseHours!!, rentalPackage.baseHours
                                )
                                val kmText = upcomingFragment.requireContext().resources.getQuantityString(
                                    2131820548, rentalPackage.baseKms!!, rentalPackage.baseKms
                                )
                                packageView.setText(upcomingFragment.getString(2131952379, "$hoursText $kmText"))
                                val hoursLabel = upcomingFragment.getString(2131951664, hoursText)
                                (rentalBinding.tvRentalHoursLabel as TextView).setText(hoursLabel)
                                val kmLabel = upcomingFragment.getString(2131951662, kmText)
                                (rentalBinding.tvRentalKmLabel as TextView).setText(kmLabel)
                            } else {
                                // This is the fallback when base hours or base kilometres are
                                // missing. The per-minute and per-kilometre texts set here are
                                // overwritten further down if both extra fares are present.
                                packageView.setText(upcomingFragment.getString(2131951705))
                                perMinView.setText(upcomingFragment.getString(2131951665))
                                perKmView.setText(upcomingFragment.getString(2131951663))
                            }
                            val baseFareView = rentalBinding.btnCallDriver as RTCurrencyTextView
                            baseFareView.setCurrencyText(rentalDetails.rentalBaseFare.toString())
                            val estimatedFareView = rentalBinding.layoutNotes as RTCurrencyTextView
                            estimatedFareView.setCurrencyText(rentalDetails.estimateFare.toString())
                            // As with outstation, the rental discount is shown negated via abs,
                            // and its group appears only for a discount above zero.
                            val discount = -abs(rentalDetails.rentalDiscount ?: 0.0)
                            val discountView = rentalBinding.layoutCabDetails as RTCurrencyTextView
                            discountView.setCurrencyText(discount.toString())
                            val discountGroup = rentalBinding.groupInprogressBookingDetails as Group
                            discountGroup.setVisibility(if ((rentalDetails.rentalDiscount ?: 0.0) > 0.0) 0 else 8)
                            // Only the convenience-fee binding is guarded. A failure here is
                            // logged with the fragment's log tag, and binding continues with taxes
                            // and parking.
                            try {
                                val convenienceFee = rentalDetails.rentalConvenienceFee ?: 0.0
                                val convenienceGroup = rentalBinding.groupContactSupport as Group
                                convenienceGroup.setVisibility(if (convenienceFee > 0.0) 0 else 8)
                                val convenienceFeeView = rentalBinding.layoutAddress as RTCurrencyTextView
                                convenienceFeeView.setCurrencyText(convenienceFee.toString())
                            } catch (e: Exception) {
                                val log = "updateRentalFareDetails: ${e.message}"
                                Log.e(upcomingFragment.logTag, log)
                            }
                            val taxesView = rentalBinding.layoutTripOtp as RTCurrencyTextView
                            // The tax amount is passed to setCurrencyText as it is, without the
                            // toString conversion used for the other amounts.
                            taxesView.setCurrencyText(rentalDetails.rentalTaxAmount)
                            val hasParkingCharges = rentalDetails.parkingCharge != null
                            if (hasParkingCharges) {
                                val parkingView = rentalBinding.tvRentalParkingCharges as RTCurrencyTextView
                                parkingView.setCurrencyText(rentalDetails.parkingCharge.toString())
                            }
                            val parkingGroup = rentalBinding.btnInProgressCancelBooking as Group
                            parkingGroup.setVisibility(if (hasParkingCharges) 0 else 8)
                            val extraFarePerMinute = bookingResponse.rentalFare?.farePerMin
                            val extraFarePerKm = bookingResponse.rentalFare?.farePerKm
                            val additionalFareGroup = rentalBinding.groupBookingAddNotes
                            // The additional-fare group needs both the per-minute and the
                            // per-kilometre fare. If only one is present, the whole group is
                            // hidden.
                            if (extraFarePerMinute != null && extraFarePerKm != null) {
                                showGroup(additionalFareGroup)
                                perMinView.setCurrencyText(extraFarePerMinute.toString())
                                perKmView.setCurrencyText(extraFarePerKm.toString())
                            } else {
                                hideGroup(additionalFareGroup)
                            }
                        } else {
                            hideView(rentalBinding.bookingDriver as CardView)
                        }
                    } else {
                        hideView(rentalBinding.bookingDriver as CardView)
                    }
                }
                Unit
            }
            // Binds the available payment modes onto the payment-mode list screen.
            8 -> this.applyPaymentState(arg)
            // Handles the booking-confirmation response. Nothing happens when it carries no
            // booking.
            9 -> {
                val bookingResponse = arg as RTConfirmBookingResponse
                val success = bookingResponse.getBooking()
                if (success != null) {
                    val message = bookingResponse.getCashbackMessage()
                    val rideViewModel = owner as BaseBookingViewModel
                    if (message != null) {
                        // success.id!! throws if the confirmed booking has no id. The same
                        // assertion is repeated for the fragment callback below.
                        val pair = Pair(success.id!!, message)
                        // With no cashback message the LiveData is set to null, so a pair left
                        // from an earlier confirmation does not persist. The view model is updated
                        // before the fragment is told.
                        rideViewModel.confirmedBooking.value = pair
                    } else {
                        rideViewModel.confirmedBooking.value = null
                    }
                    (captured as BaseBookingFragment).onBookingConfirmed(
                        success.id!!,
                        success.cabDriverStatus,
                    )
                }
                Unit
            }
            // On true, opens the captured item in the owning fragment. False does nothing.
            10 -> {
                if (arg as Boolean) {
                    (owner as SelectionFragment).openItem(captured as SelectionItem)
                }
                Unit
            }
            // Decides between confirming a rental booking and warning about rides already in
            // progress.
            11 -> this.handleTrackingStatus(arg)
            // Continues or reports the wallet-linking OTP request.
            12 -> this.onPaytmOtpResponse(arg)
            // Opens the refund amount details screen.
            13 -> this.showRefundDetails(arg)
            // Routes a picked place either to the special-area screen or to the view model.
            14 -> this.onPlaceSelected(arg)
            // Feeds autocomplete predictions into the place-search helper, with capture holding
            // the query string.
            15 -> {
                val predictions = arg as FindAutocompletePredictionsResponse?
                val autocompleteHelper = owner as AutocompleteHelper
                // The response is stored before the !! check, so a null argument is first saved as
                // null and then throws on the next line.
                autocompleteHelper.predictionsResponse = predictions
                autocompleteHelper.addPredictionItems(predictions!!, captured as String)
                Unit
            }
            // Forwards a value to the captured observer only while the owner's pending flag is
            // set.
            16 -> this.dispatchPendingEvent(arg)
            // Loading-state observer for a tickets-style listing, with the same pattern as case 0.
            17 -> this.updateRefreshState(arg)
            // Loading-state observer using the card binding's secondary view as the refresh
            // layout.
            18 -> this.updateRefreshStateAlt(arg)
            else -> {
                // Fallback loading-state observer with the same pattern as case 0. Here the
                // refresh layout comes from the outstation trip binding.
                val isRefreshing = arg as Boolean
                (owner as EntriesFragment).setLoading(isRefreshing)
                if (!isRefreshing) {
                    ((captured as OutstationTripBinding).tvDuration as RTSwipeRefreshLayout).stopRefreshIfNeeded()
                }
                Unit
            }
        }
    }

    /**
     * Binds a PaymentModesState onto the payment-mode fragment. It builds fresh lists for the
     * primary and secondary modes, shows cash and UPI rows from their flags, and then checks the
     * view model's selected source. That check shows the chosen method, an error, or an alert when
     * details are missing. Finally it consumes the pending toast flags on the captured view model.
     * target must be the PaymentModeFragment and capture its PaymentModeViewModel.
     */
    private fun applyPaymentState(arg: Any?): Any? {
        val state = arg as PaymentModesState
        val view = target as PaymentModeFragment
        val primaryModes = state.primaryModes
        if (primaryModes != null) {
            // binding!! throws if the fragment's binding is null. Each list section re-reads it
            // independently.
            val binding = view.binding!! as PaymentModesBinding
            // A new layout manager and adapter are installed every time a state arrives. The click
            // listener gets the fragment and a different number for the primary and secondary
            // lists.
            val layoutManager = LinearLayoutManager(view.requireContext())
            val rv = binding.rvPrimaryModes as RecyclerView
            rv.layoutManager = layoutManager
            val adapter = PaymentModeAdapter(
                primaryModes as ArrayList<Any?>,
                PaymentModeClickListener(view, 5),
            )
            rv.adapter = adapter
            // An empty list hides both the heading and the list. A null list skips this section
            // entirely, so the previous visibility and adapter stay in place.
            val visibility = if (primaryModes.isEmpty()) 8 else 0
            (binding.tvPrimaryModes as TextView).setVisibility(visibility)
            rv.setVisibility(visibility)
        }
        val secondaryModes = state.secondaryModes
        if (secondaryModes != null) {
            val binding = view.binding!! as PaymentModesBinding
            val layoutManager = LinearLayoutManager(view.requireContext())
            val rv = binding.rvSecondaryModes as RecyclerView
            rv.layoutManager = layoutManager
            val adapter = PaymentModeAdapter(
                secondaryModes as ArrayList<Any?>,
                PaymentModeClickListener(view, 4),
            )
            rv.adapter = adapter
            val visibility = if (secondaryModes.isEmpty()) 8 else 0
            (binding.tvSecondaryModes as TextView).setVisibility(visibility)
            rv.setVisibility(visibility)
        }
        val paymentBinding = view.binding!! as PaymentModesBinding
        val cashAvailable = state.isCashEnabled
        val upiAvailable = state.isUpiEnabled
        // The "other" heading and the cash/UPI block show when at least one of the two flags
        // converts to true.
        val otherModesAvailable =
            (cashAvailable).toBooleanOrFalse() || (upiAvailable).toBooleanOrFalse()
        val otherModesLabel = paymentBinding.tvOther as TextView
        otherModesLabel.setVisibility(if (otherModesAvailable) 0 else 8)
        val paymentMethodsBinding = paymentBinding.paymentMethodsLayout as PaymentMethodsBinding
        val otherPaymentsLayout = paymentMethodsBinding.root as ConstraintLayout
        otherPaymentsLayout.setVisibility(if (otherModesAvailable) 0 else 8)
        val divider = paymentMethodsBinding.vwPaymentDivider as View
        // The divider between the cash and UPI rows only makes sense with both rows present, so it
        // needs both flags.
        divider.setVisibility(
            if ((cashAvailable).toBooleanOrFalse() && (upiAvailable).toBooleanOrFalse()) 0 else 8
        )
        val cashLayout = paymentMethodsBinding.clCashPayment as ConstraintLayout
        cashLayout.setVisibility(if ((cashAvailable).toBooleanOrFalse()) 0 else 8)
        val upiLayout = paymentMethodsBinding.clUpiPayment as ConstraintLayout
        upiLayout.setVisibility(if ((upiAvailable).toBooleanOrFalse()) 0 else 8)

        // capture must be a PaymentModeViewModel. Its non-blank selection source gates the check
        // below, but the branches read the fragment's own viewModel.
        val paymentViewModel = capture as PaymentModeViewModel
        val paymentMode = paymentViewModel.selectionSource
        if (paymentMode != null && !paymentMode.isBlank()) {
            val selectedMode = view.viewModel
            val currentMode = selectedMode.selectionSource
            // The source is compared with exact, case-sensitive strings. "calvelor" and "paytm"
            // each need their detail object to show the method. Any other source does nothing
            // here.
            if (currentMode == "calvelor") {
                if (selectedMode.calvelorDetail != null) {
                    view.showPaymentMethod(selectedMode.selectionSource)
                } else {
                    view.showErrorMessage(view.getString(2131952371))
                }
            } else if (currentMode == "paytm") {
                if (selectedMode.paytmDetail != null) {
                    view.showPaymentMethod(selectedMode.selectionSource)
                } else {
                    // requireContext must be a FragmentActivity here, or the cast throws before
                    // the alert is built.
                    val parent = view.requireContext() as FragmentActivity
                    val text = view.getString(2131951672)
                    AlertDialogHelper.showAlert(
                        parent,
                        text,
                        null,
                        true,
                        null,
                        null,
                        "alert_paytm_wallet",
                        false,
                        null,
                        false,
                        null,
                        4020,
                    )
                }
            }
        }

        // Each toast flag is cleared before its toast is shown, so the same flag does not show its
        // toast again on a later state. Both toasts can appear in one call.
        if (paymentViewModel.pendingUpdateToast) {
            paymentViewModel.pendingUpdateToast = false
            showToast(view.requireContext(), 2131952293)
        }
        if (paymentViewModel.pendingResetToast) {
            paymentViewModel.pendingResetToast = false
            showToast(view.requireContext(), 2131952303)
        }
        return Unit
    }

    /**
     * Checks tracking data before confirming a rental booking. If any bookings are in progress, it
     * shows a continue-or-cancel alert instead of calling confirmBooking. With no such bookings,
     * or no response at all, it confirms at once. target must be the RentalBookingViewModel and
     * capture the review fragment.
     */
    private fun handleTrackingStatus(arg: Any?): Any? {
        val response = arg as RTTrackBookingResponse?
        val viewModel = target as RentalBookingViewModel
        if (response != null) {
            // A null inProgressBookings or a null count counts as no running bookings. For
            // example, a count of 2 shows the alert, while 0 or null goes straight to
            // confirmBooking.
            val runningBookingCount = response.inProgressBookings?.count
            if (runningBookingCount != null && runningBookingCount > 0) {
                val fragment = capture as RTRentalReviewBookingFragment
                val activity = fragment.requireContext() as FragmentActivity
                val title = fragment.getString(2131952118)
                // This branch does not call confirmBooking itself. The alert carries a positive
                // and a negative label and its own key.
                AlertDialogHelper.showAlert(
                    activity,
                    title,
                    null,
                    true,
                    fragment.getString(2131952584),
                    fragment.getString(2131952194),
                    "alert_key_continue_ride_more",
                    true,
                    null,
                    false,
                    null,
                    3844,
                )
            } else {
                viewModel.confirmBooking()
            }
        } else {
            // A null tracking response also confirms directly rather than blocking the booking.
            viewModel.confirmBooking()
        }
        return Unit
    }

    /**
     * Handles the response to requesting an OTP for the entered mobile number. On success it opens
     * the OTP fragment with the returned state and the number; otherwise it shows the response
     * message as an error. target is the input fragment and capture the input view model holding
     * the number.
     */
    private fun onPaytmOtpResponse(arg: Any?): Any? {
        val response = arg as RTGetAddPaytmOTPResponse
        // The mobile text is asserted non-null before the status is looked at, so a null text
        // throws even for a failed response.
        val paytmMobile = (capture as AddPaytmViewModel).text!!
        val fragment = target as AddPaytmFragment
        val status = response.status
        // The status match is exact and case-sensitive: "success" or a null status goes to the
        // error branch.
        if ("SUCCESS" == status) {
            // A successful response must carry a state, or this assertion throws before
            // navigation.
            val paytmState = response.state!!
            val otpFragment = PaytmOtpFragment()
            val bundle = bundleOf(
                Pair("add_paytm_state", paytmState),
                Pair("paytm_mobile", paytmMobile),
            )
            otpFragment.setArguments(bundle)
            fragment.replaceFragment(
                otpFragment,
                true,
                2131362893,
            )
        } else {
            // The server message is passed through as it is, even when null.
            fragment.showErrorMessage(response.message)
        }
        return Unit
    }

    /**
     * Opens the refund details screen with the amounts held in the refund view model, replacing
     * the current fragment through the captured bank-list fragment.
     */
    private fun showRefundDetails(arg: Any?): Any? {
        // The Boolean only asserts the argument's type. Both true and false lead to navigation.
        arg as Boolean
        val viewModel = target as RefundViewModel
        // The three values are read from the view model at the moment of the call, not from the
        // argument.
        val bundle = bundleOf(
            Pair("refund_amount", viewModel.refundAmount),
            Pair("applied_charge_amount", viewModel.appliedChargeAmount),
            Pair("transaction_charge_id", viewModel.transactionChargeId),
        )
        val f = RefundDetailsFragment()
        f.setArguments(bundle)
        (capture as RefundFragment).replaceFragment(f, true, 2131362974)
        return Unit
    }

    /**
     * Handles a picked place. A special location type whose zone has polygons opens the
     * special-area fragment with the pickup, stop and drop-off coordinates, the picked place, the
     * surviving favourites and the zone as JSON. Every other case passes the place to the view
     * model's handleSelectedPlace.
     */
    private fun onPlaceSelected(arg: Any?): Any? {
        val place = arg as RTPlace
        val viewModel = target as PlaceSearchViewModel
        // The place type is read from the target view model, while the bundle below is filled from
        // the activity's own view model.
        if ((LocationUtils.isSpecialLocationType(viewModel.placeType)).toBooleanOrFalse()) {
            // A special type without polygon data falls back to normal handling rather than
            // opening the area screen.
            if (viewModel.specialZone?.specialPolygons != null) {
                val activity = capture as RTPlaceSearchActivity
                val searchViewModel = activity.viewModel
                // Favourites deleted during this search are left out. For example, favourite ids
                // 1, 2 and 3 with deleted id 2 leave 1 and 3. Each entry must be an RTPlace, or
                // the cast in the filter throws.
                val favouritePlaces = searchViewModel.favouritePlaces.filter { favourite ->
                    !searchViewModel.deletedFavouriteIds.contains((favourite as RTPlace).id)
                }
                // The favourites and the special zone are serialised with Gson, so the receiving
                // fragment gets them as JSON strings next to the plain coordinate values.
                val bundleParams = bundleOf(
                    Pair("bundle_key_called_from", searchViewModel.bookingStatus),
                    Pair("location_type", searchViewModel.placeType),
                    Pair("is_outstation", searchViewModel.isActive),
                    Pair("city_id", searchViewModel.cityId),
                    Pair("selected_pickup_latitude", searchViewModel.pickupLat),
                    Pair("selected_pickup_longitude", searchViewModel.pickupLong),
                    Pair("selected_stop_latitude", searchViewModel.stopLat),
                    Pair("selected_stop_longitude", searchViewModel.stopLong),
                    Pair("selected_drop_off_latitude", searchViewModel.dropoffLat),
                    Pair("selected_drop_off_longitude", searchViewModel.dropoffLong),
                    Pair("selected_latitude", place.latitude),
                    Pair("selected_longitude", place.longitude),
                    Pair("selected_address", place.placeName),
                    Pair("favourite_places", Gson().toJson(favouritePlaces)),
                    Pair(
                        "special_polygon_details",
                        Gson().toJson(searchViewModel.specialZone),
                    ),
                )
                val fragment = SpecialAreaFragment()
                fragment.setArguments(bundleParams)
                // The fragment's simple class name is used as the tag for adding it to the
                // activity's fragment manager.
                val tag = SpecialAreaFragment::class.java.simpleName
                val fm = activity.supportFragmentManager
                fm.addFragment(fragment, tag)
            } else {
                viewModel.handleSelectedPlace(place)
            }
        } else {
            viewModel.handleSelectedPlace(place)
        }
        return Unit
    }

    /**
     * Delivers the argument to the captured observer at most once per time the owner's pending
     * flag is set. compareAndSet(true, false) succeeds only while the flag is true and clears it
     * in the same step, so a second call before it is set again delivers nothing.
     */
    private fun dispatchPendingEvent(arg: Any?): Any? {
        val owner = target as SingleLiveEvent<*>
        if (owner.pending.compareAndSet(true, false)) {
            @Suppress("UNCHECKED_CAST")
            (capture as Observer<Any?>).onChanged(arg)
        }
        return Unit
    }

    /**
     * Sets the listing fragment's loading state and, on false, stops the spinner held in the
     * tickets binding's swipeRefresh view.
     */
    private fun updateRefreshState(arg: Any?): Any? {
        val isRefreshing = arg as Boolean
        (target as ListingFragment).setLoading(isRefreshing)
        if (!isRefreshing) {
            ((capture as FragmentTicketsBinding).swipeRefresh as RTSwipeRefreshLayout).stopRefreshIfNeeded()
        }
        return Unit
    }

    /**
     * Sets the owner fragment's loading state and, on false, stops the spinner held in the card
     * binding's secondary view.
     */
    private fun updateRefreshStateAlt(arg: Any?): Any? {
        val isRefreshing = arg as Boolean
        (target as RecordsFragment).setLoading(isRefreshing)
        if (!isRefreshing) {
            ((capture as CardLayoutBinding).secondaryView as RTSwipeRefreshLayout).stopRefreshIfNeeded()
        }
        return Unit
    }
}

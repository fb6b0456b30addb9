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
import base.DateFormatter
import app.booking3.ObservableValue as SingleLiveEvent
import booking.BaseBookingFragment
import app.booking.callbacks.BaseBookingViewModel
import bookinglayouts.InProgressBookingBinding
import bookinglayouts.SummaryCardBinding
import cancelled.CancelledBookingFragment
import colors.ColorResolver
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
import contacts.ContactPickerDialog
import contacts.ContactPickerViewModel
import detaillayouts.BookingDetailsBinding
import entries.EntriesFragment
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
import launcher.PendingIntentLauncher
import layouts.CardLayoutBinding
import listing.ListingFragment
import notelayouts.DriverNotesBinding
import outstationlayouts.OutstationTripBinding
import paymentlayouts.BookingPaymentBinding
import paymentlayouts.PaymentMethodsBinding
import paymentmode.PaymentModeAdapter
import paymentmode.PaymentModeClickListener
import app.paymentmode.PaymentModeFragment
import app.paymentmode.PaymentModeViewModel
import paymentmode.PaymentModesState
import app.payment.AddPaytmFragment
import app.payment.AddPaytmViewModel
import paytmotp.PaytmOtpFragment
import placesearch.AutocompleteHelper
import placesearch.PlaceSearchViewModel
import records.RecordsFragment
import refund.RefundDetailsFragment
import refund.RefundFragment
import app.calvelor.ui.RefundViewModel
import app.rental.RentalBookingViewModel
import ride.RideBookingFragment
import ride.RideBookingViewModel
import selection.SelectionFragment
import selection.SelectionItem
import session.AppState
import specialarea.SpecialAreaFragment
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

    override fun invoke(arg: Any?): Any? {
        val captured = capture
        val owner = target
        return when (caseIndex) {

            0 -> {
                val isRefreshing = arg as Boolean
                (owner as RefreshableFragment).showLoading(isRefreshing)
                if (!isRefreshing) {
                    ((captured as CardLayoutBinding).primaryView as RTSwipeRefreshLayout).stopRefreshing()
                }
                Unit
            }
            1 -> {
                val pendingIntent = arg as PendingIntent
                try {
                    @Suppress("UNCHECKED_CAST")
                    val launch = owner as Function1<IntentSenderRequest, Any?>
                    launch.invoke(IntentSenderRequest.Builder(pendingIntent).build())
                } catch (e: Exception) {
                    val tag = (captured as PendingIntentLauncher).tag
                    val log = "Launching the PendingIntent failed : ${e.localizedMessage}"
                    RTApplication.instance.crashlytics?.recordException(e)
                    Log.e(tag, log)
                }
                Unit
            }
            3 -> {
                val bookingResponse = arg as RTBookingResponse?
                val fragment = owner as RTInProgressBookingFragment
                val activeBookingViewBinding = fragment.binding!!
                val progressView = activeBookingViewBinding.groupInprogressBookingDetails as Group
                showGroup(progressView)
                if (bookingResponse != null) {
                    val tripStatus = bookingResponse.bookingStatus
                    val tripViewModel = fragment.getViewModel()
                    if ("completed".equals(tripStatus, true)) {
                        fragment.onBookingCompleted(tripViewModel.bookingId, tripStatus)
                    } else if ("upcoming".equals(tripStatus, true)) {
                        val intent = bundleOf(Pair("booking_id", tripViewModel.bookingId))
                        val upcomingBooking = UpcomingBookingFragment()
                        upcomingBooking.setArguments(intent)
                        fragment.replaceFragment(upcomingBooking, false, 2131361919)
                    } else if ("cancelled".equals(tripStatus, true)) {
                        val intent2 = bundleOf(Pair("booking_id", tripViewModel.bookingId))
                        val cancelled = CancelledBookingFragment()
                        cancelled.setArguments(intent2)
                        fragment.replaceFragment(cancelled, false, 2131361919)
                    }
                    fragment.getViewModel().cityId = bookingResponse.cityId
                    val layout = activeBookingViewBinding.clInProgressBookingDetail as ConstraintLayout
                    showView(layout)
                    val driverDetails = activeBookingViewBinding.bookingDriver as RTBookingDriver
                    driverDetails.bind(bookingResponse, false)
                    val vaccinationDetails =
                        bookingResponse.driverDetails?.vaccinationStatus?.details
                    val tripViewModel3 = captured as InProgressBookingViewModel
                    tripViewModel3.vaccinationDetails = vaccinationDetails
                    val cabModel = bookingResponse.cabModel
                    val cabNumber = bookingResponse.cabNumber
                    val cabCardBinding = activeBookingViewBinding.layoutCabDetails as SummaryCardBinding
                    if (cabModel != null) {
                        val cardView = cabCardBinding.root
                        showView(cardView)
                        cabCardBinding.tvTitle.setText(cabModel)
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
                    fragment.updateStatusViews(tripStatus)
                    val paymentMode = bookingResponse.paymentMode
                    val binding = activeBookingViewBinding.layoutPayment as BookingPaymentBinding
                    if (paymentMode != null) {
                        fragment.getViewModel().paymentMode = paymentMode.mode
                        val paymentCardView = binding.root as CardView
                        showView(paymentCardView)
                        (binding.tvPaymentMode as TextView).setText(paymentMode.displayName)
                        val paymentModeIcon = getPaymentIcon(
                            fragment.requireContext(), paymentMode.mode
                        )
                        (binding.ivPaymentMode as ImageView).setImageDrawable(paymentModeIcon)
                        val positiveChange = bookingResponse.isPaymentChangeAllowed
                        val changeColor = if (positiveChange) 2131099718 else 2131099696
                        val paymentChangeLabel = if (positiveChange) 2131951766 else 2131952280
                        val colorId = ColorResolver.getColor(fragment.requireContext(), changeColor)
                        val tvPaymentChange = binding.tvPaymentChange as TextView
                        tvPaymentChange.setTextColor(colorId)
                        tvPaymentChange.setText(fragment.getString(paymentChangeLabel))
                        (binding.btnPaymentChange as View).setEnabled(positiveChange)
                        val coupon = bookingResponse.coupon
                        val couponLayout = binding.clBookingDetailCouponCode as ConstraintLayout
                        if (coupon != null) {
                            showView(couponLayout)
                            (binding.tvCouponCode as TextView).setText(coupon.code)
                        } else {
                            hideView(couponLayout)
                        }
                    } else {
                        val paymentLayout = binding.root as CardView
                        hideView(paymentLayout)
                    }
                    val cabTypeName = bookingResponse.cabDetails?.cabType?.name
                    tripViewModel3.cabTypeName = cabTypeName
                    val packageType = bookingResponse.packageType
                    tripViewModel3.packageType = packageType ?: ""
                    val addressBinding = activeBookingViewBinding.layoutAddress as BookingDetailsBinding
                    (addressBinding.tvBookingDetailPickup as TextView).setText(bookingResponse.pickupAddress)
                    val pickupDateTime = bookingResponse.pickupDateTime
                    val tripStartDateTime = bookingResponse.tripStartDateTime
                    val isAssigned = "assigned".equals(tripStatus, true)
                    val tvPickupTime = addressBinding.tvBookingDetailPickupDateTime as TextView
                    if (isAssigned && pickupDateTime != null && !pickupDateTime.isBlank()) {
                        showView(tvPickupTime)
                        tvPickupTime.setText(DateFormatter.formatDisplayDate(pickupDateTime))
                    } else if ("running".equals(tripStatus, true) &&
                        tripStartDateTime != null && !tripStartDateTime.isBlank()
                    ) {
                        showView(tvPickupTime)
                        tvPickupTime.setText(DateFormatter.formatDisplayDate(tripStartDateTime))
                    } else {
                        hideView(tvPickupTime)
                    }
                    val stopAddress = bookingResponse.stopLocations?.get(0)?.address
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
                        val isDropLocked = bookingResponse.isDropOffLocked
                        val isLocked = isDropLocked ?: true
                        editDropButton.setVisibility(if (!isLocked) 0 else 8)
                    }
                    val arrivalTimeTextView = addressBinding.tvBookingDetailDropOffDateTime as TextView
                    hideView(arrivalTimeTextView)
                    val bookingNotes = bookingResponse.bookingNotes
                    val instructions = bookingNotes?.note
                    val voiceNote = bookingNotes?.audioUrl
                    val notesBinding = activeBookingViewBinding.layoutNotes as DriverNotesBinding
                    val notesCard = notesBinding.root as CardView
                    val hasInstructions = !instructions.isNullOrBlank()
                    val isAssigned2 = "assigned".equals(tripStatus, true)
                    val isVisible =
                        if (isAssigned2 || hasInstructions || !voiceNote.isNullOrBlank()) 0 else 8
                    notesCard.setVisibility(isVisible)
                    val instructionTextView =
                        notesBinding.tvBookingDetailNotesForDriverDescription as TextView
                    val isInstructionVisible =
                        if (hasInstructions || voiceNote.isNullOrBlank()) 0 else 8
                    instructionTextView.setVisibility(isInstructionVisible)
                    instructionTextView.setText(instructions)
                    val audioPlayer = notesBinding.audioPlayer as RTAudioPlayer
                    if (voiceNote != null && !voiceNote.isBlank()) {
                        showView(audioPlayer)
                        audioPlayer.setAudioSource(voiceNote)
                    } else {
                        hideView(audioPlayer)
                    }
                    val selectedCabType = tripViewModel3.cabTypeName
                    val callLabel = fragment.getString(
                        if ("Auto".equals(selectedCabType, true)) 2131952516 else 2131952517
                    )
                    (activeBookingViewBinding.btnCallDriver as RTMaterialButton).setText(callLabel)
                    val tripOTP = bookingResponse.tripOtp
                    val tripOtpBinding = activeBookingViewBinding.layoutTripOtp as CardLayoutBinding
                    if (tripOTP != null) {
                        val startOtp = tripOTP.startOtp
                        val endOtp = tripOTP.endOtp
                        val cardView4 = tripOtpBinding.root as CardView
                        showView(cardView4)
                        val textOtp = tripOtpBinding.secondaryView as TextView
                        val groupOtp = tripOtpBinding.groupBookingEndOtp as Group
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
                    val showSupport =
                        "running".equals(tripStatus, true) && bookingResponse.isSupportEnabled
                    val supportGroup = activeBookingViewBinding.groupContactSupport as Group
                    setGroupVisibleFlag(supportGroup, showSupport)
                    val isAssigned3 = "assigned".equals(tripStatus, true)
                    val addNotesGroup = activeBookingViewBinding.groupBookingAddNotes
                    setGroupVisibleFlag(addNotesGroup, isAssigned3)
                    val cancelButton =
                        activeBookingViewBinding.btnInProgressCancelBooking as MaterialButton
                    setViewVisibleFlag(cancelButton, isAssigned3)
                }
                Unit
            }
            4 -> {
                val response = arg as RTCallRequestResponse
                owner as ContactSupportViewModel
                val supportFragment = captured as ContactSupportFragment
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
            5 -> {
                val multiplePickerText = arg as StringBuilder
                val pickerDialog = owner as ContactPickerDialog
                val contactsFragment = pickerDialog.contactsFragment
                if (contactsFragment != null) {
                    val pickerViewModel = captured as ContactPickerViewModel
                    val bookingId = pickerViewModel.bookingId
                    val selectedContacts = pickerViewModel.selectedContacts
                    val contactsViewModel = contactsFragment.getViewModel()
                    contactsViewModel.bookingId = bookingId
                    val savedContacts = contactsViewModel.selectedContacts
                    savedContacts.clear()
                    savedContacts.addAll(selectedContacts)
                    val contactsText = multiplePickerText.toString()
                    contactsFragment.setContactsText(contactsText)
                }
                pickerDialog.dismiss()
                Unit
            }
            6 -> {
                if (arg as Boolean) {
                    captured as RideBookingViewModel
                    val bookingFragment = owner as RideBookingFragment
                    AppState.instance.isPollingPaused = false
                    val handler = bookingFragment.handler
                    handler.postDelayed(bookingFragment.pollRunnable, BaseBookingFragment.POLL_INTERVAL)
                }
                Unit
            }
            7 -> {
                val bookingResponse = arg as RTBookingResponse?
                val upcomingFragment = owner as UpcomingBookingFragment
                val upcomingBinding = upcomingFragment.binding!!
                if (bookingResponse != null) {
                    val upcomingViewModel = captured as UpcomingBookingViewModel
                    upcomingViewModel.cityId = bookingResponse.cityId
                    val detailsGroup = upcomingBinding.groupUpcomingBookingDetails as Group
                    showGroup(detailsGroup)
                    val bookingCard = upcomingBinding.tvBookingDetailDropOff as SummaryCardBinding
                    bookingCard.tvTitle.setText(bookingResponse.bookingNumber)
                    bookingCard.tvSubtitle.setText(bookingResponse.bookingDate)
                    val cabModel = bookingResponse.cabModel
                    val cabCard = upcomingBinding.groupBookingDetailDropOffVisibility as SummaryCardBinding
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
                    val paymentMode = bookingResponse.paymentMode
                    val paymentBinding =
                        upcomingBinding.tvBookingDetailPickupDateTime as BookingPaymentBinding
                    if (paymentMode != null) {
                        (paymentBinding.tvPaymentMode as TextView).setText(paymentMode.displayName)
                        val paymentModeIcon = getPaymentIcon(
                            upcomingFragment.requireContext(), paymentMode.mode
                        )
                        (paymentBinding.ivPaymentMode as ImageView).setImageDrawable(paymentModeIcon)
                        val coupon = bookingResponse.coupon
                        val couponLayout = paymentBinding.clBookingDetailCouponCode as ConstraintLayout
                        if (coupon != null) {
                            showView(couponLayout)
                            (paymentBinding.tvCouponCode as TextView).setText(coupon.code)
                        } else {
                            hideView(couponLayout)
                        }
                    } else {
                        hideView(paymentBinding.root as CardView)
                    }
                    val packageType = bookingResponse.packageType
                    upcomingViewModel.packageType = packageType ?: ""
                    upcomingViewModel.cabTypeName = bookingResponse.cabTypeName
                    val addressBinding =
                        upcomingBinding.groupBookingDetailStopVisibility as BookingDetailsBinding
                    (addressBinding.tvBookingDetailPickup as TextView).setText(bookingResponse.pickupAddress)
                    val pickupDateTime = bookingResponse.pickupDateTime
                    val tvPickupTime = addressBinding.tvBookingDetailPickupDateTime as TextView
                    if (pickupDateTime != null) {
                        showView(tvPickupTime)
                        tvPickupTime.setText(DateFormatter.formatDisplayDate(pickupDateTime))
                    } else {
                        hideView(tvPickupTime)
                    }
                    val stopAddress = bookingResponse.stopLocations?.get(0)?.address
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
                        val isDropLocked = bookingResponse.isDropOffLocked
                        editDropButton.setVisibility(if (!(isDropLocked ?: true)) 0 else 8)
                    }
                    val arrivalTimeTextView = addressBinding.tvBookingDetailDropOffDateTime as TextView
                    hideView(arrivalTimeTextView)
                    val outstationDetails = bookingResponse.outstationDetails
                    val isOutstation = "outstation_package".equals(upcomingViewModel.packageType, true)
                    val fareBinding = upcomingBinding.tvBookingDetailPickup as OutstationFareBinding
                    val tripBinding = upcomingBinding.tvBookingDetailDropOffDateTime as OutstationTripBinding
                    if (isOutstation && outstationDetails != null) {
                        showView(tripBinding.root as CardView)
                        val bookingDetails =
                            upcomingFragment.getViewModel().getBookingDetails().value as RTBookingResponse?
                        val startDate = DateFormatter.formatDisplayDate(bookingDetails?.pickupDateTime)
                        (tripBinding.tvStartDate as TextView).setText(startDate)
                        val returnDateTime = outstationDetails.returnDateTime
                        val endDate = if (returnDateTime != null && !returnDateTime.isBlank()) {
                            DateFormatter.formatDisplayDate(outstationDetails.returnDateTime)
                        } else {
                            "-"
                        }
                        (tripBinding.tvEndDate as TextView).setText(endDate)
                        val durationInMinutes = outstationDetails.durationInMinutes
                        val totalMinutes = if (durationInMinutes != null) {
                            durationInMinutes.toInt()
                        } else {
                            outstationDetails.durationInHours * 60
                        }
                        val resources = upcomingFragment.resources
                        val days = totalMinutes / 1440
                        val hours = totalMinutes / 60 % 24
                        val minutes = totalMinutes % 60
                        val daysText = if (days == 0) "" else resources.getQuantityString(2131820546, days, days)
                        val hoursText = if (hours == 0) "" else resources.getQuantityString(2131820547, hours, hours)
                        val minutesText =
                            if (minutes == 0) "" else resources.getQuantityString(2131820549, minutes, minutes)
                        val durationText = if (daysText.isBlank() && hoursText.isBlank() && minutesText.isBlank()) {
                            "-"
                        } else {
                            "$daysText $hoursText $minutesText".trim()
                        }
                        (tripBinding.tvDuration as TextView).setText(durationText)
                        val distance: Number =
                            outstationDetails.distance ?: outstationDetails.estimatedDistance ?: 0
                        val distanceValue = distance.toInt()
                        val distanceText = upcomingFragment.resources.getQuantityString(
                            2131820548, distanceValue, distanceValue
                        )
                        (tripBinding.tvDistance as TextView).setText(distanceText)
                        if (outstationDetails.tripFare == null && outstationDetails.revisedTripFare == null ||
                            outstationDetails.estimatedFare == null ||
                            outstationDetails.taxes == null && outstationDetails.revisedTaxes == null
                        ) {
                            hideView(fareBinding.root as CardView)
                        } else {
                            showView(fareBinding.root as CardView)
                            val tripFare = outstationDetails.revisedTripFare ?: outstationDetails.tripFare
                            val taxes = outstationDetails.revisedTaxes ?: outstationDetails.taxes
                            val tripFareView = fareBinding.tvBookingOutstationTripFare as RTCurrencyTextView
                            tripFareView.setCurrencyText(tripFare.toString())
                            val estimatedFareView =
                                fareBinding.tvBookingOutstationEstimatedFare as RTCurrencyTextView
                            val estimatedFare = outstationDetails.estimatedFare
                            estimatedFareView.setCurrencyText(estimatedFare?.toString())
                            val remainingKmGroup = fareBinding.groupRemainingKmFare as Group
                            remainingKmGroup.setVisibility(
                                if (outstationDetails.remainingKmFare != null &&
                                    !outstationDetails.remainingKmFare!!.isNaN()
                                ) 0 else 8
                            )
                            val remainingKmFareView =
                                fareBinding.tvBookingOutstationRemainingKmFare as RTCurrencyTextView
                            remainingKmFareView.setCurrencyText(outstationDetails.remainingKmFare.toString())
                            val convenienceFee = outstationDetails.convenienceFee ?: 0.0
                            val convenienceGroup = fareBinding.groupBookingOutstationConvenienceFee as Group
                            convenienceGroup.setVisibility(if (convenienceFee > 0.0) 0 else 8)
                            val convenienceFeeView =
                                fareBinding.tvBookingOutstationConvenienceFee as RTCurrencyTextView
                            convenienceFeeView.setCurrencyText(convenienceFee.toString())
                            val taxesView = fareBinding.tvBookingOutstationTaxesAndFees as RTCurrencyTextView
                            taxesView.setCurrencyText(taxes.toString())
                            val discount = outstationDetails.discount ?: 0.0
                            val discountView = fareBinding.tvBookingOutstationDiscount as RTCurrencyTextView
                            discountView.setCurrencyText((-abs(discount)).toString())
                            val discountGroup = fareBinding.groupBookingOutstationDiscount as Group
                            discountGroup.setVisibility(if (discount > 0.0) 0 else 8)
                            val hasParkingCharges = outstationDetails.parkingCharges != null
                            if (hasParkingCharges) {
                                val parkingView = fareBinding.tvParkingCharges as RTCurrencyTextView
                                parkingView.setCurrencyText(outstationDetails.parkingCharges.toString())
                            }
                            val parkingGroup = fareBinding.groupParkingCharges as Group
                            parkingGroup.setVisibility(if (hasParkingCharges) 0 else 8)
                        }
                    } else {
                        hideView(tripBinding.root as CardView)
                        hideView(fareBinding.root as CardView)
                    }
                    val isRental = "rental_package".equals(upcomingViewModel.packageType, true)
                    val rentalBinding = upcomingBinding.tvBookingDetailStop as InProgressBookingBinding
                    if (isRental) {
                        val rentalPackage = bookingResponse.rentalFare?.rentalPackage
                        val rentalDetails = bookingResponse.outstationDetails?.rentalDetails
                        if (rentalPackage != null && rentalDetails != null) {
                            showView(rentalBinding.bookingDriver as CardView)
                            val kilometers = rentalPackage.kilometers
                            val perKmView = rentalBinding.layoutPayment as RTCurrencyTextView
                            val perMinView = rentalBinding.tvRentalAdditionalFarePerMin as RTCurrencyTextView
                            val packageView = rentalBinding.clInProgressBookingDetail as TextView
                            if (kilometers != null && rentalPackage.hours != null) {
                                val hoursText = upcomingFragment.requireContext().resources.getQuantityString(
                                    2131820547, rentalPackage.hours!!, rentalPackage.hours
                                )
                                val kmText = upcomingFragment.requireContext().resources.getQuantityString(
                                    2131820548, rentalPackage.kilometers!!, rentalPackage.kilometers
                                )
                                packageView.setText(upcomingFragment.getString(2131952379, "$hoursText $kmText"))
                                val hoursLabel = upcomingFragment.getString(2131951664, hoursText)
                                (rentalBinding.tvRentalHoursLabel as TextView).setText(hoursLabel)
                                val kmLabel = upcomingFragment.getString(2131951662, kmText)
                                (rentalBinding.tvRentalKmLabel as TextView).setText(kmLabel)
                            } else {
                                packageView.setText(upcomingFragment.getString(2131951705))
                                perMinView.setText(upcomingFragment.getString(2131951665))
                                perKmView.setText(upcomingFragment.getString(2131951663))
                            }
                            val baseFareView = rentalBinding.btnCallDriver as RTCurrencyTextView
                            baseFareView.setCurrencyText(rentalDetails.baseFare.toString())
                            val estimatedFareView = rentalBinding.layoutNotes as RTCurrencyTextView
                            estimatedFareView.setCurrencyText(rentalDetails.estimatedFare.toString())
                            val discount = -abs(rentalDetails.discount ?: 0.0)
                            val discountView = rentalBinding.layoutCabDetails as RTCurrencyTextView
                            discountView.setCurrencyText(discount.toString())
                            val discountGroup = rentalBinding.groupInprogressBookingDetails as Group
                            discountGroup.setVisibility(if ((rentalDetails.discount ?: 0.0) > 0.0) 0 else 8)
                            try {
                                val convenienceFee = rentalDetails.convenienceFee ?: 0.0
                                val convenienceGroup = rentalBinding.groupContactSupport as Group
                                convenienceGroup.setVisibility(if (convenienceFee > 0.0) 0 else 8)
                                val convenienceFeeView = rentalBinding.layoutAddress as RTCurrencyTextView
                                convenienceFeeView.setCurrencyText(convenienceFee.toString())
                            } catch (e: Exception) {
                                val log = "updateRentalFareDetails: ${e.message}"
                                Log.e(upcomingFragment.logTag, log)
                            }
                            val taxesView = rentalBinding.layoutTripOtp as RTCurrencyTextView
                            taxesView.setCurrencyText(rentalDetails.taxesAndFees)
                            val hasParkingCharges = rentalDetails.parkingCharges != null
                            if (hasParkingCharges) {
                                val parkingView = rentalBinding.tvRentalParkingCharges as RTCurrencyTextView
                                parkingView.setCurrencyText(rentalDetails.parkingCharges.toString())
                            }
                            val parkingGroup = rentalBinding.btnInProgressCancelBooking as Group
                            parkingGroup.setVisibility(if (hasParkingCharges) 0 else 8)
                            val extraFarePerMinute = bookingResponse.rentalFare?.extraFarePerMinute
                            val extraFarePerKm = bookingResponse.rentalFare?.extraFarePerKm
                            val additionalFareGroup = rentalBinding.groupBookingAddNotes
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
            8 -> this.applyPaymentState(arg)
            9 -> {
                val bookingResponse = arg as RTConfirmBookingResponse
                val success = bookingResponse.bookingSuccess
                if (success != null) {
                    val message = bookingResponse.message
                    val rideViewModel = owner as BaseBookingViewModel
                    if (message != null) {
                        val pair = Pair(success.bookingId!!, message)
                        rideViewModel.confirmedBooking.setEvent(pair)
                    } else {
                        rideViewModel.confirmedBooking.setEvent(null)
                    }
                    (captured as BaseBookingFragment).onBookingConfirmed(
                        success.bookingId!!,
                        success.bookingNumber!!,
                    )
                }
                Unit
            }
            10 -> {
                if (arg as Boolean) {
                    (owner as SelectionFragment).openItem(captured as SelectionItem)
                }
                Unit
            }
            11 -> this.handleTrackingStatus(arg)
            12 -> this.onPaytmOtpResponse(arg)
            13 -> this.showRefundDetails(arg)
            14 -> this.onPlaceSelected(arg)
            15 -> {
                val predictions = arg as FindAutocompletePredictionsResponse?
                val autocompleteHelper = owner as AutocompleteHelper
                autocompleteHelper.lastResponse = predictions
                autocompleteHelper.onPredictions(predictions!!, captured as String)
                Unit
            }
            16 -> this.dispatchPendingEvent(arg)
            17 -> this.updateRefreshState(arg)
            18 -> this.updateRefreshStateAlt(arg)
            else -> {
                val isRefreshing = arg as Boolean
                (owner as EntriesFragment).showLoading(isRefreshing)
                if (!isRefreshing) {
                    ((captured as OutstationTripBinding).tvDuration as RTSwipeRefreshLayout).stopRefreshing()
                }
                Unit
            }
        }
    }

    private fun applyPaymentState(arg: Any?): Any? {
        val state = arg as PaymentModesState
        val view = target as PaymentModeFragment
        val primaryModes = state.primaryModes
        if (primaryModes != null) {
            val binding = view.binding!!
            val layoutManager = LinearLayoutManager(view.requireContext())
            val rv = binding.rvPrimaryModes as RecyclerView
            rv.layoutManager = layoutManager
            val adapter = PaymentModeAdapter(
                primaryModes as ArrayList<*>,
                PaymentModeClickListener(view, 5),
            )
            rv.adapter = adapter
            val visibility = if (primaryModes.isEmpty()) 8 else 0
            (binding.tvPrimaryModes as TextView).setVisibility(visibility)
            rv.setVisibility(visibility)
        }
        val secondaryModes = state.secondaryModes
        if (secondaryModes != null) {
            val binding = view.binding!!
            val layoutManager = LinearLayoutManager(view.requireContext())
            val rv = binding.rvSecondaryModes as RecyclerView
            rv.layoutManager = layoutManager
            val adapter = PaymentModeAdapter(
                secondaryModes as ArrayList<*>,
                PaymentModeClickListener(view, 4),
            )
            rv.adapter = adapter
            val visibility = if (secondaryModes.isEmpty()) 8 else 0
            (binding.tvSecondaryModes as TextView).setVisibility(visibility)
            rv.setVisibility(visibility)
        }
        val paymentBinding = view.binding!!
        val cashAvailable = state.isCashEnabled
        val upiAvailable = state.isUpiEnabled
        val otherModesAvailable =
            (cashAvailable).toBooleanOrFalse() || (upiAvailable).toBooleanOrFalse()
        val otherModesLabel = paymentBinding.tvOther as TextView
        otherModesLabel.setVisibility(if (otherModesAvailable) 0 else 8)
        val paymentMethodsBinding = paymentBinding.paymentMethodsLayout as PaymentMethodsBinding
        val otherPaymentsLayout = paymentMethodsBinding.root as ConstraintLayout
        otherPaymentsLayout.setVisibility(if (otherModesAvailable) 0 else 8)
        val divider = paymentMethodsBinding.vwPaymentDivider as View
        divider.setVisibility(
            if ((cashAvailable).toBooleanOrFalse() && (upiAvailable).toBooleanOrFalse()) 0 else 8
        )
        val cashLayout = paymentMethodsBinding.clCashPayment as ConstraintLayout
        cashLayout.setVisibility(if ((cashAvailable).toBooleanOrFalse()) 0 else 8)
        val upiLayout = paymentMethodsBinding.clUpiPayment as ConstraintLayout
        upiLayout.setVisibility(if ((upiAvailable).toBooleanOrFalse()) 0 else 8)

        val paymentViewModel = capture as PaymentModeViewModel
        val paymentMode = paymentViewModel.selectedMode
        if (paymentMode != null && !paymentMode.isBlank()) {
            val selectedMode = view.getViewModel()
            val currentMode = selectedMode.selectedMode
            if (currentMode == "calvelor") {
                if (selectedMode.linkedWallet != null) {
                    view.selectWallet(selectedMode.selectedMode)
                } else {
                    view.showError(view.getString(2131952371))
                }
            } else if (currentMode == "paytm") {
                if (selectedMode.linkedWallet != null) {
                    view.selectWallet(selectedMode.selectedMode)
                } else {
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

        if (paymentViewModel.pendingUpdateToast) {
            paymentViewModel.pendingUpdateToast = false
            showToast(view.context, 2131952293)
        }
        if (paymentViewModel.pendingResetToast) {
            paymentViewModel.pendingResetToast = false
            showToast(view.context, 2131952303)
        }
        return Unit
    }

    private fun handleTrackingStatus(arg: Any?): Any? {
        val response = arg as RTTrackBookingResponse?
        val viewModel = target as RentalBookingViewModel
        if (response != null) {
            val runningBookingCount = response.bookingStatus?.runningBookingCount
            if (runningBookingCount!! > 0) {
                val fragment = capture as RTRentalReviewBookingFragment
                val activity = fragment.requireContext() as FragmentActivity
                val title = fragment.getString(2131952118)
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
            viewModel.confirmBooking()
        }
        return Unit
    }

    private fun onPaytmOtpResponse(arg: Any?): Any? {
        val response = arg as RTGetAddPaytmOTPResponse
        val paytmMobile = (capture as AddPaytmViewModel).mobileNumber!!
        val fragment = target as AddPaytmFragment
        val status = response.status
        if ("SUCCESS" == status) {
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
            fragment.showError(response.message)
        }
        return Unit
    }

    private fun showRefundDetails(arg: Any?): Any? {
        arg as Boolean
        val viewModel = target as RefundViewModel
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

    private fun onPlaceSelected(arg: Any?): Any? {
        val place = arg as RTPlace
        val viewModel = target as PlaceSearchViewModel
        if ((LocationUtils.isSpecialLocationType(viewModel.locationType)).toBooleanOrFalse()) {
            if (viewModel.specialPolygonDetails?.polygon != null) {
                val activity = capture as RTPlaceSearchActivity
                val searchViewModel = activity.getViewModel()
                val favouritePlaces = searchViewModel.favouritePlaces.filter { favourite ->
                    !searchViewModel.selectedPlaceIds.contains((favourite as RTPlace).placeId)
                }
                val bundleParams = bundleOf(
                    Pair("bundle_key_called_from", searchViewModel.calledFrom),
                    Pair("location_type", searchViewModel.locationType),
                    Pair("is_outstation", searchViewModel.isOutstation),
                    Pair("city_id", searchViewModel.cityId),
                    Pair("selected_pickup_latitude", searchViewModel.pickupLatitude),
                    Pair("selected_pickup_longitude", searchViewModel.pickupLongitude),
                    Pair("selected_stop_latitude", searchViewModel.stopLatitude),
                    Pair("selected_stop_longitude", searchViewModel.stopLongitude),
                    Pair("selected_drop_off_latitude", searchViewModel.dropOffLatitude),
                    Pair("selected_drop_off_longitude", searchViewModel.dropOffLongitude),
                    Pair("selected_latitude", place.latitude),
                    Pair("selected_longitude", place.longitude),
                    Pair("selected_address", place.address),
                    Pair("favourite_places", Gson().toJson(favouritePlaces)),
                    Pair(
                        "special_polygon_details",
                        Gson().toJson(searchViewModel.specialPolygonDetails),
                    ),
                )
                val fragment = SpecialAreaFragment()
                fragment.setArguments(bundleParams)
                val tag = SpecialAreaFragment::class.java.simpleName
                val fm = activity.supportFragmentManager
                fm.addFragment(fragment, tag)
            } else {
                viewModel.selectPlace(place)
            }
        } else {
            viewModel.selectPlace(place)
        }
        return Unit
    }

    private fun dispatchPendingEvent(arg: Any?): Any? {
        val owner = target as SingleLiveEvent<*>
        if (owner.pending.compareAndSet(true, false)) {
            @Suppress("UNCHECKED_CAST")
            (capture as Observer<Any?>).onChanged(arg)
        }
        return Unit
    }

    private fun updateRefreshState(arg: Any?): Any? {
        val isRefreshing = arg as Boolean
        (target as ListingFragment).showLoading(isRefreshing)
        if (!isRefreshing) {
            ((capture as PaymentMethodsBinding).clUpiPayment as RTSwipeRefreshLayout).stopRefreshing()
        }
        return Unit
    }

    private fun updateRefreshStateAlt(arg: Any?): Any? {
        val isRefreshing = arg as Boolean
        (target as RecordsFragment).showLoading(isRefreshing)
        if (!isRefreshing) {
            ((capture as CardLayoutBinding).secondaryView as RTSwipeRefreshLayout).stopRefreshing()
        }
        return Unit
    }
}

/*
 * Runs the review step of a rental cab booking. It reads the chosen fare, cab, coupons and ride
 * type from its arguments into the view model, fills the cab, timing, payment, booking-for, coupon
 * and fare-summary sections, and sends a review request for the fare. Much of the booking state
 * lives in the shared RemoteRequests.cacheHolder rather than in the view model. Several methods
 * read and write the pickup details, scheduled time, other person's phone and name, and coupon
 * code, ids and count there. LiveData observers and callbacks from the payment, booking-for,
 * coupon and alert dialogs redraw sections and can end in confirmBooking. Each booking outcome
 * finishes the host activity with a result intent.
 */
package com.prinorel.sytenor.booking.rental

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import app.booking.callbacks.BaseBookingViewModel
import app.booking.callbacks.NearbyCabsBaseFragment
import app.booking.bookingfor.BookingForFragment
import callbacks.AlertEventReceiver
import callbacks.BookingAlertListener
import com.prinorel.sytenor.R
import com.prinorel.sytenor.common.callbacks.RTPaymentModeChangeCallback
import com.prinorel.sytenor.phone_booking.RTPhoneBookingActivity
import com.prinorel.sytenor.repository.network.requests.RTRentalReviewBookingRequest
import com.prinorel.sytenor.repository.network.responses.RTCabsDetail
import com.prinorel.sytenor.repository.network.responses.RTCoupons
import com.prinorel.sytenor.repository.network.responses.RTLocationOverride
import com.prinorel.sytenor.repository.network.responses.RTRentalFare
import com.prinorel.sytenor.repository.network.responses.RTValidateCoupon
import com.google.gson.Gson
import com.prinorel.sytenor.common.RTApplication
import app.booking3.BookingHelper.convertToDisplayDate as formatScheduledTime
import app.booking3.BookingHelper.isValidPickUpTime as isValidScheduledTime
import app.booking3.ContactDialerFragment
import databinding.RentalReviewBinding
import app.network2.NetworkClients
import app.network2.NetworkState
import api.ResponseErrorCallback
import listener.ClickListener
import app.paymentmode.PaymentModeFragment
import app.rental.RentalBookingViewModel as RentalReviewViewModel
import app.rental.RentalReviewConfirmListener
import api.RemoteRequests
import app.analytics.AppUtils.pulseAnimator as animator
import app.analytics.showDialogInChildFragment
import app.analytics.AnalyticsManager
import app.analytics.VehicleUiUtils.getVehicleIcon as getCabIcon
import app.analytics.VehicleUiUtils.getCategoryColorRes as getCabServiceColor
import app.analytics.AppUtils.getPayableAmount
import app.analytics.getPaymentIcon
import app.analytics.getPaymentLabel
import app.booking3.UserSession
import app.analytics.hideView
import app.analytics.isNonEmptyList
import app.analytics.VehicleUiUtils.isPinkCategory as isRetail
import app.analytics.setViewVisibleFlag
import app.analytics.showView
import app.analytics.switchActivity as startActivityFromFragment
import app.analytics.AppUtils.startPulseAnimation
import app.analytics.trackFragmentScreen as tagFragmentScreen
import app.analytics.parseAmount as toSafeDouble
import app.analytics.trackFragmentClick
import kotlin.math.abs

/**
 * Many callbacks from the base fragment and the listener interfaces that this screen does not use
 * are overridden as empty bodies or Unit.
 */
class RTRentalReviewBookingFragment : NearbyCabsBaseFragment(), AlertEventReceiver, BookingAlertListener,
    RTPaymentModeChangeCallback {
    /**
     * Set in onCreateView and cleared in onDestroyView. The methods below use binding!!, so they
     * must only run while the view exists, or they throw.
     */
    var binding: RentalReviewBinding? = null
    val viewModel: RentalReviewViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments the view model keeps its defaults. Gson returns null for a null JSON
        // string, so a missing key leaves the fare, override, cab or coupons null rather than
        // failing.
        arguments?.apply {
            viewModel.run {
                selectedRentalFare = Gson().fromJson(
                    getString("bundle_key_selected_rental_fare"),
                    RTRentalFare::class.java
                )
                // Null whenever the fare is missing.
                rentalPackage = selectedRentalFare?.rentalPackage
                locationOverride =
                    Gson().fromJson(
                        getString("location_override"),
                        RTLocationOverride::class.java
                    )
                setCabsDetail(
                    Gson().fromJson(
                        getString("bundle_key_current_cab", null),
                        RTCabsDetail::class.java
                    )
                )
                // 1 is a current (ride now) booking, anything else is scheduled
                rideType = getInt("bundle_key_ride_type", 1)
                setPickupCity("rental_package")
                // Later code reads this shared string, not rideType. setupViews compares it with
                // "Current" to pick the timing text, and the payment dialog receives it. For
                // example, a ride type of 2 stores "Scheduled".
                RemoteRequests.cacheHolder.bookingType = if (1 == rideType) {
                    "Current"
                } else {
                    "Scheduled"
                }
                coupons = Gson().fromJson(getString("coupon_details"), RTCoupons::class.java)
                // Null when the key is absent. showCouponsInfo treats a non-null but empty list as
                // matching any cab.
                RemoteRequests.cacheHolder.couponCabTypeIds =
                    getIntegerArrayList("bundle_key_coupon_applicable_cabs")
                cabType = selectedRentalFare?.cabType?.cabType
                // The discount starts as the fare's own discount. Coupon validation replaces it
                // and coupon removal sets it to null.
                discountAmount = selectedRentalFare?.discount
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated into a local first so the non-null root can be returned while the field stays
        // nullable.
        val binding = RentalReviewBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the views with the view lifecycle. Any later call that uses binding!! fails
        // until onCreateView runs again.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        ContactDialerFragment.setToolbarTitle(this, getString(R.string.title_rental_review))
        // The binding is non-null here because onCreateView has just assigned it.
        setupViews(binding!!, viewModel)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so values changed in the shared cache while another screen was in
        // front are redrawn here.
        tagFragmentScreen("RentalReviewBookingScreen")
        screenName = "RentalReviewBookingScreen"
        setPaymentData()
        showCouponsInfo(viewModel.coupons)
        setBookingForData()
    }

    /**
     * A blank or null other phone selects the "self" label and hides the name. Otherwise it shows
     * the other name, falling back to the phone when the name is null.
     */
    fun setBookingForData() {
        val binding = binding!!
        val vm = viewModel
        binding.bookingForBinding.apply {
            val otherMobileNumber = RemoteRequests.cacheHolder.otherPhone
            val hideBookingForInfo = otherMobileNumber.isNullOrBlank()
            tvBookingForLabel.text =
                getString(if (hideBookingForInfo) R.string.booking_for_self else R.string.booking_for_others)
            tvBookingFor.isVisible = !hideBookingForInfo
            tvBookingFor.text = RemoteRequests.cacheHolder.otherName ?: RemoteRequests.cacheHolder.otherPhone
            tvBookingFor.isSelected = true
        }
    }

    fun setPaymentData() {
        val vm = viewModel
        val binding = binding!!
        // With no mode chosen in the view model, the user's saved preference is stored before the
        // label and icon are drawn.
        if (vm.getPaymentMode().isNullOrBlank()) {
            vm.setPaymentMode(RTApplication.instance.preferences.userPaymentMode)
        }

        binding.paymentBinding.apply {
            tvPaymentMode.text =
                getPaymentLabel(requireActivity(), vm.getPaymentMode()).also {
                    tvPaymentMode.showView()
                }
            ivPaymentMode.setImageDrawable(
                getPaymentIcon(
                    requireActivity(), vm.getPaymentMode()
                )
            )
        }
        // The low-balance warning depends on the payment mode, so it is recomputed after every
        // mode change.
        updateRemainingAmount()
    }

    /**
     * Compares the payable amount, computed from the estimate and discount, with each wallet
     * balance, where a null balance counts as 0.0. A warning appears only when the selected mode
     * matches that wallet (ignoring case) and its balance field is non-null. For example, a
     * payable 500 against a paytmLowBalance of 300 with mode "Paytm" shows the title and alert
     * text, each only if non-blank.
     */
    fun updateRemainingAmount() {
        val vm = viewModel
        val binding = binding!!
        // With no fare the views are left unchanged, so any warning already shown stays.
        val selectedFare = vm.selectedRentalFare ?: return
        val hasCalveLorLowBalance =
            getPayableAmount(
                selectedFare.estimateFare, vm.discountAmount
            ) > (selectedFare.calveLorLowBalance ?: 0.0)

        val hasPaytmLowBalance =
            getPayableAmount(
                selectedFare.estimateFare, vm.discountAmount
            ) > (selectedFare.paytmLowBalance ?: 0.0)

        val paymentMode = viewModel.getPaymentMode()
        val isLowCalveLorBalance =
            "calvelor".equals(paymentMode, ignoreCase = true)
                    && hasCalveLorLowBalance
        val isLowPaytmBalance =
            "paytm".equals(paymentMode, ignoreCase = true)
                    && hasPaytmLowBalance
        binding.run {
            val buttonsBinding = buttonsBinding
            val paymentBinding = paymentBinding
            // The null checks matter because the 0.0 fallback would otherwise flag every positive
            // amount for a wallet that has no balance field.
            if ((isLowCalveLorBalance && selectedFare.calveLorLowBalance != null) ||
                (isLowPaytmBalance && selectedFare.paytmLowBalance != null)
            ) {
                paymentBinding.run {
                    tvLowBalanceTitle.isVisible = !selectedFare.lowBalanceTitle.isNullOrBlank()
                    tvLowBalanceTitle.text = selectedFare.lowBalanceTitle
                }

                buttonsBinding.run {
                    tvPayRemainingAmount.isVisible = !selectedFare.lowBalanceAlertText.isNullOrBlank()
                    tvPayRemainingAmount.text = selectedFare.lowBalanceAlertText
                }
            } else {
                buttonsBinding.run {
                    tvPayRemainingAmount.hideView()
                }
                paymentBinding.run {
                    tvLowBalanceTitle.hideView()
                }
            }
        }
    }

    /**
     * Function to setup all view and it's data
     */
    private fun setupViews(binding: RentalReviewBinding, vm: RentalReviewViewModel) =
        binding.apply {
            // The coupon section and the confirm button share RentalReviewConfirmListener and are
            // told apart only by its last argument, 0 or 1.
            paymentBinding.root.setOnClickListener { onPaymentClicked() }
            bookingForBinding.root.setOnClickListener { onBookingForClicked() }
            couponBinding.root.setOnClickListener(RentalReviewConfirmListener(this@RTRentalReviewBookingFragment, vm, 0))
            buttonsBinding.apply {
                btnConfirm.setOnClickListener(RentalReviewConfirmListener(this@RTRentalReviewBookingFragment, vm, 1))
                btnConfirm.isEnabled = true
                // The elevated confirm button and its top margin are hidden, so only btnConfirm is
                // used on this screen.
                binding.buttonsBinding.clElevatedConfirmBookingButton.hideView()
                binding.buttonsBinding.vwTopMargin.hideView()
            }

            //populate Data into views
            tvTitle.text = RemoteRequests.cacheHolder.pickupDetails.address?.first
            // With no fare, the cab, seat, description and timing views are left unfilled, but the
            // summary, the coupon visibility and the observers are still set up below.
            vm.selectedRentalFare?.let { rentalFare ->
                val cabType = rentalFare.cabType.cabType
                tvCabType.text = cabType
                ivCabIcon.setImageDrawable(getCabIcon(requireActivity(), cabType, null))
                // A null capacity becomes 0, which hides the seat text.
                val seatCapacity = rentalFare.cabType.seatCapacity ?: 0
                tvSeatCapacity.apply {
                    text = getString(R.string.format_seat_capacity, seatCapacity)
                    isVisible = seatCapacity > 0
                }

                // Joins the items with a newline and dash between them, so ["A", "B"] becomes
                // "A\n- B". Any prefix before the first item comes from the format string.
                val descriptionList = TextUtils.join("\n- ", rentalFare.reviewBookingDescription)
                tvDescription.text = getString(R.string.format_rental_description, descriptionList)
                // Uses the booking type stored in onCreate. A scheduled ride shows rideLaterTime
                // through formatScheduledTime.
                tvTimingInfo.text = if ("Current" == RemoteRequests.cacheHolder.bookingType) {
                    getString(R.string.when_current)
                } else {
                    getString(
                        R.string.format_when_scheduled,
                        formatScheduledTime(RemoteRequests.cacheHolder.rideLaterTime)
                    )
                }

                // set button and text colors based on cab type
                try {
                    // Only cab types for which isRetail is true get the service color. Any
                    // exception from the color lookup is logged, and the views keep their default
                    // colors.
                    if (isRetail(cabType)) {
                        val serviceColor =
                            ContextCompat.getColor(requireActivity(), getCabServiceColor(cabType))
                        buttonsBinding.btnConfirm.backgroundTintList =
                            ContextCompat.getColorStateList(requireActivity(), getCabServiceColor(cabType))
                        bookingForBinding.tvBookingFor.setTextColor(serviceColor)
                        couponBinding.tvApplyCoupons.setTextColor(serviceColor)
                    }
                } catch (e: Exception) {
                    Log.e(logTag, "setViewData: Caught exception: ${e.message}")
                }
            }
            setupSummary(vm)
            // The coupon section is shown only when coupon details arrived in the arguments.
            couponBinding.root.setViewVisibleFlag(vm.coupons != null)
            setBookingData(vm)
        }

    /**
     * Function to observe data from view model
     */
    private fun setBookingData(vm: RentalReviewViewModel) {
        // The base class observes the view model first, then this screen adds its own observers.
        super.observeViewModel(vm)
        //Prepare the UI in case of changes
        vm.rentalLiveData.observe(viewLifecycleOwner) { onRentalStateChanged() }
        vm.fareLiveData.observe(viewLifecycleOwner) { onPriceChanged() }
        vm.errorLiveData.observe(viewLifecycleOwner) { onErrorChanged() }
        vm.confirmLiveData.observe(viewLifecycleOwner) { onBookingChanged(vm) }

        // Payment mode and booking-for are written onto the fare object itself, so the fare inside
        // the request carries them too.
        vm.selectedRentalFare?.let { rentalFare ->
            rentalFare.paymentMode = vm.getPaymentMode()
            rentalFare.bookingFor = vm.getBookingFor()
            val addresses = RemoteRequests.cacheHolder.pickupDetails
            val bookingRequest = RTRentalReviewBookingRequest(
                flowId = AnalyticsManager.getFlowId(),
                sessionId = UserSession.sessionId,
                paymentMode = vm.getPaymentMode(),
                latitude = addresses.latitude,
                longitude = addresses.longitude,
                pickUpDatetime = RemoteRequests.cacheHolder.rideLaterTime,
                pickupSuburbComponents = addresses.addressComponents?.filterNotNull(),
                previousFlowId = AnalyticsManager.getPreviousFlowId(),
                rentalFare = rentalFare,
                bookingFor = vm.getBookingFor()
            )
            // The review call is fired without a fare; its success callback ignores the result. No
            // request is sent when there is no fare.
            NetworkState.enqueueCall(
                NetworkClients.userService().reviewRentalBooking(bookingRequest)
            , ResponseErrorCallback(object : ClickListener { override fun onSuccess(result: Any?) {} }, 0))
        }

        // set preSelectedOtherMobileNumber if available
        val otherMobileNumber: String? = RemoteRequests.cacheHolder.otherPhone
        // Redraws the booking-for section when a contact is already chosen in the shared cache.
        if (!otherMobileNumber.isNullOrBlank()) {
            setBookingForData()
        }
    }

    /**
     * Stores the chosen contact in the shared cache before redrawing, because setBookingForData
     * reads it only from there.
     */
    override fun setBookingFor(otherNumber: String?, otherName: String?, selectedBookingFor: String) {
        val vm = viewModel
        RemoteRequests.cacheHolder.otherPhone = otherNumber
        RemoteRequests.cacheHolder.otherName = otherName
        vm.setBookingFor(selectedBookingFor)
        setBookingForData()
    }

    /**
     * The count is the number of coupons, or 0 when none. The empty-id case (isTestBooking) is
     * true only for a non-null, empty id list. A coupon counts as applied when its code is
     * non-blank and the ids contain the fare's cabTypeId or the list is empty. For example, code
     * "X" with ids [3, 5] and cab type 5 shows the code, while cab type 7 shows the count text
     * instead. A null list never marks it applied.
     */
    fun showCouponsInfo(coupons: RTCoupons?) {
        val binding = binding!!
        val vm = viewModel
        val applicableCabs = coupons?.coupons
        val isTestBooking = RemoteRequests.cacheHolder.couponCabTypeIds?.size == 0
        RemoteRequests.cacheHolder.couponCount = applicableCabs?.size ?: 0
        RemoteRequests.cacheHolder.isCouponApplied = !RemoteRequests.cacheHolder.couponCode.isNullOrBlank()
                && (RemoteRequests.cacheHolder.couponCabTypeIds?.contains(vm.selectedRentalFare?.cabTypeId) == true
                || isTestBooking)
        with(binding.couponBinding) {
            if (RemoteRequests.cacheHolder.couponCount > 0 || isTestBooking) {
                tvApplyCoupons.showView()
                tvApplyCoupons.text = if (RemoteRequests.cacheHolder.isCouponApplied) RemoteRequests.cacheHolder.couponCode
                else getString(R.string.format_coupon_applied, RemoteRequests.cacheHolder.couponCount)
                tvApplyCoupons.isSelected = true
            } else {
                tvApplyCoupons.hideView()
            }
            // The icon pulses while coupons exist or in the empty-id case. Otherwise the
            // animator's update listeners are removed and its tint is cleared.
            if (applicableCabs.isNonEmptyList() || isTestBooking) {
                val startColor = ContextCompat.getColor(requireActivity(), R.color.surface)
                val endColor = ContextCompat.getColor(requireActivity(), R.color.backgroundPrimary)
                startPulseAnimation(startColor, endColor, ivApplyCoupons)
            } else {
                animator?.removeAllUpdateListeners()
                ivApplyCoupons.clearColorFilter()
            }
        }
    }

    /**
     * Ride type 1 books at once. Any other type first checks the scheduled time and shows a
     * message instead of booking when it is invalid.
     */
    override fun onConfirmClicked() {
        val vm = viewModel
        when (vm.rideType) {
            1 -> vm.confirmBooking()
            else -> if (isValidScheduledTime(RemoteRequests.cacheHolder.rideLaterTime).not()) {
                showMessage(this, getString(R.string.msg_scheduled_date_time_validation))
            } else {
                viewModel.confirmBooking()
            }
        }
    }

    private fun onRentalStateChanged() {
        setPaymentData()
    }

    /**
     * A change in the confirm data redraws the summary and the booking-for section.
     */
    private fun onBookingChanged(vm: RentalReviewViewModel) {
        setupSummary(vm)
        setBookingForData()
    }

    /**
     * The booking amount is the estimate after the discount, computed by computeFareAfterDiscount.
     * The package text needs both baseHours and baseKms; if either is null, the three generic
     * description strings are used.
     */
    fun setupSummary(vm: RentalReviewViewModel) {
        val selectedRentalFare = vm.selectedRentalFare ?: return
        val summaryBinding = binding!!.summaryBinding
        summaryBinding.tvBookingAmount.setCurrencyText(
            BaseBookingViewModel.computeFareAfterDiscount(
                selectedRentalFare.estimateFare, vm.discountAmount
            )
        )
        val packageHours = selectedRentalFare.rentalPackage?.baseHours
        val packagePerHourKm = selectedRentalFare.rentalPackage?.baseKms

        summaryBinding.run {
            if (packageHours != null && packagePerHourKm != null) {
                // Each plural form is picked from the count itself. The hours and kilometre
                // strings are then joined with a space for the summary line.
                val formatHours = requireActivity().resources
                    .getQuantityString(R.plurals.unit_hours, packageHours, packageHours)
                val formatKm = requireActivity().resources.getQuantityString(
                    R.plurals.unit_kilometer, packagePerHourKm, packagePerHourKm
                )
                tvDescription3.text = getString(
                    R.string.description_rental_summary, "$formatHours $formatKm"
                )
                tvDescription2.text = getString(R.string.description_rental_package, formatHours)
                tvDescription1.text =
                    getString(R.string.description_rental_km, formatKm)
            } else {
                tvDescription3.text = getString(R.string.description_rental_summary_title)
                tvDescription2.text = getString(R.string.description_rental_summary_desc)
                tvDescription1.text = getString(R.string.description_rental_summary_default)
            }

            //Fare details
            tvValueBaseFare.setCurrencyText(
                selectedRentalFare.rentalBaseFare
            )
            // Taxes
            tvValueTaxes.setCurrencyText(
                selectedRentalFare.taxes
            )
            // The per-minute and per-km fares are converted to strings before display.
            tvValueAdditionalFarePerMin.setCurrencyText(
                selectedRentalFare.farePerMin.toString()
            )
            tvValueAdditionalFarePerKm.setCurrencyText(
                selectedRentalFare.farePerKm.toString()
            )

            // A null fee counts as 0, and the row is shown only for a positive fee.
            val convenienceFee = selectedRentalFare.bookingConvenienceFee ?: 0.00
            //Convenience fee
            groupConvenienceFeeDetails.isVisible = convenienceFee > 0
            tvValueConvenienceFee.setCurrencyText(
                convenienceFee.toString()
            )

            // Discount
            val calculateDiscountAmount = -abs(vm.discountAmount ?: 0.00)
            tvValueDiscount.setCurrencyText(
                calculateDiscountAmount.toString()
            )
            groupDiscountDetails.isVisible = (vm.discountAmount ?: 0.00) > 0

            val parkingChargeDetails = selectedRentalFare.parkingCharges
            // The parking row and its value are set only for non-blank text.
            val isParkingVisible = !parkingChargeDetails.isNullOrBlank()

            // Parking Charge Details
            groupParkingChargeDetails.isVisible = isParkingVisible
            if (isParkingVisible)
                tvValueParkingCharges.setCurrencyText(parkingChargeDetails)
        }
    }

    /**
     * Price updates redraw the summary and the low-balance warning.
     */
    private fun onPriceChanged(): Unit = viewModel.let { vm ->
        setupSummary(vm)
        updateRemainingAmount()
    }

    private fun onErrorChanged() {}

    override fun onPaymentClicked() {
        val vm = viewModel
        val selectedRentalFare = vm.selectedRentalFare
        // The first two values hold the wallet balance itself, not a flag. A balance is passed
        // only when the payable amount exceeds it; otherwise it is null. For example, a payable
        // 500 with calveLor 600 and paytm 300 gives null and 300. With no fare, all three values
        // are null.
        val (hasCalveLorLowBalance, hasPaytmLowBalance, lowBalanceAlertContent) = selectedRentalFare?.let {
            val isCalveLorLowBalance =
                getPayableAmount(it.estimateFare, vm.discountAmount) > (it.calveLorLowBalance ?: 0.0)
            val isPaytmLowBalance =
                getPayableAmount(it.estimateFare, vm.discountAmount) > (it.paytmLowBalance ?: 0.0)

            Triple(
                if (isCalveLorLowBalance) selectedRentalFare.calveLorLowBalance else null,
                if (isPaytmLowBalance) selectedRentalFare.paytmLowBalance else null,
                selectedRentalFare.lowBalanceAlertText
            )
        } ?: Triple(null, null, null)
        val bundle = bundleOf(
            "bundle_key_cab_type" to vm.cabType,
            "payment_api_type" to "confirm_booking_payment_type",
            "cash_back_alert_shown" to vm.cashBackAlertShown,
            "booking_type" to RemoteRequests.cacheHolder.bookingType,
            "red_wallet_low_balance_details" to hasCalveLorLowBalance,
            "paytm_low_balance_details" to hasPaytmLowBalance,
            "low_balance_alert_content" to lowBalanceAlertContent
        )
        val paymentModeFragment = PaymentModeFragment()
        paymentModeFragment.arguments = bundle
        // The payment dialog reports back through onPaymentUpdated or onPaymentDismissed.
        showDialogInChildFragment(paymentModeFragment)
    }

    /**
     * "proceed" goes through the same validation as the confirm button. "home" ends the screen
     * with RESULT_CANCELED and the need-to-finish flag. Any other action is ignored.
     */
    override fun onAlertAction(action: String?) {
        if ("proceed".equals(action, ignoreCase = true)) {
            onConfirmClicked()
        } else if ("home".equals(action, ignoreCase = true)) {
            val resultIntent = Intent()
            resultIntent.putExtra("bundle_key_need_to_finish", true)
            requireActivity().run {
                setResult(Activity.RESULT_CANCELED, resultIntent)
                finish()
            }
        }
    }

    fun onBookingForClicked() {
        val vm = viewModel
        val bookingForFragment = BookingForFragment()
        // Passes the current contact, cab type and booking-for value, so the dialog opens with the
        // existing selection.
        bookingForFragment.arguments = bundleOf(
            "other_number" to RemoteRequests.cacheHolder.otherPhone,
            "other_name" to RemoteRequests.cacheHolder.otherName,
            "cab_type" to vm.cabType,
            "booking_for" to vm.getBookingFor()
        )
        showDialogInChildFragment(bookingForFragment)
    }

    /**
     * The coupon's cab type ids are stored before the code is checked. A non-blank code sets the
     * discount (a null amount becomes 0.0), stores the code and reruns showCouponsInfo to
     * recompute the applied state. A blank code goes through onCouponRemoved, which clears those
     * ids again. The summary and the low-balance warning are redrawn in both cases.
     */
    override fun onCouponValidated(coupon: RTValidateCoupon?) {
        val couponCode = coupon?.couponCode
        val vm = viewModel
        RemoteRequests.cacheHolder.couponCabTypeIds = coupon?.cabTypeIds
        if (!couponCode.isNullOrBlank()) {
            vm.discountAmount = coupon?.discountAmount?.toSafeDouble() ?: 0.0
            binding!!.couponBinding.apply {
                tvApplyCoupons.text = couponCode
                tvApplyCoupons.isSelected = true
            }
            RemoteRequests.cacheHolder.couponCode = couponCode
            showCouponsInfo(vm.coupons)
        } else {
            onCouponRemoved()
        }
        setupSummary(vm)
        updateRemainingAmount()
    }

    /**
     * The label is redrawn from the existing coupon count before the code, ids and discount are
     * cleared. With a null discount, the summary then uses no discount and hides the discount row.
     */
    override fun onCouponRemoved() {
        val binding = binding!!
        val couponCount = RemoteRequests.cacheHolder.couponCount
        with(binding.couponBinding) {
            if (couponCount > 0) {
                tvApplyCoupons.showView()
                tvApplyCoupons.text = getString(R.string.format_coupon_applied, couponCount)
                tvApplyCoupons.isSelected = true
            } else {
                tvApplyCoupons.hideView()
                animator?.removeAllUpdateListeners()
                ivApplyCoupons.clearColorFilter()
            }
        }
        val vm = viewModel
        RemoteRequests.cacheHolder.couponCabTypeIds = null
        RemoteRequests.cacheHolder.couponCode = null
        vm.discountAmount = null
    }

    /**
     * Ends the screen with RESULT_OK, the booking id, the driver status and the
     * "booking_confirmed" status.
     */
    override fun onBookingConfirmed(bookingId: Int, cabDriverStatus: String?) {
        val data = Intent()
        data.putExtra("booking_id", bookingId)
        data.putExtra("cab_driver_status", cabDriverStatus)
        data.putExtra("bundle_key_booking_status", "booking_confirmed")
        requireActivity().run {
            setResult(Activity.RESULT_OK, data)
            finish()
        }
    }

    /**
     * A waiting booking returns its id under a different key than a confirmed one, with the
     * "booking_waiting" status.
     */
    override fun onBookingWaiting(bookingId: Int) {
        val resultIntent = Intent()
        resultIntent.putExtra("bundle_key_ride_now_booking_id", bookingId)
        resultIntent.putExtra("bundle_key_booking_status", "booking_waiting")
        requireActivity().run {
            setResult(Activity.RESULT_OK, resultIntent)
            finish()
        }
    }

    /**
     * A blocked user still ends with RESULT_OK; the caller tells this case apart by the
     * is_user_blocked flag.
     */
    override fun onUserBlocked() {
        val intent = Intent()
        intent.putExtra("is_user_blocked", true)
        requireActivity().run {
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    override fun onLocationSelected(location: Pair<Double, Double>) = Unit

    override fun onMessage(message: String) = showMessage(this, message)

    override fun loadData() = Unit

    /** The confirm button's listener set the booking's details and no info alert stands in the way: book. */
    override fun onNoBookingInfo() = onConfirmClicked()

    override fun setupListeners() = Unit

    override fun onAddressDetailSelected(addressDetail: Pair<*, *>) {}

    override fun onBookingFailed(errorMessage: String) {}

    override fun onBookingCancelled() {}

    override fun onFareChanged() {}

    override fun onNoCabsAvailable() {}

    override fun onCouponsDismissed() {}

    override fun onBookingMessage(message: String?) {}

    /**
     * The alert is marked as shown whatever the choice, but booking proceeds only when
     * proceedBooking is true.
     */
    override fun onConfirmAlertShown(proceedBooking: Boolean) {
        val vm = viewModel
        vm.confirmAlertShown = "yes"
        if (proceedBooking) {
            vm.confirmBooking()
        }
    }

    override fun <T> onPaymentUpdated(data: T, type: String?) {
        // The payment data must be a String; any other type makes the cast throw.
        viewModel.setPaymentMode(data as String)
        setPaymentData()
    }

    override fun onCashBackAlertAccepted() {
        viewModel.apply {
            // Set before booking; the same flag is also passed to the payment dialog in
            // onPaymentClicked.
            cashBackAlertShown = "yes"
            confirmBooking()
        }
    }

    override fun onPaymentDismissed() {
        // Redraws the section so it matches the view model's current mode even when nothing
        // changed.
        setPaymentData()
    }

    /**
     * The base handler always runs first. Keys not listed here get only that base handling.
     */
    override fun onAlertPositiveClick(alertKey: String?) {
        super.onAlertPositiveClick(alertKey)
        when (alertKey) {
            "alert_key_booking_for_other" -> {
                trackFragmentClick("RentalReviewBookingScreen", "PositiveButtonBookingForOther")
                onBookingForClicked()
            }
            "alert_key_no_auto_service" -> {
                trackFragmentClick("RentalReviewBookingScreen", "PositiveButtonNoAutoService")
                // This case closes the activity without setting a result.
                requireActivity().finish()
            }

            "alert_key_booking_limit_reached" -> {
                trackFragmentClick("RentalReviewBookingScreen", "PositiveButtonBookingLimitReached")
                val resultIntent = Intent()
                resultIntent.putExtra("bundle_key_need_to_finish", true)
                // Sets a cancelled result with the need-to-finish flag and finishes, then starts
                // the phone booking activity from this fragment.
                requireActivity().run {
                    setResult(Activity.RESULT_CANCELED, resultIntent)
                    finish()
                }
                startActivityFromFragment(RTPhoneBookingActivity::class.java)
            }
            "alert_key_continue_ride_more" -> {
                trackFragmentClick("RentalReviewBookingScreen", "PositiveButtonContinueRideMore")
                viewModel.confirmBooking()
            }
        }
    }
}

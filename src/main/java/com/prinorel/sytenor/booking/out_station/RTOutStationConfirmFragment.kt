/*
 * Shows the review-and-confirm screen for an outstation trip and ends the host activity with a
 * result once the booking settles. onCreate reads the package, empty-km, location-override, cab
 * and coupon JSON from the arguments into the view model. onViewCreated then fills the views from
 * those values and from the shared RemoteRequests.cacheHolder, sets the click listeners and starts
 * the LiveData observers. Coupon, payment-mode and booking-for callbacks change fields in
 * cacheHolder and the view model, then redraw the coupon label, fare breakdown and low-balance
 * hints from that state. Most methods reach the views through binding!!, so they may only run
 * between onCreateView and onDestroyView.
 */
package com.prinorel.sytenor.booking.out_station

import app.booking.ui.ClickActionHandler
import app.ui.clicks.MultiClickListener
import androidx.core.content.ContextCompat
import bundles.BundleBuilder
import app.booking.callbacks.BaseBookingViewModel
import app.booking.callbacks.NearbyCabsBaseFragment
import app.booking.bookingfor.BookingForFragment
import app.ui.lists.FunctionObserver
import app.paymentmode.PaymentModeFragment
import app.outstation.OutstationClickListener
import app.outstation.OutstationConfirmViewModel
import app.outstation.OutstationLambda
import com.prinorel.sytenor.common.RTApplication
import app.booking3.BookingHelper.convertToDisplayDate as formatDateTime
import app.booking3.BookingHelper
import app.booking3.ContactDialerFragment
import callbacks.BookingFlowListener
import callbacks.ConfirmCallbacks
import app.analytics.AppUtils
import app.analytics.getPaymentIcon
import app.analytics.getPaymentLabel
import app.analytics.hideView
import app.analytics.isNonEmptyList
import app.analytics.VehicleUiUtils.getVehicleIcon as loadCabIcon
import app.analytics.parseAmount
import app.analytics.setGroupVisibleFlag
import app.analytics.setViewVisibleFlag
import app.analytics.showDialogInChildFragment
import app.analytics.showView
import app.analytics.switchActivity as startActivityFromFragmentWithFlags
import app.analytics.trackFragmentClick
import app.analytics.trackFragmentScreen
import databinding.FragmentConfirmBinding
import api.RemoteRequests
import api.RemoteRequests.cacheHolder

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup

import androidx.fragment.app.viewModels

import com.prinorel.sytenor.R
import com.prinorel.sytenor.common.callbacks.RTPaymentModeChangeCallback
import com.prinorel.sytenor.phone_booking.RTPhoneBookingActivity
import com.prinorel.sytenor.repository.network.responses.RTCabsDetail
import com.prinorel.sytenor.repository.network.responses.RTCoupons
import com.prinorel.sytenor.repository.network.responses.RTEmptyKmDetails
import com.prinorel.sytenor.repository.network.responses.RTLocationOverride
import com.prinorel.sytenor.repository.network.responses.RTOutstationPackages
import com.prinorel.sytenor.repository.network.responses.RTValidateCoupon
import com.google.android.gms.maps.model.LatLng
import com.google.gson.Gson

import java.util.concurrent.TimeUnit

import kotlin.math.abs

/**
 * this [Fragment] is used to show the confirm route ui for an outstation booking
 */
class RTOutStationConfirmFragment : NearbyCabsBaseFragment(), BookingFlowListener,
    RTPaymentModeChangeCallback, ConfirmCallbacks {

    /**
     * Fragment-scoped view model. In this screen walletBalance holds the validated coupon's
     * discount amount, and pickupCity holds the payment-mode key that the payment row shows.
     */
    val viewModel: OutstationConfirmViewModel by viewModels()
    /**
     * Set in onCreateView and cleared in onDestroyView. Any binding!! reached outside that window,
     * such as a callback arriving after the view is gone, throws a NullPointerException.
     */
    var binding: FragmentConfirmBinding? = null

    companion object {
        /**
         * Has the same value as Activity.RESULT_CANCELED. Callers therefore see these exits as
         * cancelled, with bundle_key_need_to_finish carried in the extras.
         */
        const val NO_RESULT_CODE = 0
    }

    override fun initViews() {
        // no op as view binding
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments nothing below runs, so the view model keeps its defaults. Gson returns
        // null for a null JSON string, so a missing key leaves that field null rather than
        // throwing.
        arguments?.apply {
            // A missing key defaults to true. True selects the one-way title and the drop address.
            // False shows the return date and uses the pickup address.
            viewModel.isFirstLoad = getBoolean("extra_is_one_way_trip", true)
            viewModel.selectedPackage = Gson().fromJson(
                getString("out_station_ride_packages"),
                RTOutstationPackages::class.java
            )
            viewModel.emptyKmDetails =
                Gson().fromJson(getString("empty_km_details"), RTEmptyKmDetails::class.java)
            viewModel.locationOverride = Gson().fromJson(
                getString("location_override"),
                RTLocationOverride::class.java
            )
            // The second argument to getString is null, so a missing cab key passes null to
            // setCabsDetail.
            viewModel.setCabsDetail(Gson().fromJson(
                getString("bundle_key_current_cab", null),
                RTCabsDetail::class.java
            ))
            viewModel.bookingStep = 2
            viewModel.setPickupCity("outstation_package")
            viewModel.setGoogleToken("Scheduled")
            viewModel.coupons = Gson().fromJson(getString("coupon_details"), RTCoupons::class.java)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the fragment manager attaches the returned root itself.
        return FragmentConfirmBinding.inflate(inflater, container, false).also {
            binding = it
        }.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so the reference is dropped here to release the old
        // view hierarchy.
        binding = null
    }

    override fun onLocationSelected(addressDetail: Pair<Double, Double>) {
    }

    override fun loadData() {
    }

    override fun onDataLoaded() {
    }

    override fun setupListeners() = Unit

    override fun onMessage(message: String) {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Fetches data before the views are filled. onResume repeats this call once the bid
        // timeout has passed.
        viewModel.refreshData()
        ContactDialerFragment.setToolbarTitle(
            this,
            getString(if (viewModel.isFirstLoad) R.string.label_transfer_trip else R.string.label_land_it_trip)
        )
        val currentViewModel = viewModel
        binding!!.apply {
            // Listeners sit on the included layouts' root views, so a tap anywhere in the payment,
            // booking-for or coupon row triggers them.
            paymentBinding.root.setOnClickListener(
                OutstationClickListener(
                    this@RTOutStationConfirmFragment,
                    0
                )
            )
            bookingForBinding.root.setOnClickListener(
                OutstationClickListener(
                    this@RTOutStationConfirmFragment,
                    1
                )
            )
            couponBinding.root.setOnClickListener(
                ClickActionHandler(
                    this@RTOutStationConfirmFragment,
                    currentViewModel,
                    17,
                    false
                )
            )
            buttonsBinding.confirmButton.setOnClickListener(
                MultiClickListener(
                    this@RTOutStationConfirmFragment,
                    20
                )
            )
        }

        binding!!.apply {
            buttonsBinding.apply {
                // Re-enabled each time the view is created, in case an earlier press left it
                // disabled.
                confirmButton.isEnabled = true // Ensure button is enabled initially
                clElevatedConfirmBookingButton.hideView()
                vwTopMargin.hideView()
            }
            // Clears any coupon left in the shared cacheHolder, so showCoupons below starts with
            // no applied coupon. Other screens reading cacheHolder see this reset too.
            cacheHolder.apply {
                couponCabTypeIds = null
                couponCode = null
            }
            tvPickupDate.text = formatDateTime(cacheHolder.pickupDateTime)
            tvReturnDate.text = formatDateTime(cacheHolder.returnDateTime)
            // The return date group is visible only for a round trip, when isFirstLoad is false.
            groupReturnOn.setGroupVisibleFlag(!currentViewModel.isFirstLoad)
            tvPickupAddress.text = cacheHolder.pickupLocation.address?.first
            tvDropOffAddress.text = cacheHolder.dropLocation.address?.first
            // Supplies the address that replaces ":drop_off_address" below. A one-way trip uses
            // the drop address and a round trip uses the pickup address.
            val destination = if (currentViewModel.isFirstLoad) cacheHolder.dropLocation.address
            else cacheHolder.pickupLocation.address
            // A string template turns a null address into the literal text "null".
            val addressText = "${destination?.first}"
            currentViewModel.selectedPackage?.let { currentPackage ->
                tvTripDetail.text = currentPackage.tripDetailText
                val cabType = currentPackage.cabType
                tvCabType.text = cabType
                ivCabIcon.setImageDrawable(loadCabIcon(requireActivity(), cabType, null))
                // Load the seat capacity from the current package and display it in the TextView
                val seatCapacity = currentPackage.seatCapacity ?: 0
                tvSeatCapacity.text = getString(R.string.label_seat_capacity, seatCapacity)
                tvSeatCapacity.setVisibility(if (seatCapacity > 0) VISIBLE else GONE)
                // Description items are joined with "\n- ". For example, ["Tolls", "Night charge"]
                // becomes "Tolls\n- Night charge" before it is put into the resource string and
                // the placeholder is replaced.
                tvDropOffDetails.text = getString(
                    R.string.label_ride_rental_trip_detail,
                    TextUtils.join("\n- ", currentPackage.description)
                ).replace(
                    ":drop_off_address", // Placeholder in the resource string
                    addressText
                )
                // A case-insensitive "pink" cab type gets the pink background and pink tint. Any
                // other value, including null, gets the white background and red.
                val cabImageResId = if ("pink".equals(
                        cabType,
                        ignoreCase = true
                    )
                ) R.drawable.bg_red_cab_pink else R.drawable.bg_red_cab_white
                ivCabBackground.setImageResource(cabImageResId)
                val colorResId = if ("pink".equals(
                        cabType,
                        ignoreCase = true
                    )
                ) R.color.cab_type_pink else R.color.red
                buttonsBinding.confirmButton.backgroundTintList =
                    ContextCompat.getColorStateList(
                        requireActivity(),
                        colorResId
                    )
                val cabTextColor = ContextCompat.getColor(requireActivity(), colorResId)
                bookingForBinding.tvBookingFor.setTextColor(cabTextColor)
                couponBinding.tvApplyCoupons.setTextColor(cabTextColor)
            }
            // Both calls run after the coupon reset above, so the first draw shows no discount and
            // no applied code.
            showFareBreakdown(currentViewModel)
            showCoupons(currentViewModel.coupons)
            // The coupon row's visibility follows the cached showPaymentLayout flag.
            couponBinding.root.setViewVisibleFlag(RemoteRequests.cacheHolder.showPaymentLayout)
        }
        super.observeViewModel(currentViewModel) // Observe the ViewModel
        // Observers are bound to viewLifecycleOwner, so they stop before onDestroyView clears the
        // binding that their handlers may touch.
        currentViewModel.bookingStatusEvent.observe(
            viewLifecycleOwner,
            FunctionObserver(5, OutstationLambda(this, 0))
        )
        currentViewModel.fareUpdateEvent.observe(
            viewLifecycleOwner,
            FunctionObserver(5, OutstationLambda(this, 1))
        )
        currentViewModel.loaderEvent.observe(
            viewLifecycleOwner,
            FunctionObserver(5, OutstationLambda(this, 2))
        )

        // Show the red wallet minimum balance alert when the package has one
        val currentPackage = viewModel.selectedPackage
        // The minimum-balance alert opens only when the package's fare details carry a non-blank
        // message.
        val balanceAlert = currentPackage?.fareDetails?.calvelorBalanceAlert
        if (!balanceAlert.isNullOrBlank()) {
            balanceAlert.let { showCalveLorMinimumBalanceAlert(it) }
        }
    }

    /**
     * Derives the coupon count and applied state, writes both into cacheHolder, then updates the
     * label and the pulse animation. cacheHolder.couponCode must already be set when this runs, as
     * onCouponValidated does, for the code to show as applied.
     */
    fun showCoupons(coupons: RTCoupons?) {
        val currentViewModel = viewModel
        val couponList = coupons?.coupons
        val couponCount = couponList?.size ?: 0
        val couponCabTypeIds = RemoteRequests.cacheHolder.couponCabTypeIds
        // Only an empty, non-null list counts here. A null list gives false.
        val couponCodeNotApplicable = couponCabTypeIds?.isEmpty() ?: false
        val couponCode = RemoteRequests.cacheHolder.couponCode
        val isCouponApplied = !couponCode.isNullOrBlank()
        RemoteRequests.cacheHolder.isCouponApplied = isCouponApplied
        RemoteRequests.cacheHolder.couponCount = couponCount
        binding!!.couponBinding.apply {
            // The label is hidden only when there are no coupons and the cab type list is not an
            // empty list. For example, 0 coupons with couponCabTypeIds = [] still shows the label.
            if (couponCount <= 0 && !couponCodeNotApplicable) {
                tvApplyCoupons.hideView()
            } else {
                tvApplyCoupons.showView()
                // An applied code takes priority. Otherwise the label shows the count just stored,
                // e.g. 3 coupons fills lable_coupon_cab with 3.
                tvApplyCoupons.text = if (RemoteRequests.cacheHolder.isCouponApplied) RemoteRequests.cacheHolder.couponCode
                else getString(R.string.lable_coupon_cab, cacheHolder.couponCount)
                tvApplyCoupons.isSelected = true
            }
        }
        // Pulses the coupon icon between two colours when coupons exist. Otherwise it detaches the
        // shared animator's update listeners and clears the icon tint.
        if (couponList.isNonEmptyList()) {
            val startColor = ContextCompat.getColor(requireActivity(), R.color.color_dark_blue_off)
            val endColor = ContextCompat.getColor(requireActivity(), R.color.color_black)
            AppUtils.startPulseAnimation(
                startColor,
                endColor,
                binding!!.couponBinding.ivApplyCoupons
            )
        } else {
            AppUtils.pulseAnimator?.removeAllUpdateListeners()
            binding!!.couponBinding.ivApplyCoupons.clearColorFilter()
        }
    }

    /**
     * Used here as the coupon reset. onCouponValidated calls it when the validated code is blank.
     */
    override fun onPermissionGranted() {
        binding!!.apply {
            // Rebuilds the label from the count showCoupons last stored, hiding it when the count
            // is 0.
            val couponCount = cacheHolder.couponCount
            if (couponCount > 0) {
                couponBinding.tvApplyCoupons.showView()
                val tvLabelApplyCoupons = getString(R.string.lable_coupon_cab, couponCount)
                couponBinding.tvApplyCoupons.text = tvLabelApplyCoupons
                couponBinding.tvApplyCoupons.isSelected = true
            } else {
                couponBinding.tvApplyCoupons.hideView()
            }
            // Clears the applied code, its cab type ids and the discount held in walletBalance, so
            // the next fare redraw shows no discount.
            viewModel.apply {
                cacheHolder.couponCabTypeIds = null
                cacheHolder.couponCode = null
                walletBalance = null
            }
        }
    }

    /**
     * The cab type ids are stored first, but the blank-code branch clears them again through
     * onPermissionGranted.
     */
    override fun onCouponValidated(coupon: RTValidateCoupon?) {
        val couponCode = coupon?.couponCode
        val currentViewModel = viewModel
        val cabTypeIds = coupon?.cabTypeIds
        cacheHolder.couponCabTypeIds = cabTypeIds
        // In the other branch the discount is parsed from the coupon, and a null amount becomes
        // 0.0. couponCode is stored before showCoupons so that call sees the coupon as applied.
        if (couponCode.isNullOrBlank()){
            onPermissionGranted()
        }else{
            currentViewModel.walletBalance = coupon?.discountAmount?.parseAmount() ?: 0.0
            binding!!.couponBinding.tvApplyCoupons.apply {
                text = couponCode
                showView()
                isSelected = true
            }
            cacheHolder.couponCode = couponCode
            showCoupons(currentViewModel.coupons)
        }
        // Update the fare breakdown
        showFareBreakdown(currentViewModel)
        updateLowBalanceDetails()
    }

    override fun onCalveLorAction(isFinalMessage: Boolean) {
        val currentViewModel = viewModel
        // Records that the alert was acknowledged. Only the final message goes on to fetch cabs.
        currentViewModel.lowBalanceAlertShown = "yes"
        if (isFinalMessage) {
            currentViewModel.fetchNearbyCabs()
        }
    }

    override fun onBookingForSelected(
        otherName: String?,
        otherPhone: String?,
        selectedBookingFor: String
    ) {
        val currentViewModel = viewModel
        cacheHolder.otherName = otherName
        cacheHolder.otherPhone = otherPhone
        currentViewModel.bookingFor = selectedBookingFor
        binding!!.bookingForBinding.apply {
            // True when no other name is given. That case shows label_book_for and hides the
            // number. A given name shows book_for_other and the phone, falling back to the name
            // when the phone is null.
            val isBookingOtherPerson = otherName.isNullOrBlank()
            tvBookingForLabel.text =
                getString(if (isBookingOtherPerson) R.string.label_book_for else R.string.book_for_other)
            tvBookingFor.visibility = if (isBookingOtherPerson) GONE else VISIBLE
            tvBookingFor.text = otherPhone ?: otherName
            tvBookingFor.isSelected = true
        }
    }

    override fun onCancelled() {
    }

    /**
     * Returns the new booking's id and driver status with RESULT_OK, then finishes the host
     * activity.
     */
    override fun onRequestResult(rideId: Int, driverStatus: String?) {
        val resultIntent = Intent().apply {
            putExtra("booking_id", rideId)
            putExtra("cab_driver_status", driverStatus)
            putExtra("bundle_key_booking_status", "booking_confirmed")
        }
        this.requireActivity().apply {
            setResult(Activity.RESULT_OK, resultIntent)
            finish()
        }
    }

    override fun onError(errorMessage: String) {
    }

    override fun onResume() {
        super.onResume()
        trackFragmentScreen(this, "OutstationReviewBookingScreen")
        screenName = "OutstationReviewBookingScreen"
        // The payment mode is redrawn on every resume, because it may have changed while another
        // screen was open.
        refreshPaymentMode()
        val currentViewModel = viewModel
        // The value is read as seconds. For example, 30 becomes 30000 ms, so if the last refresh
        // was 31000 ms ago, refreshData runs. A null timeout skips the check.
        val lastBidTimeInSeconds = currentViewModel.bidTimeoutMillis
        if (lastBidTimeInSeconds != null) {
            val currentTimeMillis = System.currentTimeMillis()
            val lastRefreshMillis = currentViewModel.lastRefreshMillis
            val bidTimeoutSeconds = lastBidTimeInSeconds.toLong()
            if (currentTimeMillis - lastRefreshMillis >= TimeUnit.SECONDS.toMillis(
                    bidTimeoutSeconds
                )
            ) {
                currentViewModel.refreshData()
            }
        }
    }

    /**
     * Shows the label and icon for the current payment-mode key, then re-evaluates the low-balance
     * hints for that mode.
     */
    fun refreshPaymentMode() {
        val currentViewModel = viewModel
        binding!!.apply {
            // A blank key falls back to the user's saved payment mode, which is then kept in the
            // view model.
            if (currentViewModel.pickupCity.isNullOrBlank()) {
                currentViewModel.pickupCity = RTApplication.instance.preferences.userPaymentMode
            }
            paymentBinding.apply {
                tvPaymentMode.text = getPaymentLabel(requireActivity(), currentViewModel.pickupCity)
                tvPaymentMode.showView()
                val paymentModeImage =
                    getPaymentIcon(requireActivity(), currentViewModel.pickupCity)
                ivPaymentIcon.setImageDrawable(paymentModeImage)
            }
            updateLowBalanceDetails()
        }
    }

    /**
     * Without fare details nothing changes, and the views keep their last state. The payable
     * amount comes from the total fare and the coupon discount in walletBalance, and is compared
     * against each wallet's threshold.
     */
    fun updateLowBalanceDetails() {
        val currentViewModel = viewModel
        val currentPackage = currentViewModel.selectedPackage
        binding!!.apply {
            val fareDetails = currentPackage?.fareDetails
            if (fareDetails != null) {
                // Using AppUtils to find if red wallet balance is low
                val isBalanceLow = AppUtils.getPayableAmount(
                    fareDetails.totalFare,
                    currentViewModel.walletBalance
                ) > fareDetails.calveLorLowBalance ?: 0.0
                val isPaytmBalanceLow = AppUtils.getPayableAmount(
                    fareDetails.totalFare,
                    currentViewModel.walletBalance
                ) > fareDetails.paytmLowBalance ?: 0.0
                // A wallet's hint counts only when it is the selected payment mode, compared
                // case-insensitively, and its payable amount is low.
                val showCalvelorDetails = "calvelor".equals(
                    viewModel.pickupCity,
                    ignoreCase = true
                ) && isBalanceLow
                val showPaytmDetails = "paytm".equals(
                    viewModel.pickupCity, ignoreCase = true
                ) && isPaytmBalanceLow
                buttonsBinding.apply {

                    // four condition check red wallet and paytm wallet both low balance details available
                    if ((showCalvelorDetails && fareDetails.calveLorLowBalance != null) || showPaytmDetails && fareDetails.paytmLowBalance != null) {
                        paymentBinding.tvLowBalanceTitle.visibility =
                            if (fareDetails.lowBalanceTitle.isNullOrBlank()) GONE else VISIBLE
                        paymentBinding.tvLowBalanceTitle.text = fareDetails.lowBalanceTitle
                        tvPayRemainingAmount.visibility =
                            if (fareDetails.lowBalanceAlertText.isNullOrBlank()) GONE else VISIBLE
                        tvPayRemainingAmount.text = fareDetails.lowBalanceAlertText
                    } else {
                        tvPayRemainingAmount.hideView()
                        paymentBinding.tvLowBalanceTitle.hideView()
                    }
                }
            }
        }
    }

    /**
     * Does nothing when no package is selected. Otherwise it fills every fare row from the package
     * and the coupon discount.
     */
    fun showFareBreakdown(currentViewModel: OutstationConfirmViewModel) {
        val selectedPackage = currentViewModel.selectedPackage
        selectedPackage?.apply {
            val fareDetails = this.fareDetails
            binding!!.fareBinding.apply {
                // The headline amount is the total fare after the coupon discount in
                // walletBalance.
                tvBookingAmount.setCurrencyText(
                    BaseBookingViewModel.computeFareAfterDiscount(fareDetails.totalFare, currentViewModel.walletBalance)
                )
                // The figures that include empty-km charges are preferred, and the base fare and
                // tax are the fallbacks when those are null.
                tvValueTripFare.setCurrencyText(
                    fareDetails.baseFareIncludedEmptyKmCharges ?: fareDetails.baseFare
                )
                tvValuesTaxes.setCurrencyText(
                    fareDetails.taxFeeIncludedEmptyKmCharges ?: fareDetails.taxAmount
                )
                // A null fee becomes 0.0, which hides the group but still sets the text "0.0".
                val showConvenienceFee = fareDetails.bookingConvenienceFeeAmount ?: 0.0
                groupConvenienceFeeDetails.visibility =
                    if (showConvenienceFee > 0.0) VISIBLE else GONE
                tvValueConvenienceFee.setCurrencyText(showConvenienceFee.toString())

                // Calculate the negative discount
                val discount =
                    -abs(currentViewModel.walletBalance ?: 0.0) // Ensures it's negative
                tvValueDiscount.setCurrencyText(discount.toString())
                val showDiscount = currentViewModel.walletBalance ?: 0.0
                groupDiscountDetails.visibility = if (showDiscount > 0.0) VISIBLE else GONE

                // Check for parking charges
                val parkingCharges = fareDetails.parkingCharges
                // Parking charges are a string, and the group appears only when it is non-blank.
                val showParkingCharges = !parkingCharges.isNullOrBlank()

                // Toggle visibility of the parking charge group
                groupParkingChargeDetails.visibility = if (showParkingCharges) VISIBLE else GONE

                // If parking charges are shown, set the text in the parking charge view
                if (showParkingCharges) {
                    tvValueParkingCharges.setCurrencyText(
                        fareDetails.parkingCharges
                    )
                }
            }
        }
    }

    /**
     * The payload must be a String or null. Any other type makes the cast throw
     * ClassCastException.
     */
    override fun <T> onPaymentUpdated(data: T, flags: String?) {
        // payment option changed
        viewModel.pickupCity = data as String?
        refreshPaymentMode()
    }

    override fun onPaymentDismissed() {
        refreshPaymentMode()
    }

    /**
     * The base handling runs first, then each known alert key takes its own exit path. Unknown
     * keys do nothing more here.
     */
    override fun onPositiveClick(alertKey: String?) {
        super.onPositiveClick(alertKey)
        when (alertKey) {
            "alert_key_no_auto_service" -> {
                trackFragmentClick(
                    this,
                    "OutstationReviewBookingScreen",
                    "PositiveButtonNoAutoService"
                )
                requireActivity().finish()
            }

            "alert_key_booking_limit_reached" -> {
                trackFragmentClick(
                    this,
                    "OutstationReviewBookingScreen",
                    "PositiveButtonBookingLimitReached"
                )
                // Finishes the host with bundle_key_need_to_finish, and then also opens the phone
                // booking activity from this fragment.
                val resultIntent = Intent().apply {
                    putExtra("bundle_key_need_to_finish", true)
                }
                requireActivity().apply {
                    setResult(NO_RESULT_CODE, resultIntent)
                    finish()
                }
                startActivityFromFragmentWithFlags(RTPhoneBookingActivity::class.java)
            }

            "alert_key_booking_for_other" -> {
                trackFragmentClick(
                    this,
                    "OutstationReviewBookingScreen",
                    "PositiveButtonBookingForOther"
                )
                openOtherPassengerForm()
            }
        }
    }

    /**
     * Opens the booking-for dialog with the current other-person phone and name, the cab type and
     * the booking-for value. Despite their names, currentTripType holds the phone and currentFlow
     * holds the name.
     */
    fun openOtherPassengerForm() {
        val currentViewModel = viewModel
        val currentTripType = cacheHolder.otherPhone
        val currentFlow = cacheHolder.otherName
        val currentCabType = currentViewModel.selectedPackage?.cabType
        val bookingFor = currentViewModel.bookingFor
        val dialogArguments = BundleBuilder.build(
            "other_number" to currentTripType,
            "other_name" to currentFlow,
            "cab_type" to currentCabType,
            "booking_for" to bookingFor
        )
        val bookingForMeFragment = BookingForFragment()
        bookingForMeFragment.arguments = dialogArguments
        showDialogInChildFragment(this, bookingForMeFragment)
    }

    /**
     * Reports a blocked user as RESULT_OK with the is_user_blocked flag rather than as a failure.
     */
    override fun onUserBlocked() {
        requireActivity().apply {
            setResult(Activity.RESULT_OK, Intent().also {
                it.putExtra("is_user_blocked", true)
            })
            finish()
        }
    }

    override fun onBookingInfoAction(bookingInfoAction: String?) {
        // Handle based on the bookingInfoAction
        when {
            "proceed".equals(bookingInfoAction, ignoreCase = true) -> {
                onNoBookingInfo()
            }

            "home".equals(bookingInfoAction, ignoreCase = true) -> {
                val intent = Intent().apply {
                    putExtra("bundle_key_need_to_finish", true)
                }
                requireActivity().apply {
                    setResult(NO_RESULT_CODE, intent)
                    finish()
                }
            }
        }
    }

    override fun onNoBookingInfo() {
        val currentViewModel = viewModel
        val pickupDateTime = cacheHolder.pickupDateTime
        // An invalid pickup time shows an error and skips the cab fetch. A valid time is written
        // back unchanged before fetchNearbyCabs runs.
        if (BookingHelper.isValidPickUpTime(pickupDateTime)) {
            currentViewModel.apply {
                cacheHolder.pickupDateTime = pickupDateTime
                fetchNearbyCabs()
            }
        } else {
            showErrorMessage(getString(R.string.error_invalid_datetime))
        }
    }

    override fun onCalveLorAlertDismissed() {
        val currentViewModel = viewModel
        // isFirstLoad true maps to "one_way", and false maps to "round".
        val tripType = if (currentViewModel.isFirstLoad) "one_way" else "round"
        val selectedPackage = currentViewModel.selectedPackage
        val fareDetails = selectedPackage?.fareDetails
        // Runs the same threshold tests as updateLowBalanceDetails but ignores the selected
        // payment mode. A wallet's threshold is passed only when its payable amount exceeds it,
        // otherwise null.
        val (calveLorAboveLowBalance, paytmWalletAboveLowBalance, lowBalanceAlert) = if (fareDetails != null) {
            // Using AppUtils to find if red wallet balance is low
            val isBalanceLow = AppUtils.getPayableAmount(
                fareDetails.totalFare,
                currentViewModel.walletBalance
            ) > fareDetails.calveLorLowBalance ?: 0.0
            val isPaytmBalanceLow = AppUtils.getPayableAmount(
                fareDetails.totalFare,
                currentViewModel.walletBalance
            ) > fareDetails.paytmLowBalance ?: 0.0

            val calveLorAboveLowBalance = if (isBalanceLow) {
                fareDetails.calveLorLowBalance
            } else null
            val paytmWalletAboveLowBalance = if (isPaytmBalanceLow) {
                fareDetails.paytmLowBalance
            } else null

            Triple(calveLorAboveLowBalance, paytmWalletAboveLowBalance, fareDetails.lowBalanceAlertText)
        } else Triple(null, null, null)
        val currentCabType = currentViewModel.selectedPackage?.cabType
        // promoMode is passed as cash_back_alert_shown. After onCalveLorCashbackConfirmed it holds
        // "yes".
        val currentPaymentMode = currentViewModel.promoMode
        val bookingType = cacheHolder.bookingType
        val lowBalanceDialogArguments = BundleBuilder.build(
            "bundle_key_cab_type" to currentCabType,
            "payment_api_type" to "confirm_booking_payment_type",
            "cash_back_alert_shown" to currentPaymentMode,
            "booking_type" to bookingType,
            "trip_type" to tripType,
            "red_wallet_low_balance_details" to calveLorAboveLowBalance,
            "paytm_low_balance_details" to paytmWalletAboveLowBalance,
            "low_balance_alert_content" to lowBalanceAlert
        )
        // The payment-mode dialog opens as a child fragment with the trip, cab and low-balance
        // arguments built above.
        val lowBalanceDialog = PaymentModeFragment()
        lowBalanceDialog.arguments = lowBalanceDialogArguments
        showDialogInChildFragment(this, lowBalanceDialog)
    }

    override fun onCalveLorCashbackConfirmed() {
        val currentViewModel = viewModel
        // Marks the cashback as accepted before fetching cabs, so later dialogs and fetches see
        // promoMode "yes".
        currentViewModel.promoMode = "yes"
        currentViewModel.fetchNearbyCabs()
    }
}

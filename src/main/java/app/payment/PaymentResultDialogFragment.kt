/*
 * Shows the result of a trip payment in a dialog and, for a pending UPI payment, runs checkout and
 * its countdown. onCreate copies the launch arguments into the view model. showPaymentStatus then
 * hides every result group and reveals one, chosen by paymentMode, or by orderId "UPI" for the
 * pending case. View-model streams and sticky EventBus events for Razorpay success and error
 * redraw the dialog, stop the timer or convert the payment to cash. setDialogCancelable keeps the
 * dialog's cancelable flags equal to viewModel.initialized, and cancelling dismisses only while
 * that flag is true.
 */
package app.payment

import app.ui.clicks.MultiClickListener as ResponseListener
import api.PaymentRequests
import api.RemoteRequests as RTRequests
import app.wallet.WalletFragment
import com.prinorel.sytenor.repository.network.requests.RTPaymentDetailsRequest
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import app.analytics.AppUtils
import app.analytics.hideView
import app.analytics.showView
import app.analytics.trackFragmentClick
import app.analytics.trackFragmentScreen
import app.booking.ui.ClickActionHandler
import app.booking3.BaseDialogFragment
import app.booking3.BookingHelper
import app.booking3.ErrorCodeMessage
import app.booking3.LocationHelper
import app.callbacks.AlertEventReceiver
import app.databinding.PaymentModeBinding
import app.measure.DialogHelper
import com.prinorel.sytenor.R
import com.prinorel.sytenor.common.RTApplication
import com.razorpay.Checkout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class PaymentResultDialogFragment : BaseDialogFragment() {

    val viewModel: PaymentViewModel by viewModels()
    /**
     * Supplies the sync data whose Razorpay key is set on the checkout in the pending-UPI branch.
     */
    private val bookingRepository = RTApplication.getInstance().preferences

    /**
     * Set to null in onDestroyView. The UI methods read it through checkNotNull, so calling them
     * after the view is gone throws IllegalStateException.
     */
    var binding: PaymentModeBinding? = null
    /**
     * Stays null when the host does not implement AlertEventReceiver, and the calls that use it
     * are then skipped.
     */
    var listener: AlertEventReceiver? = null
    /**
     * Only one timer should run: showPaymentStatus cancels the previous one before starting a new
     * one, and onDestroyView cancels it so onTick never touches a null binding.
     */
    var countDownTimer: PaymentCountdownTimer? = null

    /**
     * Assigned only in the pending-UPI branch of showPaymentStatus. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var checkoutRazorpay: Checkout


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments the view model keeps its null defaults, and showPaymentStatus then
        // ends in the failure view.
        val args = arguments
        if (args != null) {
            viewModel.amount = args.getInt(BOOKING_ID)
            viewModel.paymentMode = args.getString(NOTIFICATION_TYPE)
            viewModel.payerName = args.getString(BUNDLE_KEY_TRIP_FARE)
            viewModel.payerPhone = args.getString(BUNDLE_KEY_UPI_REFUND_MESSAGE)
            viewModel.orderId = args.getString(BUNDLE_KEY_PAYMENT_TYPE)
            viewModel.transactionId = args.getString(BUNDLE_KEY_UPI_EXPIRED_AT)
            viewModel.upiId = args.getString(BOOKING_NO)
            viewModel.statusMessage = args.getString(BUNDLE_KEY_NOTIFICATION_SEND_AT)
            viewModel.partialOnlineAmount = args.getString(BUNDLE_KEY_PARTIAL_ONLINE_AMOUNT)
            viewModel.walletName = args.getString(BUNDLE_KEY_PARTIAL_CASH_AMOUNT)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(requireContext(), R.style.Theme_Dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = PaymentModeBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Check if the host implements the AlertEventReceiver interface
        try {
            // A host of another type is logged and the fragment carries on with no listener.
            listener = requireContext() as AlertEventReceiver
        } catch (e: ClassCastException) {
            Log.e(logTag, "onAttach: ClassCastException: " + e.message)
        } catch (e: Exception) {
            Log.e(logTag, "onAttach: Exception: " + e.message)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // The status is drawn before the listeners and observers are attached.
        showPaymentStatus()

        val binding = checkNotNull(binding)
        val vm = viewModel

        // Rate trip and close both just dismiss the dialog.
        binding.btnRateTrip.setOnClickListener(::onClickOkay)
        // Asks for confirmation under the cash-convert key. Only a positive answer in
        // onAlertPositive converts the payment.
        binding.btnPayByCash.setOnClickListener { onClickDismiss(vm) }
        binding.btnClose.setOnClickListener(::onClickOkay)
        binding.clMakeUpiPayment.setOnClickListener(ClickActionHandler(this, vm, 11, false))

        // onPaymentConverted fires this after setting paymentMode "UPI_PAYMENT_FAILURE" and
        // orderId "cash". The redraw therefore takes the failure branch and shows the cash failure
        // text.
        vm.successEvent.observe(viewLifecycleOwner) { showPaymentStatus() }
        vm.uiEvent.observe(viewLifecycleOwner) { message ->
            if (message != null) {
                DialogHelper.showAlertDialog(requireContext() as FragmentActivity, message)
            }
        }
        vm.stateEvent.observe(viewLifecycleOwner) { dismissDialog() }
        // Marks a checkout as open, then opens Razorpay with the given options through
        // RazorpayCheckoutAction kind 1.
        vm.actionEvent.observe(viewLifecycleOwner) { options ->
            vm.conversionStarted = true
            RazorpayCheckoutAction(this, vm, 1).invoke(options)
        }
        // A new mode from the view model replaces the stored one and redraws.
        vm.detailsState.observe(viewLifecycleOwner) { paymentMode ->
            vm.paymentMode = paymentMode
            showPaymentStatus()
        }
        // Any status value only stops the countdown.
        vm.statusState.observe(viewLifecycleOwner) { countDownTimer?.cancel() }
        vm.errorState.observe(viewLifecycleOwner) { message ->
            if (message != null) {
                DialogHelper.showAlertDialog(requireContext() as FragmentActivity, message)
            }
        }
        // The dialog can be cancelled unless loading is exactly true. For example, true locks it,
        // while false or null unlocks it and sets initialized to match.
        vm.loadingState2.observe(viewLifecycleOwner) { isLoading ->
            dialog?.let {
                setDialogCancelable(it, isLoading != true)
            }
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        // Cancelling is ignored while the dialog is locked, for example during a pending UPI
        // payment.
        if (viewModel.initialized) {
            if (listener != null) {
                listener!!.onBookingRatingDismissed(arguments)
            }
            dismissDialog()
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
        }
        binding = null
        listener = null
    }

    fun onAlertCancelled() {
        // Same rule as onCancel: the host is told and the dialog closes only when unlocked.
        if (viewModel.initialized) {
            if (listener != null) {
                listener!!.onBookingRatingDismissed(arguments)
            }
            dismissDialog()
        }
    }

    override fun onAlertPositive(key: String) {
        val vm = viewModel
        if (key == ALERT_KEY_CASH_CONVERT_CONFIRMATION) {
            trackFragmentClick(SCREEN_RIDE_PRICE, GA_CLICK_POSITIVE_CONVERT_TO_CASH)

            // convertPayment sends nothing when amount is null, but timerRunning is still set.
            vm.timerRunning = true
            vm.convertPayment()
        } else if (key == ALERT_KEY_RAZORPAY_ERROR_CALLBACKS) {
            trackFragmentClick(SCREEN_RIDE_PRICE, GA_CLICK_POSITIVE_RAZORPAY_ERROR_ALERT)
        }
    }

    override fun onAlertNegative(key: String) {
        if (key == ALERT_KEY_CASH_CONVERT_CONFIRMATION) {
            trackFragmentClick(SCREEN_RIDE_PRICE, GA_CLICK_NEGATIVE_CONVERT_TO_CASH)
        }
    }

    override fun onResume() {
        super.onResume()
        trackFragmentScreen(SCREEN_RIDE_PRICE)
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onClickOkay(v: View) {
        dismissDialog()
    }

    /**
     * The dialog is unlocked first; only the pending-UPI branch locks it again. The exact
     * paymentMode values are checked before the orderId fallback. In that fallback, "UPI" is
     * compared with case, while the orderId checks inside the branches ignore case. A mode and
     * orderId that match nothing show the failure view.
     */
    private fun showPaymentStatus() {

        val binding = checkNotNull(binding)
        val ctx = requireContext()
        val vm = viewModel
        dialog?.let {
            setDialogCancelable(it, true)
        }

        // Show the payment status
        hideResultViews()
        // The total fare shows payerName as currency text; the partial branch overwrites it below.
        binding.tvTotalFare.setCurrencyText(vm.payerName)

        val paymentMode = vm.paymentMode

        if (paymentMode == PAYTM_TRANSACTION_SUCCESS) {

            showView(binding.ivPaymentResult)
            showView(binding.btnRateTrip)
            showView(binding.llWalletType)

            var text = getString(R.string.trip_payment_paytm_wallet_success)
            binding.tvWalletType.text = text

            text = getString(R.string.trip_payment_sub_success)
            binding.tvPaymentMessage.text = text

            val background = AppCompatResources.getDrawable(ctx, R.drawable.paytm_icon)
            binding.ivWalletType.setImageDrawable(background)

            val icon = AppCompatResources.getDrawable(ctx, R.drawable.ic_payment_success)
            binding.ivPaymentResult.setImageDrawable(icon)

        } else if (paymentMode == CALVELOR_TRANSACTION_SUCCESS) {

            showView(binding.ivPaymentResult)
            showView(binding.btnRateTrip)
            showView(binding.llWalletType)

            var text = getString(R.string.trip_payment_red_wallet)
            binding.tvWalletType.text = text

            text = getString(R.string.trip_payment_sub_success)
            binding.tvPaymentMessage.text = text

            val background2 = AppCompatResources.getDrawable(ctx, R.drawable.red_taxi_icon)
            binding.ivWalletType.setImageDrawable(background2)

            val icon2 = AppCompatResources.getDrawable(ctx, R.drawable.ic_payment_success)
            binding.ivPaymentResult.setImageDrawable(icon2)

        } else if (paymentMode == UPI_PAYMENT_SUCCESS) {

            showUpiSuccess()

        } else if (paymentMode == PAYTM_TRANSACTION_FAILED || paymentMode == CALVELOR_TRANSACTION_FAILED || paymentMode == UPI_PAYMENT_FAILURE) {

            showView(binding.ivPaymentResult)
            showView(binding.btnRateTrip)

            binding.ivPaymentResult.setImageDrawable(AppCompatResources.getDrawable(ctx, R.drawable.failed_icon))

            // The failure text names the wallet for "calvelor", UPI for "UPI", and cash for any
            // other orderId, including "cash" set after a conversion.
            if ("calvelor".equals(vm.orderId, ignoreCase = true)) {
                binding.tvPaymentMessage.text = getString(
                    R.string.trip_payment_sub_failed,
                    getString(R.string.trip_payment_red_wallet))

            } else if ("UPI".equals(vm.orderId, ignoreCase = true)) {
                binding.tvPaymentMessage.text = getString(
                    R.string.trip_payment_sub_failed,
                    getString(R.string.trip_payment_upi))
            } else {
                val text = getString(R.string.trip_payment_sub_failed_cash)
                binding.tvPaymentMessage.text = text
            }

        } else if (paymentMode == UPI_PAYMENT_DELAY) {
            // isLoading lets the delay view be drawn only once. Later redraws in this mode keep
            // the groups that hideResultViews just hid.
            if (!vm.isLoading) {
                showUpiDelay()
                vm.isLoading = true
            }

        } else if (paymentMode == PARTIAL_PAYMENT_TRANSACTION_SUCCESS) {

            showView(binding.ivPaymentResult)
            showView(binding.tvPartialPaymentDescription)
            showView(binding.tvRideFare)
            showView(binding.clPartialPayment)
            showView(binding.btnRateTrip)

            binding.tvPaymentMessage.text = ctx.getString(R.string.trip_payment_title)
            binding.tvRideFare.text = ctx.getString(R.string.trip_payment_cash_mode)
            binding.tvTotalFarePartial.setCurrencyText(vm.payerName)

            // Null when no amount was passed. A non-numeric string throws NumberFormatException
            // here.
            val amount = vm.partialOnlineAmount?.toDouble()

            binding.tvOnlineAmount.text = " - " + AppUtils.getAmountText(amount, 2)
            binding.tvFinalFare.setCurrencyText(vm.walletName)
            binding.tvTotalFare.setCurrencyText(vm.walletName)

            // Only "paytm_and_cash", ignoring case, selects the paytm deduction texts. Any other
            // orderId uses the wallet texts.
            if ("paytm_and_cash".equals(vm.orderId, ignoreCase = true)) {
                binding.tvDeductedFrom.text = ctx.getString(R.string.trip_payment_paytm_deducted)
                binding.tvPartialPaymentDescription.text = ctx.getString(R.string.trip_payment_paytm_deducted_success)
            } else {
                binding.tvDeductedFrom.text = ctx.getString(R.string.trip_payment_red_wallet_deducted)
                binding.tvPartialPaymentDescription.text = ctx.getString(R.string.trip_payment_red_wallet_deducted_success)
            }

            // The rate button gets extra top margin to sit below the partial-payment block.
            val params = binding.btnRateTrip.layoutParams as ConstraintLayout.LayoutParams
            params.setMargins(0, resources.getDimensionPixelSize(R.dimen.space_walk_ride_end_divider_large), 0, 0)
            binding.btnRateTrip.layoutParams = params

        } else if (vm.orderId == "UPI") {

            // Locking the dialog also sets initialized to false, so cancel and alert-cancel do
            // nothing while the payment is pending.
            dialog?.let {
                setDialogCancelable(it, false)
            }

            // A new Checkout is built on each redraw in this branch. The key is set only when sync
            // data carries one.
            Checkout.preload(RTApplication.getInstance().applicationContext)
            checkoutRazorpay = Checkout()

            val autoLoadResponse = bookingRepository.getSyncData()

            autoLoadResponse?.razorpayPaymentKey?.let {
                checkoutRazorpay.setKeyID(it)
            }

            showView(binding.llWalletType)
            showView(binding.clMakeUpiPayment)

            binding.ivWalletType.setImageDrawable(AppCompatResources.getDrawable(ctx, R.drawable.loading_payment_icon))
            binding.tvPaymentMessage.text = ctx.getString(R.string.trip_payment_title)
            binding.tvWalletType.text = ctx.getString(R.string.trip_payment_upi)
            val timerRemaining = BookingHelper.differenceMillis(vm.transactionId, vm.statusMessage)

            // The old timer is cancelled first so two timers never tick into the same text.
            countDownTimer?.cancel()
            countDownTimer = PaymentCountdownTimer(vm, this, timerRemaining)
            countDownTimer!!.start()
        } else {
            showPaymentFailure()
        }
    }

    /**
     * Shows UI for UPI payment success.
     */
    fun showUpiSuccess() {

        val binding = checkNotNull(binding)

        // Unlocking also sets initialized to true, so a later cancel dismisses the dialog and
        // tells the host.
        dialog?.let {
            setDialogCancelable(it, true)
        }

        showView(binding.ivPaymentResult)
        showView(binding.btnRateTrip)
        showView(binding.llWalletType)

        binding.tvWalletType.text = getString(R.string.trip_payment_upi)

        binding.tvPaymentMessage.text = getString(R.string.trip_payment_sub_success)

        binding.ivWalletType.setImageDrawable(AppCompatResources.getDrawable(requireContext(), R.drawable.loading_payment_icon))

        binding.ivPaymentResult.setImageDrawable(AppCompatResources.getDrawable(requireContext(), R.drawable.ic_payment_success))

    }

    private fun dismissDialog() {
        dismiss()
    }

    /**
     * Callers run this before showing one group so groups from an earlier state do not stay
     * visible. The message and total fare texts are not hidden; they are overwritten instead.
     */
    fun hideResultViews() {
        val binding = checkNotNull(binding)
        hideView(binding.ivPaymentResult)
        hideView(binding.clMakeUpiPayment)
        hideView(binding.btnRateTrip)
        hideView(binding.llWalletType)
        hideView(binding.tvTimeoutDescription)
        hideView(binding.clPartialPayment)
        hideView(binding.tvPartialPaymentDescription)
    }

    /**
     * Shows UI when the payment could not be processed.
     */
    fun showPaymentFailure() {

        // This view does not hide other groups or change the result icon, so callers clear them
        // first with hideResultViews.
        val binding = checkNotNull(binding)

        dialog?.let {
            setDialogCancelable(it, true)
        }

        showView(binding.llWalletType)
        showView(binding.btnRateTrip)

        binding.tvPaymentMessage.text = requireContext().getString(R.string.trip_payment_failure)

        binding.tvWalletType.text = requireContext().getString(R.string.title_sorry)

        binding.ivWalletType.setImageDrawable(AppCompatResources.getDrawable(requireContext(), R.drawable.ic_sorry))
    }

    /**
     * Shows UI for a delayed UPI payment.
     */
    fun showUpiDelay() {

        val binding = checkNotNull(binding)
        val vm = viewModel

        // Any open alert is removed before the timeout view is shown.
        DialogHelper.removeExistingDialog(requireContext() as FragmentActivity)

        dialog?.let {
            setDialogCancelable(it, true)
        }
        showView(binding.ivPaymentResult)
        showView(binding.tvTimeoutDescription)
        showView(binding.btnRateTrip)

        binding.ivPaymentResult.setImageDrawable(
            AppCompatResources.getDrawable(
                requireContext(),
                R.drawable.failed_icon
            )
        )

        binding.tvPaymentMessage.text = requireContext().getString(R.string.trip_payment_transaction_timeout)

        // payerPhone holds the refund message that onPaymentConverted copies from the conversion
        // response. Without it, the generic timed-out text is used.
        vm.payerPhone?.let {
            binding.tvTimeoutDescription.text = it
        } ?: run {
            binding.tvTimeoutDescription.text = requireContext().getString(R.string.trip_payment_upi_timed_out)
        }
    }

    /**
     * Sets the fragment's cancelable flag, touch-outside cancelling and viewModel.initialized to
     * the same value. onCancel and onAlertCancelled depend on that.
     */
    fun setDialogCancelable(dialog: Dialog, isCancellable: Boolean) {
        isCancelable = isCancellable

        dialog.setCanceledOnTouchOutside(isCancellable)
        viewModel.initialized = isCancellable
    }

    private fun onClickDismiss(vm: PaymentViewModel) {
        // A null message still opens the confirmation, with empty text.
        val text = vm.messageOnCashPayment ?: ""

        DialogHelper.showAlertDialog(
            requireContext() as FragmentActivity,
            text,
            alertKey = ALERT_KEY_CASH_CONVERT_CONFIRMATION
        )
    }

    /*
   On a successful UPI payment the pending timer is stopped and
   the success UI is shown.
    */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onUPIPaymentSuccessEvent(onSuccessEvent: LocationHelper) {
        // Sticky delivery hands over an event posted before this subscriber registered. Removing
        // it afterwards stops it from being delivered again.
        viewModel.conversionStarted = false
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
        }
        hideResultViews()
        showUpiSuccess()
        EventBus.getDefault().removeStickyEvent(onSuccessEvent)
    }

    /*
   A timeout converts the payment; any other Razorpay error is shown in an alert.
    */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onUPIPaymentErrorEvent(onErrorEvent: ErrorCodeMessage) {

        // Any exception is recorded and logged, and the sticky event is still removed below.
        try {
            val vm = viewModel
            vm.conversionStarted = false

            val message = onErrorEvent.message

            if (message != null) {
                // The message is read as JSON. For example, {"error":{"description":"timeout"}}
                // gives "timeout". Text that is not JSON gives null and falls through to the
                // error-code mapping.
                val description = try {
                    JSONObject(message).optJSONObject("error")?.optString("description")
                } catch (e: Exception) {
                    null
                }

                if ("timeout".equals(description, ignoreCase = true)) {
                    if (countDownTimer != null) {
                        countDownTimer!!.cancel()
                    }
                    vm.convertPayment()
                } else {
                    val errorCode = onErrorEvent.code
                    val errorMessage = when {
                        // Code 0 shows the cancelled text and code 2 the network text. Any other
                        // code, or null, shows the raw message.
                        errorCode != null && errorCode == 0 -> getString(R.string.payment_cancelled_by_user)
                        errorCode != null && errorCode == 2 -> getString(R.string.payment_network_error)
                        else -> message
                    }

                    // Show a simple alert dialog with the error message
                    DialogHelper.showAlertDialog(
                        requireContext() as FragmentActivity,
                        errorMessage,
                        alertKey = ALERT_KEY_RAZORPAY_ERROR_CALLBACKS
                    )

                    // If the countdown ended while checkout was open, onFinish skipped the
                    // conversion and only set timerFinished. The conversion runs here instead, and
                    // the flag is cleared.
                    if (vm.timerFinished) {
                        vm.convertPayment()
                        vm.timerFinished = false
                    }
                }
            }
        } catch (e: Exception) {
            val errorMsg = "handleRazorpayErrorResponse: Caught Exception " + e.message
            RTApplication.getInstance().crashlytics?.recordException(e)
            Log.e(logTag, errorMsg)
        }

        EventBus.getDefault().removeStickyEvent(onErrorEvent)
    }


    /** A new payment notification for the open dialog (RTActivity): shows its status again. */
    fun refreshPaymentStatus() = showPaymentStatus()

    /** The Razorpay checkout was closed without an answer: the pending payment view stays, the checkout is no longer open. */
    fun onCheckoutClosed() {
        viewModel.conversionStarted = false
    }

    companion object {

        private const val BOOKING_ID = "booking_id"
        private const val NOTIFICATION_TYPE = "notification_type"
        private const val BUNDLE_KEY_TRIP_FARE = "bundle_key_trip_fare"
        private const val BUNDLE_KEY_UPI_REFUND_MESSAGE = "bundle_key_upi_refund_message"
        private const val BUNDLE_KEY_PAYMENT_TYPE = "bundle_key_payment_type"
        private const val BUNDLE_KEY_UPI_EXPIRED_AT = "bundle_key_upi_expired_at"
        private const val BOOKING_NO = "booking_no"
        private const val BUNDLE_KEY_NOTIFICATION_SEND_AT = "bundle_key_notification_send_at"
        private const val BUNDLE_KEY_PARTIAL_ONLINE_AMOUNT = "bundle_key_partial_online_amount"
        private const val BUNDLE_KEY_PARTIAL_CASH_AMOUNT = "bundle_key_partial_cash_amount"

        private const val ALERT_KEY_CASH_CONVERT_CONFIRMATION = "alert_key_cash_convert_confirmation"
        private const val ALERT_KEY_RAZORPAY_ERROR_CALLBACKS = "alert_key_razorpay_error_callbacks"

        private const val SCREEN_RIDE_PRICE = "RidePriceScreen"
        private const val GA_CLICK_NEGATIVE_CONVERT_TO_CASH = "NegativeButtonConvertToCash"
        private const val GA_CLICK_POSITIVE_CONVERT_TO_CASH = "PositiveButtonConvertToCash"
        private const val GA_CLICK_POSITIVE_RAZORPAY_ERROR_ALERT = "PositiveButtonRazorpayErrorAlert"

        /**
         * paymentMode is compared with these values; UpiPaymentObserver compares with the same
         * literals.
         */
        private const val PAYTM_TRANSACTION_SUCCESS = "PAYTM_TRANSACTION_SUCCESS"
        private const val CALVELOR_TRANSACTION_SUCCESS = "CALVELOR_TRANSACTION_SUCCESS"
        private const val UPI_PAYMENT_SUCCESS = "UPI_PAYMENT_SUCCESS"
        private const val PAYTM_TRANSACTION_FAILED = "PAYTM_TRANSACTION_FAILED"
        private const val CALVELOR_TRANSACTION_FAILED = "CALVELOR_TRANSACTION_FAILED"
        private const val UPI_PAYMENT_FAILURE = "UPI_PAYMENT_FAILURE"
        private const val UPI_PAYMENT_DELAY = "UPI_PAYMENT_DELAY"
        private const val PARTIAL_PAYMENT_TRANSACTION_SUCCESS = "PARTIAL_PAYMENT_TRANSACTION_SUCCESS"
    }


}

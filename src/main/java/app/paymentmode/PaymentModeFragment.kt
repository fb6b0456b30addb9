/*
 * Shows a dialog for choosing how a booking is paid, and keeps four checkboxes in step with
 * view-model state. onCreate copies the fragment arguments into the view model. onResume builds an
 * RTPaymentDetailsRequest and fetches payment details. onViewCreated wires click listeners and
 * LiveData observers whose callbacks tick one checkbox, clear the other three and show or hide the
 * low-balance views. Alert button taps arrive by tag in onAlertPositive and onAlertNegative; they
 * either launch an activity through a result launcher or write "yes" into paytmStatusState, whose
 * observer then dismisses the dialog. When the parent fragment implements
 * RTPaymentModeChangeCallback, it is told about dismissal and about a completed update.
 */
package app.paymentmode

import app.analytics.AppUtils
import app.analytics.VehicleUiUtils
import app.analytics.createFragmentIntent
import app.analytics.trackFragmentClick
import app.analytics.trackFragmentScreen
import app.binding.PaymentModeBinding
import app.booking3.BaseDialogFragment
import androidx.core.content.ContextCompat
import app.coupon.MapUiSettings
import app.text.StringUtils
import app.ui.clicks.MultiClickListener
import app.ui.lists.FunctionObserver
import app.ui2.ViewClickHandler
import androidx.core.widget.CompoundButtonCompat
import bundles.BundleBuilder
import java.util.Arrays
import api.PaymentRequests
import api.RemoteRequests
import util.text.TextHelpers

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.viewModels

import com.prinorel.sytenor.R
import com.prinorel.sytenor.common.callbacks.RTPaymentModeChangeCallback
import com.prinorel.sytenor.new_payment_method.RTPaymentMethodNewActivity
import com.prinorel.sytenor.payment_method.paytm.RTPaytmActivity
import com.prinorel.sytenor.repository.network.requests.RTPaymentDetailsRequest
import com.prinorel.sytenor.repository.network.responses.RTPaymentDetailsResponse
import com.prinorel.sytenor.repository.network.responses.RTPaymentModeUpdateResponse

/**
 * onAlertPositive and onAlertNegative come from BaseDialogFragment, and both branch on the alert's
 * tag string, so a tag must match one of the literals below exactly or the tap does nothing.
 */
class PaymentModeFragment : BaseDialogFragment() {

    /**
     * Assigned in onCreateView. Every selection helper reads it with !!, so they must only run
     * while the view exists.
     */
    var binding: PaymentModeBinding? = null
    /**
     * viewModels() scopes the view model to this fragment, so it outlives configuration changes
     * and is shared by the listeners and observers wired in onViewCreated.
     */
    val viewModel: PaymentModeViewModel by viewModels()

    /**
     * Filled in onAttach from parentFragment and left null when the cast fails, which is why each
     * use is null-checked first.
     */
    var paymentModeCallback: RTPaymentModeChangeCallback? = null

    /**
     * Launchers are registered as property initializers because registerForActivityResult must be
     * called before the fragment is created. Results from RTPaytmActivity go to
     * onPaytmActivityResult.
     */
    private val paytmActivityLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { paytmActivityResult: ActivityResult? ->
            this.onPaytmActivityResult(
                paytmActivityResult
            )
        }

    /**
     * Used only by the "alert_key_paytm_account_low_balance" positive branch to open
     * RTPaymentMethodNewActivity in "paytm" load-money mode.
     */
    private val paytmLoadMoneyLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { paytmLoadMoneyResult: ActivityResult? ->
            onPaytmLoadMoneyResult(
                paytmLoadMoneyResult
            )
        }

    /**
     * Serves both "calvelor" load-money launches. Its callback reuses onPaytmLoadMoneyResult, so
     * its result codes are handled exactly like the paytm load-money flow.
     */
    private val calveLorLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            onPaytmLoadMoneyResult(result)
        }


    /**
     * The cast fails when parentFragment is missing or does not implement the callback. Either
     * failure is only logged and paymentModeCallback stays null, so the dialog still works but
     * never notifies a parent.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            val currentFragment = parentFragment
            paymentModeCallback = currentFragment as RTPaymentModeChangeCallback
        } catch (cce: ClassCastException) {
            TextHelpers.logError(
                "onAttach: ClassCastException: ", cce.message ?: "", "message",
                logTag
            )
        } catch (e: Exception) {
            TextHelpers.logError("onAttach: Exception: ", e.message ?: "", "message", logTag)
        }
    }

    /**
     * Notifies the parent before dismissing. This is the same sequence onCancel uses for back
     * presses and outside touches.
     */
    fun onDialogDismissed() {
        if (paymentModeCallback != null) {
            paymentModeCallback!!.onPaymentDismissed()
        }
        dismiss()
    }

    /**
     * DialogFragment calls onCancel when the dialog is cancelled by back press or an outside
     * touch. It mirrors onDialogDismissed, so the parent hears onPaymentDismissed on that path as
     * well.
     */
    override fun onCancel(dialog: DialogInterface) {
        if (paymentModeCallback != null) {
            paymentModeCallback!!.onPaymentDismissed()
        }
        dismiss()
    }


    /**
     * Only two tags react to the negative button; any other tag is ignored.
     */
    override fun onAlertNegative(tag: String) {
        when (tag) {
            "alert_key_red_wallet_low_balance_for_package" -> {
                trackFragmentClick(
                    this,
                    "PaymentModeScreen",
                    "NegativeButtonCalveLorLowBalanceForPackage"
                )

                // paytmStatusState holds a LiveData, and the observer added in onViewCreated
                // dismisses the dialog when it sees "yes". The status is therefore written before
                // the load-money activity is launched below.
                viewModel.paytmStatusState.value.value = "yes"

                // The wallet kind goes under bundle_key_load_money. The paytm branch in
                // onAlertPositive uses the same key with "paytm".
                val bundle = BundleBuilder.build(
                    Pair(
                        "bundle_key_load_money",
                        "calvelor"
                    ),
                )

                // CLEAR_TOP with SINGLE_TOP reuses an existing RTPaymentMethodNewActivity on the
                // task, delivering the intent to it and clearing anything above it, instead of
                // stacking a second copy.
                val intent = createFragmentIntent(
                    this,
                    RTPaymentMethodNewActivity::class.java,
                    bundle,
                    intArrayOf(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                )
                calveLorLauncher.launch(intent)
            }

            "alert_key_red_wallet_low_balance" -> {

                trackFragmentClick(
                    this,
                    "PaymentModeScreen",
                    "NegativeButtonCalveLorLowBalance"
                )

                // No activity is launched here, so this tag only closes the dialog through the
                // status observer.
                viewModel.paytmStatusState.value.value = "yes"

            }
        }
    }

    /**
     * Each branch logs a click under "PaymentModeScreen" before acting, except the paytm
     * low-balance branch, which goes straight to the launch.
     */
    override fun onAlertPositive(tag: String) {
        when (tag) {
            "alert_key_payment_mode_update_success" -> {

                trackFragmentClick(
                    this,
                    "PaymentModeScreen",
                    "PositiveButtonPaymentModeUpdateSuccess"
                )

                // calveLorState holds a LiveData like paytmStatusState. If no update response has
                // been posted yet, the cast yields null and the dialog stays open.
                val result = viewModel.calveLorState.value.value as RTPaymentModeUpdateResponse?
                if (result != null) {
                    if (paymentModeCallback != null) {
                        paymentModeCallback!!.onPaymentUpdated(
                            result.bookingDetail,
                            result.rwCashbackMessage
                        )
                    }
                    // Dismissal happens only after the parent has received the updated booking
                    // detail and cashback message.
                    dismiss()
                }
            }

            "alert_key_paytm_account_error" -> {

                trackFragmentClick(
                    this,
                    "PaymentModeScreen",
                    "PositiveButtonPaytmAccountError"
                )

                // RTPaytmActivity is opened with no extras; its result is handled by
                // onPaytmActivityResult.
                paytmActivityLauncher.launch(
                    createFragmentIntent(
                        this,
                        RTPaytmActivity::class.java,
                        null,
                        intArrayOf(
                            Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                        )
                    )
                )
            }

            "alert_key_paytm_account_low_balance" -> {
                // Unlike the calvelor launch in onAlertNegative, this intent passes no flags.
                val paytmLoadMoneyIntent = createFragmentIntent(
                    this,
                    RTPaymentMethodNewActivity::class.java,
                    BundleBuilder.build(Pair("bundle_key_load_money", "paytm")),

                    null
                )
                paytmLoadMoneyLauncher.launch(paytmLoadMoneyIntent)
            }

            "alert_key_paytm_account_expire" -> {

                trackFragmentClick(
                    this,
                    "PaymentModeScreen",
                    "PositiveButtonPaytmAccountExpire"
                )

                // This is the same launch as the account-error branch, only logged under a
                // different event name.
                paytmActivityLauncher.launch(
                    createFragmentIntent(
                        this,
                        RTPaytmActivity::class.java,
                        null,
                        intArrayOf(
                            Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                        )
                    )
                )
            }

            "alert_key_calvelor_account_error" -> {

                trackFragmentClick(
                    this,
                    "PaymentModeScreen",
                    "PositiveButtonCalveLorAccountError"
                )

                calveLorLauncher.launch(
                    createFragmentIntent(
                        this,
                        RTPaymentMethodNewActivity::class.java,
                        BundleBuilder.build(
                            Pair(
                                "bundle_key_load_money",
                                "calvelor"
                            ),
                        ),
                        null
                    )
                )
            }

            "alert_key_red_wallet_low_balance" -> {

                // Both buttons of this alert end in the same status write and dismissal; only the
                // logged event name differs.
                trackFragmentClick(
                    this,
                    "PaymentModeScreen",
                    "PositiveButtonCalveLorLowBalance"
                )

                viewModel.paytmStatusState.value.value = "yes"

            }

            "alert_key_red_wallet_cashback_alert" -> {

                trackFragmentClick(
                    this,
                    "PaymentModeScreen",
                    "PositiveButtonCalveLorCashbackAlert"
                )

                // status was seeded in onCreate from cash_back_alert_shown, defaulting to "no". It
                // is set to "yes" before updatePaymentMode runs so that the update sees the new
                // value.
                viewModel.status = "yes"
                viewModel.updatePaymentMode()
            }


            "alert_key_red_wallet_low_balance_for_package" -> {

                trackFragmentClick(
                    this,
                    "PaymentModeScreen",
                    "PositiveButtonCalveLorLowBalanceForPackage"
                )

                // Both buttons of this alert write "yes", so the dialog closes through the status
                // observer. Only the negative button also opens the load-money activity.
                viewModel.paytmStatusState.value.value = "yes"

            }
        }
    }


    /**
     * Missing arguments fall back to Bundle defaults: getInt gives 0, getDouble gives 0.0 and
     * getString gives null, except status, which falls back to "no". A balanceFlag of 0 is later
     * treated the same as null.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        if (args != null) {
            viewModel.balanceFlag =
                args.getInt("booking_id")
            viewModel.preferredMethod =
                args.getString("booking_payment")
            viewModel.pendingMethod = args.getString("bundle_key_cab_type")
            viewModel.responseMessage = args.getString("payment_api_type")
            // The selection starts equal to the booking_payment argument, so the first state
            // matches what the booking already uses.
            viewModel.selectedMethod = viewModel.preferredMethod
            viewModel.status =
                args.getString("cash_back_alert_shown") ?: "no"

            viewModel.walletRef = args.getString("booking_type")
            viewModel.paytmRef = args.getString("trip_type")

            viewModel.calveLorBalance =
                args.getDouble("red_wallet_low_balance_details")
            viewModel.paytmBalance =
                args.getDouble("paytm_low_balance_details")

            viewModel.paymentReference =
                args.getString("low_balance_alert_content")

        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the dialog machinery attaches the returned root itself.
        return PaymentModeBinding.inflate(inflater, container, false).also { binding = it }.root
    }

    /**
     * This runs on every resume, so returning from any launched activity fetches fresh payment
     * details.
     */
    override fun onResume() {
        super.onResume()

        // Setting upiLiveData to true disables alertButtonOk through its observer. The button is
        // enabled again only when upiLiveData holds something other than true.
        viewModel.upiLiveData.value = true

        // City, package slug and pickup time come from the shared RemoteRequests.cacheHolder, not
        // from the arguments.
        val bookingDetails = RemoteRequests.cacheHolder
        val paytmDetailsRequest = RTPaymentDetailsRequest(
            viewModel.responseMessage,
            bookingDetails.cityId,
            viewModel.walletRef,
            bookingDetails.packageSlug,
            viewModel.pendingMethod,
            null,
            bookingDetails.pickupDateTime,
            viewModel.paytmRef
        )
        // Example: a balanceFlag of 57 sets running booking id 57 and drops the package slug and
        // pickup time. With 0 and packageSlug "OUTSTATION_PACKAGE", the case-insensitive match
        // instead sets the cached pickup time again.
        if (viewModel.balanceFlag != null && viewModel.balanceFlag!! != 0) {
            paytmDetailsRequest.setRunningBookingId(viewModel.balanceFlag!!)
            paytmDetailsRequest.clearPackageTypeSlug()
            paytmDetailsRequest.setPickUpDateTime(null)
        } else if ("outstation_package".equals(
                bookingDetails.packageSlug,
                ignoreCase = true
            )
        ) {
            paytmDetailsRequest.setPickUpDateTime(bookingDetails.pickupDateTime)
        }

        // The fetch receives the view model through MapUiSettings. The fragment itself reads
        // results only from the view model's LiveData observed in onViewCreated.
        PaymentRequests.fetchPaymentDetails(
            paytmDetailsRequest,
            MapUiSettings(viewModel, 3)
        )
        trackFragmentScreen(this, "PaymentModeScreen")
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        val viewBinding = binding!!
        val vehicleType = viewModel.pendingMethod

        // The tint is chosen from pendingMethod, which comes from bundle_key_cab_type, so all four
        // checkboxes share the vehicle category's checked colors.
        val checkedColors = VehicleUiUtils.createCheckedColorStateList(
            requireContext(),
            vehicleType
        )

        CompoundButtonCompat.setButtonTintList(viewBinding.calveLorCheckbox, checkedColors)
        CompoundButtonCompat.setButtonTintList(viewBinding.paytmCheckbox, checkedColors)
        CompoundButtonCompat.setButtonTintList(viewBinding.cashCheckbox, checkedColors)
        CompoundButtonCompat.setButtonTintList(viewBinding.upiCheckbox, checkedColors)

        // The OK button background uses the pink accent for pink-category vehicles and the
        // standard accent otherwise.
        val calvelorTitleColorRes = if (VehicleUiUtils.isPinkCategory(vehicleType)) {
            R.color.PinkCategoryAccentColor
        } else {
            R.color.StandardCategoryAccentColor
        }

        viewBinding.alertButtonOk.setBackgroundTintList(
            ContextCompat.getColorStateList(
                requireContext(),
                calvelorTitleColorRes
            )
        )

        // Uses the same non-zero balanceFlag test as onResume, so the description appears exactly
        // when the request carries a running booking id.
        viewBinding.tvPaymentModeDescription.setVisibility(
             if (viewModel.balanceFlag == null || viewModel.balanceFlag!! == 0)
                View.GONE
            else
                View.VISIBLE
        )
        val viewModel1 = viewModel
        viewBinding.alertButtonOk.setOnClickListener(ViewClickHandler(12, this, viewModel1))
        val clickModel = viewModel1

        viewBinding.alertCloseImage.setOnClickListener(
            MultiClickListener(this, 18)
        )
        // Each PaymentModeClickListener gets this fragment, the shared view model and a different
        // index: 2, 3, 0 and 1 for the four rows.
        viewBinding.paymentOptionsContainer
            .setOnClickListener(PaymentModeClickListener(this, clickModel, 2))
        viewBinding.moneyDropContainer
            .setOnClickListener(PaymentModeClickListener(this, clickModel, 3))
        viewBinding.upi.setOnClickListener(PaymentModeClickListener(this, clickModel, 0))
        viewBinding.paytm.setOnClickListener(PaymentModeClickListener(this, clickModel, 1))

        val viewModel = viewModel
         // All observers use viewLifecycleOwner, so they detach when the view is destroyed and are
         // added again with the next view, never touching a stale binding.
         viewModel.modeLiveData
            .observe(viewLifecycleOwner, FunctionObserver(
                3
            ) { cashResult ->
                this.onCashModeResult(
                    cashResult
                )
            })

        viewModel.calveLorLiveData
            .observe(viewLifecycleOwner, FunctionObserver(
                3
            ) { calveLorResult ->
                onCalveLorModeResult(
                    calveLorResult
                )
            })

        viewModel.paytmResultLiveData
            .observe(viewLifecycleOwner, FunctionObserver(
                3
            ) { paytmResult ->
                onPaytmModeResult(
                    paytmResult
                )
            })

        viewModel.upiResultLiveData
            .observe(viewLifecycleOwner, FunctionObserver(
                3
            ) { upiResult ->
                onUpiModeResult(
                    upiResult
                )
            })
        // These four view-model streams are handled only by PaymentUiObserver, each with its own
        // index.
        viewModel.loadingState.observe(viewLifecycleOwner, FunctionObserver(3, PaymentUiObserver(this, 0)))
        viewModel.messageEvent.observe(viewLifecycleOwner, FunctionObserver(3, PaymentUiObserver(this, 1)))
        viewModel.apiErrorsEvent.observe(viewLifecycleOwner, FunctionObserver(3, PaymentUiObserver(this, 2)))
        viewModel.completionEvent.observe(viewLifecycleOwner, FunctionObserver(3, PaymentUiObserver(this, 3)))
        // paytmLiveData has two observers: this one, which refreshes the paytm selection, and the
        // PaymentUiObserver added next. Both receive every emission.
        viewModel
            .paytmLiveData
            .observe(viewLifecycleOwner, FunctionObserver(
                3
            ) { paytmDetails ->
                onPaytmDetailsReceived(
                    paytmDetails as RTPaymentDetailsResponse?
                )
            })
        viewModel.paytmLiveData.observe(viewLifecycleOwner, FunctionObserver(3, PaymentUiObserver(this, 4)))

        // The observers bind to the LiveData instance calveLorState holds at this moment.
        val calveLorLiveData =
            viewModel.calveLorState.value
        calveLorLiveData
            .observe(viewLifecycleOwner, FunctionObserver(
                3
            ) { resultHolder ->
                onCalveLorStateReceived(
                    resultHolder as RTPaymentModeUpdateResponse?
                )
            })
        calveLorLiveData.observe(viewLifecycleOwner, FunctionObserver(3, PaymentUiObserver(this, 5)))

        // Emissions from resultState reach onPaymentModeSelectionReceived, which toasts strings,
        // as well as PaymentUiObserver index 6.
        val resultLiveData =
            viewModel.resultState.value
        resultLiveData
            .observe(viewLifecycleOwner, FunctionObserver(
                3
            ) { payAction ->
                onPaymentModeSelectionReceived(
                    payAction
                )
            })
        resultLiveData.observe(viewLifecycleOwner, FunctionObserver(3, PaymentUiObserver(this, 6)))

        val paytmStatusLiveData =
            viewModel.paytmStatusState.value
        // "yes" dismisses the dialog; "no", written after a successful activity result, leaves it
        // open. The getView check skips emissions that arrive with no view.
        paytmStatusLiveData
            .observe(viewLifecycleOwner, FunctionObserver(
                3
            ) { state ->
                if (getView() == null) return@FunctionObserver Unit
                if (state == "yes") {
                    dismiss()
                }

                Unit
            })

        // true disables the OK button. Any other value, including false or null, enables it.
        viewModel
            .upiLiveData
            .observe(viewLifecycleOwner, FunctionObserver(
                3
            ) { state ->
                if (getView() == null) return@FunctionObserver Unit
                binding!!.alertButtonOk.isEnabled = state != true

                Unit
            })
    }


    /**
     * Only an exact Boolean true reacts; false, null or values of other types leave the checkboxes
     * unchanged. The same rule applies to the three handlers below.
     */
    private fun onCashModeResult(cashResult: Any?) {
        if (cashResult == true) {
            selectDefaultPaymentMode()
        }
    }

    private fun onCalveLorModeResult(calveLorResult: Any?) {
        if (calveLorResult == true) {
            updateCalveLorSelection()
        }
    }

    private fun onPaytmModeResult(paytmResult: Any?) {
        if (paytmResult == true) {
            updatePaytmSelection()
        }
    }

    /**
     * upiResultLiveData maps to selectPayLaterOption, which ticks upiCheckbox.
     */
    private fun onUpiModeResult(upiResult: Any?) {
        if (upiResult == true) {
            selectPayLaterOption()
        }
    }

    /**
     * Any non-null details response reruns updatePaytmSelection. That falls back to cash when the
     * paytm status is neither "success" nor "low_balance".
     */
    private fun onPaytmDetailsReceived(paytmDetails: RTPaymentDetailsResponse?) {
        if (paytmDetails != null) {
            updatePaytmSelection()
        }
    }

    /**
     * Only String emissions are shown, as a short toast; other values are ignored.
     */
    private fun onPaymentModeSelectionReceived(payAction: Any?) {
        if (payAction is String) {
            Toast.makeText(requireContext(), payAction, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * A non-null update response ticks the calveLor checkbox and refreshes its low-balance views
     * from the current details.
     */
    private fun onCalveLorStateReceived(resultState: RTPaymentModeUpdateResponse?) {
        if (resultState != null) {
            updateCalveLorSelection()
        }
    }

    /**
     * RESULT_OK writes "no", which the status observer ignores, so the dialog stays open and
     * onResume refetches details. RESULT_CANCELED closes the dialog. Any other code, such as
     * RESULT_FIRST_USER, does nothing.
     */
    private fun onPaytmLoadMoneyResult(paytmLoadMoneyResult: ActivityResult?) {
        if (paytmLoadMoneyResult!!.resultCode == Activity.RESULT_OK) {
            viewModel.paytmStatusState.value.value = "no"
        } else if (paytmLoadMoneyResult.resultCode == Activity.RESULT_CANCELED) {
            dismiss()
        }
    }

    /**
     * Uses the same result rules as onPaytmLoadMoneyResult, but for RTPaytmActivity.
     */
    private fun onPaytmActivityResult(paytmActivityResult: ActivityResult?) {
        if (paytmActivityResult!!.resultCode == Activity.RESULT_OK) {
            viewModel.paytmStatusState.value.value = "no"
        } else if (paytmActivityResult.resultCode == Activity.RESULT_CANCELED) {
            dismiss()
        }
    }


    /**
     * A space is inserted after each rupee sign, so an amount text of "₹150.50" becomes "₹ 150.50"
     * before it is placed into the format string. The color span covers every character except the
     * first and last, so the formatted string needs at least two characters.
     */
    fun formatBalance(amount: Double?): SpannableString {
        val amountText = AppUtils.getAmountText(amount, 2)
        val replacedAmountText = StringUtils.replace(
            amountText,
            "\u20b9",
            "\u20b9 "
        )
        val formatted =
            requireContext().getString(R.string.format_amount_general_bold, replacedAmountText)

        return SpannableString(formatted).apply {
            setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.StandardCategoryPrimaryColor
                    )
                ),
                1,
                length - 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

    /**
     * Cash is the fallback selection: cash is ticked, the rest are cleared and the low-balance
     * views are hidden.
     */
    fun selectDefaultPaymentMode() {
        val viewBinding = binding!!
        viewBinding.cashCheckbox.isChecked = true
        viewBinding.paytmCheckbox.isChecked = false
        viewBinding.calveLorCheckbox.isChecked = false
        viewBinding.upiCheckbox.isChecked = false
        setLowBalanceVisibility(false)
    }


    /**
     * Ticks upiCheckbox, clears the other three and hides the low-balance views, like the cash
     * path.
     */
    fun selectPayLaterOption() {
        val viewBinding = binding!!
        viewBinding.upiCheckbox.isChecked = true
        viewBinding.paytmCheckbox.isChecked = false
        viewBinding.calveLorCheckbox.isChecked = false
        viewBinding.cashCheckbox.isChecked = false
        setLowBalanceVisibility(false)
    }

    /**
     * Does nothing while no details have arrived. Example: status "low_balance" with
     * canShowPaytmLowBalanceAlert true but blank text ticks paytm and keeps the alert views
     * hidden. A status of "failed" or a null paytmDetail falls back to cash.
     */
    fun updatePaytmSelection() {
        val viewBinding = binding!!
        val paymentDetails = viewModel.paytmLiveData.value as RTPaymentDetailsResponse?
        if (paymentDetails != null) {
            if (paymentDetails.paytmDetail?.status == "success" || paymentDetails.paytmDetail?.status == "low_balance") {
                viewBinding.cashCheckbox.isChecked = false
                viewBinding.paytmCheckbox.isChecked = true
                viewBinding.calveLorCheckbox.isChecked = false
                viewBinding.upiCheckbox.isChecked = false

                val paytmDetail = paymentDetails.paytmDetail
                val lowBalanceAlertText = paytmDetail?.lowBalanceAlertText
                val showPaytmAlert =
                    (paytmDetail?.canShowPaytmLowBalanceAlert == true && lowBalanceAlertText != null &&
                            !StringUtils.isBlank(lowBalanceAlertText))

                setLowBalanceVisibility(showPaytmAlert)
                // The description text is set even when the views stay hidden, so it is ready if
                // they are shown later.
                viewBinding.tvPaymentLowBalanceDesc.text =
                    paytmDetail?.lowBalanceAlertText
            } else {
                selectDefaultPaymentMode()
            }
        }
    }

    /**
     * Always ticks calveLor. When no calvelorDetail exists, the low-balance views keep whatever
     * visibility the previous selection left.
     */
    fun updateCalveLorSelection() {
        val viewBinding = binding!!
        viewBinding.cashCheckbox.isChecked = false
        viewBinding.paytmCheckbox.isChecked = false
        viewBinding.calveLorCheckbox.isChecked = true
        viewBinding.upiCheckbox.isChecked = false
        val paymentDetails = viewModel.paytmLiveData.value as RTPaymentDetailsResponse?
        val walletDetail = paymentDetails?.calvelorDetail
        if (walletDetail != null) {
            val lowBalanceAlertText = walletDetail.lowBalanceAlertText
            // The alert shows only when canShowCalveLorLowBalanceAlert is true and the text is
            // non-null and not blank.
            val showCalveLorAlert = walletDetail.canShowCalveLorLowBalanceAlert &&
                    lowBalanceAlertText != null && !StringUtils.isBlank(lowBalanceAlertText)

            setLowBalanceVisibility(showCalveLorAlert)
            viewBinding.tvPaymentLowBalanceDesc.text = walletDetail.lowBalanceAlertText
        }
    }

    /**
     * The elevated button and the description always share one visibility. GONE also removes them
     * from layout, so the dialog shrinks when they are hidden.
     */
    fun setLowBalanceVisibility(isVisible: Boolean) {
        val viewBinding = binding!!
        val visibility = if (isVisible) View.VISIBLE else View.GONE
        val lowBalanceViews = Arrays.asList(
            viewBinding.clElevatedPaymentModeButton, viewBinding.tvPaymentLowBalanceDesc
        )

        for (view in lowBalanceViews) {
            view.visibility = visibility
        }
    }
}

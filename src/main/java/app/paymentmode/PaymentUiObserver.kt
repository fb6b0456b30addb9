/*
 * Applies one kind of posted value to PaymentModeFragment, with kind fixed at construction and
 * choosing both the cast and the screen update. The value must be the type its kind expects,
 * because each branch casts without checking first. Kind 4 is the main path: it fills the Paytm,
 * CalveLor and UPI rows from a details response and then restores a selection. Kind 5 closes the
 * dialog after a mode update, kind 6 turns alert states into dialogs, and the last branch toggles
 * the balance-loading dots.
 */
package app.paymentmode

import androidx.fragment.app.FragmentActivity
import api.RemoteRequests
import app.analytics.hideView
import app.analytics.makeInvisible
import app.analytics.paisaToRupeeText
import app.analytics.showView
import app.analytics.toBooleanOrFalse
import app.booking.callbacks.BookingAlertState
import app.booking3.UserSession
import app.measure.DialogHelper
import com.prinorel.sytenor.R
import com.prinorel.sytenor.repository.network.responses.RTPaymentDetailsResponse
import com.prinorel.sytenor.repository.network.responses.RTPaymentModeUpdateResponse
import kotlin.jvm.internal.Lambda

class PaymentUiObserver(
    val fragment: PaymentModeFragment,
    val kind: Int
) : Lambda<Unit>(1), (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> fragment.setLoadingOverlay(value as Boolean)
            1 -> fragment.showErrorMessage(value as String?)
            2 -> fragment.showApiErrors(value as List<Any>)
            3 -> {
                // The cast only checks the type; the Boolean itself does not change what is shown.
                value as Boolean
                fragment.showDefaultMessage()
            }
            4 -> {
                val response = value as RTPaymentDetailsResponse
                val binding = fragment.binding!!
                val state = fragment.viewModel
                // The low-balance flags are computed only when balanceFlag is null or 0; otherwise
                // they keep whatever the response carried.
                if (state.balanceFlag == null || state.balanceFlag == 0) {
                    response.paytmDetail?.run {
                        // True only for a stored balance that is non-zero and equal to
                        // balanceAmount, e.g. 120.0 against 120.0; 0.0, null, or 80.0 against
                        // 120.0 give false.
                        canShowPaytmLowBalanceAlert = state.paytmBalance?.let {
                            it != 0.0 && it == balanceAmount
                        } ?: false
                        lowBalanceAlertText = state.paymentReference
                    }
                    response.calvelorDetail?.run {
                        canShowCalveLorLowBalanceAlert = state.calveLorBalance?.let {
                            it != 0.0 && it == balanceAmount
                        } ?: false
                        lowBalanceAlertText = state.paymentReference
                    }
                }
                // 0 and 8 are View.VISIBLE and View.GONE.
                binding.clUpiPayment.visibility =
                    if (response.options?.contains("UPI").toBooleanOrFalse()) 0 else 8

                // The let block always yields a value, so paytmHandled is null exactly when the
                // response has no Paytm detail.
                val paytmHandled = response.paytmDetail?.let { details ->
                    if (!details.description.isNullOrBlank()) fragment.viewModel
                    // low_balance counts as success here, so both show a balance; any other status
                    // shows the server message in brackets, so a message "x" appears as "(x)".
                    val isSuccess = details.status == "success" || details.status == "low_balance"
                    val tvPaytmStatus = binding.tvPaytmStatus
                    if (isSuccess) {
                        binding.clPaytm.showView()
                        tvPaytmStatus.text = if (details.canShowPaytmLowBalanceAlert) {
                            // With the low-balance flag set the fragment formats the amount;
                            // otherwise the fare format gets the text from paisaToRupeeText with a
                            // space added after the ₹ sign.
                            fragment.formatBalance(details.balanceAmount)
                        } else {
                            fragment.getString(
                                R.string.fare_text_format,
                                details.balanceAmount.paisaToRupeeText(2).replace("₹", "₹ ")
                            )
                        }
                        // Set only when a Paytm balance is shown; the balance-check branch below
                        // shows the Paytm loading dots only once this is true.
                        UserSession.initialized = true
                    } else {
                        tvPaytmStatus.text = "(${details.message})"
                    }
                }
                // Without a Paytm detail the row is hidden, and a current Paytm choice falls back
                // to cash so no hidden option stays selected.
                if (paytmHandled == null) {
                    binding.clPaytm.hideView()
                    if (fragment.viewModel.selectedMethod.equals("paytm", ignoreCase = true)) {
                        fragment.viewModel.selectedMethod = "cash"
                        fragment.selectDefaultPaymentMode()
                    }
                }

                val tvCalvelorStatus = binding.tvCalvelorStatus
                // Same display rules as Paytm, but the CalveLor row is never hidden here; a
                // missing detail shows the not-linked text instead.
                val calvelorHandled = response.calvelorDetail?.let { details ->
                    if (!details.description.isNullOrBlank()) fragment.viewModel
                    val isSuccess = details.status == "success" || details.status == "low_balance"
                    if (isSuccess) {
                        tvCalvelorStatus.text = if (details.canShowCalveLorLowBalanceAlert) {
                            fragment.formatBalance(details.balanceAmount)
                        } else {
                            fragment.getString(
                                R.string.fare_text_format,
                                details.balanceAmount.paisaToRupeeText(2).replace("₹", "₹ ")
                            )
                        }
                    } else {
                        tvCalvelorStatus.text = "(${details.message})"
                    }
                }
                if (calvelorHandled == null) {
                    tvCalvelorStatus.text = fragment.getString(R.string.status_not_linked)
                }

                val viewModel = fragment.viewModel
                val fragmentSelectedMethod = viewModel.preferredMethod
                var selectedMethod = viewModel.selectedMethod
                // Falls back to the cached saved mode only when there is neither a preferred nor a
                // selected method.
                if (fragmentSelectedMethod.isNullOrBlank() && selectedMethod == null) {
                    selectedMethod = RemoteRequests.cacheHolder.savedPaymentMode
                }
                val defaultMethod = response.default
                if (defaultMethod != null) {
                    // UPI is no longer offered: switch to the server's default mode
                    if (selectedMethod.equals("UPI", ignoreCase = true) &&
                        !defaultMethod.equals("UPI", ignoreCase = true) &&
                        !response.options?.contains("UPI").toBooleanOrFalse()
                    ) {
                        // The default is written to UserSession, the cache and the view model so
                        // all three agree; e.g. selected "upi", default "cash" and options without
                        // "UPI" end with the cash box checked.
                        UserSession.savePaymentMode(defaultMethod)
                        RemoteRequests.cacheHolder.savedPaymentMode = defaultMethod
                        viewModel.selectedMethod = defaultMethod
                        selectedMethod = defaultMethod
                    }
                }
                // Matching ignores case; a null or unknown method checks no box.
                if (selectedMethod.equals("cash", ignoreCase = true)) {
                    fragment.selectDefaultPaymentMode()
                } else if (selectedMethod.equals("paytm", ignoreCase = true)) {
                    fragment.updatePaytmSelection()
                } else if (selectedMethod.equals("calvelor", ignoreCase = true)) {
                    fragment.updateCalveLorSelection()
                } else if (selectedMethod.equals("UPI", ignoreCase = true)) {
                    fragment.selectPayLaterOption()
                }
            }
            5 -> {
                val response = value as RTPaymentModeUpdateResponse
                // A message means an alert is shown and the dialog stays open; with no message the
                // callback gets the booking detail and the dialog closes.
                response.message?.let {
                    DialogHelper.showAlertDialog(
                            fragment.requireAppContext() as FragmentActivity,
                        message = it,
                        alertKey = "alert_key_payment_mode_update_success"
                    )
                } ?: run {
                    fragment.paymentModeCallback?.onPaymentUpdated(response.bookingDetail)
                    fragment.dismiss()
                }
            }
            6 -> {
                // Each of the three states shows its message or, when that is null, the red reward
                // error text; only the cash-back state offers change and cancel. Any other state
                // shows nothing.
                when (val state = value as BookingAlertState) {
                    is RTCalveLorCashBackError -> {
                        DialogHelper.showAlertDialog(
                            fragment.requireAppContext() as FragmentActivity,
                            message = state.message ?: fragment.getString(R.string.red_reward_error_message),
                            positiveButtonText = fragment.getString(R.string.change),
                            negativeButtonText = fragment.getString(R.string.cancel),
                            alertKey = "alert_key_red_wallet_cashback_alert",
                            isDismissable = true
                        )
                    }
                    is RTCalveLorBalanceLowError -> {
                        DialogHelper.showAlertDialog(
                            fragment.requireAppContext() as FragmentActivity,
                            message = state.message ?: fragment.getString(R.string.red_reward_error_message),
                            positiveButtonText = fragment.getString(R.string.ok),
                            alertKey = "alert_key_red_wallet_low_balance",
                            isDismissable = true
                        )
                    }
                    is RTCalveLorBalanceLowForPackageError -> {
                        DialogHelper.showAlertDialog(
                            fragment.requireAppContext() as FragmentActivity,
                            message = state.message ?: fragment.getString(R.string.red_reward_error_message),
                            positiveButtonText = fragment.getString(R.string.ok),
                            alertKey = "alert_key_red_wallet_low_balance_for_package",
                            isDismissable = true
                        )
                    }
                }
            }
            // Handled the same way as kind 2.
            7 -> fragment.showApiErrors(value as List<Any>)
            else -> {
                val isBalanceChecking = value as Boolean
                val binding = fragment.binding!!
                val clCalveLorDotAnimation = binding.clCalveLorDotAnimation
                val tvCalvelorStatus = binding.tvCalvelorStatus
                val calveLorDotAnimation = binding.calveLorDotAnimation
                val clPaytmDotAnimation = binding.clPaytmDotAnimation
                val tvPaytmStatus = binding.tvPaytmStatus
                val paytmDotAnimation = binding.paytmDotAnimation

                // True puts looping dots in place of the status texts, the Paytm ones only after a
                // Paytm balance has been shown; false stops both animations and brings the texts
                // back.
                if (isBalanceChecking) {
                    if (UserSession.initialized) {
                        binding.clPaytm.showView()
                        tvPaytmStatus.makeInvisible()
                        clPaytmDotAnimation.showView()
                        paytmDotAnimation.setAnimation(R.raw.lottie_dots)
                        // -1 repeats the animation without end until cancelAnimation runs.
                        paytmDotAnimation.repeatCount = -1
                        paytmDotAnimation.playAnimation()
                    }
                    tvCalvelorStatus.makeInvisible()
                    clCalveLorDotAnimation.showView()
                    calveLorDotAnimation.setAnimation(R.raw.lottie_dots)
                    calveLorDotAnimation.repeatCount = -1
                    calveLorDotAnimation.playAnimation()
                } else {
                    paytmDotAnimation.cancelAnimation()
                    calveLorDotAnimation.cancelAnimation()
                    clPaytmDotAnimation.hideView()
                    clCalveLorDotAnimation.hideView()
                    tvPaytmStatus.showView()
                    tvCalvelorStatus.showView()
                }
            }
        }
    }
}

/*
 * Handles a tap on one payment option, with kind picking which: 0 is cash, 1 Paytm, 2 CalveLor,
 * and any other value UPI. Every branch first records the tap through trackFragmentClick and
 * logFirebaseEvent. It then either writes the mode name into state.selectedMethod and asks the
 * fragment to check that box, or shows an alert and leaves the selection as it was. The two wallet
 * branches read the details response held in state.paytmLiveData, where each wallet's status
 * decides between selecting and alerting; with no details held yet they select the wallet anyway.
 */
package app.paymentmode

import android.view.View
import androidx.fragment.app.FragmentActivity
import app.analytics.logFirebaseEvent
import app.analytics.trackFragmentClick
import app.booking3.SafeClickListener
import app.measure.DialogHelper
import com.prinorel.sytenor.R
import com.prinorel.sytenor.repository.network.responses.RTPaymentDetailsResponse

class PaymentModeClickListener(
    val fragment: PaymentModeFragment,
    val state: PaymentModeViewModel,
    val kind: Int
) : SafeClickListener() {
    override fun onSafeClick(it: View) {
        // kind is fixed per listener instance, so each option view needs its own listener built
        // with its own kind.
        when (kind) {
            0 -> {
                fragment.trackFragmentClick("PaymentModeScreen", "CashSelected")
                logFirebaseEvent("PAYMENT_MODE_CASH_SELECTED")
                state.selectedMethod = "cash"
                fragment.selectDefaultPaymentMode()
            }
            1 -> {
                fragment.trackFragmentClick("PaymentModeScreen", "PaytmSelected")
                logFirebaseEvent("PAYMENT_MODE_PAYTM_SELECTED")
                // The cast to a nullable type lets a holder with no value yet pass as null, which
                // leads to the fallback selection below rather than an exception.
                val paytmData = state.paytmLiveData.value as RTPaymentDetailsResponse?
                paytmData?.paytmDetail?.let {
                    // A status other than the four handled here matches no branch, so the tap is
                    // logged but nothing is selected or shown.
                    when (it.status) {
                        "success" -> {
                            state.selectedMethod = "paytm"
                            fragment.updatePaytmSelection()
                        }
                        "low_balance" -> {
                            // Only an exact 0 lets a low balance through; a null balanceFlag fails
                            // this test and shows the alert, while PaymentUiObserver treats null
                            // like 0.
                            if (state.balanceFlag == 0) {
                                state.selectedMethod = "paytm"
                                fragment.updatePaytmSelection()
                            } else {
                                DialogHelper.showAlertDialog(
                                    fragment.requireAppContext() as FragmentActivity,
                                    message = fragment.getString(R.string.paytm_low_balance_alert),
                                    title = fragment.getString(R.string.dont_switch_wallet),
                                    positiveButtonText = fragment.getString(R.string.ok)
                                )
                            }
                        }
                        "error" -> {
                            // error and expired show the same message and buttons and differ only
                            // in alertKey; neither changes selectedMethod.
                            DialogHelper.showAlertDialog(
                                    fragment.requireAppContext() as FragmentActivity,
                                message = fragment.getString(R.string.account_error_alert),
                                positiveButtonText = fragment.getString(R.string.goto_login),
                                negativeButtonText = fragment.getString(R.string.later),
                                alertKey = "alert_key_paytm_account_error"
                            )
                        }
                        "expired" -> {
                            DialogHelper.showAlertDialog(
                                    fragment.requireAppContext() as FragmentActivity,
                                message = fragment.getString(R.string.account_error_alert),
                                positiveButtonText = fragment.getString(R.string.goto_login),
                                negativeButtonText = fragment.getString(R.string.later),
                                alertKey = "alert_key_paytm_account_expire"
                            )
                        }
                    }
                    // Unit gives the let block a non-null value whichever branch ran, so the run
                    // block below fires only when paytmData or its paytmDetail is null.
                    Unit
                } ?: run {
                    state.selectedMethod = "paytm"
                    fragment.updatePaytmSelection()
                }
            }
            2 -> {
                fragment.trackFragmentClick("PaymentModeScreen", "CalveLorSelected")
                logFirebaseEvent("PAYMENT_MODE_CALVELOR_SELECTED")
                val paytmData = state.paytmLiveData.value as RTPaymentDetailsResponse?
                paytmData?.calvelorDetail?.let {
                    // Only success and low_balance are handled for this wallet, so error, expired
                    // or any other status leaves the tap without effect.
                    when (it.status) {
                        "success" -> {
                            state.selectedMethod = "calvelor"
                            fragment.updateCalveLorSelection()
                        }
                        "low_balance" -> {
                            if (state.balanceFlag == 0) {
                                state.selectedMethod = "calvelor"
                                fragment.updateCalveLorSelection()
                            } else {
                                DialogHelper.showAlertDialog(
                                    fragment.requireAppContext() as FragmentActivity,
                                    title = fragment.getString(R.string.calvelor_low_balance_title),
                                    message = fragment.getString(R.string.calvelor_low_balance_alert),
                                    positiveButtonText = fragment.getString(R.string.ok)
                                )
                            }
                        }
                    }
                    Unit
                } ?: run {
                    // With no CalveLor detail, the wallet is selected without any status check.
                    state.selectedMethod = "calvelor"
                    fragment.updateCalveLorSelection()
                }
            }
            else -> {
                fragment.trackFragmentClick("PaymentModeScreen", "UPISelected")
                logFirebaseEvent("PAYMENT_MODE_UPI_SELECTED")
                // Stored upper-case, unlike the other modes; PaymentUiObserver compares ignoring
                // case.
                state.selectedMethod = "UPI"
                fragment.selectPayLaterOption()
            }
        }
    }
}

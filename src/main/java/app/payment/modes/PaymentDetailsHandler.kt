/*
 * Reacts to payment-details answers and common-message answers, picked by kind. For details, it
 * either jumps straight into a wallet's load-money screen when a selection source is set, or
 * redraws the list. A redraw sets the default radio button, then the Paytm block, then the
 * Calvelor block, each from its own part of RTPaymentDetailsResponse. While drawing, it stores the
 * cashback texts in the fragment's view model for PaymentClickListener to show later. For a common
 * message, it shows the text and asks for fresh payment details.
 */
package app.payment.modes

import app.payment.PaymentModeListFragment
import androidx.fragment.app.FragmentActivity
import app.analytics.AppUtils
import app.analytics.createFragmentIntent
import app.analytics.hideGroup
import app.analytics.hideView
import app.analytics.setGroupVisibleFlag
import app.analytics.setViewVisibleFlag
import app.analytics.showGroup
import app.analytics.showView
import app.measure.DialogHelper
import bundles.BundleBuilder
import com.prinorel.sytenor.R
import com.prinorel.sytenor.payment_method.load_money.RTLoadMoneyActivity
import com.prinorel.sytenor.payment_method.load_money.paytm.RTPaytmLoadMoneyActivity
import com.prinorel.sytenor.repository.network.responses.RTCommonMessageResponse
import com.prinorel.sytenor.repository.network.responses.RTPaymentDetailsResponse
import com.google.gson.Gson
import kotlin.jvm.internal.Lambda

class PaymentDetailsHandler(
    private val kind: Int,
    private val fragment: PaymentModeListFragment,
    private val viewModel: WalletViewModel
) : Lambda<Unit>(1), Function1<Any?, Unit> {
    override fun invoke(o: Any?) {
        when (kind) {
            0 -> {
                // The response is read only in the redraw branch; the jump branch ignores it.
                val response = o as RTPaymentDetailsResponse?
                val source = viewModel.selectionSource
                // A non-blank source sends the user straight to that wallet's load-money screen
                // instead of a redraw. A source other than calvelor or paytm does nothing at all.
                if (!source.isNullOrBlank()) {
                    val fragmentViewModel = fragment.viewModel
                    when (fragmentViewModel.selectionSource) {
                        "calvelor" -> {
                            // showOnResume is cleared before the launch. With no cached detail, a
                            // generic error is shown instead.
                            fragmentViewModel.calvelorDetail?.let { detail ->
                                fragmentViewModel.showOnResume = false
                                val bundle = BundleBuilder.bundleOf("calvelor_detail" to Gson().toJson(detail))
                                val intent = createFragmentIntent(fragment, RTLoadMoneyActivity::class.java, bundle, null)
                                fragment.upiLauncher.launch(intent)
                            } ?: run {
                                fragment.showErrorMessage(fragment.getString(R.string.something_went_wrong))
                            }
                        }
                        "paytm" -> {
                            // Without a Paytm detail, this path shows the connection-failed alert
                            // rather than an add-account prompt.
                            fragmentViewModel.paytmDetail?.let { paytm ->
                                fragmentViewModel.showOnResume = false
                                val bundle = BundleBuilder.bundleOf("paytm_wallet_detail" to Gson().toJson(paytm))
                                val intent = createFragmentIntent(fragment, RTPaytmLoadMoneyActivity::class.java, bundle, null)
                                fragment.cashLauncher.launch(intent)
                            } ?: run {
                                val appActivity = fragment.requireContext() as FragmentActivity
                                val msg = fragment.getString(R.string.paytm_account_connection_failed)
                                DialogHelper.showAlertDialog(appActivity, msg, isDismissable = true, alertKey = "alert_paytm_wallet")
                            }
                        }
                    }
                } else {
                    // The redraw path needs a non-null response; a null one throws here.
                    val details = response!!
                    val binding = fragment.binding!!
                    showView(binding.root)
                    // Only these three values set the radio buttons, each checking one and
                    // clearing the other two. Any other value, or a null default, leaves the
                    // buttons as they were.
                    details.default?.let { def ->
                        when {
                            def.equals("calvelor") -> {
                                binding.rbCash.setChecked(false)
                                binding.rbPaytm.setChecked(false)
                                binding.rbCalvelor.setChecked(true)
                            }
                            def.equals("paytm") -> {
                                binding.rbCash.setChecked(false)
                                binding.rbPaytm.setChecked(true)
                                binding.rbCalvelor.setChecked(false)
                            }
                            def.equals("cash") -> {
                                binding.rbCash.setChecked(true)
                                binding.rbPaytm.setChecked(false)
                                binding.rbCalvelor.setChecked(false)
                            }
                        }
                    }
                    val paytmDetail = details.paytmDetail
                    val tvPaytmDescription = binding.tvPaytmDescription
                    val groupAlert = binding.groupAlert
                    val btnAddPaytm = binding.btnAddPaytm
                    val groupBalanceInfo = binding.groupBalanceInfo
                    val ivPaytmDelete = binding.ivPaytmDelete
                    val btnPaytmAddMoney = binding.btnPaytmAddMoney
                    val ivPaytmCashbackInfo = binding.ivPaytmCashbackInfo
                    // Set inside apply so that the fallback below runs only when the response has
                    // no Paytm detail.
                    var hasPaytmDetail = false
                    paytmDetail?.apply {
                        val cashbackText = description
                        // The info icon is shown and the text kept for PaymentClickListener only
                        // when the description has content.
                        if (!cashbackText.isNullOrBlank()) {
                            showView(ivPaytmCashbackInfo)
                            fragment.viewModel.paytmCashbackText = cashbackText
                        }
                        // Expiry flips the block. Example: status expired with all enable flags
                        // null hides add-money, delete and balance, and shows add-Paytm and the
                        // alert; any other status does the reverse. A null enable flag counts as
                        // true, and false hides its button either way.
                        val paytmExpired = status == "expired"
                        setViewVisibleFlag(btnPaytmAddMoney, (enableAddAmount ?: true) && !paytmExpired)
                        setViewVisibleFlag(ivPaytmDelete, (enableRemoveAccount ?: true) && !paytmExpired)
                        setGroupVisibleFlag(groupBalanceInfo, !paytmExpired)
                        setViewVisibleFlag(btnAddPaytm, (enableAddPaytm ?: true) && paytmExpired)
                        setGroupVisibleFlag(groupAlert, paytmExpired)
                        val paytmMessage = message
                        // The alert text is set even when null. The description keeps its old text
                        // unless the message has content.
                        binding.tvAlertMessage.setText(paytmMessage)
                        if (!paytmMessage.isNullOrBlank()) {
                            tvPaytmDescription.setText(paytmMessage)
                        }
                        val amount = AppUtils.getAmountText(balanceAmount, 2)
                        binding.tvPaytmBalance.setText(amount)
                        hasPaytmDetail = true
                    }
                    // With no Paytm detail, this shows the add-account state with the alert group
                    // and hides everything tied to a linked account.
                    if (!hasPaytmDetail) {
                        hideView(ivPaytmCashbackInfo)
                        hideView(btnPaytmAddMoney)
                        hideView(ivPaytmDelete)
                        showView(btnAddPaytm)
                        showGroup(groupAlert)
                        hideGroup(groupBalanceInfo)
                        tvPaytmDescription.setText(fragment.getString(R.string.add_paytm_account))
                    }
                    val calvelorDetail = details.calvelorDetail
                    val tvCalvelorDescription = binding.tvCalvelorDescription
                    val ivRwCashbackInfo = binding.ivRwCashbackInfo
                    var hasCalvelorDetail = false
                    calvelorDetail?.apply {
                        val cashbackText = description
                        if (!cashbackText.isNullOrBlank()) {
                            showView(ivRwCashbackInfo)
                            fragment.viewModel.calvelorCashbackText = cashbackText
                        }
                        tvCalvelorDescription.setText(message)
                        val amount = AppUtils.getAmountText(balanceAmount, 2)
                        binding.tvCalvelorBalance.setText(amount)
                        // As for Paytm, a null enable flag shows the button.
                        setViewVisibleFlag(binding.btnAddMoney, enableAddAmount ?: true)
                        setViewVisibleFlag(binding.btnTransactionHistory, enableTransactionHistory ?: true)
                        // Withdraw needs a positive balance; a disabled refund without a reason hides it.
                        setViewVisibleFlag(binding.btnWithdrawMoney, true && (balanceAmount?.let { it > 0.0 } == true) && !(enableRefund == false && refundDisabledReason.isNullOrBlank()))
                        hasCalvelorDetail = true
                    }
                    // With no Calvelor detail, only the description and the info icon change; the
                    // balance and buttons keep their previous state.
                    if (!hasCalvelorDetail) {
                        hideView(ivRwCashbackInfo)
                        tvCalvelorDescription.setText(fragment.getString(R.string.red_wallet_not_activated))
                    }
                }
                return
            }
            else -> {
                // Any kind but 0 expects an RTCommonMessageResponse and throws on another type.
                val response = o as RTCommonMessageResponse
                fragment.showErrorMessage(response.getMessage())
                // After the message, fresh payment details are requested from the view model.
                viewModel.fetchPaymentDetails()
                return
            }
        }
    }
}

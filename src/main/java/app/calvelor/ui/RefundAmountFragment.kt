/*
 * Shows a dialog confirming a refund to one bank account. onCreate copies the bundle built by
 * BankAccountClickListener into RefundAmountViewModel, and onViewCreated fills in the bank name,
 * account number, amount, charge and total, then wires the buttons and observers. Confirm calls
 * onPositiveClick with no message, which hands off to RefundClickListener. Messages and API errors
 * coming back from the view model pass through the same method and are shown as errors. The
 * lazyValue stream ends the flow by returning its message to the host activity and finishing it.
 */
package app.calvelor.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import app.analytics.AppUtils as DragAndSearchBinding
import app.analytics.setViewVisibleFlag
import app.analytics.showToast
import app.analytics.trackFragmentScreen
import app.booking3.BaseDialogFragment as BaseProgressFragment
import com.prinorel.sytenor.R
import com.prinorel.sytenor.repository.network.responses.RTCalveLorRefundBankAccounts
import com.google.gson.Gson

class RefundAmountFragment : BaseProgressFragment() {
    private var binding: ButtonsBinding? = null
    val viewModel: RefundAmountViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments the view model fields stay null, and onViewCreated then skips all the
        // account and amount text.
        arguments?.let { bundle ->
            with(viewModel) {
                bankAccountDetails = Gson()
                    .fromJson(
                        bundle.getString("bank_account_details"), RTCalveLorRefundBankAccounts::class.java
                    )
                // getDouble and getInt give 0 when the key is missing or holds another type, so
                // these three fields are non-null once arguments exist.
                refundAmount = bundle.getDouble("refund_amount")
                appliedChargeAmount = bundle.getDouble("applied_charge_amount")
                transactionChargeId = bundle.getInt("transaction_charge_id")
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = ButtonsBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here keeps the dialog from holding on to views that no longer exist
        // after the view is torn down.
        binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }

    override fun onResume() {
        super.onResume()
        trackFragmentScreen(this, "RefundAmountScreen")
    }

    override fun onViewCreated(
        view: View, savedInstanceState: Bundle?
    ) {
        // The binding was set in onCreateView, which runs before this method, so the forced unwrap
        // holds.
        val binding = binding!!
        val viewModel = viewModel
        val bankAccountDetails = viewModel.bankAccountDetails
        if (bankAccountDetails != null) {
            // The title is hidden when the bank name is null or blank, but the text is set either
            // way.
            binding.tvBankNameTitle.setViewVisibleFlag(!bankAccountDetails.bankName.isNullOrBlank())
            binding.tvBankNameTitle.text = bankAccountDetails.bankName
            binding.tvAccountNumber.text = getString(
                R.string.AccountNoWithSpace, bankAccountDetails.accountNumber
            )
            binding.tvAmount.text = DragAndSearchBinding.getAmountText(viewModel.refundAmount, 2)
            val appliedTax = viewModel.appliedChargeAmount
            binding.tvServiceCharge.text = DragAndSearchBinding.getAmountText(appliedTax, 2)
            // The total is the refund minus the charge, for example 100.0 minus 2.5 gives 97.5,
            // and the fallback after ?: is used only when refundAmount is null.
            if (appliedTax != null) {
                val refundAmount =
                    viewModel.refundAmount?.minus(appliedTax)
                        ?: viewModel.refundAmount
                binding.tvTotalAmount.text = DragAndSearchBinding.getAmountText(refundAmount, 2)
            } else {
                binding.tvTotalAmount.text =
                    DragAndSearchBinding.getAmountText(viewModel.refundAmount, 2)
            }
        }
        with(binding) {
            btnConfirm.setOnClickListener { onPositiveClick(null) }
            btnCancel.setOnClickListener { dismiss() }
        }
        // The loading flag switches the base dialog's overlay on and off through showProgress and
        // dismissProgress.
        viewModel.loadingState.observe(viewLifecycleOwner) { showProgress ->
            if (showProgress) {
                this.showProgress()
            } else {
                this.dismissProgress()
            }
        }
        viewModel.messageEvent.observe(viewLifecycleOwner) { eventMessage -> onPositiveClick(eventMessage) }
        // The error list is joined into one message by buildApiErrorMessage and shown through
        // onPositiveClick.
        viewModel.apiErrorsEvent.observe(viewLifecycleOwner) { apiErrors ->
            onPositiveClick(
                DragAndSearchBinding.buildApiErrorMessage(
                    requireContext(), apiErrors as List<Any>
                )
            )
        }
        viewModel.completionEvent.observe(viewLifecycleOwner) {
            showToast(
                requireContext() as FragmentActivity, R.string.your_request_has_been_sent_successful_toast
            )
        }
        // -1 is Activity.RESULT_OK, and the caller finds the message under the
        // "red_wallet_withdraw_success" extra.
        viewModel.lazyValue.observe(viewLifecycleOwner) { message ->
            val intent = Intent()
            intent.putExtra("red_wallet_withdraw_success", message)
            val activity = requireContext() as FragmentActivity
            activity.setResult(-1, intent)
            activity.finish()
        }
    }

    fun showProgress() = setLoadingOverlay(true)

    fun dismissProgress() = setLoadingOverlay(false)

    /** The confirm button (no message) sends the refund request; a message from the request is shown instead. */
    fun onPositiveClick(message: String?) {
        // The confirm button's view is passed as the clicked view, and index 0 picks which action
        // the listener takes.
        if (message == null) RefundClickListener(this, 0).onClick(binding!!.btnConfirm) else showErrorMessage(message)
    }
}

/*
 * Lets the user pick or type a withdrawal amount and passes it on to the bank list. onCreate
 * parses the "calvelor_detail" JSON argument into the view model. onViewCreated shows the balance
 * and offers quick-pick chips up to that balance. It enables Next only for a positive amount. Next
 * navigates to the bank list with the amount and charge fields. The view model's streams feed
 * WithdrawResultObserver, and submitState opens the result screen with the same detail.
 */
package app.calvelor.ui

import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import app.booking3.ContactDialerFragment
import com.prinorel.sytenor.R
import com.prinorel.sytenor.repository.network.responses.RTCalvelorDetail
import com.google.android.material.chip.Chip
import com.google.gson.Gson
import app.calvelor.ui.WithdrawAmountBinding as NoteBinding
import app.ui2.DecimalInputFilter
import app.analytics.AppUtils as UiUtils
import app.analytics.hideView
import app.analytics.showView
import app.analytics.trackFragmentScreen

class WithdrawAmountFragment : ContactDialerFragment() {

    val viewModel: WithdrawAmountViewModel by viewModels()

    var binding: NoteBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // With a missing argument, getString gives null and Gson returns null, so the screen
            // then works with a balance of 0.
            viewModel.calvelorDetail = Gson().fromJson(it.getString("calvelor_detail"), RTCalvelorDetail::class.java)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_withdraw_amount, container, false)
        binding = NoteBinding.bind(view)
        return binding?.root
    }

    override fun onResume() {
        super.onResume()
        trackFragmentScreen(WITHDRAW_AMOUNT_SCREEN_NAME)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        ContactDialerFragment.setToolbarTitle(this, getString(R.string.withdraw_amount))
        binding!!.apply {
            viewModel.calvelorDetail?.let { tvAvailableBalance.setText(UiUtils.getAmountText(it.balanceAmount, 2)) }
            val amountChips = getResources().getStringArray(R.array.withdrawal_amounts_chips_rw)
            // toInt truncates, so a balance of 750.90 gives a limit of 750, and chips of 500 and
            // 1000 leave only 500. With no detail the limit is 0.
            val availableBalance = viewModel.calvelorDetail?.balanceAmount?.toInt() ?: 0
            val chipList = amountChips.toList()
                .map { it.toInt() }
                .filter { it <= availableBalance }

            // When no chip fits the balance, the title shows the no-chips text and the chip group
            // is hidden.
            if (chipList.isNotEmpty()) {
                chipGroup.showView()
                chipList.forEach {
                    Chip(requireContext(), null, com.google.android.material.R.attr.chipStyle).apply {
                        text = it.toString()
                        typeface = ResourcesCompat.getFont(requireContext(), 2131296260)
                        setOnClickListener {
                            // A tapped chip puts its value, with commas stripped, into the amount
                            // field and takes focus off the field.
                            etAmount.setText(text.toString().replace(",", ""))
                            etAmount.clearFocus()
                        }
                    }.also { chipGroup.addView(it) }
                }
            } else {
                val noChipsText = getString(R.string.rw_no_withdrawal_chips)
                tvTitle.text = noChipsText
                chipGroup.hideView()
            }

            val filters = arrayOf<InputFilter>(DecimalInputFilter())
            etAmount.filters = filters

            btnNext.setOnClickListener {
                // The keys match what BankListFragment.onCreate reads. Text that does not parse
                // sends 0.0, and a null charge or charge id sends 0.0 or 0.
                findNavController().navigate(R.id.bank_list_fragment, bundleOf(
                    "refund_amount" to (etAmount.text?.toString()?.toDoubleOrNull() ?: 0.0),
                    "applied_charge_amount" to (viewModel.appliedCharge ?: 0.0),
                    "transaction_charge_id" to (viewModel.chargeId ?: 0)
                ))
            }

            etAmount.setAfterTextChangeListener {
                // Next is enabled only when the text parses to a number above zero, so "", "." and
                // "0" keep it disabled.
                btnNext.isEnabled = (etAmount.text?.toString()?.toDoubleOrNull() ?: 0.0) > 0.0
            }

            viewModel.apply {
                loadingState.observe(viewLifecycleOwner, Observer(WithdrawResultObserver(this@WithdrawAmountFragment, 0)))
                messageEvent.observe(viewLifecycleOwner, Observer(WithdrawResultObserver(this@WithdrawAmountFragment, 1)))
                apiErrorsEvent.observe(viewLifecycleOwner, Observer(WithdrawResultObserver(this@WithdrawAmountFragment, 2)))
                // The charge label is filled directly from amountState, without going through
                // WithdrawResultObserver.
                amountState.observe(viewLifecycleOwner, Observer { tvAmountCharge.text = it })
                errorMessageEvent.observe(viewLifecycleOwner, Observer(WithdrawResultObserver(this@WithdrawAmountFragment, 3)))
                // Any submitState value, true or false, opens the result screen, and the detail is
                // passed on as JSON again.
                submitState.observe(viewLifecycleOwner, Observer {
                    findNavController().navigate(R.id.withdrawal_successful_or_failure_fragment, bundleOf(
                        "calvelor_detail" to Gson().toJson(calvelorDetail)
                    ))
                })
            }
        }
    }

    override fun onPositiveClick(dialogTag: String?) {
        when (dialogTag) {
            // Both alert dialogs from WithdrawResultObserver use this tag, so confirming one
            // finishes the host activity, which is cast to FragmentActivity.
            DIALOG_KEY_ERROR_MESSAGE -> (requireContext() as FragmentActivity).finish()
            else -> {}
        }
    }

    companion object {
        const val WITHDRAW_AMOUNT_SCREEN_NAME = "WithdrawAmountScreen"
        const val DIALOG_KEY_ERROR_MESSAGE = "alert_key_error_message"
    }
}

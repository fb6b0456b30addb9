/*
 * Shows bank accounts for a refund withdrawal, and lets the user add one or confirm deleting one.
 * onCreate copies the amount and charge values from the navigation arguments into
 * RefundViewModel2, and onResume asks it to load accounts. onViewCreated binds each of its
 * LiveData streams to a BankAccountsObserver with its own index. The binding lives until
 * onDestroy, so recreated views reuse it.
 */
package app.calvelor.ui

import app.payment.PaymentOptionsAdapter as BankAccountsAdapter
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import app.transactions.ScrollListener
import app.booking3.ContactDialerFragment
import com.prinorel.sytenor.R
import com.prinorel.sytenor.common.RTApplication
import databinding.PagerHolder
import app.analytics.AppUtils as UiUtils
import app.analytics.hideView
import app.analytics.showView as show
import app.analytics.trackFragmentScreen

class BankListFragment : ContactDialerFragment() {
    val viewModel: RefundViewModel2 by viewModels()

    var binding: PagerHolder? = null

    var bankAccountAdapter: BankAccountsAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These keys match the bundle built by WithdrawAmountFragment's Next button; a missing key
        // reads as 0.0 or 0, so the view model would get zero values.
        arguments?.let {
            viewModel.apply {
                refundAmount = it.getDouble("refund_amount")
                appliedChargeAmount = it.getDouble("applied_charge_amount")
                transactionChargeId = it.getInt("transaction_charge_id")
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        ContactDialerFragment.setToolbarTitle(this, getString(R.string.bank_list_title))
        // binding is cleared only in onDestroy, so when the view is recreated the fragment hands
        // back the views it inflated first.
        if (binding != null) return binding!!.root

        val view = inflater.inflate(R.layout.fragment_bank_list, container, false)
        binding = PagerHolder.bind(view)
        return binding?.root
    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }

    override fun onResume() {
        super.onResume()
        trackFragmentScreen(BANK_LIST_SCREEN_NAME)
        // Runs on every resume, so the list is fetched again, for example after returning from the
        // add/edit screen.
        viewModel.loadBankAccounts()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding!!.apply {
            // The RecyclerView outlives a view recreation, so without this the listeners from
            // earlier onViewCreated calls would pile up on it.
            rvBankAccounts.clearOnScrollListeners()
            rvBankAccounts.addOnScrollListener(ScrollListener(this@BankListFragment, 2))
            btnAddBank.setOnClickListener {
                findNavController().navigate(R.id.add_edit_bank_account_fragment)
            }
        }
        try {
            binding!!.rvBankAccounts.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    val btnAddBank = binding?.btnAddBank ?: return
                    // Positive dy is a scroll down, which hides the button, and scrolling back up
                    // shows it again; the visibility checks skip a hide or show that is already in
                    // effect.
                    if (dy > 0 && btnAddBank.visibility == View.VISIBLE) {
                        btnAddBank.hide()
                    } else if (dy < 0 && btnAddBank.visibility != View.VISIBLE) {
                        btnAddBank.show()
                    }
                }
            })
        } catch (e: Exception) {
            val msg = "setScrollListener: Caught Exception: ${e.message}"
            RTApplication.instance.crashlytics?.recordException(e)
            Log.e(logTag, msg)
        }

        viewModel.apply {
            // Observing with viewLifecycleOwner detaches every observer when the view is
            // destroyed.
            loadingState.observe(viewLifecycleOwner, Observer(BankAccountsObserver(this@BankListFragment, 0)))
            messageEvent.observe(viewLifecycleOwner, Observer(BankAccountsObserver(this@BankListFragment, 1)))
            apiErrorsEvent.observe(viewLifecycleOwner, Observer(BankAccountsObserver(this@BankListFragment, 2)))
            completionEvent.observe(viewLifecycleOwner, Observer(BankAccountsObserver(this@BankListFragment, 3)))
            accountsLiveData.observe(viewLifecycleOwner, Observer(BankAccountsObserver(this@BankListFragment, 4)))
            emptyStateLiveData.observe(viewLifecycleOwner, Observer(BankAccountsObserver(this@BankListFragment, 5)))
            deleteSuccess.observe(viewLifecycleOwner, Observer(BankAccountsObserver(this@BankListFragment, 6)))
        }
    }

    /**
     * Any exception raised inside the try is reported to Crashlytics and logged, not thrown; a
     * null binding still fails before it.
     */
    fun setEmptyView() {
        val binding = binding!!
        try {
            binding.rvBankAccounts.hideView()
            binding.groupBankEmptyView.show()
            bankAccountAdapter?.notifyDataSetChanged()
        } catch (e: Exception) {
            val msg = "setEmptyView: Caught exception: ${e.message}"
            RTApplication.instance.crashlytics?.recordException(e)
            Log.e(logTag, msg)
        }
    }

    /**
     * Only the delete-account tag acts; any other tag, or null, is ignored.
     */
    override fun onPositiveClick(dialogTag: String?) {
        when (dialogTag) {
            DIALOG_KEY_DELETE_ACCOUNT -> viewModel.deleteAccount()
            else -> {}
        }
    }

    companion object {
        const val BANK_LIST_SCREEN_NAME = "BankListScreen"
        const val DIALOG_KEY_DELETE_ACCOUNT = "alert_key_delete_account"
    }
}

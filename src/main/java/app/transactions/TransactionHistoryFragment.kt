/*
 * Shows a screen that lists transaction statements and drives their loading. On each resume the
 * fragment clears the view model's statements, turns loading on and requests statements for the
 * selected filter. The response goes to the view model, which appends statements and publishes
 * filter and loading changes that the observers registered in onViewCreated react to. The binding
 * exists only between onCreateView and onDestroyView, so every binding!! use must happen in that
 * window. A fragment result, a menu provider added only under RTPaymentMethodNewActivity, and
 * swipe-to-refresh send further actions back through the view model.
 */
package app.transactions

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import api.PaymentRequests
import app.payment.PaymentResultListener2
import app.analytics.hideView
import app.analytics.isNonEmptyList
import app.analytics.showView
import app.analytics.trackFragmentScreen
import app.booking3.ContactDialerFragment
import viewbinding.FooterBinding
import app.transactions.TransactionHistoryBinding as TaskQueue
import com.prinorel.sytenor.R
import com.prinorel.sytenor.repository.network.responses.RTCalveLorTransactionHistoryResponse
import com.prinorel.sytenor.common.RTApplication
import com.prinorel.sytenor.new_payment_method.RTPaymentMethodNewActivity
import com.prinorel.sytenor.widgets.RTSwipeRefreshLayout

class TransactionHistoryFragment : ContactDialerFragment() {
    val viewModel: TransactionHistoryViewModel by viewModels()
    /**
     * Set in onCreateView and cleared in onDestroyView; onViewCreated and updateList dereference
     * it with !!, so calling them outside the view lifecycle throws.
     */
    var binding: TaskQueue? = null
    /**
     * updateList reaches it only through ?., so nothing happens there while it is null.
     */
    var adapter: TransactionAdapter? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding =
            TaskQueue.inflate(
                inflater,
                container,
            )
        // The cast assumes the inflated root is a ConstraintLayout; any other root throws
        // ClassCastException.
        return binding!!.root as ConstraintLayout
    }
    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding keeps the fragment from holding destroyed views while it stays
        // alive, for example on the back stack.
        binding = null
        adapter = null
    }
    override fun onResume() {
        super.onResume()
        trackFragmentScreen(this, "TransactionHistoryScreen")
        if (isAdded) {
            // skipNextLoad suppresses exactly one reload: it is reset before returning, so the
            // following resume fetches again.
            if (viewModel.skipNextLoad) {
                viewModel.skipNextLoad = false
                return
            }
            // Clearing first is required because handleTransactionHistoryResponse appends with
            // addAll; without it each resume would add the same statements again.
            viewModel.statements.clear()
            viewModel.loadingState.value = true
            viewModel.needsReload = false
            // Only a success callback is passed; the view model, not this fragment, switches
            // loading off once the response arrives.
            PaymentRequests.fetchByTransactionType(
                viewModel.getSelectedFilter(),

                { response ->
                    viewModel.handleTransactionHistoryResponse(response as RTCalveLorTransactionHistoryResponse)
                },
                )
        }
    }
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        showMessage(
            this,
            requireContext().getString(R.string.rw_transaction_list_heading),
        )
        // Persists the current filter under a fixed key every time the view is created.
        viewModel.preferences.editor.putString(
            "selected_filter_rw_transactions",
            viewModel.getSelectedFilter(),
        ).apply()
        // A failure while adding the menu is recorded and logged instead of crashing the screen;
        // tying the provider to viewLifecycleOwner removes it together with the view.
        try {
            val activity = activity
            if (activity != null && activity is RTPaymentMethodNewActivity) {
                activity.addMenuProvider(
                    FilterMenuProvider(
                        this
                    ),
                    viewLifecycleOwner,
                )
            }
        } catch (e: Exception) {
            val message =
                "setMenuFilterIcon : Caught Exception " + e.message
            RTApplication.instance.crashlytics?.recordException(e)
            Log.e(
                logTag,
                message,
            )
        }
        setFragmentResultListener(
            "result_listener_transaction_type",
        ) { _, result ->
            PaymentResultListener2(this, 1).invoke("result_listener_transaction_type", result)
        }
        // Every observer uses viewLifecycleOwner, so observers stop with the view and are not
        // stacked when onViewCreated runs again.
        viewModel.loadingState.observe(
            viewLifecycleOwner,
            Observer { value ->
                TransactionHistoryCallback(this, 1).invoke(value)
            },
        )
        viewModel.messageEvent.observe(
            viewLifecycleOwner,
            Observer { value ->
                TransactionHistoryCallback(this, 2).invoke(value)
            },
        )
        viewModel.apiErrorsEvent.observe(
            viewLifecycleOwner,
            Observer { value ->
                TransactionHistoryCallback(this, 3).invoke(value)
            },
        )
        viewModel.completionEvent.observe(
            viewLifecycleOwner,
            Observer { value ->
                TransactionHistoryCallback(this, 4).invoke(value)
            },
        )
        viewModel.getFilterState()
            .observe(
                viewLifecycleOwner,
                Observer { value ->
                    TransactionHistoryCallback(this, 5).invoke(value)
                },
            )
        // Pull-to-refresh is delegated to the view model; the cast assumes the layout's refresh
        // view is an RTSwipeRefreshLayout.
        with(receiver = binding!!) {
            (swipeRefreshLayout
                    as RTSwipeRefreshLayout).setOnRefreshListener {
                viewModel.onRefreshRequested()
            }
        }
    }
    /**
     * Acts only when statements is empty: it turns the footer flag off, redraws the adapter and
     * swaps the list for the footer view. A non-empty list leaves the views unchanged.
     */
    fun updateList() {
        with(receiver = binding!!) {
            if (!isNonEmptyList(viewModel.statements)) {
                adapter?.apply {
                    showFooter = false
                    notifyDataSetChanged()
                }
                hideView(recyclerView as RecyclerView)
                showView((footerBinding as FooterBinding).root)
            }
        }
    }
}

/*
 * Shows the wallet statement history as a paged list driven by CalveLorHistoryViewModel. onResume
 * starts the first request only when no transactions are held yet, and each PaymentRequests
 * response goes to the view model's onHistoryLoaded. The fragment observes the loading, message,
 * API error, completion, transaction and empty-state streams. The adapter and its endless scroll
 * listener are built on the first transaction update, and later updates only swap in the list and
 * the footer flag. onDestroyView clears the binding and adapter, so the next view gets a new
 * adapter and listener.
 */
package app.wallet.history

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.analytics.hideView
import app.analytics.showView
import app.booking3.ContactDialerFragment
import app.booking3.EndlessScrollListener
import androidx.lifecycle.Observer
import com.prinorel.sytenor.R
import com.prinorel.sytenor.common.RTApplication
import com.prinorel.sytenor.repository.network.responses.RTStatement
import com.prinorel.sytenor.repository.network.responses.RTCalveLorTransactionHistoryResponse
import layouts.FragmentRedwalletTransactionHistoryBinding
import api.PaymentRequests

class CalveLorHistoryFragment : ContactDialerFragment() {
    /** Whether a history page is loading (the loading stream keeps it). */
    @set:JvmName("setLoadingFlag")
    var isLoading = false
    private val viewModel: CalveLorHistoryViewModel by viewModels()
    private var binding: FragmentRedwalletTransactionHistoryBinding? = null
    private var historyAdapter: TransactionHistoryAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentRedwalletTransactionHistoryBinding.inflate(inflater, container)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // With historyAdapter back to null, the next transaction update builds a new adapter for
        // the new view.
        binding = null
        historyAdapter = null
    }

    override fun onResume() {
        super.onResume()
        // The transaction value stays in the view model across views, so coming back after a load
        // makes no new request; isAdded skips a detached fragment.
        if (isAdded && viewModel.transactionsLiveData.value == null) {
            val historyViewModel = viewModel
            historyViewModel.loadingState.setValue(true)
            // The callback casts the response, so a response of another type throws
            // ClassCastException.
            PaymentRequests.fetchByTransactionType("") { response ->
                historyViewModel.onHistoryLoaded(response as RTCalveLorTransactionHistoryResponse)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding!!.rvRwTransactionHistory.layoutManager =
            LinearLayoutManager(requireAppContext())
        ContactDialerFragment.setToolbarTitle(this, getString(R.string.CalveLorHistory))

        viewModel.loadingState.observe(viewLifecycleOwner,
            Observer<Boolean> { isLoading ->
                if (isLoading) {
                    // While loading, the standalone footer view is hidden only if the list itself
                    // is still gone, before any page is shown.
                    if (binding!!.rvRwTransactionHistory.isGone) {
                        hideView(binding!!.footerBinding.root)
                    }
                }
                // Mirrors the stream into isLoading; onHistoryLoaded sets the false value after
                // each response.
                this.isLoading = isLoading
            }
        )

        viewModel.messageEvent.observe(viewLifecycleOwner,
            Observer<String?> { message ->
                // hide footer if set
                if (historyAdapter != null) {
                    // Message, API error and completion events each remove the adapter's footer
                    // row before showing their error.
                    historyAdapter!!.showFooter = false
                    historyAdapter!!.notifyDataSetChanged()
                }
                showErrorMessage(message)
            }
        )

        viewModel.apiErrorsEvent.observe(viewLifecycleOwner,
            Observer<List<*>> { apiErrors ->
                // hide footer if set
                if (historyAdapter != null) {
                    historyAdapter!!.showFooter = false
                    historyAdapter!!.notifyDataSetChanged()
                }
                showApiErrors(apiErrors)
            }
        )

        viewModel.completionEvent.observe(viewLifecycleOwner,
            Observer<Boolean> {
                // hide footer if set
                if (historyAdapter != null) {
                    historyAdapter!!.showFooter = false
                    historyAdapter!!.notifyDataSetChanged()
                }
                // The event's value is ignored; any emission shows the network error.
                showNetworkError()
            }
        )

        viewModel.transactionsLiveData.observe(viewLifecycleOwner,
            Observer<ArrayList<RTStatement>> { transactions ->
                hideView(binding!!.footerBinding.root)
				showView(binding!!.rvRwTransactionHistory)
                if (historyAdapter == null) {
                    val hasMorePages = viewModel.hasMorePages
                    // The adapter takes the view model's own list object, so later addAll calls in
                    // onHistoryLoaded change the list the adapter holds.
                    historyAdapter = TransactionHistoryAdapter(transactions, hasMorePages)
                    binding!!.rvRwTransactionHistory.layoutManager =
                        LinearLayoutManager(requireAppContext())
                    binding!!.rvRwTransactionHistory.adapter = historyAdapter
                    try {
                        binding!!.rvRwTransactionHistory.addOnScrollListener(
                            object : EndlessScrollListener() { override fun canLoadMore() = true; override fun loadMore() {
                                val hasMorePages =
                                    viewModel.hasMorePages
                                if (hasMorePages) {
                                    // The footer row shows while the next page loads; these page
                                    // requests do not set loadingState.
                                    historyAdapter!!.showFooter = true
                                    historyAdapter!!.notifyDataSetChanged()
                                    // nextPageToken is not null here because hasMorePages is true
                                    // only when the same nextUrl was not null or blank.
                                    PaymentRequests.fetchByUrl(viewModel.nextPageToken!!) { response ->
                                        viewModel.onHistoryLoaded(response as RTCalveLorTransactionHistoryResponse)
                                    }
                                }
                            } }
                        )
                    } catch (exc: Exception) {
                        // A failure to add the listener is reported, but the adapter stays
                        // attached.
                        RTApplication.instance.showExceptionMessage(
                            logTag,
                            "setScrollListener: Caught Exception: " + exc.message,
                            exc
                        )
                    }
                } else {
                    val hasMorePages = viewModel.hasMorePages
                    // Later updates reuse the adapter; the footer row stays only while another
                    // page exists.
                    historyAdapter!!.statements = transactions
                    historyAdapter!!.showFooter = hasMorePages
                    historyAdapter!!.notifyDataSetChanged()
                }
            }
        )

        viewModel.emptyStateLiveData.observe(viewLifecycleOwner,
            Observer<Boolean> {
                val historyBinding = binding!!
                try {
                    // An empty response before any page shows the footer view where the list would
                    // be; after earlier pages only the adapter's footer row is removed and the
                    // shown rows stay.
                    if (historyBinding.rvRwTransactionHistory.isGone) {
                        showView(historyBinding.footerBinding.root)
                    }

                    if (historyAdapter != null) {
                        historyAdapter!!.showFooter = false
                        historyAdapter!!.notifyDataSetChanged()
                    }
                } catch (exc: Exception) {
                    RTApplication.instance.showExceptionMessage(
                        logTag,
                        "setEmptyView: Caught exception: " + exc.message,
                        exc
                    )
                }
            }
        )
    }
}

/*
 * Handles every event of the transaction history list through one function object. The mode fixed
 * at construction chooses the branch: 0 opens a tapped statement, 1 toggles loading, 2 to 4 report
 * message, API and network errors, and any other value handles the end of a load. On a successful
 * load it sorts the view model's statements, groups them under date headers, and either creates
 * the list adapter or updates the existing one. It reads and writes the fragment's binding,
 * adapter and view model, so it works only while the fragment's view exists.
 */
package app.transactions

import android.util.Log
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import app.analytics.hideView
import app.analytics.isNonEmptyList
import app.analytics.showView
import app.analytics.switchActivity
import app.comparators.DateComparator
import com.prinorel.sytenor.common.RTApplication
import com.prinorel.sytenor.manage_booking.common.RTManageBookingActivity
import com.prinorel.sytenor.new_payment_method.red_wallet_transactions.RTRWTransactionDetailActivity
import com.prinorel.sytenor.repository.network.responses.RTStatement
import com.google.gson.Gson
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The value passed to invoke must have the type its mode casts to, or the cast throws
 * ClassCastException.
 */
class TransactionHistoryCallback(
    private val fragment: TransactionHistoryFragment,
    private val mode: Int
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (mode) {
            0 -> {
                // Transaction item clicked
                val statement = value as RTStatement
                // A detached fragment has no activity, so the tap is ignored.
                if (fragment.activity != null) {
                    // Set before leaving the screen so the view model records that a detail was
                    // opened.
                    fragment.viewModel.skipNextLoad = true
                    // Trip deductions open the booking screen with the booking id and a completed
                    // status; every other type is serialized to JSON under the key the detail
                    // screen parses.
                    if (statement.transactionFor == "trip_deductions") {
                        fragment.switchActivity(
                            RTManageBookingActivity::class.java,
                            bundleOf("booking_id" to statement.bookingId, "booking_status" to "completed")
                        )
                    } else {
                        fragment.switchActivity(
                            RTRWTransactionDetailActivity::class.java,
                            bundleOf("bundle_key_transaction_details" to Gson().toJson(statement))
                        )
                    }
                }
            }
            1 -> {
                val isLoading = value as Boolean
                fragment.setLoading(isLoading)
                // The pull-to-refresh spinner is stopped only when loading ends.
                if (!isLoading) {
                    fragment.binding!!.swipeRefreshLayout.stopRefreshIfNeeded()
                }
            }
            2 -> {
                val message = value as String?
                fragment.adapter?.let {
                    it.showFooter = false
                    it.notifyDataSetChanged()
                }
                fragment.showErrorMessage(message)
            }
            3 -> {
                val apiErrors = value as List<*>
                fragment.adapter?.let {
                    it.showFooter = false
                    it.notifyDataSetChanged()
                }
                fragment.showApiErrors(apiErrors)
            }
            4 -> {
                // The value is only cast and never used, so a non-Boolean still throws here.
                value as Boolean
                fragment.adapter?.let {
                    it.showFooter = false
                    it.notifyDataSetChanged()
                }
                fragment.showNetworkError()
            }
            else -> {
                val isSuccess = value as Boolean
                if (isSuccess) {
                    val viewModel = fragment.viewModel
                    val statements = viewModel.statements
                    // A null or empty list is handed to updateList, the same as a failed load.
                    if (!statements.isNullOrEmpty()) {
                        // Sort transactions
                        if (statements.size > 1) {
                            // Sorts the view model's own list in place; because groupBy keeps keys
                            // in first-seen order, the date headers follow this sort.
                            statements.sortWith(DateComparator(3))
                        }
                        
                        // Group transactions by date
                        val transitionList = mutableListOf<Any>()
                        // Keys are day strings, so statements from the same day share one header
                        // whatever their time.
                        val groupedMap = statements.groupBy { 
                            val date = Date((it.createdAt ?: 0L) * 1000)
                            val format = SimpleDateFormat("dd MMMM yyyy", Locale.ENGLISH)
                            format.format(date)
                        }
                        
                        // Add date separators and transactions
                        groupedMap.forEach { (date, transactions) ->
                            transitionList.add(date)
                            transitionList.addAll(transactions)
                        }
                        
                        // Update UI with transactions
                        val b = fragment.binding!!
                        b.rvRwTransactionHistory.showView()
                        b.llFooterLoading.root.hideView()
                        
                        // The first non-empty load creates the adapter with no footer and attaches
                        // it with a vertical linear layout; later loads replace its list and show
                        // the footer only while the view model reports another page.
                        if (fragment.adapter == null && transitionList.isNonEmptyList()) {
                            // Create adapter if not exists
                            fragment.adapter = TransactionAdapter().apply {
                                onItemClick = TransactionHistoryCallback(fragment, 0)
                                this.statements = transitionList
                                showFooter = false
                            }
                            
                            // Configure RecyclerView
                            val layoutManager = LinearLayoutManager(fragment.requireContext())
                            b.rvRwTransactionHistory.apply {
                                setLayoutManager(layoutManager)
                                adapter = fragment.adapter
                            }
                        } else {
                            // Update existing adapter
                            fragment.adapter?.let {
                                it.statements = transitionList
                                it.showFooter = viewModel.hasNextPage
                                it.notifyDataSetChanged()
                            }
                        }
                        
                        // Scroll back to the top when requested
                        if (viewModel.isLoading) {
                            b.rvRwTransactionHistory.scrollToPosition(0)
                            viewModel.isLoading = false
                        }
                        
                        // Attach the scroll listener
                        try {
                            // Earlier scroll listeners are cleared and one new listener is added on
                            // each successful load; any exception is recorded to Crashlytics and
                            // logged under the fragment's tag instead of propagating.
                            fragment.binding!!.rvRwTransactionHistory.clearOnScrollListeners()
                            fragment.binding!!.rvRwTransactionHistory.addOnScrollListener(ScrollListener(fragment, 0))
                        } catch (e: Exception) {
                            val message = "setScrollListener: Caught Exception: " + e.message
                            RTApplication.getInstance().crashlytics?.recordException(e)
                            Log.e(fragment.logTag, message)
                        }
                    } else {
                        fragment.updateList()
                    }
                } else {
                    fragment.updateList()
                }
            }
        }
    }
}

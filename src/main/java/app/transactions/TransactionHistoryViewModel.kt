/*
 * Holds the statement list and paging state for the transaction history screen and turns each
 * history response into that state. The fragment clears statements and sets loading before a
 * request, then passes the response to handleTransactionHistoryResponse. That method stores the
 * cursor, appends statements and signals filterState and loadingState so that observers redraw.
 */
package app.transactions

import android.app.Application
import app.analytics.isNonEmptyList
import app.booking3.BaseViewModel
import app.booking3.ObservableValue
import app.booking3.PreferenceStore
import api.PaymentRequests
import com.prinorel.sytenor.repository.network.responses.RTCalveLorTransactionHistoryResponse
import com.prinorel.sytenor.repository.network.responses.RTStatement

class TransactionHistoryViewModel(
    application: Application,
) : BaseViewModel(application) {
    var transactions: List<RTStatement>? = null
        private set
    var nextCursor: String? = null
        private set
    var hasNextPage: Boolean = false
        private set
    /**
     * Read and cleared by the fragment's onResume to skip a single fetch.
     */
    var skipNextLoad = false
    var isLoading = false
    var needsReload = false
    val preferences by lazy {
        PreferenceStore()
    }
    @get:JvmName("filterStateValue")
    private val filterState
        by
        lazy {
                ObservableValue<Any?>()
            }
    val statements: MutableList<RTStatement> = mutableListOf()
    /**
     * Stays all_transactions until setSelectedFilter is called.
     */
    private var selectedFilter = "all_transactions"
    fun getSelectedFilter(): String {
        return selectedFilter
    }
    fun setSelectedFilter(filter: String) {
        selectedFilter = filter
    }
    fun handleTransactionHistoryResponse(response: RTCalveLorTransactionHistoryResponse) {
        nextCursor = response.nextUrl
        val cursor = response.nextUrl
        // A null, empty or whitespace-only cursor means there is no next page; "abc" gives true
        // and "  " gives false.
        hasNextPage = !(cursor == null || cursor.isBlank())
        // A null or empty statements list leaves the current list as it is, yet loading is still
        // switched off below.
        if (isNonEmptyList(response.statement)) {
            if (needsReload) {
                needsReload = false
            }
            // Appends and never replaces, so callers must clear statements before each fresh load.
            statements.addAll(response.statement!!.filterNotNull())
        }
        getFilterState().value = true
        loadingState.value = false
    }
    fun getFilterState(): ObservableValue<Any?> {
        return filterState
    }
    /** Pull-to-refresh (and a new filter): loads the first page of the selected filter again and scrolls back to the top. */
    fun onRefreshRequested() {
        statements.clear()
        isLoading = true
        loadingState.value = true
        PaymentRequests.fetchByTransactionType(selectedFilter) { response ->
            handleTransactionHistoryResponse(response as RTCalveLorTransactionHistoryResponse)
        }
    }
}

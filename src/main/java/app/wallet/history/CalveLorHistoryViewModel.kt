/*
 * Builds one sorted statement list from successive transaction history pages. Each onHistoryLoaded
 * call records the next page link, appends the page's non-null statements, sorts them with
 * StatementComparator and posts the same list object to transactionsLiveData. A page with no
 * statements posts true to emptyStateLiveData instead, and loadingState is cleared in both cases.
 */
package app.wallet.history

import android.app.Application
import androidx.lifecycle.MutableLiveData
import app.analytics.isNonEmptyList
import app.booking3.BaseViewModel
import com.prinorel.sytenor.repository.network.responses.RTCalveLorTransactionHistoryResponse
import com.prinorel.sytenor.repository.network.responses.RTStatement
import sorting.StatementComparator

class CalveLorHistoryViewModel(application: Application) : BaseViewModel(application) {
    var nextPageToken: String? = null

    var hasMorePages = false

    val transactionsLiveData by lazy {
        MutableLiveData<ArrayList<RTStatement>>()
    }
    val emptyStateLiveData by lazy {
        MutableLiveData<Boolean>()
    }

    val transactions: ArrayList<RTStatement> = arrayListOf()

    fun onHistoryLoaded(response: RTCalveLorTransactionHistoryResponse) {
        nextPageToken = response.nextUrl
        // A null or blank nextUrl ends paging.
        hasMorePages = !response.nextUrl.isNullOrBlank()

        val statements = response.statement
        if (isNonEmptyList(statements)) {
            transactions.addAll(
                statements!!.filterNotNull()
            )
            // Sorting is skipped when the list has a single statement.
            if (transactions.size > 1) {
                transactions.sortWith(
                    StatementComparator()
                )
            }
            // The same ArrayList is posted each time, so observers receive the growing list.
            transactionsLiveData.value = transactions
        } else {
            emptyStateLiveData.value = true
        }

        loadingState.value = false
    }
}

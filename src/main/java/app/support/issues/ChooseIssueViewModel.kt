/*
 * Holds the support issue list for the choose-issue screen and merges each categories response
 * into it. The fragment sets resetIssues before each fetch and observes issuesLiveData and
 * loadingState, both of which handleIssuesResponse updates.
 */
package app.support.issues

import android.app.Application
import androidx.lifecycle.MutableLiveData
import app.analytics.isNonEmptyList
import app.booking3.BaseViewModel
import com.prinorel.sytenor.repository.network.responses.RTBookingResponse
import com.prinorel.sytenor.repository.network.responses.RTIssuesResponse
import com.prinorel.sytenor.repository.network.responses.RTSupportIssue

class ChooseIssueViewModel(application: Application) :
    BaseViewModel(application) {
    @JvmField
    var categoryName: String? = null
    var bookingDetails: RTBookingResponse? = null
    /**
     * True when the last response had a non-blank category name. The fragment passes it to the
     * adapter as its has-more-page flag.
     */
    @JvmField
    var hasCategory: Boolean = false
    var resetIssues: Boolean = false

    val issuesLiveData by lazy {
        MutableLiveData<ArrayList<RTSupportIssue>>()
    }

    var issues: ArrayList<RTSupportIssue> = ArrayList()

    fun handleIssuesResponse(response: RTIssuesResponse) {
        response.categories?.let { categories ->
            categoryName = categories.name
            hasCategory = !categories.name.isNullOrBlank()
            val issuesList = categories.getData()
            // An empty or missing list leaves the stored issues and the live data unchanged, but
            // loading still ends.
            if (isNonEmptyList(issuesList)) {
                resetIssuesList()
                issues.addAll(issuesList!!)
                // Keeps only the first issue of each id.
                issues = ArrayList(issues.distinctBy { it.id })
                issuesLiveData.value = issues
            }
        }
        loadingState.value = false
    }

    /**
     * Clears only once per refresh: the flag is turned off after clearing, so later pages are
     * appended.
     */
    private fun resetIssuesList() {
        if (resetIssues) {
            issues.clear()
            resetIssues = false
        }
    }
}

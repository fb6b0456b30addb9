/*
 * Loads the sub-categories of the selected support issue and keeps them as one list without
 * duplicate ids. fetchSubIssues enqueues the request and records whether the next result should
 * replace the list. handleIssuesResponse then merges and publishes the data, or raises the empty
 * flag, and clears the loading state. selectedIssue and bookingId are set by the screen before it
 * fetches.
 */
package support.subissues

import android.app.Application
import androidx.lifecycle.MutableLiveData
import app.network2.NetworkClients as ApiServices
import app.analytics.isNonEmptyList
import app.booking3.BaseViewModel
import com.prinorel.sytenor.repository.network.responses.RTIssuesResponse
import com.prinorel.sytenor.repository.network.responses.RTSupportIssue
import api.ResponseErrorCallback as ApiCallback
import app.network2.NetworkState as NetworkModule
import listener.ClickListener

class SupportIssueViewModel(application: Application) : BaseViewModel(application) {
    var selectedIssue: RTSupportIssue? = null
    var bookingId: Int? = null

    /**
     * Both holders are lazy; callers read .value to reach the LiveData itself.
     */
    val subIssuesLiveData = lazy { MutableLiveData<List<RTSupportIssue>>() }
    private val flagLiveData = lazy { MutableLiveData<Boolean>() }
    var subIssues: MutableList<RTSupportIssue> = mutableListOf()
    var resetPending = false
    @JvmField
    var categoryTitle: String? = null
    @JvmField
    var hasTitle = false

    fun getFlagLiveData() = flagLiveData.value

    fun fetchSubIssues(listShown: Boolean) {
        if (!listShown) {
            loadingState.value = true
        }
        // Stays true until a response with data arrives, so an empty response leaves a reset
        // pending for the next one.
        resetPending = listShown

        val issueId = selectedIssue?.id
        val onResponse = { response: RTIssuesResponse -> handleIssuesResponse(response) }
        val executor = NetworkModule
        val callback = ApiCallback(object : ClickListener {
            override fun onSuccess(result: Any?) = onResponse(result as RTIssuesResponse)
        }, 2)
        executor.enqueueCall(ApiServices.userService().getCategories(issueId), callback)
    }

    fun handleIssuesResponse(response: RTIssuesResponse) {
        val subIssue = response.subCategories

        subIssue?.let {
            categoryTitle = subIssue.title
            hasTitle = !subIssue.title.isNullOrBlank()

            val newSubIssues = subIssue.getData()

            if (newSubIssues.isNonEmptyList()) {
                if (resetPending) {
                    subIssues.clear()
                    resetPending = false
                }

                subIssues.addAll(newSubIssues!!)
                // Keeps the first item seen for each id: existing ids [1, 2] plus new [2, 3]
                // become [1, 2, 3], stored as a new list instance.
                subIssues = subIssues.distinctBy { it.id }.toMutableList()

                subIssuesLiveData.value.value = subIssues
            } else {
                // A missing or empty data list raises the flag the screen uses to show its empty
                // state.
                flagLiveData.value.value = true
            }
            Unit
        } ?: run {
            flagLiveData.value.value = true
        }

        // Loading is cleared for every response that reaches this method, with or without data.
        loadingState.value = false
    }
}

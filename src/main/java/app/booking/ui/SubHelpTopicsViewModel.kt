/*
 * Keeps the chosen help topic and the sub topics gathered so far, loads them through
 * NetworkState.enqueueCall and publishes results on LiveData for the fragment. fetchTopics records
 * whether the next answer replaces or extends the list. onTopicsResponse, also reachable through
 * the companion's onTopicsLoaded, merges the page, stores the next page URL and raises the
 * no-results flag when a page is missing or empty. The loading state is cleared after each handled
 * answer.
 */
package app.booking.ui

import android.app.Application
import androidx.lifecycle.MutableLiveData
import app.analytics.isNonEmptyList
import com.prinorel.sytenor.repository.network.responses.RTHelpData
import com.prinorel.sytenor.repository.network.responses.RTHelpTopics
import com.prinorel.sytenor.repository.network.responses.RTHelpTopicsResponse
import app.booking3.BaseViewModel
import api.ErrorCallback
import app.network2.NetworkClients
import app.network2.NetworkState
import listener.ClickListener

class SubHelpTopicsViewModel(application: Application) : BaseViewModel(application) {
    var topics = arrayListOf<RTHelpData>()
    var helpTopics: RTHelpTopics? = null
        set(value) {
            field = value
        }

    /**
     * Set by fetchTopics and reset only by an answer with items, so after an empty answer it stays
     * set for the next one.
     */
    private var replaceTopics = false
    @JvmField
    var hasDetails = false
    /** Set once a page request has answered (RemoteNotificationData kind 0). */
    var responseReceived = false
    @JvmField
    var description: String? = null
    var isRefreshing = false

    val topicsLiveData: MutableLiveData<ArrayList<RTHelpData>> by lazy { MutableLiveData() }
    @get:JvmName("noResultsLiveDataValue")
    private val noResultsLiveData: MutableLiveData<Boolean> by lazy { MutableLiveData() }

    fun fetchTopics(isFirstPage: Boolean) {
        if (!isFirstPage) {
            loadingState.value = true
        }

        replaceTopics = isFirstPage

        // API CALL
        val topicId = helpTopics?.Id
        // On success the result is cast to RTHelpTopicsResponse and handed to onTopicsResponse.
        val callback = ErrorCallback(
            0,
            object : ClickListener { override fun onSuccess(result: Any?) = onTopicsResponse(result as RTHelpTopicsResponse) },
            false
        )
        NetworkState.enqueueCall(
            NetworkClients.userService().getHelpTopics(topicId),
            callback
        )
    }

    private fun onTopicsResponse(response: RTHelpTopicsResponse) {
        response.subTopics?.let { helpTopics ->
            description = helpTopics.nextPageUrl
            // A non-blank next page URL makes this true; the fragment passes it to each adapter it
            // builds.
            hasDetails = !helpTopics.nextPageUrl.isNullOrBlank()
            //results
            val list = helpTopics.data
            if (isNonEmptyList(list)) {
                if (replaceTopics) {
                    topics.clear()
                    replaceTopics = false
                }
                topics.addAll(list!!)
                // Keeps the first item for each subTopic: stored [A, B] plus page [B, C] gives [A,
                // B, B, C], then [A, B, C].
                topics =
                    topics.distinctBy { regions -> regions.subTopic } as ArrayList<RTHelpData>
                topicsLiveData.value = topics
            } else {
                // An empty page raises no-results even if earlier pages had items, and the
                // fragment then hides the list.
                getNoResultsLiveData().value = true
            }
        } ?: run {
            getNoResultsLiveData().value = true
        }
        loadingState.value = false
    }

    fun getNoResultsLiveData() = noResultsLiveData

    companion object {
        /** A page of sub topics fetched by its URL (the list's next page). */
        @JvmStatic
        fun onTopicsLoaded(viewModel: SubHelpTopicsViewModel, response: RTHelpTopicsResponse) =
            viewModel.onTopicsResponse(response)
    }
}

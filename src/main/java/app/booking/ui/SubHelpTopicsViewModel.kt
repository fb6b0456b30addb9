package app.booking.ui

import android.app.Application
import androidx.lifecycle.MutableLiveData as C_2
import app.analytics.isNonEmptyList
import com.prinorel.sytenor.repository.network.responses.RTHelpData
import com.prinorel.sytenor.repository.network.responses.RTHelpTopics
import com.prinorel.sytenor.repository.network.responses.RTHelpTopicsResponse
import app.booking3.BaseViewModel
import api.CheckoutRequests
import api.ErrorCallback
import app.network2.NetworkClients

class SubHelpTopicsViewModel(application: Application) : BaseViewModel(application) {
    var topics = arrayListOf<RTHelpData>()
    var helpTopics: RTHelpTopics? = null
        set(value) {
            field = value
        }

    private var replaceTopics = false
    var hasDetails = false
    var description: String? = null

    val topicsLiveData: C_2<ArrayList<RTHelpData>> by lazy { C_2() }
    private val noResultsLiveData: C_2<Boolean> by lazy { C_2() }

    fun fetchTopics(isFirstPage: Boolean) {
        if (!isFirstPage) {
            loadingState.value = true
        }

        replaceTopics = isFirstPage

        // API CALL
        val topicId = helpTopics?.id
        val callback = ErrorCallback(
            0,
            { topicsResponse: RTHelpTopicsResponse -> onTopicsResponse(topicsResponse) },
            false
        )
        CheckoutRequests.executor.enqueue(
            NetworkClients.apiService.getSupportTopics(topicId),
            callback
        )
    }

    private fun onTopicsResponse(response: RTHelpTopicsResponse) {
        response.details?.let { helpTopics ->
            description = helpTopics.description
            hasDetails = !helpTopics.description.isNullOrBlank()
            //results
            val list = helpTopics.topics
            if (isNonEmptyList(list)) {
                if (replaceTopics) {
                    topics.clear()
                    replaceTopics = false
                }
                topics.addAll(list!!)
                topics =
                    topics.distinctBy { regions -> regions.title } as ArrayList<RTHelpData>
                topicsLiveData.value = topics
            } else {
                getNoResultsLiveData().value = true
            }
        } ?: run {
            getNoResultsLiveData().value = true
        }
        loadingState.value = false
    }

    fun getNoResultsLiveData() = noResultsLiveData
}

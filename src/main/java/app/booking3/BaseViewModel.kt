package app.booking3

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.AndroidViewModel
import app.booking3.ObservableValue as EventLiveData
import com.prinorel.sytenor.common.RTApplication
import com.prinorel.sytenor.repository.network.responses.RTAwsUrlResponse

/**
 * Base AndroidViewModel providing loading state,
 * API errors, messages, and completion events via LiveData.
 */
open class BaseViewModel(mApplication: Application) : AndroidViewModel(mApplication) {

    val loadingState: MutableLiveData<Boolean> = MutableLiveData()
    val messageEvent: EventLiveData<String?> = EventLiveData<String?>()
    val apiErrorsEvent: EventLiveData<List<*>> = EventLiveData<List<*>>()
    val completionEvent: EventLiveData<Boolean> = EventLiveData<Boolean>()
    val lazyEventState: Lazy<EventLiveData<Int>> = lazy { EventLiveData<Int>() }

    // AndroidViewModel's getApplication() is another member: this property keeps its own JVM name
    @get:JvmName("application") val application: Application = mApplication

    val lazyEvent: EventLiveData<Int>
        get() = lazyEventState.value

    fun postMessage(message: String?) {
        loadingState.postValue(false)
        if (!RTApplication.isSoundEnabled) {
            messageEvent.postValue(message)
        }
    }

    fun postApiErrors(apiErrorList: List<*>) {
        loadingState.postValue(false)
        if (!RTApplication.isSoundEnabled) {
            apiErrorsEvent.postValue(apiErrorList)
        }
    }

    fun handleError(message: String?) = postMessage(message)

    fun handleErrors(errors: List<*>) = postApiErrors(errors)

    /** A request that failed without an answer: stops loading and shows the generic error. */
    fun handleFailure() = postMessage(null)

    /** Receives the upload URL of a file; view models that upload override it. */
    open fun onAwsUrlReceived(awsS3UrlDetails: RTAwsUrlResponse) {}

    fun postCompleted() {
        loadingState.postValue(false)
        completionEvent.postValue(true)
    }
}

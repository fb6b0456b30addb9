package app.booking3

import android.app.Application
import androidx.lifecycle.C_2
import androidx.lifecycle.ViewModel
import com.prinorel.sytenor.common.RTApplication

/**
 * Base ViewModel providing loading state,
 * API errors, messages, and completion events via LiveData.
 */
open class BaseViewModel(mApplication: Application) : ViewModel() {

    val loadingState: C_2<Boolean> = C_2()
    val messageEvent: EventLiveData = EventLiveData()
    val apiErrorsEvent: EventLiveData = EventLiveData()
    val completionEvent: EventLiveData = EventLiveData()
    val lazyEventState: Lazy<EventLiveData> = lazy { EventLiveData() }

    val application: Application = mApplication

    fun getLazyEvent(): EventLiveData {
        return lazyEventState.value
    }

    fun postMessage(message: String?) {
        loadingState.i(false)
        if (!RTApplication.isSoundEnabled) {
            messageEvent.i(message)
        }
    }

    fun postApiErrors(apiErrorList: List<*>) {
        loadingState.i(false)
        if (!RTApplication.isSoundEnabled) {
            apiErrorsEvent.i(apiErrorList)
        }
    }

    fun postCompleted() {
        loadingState.i(false)
        completionEvent.i(true)
    }
}

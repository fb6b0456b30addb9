/*
 * Supplies initialisers for by lazy: when invoked, each companion factory returns a new holder
 * whose runtime class depends only on caseId. The type argument is only a compile-time promise
 * behind an unchecked cast, so each factory's declared type and its case have to agree.
 */
package app.payment

import androidx.lifecycle.MutableLiveData
import app.booking3.ObservableValue as EventLiveData
import com.prinorel.sytenor.repository.network.responses.RTGetAddPaytmOTPResponse
import com.prinorel.sytenor.repository.network.responses.RTPaytmConfigurationResponse
import kotlin.jvm.internal.Lambda
import org.json.JSONObject

// Creates the live data holders that the payment view models initialise lazily.
class LiveEventFactory<T>(arity: Int, private val caseId: Int) : Lambda<T>(arity),
    Function0<T> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): T {
        // Cases 3 and 12 give a plain MutableLiveData; every other case gives an EventLiveData.
        return when (caseId) {
            (3), (12) -> {
                MutableLiveData<Any>()
            }
            else -> {
                EventLiveData<Any>()
            }
        } as T
    }

    companion object {

        /**
         * Arity 0 matches Function0. The factories are shared, but each lazy property runs one
         * once per view model, so no two instances share a holder.
         */
        @JvmField
        val singleEventFactory = LiveEventFactory<EventLiveData<RTGetAddPaytmOTPResponse>>(0, 0)
        @JvmField
        val paymentEventFactory = LiveEventFactory<EventLiveData<RTGetAddPaytmOTPResponse>>(0, 1)
        @JvmField
        val loadingEventFactory = LiveEventFactory<EventLiveData<RTPaytmConfigurationResponse>>(0, 2)
        @JvmField
        val navigateEventFactory = LiveEventFactory<MutableLiveData<Any>>(0, 3)
        @JvmField
        val messageEventFactory = LiveEventFactory<EventLiveData<Any>>(0, 4)
        @JvmField
        val successEventFactory = LiveEventFactory<EventLiveData<Any>>(0, 5)
        @JvmField
        val refreshEventFactory = LiveEventFactory<EventLiveData<Any>>(0, 6)
        @JvmField
        val resultEventFactory = LiveEventFactory<EventLiveData<Any>>(0, 7)
        @JvmField
        val toastEventFactory = LiveEventFactory<EventLiveData<Int>>(0, 8)
        @JvmField
        val dismissEventFactory = LiveEventFactory<EventLiveData<JSONObject>>(0, 9)
        @JvmField
        val errorEventFactory = LiveEventFactory<EventLiveData<String>>(0, 10)
        @JvmField
        val stateFactory = LiveEventFactory<EventLiveData<Boolean>>(0, 11)
        @JvmField
        val balanceStateFactory = LiveEventFactory<MutableLiveData<JSONObject>>(0, 12)
        @JvmField
        val dismissStateFactory = LiveEventFactory<EventLiveData<String>>(0, 13)

    }
}

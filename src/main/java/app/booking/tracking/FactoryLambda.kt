/*
 * Builds an object chosen by a type number on each invocation; the companion holds one shared
 * instance per type.
 */
package app.booking.tracking

import androidx.lifecycle.MutableLiveData
import app.booking3.ObservableValue
import com.prinorel.sytenor.common.RTApplication

/**
 * A custom factory lambda class used by the tracking fragments
 */
class FactoryLambda(private val type: Int) : () -> Any {

    companion object {
        val appComponentProvider = FactoryLambda(0)
        val lifecycleObserverFactory = FactoryLambda(1)
        val defaultStateFactory = FactoryLambda(2)
    }

    /**
     * Type 0 returns the application's shared factory; the other types create a new holder on
     * every call.
     */
    override fun invoke(): Any {
        return when (type) {
            0 -> { RTApplication.getInstance().savedStateViewModelFactory }

            1 -> { MutableLiveData<Any?>() }

            else -> { ObservableValue<Any?>() }
        }
    }
}

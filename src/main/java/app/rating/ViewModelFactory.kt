/*
 * Supplies the lazy initializers for RatingViewModel. Kind 0 builds a MutableLiveData, and any
 * other kind builds an ObservableValue.
 */
package app.rating

import androidx.lifecycle.MutableLiveData
import app.booking3.ObservableValue as SingleLiveEvent
import kotlin.jvm.internal.Lambda

class ViewModelFactory(arity: Int, val kind: Int) :
    Lambda<Any>(arity),
    Function0<Any> {

    companion object {
        /**
         * These instances are shared, but each invoke returns a new holder, so every view model
         * gets its own.
         */
        val lifecycleStoreFactory = ViewModelFactory(0, 0)
        val liveEventFactory = ViewModelFactory(0, 1)
    }

    override fun invoke(): Any = when (kind) {
        0 -> MutableLiveData<Any?>()
        else -> SingleLiveEvent<Any?>()
    }
}

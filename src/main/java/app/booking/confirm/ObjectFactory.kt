/*
 * Four shared no-argument factories each create a fresh holder per call, chosen by which instance
 * is invoked: secondLiveDataFactory yields MutableLiveData, and the others yield ObservableValue.
 */
package app.booking.confirm

import androidx.lifecycle.MutableLiveData
import app.booking3.ObservableValue as EventLiveData
import kotlin.jvm.internal.Lambda

class ObjectFactory private constructor(arity: Int): Lambda<Any>(arity), Function0<Any> {
    /**
     * viewModelFactory matches no branch and falls through to else.
     */
    override fun invoke(): Any = when(this) {
        liveDataFactory -> EventLiveData<Any>()
        thirdLiveDataFactory -> EventLiveData<Any>()
        secondLiveDataFactory -> MutableLiveData<Any>()
        else -> EventLiveData<Any>()
    }

    companion object {
        val liveDataFactory = ObjectFactory(0)
        val viewModelFactory = ObjectFactory(0)
        val secondLiveDataFactory = ObjectFactory(0)
        val thirdLiveDataFactory = ObjectFactory(0)
    }
}

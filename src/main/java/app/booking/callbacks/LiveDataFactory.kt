/*
 * Zero-argument factory that builds a new holder on each invoke: a MutableLiveData for type 0, 1,
 * 6 or 11 and an ObservableValue for any other type. The companion keeps one shared factory for
 * each type from 0 to 13.
 */
package app.booking.callbacks

import androidx.lifecycle.MutableLiveData
import app.booking3.ObservableValue

class LiveDataFactory(private val type: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        return when (type) {
            // For example, liveDataThree (6) and liveDataFour (11) yield MutableLiveData, while
            // eventOne (2) yields ObservableValue.
            0, 1, 6, 11 -> MutableLiveData<Any?>()
            else -> ObservableValue<Any?>()
        }
    }

    /**
     * The factories are shared, but each invoke still returns a fresh holder, so callers never
     * share one.
     */
    companion object {
        val liveDataThree = LiveDataFactory(6)
        val eventEight = LiveDataFactory(10)
        val eventFive = LiveDataFactory(7)
        val eventFour = LiveDataFactory(5)
        val eventNine = LiveDataFactory(12)
        val eventOne = LiveDataFactory(2)
        val eventSeven = LiveDataFactory(9)
        val eventSix = LiveDataFactory(8)
        val eventTen = LiveDataFactory(13)
        val eventThree = LiveDataFactory(4)
        val eventTwo = LiveDataFactory(3)
        val liveDataFour = LiveDataFactory(11)
        val liveDataOne = LiveDataFactory(0)
        val liveDataTwo = LiveDataFactory(1)
    }
}

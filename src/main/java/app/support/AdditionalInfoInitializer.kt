/*
 * Produces a fresh holder each time it is invoked, picking the type by kind: kinds 0 and 1 yield a
 * MutableLiveData, and any other kind yields an ObservableValue. The companion keeps one shared
 * instance for each kind.
 */
package app.support

import androidx.lifecycle.MutableLiveData

import app.booking3.ObservableValue

/** Creates the live data holders that the support view model initializes lazily. */
class SupportLiveDataInitializer(val kind: Int) : () -> Any {

    override fun invoke(): Any {
        return when (kind) {
            0 -> MutableLiveData<Any?>()
            1 -> MutableLiveData<Any?>()
            else -> ObservableValue<Any?>()
        }
    }

    companion object {
        @JvmField
        val firstLiveData = SupportLiveDataInitializer(0)

        @JvmField
        val secondLiveData = SupportLiveDataInitializer(1)

        @JvmField
        val eventLiveData = SupportLiveDataInitializer(2)
    }
}

/*
 * Supplies a fresh holder on every call: kind 0 creates a MutableLiveData, and any other value an
 * ObservableValue. The companion keeps one shared factory per kind.
 */
package app.obdelin

import androidx.lifecycle.MutableLiveData
import app.booking3.ObservableValue

class ObdeLinViewModelFactory(private val kind: Int) : () -> Any {

    override fun invoke(): Any = when (kind) {
        0 -> MutableLiveData<Any?>()
        1 -> ObservableValue<Any?>()
        2 -> ObservableValue<Any?>()
        else -> ObservableValue<Any?>()
    }

    companion object {
        val storeFactory: ObdeLinViewModelFactory = ObdeLinViewModelFactory(0)
        val dataFactory: ObdeLinViewModelFactory = ObdeLinViewModelFactory(1)
        val alternateDataFactory: ObdeLinViewModelFactory = ObdeLinViewModelFactory(2)
        val fallbackDataFactory: ObdeLinViewModelFactory = ObdeLinViewModelFactory(3)
    }
}

package app.obdelin

import androidx.lifecycle.C_2
import app.booking3.ObservableValue

class ObdeLinViewModelFactory(private val kind: Int) : () -> Any {

    override fun invoke(): Any = when (kind) {
        0 -> C_2()
        1 -> ObservableValue()
        2 -> ObservableValue()
        else -> ObservableValue()
    }

    companion object {
        val storeFactory: ObdeLinViewModelFactory = ObdeLinViewModelFactory(0)
        val dataFactory: ObdeLinViewModelFactory = ObdeLinViewModelFactory(1)
        val alternateDataFactory: ObdeLinViewModelFactory = ObdeLinViewModelFactory(2)
        val fallbackDataFactory: ObdeLinViewModelFactory = ObdeLinViewModelFactory(3)
    }
}

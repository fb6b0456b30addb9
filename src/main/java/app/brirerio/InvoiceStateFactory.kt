package app.brirerio

import app.booking3.ObservableValue
import kotlin.jvm.internal.Lambda

class InvoiceStateFactory : Lambda<ObservableValue>(0), Function0<ObservableValue> {
    override fun invoke(): ObservableValue {
        return ObservableValue()
    }
    companion object {
        val instance = InvoiceStateFactory()
    }
}

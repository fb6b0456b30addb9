/*
 * Each call returns a new, empty ObservableValue. The shared instance is the lazy initializer for
 * the view model's state.
 */
package app.brirerio

import app.booking3.ObservableValue
import kotlin.jvm.internal.Lambda

class InvoiceStateFactory : Lambda<ObservableValue<Any?>>(0), Function0<ObservableValue<Any?>> {
    override fun invoke(): ObservableValue<Any?> {
        return ObservableValue<Any?>()
    }
    companion object {
        val instance = InvoiceStateFactory()
    }
}

/*
 * Each invoke returns a new, empty ObservableValue, for use as a lazy initializer.
 */
package app.form.ui

import app.booking3.ObservableValue

class StateFactory : Function0<ObservableValue<Any?>> {
    override fun invoke() = ObservableValue<Any?>()
    companion object { val instance = StateFactory() }
}

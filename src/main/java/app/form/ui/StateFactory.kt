package app.form.ui

import app.booking3.ObservableValue

class StateFactory : Function0<ObservableValue> {
    override fun invoke() = ObservableValue()
    companion object { val instance = StateFactory() }
}

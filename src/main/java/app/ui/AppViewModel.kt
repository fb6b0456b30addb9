package app.ui

import android.app.Application
import app.booking3.BaseViewModel
import app.booking3.ObservableValue

class AppViewModel(application: Application) : BaseViewModel(application) {

    val helper by lazy { ObservableValue<Any?>() }
    var loaded = false

    /** The server-maintenance status reply: true when the service is back (ActionDispatcher kind 1). */
    val statusUpdated: ObservableValue<Any?> get() = helper
}

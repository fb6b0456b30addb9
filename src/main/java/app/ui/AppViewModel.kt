package app.ui

import android.app.Application
import app.booking3.BaseViewModel
import app.booking3.ObservableValue

class AppViewModel(application: Application) : BaseViewModel(application) {

    val helper by lazy { ObservableValue<Any?>() }
    var loaded = false
}

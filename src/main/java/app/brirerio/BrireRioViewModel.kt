/*
 * Holds the booking id and edited address, and creates its state stream lazily on first read.
 */
package app.brirerio

import android.app.Application
import app.booking3.BaseViewModel
import app.booking3.ObservableValue

class BrireRioViewModel(application: Application) : BaseViewModel(application) {
    /**
     * Stays null until the fragment's onCreate finds arguments.
     */
    var bookingId: Int? = null

    val state: ObservableValue<Any?> by lazy(InvoiceStateFactory.instance)
	var email: String? = null
}

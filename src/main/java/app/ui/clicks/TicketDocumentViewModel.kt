/*
 * Holds a document URL, which is null until set, and a load-failure flag, which starts false.
 */
package app.ui.clicks

import android.app.Application
import app.booking3.BaseViewModel

class TicketDocumentViewModel(application: Application) : BaseViewModel(application) {

    var documentUrl: String? = null
    var loadFailed: Boolean = false
}

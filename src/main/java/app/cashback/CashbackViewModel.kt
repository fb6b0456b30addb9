/*
 * Holds the cashback message that CashbackDialogFragment copies in from its arguments.
 */
package app.cashback

import android.app.Application
import app.booking3.BaseViewModel

class CashbackViewModel(application: Application) : BaseViewModel(application) {
    var cashbackMessage: String? = null
}

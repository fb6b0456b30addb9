/*
 * Holds the add-Paytm dialog's step in screenMode, which starts at "add_paytm_wallet", plus the
 * number, OTP and requestId that submit sends.
 */
package app.payment

import android.app.Application
import app.booking3.BaseViewModel

class AddPaytmViewModel(application: Application) : BaseViewModel(application) {

    var screenMode: String = "add_paytm_wallet"
    var mobileNumber: String? = null
    var otpNumber: String? = null
    var requestId: String? = null

    val toastEvent by lazy(
        LiveEventFactory.singleEventFactory
    )
    val navigateEvent by lazy(LiveEventFactory.paymentEventFactory)
    val dismissEvent by lazy(LiveEventFactory.loadingEventFactory)


}

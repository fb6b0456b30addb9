/*
 * Holds the wallet screen's values across view recreations: WalletFragment fills the plain fields
 * from its arguments and reads them to bind views. details and state are created only on first
 * access.
 */
package app.wallet

import android.app.Application
import androidx.lifecycle.MutableLiveData
import app.booking3.BaseViewModel
import app.booking3.ObservableValue
import com.prinorel.sytenor.repository.network.responses.RTPaytmDetail
import com.prinorel.sytenor.repository.network.responses.RTCalvelorDetail

class WalletViewModel(application: Application) : BaseViewModel(application) {
    var calvelorDetail: RTCalvelorDetail? = null
    var paytmDetail: RTPaytmDetail? = null
    var balance: Double? = null
    var footnote: String? = null
    var iconRes: Int? = null
    /**
     * The fragment compares this against the literals "calvelor" and "paytm".
     */
    var walletType: String? = null
    var paymentId: Int? = null

    var errorMessage: String? = null

    val details by lazy {
        MutableLiveData<Any>()
    }

    val state by lazy {
        ObservableValue<Any>()
    }
}

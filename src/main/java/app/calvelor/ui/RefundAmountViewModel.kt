/*
 * Holds the refund details parsed from the dialog's arguments, plus the stream whose value closes
 * the screen with a result. The fields stay null until RefundAmountFragment.onCreate fills them.
 */
package app.calvelor.ui

import android.app.Application
import app.booking3.BaseViewModel
import app.booking3.ObservableValue as MvvmViewModel
import com.prinorel.sytenor.repository.network.responses.RTCalveLorRefundBankAccounts

class RefundAmountViewModel(application: Application) : BaseViewModel(application) {
    var refundAmount: Double? = null
    var appliedChargeAmount: Double? = null
    var transactionChargeId: Int? = null
    var bankAccountDetails: RTCalveLorRefundBankAccounts? = null
    val lazyValue: MvvmViewModel<String> by lazy { MvvmViewModel() }
}

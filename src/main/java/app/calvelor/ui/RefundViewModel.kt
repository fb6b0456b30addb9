/*
 * Holds refund and bank-account form values for the screens that share it, plus a lazily built
 * ObservableValue from refundFactory that AddBankAccountFragment observes.
 */
package app.calvelor.ui

import android.app.Application
import app.booking3.BaseViewModel

class RefundViewModel(app: Application) : BaseViewModel(app)
{
    val repositoryLazy = lazy(LiveDataFactoryLambda.refundFactory)
    var refundAmount: String? = null
    var selectedAccountId: String? = null
    var accountName: String? = null
    var accountNumber: String? = null
    var ifscCode: String? = null
    var accountHolderName: String? = null
}

package app.calvelor.ui

import android.app.Application
import androidx.lifecycle.MutableLiveData as C_2
import api.ErrorCallback
import api.ServiceLocator
import app.analytics.isNonEmptyList
import app.booking3.BaseViewModel
import app.network2.NetworkClients
import com.prinorel.sytenor.repository.network.responses.RTCalveLorRefundBankAccounts
import com.prinorel.sytenor.repository.network.responses.RTCalveLorRefundBankAccountsResponse

class RefundViewModel2(application: Application) : BaseViewModel(application) {
    val accounts = ArrayList<RTCalveLorRefundBankAccounts>()
    var bankName:String? = null
    val accountsLiveData: C_2<MutableList<RTCalveLorRefundBankAccounts>> by lazy {
        C_2()}
    val emptyStateLiveData: C_2<Boolean> by lazy { C_2() }
    val loadingLiveData: C_2<Boolean> by lazy { C_2() }
    var refundAmount:Double? = null
    var selectedAccountId:String? = null
    var hasBankName:Boolean = false
    var transactionChargeId:Int? = null
    var appliedChargeAmount:Double? = null

    fun loadBankAccounts(){
        loadingState.value = true
        ServiceLocator.v2().execute(
            NetworkClients.apiService().getCalveLorBankAccounts(),
            ErrorCallback { response: RTCalveLorRefundBankAccountsResponse ->
                onBankAccountsLoaded(response)
            }
        )
    }

    fun onBankAccountsLoaded(bankAccountsResponse: RTCalveLorRefundBankAccountsResponse) {
        bankName = bankAccountsResponse.nextUrl
        hasBankName = !bankAccountsResponse.nextUrl.isNullOrBlank()
        val ruleList = bankAccountsResponse.bankAccounts
        if(isNonEmptyList(ruleList)){
            accounts.addAll(ruleList!!)
            accountsLiveData.value = accounts
        }else emptyStateLiveData.value = true
        loadingState.value = false
    }
}

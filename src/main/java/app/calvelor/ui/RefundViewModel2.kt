/*
 * Loads the user's refund bank accounts, pages through them and deletes one, publishing each
 * outcome through live values that the list screen observes. loadBankAccounts clears the list and
 * fetches the first page, and each answer is appended to accounts and published. The answer's
 * nextUrl is kept for loadMoreBankAccounts. deleteAccount needs selectedAccountId set first and
 * posts the server's answer to deleteSuccess.
 */
package app.calvelor.ui

import android.app.Application
import androidx.lifecycle.MutableLiveData
import api.ErrorCallback
import app.booking3.ObservableValue
import app.network2.NetworkState as ServiceLocator
import bank.BankAccountsListener
import com.prinorel.sytenor.repository.network.responses.RTCommonMessageResponse
import listener.ClickListener
import app.analytics.isNonEmptyList
import app.booking3.BaseViewModel
import app.network2.NetworkClients
import com.prinorel.sytenor.repository.network.responses.RTCalveLorRefundBankAccounts
import com.prinorel.sytenor.repository.network.responses.RTCalveLorRefundBankAccountsResponse

class RefundViewModel2(application: Application) : BaseViewModel(application) {
    /**
     * One list backs every page, because the first load clears it and later pages append to it.
     */
    val accounts = ArrayList<RTCalveLorRefundBankAccounts>()
    var bankName:String? = null
    val accountsLiveData: MutableLiveData<MutableList<RTCalveLorRefundBankAccounts>> by lazy {
        MutableLiveData()}
    val emptyStateLiveData: MutableLiveData<Boolean> by lazy { MutableLiveData() }
    val loadingLiveData: MutableLiveData<Boolean> by lazy { MutableLiveData() }
    var refundAmount:Double? = null
    var selectedAccountId:String? = null
    var hasBankName:Boolean = false
    var transactionChargeId:Int? = null
    var appliedChargeAmount:Double? = null

    fun loadBankAccounts(){
        // The old list is cleared before the request, so it is gone even if the request fails.
        loadingState.value = true
        accounts.clear()
        ServiceLocator.enqueueCall(
            NetworkClients.userService().getRefundBankAccounts(),
            ErrorCallback(object : BankAccountsListener {
                override fun onSuccess(result: Any?) = onBankAccountsLoaded(result as RTCalveLorRefundBankAccountsResponse)
                override fun onError(message: String?) = handleError(message)
                override fun onErrors(errors: ArrayList<*>) = handleErrors(errors)
            })
        )
    }

    fun onBankAccountsLoaded(bankAccountsResponse: RTCalveLorRefundBankAccountsResponse) {
        bankName = bankAccountsResponse.nextUrl
        // When the answer has no next URL, hasBankName becomes false and loadMoreBankAccounts
        // stops making requests.
        hasBankName = !bankAccountsResponse.nextUrl.isNullOrBlank()
        val ruleList = bankAccountsResponse.bankAccounts
        // A null or empty page sets the empty state and leaves accountsLiveData as it was.
        if(isNonEmptyList(ruleList)){
            accounts.addAll(ruleList!!)
            // The same ArrayList instance is published each time, so observers see every page
            // loaded so far.
            accountsLiveData.value = accounts
        }else emptyStateLiveData.value = true
        loadingState.value = false
    }

    /** Answer of a bank-account deletion (the list observes it and loads the accounts again). */
    val deleteSuccess: ObservableValue<RTCommonMessageResponse> by lazy { ObservableValue() }

    /** The next page of bank accounts, while the last answer named one (its next_url is kept in bankName). */
    fun loadMoreBankAccounts() {
        val url = bankName
        // The method returns without a request when there is no next page or a request is already
        // in flight.
        if (!hasBankName || url == null || loadingState.value == true) return
        loadingState.value = true
        ServiceLocator.enqueueCall(
            NetworkClients.userService().getRefundBankAccountsByUrl(url),
            ErrorCallback(object : BankAccountsListener {
                override fun onSuccess(result: Any?) = onBankAccountsLoaded(result as RTCalveLorRefundBankAccountsResponse)
                override fun onError(message: String?) = handleError(message)
                override fun onErrors(errors: ArrayList<*>) = handleErrors(errors)
            })
        )
    }

    /** Deletes the account chosen for deletion (selectedAccountId). */
    fun deleteAccount() {
        // Nothing is sent when no account has been chosen for deletion.
        val accountId = selectedAccountId ?: return
        loadingState.value = true
        ServiceLocator.enqueueCall(
            NetworkClients.userService().deleteBankAccount(accountId),
            ErrorCallback(object : ClickListener {
                override fun onSuccess(result: Any?) {
                    // postValue can be called from any thread and delivers the value on the main
                    // thread.
                    loadingState.postValue(false)
                    deleteSuccess.postValue(result as RTCommonMessageResponse)
                }
                override fun onError(message: String?) = handleError(message)
                override fun onErrors(errors: ArrayList<*>) = handleErrors(errors)
            }, 22, 0)
        )
    }
}

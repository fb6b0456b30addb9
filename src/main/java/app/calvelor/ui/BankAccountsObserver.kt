/*
 * Routes values from several observed streams to one list fragment, and index says which stream an
 * instance serves and so how the untyped value is cast. Indexes 0 to 5 drive the loading, error,
 * network, list and empty states. Any other index takes a delete answer, shows its message and
 * loads the accounts again. The list case builds the adapter on the first non-null list and only
 * swaps its items on later ones.
 */
package app.calvelor.ui

import androidx.recyclerview.widget.LinearLayoutManager
import app.analytics.hideGroup
import app.analytics.showView
import app.payment.PaymentOptionsAdapter
import com.prinorel.sytenor.repository.network.responses.RTCommonMessageResponse
import com.prinorel.sytenor.repository.network.responses.RTCalveLorRefundBankAccounts
import kotlin.jvm.internal.Lambda

class BankAccountsObserver(
    private val fragment: BankListFragment,
    private val index:Int
) : Lambda<Unit>(1), Function1<Any?, Unit> {
    override fun invoke(any: Any?) {
         val fragment = fragment
        // Each case casts the value to the type its stream sends, so a value of another type
        // throws ClassCastException.
        when(index){
            0 ->{
                val boolean = any as Boolean
                fragment.setLoading(boolean)
            }
            1 -> {
                // The error cases refresh the adapter, if one exists, before the error is shown.
                val errors = any as String?
                fragment.bankAccountAdapter?.notifyDataSetChanged()
                fragment.showErrorMessage(errors)
            }
            2 -> {
                @Suppress("UNCHECKED_CAST")
                val errors = any as List<*>
                fragment.bankAccountAdapter?.notifyDataSetChanged()
                fragment.showApiErrors(errors)
            }
            3 -> {
                any as Boolean
                fragment.bankAccountAdapter?.notifyDataSetChanged()
                fragment.showNetworkError()
            }
            4 -> {
                @Suppress("UNCHECKED_CAST")
                val addItems = any as List<RTCalveLorRefundBankAccounts>?
                if(addItems == null) fragment.setEmptyView()
                else {
                    // The binding is forced non-null, so this case must only run while the
                    // fragment's view exists.
                    val binding = fragment.binding!!
                    binding.groupBankEmptyView.hideGroup()
                    binding.rvBankAccounts.showView()
                    val adapter = fragment.bankAccountAdapter
                    if(adapter == null) {
                        // Reads the view model before the adapter is set up
                        fragment.viewModel
                        // The fragment becomes the adapter's callback here, and
                        // BankAccountClickListener later casts that callback back to
                        // BankListFragment.
                        val newAdapter = PaymentOptionsAdapter()
                        newAdapter.items = addItems
                        newAdapter.callback = fragment
                        fragment.bankAccountAdapter = newAdapter
                        val recyclerView = fragment.binding!!.rvBankAccounts
                        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
                        recyclerView.adapter = fragment.bankAccountAdapter
                    }else {
                        fragment.viewModel
                        adapter.items = addItems
                        adapter.notifyDataSetChanged()
                    }
                }
            }
            5 -> {
                // The value is never read, so any emission, null included, shows the empty view.
                val empty = any as Boolean?
                fragment.setEmptyView()
            }
            else -> {
                var string = any as RTCommonMessageResponse
                fragment.showErrorMessage(string.getMessage())
                // After the message is shown, the whole list is fetched again from the first page.
                fragment.viewModel.loadBankAccounts()
            }
        }
    }
}

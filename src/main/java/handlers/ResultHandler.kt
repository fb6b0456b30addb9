package handlers

import app.booking3.ObservableValue
import app.calvelor.ui.RefundViewModel
import bank.BankAccountListener

/**
 * Result of a request started by a click (MultiClickListener), by [kind]:
 * 17 = a bank account added for refunds: the answer goes to the add-account screen's result.
 */
class ResultHandler(private val target: Any, private val kind: Int) : BankAccountListener {

    @Suppress("UNCHECKED_CAST")
    override fun onSuccess(result: Any?) {
        val viewModel = target as RefundViewModel
        viewModel.loadingState.value = false
        (viewModel.repositoryLazy.value as ObservableValue<Any?>).value = result
    }

    override fun onError(message: String?) {
        (target as RefundViewModel).handleError(message)
    }

    override fun onErrors(errors: ArrayList<*>) {
        (target as RefundViewModel).handleErrors(errors)
    }
}

package tasks

import app.brirerio.BrireRioViewModel
import listener.ClickListener

/**
 * Result of a request started by a click (MultiClickListener), by [kind]:
 * 16 = the booking's invoice was mailed: the answer goes to the invoice screen's state.
 */
class ResultTask(private val target: Any, private val kind: Int) : ClickListener {

    override fun onSuccess(result: Any?) {
        val viewModel = target as BrireRioViewModel
        viewModel.loadingState.value = false
        viewModel.state.value = result
    }

    override fun onError(message: String?) {
        (target as BrireRioViewModel).handleError(message)
    }

    override fun onErrors(errors: ArrayList<*>) {
        (target as BrireRioViewModel).handleErrors(errors)
    }
}

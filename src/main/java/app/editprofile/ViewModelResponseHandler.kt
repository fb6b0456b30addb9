package app.editprofile

import app.help.SupportViewModel
import listener.ClickListener

// Result of the help-and-support request (kind 4): the response goes to the help screen's view model
class ViewModelResponseHandler(private val viewModel: SupportViewModel, private val kind: Int) : ClickListener {

    override fun onSuccess(result: Any?) {
        viewModel.loadingState.value = false
        if (result != null) viewModel.ticketsState.value = result else viewModel.ticketDetailState.value = true
    }

    override fun onError(message: String?) {
        viewModel.postMessage(message)
    }

    override fun onErrors(errors: ArrayList<*>) {
        viewModel.postApiErrors(errors)
    }
}

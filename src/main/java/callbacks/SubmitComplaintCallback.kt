package callbacks

import app.support.SupportComplaintViewModel
import listener.ClickListener

// Result of submitting a support ticket (kind 7): on success the view model is marked submitted and completes
class SubmitComplaintCallback(private val viewModel: SupportComplaintViewModel, private val kind: Int) : ClickListener {

    override fun onSuccess(result: Any?) {
        viewModel.isSubmitted = true
        viewModel.postCompleted()
    }

    override fun onError(message: String?) {
        viewModel.postMessage(message)
    }

    override fun onErrors(errors: ArrayList<*>) {
        viewModel.postApiErrors(errors)
    }
}

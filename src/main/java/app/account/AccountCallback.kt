package app.account

import androidx.lifecycle.MutableLiveData
import com.prinorel.sytenor.repository.network.responses.RTCommonMessageResponse
import listener.ClickListener
import profile.ProfileViewModel

// Result of deleting the account from the profile screen (kind 1): its message opens the success alert
class AccountCallback(private val viewModel: ProfileViewModel, private val kind: Int) : ClickListener {

    override fun onSuccess(result: Any?) {
        viewModel.loadingState.value = false
        @Suppress("UNCHECKED_CAST")
        (viewModel.deleteState.value as MutableLiveData<String?>).value = (result as RTCommonMessageResponse?)?.getMessage()
    }

    override fun onError(message: String?) {
        viewModel.postMessage(message)
    }

    override fun onErrors(errors: ArrayList<*>) {
        viewModel.postApiErrors(errors)
    }
}

package app.editprofile

import app.booking3.UserSession
import com.google.gson.Gson
import com.prinorel.sytenor.repository.network.responses.RTProfileUpdateResponse
import listener.ClickListener

// Result of the profile update sent from the edit-profile screen; kind 0 is that screen's update
class EditProfileCallback(private val viewModel: EditProfileViewModel, private val kind: Int) : ClickListener {

    override fun onSuccess(result: Any?) {
        val user = (result as RTProfileUpdateResponse?)?.user
        if (user != null) {
            UserSession.prefs.editor.putString("key_user_data", Gson().toJson(user)).apply()
        }
        viewModel.loadingState.value = false
        viewModel.updateSuccess.value = true
    }

    override fun onError(message: String?) {
        viewModel.loadingState.value = false
        viewModel.errorMessage.value = message
    }

    override fun onErrors(errors: ArrayList<*>) {
        viewModel.loadingState.value = false
        viewModel.apiErrors.value = errors
    }
}

package profile

import app.booking3.ObservableValue
import listener.ClickListener

/**
 * Callbacks of the profile screen; b is what kind works on. Kind 21: the profile setting rows'
 * callback (b is the ProfileViewFragment, read by ProfileOptionClickListener). Kind 22: the result
 * of updating the emergency (SOS) number (b is the ProfileViewModel).
 */
class ProfileSettingCallback(val b: Any, val kind: Int) : ClickListener {

    override fun onSuccess(result: Any?) {
        if (kind == 22) {
            val viewModel = b as ProfileViewModel
            viewModel.loadingState.value = false
            @Suppress("UNCHECKED_CAST")
            (viewModel.contactState.value as ObservableValue<String?>).value = viewModel.selectedPhone
        }
    }

    override fun onError(message: String?) {
        if (kind == 22) (b as ProfileViewModel).postMessage(message)
    }

    override fun onErrors(errors: ArrayList<*>) {
        if (kind == 22) (b as ProfileViewModel).postApiErrors(errors)
    }
}

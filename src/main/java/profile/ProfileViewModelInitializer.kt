/*
 * Creates a new state holder on each invoke, chosen by kind. Kinds 0 and 1 give MutableLiveData;
 * kind 2 and every other kind give ObservableValue. The companion keeps one initializer per
 * ProfileViewModel state.
 */
package profile

import app.booking3.ObservableValue
import androidx.lifecycle.MutableLiveData

class ProfileViewModelInitializer(
    val kind: Int,
) : Function0<Any> {
    override fun invoke(): Any {
        return when (kind) {
            0 -> MutableLiveData<Any?>()
            1 -> MutableLiveData<Any?>()
            2 -> ObservableValue<Any?>()
            else -> ObservableValue<Any?>()
        }
    }

    companion object {
        val deleteState = ProfileViewModelInitializer(0)
        val logoutState = ProfileViewModelInitializer(1)
        val settingsState = ProfileViewModelInitializer(2)
        val contactState = ProfileViewModelInitializer(3)
    }
}

package profile

import app.booking3.ObservableValue
import androidx.lifecycle.MutableLiveData as C_2

class ProfileViewModelInitializer(
    val kind: Int,
) : Function0<Any> {
    override fun invoke(): Any {
        return when (kind) {
            0 -> C_2<Any?>()
            1 -> C_2<Any?>()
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

/*
 * Creates objects on demand, choosing by the index given at construction. Indexes 2 and 4 give a
 * new MutableLiveData, 5 returns the app component's preferences, and every other index gives a
 * new ObservableValue. The companion holds eight ready-made factories for indexes 0 through 7, and
 * each call to invoke builds a fresh holder except for index 5.
 */
package app.places

import androidx.lifecycle.MutableLiveData
import app.core.AppContainer
import app.booking3.ObservableValue

class SingletonFactory(
    val index: Int
) : Function0<Any?> {

    override fun invoke(): Any? {
        return when (index) {
            0 -> ObservableValue<Any?>()
            1 -> ObservableValue<Any?>()
            2 -> MutableLiveData<Any?>()
            3 -> ObservableValue<Any?>()
            4 -> MutableLiveData<Any?>()
            // Returns the existing preferences object rather than building a new one.
            5 -> AppContainer.component().preferences
            6 -> ObservableValue<Any?>()
            else -> ObservableValue<Any?>()
        }
    }

    companion object {
        @JvmField val stateHolderFactory = SingletonFactory(0)
        @JvmField val eventBusFactory = SingletonFactory(1)
        @JvmField val lifecycleOwnerFactory = SingletonFactory(2)
        @JvmField val settingsFactory = SingletonFactory(3)
        @JvmField val viewModelStoreFactory = SingletonFactory(4)
        @JvmField val sessionProviderFactory = SingletonFactory(5)
        @JvmField val apiClientFactory = SingletonFactory(6)
        /**
         * Index 7 has no case of its own and reaches the else branch.
         */
        @JvmField val fallbackFactory = SingletonFactory(7)
    }
}

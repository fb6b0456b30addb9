/*
 * Supplies the initializers for WalletViewModel's lazy properties. Kinds 0 to 2 each build a new,
 * empty MutableLiveData on every call, and any other kind returns the preferences held by
 * AppContainer's instance. The four companion instances are shared, but each view model still gets
 * its own LiveData, because invoke builds a new one on every call.
 */
package app.payment.modes

import androidx.lifecycle.MutableLiveData
import app.core.AppContainer
import kotlin.jvm.internal.Lambda

class WalletViewModelFactory(arity: Int, val kind: Int) : Lambda<Any>(arity), Function0<Any> {
    override fun invoke(): Any {
        when (kind) {
            0 -> return MutableLiveData<Any>()
            1 -> return MutableLiveData<Any>()
            2 -> return MutableLiveData<Any>()
            else -> {
                return AppContainer.instance().preferences
            }
        }
    }

    companion object {
        val defaultFactory = WalletViewModelFactory(0, 0)
        val paytmFactory = WalletViewModelFactory(0, 1)
        val calvelorFactory = WalletViewModelFactory(0, 2)
        val repositoryFactory = WalletViewModelFactory(0, 3)
    }
}

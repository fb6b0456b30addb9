/*
 * Zero-argument providers for the view model's Lazy holders, with kind choosing what invoke
 * builds: 0 and 4 a new ObservableValue, 1 to 3 a new MutableLiveData. The result is cast to T
 * unchecked, so each kind must be paired with a matching T, as the companion's five instances are.
 */
package app.paymentmode

import androidx.lifecycle.MutableLiveData
import app.booking3.ObservableValue
import kotlin.jvm.internal.Lambda

class PaymentViewModelFactory<T>(arity: Int, val kind: Int) : Lambda<T>(arity), () -> T {
    companion object {
        val repositoryProvider = PaymentViewModelFactory<ObservableValue<Any?>>(0, 0)
        val stateProvider = PaymentViewModelFactory<MutableLiveData<Any?>>(0, 1)
        val uiStateProvider = PaymentViewModelFactory<MutableLiveData<Any?>>(0, 2)
        val errorProvider = PaymentViewModelFactory<MutableLiveData<Any?>>(0, 3)
        val alertProvider = PaymentViewModelFactory<ObservableValue<Any?>>(0, 4)
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): T = when (kind) {
        0 -> ObservableValue<Any?>()
        1 -> MutableLiveData<Any?>()
        2 -> MutableLiveData<Any?>()
        3 -> MutableLiveData<Any?>()
        else -> ObservableValue<Any?>()
    } as T
}

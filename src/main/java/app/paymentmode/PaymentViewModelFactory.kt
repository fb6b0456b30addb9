package app.paymentmode

import androidx.lifecycle.MutableLiveData
import app.booking3.ObservableValue
import kotlin.jvm.internal.Lambda

class PaymentViewModelFactory(arity: Int, val kind: Int) : Lambda<Any>(arity), () -> Any {
    companion object {
        val repositoryProvider = PaymentViewModelFactory(0, 0)
        val stateProvider = PaymentViewModelFactory(0, 1)
        val uiStateProvider = PaymentViewModelFactory(0, 2)
        val errorProvider = PaymentViewModelFactory(0, 3)
        val alertProvider = PaymentViewModelFactory(0, 4)
    }

    override fun invoke(): Any = when (kind) {
        0 -> ObservableValue()
        1 -> MutableLiveData<Any?>()
        2 -> MutableLiveData<Any?>()
        3 -> MutableLiveData<Any?>()
        else -> ObservableValue()
    }
}

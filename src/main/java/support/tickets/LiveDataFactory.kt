package support.tickets

import androidx.lifecycle.MutableLiveData

class LiveDataFactory : () -> MutableLiveData<Any?> {
    override fun invoke(): MutableLiveData<Any?> = MutableLiveData()
    companion object {
        @JvmField
        val first = LiveDataFactory()
        @JvmField
        val second = LiveDataFactory()
    }
}

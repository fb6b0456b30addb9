package app.callback

import androidx.lifecycle.MutableLiveData as C_2
import app.booking3.ObservableValue
import com.prinorel.sytenor.repository.network.responses.RTRentalPackage
import kotlin.jvm.internal.Lambda

class LiveDataFactory(
    arity: Int,
    val index : Int
) : Lambda<Any?>(arity),Function0<Any?> {
    companion object {
		val liveData = LiveDataFactory(0, 0)
		val stateLiveData :LiveDataFactory  = LiveDataFactory(0, 1)
		val errorLiveData: LiveDataFactory = LiveDataFactory(0, 2)
		val loadingLiveData: LiveDataFactory = LiveDataFactory(0, 3)
		val couponsLiveData: LiveDataFactory= LiveDataFactory(0, 4)
		val rentalsLiveData: LiveDataFactory = LiveDataFactory(0, 5)
		val selectionLiveData: LiveDataFactory = LiveDataFactory(0, 6)
    }
    
    // Creates the LiveData that backs one lazy field of the rental fares view model
    override fun invoke(): Any? {
        return when (index) {
            0 -> C_2<Boolean?>()
            1 -> ObservableValue()
            2 -> C_2<Int>()
            3 -> C_2<Boolean?>()
            4 -> C_2<List<RTRentalPackage>>()
            5 -> C_2<RTRentalPackage?>()
            6 -> C_2<Boolean?>()
            else -> C_2<Any?>()
        }
    }
}

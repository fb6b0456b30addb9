/*
 * Builds the initial state holders for the rental fares view model. Each companion instance is a
 * no-argument function whose index decides, in invoke, which new MutableLiveData or
 * ObservableValue it returns. RentalFaresViewModel hands these instances to SynchronizedLazy, so a
 * holder is built from them when its field is read.
 */
package app.callback

import androidx.lifecycle.MutableLiveData
import app.booking3.ObservableValue
import com.prinorel.sytenor.repository.network.responses.RTRentalPackage
import kotlin.jvm.internal.Lambda

class LiveDataFactory(
    arity: Int,
    val index : Int
) : Lambda<Any?>(arity),Function0<Any?> {
    /**
     * Every view model shares these instances, but each invoke call returns a new holder, so view
     * models never share a holder.
     */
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
        // Only index 1 yields an ObservableValue. An index outside 0 to 6 falls back to an untyped
        // MutableLiveData.
        return when (index) {
            0 -> MutableLiveData<Boolean?>()
            1 -> ObservableValue()
            2 -> MutableLiveData<Int>()
            3 -> MutableLiveData<Boolean?>()
            4 -> MutableLiveData<List<RTRentalPackage>>()
            5 -> MutableLiveData<RTRentalPackage?>()
            6 -> MutableLiveData<Boolean?>()
            else -> MutableLiveData<Any?>()
        }
    }
}

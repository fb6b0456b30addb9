package app.bookingcancel

import androidx.lifecycle.MutableLiveData
import kotlin.jvm.internal.Lambda

/** Creates the lazily built live data of [BookingHistoryViewModel]: the booking list (0) and the empty-list flag (1). */
class BookingHistoryFactoryLambda(private val kind: Int) : Lambda<Any>(0), Function0<Any> {
    companion object {
        val repositoryFactory = BookingHistoryFactoryLambda(0)
        val statusFactory = BookingHistoryFactoryLambda(1)
    }

    override fun invoke(): Any = when (kind) {
        0 -> MutableLiveData<List<Any?>>()
        else -> MutableLiveData<Boolean>()
    }
}

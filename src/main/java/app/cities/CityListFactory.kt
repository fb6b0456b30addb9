/*
 * Supplies a lambda that creates an empty MutableLiveData of cities, for use as a lazy
 * initializer.
 */
package app.cities

import androidx.lifecycle.MutableLiveData
import com.prinorel.sytenor.repository.network.responses.RTBookingCity

object CityListFactory {
    val FACTORY: () -> MutableLiveData<List<RTBookingCity>> = { MutableLiveData() }
}

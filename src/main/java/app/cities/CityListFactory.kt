package app.cities

import androidx.lifecycle.MutableLiveData as C_2
import com.prinorel.sytenor.repository.network.responses.RTBookingCity

object CityListFactory {
    val FACTORY: () -> C_2<List<RTBookingCity>> = { C_2() }
}

package app.comparators

import com.prinorel.sytenor.repository.network.responses.RTBookingCity

// Orders the phone-booking cities by name, ignoring case.
class CityComparator : Comparator<RTBookingCity> {
    override fun compare(first: RTBookingCity, second: RTBookingCity): Int =
        (first.cityName ?: "").compareTo(second.cityName ?: "", ignoreCase = true)
}

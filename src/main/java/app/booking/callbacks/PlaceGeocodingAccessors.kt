package app.booking.callbacks

import com.prinorel.sytenor.repository.network.responses.RTLocation
import com.prinorel.sytenor.repository.network.responses.RTPlace

// The geocoded point and the place's coordinates under the accessor names the place geocoding reply (PaymentCountDownTimer) uses.
internal fun RTLocation.getLat(): Double? = lat
internal fun RTLocation.getLng(): Double? = lng
internal fun RTPlace.setLatitude(value: String?) { latitude = value }
internal fun RTPlace.setLongitude(value: String?) { longitude = value }

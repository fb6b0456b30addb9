package app.booking.callbacks

/** A place's coordinates and its address as (title, description). */
class LocationDetails(val latitude: String?, val longitude: String?, val address: Pair<String?, String?>?)

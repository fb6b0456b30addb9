package geodata

// A position read from a shared map link, with the place's label when the link names one.
class GeoPoint(val latitude: Double, val longitude: Double, val address: String?)

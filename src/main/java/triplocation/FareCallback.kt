package triplocation

/** Hears the trip-location rows of RTTripLocations: a stop added or removed, a swap asked for. */
interface FareCallback {
    fun onStopLocationAdded()

    fun onStopLocationRemoved()

    /** The stop and drop locations are to change places. */
    fun onSwapStopLocation() {}

    /** The pickup and drop locations are to change places. */
    fun onSwapPickupAndDropLocation() {}
}

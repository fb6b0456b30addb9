package outstationlayouts

/** The outstation trip card of the upcoming booking screen: start and end dates, duration and distance. */
interface OutstationTripBinding {
    val root: Any
    val tvStartDate: Any
    val tvEndDate: Any
    val tvDuration: Any
    val tvDistance: Any
}

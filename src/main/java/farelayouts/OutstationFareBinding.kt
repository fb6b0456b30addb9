package farelayouts

/** The outstation fare card of the upcoming booking screen. */
interface OutstationFareBinding {
    val root: Any
    val tvBookingOutstationTripFare: Any
    val tvBookingOutstationEstimatedFare: Any
    val groupRemainingKmFare: Any
    val tvBookingOutstationRemainingKmFare: Any
    val groupBookingOutstationConvenienceFee: Any
    val tvBookingOutstationConvenienceFee: Any
    val tvBookingOutstationTaxesAndFees: Any
    val tvBookingOutstationDiscount: Any
    val groupBookingOutstationDiscount: Any
    val tvParkingCharges: Any
    val groupParkingCharges: Any
}

package inprogress

/** What BookingUiLambda case 3 keeps on the in-progress booking screen's view model (the screen is not in this tree). */
interface InProgressBookingViewModel {
    val bookingId: Int?
    var cityId: Int?
    var paymentMode: String?
    var vaccinationDetails: Any?
    var cabTypeName: String?
    var packageType: String
}

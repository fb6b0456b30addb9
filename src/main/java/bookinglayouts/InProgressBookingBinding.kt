package bookinglayouts

import androidx.constraintlayout.widget.Group

/**
 * Views of the in-progress booking screen and of the rental fare card that BookingUiLambda fills
 * (cases 3 and 7); the screen's layout is not in this tree. Several entries are included layouts
 * that the callers read through their own bindings.
 */
interface InProgressBookingBinding {
    val groupInprogressBookingDetails: Any
    val clInProgressBookingDetail: Any
    val bookingDriver: Any
    val layoutCabDetails: Any
    val layoutPayment: Any
    val layoutAddress: Any
    val layoutNotes: Any
    val layoutTripOtp: Any
    val btnCallDriver: Any
    val btnInProgressCancelBooking: Any
    val groupContactSupport: Any
    val groupBookingAddNotes: Group
    val tvRentalAdditionalFarePerMin: Any
    val tvRentalHoursLabel: Any
    val tvRentalKmLabel: Any
    val tvRentalParkingCharges: Any
}

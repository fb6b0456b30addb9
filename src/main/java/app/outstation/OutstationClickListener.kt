package app.outstation

import android.view.View
import app.analytics.trackFragmentClick
import app.booking3.SafeClickListener
import com.prinorel.sytenor.booking.out_station.RTOutStationConfirmFragment

/** Rows of the outstation review screen: kind 0 the payment mode row, else the booking-for row. */
class OutstationClickListener(val fragment: RTOutStationConfirmFragment, val kind: Int) : SafeClickListener() {
    override fun onSafeClick(v: View) {
        if (kind == 0) {
            fragment.trackFragmentClick("OutstationReviewBookingScreen", "SelectPaymentMode")
            fragment.onCalveLorAlertDismissed()
        } else {
            fragment.trackFragmentClick("OutstationReviewBookingScreen", "SelectBookingFor")
            fragment.openOtherPassengerForm()
        }
    }
}

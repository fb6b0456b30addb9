package app.outstation

import androidx.fragment.app.FragmentActivity
import app.measure.DialogHelper
import com.prinorel.sytenor.booking.out_station.RTOutStationConfirmFragment

/** Observers of the outstation review screen: 0 asks to book for another person, 1 shows API errors, 2 redraws the fare. */
class OutstationLambda(val fragment: RTOutStationConfirmFragment, val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> if (value == true) {
                DialogHelper.showAlertDialog(fragment.requireActivity() as FragmentActivity, fragment.getString(2131952584),
                    fragment.getString(2131951689), true, fragment.getString(2131952194), alertKey = "alert_key_booking_for_other")
            }
            1 -> fragment.showApiErrors(value as List<*>)
            else -> {
                fragment.showFareBreakdown(fragment.viewModel)
                fragment.updateLowBalanceDetails()
            }
        }
    }
}

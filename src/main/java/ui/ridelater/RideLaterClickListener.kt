package ui.ridelater

import android.view.View
import app.analytics.trackFragmentClick

/** Clicks of the ride-later picker: 0 = the second card, 1 = the close icon; both close the picker. */
class RideLaterClickListener(private val fragment: RideLaterTimePickerFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        fragment.trackFragmentClick("RideTypeScreen", if (kind == 0) "RideLaterCardSelected" else "CloseButton")
        fragment.rideTypeSelectionCallback.onRideLaterPickerClosed()
        fragment.dismiss()
    }
}

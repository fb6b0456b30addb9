// A case of ViewClickHandler kept out of the build, word for word: kind 20 (a support-by-call screen's city row)
// is created nowhere in the tree, and its target callsupport.CallSupportFragment (supportViewModel.isFromBookingHistory,
// openDialer) exists nowhere. Not in the build.
package app.ui2

import app.analytics.logFirebaseEvent
import callsupport.CallSupportFragment
import com.prinorel.sytenor.repository.network.responses.RTBookingCity

class ViewClickHandler_rest {

    override fun onClick(v: View) {
        when (kind) {
            20 -> {
                val fragment = owner as CallSupportFragment
                val city = payload as RTBookingCity
                if (fragment.supportViewModel.isFromBookingHistory) {
                    logFirebaseEvent("BOOKING_HISTORY_SUPPORT_VIA_CALL")
                } else {
                    logFirebaseEvent("SUPPORT_VIA_PHONE")
                }
                val phoneNumber = city.phoneBookingNumber
                if (phoneNumber != null) {
                    fragment.openDialer(phoneNumber)
                }
            }
        }
    }
}

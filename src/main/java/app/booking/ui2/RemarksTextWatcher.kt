package app.booking.ui2

import android.text.Editable
import android.text.TextWatcher
import com.prinorel.sytenor.repository.network.responses.BookingCancelReason
import com.prinorel.sytenor.repository.network.responses.RTCallRequestReason

/**
 * Keeps the remarks typed under a "with_remarks" reason in that reason: a booking-cancel reason's
 * [BookingCancelReason.remarks] or a call-request reason's [RTCallRequestReason.customReason].
 */
class RemarksTextWatcher(private val reason: Any) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(s: Editable?) {
        when (reason) {
            is BookingCancelReason -> reason.remarks = s?.toString()
            is RTCallRequestReason -> reason.customReason = s?.toString()
        }
    }
}

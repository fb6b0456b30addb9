/*
 * Lets one class stand in for several callbacks of BookingDetailFragment. Each instance holds an
 * action id and, when invoked, casts the value to the type that id expects and passes it to the
 * matching fragment method.
 */
package app.bookingdetail

import app.analytics.showDialogInChildFragment
import app.bookingcancel.BookingCancelFragment
import bundles.BundleBuilder
import com.prinorel.sytenor.repository.network.responses.RTCancelReasonsResponse
import com.google.gson.Gson

// Forwards the fragment's callbacks, chosen by action id
class CancelReasonAction(private val owner: BookingDetailFragment,
                         private val actionId: Int) : Function1<Any?, Unit> {
    
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?) {
        when (actionId) {
            0 -> owner.setLoading(value as Boolean)
            1 -> owner.showMessage(value as String?)
            2 -> owner.showApiErrors(value as List<Nothing>)
            3 -> {
                // The cast only checks that a Boolean arrived; its value does not affect the call.
                value as Boolean
                owner.onCancelled()
            }
            4 -> owner.showMessage(value as String)
            else -> {
                owner.showDialogInChildFragment(BookingCancelFragment().apply {
                    arguments = (value as RTCancelReasonsResponse).let {
                        val bookingId = owner.viewModel.bookingId
                        val cabType = owner.viewModel.cabType
                        BundleBuilder.bundleOf("booking_id" to bookingId,
                            "bundle_key_ride_now_booking_id" to null,
                            "bundle_key_cab_type" to cabType,
                            "booking_cancel_reasons" to Gson().toJson(it))
                    }
                })
            }
        }
    }
}

/*
 * Handles one kind of tap on the Help and Support fragment. The click type fixed at construction
 * picks the analytics event to send and the place navigation goes. Each branch logs a click under
 * HelpAndSupportScreen before acting. The ride and ticket branches read the fragment view model's
 * current tickets state to build the extras for the next activity. A click type outside the five
 * constants matches no branch, so the click does nothing.
 */
package app.help

import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import app.analytics.switchActivity
import app.analytics.toBooleanOrFalse
import app.analytics.trackFragmentClick
import app.booking3.SafeClickListener
import app.measure.DialogHelper
import com.prinorel.sytenor.R
import com.prinorel.sytenor.help_support.all_tickets.RTSupportTicketsActivity
import com.prinorel.sytenor.help_support.choose_issue.RTSupportIssueActivity
import com.prinorel.sytenor.help_support.choose_ride.RTRidesActivity
import com.prinorel.sytenor.repository.network.responses.RTHelpAndSupportResponse
import com.google.gson.Gson

class HelpSupportClickListener(private val owner : HelpSupportFragment, private val clickType: Int) : SafeClickListener() {

    /**
     * Values passed as clickType; each selects one branch of onSafeClick.
     */
    companion object {
        const val RIDE_DETAILS = 0
        const val TICKET_DETAILS = 1
        const val VIEW_ALL_RIDES = 2
        const val VIEW_ALL_TICKETS = 3
        const val BOOK_A_RIDE = 4
    }
    override fun onSafeClick(v: View) {
        when(clickType) {

            RIDE_DETAILS -> {
                owner.trackFragmentClick("HelpAndSupportScreen", "RideDetailsSelected")
                // The nullable cast lets an empty state through as null, but it throws if the
                // state holds any other type.
                val response = owner.viewModel.ticketsState.value as RTHelpAndSupportResponse?
                if (response?.bookings?.openComplaintsExists.toBooleanOrFalse()) {
                    DialogHelper.showAlertDialog(
                        message = response?.bookings?.openComplaintsExistsMessage ?: owner.getString(
                            R.string.predo),
                        fragmentActivity = owner.requireContext() as FragmentActivity
                    )
                } else
                    owner.switchActivity(
                        RTSupportIssueActivity::class.java,
                        bundleOf(
                            "bundle_key_booking_details" to Gson().toJson(
                                response?.bookings)))
            }

            TICKET_DETAILS -> {
                owner.trackFragmentClick("HelpAndSupportScreen", "TicketItemSelected")
                // The ticket screen receives the complaint id from this state under
                // bundle_key_ticket_id, or a null extra when the state or its complaints is null.
                val response = owner.viewModel.ticketsState.value as RTHelpAndSupportResponse?
                owner.switchActivity(
                    RTSupportTicketsActivity::class.java,
                    bundleOf("bundle_key_ticket_id" to response?.complaints?.getId())
                )
            }

            VIEW_ALL_RIDES -> {
                owner.trackFragmentClick("HelpAndSupportScreen", "ViewAllRidesButton")
                owner.switchActivity(RTRidesActivity::class.java)
            }

            VIEW_ALL_TICKETS -> {
                owner.trackFragmentClick("HelpAndSupportScreen", "ViewAllTicketsButton")
                owner.switchActivity(RTSupportTicketsActivity::class.java)
            }

            BOOK_A_RIDE -> {
                // Book a ride launches nothing and finishes the hosting activity; the context cast
                // throws if the host is not a FragmentActivity.
                owner.trackFragmentClick("HelpAndSupportScreen", "BookARideButton")
                (owner.requireContext() as FragmentActivity).finish()
            }
        }
    }

}

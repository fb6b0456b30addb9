package supporttickets

import com.prinorel.sytenor.repository.network.responses.RTComplaints

/** The screen listing support tickets, told which ticket was opened. */
interface SupportTicketsCallback {
    fun onTicketClicked(ticket: RTComplaints)
}

package com.prinorel.sytenor.databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.prinorel.sytenor.R
import com.prinorel.sytenor.widgets.RTCurrencyTextView
import com.prinorel.sytenor.widgets.RTImageView

/** View binding of layout/ticket_details.xml: the ticket, its remark, documents, and the booking it is about. */
class TicketDetailsBinding(
    private val rootView: View,
    val clTicketDetails: View,
    val ticketItem: TicketItem,
    val remarkCard: TextCard,
    val documentsSection: DocumentsSection,
    val driverSection: DriverSection,
    val paymentSection: PaymentSection,
    val cancelCard: TextCard,
    val bookingDetails: BookingDetails
) : ViewBinding {

    override fun getRoot(): View = rootView

    class TicketItem(
        val ivTicketArrowRight: ImageView, val tvTicketNumber: TextView, val tvTicketDate: TextView, val tvTicketStatus: TextView
    )

    class TextCard(val root: View, val tvTitle: TextView, val tvDescription: TextView)

    class DocumentsSection(val tvTicketDescription: TextView, val rvTicketDocuments: RecyclerView)

    class DriverSection(
        val groupDriverDetails: Group, val tvBookingDriverName: TextView, val ivBookingDriverPhoto: RTImageView,
        val tvBookingCharge: RTCurrencyTextView, val tvBookingCabDetails: TextView, val tvBookingStatus: TextView, val tvBookingDate: TextView
    )

    class PaymentSection(
        val root: View, val tvPaymentMode: TextView, val ivPaymentMode: ImageView, val clBookingDetailCouponCode: View,
        val tvCouponCode: TextView
    )

    class BookingDetails(
        val groupBookingDetailDateTimeVisibility: Group, val tvPickupLocation: TextView,
        val groupBookingDetailStopVisibility: Group, val tvStopLocation: TextView,
        val groupBookingDetailDropOffVisibility: Group, val tvDropOffLocation: TextView
    )

    companion object {
        @JvmStatic
        fun bind(rootView: View): TicketDetailsBinding {
            val ticket = find<View>(rootView, R.id.ticket_item)
            val remark = find<View>(rootView, R.id.remark_card)
            val documents = find<View>(rootView, R.id.documents_section)
            val driver = find<View>(rootView, R.id.driver_section)
            val payment = find<View>(rootView, R.id.payment_section)
            val cancel = find<View>(rootView, R.id.cancel_card)
            val booking = find<View>(rootView, R.id.booking_details)
            return TicketDetailsBinding(
                rootView,
                find(rootView, R.id.clTicketDetails),
                TicketItem(find(ticket, R.id.ivTicketArrowRight), find(ticket, R.id.tvTicketNumber), find(ticket, R.id.tvTicketDate), find(ticket, R.id.tvTicketStatus)),
                TextCard(remark, find(remark, R.id.tvTitle), find(remark, R.id.tvDescription)),
                DocumentsSection(find(documents, R.id.tvTicketDescription), find(documents, R.id.rvTicketDocuments)),
                DriverSection(
                    find(driver, R.id.groupDriverDetails), find(driver, R.id.tvBookingDriverName), find(driver, R.id.ivBookingDriverPhoto),
                    find(driver, R.id.tvBookingCharge), find(driver, R.id.tvBookingCabDetails), find(driver, R.id.tvBookingStatus),
                    find(driver, R.id.tvBookingDate)
                ),
                PaymentSection(
                    payment, find(payment, R.id.tvPaymentMode), find(payment, R.id.ivPaymentMode),
                    find(payment, R.id.clBookingDetailCouponCode), find(payment, R.id.tvCouponCode)
                ),
                TextCard(cancel, find(cancel, R.id.tvTitle), find(cancel, R.id.tvDescription)),
                BookingDetails(
                    find(booking, R.id.groupBookingDetailDateTimeVisibility), find(booking, R.id.tvPickupLocation),
                    find(booking, R.id.groupBookingDetailStopVisibility), find(booking, R.id.tvStopLocation),
                    find(booking, R.id.groupBookingDetailDropOffVisibility), find(booking, R.id.tvDropOffLocation)
                )
            )
        }

        private fun <T : View> find(rootView: View, id: Int): T =
            ViewBindings.findChildViewById(rootView, id)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
    }
}

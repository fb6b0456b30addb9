package app.itembinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.prinorel.sytenor.R

/** View binding for layout/item_booking_history.xml. */
class TicketItemBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val ivBookingTicket: ImageView,
    @JvmField val tvTimeTicket: TextView,
    @JvmField val tvBookingNo: TextView,
    @JvmField val tvStatus: TextView,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): TicketItemBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): TicketItemBinding {
            val root = inflater.inflate(R.layout.item_booking_history, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): TicketItemBinding {
            val ivBookingTicket = ViewBindings.findChildViewById<ImageView>(rootView, R.id.iv_booking_ticket) ?: throw missing(rootView, R.id.iv_booking_ticket)
            val tvTimeTicket = ViewBindings.findChildViewById<TextView>(rootView, R.id.tv_time_ticket) ?: throw missing(rootView, R.id.tv_time_ticket)
            val tvBookingNo = ViewBindings.findChildViewById<TextView>(rootView, R.id.tv_booking_no) ?: throw missing(rootView, R.id.tv_booking_no)
            val tvStatus = ViewBindings.findChildViewById<TextView>(rootView, R.id.tv_status) ?: throw missing(rootView, R.id.tv_status)
            return TicketItemBinding(rootView as LinearLayout, ivBookingTicket, tvTimeTicket, tvBookingNo, tvStatus)
        }

        private fun missing(rootView: View, id: Int) =
            NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
    }
}

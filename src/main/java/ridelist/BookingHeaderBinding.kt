package ridelist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.prinorel.sytenor.R

/** View binding of item_booking_header: a section title in the rides list. */
class BookingHeaderBinding(val root: ConstraintLayout, val tvTitle: TextView) {
    fun getRoot(): View = root

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): BookingHeaderBinding {
            val view = inflater.inflate(R.layout.item_booking_header, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): BookingHeaderBinding {
            val id = R.id.transaction_title_view
            val tvTitle = ViewBindings.findChildViewById<TextView>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            return BookingHeaderBinding(view as ConstraintLayout, tvTitle)
        }
    }
}

package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import com.prinorel.sytenor.R

/** View binding of item_booking_type: one booking type in the home screen's row. */
class ItemBookingTypeBinding(val root: View, val tvBookingType: TextView) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemBookingTypeBinding {
            val view = inflater.inflate(R.layout.item_booking_type, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): ItemBookingTypeBinding {
            val text = ViewBindings.findChildViewById<TextView>(view, R.id.tvBookingType)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tvBookingType))
            return ItemBookingTypeBinding(view, text)
        }
    }
}

package app.bindings

import android.view.View
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import com.prinorel.sytenor.R
import com.prinorel.sytenor.widgets.RTMaterialButton

// Binding of a two-line row with a label and a value: the payment option row (built by
// PaymentOptionsAdapter) and the coupon block of an offer (layout/layout_offer_coupon.xml, with its copy button).
class ItemViewBookingBinding(
    val root: View,
    val primaryView: View,
    val secondaryView: View,
    val labelText: View,
    val valueText: View,
    val kind: Int
) {
    var actionButton: View? = null

    companion object {
        @JvmStatic
        fun bind(view: View): ItemViewBookingBinding {
            val city = required<TextView>(view, R.id.tvCouponCity)
            val expiry = required<TextView>(view, R.id.tvCouponExpiry)
            val copied = required<TextView>(view, R.id.tvCouponCopied)
            val code = required<TextView>(view, R.id.tvCouponCode)
            val copy = required<RTMaterialButton>(view, R.id.btnCopyCoupon)
            return ItemViewBookingBinding(view, city, expiry, copied, code, 0).apply { actionButton = copy }
        }

        private fun <T : View> required(view: View, id: Int): T =
            ViewBindings.findChildViewById(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }
}

package couponbinding

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.prinorel.sytenor.R
import com.prinorel.sytenor.widgets.RTMaterialButton

// View binding of layout/coupon_detail.xml.
class CouponDetailBinding(
    val root: ConstraintLayout,
    val couponTitle: TextView,
    val tvOfferCode: TextView,
    val btnOfferCopyCode: RTMaterialButton,
    val tvOfferCopied: TextView,
    val validTillDate: TextView
) {
    companion object {
        @JvmStatic
        fun bind(view: View): CouponDetailBinding {
            val couponTitle = required<TextView>(view, R.id.coupon_title)
            val tvOfferCode = required<TextView>(view, R.id.tv_offer_code)
            val btnOfferCopyCode = required<RTMaterialButton>(view, R.id.btn_offer_copy_code)
            val tvOfferCopied = required<TextView>(view, R.id.tv_offer_copied)
            val validTillDate = required<TextView>(view, R.id.valid_till_date)
            return CouponDetailBinding(view as ConstraintLayout, couponTitle, tvOfferCode, btnOfferCopyCode, tvOfferCopied, validTillDate)
        }

        private fun <T : View> required(view: View, id: Int): T =
            ViewBindings.findChildViewById(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }
}

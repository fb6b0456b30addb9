package app.coupon

import android.widget.TextView
import androidx.cardview.widget.CardView
import com.google.android.material.radiobutton.MaterialRadioButton

// Binding of a coupon row (layout/item_apply_coupon.xml), built by CouponAdapter.
class CouponItemBinding(
    val root: CardView,
    val couponCard: CardView,
    val couponRadioButton: MaterialRadioButton,
    val couponCodeText: TextView
)

package app.place.db

import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.prinorel.sytenor.widgets.RTEditText
import com.prinorel.sytenor.widgets.RTMaterialButton

// View binding of a screen layout: the screen finds the views and hands them in.
class ApplyCouponBinding(
    val root: ConstraintLayout,
    val applyButton: RTMaterialButton,
    val btnResetCoupon: RTMaterialButton,
    val loadingContainer: ConstraintLayout,
    val etCouponCode: RTEditText,
    val ivDismissApplyCoupon: ImageView,
    val loadingView: LottieAnimationView,
    val rvCoupon: RecyclerView,
    val tvApplyCouponTitle: TextView,
    val tvCouponHint: TextView,
    val tvPickACouponTitle: TextView
)

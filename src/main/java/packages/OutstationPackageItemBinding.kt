package packages

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.airbnb.lottie.LottieAnimationView
import com.prinorel.sytenor.widgets.RTCurrencyTextView

/**
 * View binding of layout/item_outstation_package.xml (SupportItemAdapter type 2 binds it view by view), under the
 * short field names its readers use: b row, c fare container, d info icon, e vehicle icon, f fare animation,
 * g cab name, h fare.
 */
class OutstationPackageItemBinding(
    @JvmField val a: ConstraintLayout,
    @JvmField val b: ConstraintLayout,
    @JvmField val c: ConstraintLayout,
    @JvmField val d: ImageView,
    @JvmField val e: ImageView,
    @JvmField val f: LottieAnimationView,
    @JvmField val g: TextView,
    @JvmField val h: RTCurrencyTextView
) : ViewBinding {
    override fun getRoot(): View = a
}

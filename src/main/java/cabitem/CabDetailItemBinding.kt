package cabitem

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.airbnb.lottie.LottieAnimationView
import com.prinorel.sytenor.R

/** View binding of item_cab_detail: one cab type in the confirm screen's cab list. */
class CabDetailItemBinding(
    @JvmField
    val root: ConstraintLayout,
    @JvmField
    val clCabItem: ConstraintLayout,
    val clCabDetails: ConstraintLayout,
    @JvmField
    val ivElmeVo: ImageView,
    val ivCabImage: ImageView,
    val lavRouteFareAnimation: LottieAnimationView,
    val tvFare: TextView,
    val tvAvailability: TextView,
    val tvCabType: TextView,
    val tvActualFare: TextView
) {
    fun getRoot(): View = root

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): CabDetailItemBinding {
            val view = inflater.inflate(R.layout.item_cab_detail, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): CabDetailItemBinding {
            val ids = intArrayOf(
                R.id.clCabDetails, R.id.firstImage, R.id.vehicleImage, R.id.lavRouteFareAnimation,
                R.id.tvFare, R.id.discountView, R.id.support_item_name_view_1, R.id.tvActualFare
            )
            val views = ids.map { id ->
                ViewBindings.findChildViewById<View>(view, id)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            }
            val root = view as ConstraintLayout
            return CabDetailItemBinding(
                root, root, views[0] as ConstraintLayout, views[1] as ImageView, views[2] as ImageView,
                views[3] as LottieAnimationView, views[4] as TextView, views[5] as TextView, views[6] as TextView,
                views[7] as TextView
            )
        }
    }
}

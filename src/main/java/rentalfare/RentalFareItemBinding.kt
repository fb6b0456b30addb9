package rentalfare

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.airbnb.lottie.LottieAnimationView
import com.prinorel.sytenor.widgets.RTCurrencyTextView

/** View binding of layout/item_rental_fare.xml (SupportItemAdapter type 3 binds it view by view): one rental cab fare. */
class RentalFareItemBinding(
    private val rootView: ConstraintLayout,
    val rootLayout: ConstraintLayout,
    val fareContainer: ConstraintLayout,
    val ivInfo: ImageView,
    val ivVehicle: ImageView,
    val lavRentalFareAnimation: LottieAnimationView,
    val tvDiscountMessage: TextView,
    val tvVehicleName: TextView,
    val tvOriginalPackageRideFare: RTCurrencyTextView,
    val tvPackageRideFare: RTCurrencyTextView
) : ViewBinding {
    override fun getRoot(): View = rootView
}

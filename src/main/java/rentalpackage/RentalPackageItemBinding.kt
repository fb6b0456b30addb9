package rentalpackage

import android.view.View
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.viewbinding.ViewBinding

/** View binding of layout/item_rental_package.xml (SupportItemAdapter type 4 binds it view by view): hours and kilometres of a rental package. */
class RentalPackageItemBinding(
    private val rootView: CardView,
    val cardView: CardView,
    val tvDistance: TextView,
    val tvDuration: TextView
) : ViewBinding {
    override fun getRoot(): View = rootView
}

package app.pickers

import android.view.View
import android.widget.DatePicker
import android.widget.ImageView
import android.widget.TimePicker
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.prinorel.sytenor.widgets.RTMaterialButton

/** Views of layout/fragment_ride_later.xml, looked up by RideLaterTimePickerFragment. */
class DateTimePickerBinding(
    private val rootView: ConstraintLayout,
    @JvmField val btnContinue: RTMaterialButton,
    @JvmField val cardView1: CardView,
    @JvmField val cardView2: CardView,
    @JvmField val datePicker: DatePicker,
    @JvmField val imageView: ImageView,
    @JvmField val timePicker: TimePicker
) : ViewBinding {
    override fun getRoot(): View = rootView
}

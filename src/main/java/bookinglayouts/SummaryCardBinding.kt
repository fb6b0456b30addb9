package bookinglayouts

import android.view.View
import android.widget.TextView

/** A card with a title and a subtitle (booking number and date, cab model and number) on the booking screens. */
interface SummaryCardBinding {
    val root: View
    val tvTitle: TextView
    val tvSubtitle: TextView
}

package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.prinorel.sytenor.R

/** View binding of restriction_sheet: the home screen's "no cabs here" sheet with phone booking and mail buttons. */
class RestrictionSheetBinding(
    val root: ConstraintLayout,
    val tvRestrictionMessage: TextView,
    val btnRestrictionPhoneBooking: Button,
    val btnRestrictionSendMail: Button
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): RestrictionSheetBinding {
            val view = inflater.inflate(R.layout.restriction_sheet, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): RestrictionSheetBinding {
            val ids = intArrayOf(R.id.tvRestrictionMessage, R.id.btnRestrictionPhoneBooking, R.id.btnRestrictionSendMail)
            val views = ids.map { id ->
                ViewBindings.findChildViewById<View>(view, id)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            }
            return RestrictionSheetBinding(view as ConstraintLayout, views[0] as TextView, views[1] as Button, views[2] as Button)
        }
    }
}

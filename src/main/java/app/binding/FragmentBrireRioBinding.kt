package app.binding

import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.prinorel.sytenor.R
import com.prinorel.sytenor.widgets.RTEditText
import com.prinorel.sytenor.widgets.RTMaterialButton

// View binding of layout/fragment_mail_invoice.xml.
class FragmentBrireRioBinding(
    val root: ConstraintLayout,
    val etInvoiceMail: RTEditText,
    val clearIcon: ImageView,
    val button: RTMaterialButton
) {
    companion object {
        @JvmStatic
        fun bind(view: View): FragmentBrireRioBinding {
            val etInvoiceMail = required<RTEditText>(view, R.id.et_invoice_mail)
            val clearIcon = required<ImageView>(view, R.id.clear_icon)
            val button = required<RTMaterialButton>(view, R.id.button)
            return FragmentBrireRioBinding(view as ConstraintLayout, etInvoiceMail, clearIcon, button)
        }

        private fun <T : View> required(view: View, id: Int): T =
            ViewBindings.findChildViewById(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }
}

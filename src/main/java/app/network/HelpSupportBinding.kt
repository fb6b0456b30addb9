package app.network

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import com.google.android.material.button.MaterialButton
import com.prinorel.sytenor.R

/** View binding of help_support.xml: the "book this ride for" dialog (myself, a contact, or a typed number). */
class HelpSupportBinding(
    val root: LinearLayout,
    val btnClose: ImageView,
    val vgSelectPersonal: LinearLayout,
    val rbPersonal: RadioButton,
    val vgAddOthers: LinearLayout,
    val rbOthers: RadioButton,
    val tvAddOptions: TextView,
    val btnAddContacts: TextView,
    val rbManual: RadioButton,
    val etManualNumber: EditText,
    val btnEnd: MaterialButton
) {
    fun getRoot(): View = root

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): HelpSupportBinding {
            val view = inflater.inflate(R.layout.book_for_dialog, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): HelpSupportBinding {
            val ids = intArrayOf(
                R.id.btn_close, R.id.vg_select_personal, R.id.rb_personal, R.id.vg_add_others, R.id.rb_others,
                R.id.tv_add_options, R.id.btn_add_contacts, R.id.rb_manual, R.id.et_manual_number, R.id.btn_end
            )
            val views = ids.map { id ->
                ViewBindings.findChildViewById<View>(view, id)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            }
            return HelpSupportBinding(
                view as LinearLayout, views[0] as ImageView, views[1] as LinearLayout, views[2] as RadioButton,
                views[3] as LinearLayout, views[4] as RadioButton, views[5] as TextView, views[6] as TextView,
                views[7] as RadioButton, views[8] as EditText, views[9] as MaterialButton
            )
        }
    }
}

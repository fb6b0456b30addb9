package layouts

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.prinorel.sytenor.R

/** View binding of layout/contact_item.xml: one contact (name, number) with its selection box. */
class ContactItemBinding(
    private val rootView: LinearLayout,
    val contactSelect: CheckBox,
    val contactName: TextView,
    val contactNumber: TextView
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ContactItemBinding {
            val root = inflater.inflate(R.layout.contact_item, parent, false)
            if (attachToParent) parent?.addView(root)
            return ContactItemBinding(root as LinearLayout, find(root, R.id.contactSelect), find(root, R.id.contactName), find(root, R.id.contactNumber))
        }

        private fun <T : View> find(rootView: View, id: Int): T =
            ViewBindings.findChildViewById(rootView, id)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
    }
}

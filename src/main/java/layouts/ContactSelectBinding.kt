package layouts

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import app.databinding.ContentBinding
import app.binding.LayoutBinding
import com.prinorel.sytenor.R

/** View binding of layout/contact_select.xml: close icon, search bar, contact list, its empty message and done button. */
class ContactSelectBinding(
    private val rootView: LinearLayout,
    val closeIcon: View,
    val searchBar: ContentBinding,
    val recycler: RecyclerView,
    val button: View,
    val tvEmptyMessage: TextView
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    // Names the contacts' loader (ContactsDeferredAction) reads: the done button, the search bar, the list
    val actionButton: View get() = button
    val includedLayout = LayoutBinding(searchBar.root, searchBar.etSearchName)
    val rvContactsList: RecyclerView get() = recycler

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ContactSelectBinding {
            val root = inflater.inflate(R.layout.contact_select, parent, false)
            if (attachToParent) parent?.addView(root)
            val searchBarView = find<View>(root, R.id.searchBar)
            val searchBar = ContentBinding(
                searchBarView, find<EditText>(root, R.id.etSearchName), find<View>(root, R.id.searchCloseImageID), null, 1
            )
            return ContactSelectBinding(
                root as LinearLayout, find(root, R.id.closeIcon), searchBar, find(root, R.id.recycler), find(root, R.id.button),
                find(root, R.id.tvEmptyMessage)
            )
        }

        private fun <T : View> find(rootView: View, id: Int): T =
            ViewBindings.findChildViewById(rootView, id)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
    }
}

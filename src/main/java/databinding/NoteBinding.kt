package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import app.network.ToolbarBinding
import com.prinorel.sytenor.R

// Binding of activity_place_search (RTPlaceSearchActivity): toolbar, back button, location-type
// icon, search field with its clear button, the pick-on-map button and the list of places.
class NoteBinding(
    private val rootView: ConstraintLayout,
    @JvmField val includeToolbar: ToolbarBinding,
    @JvmField val ivBack: ImageView,
    @JvmField val ivIcon: ImageView,
    @JvmField val etSearchAddress: EditText,
    @JvmField val ivClearAddress: ImageView,
    @JvmField val button: Button,
    @JvmField val rvPlaces: RecyclerView
) : ViewBinding {

    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): NoteBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): NoteBinding {
            val root = inflater.inflate(R.layout.activity_place_search, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): NoteBinding {
            var id = R.id.include_toolbar
            val toolbarView = ViewBindings.findChildViewById<View>(view, id)
            if (toolbarView != null) {
                val includeToolbar = ToolbarBinding.bind(toolbarView)
                id = R.id.iv_back
                val ivBack = ViewBindings.findChildViewById<ImageView>(view, id)
                id = R.id.iv_icon
                val ivIcon = ViewBindings.findChildViewById<ImageView>(view, id)
                id = R.id.et_search_address
                val etSearchAddress = ViewBindings.findChildViewById<EditText>(view, id)
                id = R.id.iv_clear_address
                val ivClearAddress = ViewBindings.findChildViewById<ImageView>(view, id)
                id = R.id.button
                val button = ViewBindings.findChildViewById<Button>(view, id)
                id = R.id.rv_places
                val rvPlaces = ViewBindings.findChildViewById<RecyclerView>(view, id)
                if (ivBack != null && ivIcon != null && etSearchAddress != null && ivClearAddress != null && button != null && rvPlaces != null) {
                    return NoteBinding(view as ConstraintLayout, includeToolbar, ivBack, ivIcon, etSearchAddress, ivClearAddress, button, rvPlaces)
                }
            }
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        }
    }
}

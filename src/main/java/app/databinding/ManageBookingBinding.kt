package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import app.network.ToolbarBinding
import com.prinorel.sytenor.R

/** View binding for layout/activity_manage_booking.xml. */
class ManageBookingBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val includeToolbar: ToolbarBinding,
    @JvmField val fragmentContainer: FrameLayout,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ManageBookingBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ManageBookingBinding {
            val root = inflater.inflate(R.layout.activity_manage_booking, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): ManageBookingBinding {
            val includeToolbar = ToolbarBinding.bind(ViewBindings.findChildViewById<View>(rootView, R.id.include_toolbar) ?: throw missing(rootView, R.id.include_toolbar))
            val fragmentContainer = ViewBindings.findChildViewById<FrameLayout>(rootView, R.id.fragment_container) ?: throw missing(rootView, R.id.fragment_container)
            return ManageBookingBinding(rootView as LinearLayout, includeToolbar, fragmentContainer)
        }

        private fun missing(rootView: View, id: Int) =
            NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
    }
}

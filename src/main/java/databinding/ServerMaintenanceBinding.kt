package databinding

import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.prinorel.sytenor.R

/** View binding of layout/server_maintenance_activity.xml: the title and message texts. */
class ServerMaintenanceBinding(
    private val rootView: ConstraintLayout,
    val titleView: TextView,
    val messageView: TextView
) : ViewBinding {

    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ServerMaintenanceBinding {
            val root = inflater.inflate(R.layout.server_maintenance_activity, null, false)
            val titleView = ViewBindings.findChildViewById<TextView>(root, R.id.title_view)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.title_view))
            val messageView = ViewBindings.findChildViewById<TextView>(root, R.id.message_view)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.message_view))
            return ServerMaintenanceBinding(root as ConstraintLayout, titleView, messageView)
        }
    }
}

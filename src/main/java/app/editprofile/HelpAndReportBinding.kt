package app.editprofile

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import app.network.ToolbarBinding
import com.prinorel.sytenor.R
import com.prinorel.sytenor.widgets.RTEditText

/**
 * View binding shared by several layouts; kind tells which one it wraps and views holds that
 * layout's views by position, cast by each property:
 * 0 the help-and-report screen (toolbar, fragment container), 11 the profile view (settings list,
 * action, email, phone and name texts), 1 the report mail form (layout/fragment_report_mail.xml:
 * subject, body, send button), 2 an empty-state view (root only).
 */
class HelpAndReportBinding(private val rootView: View, private val views: Array<Any>, val kind: Int) : ViewBinding {

    constructor(rootView: ConstraintLayout, includeToolbar: ToolbarBinding, fragmentContainer: FrameLayout) :
        this(rootView, arrayOf(includeToolbar, fragmentContainer), 0)

    constructor(
        rootView: ScrollView, settingsList: RecyclerView, actionText: TextView, emailText: TextView,
        phoneText: TextView, nameText: TextView, kind: Int
    ) : this(rootView, arrayOf(settingsList, actionText, emailText, phoneText, nameText), kind)

    val includeToolbar: ToolbarBinding get() = views[0] as ToolbarBinding
    val fragmentContainer: FrameLayout get() = views[1] as FrameLayout

    val settingsList: RecyclerView get() = views[0] as RecyclerView
    val actionText: TextView get() = views[1] as TextView
    val emailText: TextView get() = views[2] as TextView
    val phoneText: TextView get() = views[3] as TextView
    val nameText: TextView get() = views[4] as TextView

    val text1: RTEditText get() = views[0] as RTEditText
    val text: RTEditText get() = views[1] as RTEditText
    val button: View get() = views[2] as View

    /** The empty-state view's (kind 2) book-a-ride button. */
    val btnBookARide: View get() = rootView.findViewById(R.id.btnBookARide)

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): HelpAndReportBinding {
            val root = inflater.inflate(R.layout.fragment_report_mail, parent, false)
            if (attachToParent) parent?.addView(root)
            val ids = intArrayOf(R.id.text1, R.id.text, R.id.button)
            val views = Array<Any>(ids.size) {
                ViewBindings.findChildViewById<View>(root, ids[it])
                    ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(ids[it]))
            }
            return HelpAndReportBinding(root, views, 1)
        }

        @JvmStatic
        fun bind(rootView: View): HelpAndReportBinding = HelpAndReportBinding(rootView, arrayOf(), 2)
    }
}

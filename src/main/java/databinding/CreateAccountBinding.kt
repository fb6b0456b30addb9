package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.prinorel.sytenor.R
import com.prinorel.sytenor.widgets.RTEditText
import com.prinorel.sytenor.widgets.RTMaterialButton

/** View binding of layout/create_account.xml: the root and the views its users read. */
class CreateAccountBinding(
    private val rootView: LinearLayout,
    val etUserName: RTEditText,
    val etEmail: RTEditText,
    val btnAction: RTMaterialButton
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): CreateAccountBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): CreateAccountBinding {
            val root = inflater.inflate(R.layout.create_account, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): CreateAccountBinding {
            val etUserName = find<RTEditText>(rootView, R.id.etUserName)
            val etEmail = find<RTEditText>(rootView, R.id.etEmail)
            val btnAction = find<RTMaterialButton>(rootView, R.id.btnAction)
            return CreateAccountBinding(rootView as LinearLayout, etUserName, etEmail, btnAction)
        }

        private fun <T : View> find(rootView: View, id: Int): T =
            ViewBindings.findChildViewById(rootView, id)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
    }
}

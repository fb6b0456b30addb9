package about

import android.content.Intent
import android.view.View
import com.prinorel.sytenor.help_support.RTHelpAndSupportActivity
import com.prinorel.sytenor.login.RTPrivacyPolicyActivity

// Clicks of the about screen: kind 0 the privacy policy, kind 1 contact us (help and support)
class AboutClickListener(private val fragment: AboutFragment, private val kind: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        val screen = if (kind == 0) RTPrivacyPolicyActivity::class.java else RTHelpAndSupportActivity::class.java
        fragment.startActivity(Intent(fragment.requireContext(), screen))
    }
}

package app.login

import android.view.View
import app.analytics.openPrivacyPolicy

// Click on the privacy-policy text of the log-in screen when its links could not be set up
class LoginClickListener(private val fragment: LoginFragment, private val kind: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        fragment.requireContext().openPrivacyPolicy()
    }
}

package app.login

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import app.analytics.AppUtils

class LinkSpan(private val fragment: LoginFragment, private val spanType: Int) :
    ClickableSpan() {
    override fun onClick(widget: View) {
        when (spanType) {
            0 -> AppUtils.openPrivacyPolicy(fragment.requireContext())
            else -> AppUtils.openTermsAndConditions(fragment.requireContext())
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        when (spanType) {
            0 -> {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
            }
            else -> {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
            }
        }
    }
}

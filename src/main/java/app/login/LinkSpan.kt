/*
 * A clickable span for the two links in the login consent sentence. Type 0 opens the privacy
 * policy and any other type opens the terms and conditions, both through the fragment's context.
 * When drawn, it keeps the superclass link styling but turns the underline off for both types.
 */
package app.login

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import app.analytics.openPrivacyPolicy
import app.analytics.openTermsAndConditions

class LinkSpan(private val fragment: LoginFragment, private val spanType: Int) :
    ClickableSpan() {
    override fun onClick(widget: View) {
        when (spanType) {
            0 -> fragment.requireContext().openPrivacyPolicy()
            else -> fragment.requireContext().openTermsAndConditions()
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

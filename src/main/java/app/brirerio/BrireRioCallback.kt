/*
 * Routes one observed value to a BrireRioFragment handler chosen by the kind fixed at
 * construction, casting the value to the type that handler needs. Any kind outside 0 to 4 falls
 * into the last branch. A value of the wrong type throws ClassCastException.
 */
package app.brirerio

import app.analytics.hideKeyboardFromFragment
import kotlin.jvm.internal.Lambda

// Dispatches each observed value to the fragment handler selected by [kind]
class BrireRioCallback(
    val fragment: BrireRioFragment,
    val kind: Int
) : Lambda<Unit>(1), Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> fragment.setLoadingOverlay(p1 as kotlin.Boolean)
            1 -> fragment.showErrorMessage(p1 as String?)
            2 -> fragment.showApiErrors(p1 as List<com.prinorel.sytenor.repository.network.responses.RTCommonMessageResponse>)
            3 -> {
                // Kind 3 casts the value only to check its type, then ignores it.
                p1 as kotlin.Boolean
                fragment.showDefaultMessage()
            }
            // The value is a string resource id, so any Number is narrowed with toInt before
            // lookup.
            4 -> fragment.binding.etInvoiceMail.error = fragment.getString((p1 as Number).toInt())
            else -> {
                p1 as com.prinorel.sytenor.repository.network.responses.RTCommonMessageResponse
                // Shows the message and hides the keyboard while the view still exists, and only
                // then dismisses.
                fragment.showErrorMessage(fragment.getString(2131952048))
                hideKeyboardFromFragment(fragment, fragment.binding.etInvoiceMail)
                fragment.closeScreen()
            }
        }
    }
}

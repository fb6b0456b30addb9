/*
 * Routes observed values to the support screen, with kind choosing how each value is cast and
 * shown. Kind 0 toggles the loading overlay, 1 shows a possibly null error message, 2 shows a list
 * of API errors, and any other kind shows the default message.
 */
package app.contactsupport

import app.contactsupport.ContactSupportFragment as SupportCallRequestFragment

internal class SupportScreenObserver(
    private val screen: SupportCallRequestFragment,
    private val kind: Int
) : Function1<Any?, Unit> {

    override fun invoke(o: Any?): Unit {
        val fragment: SupportCallRequestFragment = screen
        when (kind) {
            0 -> {
                val isLoading = o as Boolean
                fragment.setLoadingOverlay(isLoading)
            }
            1 -> {
                val message = o as String?
                fragment.showErrorMessage(message)
            }
            2 -> {
                val apiErrors = o as MutableList<String>
                fragment.showApiErrors(apiErrors)
            }
            else -> {
                // The value is still cast to Boolean, so a value of another type throws before the
                // default message is shown.
                o as Boolean
                fragment.showDefaultMessage()
            }
        }
    }
}

/*
 * Supplies a new empty ObservableValue<String> on each invoke call, whatever value the field
 * holds; the two companion instances differ only in that field.
 */
package app.editprofile

import app.booking3.ObservableValue

class ViewModelFactory(
    private val field: Int
) : Function0<Any> {
    companion object {
        val DEFAULT_FACTORY = ViewModelFactory(0)
        val ALT_FACTORY = ViewModelFactory(1)
    }

    override fun invoke(): Any {
        return when (field) {
            0 -> ObservableValue<String>()
            else -> ObservableValue<String>()
        }
    }
}

/*
 * Supplies a new ObservableValue each time it is invoked, for use as a lazy initializer. Every
 * kind builds the same empty ObservableValue, so the four shared factories differ only in their
 * kind.
 */
package booking.voicenotes

import app.booking3.ObservableValue

class ViewModelInitializer(
    private val kind: Int
) : Function0<ObservableValue<Any?>> {
    override fun invoke() = when (kind) {
        0 -> ObservableValue<Any?>()
        1 -> ObservableValue<Any?>()
        2 -> ObservableValue<Any?>()
        else -> ObservableValue<Any?>()
    }

    companion object {
        val FIRST_FACTORY = ViewModelInitializer(0)
        val SECOND_FACTORY = ViewModelInitializer(1)
        val THIRD_FACTORY = ViewModelInitializer(2)
        val FOURTH_FACTORY = ViewModelInitializer(3)
    }
}

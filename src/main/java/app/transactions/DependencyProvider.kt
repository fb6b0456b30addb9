/*
 * Supplies a dependency on each invocation, chosen by kind: 1 returns a new empty ObservableValue
 * every time, while 0 and any other value return the application's preferences.
 */
package app.transactions

import app.booking3.ObservableValue
import app.core.AppContainer

class DependencyProvider(private val kind: Int) : () -> Any {

    override fun invoke(): Any = when (kind) {
        0 -> AppContainer.getApplication().preferences
        1 -> ObservableValue<Any?>()
        else -> AppContainer.getApplication().preferences
    }

    companion object {
        val FIRST: DependencyProvider = DependencyProvider(0)
        val SECOND: DependencyProvider = DependencyProvider(1)
        /**
         * Kind 2 falls through to the else branch, so THIRD yields the same preferences as FIRST.
         */
        val THIRD: DependencyProvider = DependencyProvider(2)
    }

}

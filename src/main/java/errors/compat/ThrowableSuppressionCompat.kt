/*
 * Looks up Throwable's public addSuppressed(Throwable) method once by reflection, when the object
 * is first initialized, and exposes it, or null if no such method exists.
 */
package errors.compat

import java.lang.reflect.Method

internal object ThrowableSuppressionCompat {
    val addSuppressedMethod: Method?

    init {
        val throwableMethods = Throwable::class.java.methods
        addSuppressedMethod = throwableMethods.find {
            it.name == "addSuppressed" && it.parameterTypes.singleOrNull() == Throwable::class.java
        }
        throwableMethods.find { it.name == "getSuppressed" }
    }
}

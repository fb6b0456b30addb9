package app.coroutine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlin.coroutines.CoroutineContext

/**
 * A disposable container that exposes a coroutine scope.
 * Implements CoroutineScope and AutoCloseable interface, allowing stopping
 * all coroutines started through it with a call to [close]().
 */
class CoroutineScopeCloseable(context: CoroutineContext)
    : CoroutineScope, AutoCloseable {
    override val coroutineContext: CoroutineContext = context

    // Cancel on close.
    override fun close() {
        coroutineContext.cancel(null)
    }
}

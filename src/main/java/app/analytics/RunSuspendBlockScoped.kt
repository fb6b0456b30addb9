package app.analytics

import kotlinx.coroutines.CoroutineScope

/**
 * Wraps a queued handler as a coroutine body that returns the handler's result.
 */
internal fun runSuspendBlockScoped(suspendBlock: suspend () -> Any?): suspend CoroutineScope.() -> Any? = {
    suspendBlock()
}

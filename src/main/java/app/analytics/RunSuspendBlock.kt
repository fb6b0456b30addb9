package app.analytics

import kotlinx.coroutines.CoroutineScope

/**
 * Wraps [suspendBlock] as a coroutine body that returns the block's result.
 */
internal fun runSuspendBlock(suspendBlock: suspend () -> Any?): suspend CoroutineScope.() -> Any? = {
    suspendBlock()
}

package app.analytics

import kotlinx.coroutines.async

/**
 * Starts [block] asynchronously in the analytics scope and returns the handle of the started coroutine.
 */
internal fun launchSuspendBlock(block: suspend () -> Any?): suspend () -> Any? = {
    AnalyticsManager.scope.async(block = runSuspendBlock(block))
}

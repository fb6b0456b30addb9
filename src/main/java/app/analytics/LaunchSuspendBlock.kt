package app.analytics

import J8.G_2

/**
 * Starts [block] asynchronously in the analytics scope and returns the handle of the started coroutine.
 */
internal fun launchSuspendBlock(block: suspend () -> Any?): suspend () -> Any? = {
    G_2.a(AnalyticsManager.scope, runSuspendBlock(block))
}

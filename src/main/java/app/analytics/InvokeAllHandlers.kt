package app.analytics

import J8.CoroutineScope
import J8.G_2
import J8.i0_2
import J8.k0_2

/**
 * Runs every queued handler in turn, waiting for each one before starting the next.
 */
internal fun invokeAllHandlers(): suspend CoroutineScope.() -> Unit = {
    for (block in AnalyticsManager.queue) {
        val result = G_2.a(AnalyticsManager.scope, runSuspendBlockScoped(block)).j()
        i0_2.a(result as k0_2)
    }
}

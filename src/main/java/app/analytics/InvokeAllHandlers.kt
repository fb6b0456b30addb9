package app.analytics

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async

/**
 * Runs every queued handler in turn, waiting for each one before starting the next.
 */
internal fun invokeAllHandlers(): suspend CoroutineScope.() -> Unit = {
    for (block in AnalyticsManager.queue) {
        val result = AnalyticsManager.scope.async(block = runSuspendBlockScoped(block)).await()
        (result as? Job)?.join()
    }
}

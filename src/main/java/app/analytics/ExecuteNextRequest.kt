package app.analytics

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import android.util.Log
import com.prinorel.sytenor.common.RTApplication
import java.util.concurrent.CancellationException

/**
 * Runs [nextBlock] and waits for the work it starts; failures are reported,
 * and the queue is processed again in every case.
 */
internal fun executeNextRequest(nextBlock: (suspend () -> Any?)?): suspend CoroutineScope.() -> Unit = {
    try {
        if (nextBlock != null) {
            (nextBlock() as Deferred<*>).await()
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        reportFailure("executeNextRequest: " + e.message, e)
    } finally {
        AnalyticsManager.processQueue()
    }
}

private fun reportFailure(message: String, throwable: Throwable) {
    RTApplication.instance.crashlytics?.recordException(throwable)

    Log.e(AnalyticsManager.TAG, message)
}

/*
 * Turns the callback-based platform MeasurementManager calls into suspend functions. Each call
 * suspends in suspendCancellableCoroutine and passes the manager a DirectExecutor and a
 * MeasurementReceiver built around the continuation, and that receiver delivers the outcome. Only
 * getApiStatus returns a value, while the register calls return once the continuation is resumed.
 */
package app.measurement

import android.adservices.measurement.MeasurementManager
import android.content.Context
import android.net.Uri
import android.view.InputEvent
import app.outcome.MeasurementReceiver
import kotlinx.coroutines.suspendCancellableCoroutine

class MeasurementClient(context: Context) {

    /**
     * Looked up once at construction, and the class assumes the system provides this service.
     */
    private val measurementManager: MeasurementManager = context.getSystemService(MeasurementManager::class.java)

    /**
     * The status integer is whatever the receiver resumes the continuation with.
     */
    suspend fun getApiStatus(): Int {
        return suspendCancellableCoroutine { continuation ->
            measurementManager.getMeasurementApiStatus(
                DirectExecutor(), MeasurementReceiver(continuation)
            )
        }
    }

    /**
     * The resumed value is typed Any and discarded, so callers only learn that the registration
     * completed or threw.
     */
    suspend fun registerSource(attributionSource: Uri, inputEvent: InputEvent) {
        suspendCancellableCoroutine<Any> { continuation ->
            measurementManager.registerSource(
                attributionSource, inputEvent, DirectExecutor(), MeasurementReceiver(continuation)
            )
        }
    }

    /**
     * Unlike registerSource, no InputEvent is passed here.
     */
    suspend fun registerTrigger(attributionSource: Uri) {
        suspendCancellableCoroutine<Any> { continuation ->
            measurementManager.registerTrigger(
                attributionSource, DirectExecutor(), MeasurementReceiver(continuation)
            )
        }
    }

    suspend fun registerWebSource(request: WebSourceRequest) {
        suspendCancellableCoroutine<Unit> {
            MeasurementRequestCompat.prepareWebSourceRequest()
            // The request is never handed to the manager; this call always fails.
            throw NullPointerException()
        }
    }

    suspend fun registerWebTrigger(request: WebTriggerRequest) {
        suspendCancellableCoroutine<Unit> {
            MeasurementRequestCompat.prepareWebTriggerRequest()
            // The request is never handed to the manager; this call always fails.
            throw NullPointerException()
        }
    }

    suspend fun deleteRegistrations(request: DeletionRequest) {
        suspendCancellableCoroutine<Unit> {
            MeasurementRequestCompat.prepareDeletionRequest()
            // The request is never handed to the manager; this call always fails.
            throw NullPointerException()
        }
    }

}

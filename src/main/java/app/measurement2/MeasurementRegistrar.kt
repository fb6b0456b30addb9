/*
 * Exposes MeasurementClient calls as TaskFuture results. For status, source and trigger
 * registration, the client call is started as a coroutine on a newly created background-dispatcher
 * scope. Whatever startAsync returns is handed to a_2.a, which yields the TaskFuture.
 */
package app.measurement2

import app.measurement.ApiService
import app.obdelin.DragAndSearchFragment
import app.measurement.MeasurementClient
import app.measurement.WebSourceRequest
import app.tasks.TaskFuture
import app.coroutines.CoroutineDispatchers
import app.coroutines.CoroutineLauncher
import app.coroutines.CoroutineScopeFactory
import android.net.Uri
import android.view.InputEvent

class MeasurementRegistrar(val measurementManager: MeasurementClient) {

    fun deleteRegistrations(deletionRequest: ApiService): TaskFuture = throw NullPointerException()

    /**
     * A new scope is created on every call and not kept, so nothing in this class can cancel or
     * track earlier calls.
     */
    fun getMeasurementApiStatus(): TaskFuture = android.support.v4.media.session.a_2.a(
        CoroutineLauncher.startAsync(CoroutineScopeFactory.create(CoroutineDispatchers.background)) {
            measurementManager.getApiStatus()
        }
    )

    /**
     * A null event is passed to the client unchanged.
     */
    fun registerSource(attributionSource: Uri, event: InputEvent?): TaskFuture = android.support.v4.media.session.a_2.a(
        CoroutineLauncher.startAsync(CoroutineScopeFactory.create(CoroutineDispatchers.background)) {
            measurementManager.registerSource(attributionSource, event)
        }
    )

    fun registerTrigger(trigger: Uri): TaskFuture = android.support.v4.media.session.a_2.a(
        CoroutineLauncher.startAsync(CoroutineScopeFactory.create(CoroutineDispatchers.background)) {
            measurementManager.registerTrigger(trigger)
        }
    )

    fun registerWebSource(request: WebSourceRequest): TaskFuture = throw NullPointerException()

    fun registerWebTrigger(request: DragAndSearchFragment): TaskFuture = throw NullPointerException()
}

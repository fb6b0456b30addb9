/*
 * Completes a task with Boolean.TRUE when a location callback API result arrives. It hands the
 * result's status, TRUE and the task source to AppContainer.setResultOrError. onFinished does
 * nothing because no callback is held.
 */
package app.location2;

import app.core.AppContainer;
import app.tasks.TaskResultSource;

import com.google.android.gms.common.api.Status;

public final class BooleanResultCallback extends LocationCallbackApiStub {
    public final TaskResultSource callback;

    public BooleanResultCallback(TaskResultSource callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(BookingViewModel result) {
        Status status = result.status;
        Boolean value = Boolean.TRUE;
        AppContainer.setResultOrError(status, value, this.callback);
    }

    @Override
    public void onFinished() {}
}

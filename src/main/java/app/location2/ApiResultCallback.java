/*
 * Turns a location callback API result into a finished task. onResult passes the result's status
 * and a null value to AppContainer.setResultOrError for the held task source. onFinished forwards
 * to the held callback's notifyRemoved.
 */
package app.location2;

import app.core.AppContainer;
import app.location.ReleasableCallback;
import app.tasks.TaskResultSource;

import com.google.android.gms.common.api.Status;

public final class ApiResultCallback extends LocationCallbackApiStub {
    public final TaskResultSource callback;
    public final ReleasableCallback locationCallback;

    /**
     * The constructor takes a LocationCallbackStub but keeps it only as a ReleasableCallback, so
     * notifyRemoved is the one call this class makes on it.
     */
    public ApiResultCallback(TaskResultSource callback, LocationCallbackStub locationCallback) {
        this.callback = callback;
        this.locationCallback = locationCallback;
    }

    @Override
    public void onResult(BookingViewModel result) {
        Status status = result.status;
        AppContainer.setResultOrError(status, null, this.callback);
    }

    @Override
    public void onFinished() {
        this.locationCallback.notifyRemoved();
    }
}

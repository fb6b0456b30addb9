/*
 * Serves a one-shot current-location request. The first location result completes the task with
 * the newest location, then the callback unregisters itself from the location client under the
 * "GetCurrentLocation" key. Later deliveries depend on that unregister taking effect.
 */
package app.location2;

import android.location.Location;
import android.os.RemoteException;

import app.checks.ComponentChecks;
import app.listeners.ListenerKey;
import app.location.LocationResultCallback;
import app.tasks.TaskResultSource;

import com.google.android.gms.location.LocationResult;

import java.util.List;

public final class CurrentLocationCallback extends LocationResultCallback {
    public final TaskResultSource callback;
    public final AnalyticsTracker locationClient;

    public CurrentLocationCallback(AnalyticsTracker locationClient, TaskResultSource callback) {
        this.callback = callback;
        this.locationClient = locationClient;
    }

    @Override
    public void onLocationResult(LocationResult locationResult) {
        final List locations = locationResult.a;
        // The newest fix is last in the list, so a list of three locations yields index 2. An
        // empty list completes the task with null rather than failing.
        final Location location = locations.isEmpty() ? null : (Location) locations.get(locations.size() - 1);
        this.callback.setResult(location);

        try {
            // The check runs on the same literal used for the key below, so both strings must stay
            // identical if the key is changed.
            ComponentChecks.checkNotEmpty("GetCurrentLocation", "Listener type must not be empty");
            // The unregister gets a fresh TaskResultSource that nothing observes. A
            // RemoteException is swallowed, so the task result already set above stands even when
            // unregistering fails.
            this.locationClient.unregisterListener(new ListenerKey(this, "GetCurrentLocation"), false, new TaskResultSource());
        } catch (RemoteException ignored) {}
    }
}

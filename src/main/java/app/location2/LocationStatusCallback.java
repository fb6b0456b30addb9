/*
 * Binder stub that completes a task from either a location-status callback or a settings callback,
 * with type choosing which one. Transaction code 1 is the only code handled. For settings it
 * unpacks a SettingsResponse and completes the task with a new PlaceDatabase. For status it
 * unpacks a Status followed by a Location. In both cases the status and value go to
 * AppContainer.setResultOrError.
 */
package app.location2;

import android.location.Location;
import android.os.Parcel;

import app.core.AppContainer;
import app.data.PlaceDatabase;
import app.ipc.TransactionStub;
import app.location.SettingsResponse;
import app.tasks.TaskResultSource;

import com.google.android.gms.common.api.Status;

public final class LocationStatusCallback extends TransactionStub {
    public final int type;
    public final TaskResultSource callback;

    public LocationStatusCallback(int type, TaskResultSource callback) {
        // Type 1 selects the status-callback descriptor and any other value selects the settings
        // descriptor.
        super(type == 1
                ? "com.google.android.gms.location.internal.ILocationStatusCallback"
                : "com.google.android.gms.location.internal.ISettingsCallbacks", 3);
        this.type = type;
        this.callback = callback;
    }

    @Override
    public boolean handleTransaction(Parcel data, int code) {
        switch (code) {
            case 1:
                // Only type 0 parses a SettingsResponse. Every other type, 1 included, takes the
                // Status-and-Location branch.
                if (type == 0) {
                    SettingsResponse response = (SettingsResponse) BookingDetailView.readTyped(data, SettingsResponse.CREATOR);
                    BookingDetailView.checkFullyRead(data);
                    Status status = response.status;
                    AppContainer.setResultOrError(status, new PlaceDatabase(2), callback);
                } else {
                    Status status = (Status) BookingDetailView.readTyped(data, Status.CREATOR);
                    // The Location is read after the Status, so this order must match the order in
                    // which the sender wrote them.
                    Location lastLocation = (Location) BookingDetailView.readTyped(data, Location.CREATOR);
                    // This check runs after both reads, so leftover bytes are only detected once
                    // the whole message has been read.
                    BookingDetailView.checkFullyRead(data);
                    AppContainer.setResultOrError(status, lastLocation, callback);
                }
                return true;
            default:
                return false;
        }
    }
}

/*
 * Receives location callbacks over Binder and moves them onto the target's CallbackExecutor. Each
 * incoming code is unpacked from the parcel, checked for full consumption, wrapped in a task and
 * queued on the executor. A removal code and a local release share the same notifyRemoved path.
 * Delivery therefore always runs on the executor held by the LocationCallbackTarget, never
 * directly on the binder thread.
 */
package app.location2;

import android.os.Parcel;

import c8.TaggedCallback;
import app.tasks.TaskRunnable;
import app.coupon.MapUiSettings;
import app.ipc.TransactionStub;
import app.listeners.CallbackExecutor;
import app.location.ReleasableCallback;

import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationResult;

import java.util.concurrent.Executor;

public final class LocationCallbackStub extends TransactionStub implements ReleasableCallback {

    public static final int DEFAULT_VALUE;

    /**
     * Source of the executor for every delivery. It is read again on each call, so a later
     * setExecutor on the target changes where subsequent callbacks run.
     */
    public final LocationCallbackTarget callbackTarget;

    static {
        DEFAULT_VALUE = 0;
    }

    public LocationCallbackStub(LocationCallbackTarget callbackTarget) {
        super("com.google.android.gms.location.ILocationCallback", 3);
        this.callbackTarget = callbackTarget;
    }

    // Codes: 1 = location result, 2 = location availability, 3 = removal
    @Override
    public boolean handleTransaction(Parcel data, int code) {
        LocationCallbackTarget target = this.callbackTarget;

        switch (code) {
            case 1: {
                // The typed value must be read before checkFullyRead, because that check expects
                // every byte of the parcel to have been consumed.
                LocationResult result = (LocationResult) BookingDetailView.readTyped(data, LocationResult.CREATOR);
                BookingDetailView.checkFullyRead(data);
                CallbackExecutor executor = target.getExecutor();
                // The LocationResult travels inside the task object, and the TaskRunnable pairs
                // that task with the executor wrapper before it is queued.
                TaggedCallback task = new TaggedCallback(result, 4);
                TaskRunnable r = new TaskRunnable(
                        10,
                        executor,           // the executor instance
                        task      // the task to run
                );
                ((Executor) executor.executor).execute(r);
                return true;
            }
            case 2: {
                // Availability updates follow the same read, check and queue sequence as results,
                // only with a different task type.
                LocationAvailability avail =
                        (LocationAvailability) BookingDetailView.readTyped(data, LocationAvailability.CREATOR);
                BookingDetailView.checkFullyRead(data);
                CallbackExecutor executor = target.getExecutor();

                com.google.android.material.datepicker.h_2 task = new com.google.android.material.datepicker.h_2(avail, 3);
                TaskRunnable r = new TaskRunnable(
                        10,
                        executor,           // the executor instance
                        task      // the task to run
                );
                ((Executor) executor.executor).execute(r);
                return true;
            }
            case 3: {
                // A remote removal reuses notifyRemoved, so removal is queued on the executor like
                // the other events instead of running on the binder thread.
                notifyRemoved();
                return true;
            }
            default:
                // Any code other than 1, 2 or 3 returns false and is left unhandled here.
                return false;
        }
    }

    @Override
    public void notifyRemoved() {
        // Local release and remote removal both end here. The removal task holds this stub and
        // runs on the target's current executor.
        CallbackExecutor executor = this.callbackTarget.getExecutor();
        MapUiSettings task = new MapUiSettings(this, 9);
        TaskRunnable r = new TaskRunnable(
                10,
                executor,           // the executor instance
                task      // the task to run
        );
        ((Executor) executor.executor).execute(r);
    }

}

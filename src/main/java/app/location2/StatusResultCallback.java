/*
 * Binder stub for a status callback that completes a task with a fixed value. Transaction code 1
 * reads a Status, checks the parcel was fully read, and passes the status, the stored value and
 * the task source to AppContainer.setResultOrError. Unlike the other stubs, it overrides
 * dispatchTransaction and reads through ParcelReader.
 */
package app.location2;

import android.os.Parcel;

import app.core.AppContainer;
import app.ipc.TransactionStub;
import app.parcel.ParcelReader;
import app.tasks.TaskResultSource;

import com.google.android.gms.common.api.Status;

public final class StatusResultCallback extends TransactionStub {
    /**
     * The constructor takes a Boolean but it is stored as Object, and it is passed through
     * unchanged as the task's value.
     */
    public final Object value;
    public final TaskResultSource callback;

    public StatusResultCallback(Boolean value, TaskResultSource callback) {
        super("com.google.android.gms.common.api.internal.IStatusCallback", 1);
        this.value = value;
        this.callback = callback;
    }

    @Override
    public boolean dispatchTransaction(int code, Parcel data, Parcel reply) {
        switch (code) {
            case 1:
                Status status = (Status) ParcelReader.readTyped(data, Status.CREATOR);
                ParcelReader.checkFullyRead(data);
                AppContainer.setResultOrError(status, value, callback);
                return true;
            default:
                // Codes other than 1 return false and leave the reply parcel untouched.
                return false;
        }
    }
}

/*
 * Parcelable request that carries a client id, two binders, a PendingIntent and a tag to a
 * location service. writeToParcel writes each field with a field number through helper calls. The
 * first helper call returns a value that is handed to the last one, so those two calls bracket all
 * the field writes.
 */
package app.location2;

import android.app.PendingIntent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import app.data.SafeParcelCreator;
import app.parcelable.ParcelableBase;

public final class LocationUpdateRequest extends ParcelableBase {
    /**
     * Reading is handled by the shared SafeParcelCreator, so the field numbers written below must
     * match what that creator reads.
     */
    public static final Parcelable.Creator<LocationUpdateRequest> CREATOR = new SafeParcelCreator(11);
    public final int clientId;
    public final IBinder clientBinder;
    public final IBinder callbackBinder;
    public final PendingIntent pendingIntent;
    public final String tag;

    public LocationUpdateRequest(int clientId, IBinder clientBinder, IBinder callbackBinder, PendingIntent pendingIntent, String tag) {
        this.clientId = clientId;
        this.clientBinder = clientBinder;
        this.callbackBinder = callbackBinder;
        this.pendingIntent = pendingIntent;
        this.tag = tag;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // m is kept so the final helper call can close the block this call opened, and no field
        // may be written after that closing call.
        int m = com.bumptech.glide.d_2.q(dest, 20293);
        com.bumptech.glide.d_2.t(dest, 1, 4);
        // clientId is written directly with writeInt between the helper calls. Field 1 is the only
        // field written this way.
        dest.writeInt(clientId);
        com.bumptech.glide.d_2.l(dest, 2, clientBinder);
        com.bumptech.glide.d_2.l(dest, 3, callbackBinder);
        // The caller's flags are passed through only for the PendingIntent.
        com.bumptech.glide.d_2.m(dest, 4, pendingIntent, flags);
        // The tag is written as field 6, and field number 5 is not used in this method.
        com.bumptech.glide.d_2.n(dest, 6, tag);
        com.bumptech.glide.d_2.s(dest, m);
    }
}

/*
 * Holds an IntentSender, an optional fill-in Intent, and a flag mask with flag values, and moves
 * all four through a Parcel. writeToParcel and CREATOR must use the same field order.
 */
package app.intent

import android.content.Intent
import android.content.IntentSender
import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmField

public class IntentSenderRequest : Parcelable {
    public val flagMask: Int;
    public val flagValues: Int;
    public val intentSender: IntentSender;

    public val fillInIntent: Intent?;

    /**
     * Arguments are stored as given; nothing here checks flagValues against the mask.
     */
    public constructor(intentSender: IntentSender, fillInIntent: Intent?, flagsMask: Int, flagValues: Int) {
        this.intentSender = intentSender;
        this.fillInIntent = fillInIntent;
        flagMask = flagsMask;
        this.flagValues = flagValues;
    }

    override fun describeContents(): Int {
        return 0;
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Fields are written in the order intentSender, fillInIntent, flagMask, flagValues.
        // createFromParcel reads them in that order and passes the two ints by position, so
        // reordering either side would swap the mask and values.
        dest.writeParcelable(intentSender, flags);
        dest.writeParcelable(fillInIntent, flags);
        dest.writeInt(flagMask);
        dest.writeInt(flagValues);
    }

    public companion object {
        @JvmField
        public val CREATOR: Parcelable.Creator<IntentSenderRequest> = object : Parcelable.Creator<IntentSenderRequest> {
            // The non-null assertion holds for parcels written by writeToParcel, which always
            // writes the non-null intentSender first. A parcel with null in that slot would throw
            // here.
            override fun createFromParcel(source: Parcel): IntentSenderRequest = IntentSenderRequest(
                source.readParcelable(IntentSender::class.java.classLoader)!!,
                source.readParcelable(Intent::class.java.classLoader),
                source.readInt(),
                source.readInt()
            )

            override fun newArray(size: Int): Array<IntentSenderRequest?> = arrayOfNulls(size)
        };
    }
}

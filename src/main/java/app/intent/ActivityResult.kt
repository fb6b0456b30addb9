/*
 * Pairs an activity's result code with its optional result Intent and carries both through a
 * Parcel. writeToParcel and CREATOR must keep the same field order for a written result to read
 * back intact.
 */
package app.intent

import android.app.Activity
import android.content.Intent
import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmField

public class ActivityResult(public val data: Intent?, public val resultCode: Int) : Parcelable {
    override fun describeContents(): Int {
        return 0;
    }

    override fun toString(): String {
        // Known codes print by name, so RESULT_OK shows as "RESULT_OK"; any other code, say 5,
        // prints as the number 5.
        return "ActivityResult{resultCode=" + when (resultCode) {
            Activity.RESULT_OK -> "RESULT_OK";
            Activity.RESULT_CANCELED -> "RESULT_CANCELED";
            else -> Integer.toString(resultCode)
        } + ", data=" + data + '}';
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(resultCode);
        // The presence flag is 1 when an Intent follows and 0 when data is null, in which case
        // nothing more is written. createFromParcel reads this flag before deciding whether to
        // unparcel an Intent.
        dest.writeInt(if (data == null) 0 else 1);

        data?.writeToParcel(dest, flags);
    }

    public companion object {
        @JvmField
        public val CREATOR: Parcelable.Creator<ActivityResult> = object : Parcelable.Creator<ActivityResult> {
            override fun createFromParcel(source: Parcel): ActivityResult {
                val resultCode = source.readInt()
                val data = if (source.readInt() == 0) null else Intent.CREATOR.createFromParcel(source)
                return ActivityResult(data, resultCode)
            }

            override fun newArray(size: Int): Array<ActivityResult?> = arrayOfNulls(size)
        };
    }
}

/*
 * Saves a button's checked flag on top of the b0.b_2 parent state, as one int after the parent's
 * fields.
 */
package app.button;

import android.os.Parcel;
import android.os.Parcelable;

public final class SavedState extends b0.b_2 {

    public static final Parcelable.Creator<SavedState> CREATOR = new ParcelCreator(0);
    public boolean checked;

    public SavedState(Parcelable parcelable) {
        super(parcelable);
    }

    public SavedState(Parcel in, ClassLoader loader) {
        super(in, loader);
        if (loader == null) {
            SavedState.class.getClassLoader();
        }
        // This read must follow super so it lines up with writeToParcel; 1 gives true, any other
        // int false.
        this.checked = in.readInt() == 1;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeInt(this.checked ? 1 : 0);
    }
}

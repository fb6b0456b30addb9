/*
 * One Parcelable creator serves fifteen state classes, and the kind fixed at construction picks
 * which one. Android calls createFromParcel to rebuild an object and newArray to size arrays of
 * it. Each kind must therefore name the same class in all three methods, or a restore returns the
 * wrong type. Kinds 0 to 13 are listed, and any other value, negative or larger, falls to z5.b_2.
 * The one-argument createFromParcel repeats the loader variant step for step with a null class
 * loader.
 */
package app.button;

import C.h_2;

import M5.v_2;

import V0.m_2;

import Y5.A_2;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.appcompat.widget.T0_2;
import androidx.fragment.app.J_2;
import androidx.recyclerview.widget.q0_2;

public final class ParcelCreator implements Parcelable.ClassLoaderCreator {
    /**
     * Chooses the class to build; SavedState.CREATOR, for example, passes 0.
     */
    public final int kind;

    public ParcelCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object createFromParcel(Parcel in, ClassLoader loader) {
        // The caller's loader is passed to each constructor so nested parcelables can be resolved
        // with it.
        switch (kind) {
            case 0:
                return new SavedState(in, loader);
            case 1:
                return new h_2(in, loader);
            case 2:
                return new M5.b_2(in, loader);
            case 3:
                return new v_2(in, loader);
            case 4:
                return new O5.d_2(in, loader);
            case 5:
                return new T5.e_2(in, loader);
            case 6:
                // After its constructor has read its part, m_2 gets two ints and a nested
                // parcelable. Parcels are read strictly in sequence, so a, b, c must follow the
                // order in which they were written.
                m_2 savedState = new m_2(in, loader);
                savedState.a = in.readInt();
                savedState.b = in.readInt();
                savedState.c = in.readParcelable(loader);
                return savedState;
            case 7:
                return new W5.a_2(in, loader);
            case 8:
                return new A_2(in, loader);
            case 9:
                return new T0_2(in, loader);
            case 10:
                return new J_2(in, loader);
            case 11:
                return new q0_2(in, loader);
            case 12:
                // Kind 12 has no state of its own. It reads one parcelable, requires it to be
                // null, and returns the shared EMPTY_STATE instead of a new object, so every
                // restore yields the same instance.
                if (in.readParcelable(loader) != null) {
                    throw new IllegalStateException("superState must be null");
                }
                return b0.b_2.EMPTY_STATE;
            case 13:
                return new i0.e_2(in, loader);
            default:
                return new z5.b_2(in, loader);
        }
    }

    @Override
    public final Object createFromParcel(Parcel in) {
        switch (kind) {
            case 0:
                return new SavedState(in, null);
            case 1:
                return new h_2(in, null);
            case 2:
                return new M5.b_2(in, null);
            case 3:
                return new v_2(in, null);
            case 4:
                return new O5.d_2(in, null);
            case 5:
                return new T5.e_2(in, null);
            case 6:
                m_2 savedState = new m_2(in, null);
                savedState.a = in.readInt();
                savedState.b = in.readInt();
                savedState.c = in.readParcelable(null);
                return savedState;
            case 7:
                return new W5.a_2(in, null);
            case 8:
                return new A_2(in, null);
            case 9:
                return new T0_2(in, null);
            case 10:
                return new J_2(in, null);
            case 11:
                return new q0_2(in, null);
            case 12:
                if (in.readParcelable(null) != null) {
                    throw new IllegalStateException("superState must be null");
                }
                return b0.b_2.EMPTY_STATE;
            case 13:
                return new i0.e_2(in, null);
            default:
                return new z5.b_2(in, null);
        }
    }

    @Override
    public final Object[] newArray(int size) {
        // The array element type follows the same kind mapping as createFromParcel; the size comes
        // straight from the caller.
        switch (kind) {
            case 0:
                return new SavedState[size];
            case 1:
                return new h_2[size];
            case 2:
                return new M5.b_2[size];
            case 3:
                return new v_2[size];
            case 4:
                return new O5.d_2[size];
            case 5:
                return new T5.e_2[size];
            case 6:
                return new m_2[size];
            case 7:
                return new W5.a_2[size];
            case 8:
                return new A_2[size];
            case 9:
                return new T0_2[size];
            case 10:
                return new J_2[size];
            case 11:
                return new q0_2[size];
            case 12:
                return new b0.b_2[size];
            case 13:
                return new i0.e_2[size];
            default:
                return new z5.b_2[size];
        }
    }
}

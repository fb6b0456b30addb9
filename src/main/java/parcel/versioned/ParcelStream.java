package parcel.versioned;

import android.os.Parcel;
import android.util.SparseIntArray;

import collection.StringMap;

/**
 * Implementation of {@link VersionedParcel} that uses an underlying {@link Parcel}
 */
public final class ParcelStream extends VersionedParcel {
    public final SparseIntArray positionMap = new SparseIntArray();
    public int pendingFieldId = -1;
    public int nextFieldId = -1;
    public final Parcel parcel;
    public final int startPosition;
    public final int endPosition;
    public int readPosition;
    public final String prefix;

    public ParcelStream(Parcel parcel) {
        this(
                parcel,
                parcel.dataPosition(),
                parcel.dataSize(),
                "",
                new StringMap(),
                new StringMap(),
                new StringMap()
        );
    }

    public ParcelStream(Parcel parcel, int start, int end, String prefix, StringMap readCache,
                        StringMap writeCache, StringMap sizeCache) {
        super(readCache, writeCache, sizeCache);

        this.parcel = parcel;
        this.startPosition = start;
        this.endPosition = end;
        this.readPosition = start;
        this.prefix = prefix;
    }

    @Override
    public final ParcelStream createSubParcel() {
        final Parcel parcel = this.parcel;
        final int start = parcel.dataPosition();
        final int endPosition = this.readPosition != startPosition
                ? this.readPosition
                : this.endPosition;

        return new ParcelStream(
                parcel,
                start,
                endPosition,
                prefix + "  ",
                readCache,
                writeCache,
                sizeCache
        );
    }

    @Override
    public final boolean seekField(int fieldId) {
        while (readPosition < endPosition) {
            if (nextFieldId == fieldId) {
                return true;
            } else if (String.valueOf(nextFieldId).compareTo(String.valueOf(fieldId)) > 0) {
                return false;
            } else {
                Parcel parcel = this.parcel;
                parcel.setDataPosition(readPosition);
                int size = parcel.readInt();
                nextFieldId = parcel.readInt();
                readPosition += size;
            }
        }

        return nextFieldId == fieldId;
    }

    @SuppressWarnings("ReferenceEquality")
    @Override
    public final void startField(int fieldId) {
        // Handle the previously written field
        if (pendingFieldId >= 0) {
            int pendingPosition = positionMap.get(pendingFieldId);
            Parcel parcel = this.parcel;
            int position = parcel.dataPosition();
            // Go to the stored position, based on the last time it was written
            parcel.setDataPosition(pendingPosition);
            // Write the size of the previous field
            parcel.writeInt(position - pendingPosition);
            // Go to the actual position where the previous field ends
            parcel.setDataPosition(position);
        }

        pendingFieldId = fieldId;
        Parcel parcel = this.parcel;
        positionMap.put(fieldId, parcel.dataPosition());
        // Save an int to write the actual size when we know it
        parcel.writeInt(0);
        // Write the field id so that we don't have to store it ourselves when seeking
        parcel.writeInt(fieldId);
    }
}

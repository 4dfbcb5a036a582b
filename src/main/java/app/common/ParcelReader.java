/*
 * Static helpers for reading one safe-parcel object. readHeader gives the end position; the caller
 * then reads each field header and passes it to a typed read method or to skipUnknownField;
 * finishObject checks the end. Every read method first consumes the size, including the extra int
 * of the long form, so the position lands on the value.
 */
package app.common;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads objects laid out as a safe-parcel: an object header, then fields. Every header is an int
 * whose low 16 bits hold the id and whose high 16 bits hold the size in bytes, or 0xFFFF when the
 * size follows in the next int.
 */
public final class ParcelReader {
    private static final int OBJECT_HEADER = 0x4F45;

    private ParcelReader() {
    }

    private static int readSize(Parcel parcel, int header) {
        // Example: header 0x00040003 gives size 4 for id 3, while 0xFFFF0006 takes its size from
        // the next int.
        return (header & 0xFFFF0000) == 0xFFFF0000 ? parcel.readInt() : header >>> 16;
    }

    /** Reads the object header and returns the position where the object ends. */
    public static int readHeader(Parcel parcel) {
        int header = parcel.readInt();
        int size = readSize(parcel, header);
        int end = parcel.dataPosition() + size;
        // (char) keeps the low 16 bits, so only the id is compared. The size checks reject a
        // negative long-form size and an end past the parcel's data.
        if ((char) header != OBJECT_HEADER || size < 0 || end > parcel.dataSize()) {
            throw new BadParcelableException("No object header at the start of the parcel: 0x"
                    + Integer.toHexString(header));
        }
        return end;
    }

    public static boolean readBoolean(Parcel parcel, int header) {
        // The size only moves the position past the long form; the value is read as one int.
        readSize(parcel, header);
        return parcel.readInt() != 0;
    }

    public static long readLong(Parcel parcel, int header) {
        readSize(parcel, header);
        return parcel.readLong();
    }

    /** Gives null for a field of size 0; leaves the position at the field's end. */
    public static <T extends Parcelable> T readParcelable(Parcel parcel, int header, Parcelable.Creator<T> creator) {
        int size = readSize(parcel, header);
        if (size == 0) {
            return null;
        }
        int start = parcel.dataPosition();
        T value = creator.createFromParcel(parcel);
        // Jumps to the field's end by its size, not by how far createFromParcel read.
        parcel.setDataPosition(start + size);
        return value;
    }

    public static void skipUnknownField(Parcel parcel, int header) {
        int size = readSize(parcel, header);
        parcel.setDataPosition(parcel.dataPosition() + size);
    }

    /** Throws when the fields read did not end exactly where the object ends. */
    public static void finishObject(Parcel parcel, int end) {
        if (parcel.dataPosition() != end) {
            throw new BadParcelableException("Object ends at " + end + ", read up to " + parcel.dataPosition());
        }
    }
}

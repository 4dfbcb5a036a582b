/*
 * Rebuilds DescriptorPayload objects from a Parcel: createFromParcel takes the object's end
 * position from ParcelReader.readHeader, reads tagged fields up to it, then passes them to the
 * DescriptorPayload constructor. Fields absent from the parcel keep their defaults of null, false
 * or 0.
 */
package app.parcel;

import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;
import app.common.ParcelReader;

public final class DescriptorPayloadCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int i) {
        // The runtime array type is DescriptorPayload[], even though it is declared as Object[].
        return new DescriptorPayload[i];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readHeader(parcel);
        boolean flag3 = false;
        ParcelFileDescriptor file = null;
        long value5 = 0;
        boolean flag4 = false;
        boolean flag6 = false;
        // Each field starts with a header whose low 16 bits hold the field id.
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The char cast keeps only the low 16 bits, so header 0x00040002 selects case 2.
            switch ((char) header) {
                case 2:
                    file = ParcelReader.readParcelable(parcel, header, ParcelFileDescriptor.CREATOR);
                    break;
                case 3:
                    flag3 = ParcelReader.readBoolean(parcel, header);
                    break;
                case 4:
                    flag4 = ParcelReader.readBoolean(parcel, header);
                    break;
                case 5:
                    value5 = ParcelReader.readLong(parcel, header);
                    break;
                case 6:
                    flag6 = ParcelReader.readBoolean(parcel, header);
                    break;
                default:
                    // Ids outside 2 to 6 go to skipUnknownField instead of raising an error.
                    ParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        ParcelReader.finishObject(parcel, end);
        // The constructor arguments follow field-id order, 2 through 6.
        return new DescriptorPayload(file, flag3, flag4, value5, flag6);
    }
}

/*
 * An immutable holder built by DescriptorPayloadCreator. In the tests, an absent file field gives
 * null and an absent flag4 gives false.
 */
package app.parcel;

import android.os.ParcelFileDescriptor;

/**
 * The values DescriptorPayloadCreator reads from a parcel, fields 2 to 6.
 */
public final class DescriptorPayload {
    public final ParcelFileDescriptor file;
    public final boolean flag3;
    public final boolean flag4;
    public final long value5;
    public final boolean flag6;

    public DescriptorPayload(ParcelFileDescriptor file, boolean flag3, boolean flag4, long value5, boolean flag6) {
        this.file = file;
        this.flag3 = flag3;
        this.flag4 = flag4;
        this.value5 = value5;
        this.flag6 = flag6;
    }
}

/*
 * Writes safe-parcel bytes by hand and checks what DescriptorPayloadCreator reads from them.
 * longField writes a placeholder size and returns the position after it. endLongField must follow
 * once that field's content is written, closing inner fields before the object header.
 */
package app.parcel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class DescriptorPayloadCreatorTest {
    private final Parcel parcel = Parcel.obtain();

    /** Writes a field header with its size in the high 16 bits. */
    private void field(int id, int size) {
        // Example: field(3, 4) writes 0x00040003, a 4-byte field with id 3.
        parcel.writeInt(size << 16 | id);
    }

    /** Writes a field header whose size follows in the next int. */
    private int longField(int id) {
        parcel.writeInt(0xFFFF0000 | id);
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    private void endLongField(int start) {
        int end = parcel.dataPosition();
        // start - 4 is the placeholder size int. It is patched with the content's byte count, and
        // the position goes back to the end so writing can continue.
        parcel.setDataPosition(start - 4);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }

    private DescriptorPayload read() {
        // Every write leaves the position at the end, so reading has to rewind.
        parcel.setDataPosition(0);
        return (DescriptorPayload) new DescriptorPayloadCreator().createFromParcel(parcel);
    }

    @Test
    public void readsFieldsSkipsUnknownOnesAndKeepsDefaults() {
        int object = longField(0x4F45);
        field(3, 4);
        parcel.writeInt(1);
        // Id 9 is not one of fields 2 to 6, so its 8 bytes must be skipped without touching any
        // value.
        field(9, 8);
        parcel.writeLong(-1);
        field(5, 8);
        parcel.writeLong(1234567890123L);
        int flag6 = longField(6);
        parcel.writeInt(1);
        endLongField(flag6);
        endLongField(object);

        DescriptorPayload payload = read();

        assertNull(payload.file);
        assertTrue(payload.flag3);
        assertFalse(payload.flag4);
        assertEquals(1234567890123L, payload.value5);
        assertTrue(payload.flag6);
    }

    @Test
    public void readsTheFileAndAnEmptyFileField() throws Exception {
        File file = File.createTempFile("payload", ".txt");
        Files.write(file.toPath(), new byte[] {42});
        ParcelFileDescriptor descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        int object = longField(0x4F45);
        int fileField = longField(2);
        descriptor.writeToParcel(parcel, 0);
        descriptor.close();
        endLongField(fileField);
        field(4, 4);
        parcel.writeInt(1);
        endLongField(object);

        DescriptorPayload payload = read();

        assertNotNull(payload.file);
        assertEquals(1, payload.file.getStatSize());
        assertTrue(payload.flag4);

        // setDataSize(0) empties the parcel and moves the position back to 0, so the second object
        // is written from the start.
        parcel.setDataSize(0);
        object = longField(0x4F45);
        // A file field of size 0 must give a null file.
        field(2, 0);
        endLongField(object);
        assertNull(read().file);
    }

    @Test
    public void newArrayGivesPayloadArrays() {
        Object[] array = new DescriptorPayloadCreator().newArray(3);
        assertEquals(DescriptorPayload[].class, array.getClass());
        assertEquals(3, array.length);
    }

    @Test
    public void parcelWithoutObjectHeaderThrows() {
        // The first int has id 3 rather than the object id, so reading must throw.
        field(3, 4);
        parcel.writeInt(1);
        assertThrows(BadParcelableException.class, this::read);
    }
}

/*
 * Builds small dBase III files byte by byte with write, then checks DBFReader on them. It checks
 * the printed field names and records, the last-update date, the error when no file is named, and
 * a blank numeric field read as NaN. write lays out the main header, one descriptor per field, a
 * terminator, space-padded records and an end marker in one little-endian buffer.
 */
package cmr.lib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DBFReaderTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Writes a dBase III file of text fields (type C or N).
     */
    public static void write(File file, String[] names, char[] types, int[] lengths, String[][] rows)
            throws IOException {
        // Each record begins with one deletion-flag byte, written as the space before each row;
        // lengths 8 and 5 give 14.
        int recordLength = 1;
        for (int l : lengths) recordLength += l;
        // The header is the 32-byte main header, plus 32 bytes per field descriptor, plus the 0x0d
        // terminator byte: two fields give 97.
        int headerLength = 32 * (names.length + 1) + 1;
        // The final extra byte holds the 0x1a end-of-file marker.
        ByteBuffer b = ByteBuffer.allocate(headerLength + rows.length * recordLength + 1)
            .order(ByteOrder.LITTLE_ENDIAN);
        // The first byte is the dBase III version; the next three are the last-update date bytes
        // that getTimeLastUpdated reads.
        b.put((byte) 3).put((byte) 126).put((byte) 12).put((byte) 12);
        b.putInt(rows.length).putShort((short) headerLength).putShort((short) recordLength);
        b.position(32);
        for (int i = 0; i < names.length; i++) {
            byte[] field = new byte[32];
            // The name fills the start of a zero-filled descriptor, with the type at offset 11 and
            // the length at offset 16.
            System.arraycopy(names[i].getBytes(), 0, field, 0, names[i].length());
            field[11] = (byte) types[i];
            field[16] = (byte) lengths[i];
            b.put(field);
        }
        b.put((byte) 0x0d);
        for (String[] row : rows) {
            b.put((byte) ' ');
            for (int i = 0; i < row.length; i++)
                b.put(String.format("%-" + lengths[i] + "s", row[i]).getBytes());
        }
        b.put((byte) 0x1a);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(b.array());
        }
    }

    @Test
    public void mainPrintsFieldNamesThenRecords() throws Exception {
        File f = tmp.newFile("sites.dbf");
        write(f, new String[] {"NAME", "DEPTH"}, new char[] {'C', 'N'}, new int[] {8, 5},
              new String[][] {{"Lorne", "12"}, {"Portland", "3.5"}});
        // main prints the field names, then one line per record, comma-separated and without
        // padding.
        assertEquals("NAME, DEPTH\nLorne, 12\nPortland, 3.5\n",
                     StdOut.of(() -> DBFReader.main(new String[] {f.getPath()})));
        assertEquals("12/12/26", new DBFReader(f.getPath()).getTimeLastUpdated());
    }

    @Test
    public void mainWithoutFileNameFails() throws Exception {
        try {
            DBFReader.main(new String[0]);
            fail();
        } catch (RuntimeException e) {
            assertEquals("No filename supplied", e.getMessage());
        }
    }

    @Test
    public void blankFloatFieldIsNaN() throws Exception {
        File f = tmp.newFile("blank.dbf");
        // The empty second value is written as six spaces; the F field reads as Double, and the
        // blank value reads as NaN.
        write(f, new String[] {"DEPTH"}, new char[] {'F'}, new int[] {6}, new String[][] {{"1.5"}, {""}});
        DBFReader dbf = new DBFReader(f.getPath());
        assertEquals(Double.class, dbf.getFieldClass(0));
        assertEquals(1.5, (Double) dbf.getFieldData(0)[0], 0);
        assertEquals(Double.NaN, (Double) dbf.getFieldData(0)[1], 0);
    }
}

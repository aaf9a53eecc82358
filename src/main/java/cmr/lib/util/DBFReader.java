package cmr.lib.util;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.ParseException;

/**
 * Class <b>DBFReader</b><br>
 * 
 * DBF file viewer.
 */
public class DBFReader
{
    private int nRecords;
    private String lastUpdated;
    private DBField[] fields = null;

    /**
     * Class for reading DBF files of types DBase III, DBase IV and DBase V.
     * 
     * @param fileName
     *            the file to be read.
     * @throws ParseException
     *             If the file is not a DBaseIII/IV/V dbf file.
     * @throws FileNotFoundException
     *             If the file does not exist.
     * @throws IOException
     *             If there is a problem reading from the file.
     */
    public DBFReader(String fileName) throws ParseException, FileNotFoundException, IOException
    {
        read(fileName);
    }

    /**
     * Get the time the file was last updated as a string Can be used to
     * determine if a file has been updated since being loaded.
     * 
     * @return The time the file was last updated.
     */
    public String getTimeLastUpdated()
    {
        return lastUpdated;
    }

    /**
     * Return the number of records (rows) in the table
     */
    public int numberRecords()
    {
        return nRecords;
    }

    /**
     * Return the number of fields (columns) in the table
     */
    public int numberFields()
    {
        return fields != null ? fields.length : 0;
    }

    /**
     * Return the name of a specific field, by index.
     * 
     * @param index
     *            The index of the field to return
     */
    public String getFieldName(int index)
    {
        return fields[index].name;
    }

    /**
     * Return the class used to store values in a field.
     * 
     * @param index
     *            The field index.
     */
    public Class getFieldClass(int index)
    {
        // This reads element 0, so it throws when the table has no records.
        return fields[index].values[0].getClass();
    }

    /**
     * Return an array containing the data for a field. This returns an array of
     * objects, which may all be assumed to be of the same class.
     * 
     * @param index
     *            The field index.
     */
    public Object[] getFieldData(int index)
    {
        return fields[index].values;
    }

    /**
     * Attempt to read a named file as a dbf file.
     */
    private void read(String fileName) throws ParseException, FileNotFoundException, IOException
    {
        byte[] buf = new byte[256];

        FileInputStream fis = new FileInputStream(fileName);
        DataInput in = new DataInputStream(fis);

        // Read and check the file header
        byte version = in.readByte();
        // The first header byte is the version; only 3, 4 and 5 are accepted.
        if (version != 3 && version != 4 && version != 5)
            throw new ParseException("Not a valid dBaseIII/IV/V file.", 0);
        // The header stores the year as years since 1900, so the modulo turns 105 into 5. The
        // printed date is day/month/year with no zero padding.
        int year = in.readByte() % 100;
        byte month = in.readByte();
        byte day = in.readByte();
        lastUpdated = "" + day + '/' + month + '/' + year;
        nRecords = readInt(in);
        short headerLength = readShort(in);
        // This skips the two bytes after the header length; the 20 skipped bytes complete the
        // 32-byte header.
        readShort(in);
        in.skipBytes(20);
        // Each field descriptor is 32 bytes and the header ends with a single 0x0D byte. A header
        // length of 97 gives (97-1)/32-1 = 2 fields.
        int nFields = (headerLength - 1) / 32 - 1;
        if (nRecords < 0 || nFields < 0)
            throw new ParseException("Failed to read the dBaseIII/IV/V file header correctly.", 0);
        fields = new DBField[nFields];

        // Create fields and read details for each
        int i = 0;
        while (i < nFields)
        {
            fields[i] = new DBField();
            in.readFully(buf, 0, 11);
            fields[i].name = new String(buf, 0, 11).trim();
            fields[i].type = (char) in.readByte();
            in.skipBytes(4);
            fields[i].length = readByte(in);
            in.skipBytes(15);
            i++;
        }
        // The terminator check confirms that the field count taken from the header length matched
        // the descriptors.
        if (in.readByte() != 0x0d)
            throw new ParseException("Failed to read the dBaseIII/IV/V file header correctly.", 0);

        // The records stated in the header must fit in the rest of the file.
        long recordLength = 1;
        for (i = 0; i < nFields; i++)
            recordLength += dataLength(fields[i]);
        long remaining = fis.getChannel().size() - fis.getChannel().position();
        // The count is checked against the remaining file size before the value arrays are
        // allocated, so a corrupt record count cannot trigger a huge allocation. The product is
        // computed as a long to avoid overflow.
        if ((long) nRecords * recordLength > remaining)
            throw new ParseException("Record count exceeds the size of the dBaseIII/IV/V file.", 0);
        for (i = 0; i < nFields; i++)
            fields[i].values = new Object[nRecords];

        // Here we finally read in the data, one record at a time.
        for (i = 0; i < nRecords; i++)
        {
            // Read first field which is 'deleted or not' marker
            char header = (char) in.readByte();

            // Now read in fields one at a time.
            for (int j = 0; j < nFields; j++)
            {
                DBField f = fields[j];
                switch (f.type)
                {
                case '8':
                    f.values[i] = new Double(readDouble(in));
                    break;
                case 'F':
                    in.readFully(buf, 0, f.length);
                    // store as double
                    // A blank field is stored as NaN, so every value stays a Double.
                    String s = new String(buf, 0, f.length).trim();
                    f.values[i] = new Double(s.length() == 0 ? Double.NaN : Double.parseDouble(s));
                    break;
                case '2':
                    f.values[i] = new Short(readShort(in));
                    break;
                case '4':
                    f.values[i] = new Integer(readInt(in));
                    break;
                case 'N':
                case 'C':
                case 'D':
                    in.readFully(buf, 0, f.length);
                    // store as string
                    f.values[i] = new String(buf, 0, f.length).trim();
                    break;
                case 'L':
                    // Only T, t, Y and y count as true; any other byte, including '?', gives
                    // false.
                    char c = (char) in.readByte();
                    f.values[i] = new Boolean(
                            c == 'T' || c == 't' || c == 'Y' || c == 'y' ? true : false);
                    break;
                case 'B':
                case 'P':
                case 'G':
                case 'V':
                case 'M':
                    throw new IOException(
                            "Unsupported field type (" + f.type + ") in dbf file.");
                default:
                    throw new IOException(
                            "Unknown field type (" + f.type + ") in dbf file.");
                }
            }
        }
        in = null;
        fis.close();
        fis = null;
    }

    /**
     * Number of bytes a value of the given field occupies in a record.
     */
    private static int dataLength(DBField f)
    {
        switch (f.type)
        {
        case '8':
            return 8;
        case '4':
            return 4;
        case '2':
            return 2;
        case 'L':
            return 1;
        case 'F':
        case 'N':
        case 'C':
        case 'D':
            return f.length;
        default:
            return 0;
        }
    }

    /**
     * Read a byte from a stream as a non-signed byte
     */
    private static final int readByte(DataInput in) throws IOException
    {
        byte b = in.readByte();
        int i = (int) b;
        // The byte is widened to 0 to 255, so a field length byte of 0xFF gives 255 rather than
        // -1.
        return (i < 0 ? i + 256 : i);
    }

    /**
     * Read a short from a stream. The file is in Intel byte order, whereas Java
     * uses Motorola. We therefore compensate for this.
     */
    private static final short readShort(DataInput in) throws IOException
    {
        // first read in as a short and jumble the bytes into the right order
        short i = in.readShort();
        // This swaps the two bytes because the file is little-endian and DataInput reads
        // big-endian. For example, bytes 0x61 0x00 give 0x0061, which is 97.
        short j = (short) ((((i >> 8) & 0xff) << 0) + (((i >> 0) & 0xff) << 8));
        return j;
    }

    /**
     * Read an int from a stream. The file is in Intel byte order, whereas Java
     * uses Motorola. We therefore compensate for this.
     */
    private static final int readInt(DataInput in) throws IOException
    {
        // first read in as an int and jumble the bytes into the right order
        int i = in.readInt();
        // The four bytes are reversed to convert little-endian to big-endian. The masks stop sign
        // extension from the shifts leaking into other bytes.
        int j = ((i >> 24) & 0xff) << 0;
        j += ((i >> 16) & 0xff) << 8;
        j += ((i >> 8) & 0xff) << 16;
        j += ((i >> 0) & 0xff) << 24;
        return j;
    }

    /**
     * Read a double from a stream. The file is in Intel byte order, whereas Java
     * uses Motorola. We therefore compensate for this.
     */
    private static final double readDouble(DataInput in) throws IOException
    {
        // first read in as a long and jumble the bytes into the right order
        long i = in.readLong();
        // The eight bytes are reversed in the same way before the bits are read as an IEEE double.
        long j = ((i >> 56) & 0xff) << 0;
        j += ((i >> 48) & 0xff) << 8;
        j += ((i >> 40) & 0xff) << 16;
        j += ((i >> 32) & 0xff) << 24;
        j += ((i >> 24) & 0xff) << 32;
        j += ((i >> 16) & 0xff) << 40;
        j += ((i >> 8) & 0xff) << 48;
        j += ((i >> 0) & 0xff) << 56;
        return Double.longBitsToDouble(j);
    }

    /**
     * Print the field names and records of the named dbf file.
     */
    public static void main(String args[]) throws Exception
    {
        if (args.length != 1)
            throw new RuntimeException("No filename supplied");
        DBFReader dbf = new DBFReader(args[0]);
        int nf = dbf.numberFields();
        int nr = dbf.numberRecords();
        for (int i = 0; i < nf; i++)
        {
            System.out.print(dbf.getFieldName(i));
            System.out.print((i == nf - 1 ? "\n" : ", "));
        }
        for (int j = 0; j < nr; j++)
        {
            for (int i = 0; i < nf; i++)
            {
                System.out.print(dbf.getFieldData(i)[j]);
                System.out.print((i == nf - 1 ? "\n" : ", "));
            }
        }
    }
}

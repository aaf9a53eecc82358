/*
 * Data1D container fixed to type code 7, so components are Byte1D of length dim0; toString gives,
 * e.g., ByteData1D(5).
 */
package cmr.lib.containers;

public class ByteData1D extends Data1D {

    public ByteData1D(ByteData1D data) { super(data); }

    public ByteData1D(int dim0) { super(7, dim0); }

    public ByteData1D(int dim0, int enhancement) { super(7, dim0, enhancement); }

    public String toString() { return "Byte"+super.toString(); }

    public Object clone() { return new ByteData1D(this); }

}

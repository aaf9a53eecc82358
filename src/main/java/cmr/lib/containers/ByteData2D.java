/*
 * Data2D container fixed to type code 7, so components are Byte2D of size dim0 by dim1; toString
 * gives, e.g., ByteData2D(3,4).
 */
package cmr.lib.containers;

public class ByteData2D extends Data2D {

    public ByteData2D(ByteData2D data) { super(data); }

    public ByteData2D(int dim0, int dim1) { super(7, dim0, dim1); }

    public ByteData2D(int dim0, int dim1, int enhancements) { super(7, dim0, dim1, enhancements); }

    public String toString() { return "Byte"+super.toString(); }

    public Object clone() { return new ByteData2D(this); }

}

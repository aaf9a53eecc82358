/*
 * Data3D container fixed to type code 7, so components are Byte3D of the three given sizes;
 * toString gives, e.g., ByteData3D(2,3,4).
 */
package cmr.lib.containers;

public class ByteData3D extends Data3D {

    public ByteData3D(ByteData3D data) { super(data); }

    public ByteData3D(int dim0, int dim1, int dim2) { super(7, dim0, dim1, dim2); }

    public ByteData3D(int dim0, int dim1, int dim2, int enhancements) { super(7, dim0, dim1, dim2, enhancements); }

    public String toString() { return "Byte"+super.toString(); }

    public Object clone() { return new ByteData3D(this); }
}

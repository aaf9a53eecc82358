/*
 * Data3D container fixed to type code 6, so components are Boolean3D of the three given sizes;
 * toString gives, e.g., BooleanData3D(2,3,4).
 */
package cmr.lib.containers;

public class BooleanData3D extends Data3D {

    public BooleanData3D(BooleanData3D data) { super(data); }

    public BooleanData3D(int dim0, int dim1, int dim2) { super(6, dim0, dim1, dim2); }

    public BooleanData3D(int dim0, int dim1, int dim2, int enhancements) { super(6, dim0, dim1, dim2, enhancements); }

    public String toString() { return "Boolean"+super.toString(); }

    public Object clone() { return new BooleanData3D(this); }

}

/*
 * Data2D container fixed to type code 6, so components are Boolean2D of size dim0 by dim1;
 * toString gives, e.g., BooleanData2D(3,4).
 */
package cmr.lib.containers;

public class BooleanData2D extends Data2D {

    public BooleanData2D(BooleanData2D data) { super(data); }

    public BooleanData2D(int dim0, int dim1) { super(6, dim0, dim1); }

    public BooleanData2D(int dim0, int dim1, int enhancements) { super(6, dim0, dim1, enhancements); }

    public String toString() { return "Boolean"+super.toString(); }

    public Object clone() { return new BooleanData2D(this); }

}

/*
 * Data1D container fixed to type code 6, so components are Boolean1D of length dim0; toString
 * gives, e.g., BooleanData1D(5).
 */
package cmr.lib.containers;

public class BooleanData1D extends Data1D {

    public BooleanData1D(BooleanData1D data) { super(data); }

    public BooleanData1D(int dim0) { super(6, dim0); }

    public BooleanData1D(int dim0, int enhancement) { super(6, dim0, enhancement); }

    public String toString() { return "Boolean"+super.toString(); }

    public Object clone() { return new BooleanData1D(this); }

}

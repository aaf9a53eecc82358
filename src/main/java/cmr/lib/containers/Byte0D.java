/*
 * Holds one byte under type code 7; getData boxes it in a new Byte object.
 */
package cmr.lib.containers;

import cmr.lib.data.IndexSet;

public class Byte0D extends DataComponent0D {

    public byte data;

    public Byte0D() {
        super(7);
    }

	public final Object getData() { return new Byte(data); }

    public void setData(byte data) {
        this.data = data;
    }

    public Object clone() {
        Byte0D o = new Byte0D();
        o.data = this.data;
        return o;
    }

    /**
     * The index array is never read, since a scalar has nothing to select; the result is a fresh
     * copy.
     */
    public DataComponent getSubset(IndexSet[] index) {
        Byte0D o = new Byte0D();
        o.data = this.data;
        return o;
    }

}

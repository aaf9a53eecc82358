/*
 * Holds one boolean under type code 6; getData boxes it in a new Boolean object.
 */
package cmr.lib.containers;

import cmr.lib.data.IndexSet;

public class Boolean0D extends DataComponent0D {

    public boolean data;

    public Boolean0D() {
        super(6);
    }

    public final Object getData() { return new Boolean(data); }

    public void setData(boolean data) {
        this.data = data;
    }

    public Object clone() {
        Boolean0D o = new Boolean0D();
        o.data = this.data;
        return o;
    }

    /**
     * The index array is never read, since a scalar has nothing to select; the result is a fresh
     * copy.
     */
    public DataComponent getSubset(IndexSet[] index) {
        Boolean0D o = new Boolean0D();
        o.data = this.data;
        return o;
    }

}

/*
 * Stores a boolean array with type code 6; setData copies its input and resets ni to the new
 * length.
 */
package cmr.lib.containers;

import cmr.lib.data.IndexSet;

public class Boolean1D extends DataComponent1D {

    public boolean[] data;

    public Boolean1D(int ni) {
        super(6, ni);
        this.data = new boolean[ni];
    }

    public final Object getData() { return data; }

    public void setData(boolean[] data) {
        this.ni = data.length;
        this.data = new boolean[ni];
        System.arraycopy(data, 0, this.data, 0, ni);
    }

    public DataComponent getSubset(IndexSet[] index) {
        Boolean1D o = new Boolean1D(index[0].length());
        int i = 0;
        // Each position from next() is read into the next output slot, e.g. positions 2 then 0
        // give {data[2], data[0]}.
        for(index[0].reset(); index[0].hasNext();)
            o.data[i++] = data[index[0].next()];
        return o;
    }

}

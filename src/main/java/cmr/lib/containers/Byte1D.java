/*
 * Stores a byte array with type code 7; setData copies its input and resets ni to the new length.
 */
package cmr.lib.containers;

import cmr.lib.data.IndexSet;

public class Byte1D extends DataComponent1D {

    public byte[] data;

    public Byte1D(int ni) {
        super(7, ni);
        this.data = new byte[ni];
    }

	public final Object getData() { return data; }

    public void setData(byte[] data) {
        this.ni = data.length;
        this.data = new byte[ni];
        System.arraycopy(data, 0, this.data, 0, ni);
    }

    public DataComponent getSubset(IndexSet[] index) {
        Byte1D o = new Byte1D(index[0].length());
        int i = 0;
        // Each position from next() is read into the next output slot, e.g. positions 2 then 0
        // give {data[2], data[0]}.
        for(index[0].reset(); index[0].hasNext();)
            o.data[i++] = data[index[0].next()];
        return o;
    }

}

/*
 * Stores a byte grid with type code 7; setData copies rows into a fresh grid, and getSubset takes
 * every pairing of two index sets.
 */
package cmr.lib.containers;

import cmr.lib.data.IndexSet;

public class Byte2D extends DataComponent2D {

    public byte[][] data;

    public Byte2D(int ni, int nj) {
        super(7, ni, nj);
        this.data = new byte[ni][nj];
    }

	public final Object getData() { return data; }

    public void setData(byte[][] data) {
        this.ni = data.length;
        // Width comes from the first row; an empty outer array throws here, and any row shorter
        // than nj throws in arraycopy.
        this.nj = data[0].length;
        this.data = new byte[ni][nj];
        for(int i = 0; i < ni; i++) {
            System.arraycopy(data[i], 0, this.data[i], 0, nj);
        }
    }

    public DataComponent getSubset(IndexSet[] index) {
        Byte2D o = new Byte2D(index[0].length(), index[1].length());
        int i = 0, ii = 0, j = 0, jj = 0;
        for(index[0].reset(); index[0].hasNext(); i++) {
            // The column index is rewound for each row, otherwise it would stay exhausted after
            // the first row.
            index[1].reset();
            for(ii=index[0].next(), j=0; index[1].hasNext(); j++) {
                jj = index[1].next();
                o.data[i][j] = data[ii][jj];
            }
        }
        return o;
    }

}

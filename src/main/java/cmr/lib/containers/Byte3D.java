/*
 * Stores a byte block with type code 7; setData copies it one innermost row at a time, and
 * getSubset reads every combination of three index sets.
 */
package cmr.lib.containers;

import cmr.lib.data.IndexSet;

public class Byte3D extends DataComponent3D {

    public byte[][][] data;

    public Byte3D(int ni, int nj, int nk) {
        super(7, ni, nj, nk);
        this.data = new byte[ni][nj][nk];
    }

	public final Object getData() { return data; }

    public void setData(byte[][][] data) {
        this.ni = data.length;
        this.nj = data[0].length;
        // With an empty second level, data[0][0] is not read and nk keeps its old value; no row is
        // copied in that case.
        if(nj > 0) this.nk = data[0][0].length;
        this.data = new byte[ni][nj][nk];
        for(int i = 0; i < ni; i++) {
            for(int j = 0; j < nj; j++) {
                System.arraycopy(data[i][j], 0, this.data[i][j], 0, nk);
            }
        }
    }

    public DataComponent getSubset(IndexSet[] index) {
        Byte3D o = new Byte3D(index[0].length(), index[1].length(), index[2].length());
        int i = 0, ii = 0, j = 0, jj = 0, k = 0, kk = 0;
        for(index[0].reset(); index[0].hasNext(); i++) {
            index[1].reset();
            for(ii=index[0].next(), j=0; index[1].hasNext(); j++) {
                // Inner indexes are rewound on each outer pass; index lengths 2, 3 and 4 give 24
                // reads.
                index[2].reset();
                for(jj=index[1].next(), k=0; index[2].hasNext(); k++) {
                    kk = index[2].next();
                    o.data[i][j][k] = data[ii][jj][kk];
                }
            }
        }
        return o;
    }

}

/*
 * Wraps a three-dimensional short array as a data component: setData copies an input array into a
 * freshly sized one, and getSubset copies the elements picked by three index sets into a new
 * component.
 */
package cmr.lib.containers;

import cmr.lib.data.IndexSet;

public class Short3D extends DataComponent3D{

	public short data[][][];

	public Short3D(int ni, int nj, int nk){
		super(3, ni, nj, nk);
		data = new short[ni][nj][nk];
	}

	final public Object getData(){
		return data;
	}

	public void setData(short data[][][]){
		this.ni = data.length;
		this.nj = data[0].length;
		// Takes nk from the input for the last dimension; with nj 0 there is none, so nk stays.
		if(nj > 0) this.nk = data[0][0].length;
		this.data = new short[ni][nj][nk];
		for(int i = 0; i < ni; i++)
			for(int j = 0; j < nj; j++)
				System.arraycopy(data[i][j], 0, this.data[i][j], 0, nk);
	}

	public DataComponent getSubset(IndexSet[] indices){
		// The result's shape is the three set lengths; sets {1,3}, {0}, {2,4} give a 2x1x2 copy
		// whose [1][0][1] is data[3][0][4].
		Short3D sub = new Short3D(indices[0].length(), indices[1].length(), indices[2].length());
		int i = 0, a, j, b, k;
		indices[0].reset();
		while(indices[0].hasNext()){
			indices[1].reset();
			a = indices[0].next();
			j = 0;
			while(indices[1].hasNext()){
				indices[2].reset();
				b = indices[1].next();
				k = 0;
				while(indices[2].hasNext())
					sub.data[i][j][k++] = data[a][b][indices[2].next()];
				j++;
			}
			i++;
		}
		return sub;
	}
}

/*
 * Wraps a two-dimensional short array as a data component; setData sizes every row of the new copy
 * from the input's first row, and getSubset copies the cells picked by two index sets.
 */
package cmr.lib.containers;

import cmr.lib.data.IndexSet;

public class Short2D extends DataComponent2D{

	public short data[][];

	public Short2D(int ni, int nj){
		super(3, ni, nj);
		data = new short[ni][nj];
	}

	final public Object getData(){
		return data;
	}

	public void setData(short data[][]){
		this.ni = data.length;
		this.nj = data[0].length;
		this.data = new short[ni][nj];
		for(int i = 0; i < ni; i++)
			System.arraycopy(data[i], 0, this.data[i], 0, nj);
	}

	public DataComponent getSubset(IndexSet[] indices){
		// Rows follow indices[0] and columns indices[1], which is reset for each row; sets {2,0}
		// and {1} give a 2x1 copy holding data[2][1] then data[0][1].
		Short2D sub = new Short2D(indices[0].length(), indices[1].length());
		int i = 0, a, j, b;
		indices[0].reset();
		while(indices[0].hasNext()){
			indices[1].reset();
			a = indices[0].next();
			j = 0;
			while(indices[1].hasNext()){
				b = indices[1].next();
				sub.data[i][j++] = data[a][b];
			}
			i++;
		}
		return sub;
	}
}

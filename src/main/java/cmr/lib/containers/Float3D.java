/*
 * Stores a three-dimensional float array; getSubset walks three index sets in nested order to fill
 * a new component whose sizes are the set lengths.
 */
package cmr.lib.containers;

import cmr.lib.data.IndexSet;

/**
 * DataComponent consisting of a three dimensional array of Floats.
 */
public class Float3D extends DataComponent3D {

	public float   data[][][];

    public Float3D( int sizeI, int sizeJ, int sizeK ) {
		super( 2, sizeI, sizeJ, sizeK );
		data = new float[sizeI][sizeJ][sizeK];
	}


    public final Object getData( ) { return (Object) data; }
	public void setData( float[][][] value ) {
		ni = value.length;
		nj = value[0].length;
		// Reading value[0][0] is skipped when value[0] is empty, leaving nk as it was before this
		// call.
		if ( nj > 0 )
			nk = value[0][0].length;
		data = new float[ni][nj][nk];
		for ( int i = 0; i < ni; ++i ) {
			for ( int j = 0; j < nj; ++j ) {
				System.arraycopy( value[i][j], 0, data[i][j], 0, nk );
			}
		}
	}


    public DataComponent getSubset( IndexSet[] indexSets ) {
		Float3D comp = new Float3D( indexSets[0].length(), indexSets[1].length(), indexSets[2].length() );
		indexSets[0].reset();
		int i = 0;
		while( indexSets[0].hasNext() ) {
			// The two inner sets are rewound on every outer step so their selections repeat in
			// full; sets {1}, {0,1}, {2} copy data[1][0][2] then data[1][1][2].
			indexSets[1].reset();
			int ii = indexSets[0].next();
			int j = 0;
			while( indexSets[1].hasNext() ) {
				indexSets[2].reset();
				int jj = indexSets[1].next();
				int k = 0;
				while( indexSets[2].hasNext() ) {
				    comp.data[i][j][k++] = this.data[ii][jj][indexSets[2].next()];
				}
				j++;				
			}
			i++;
		}
        return comp;
	}		

}

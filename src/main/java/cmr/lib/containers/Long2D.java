/*
 * Stores a two-dimensional long array; setData copies a caller's array, and getSubset copies a row
 * set crossed with a column set into a new component.
 */
package cmr.lib.containers;

import cmr.lib.data.IndexSet;

/**
 * DataComponent consisting of a two dimensional array of longs.
 */
public class Long2D extends DataComponent2D {

	public long   data[][];

    public Long2D( int sizeI, int sizeJ ) {
		super( 5, sizeI, sizeJ );
		data = new long[sizeI][sizeJ];
	}


    public final Object getData( ) { return (Object) data; }
	public void   setData( long[][] value ) {
		ni = value.length;
		// All rows are copied with the length of value[0], so value must hold a first row and no
		// row may be shorter.
		nj = value[0].length;
		data = new long[ni][nj];
		for ( int i = 0; i < ni; ++i )
			System.arraycopy( value[i], 0, data[i], 0, nj );
	}


    public DataComponent getSubset( IndexSet[] indexSets ) {
		Long2D comp = new Long2D( indexSets[0].length(), indexSets[1].length() );
		indexSets[0].reset();
		int i = 0;
		while( indexSets[0].hasNext() ) {
			// The column set is rewound for every chosen row since the last row's loop ran it to
			// the end; rows {2} with columns {0,1} give data[2][0] and data[2][1].
			indexSets[1].reset();
			int ii = indexSets[0].next();
			int jj = 0;
			while( indexSets[1].hasNext() ) {
		  	    comp.data[i][jj++] = this.data[ii][indexSets[1].next()];
			}
			i++;
		}
        return comp;
	}	
}

/*
 * Stores a one-dimensional float array as a data component; getData hands back the stored array,
 * while setData and getSubset copy values into new arrays.
 */
package cmr.lib.containers;

import cmr.lib.data.IndexSet;

/**
 * DataComponent consisting of a one dimensional array of Floats.
 */
public class Float1D extends DataComponent1D {

	public float   data[];

    public Float1D( int sizeI ) {
		super( 2, sizeI );
		data = new float[sizeI];
	}


    public final Object getData( ) { return (Object) data; }
	public void setData( float[] value ) { 
		ni = value.length;
		data = new float[ni];
		System.arraycopy( value, 0, data, 0, ni );
	}


    public DataComponent getSubset( IndexSet[] indexSets ) {
		Float1D comp = new Float1D( indexSets[0].length() );
		// Rewound first because the set is consumed by hasNext/next; set {0,2} over {1.5,2.5,3.5}
		// gives {1.5,3.5}.
		indexSets[0].reset();
		int i = 0;
		while( indexSets[0].hasNext() ) {
			comp.data[i++] = this.data[indexSets[0].next()];
		}
        return comp;
	}		

}

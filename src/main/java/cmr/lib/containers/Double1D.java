/*
 * Stores a one-dimensional double array as a data component; setData copies values in, getData
 * returns the stored array itself, and getSubset copies selected entries out.
 */
package cmr.lib.containers;

import cmr.lib.data.IndexSet;

/**
 * DataComponent consisting of a one dimensional array of Doubles.
 */
public class Double1D extends DataComponent1D {

	public double   data[];

    public Double1D( int sizeI ) {
		super( 1, sizeI );
		data = new double[sizeI];
	}


    public final Object getData( ) { return (Object) data; }
	public void setData( double[] value ) { 
		ni = value.length;
		data = new double[ni];
		System.arraycopy( value, 0, data, 0, ni );
	}


    public DataComponent getSubset( IndexSet[] indexSets ) {
		Double1D comp = new Double1D( indexSets[0].length() );
		// The set is read through hasNext/next, so it is rewound first; set {1,3} over data
		// {10,20,30,40} yields {20,40}.
		indexSets[0].reset();
		int i = 0;
		while( indexSets[0].hasNext() ) {
			comp.data[i++] = this.data[indexSets[0].next()];
		}
        return comp;
	}		
}

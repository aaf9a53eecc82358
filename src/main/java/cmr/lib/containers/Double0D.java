package cmr.lib.containers;

import cmr.lib.data.IndexSet;

/**
 * DataComponent consisting of a single Double.
 */
public class Double0D extends DataComponent0D {

	/**
	 * The leading constructor argument is the type code; 1 is used here for double, and the Float,
	 * Integer and Long classes pass 2, 4 and 5.
	 */
	public double   data;

    public Double0D( ) {
		super( 1 );
	}


    /**
     * Each call returns a new boxed value, so changing it does not change the field.
     */
    public final Object getData( ) { return (Object) new Double( data ); }
	public void setData( double value ) { data = value; }

	/**
	 * Returns a deep copy of this DataComponent.
	 */
	public Object clone( ) {
		Double0D comp = new Double0D( );
		comp.data = this.data;
		return comp;
	}


    /**
     * A scalar has no indices, so the index sets are ignored and a copy is returned.
     */
    public DataComponent getSubset( IndexSet[] indexSets ) {
		Double0D comp = new Double0D( );
        comp.data = this.data;
        return comp;
	}		
}

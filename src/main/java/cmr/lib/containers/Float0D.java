package cmr.lib.containers;

import cmr.lib.data.IndexSet;

/**
 * DataComponent consisting of a single Float.
 */
public class Float0D extends DataComponent0D {

	public float   data;

    public Float0D( ) {
		// Type code 2 marks float data, the same code used by the FloatData classes.
		super( 2 );
	}


    /**
     * Each call returns a new boxed value, so changing it does not change the field.
     */
    public final Object getData( ) { return (Object) new Float( data ); }
	public void setData( float value ) { data = value; }

	/**
	 * Returns a deep copy of this DataComponent.
	 */
	public Object clone( ) {
		Float0D comp = new Float0D( );
		comp.data = this.data;
		return comp;
	}

    /**
     * A scalar has no indices, so the index sets are ignored and a copy is returned.
     */
    public DataComponent getSubset( IndexSet[] indexSets ) {
		Float0D comp = new Float0D( );
        comp.data = this.data;
        return comp;
	}
}

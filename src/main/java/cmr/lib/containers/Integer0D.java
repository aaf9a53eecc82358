package cmr.lib.containers;

import cmr.lib.data.IndexSet;

/**
 * DataComponent consisting of a single Integer.
 */
public class Integer0D extends DataComponent0D {

	public int   data;

	public Integer0D( ) {
		// Type code 4 marks int data, the same code used by the IntegerData classes.
		super( 4 );
	}


	/**
	 * Each call returns a new boxed value, so changing it does not change the field.
	 */
	public final Object getData( )  { return (Object) new Integer( data ); }
	public void   setData( int value ) {  data = value; }

	/**
	 * Returns a deep copy of this DataComponent.
	 */
	public Object clone( ) {
		Integer0D comp = new Integer0D( );
		comp.data = this.data;
		return comp;
	}


	/**
	 * A scalar has no indices, so the index sets are ignored and a copy is returned.
	 */
	public DataComponent getSubset( IndexSet[] indexSets ) {
		Integer0D comp = new Integer0D( );
		comp.data = this.data;
		return comp;
	}
}

package cmr.lib.containers;

import cmr.lib.data.IndexSet;

/**
 * DataComponent consisting of a single long.
 */
public class Long0D extends DataComponent0D {

	public  long   data;

    public Long0D( ) {
		// Type code 5 marks long data.
		super( 5 );
	}


    /**
     * Each call returns a new boxed value, so changing it does not change the field.
     */
    public final Object getData( )  { return (Object) new Long( data ); }
	public void setData( long value )  {  data = value; }

	/**
	 * Returns a deep copy of this DataComponent.
	 */
	public Object clone( ) {
		Long0D comp = new Long0D( );
		comp.data = this.data;
		return comp;
	}


    /**
     * A scalar has no indices, so the index sets are ignored and a copy is returned.
     */
    public DataComponent getSubset( IndexSet[] indexSets ) {
		Long0D comp = new Long0D( );
		comp.data = this.data;
		return comp;
	}

}

package cmr.lib.containers;

/**
 * A subclass of Data3D whose components are Double.
 */
public class DoubleData3D extends Data3D {

    /**
     *  Constructs a deep copy of the supplied DoubleData3D object
     *
     *@param  fd  The Object to be copied
     */
    public DoubleData3D( DoubleData3D fd ) {
        // The superclass copy constructor copies the components instead of sharing them.
        super( fd );
    }


	/**
	 *  Constructs a DoubleData3D object with a given size.
	 */
	public DoubleData3D( int n, int m, int l ) {
		// Type code 1 marks double data; the sizes are passed through unchanged.
		super( 1, n, m, l );
	}


	/**
	 *  Constructs a DoubleData3D object with a given size.
	 */
	public DoubleData3D( int n, int m, int l, int o ) {
		super( 1, n, m, l, o );
	}


    /**
     *  Returns the String equivalent of this Object
     */
    public String toString( ) {
        return "Double" + super.toString( );
    }


    /**
     * Returns a copy of this Data3D, deep in the sense that the data
     * components are copied (not cloned). 
     */
    public Object clone( ) {
        // Cloning goes through the copy constructor, so the components are copied, not shared.
        return new DoubleData3D( this );
    }
}

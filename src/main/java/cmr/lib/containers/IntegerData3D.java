package cmr.lib.containers;

/**
 * A subclass of Data3D whose components are Integers.
 */
public class IntegerData3D extends Data3D {

    /**
     *  Constructs a deep copy of the supplied IntegerData3D object
     *
     *@param  fd  The Object to be copied
     */
    public IntegerData3D( IntegerData3D fd ) {
        // The superclass copy constructor copies the components instead of sharing them.
        super( fd );
    }


	/**
	 *  Constructs a IntegerData3D object with a given size.
	 */
	public IntegerData3D( int n, int m, int l ) {
		// Type code 4 marks int data; the sizes are passed through unchanged.
		super( 4, n, m, l );
	}


	/**
	 *  Constructs a IntegerData3D object with a given size.
	 */
	public IntegerData3D( int n, int m, int l, int o ) {
		super( 4, n, m, l, o );
	}


    /**
     *  Returns the String equivalent of this Object
     */
    public String toString( ) {
        return "Integer" + super.toString( );
    }


    /**
     * Returns a copy of this Data3D, deep in the sense that the data
     * components are copied (not cloned). 
     */
    public Object clone( ) {
        // Cloning goes through the copy constructor, so the components are copied, not shared.
        return new IntegerData3D( this );
    }
}

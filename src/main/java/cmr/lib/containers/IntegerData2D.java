package cmr.lib.containers;

/**
 * A subclass of Data2D whose components are Integers.
 */
public class IntegerData2D extends Data2D {

    /**
     *  Constructs a deep copy of the supplied IntegerData2D object
     *
     *@param  fd  The Object to be copied
     */
    public IntegerData2D( IntegerData2D fd ) {
        // The superclass copy constructor copies the components instead of sharing them.
        super( fd );
    }


	/**
	 *  Constructs a IntegerData2D object with a given size.
	 */
	public IntegerData2D( int n, int m ) {
		// Type code 4 marks int data; n and m are passed through as the sizes.
		super( 4, n, m );
	}


	/**
	 *  Constructs a IntegerData2D object with a given size.
	 */
	public IntegerData2D( int n, int m, int l ) {
		super( 4, n, m, l );
	}


    /**
     *  Returns the String equivalent of this Object
     */
    public String toString( ) {
        return "Integer" + super.toString( );
    }


    /**
     * Returns a copy of this Data2D, deep in the sense that the data
     * components are copied (not cloned). 
     */
    public Object clone( ) {
        // Cloning goes through the copy constructor, so the components are copied, not shared.
        return new IntegerData2D( this );
    }
}

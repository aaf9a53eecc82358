package cmr.lib.containers;

/**
 * A subclass of Data2D whose components are Double.
 */
public class DoubleData2D extends Data2D {

    /**
     *  Constructs a deep copy of the supplied DoubleData2D object
     *
     *@param  fd  The Object to be copied
     */
    public DoubleData2D( DoubleData2D fd ) {
        // The superclass copy constructor copies the components instead of sharing them.
        super( fd );
    }


	/**
	 *  Constructs a DoubleData2D object with a given size.
	 */
	public DoubleData2D( int n, int m ) {
		// Type code 1 marks double data; n and m are passed through as the sizes.
		super( 1, n, m );
	}


	/**
	 *  Constructs a DoubleData2D object with a given size.
	 */
	public DoubleData2D( int n, int m, int l ) {
		super( 1, n, m, l );
	}


    /**
     *  Returns the String equivalent of this Object
     */
    public String toString( ) {
        return "Double" + super.toString( );
    }


    /**
     * Returns a copy of this Data2D, deep in the sense that the data
     * components are copied (not cloned). 
     */
    public Object clone( ) {
        // Cloning goes through the copy constructor, so the components are copied, not shared.
        return new DoubleData2D( this );
    }
}

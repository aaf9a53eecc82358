package cmr.lib.containers;

/**
 * A subclass of Data2D whose components are Floats.
 */
public class FloatData2D extends Data2D {

    /**
     *  Constructs a deep copy of the supplied FloatData2D object
     *
     *@param  fd  The Object to be copied
     */
    public FloatData2D( FloatData2D fd ) {
        // The superclass copy constructor copies the components instead of sharing them.
        super( fd );
    }


	/**
	 *  Constructs a FloatData2D object with a given size.
	 */
	public FloatData2D( int n, int m ) {
		// Type code 2 marks float data; n and m are passed through as the sizes.
		super( 2, n, m );
	}


	/**
	 *  Constructs a FloatData2D object with a given size.
	 */
	public FloatData2D( int n, int m, int l ) {
		super( 2, n, m, l );
	}


    /**
     *  Returns the String equivalent of this Object
     */
    public String toString( ) {
        return "Float" + super.toString( );
    }


    /**
     * Returns a copy of this Data2D, deep in the sense that the data
     * components are copied (not cloned). 
     */
    public Object clone( ) {
        // Cloning goes through the copy constructor, so the components are copied, not shared.
        return new FloatData2D( this );
    }
}

package cmr.lib.containers;

/**
 * A subclass of Data1D whose components are Floats.
 */
public class FloatData1D extends Data1D {

    /**
     *  Constructs a deep copy of the supplied FloatData1D object
     *
     *@param  fd  The Object to be copied
     */
    public FloatData1D( FloatData1D fd ) {
        // The superclass copy constructor copies the components instead of sharing them.
        super( fd );
    }


	/**
	 *  Constructs a FloatData1D object with a given size.
	 */
	public FloatData1D( int n ) {
		// Type code 2 marks float data; n is the size.
		super( 2, n );
	}
	

	/**
	 *  Constructs a FloatData1D object with a given size.
	 */
	public FloatData1D( int n, int m ) {
		super( 2, n, m );
	}
	

    /**
     *  Returns the String equivalent of this Object
     */
    public String toString( ) {
        // The superclass text is prefixed with the element type name.
        return "Float" + super.toString( );
    }


    /**
     * Returns a copy of this Data1D, deep in the sense that the data
     * components are copied (not cloned). 
     */
    public Object clone( ) {
        // Cloning goes through the copy constructor, so the components are copied, not shared.
        return new FloatData1D( this );
    }
}

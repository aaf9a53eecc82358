package cmr.lib.containers;

/**
 * A subclass of Data3D whose components are Floats.
 */
public class FloatData3D extends Data3D {

    /**
     *  Constructs a deep copy of the supplied FloatData3D object
     *
     *@param  fd  The Object to be copied
     */
    public FloatData3D( FloatData3D fd ) {
        // The superclass copy constructor copies the components instead of sharing them.
        super( fd );
    }


	/**
	 *  Constructs a FloatData3D object with a given size.
	 */
	public FloatData3D( int n, int m, int l ) {
		// Type code 2 marks float data; the sizes are passed through unchanged.
		super( 2, n, m, l );
	}


	/**
	 *  Constructs a FloatData3D object with a given size.
	 */
	public FloatData3D( int n, int m, int l, int o ) {
		super( 2, n, m, l, o );
	}


    /**
     *  Returns the String equivalent of this Object
     */
    public String toString( ) {
        return "Float" + super.toString( );
    }


    /**
     * Returns a copy of this Data3D, deep in the sense that the data
     * components are copied (not cloned). 
     */
    public Object clone( ) {
        // Cloning goes through the copy constructor, so the components are copied, not shared.
        return new FloatData3D( this );
    }
}

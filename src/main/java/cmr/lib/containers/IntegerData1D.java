package cmr.lib.containers;

/**
 * A subclass of Data1D whose components are Integers.
 */
public class IntegerData1D extends Data1D {

    /**
     *  Constructs a deep copy of the supplied IntegerData1D object
     *
     *@param dd The Object to be copied
     */
    public IntegerData1D( IntegerData1D dd ) {
        // The superclass copy constructor copies the components instead of sharing them.
        super( dd );
    }

	public IntegerData1D( int n ) {
		// Type code 4 marks int data; n is the size.
		super( 4, n );
	}
    

	public IntegerData1D( int n, int m ) {
		super( 4, n, m );
	}
    

    /**
     *  Returns the String equivalent of this Object
     */
    public String toString( ) {
        // The superclass text is prefixed with the element type name.
        return "Integer" + super.toString( );
    }

    /**
     * Returns a copy of this Data1D, deep in the sense that the data
     * components are copied not cloned. 
     */
    public Object clone( ) {
        // Cloning goes through the copy constructor, so the components are copied, not shared.
        return new IntegerData1D( this );
    }
}

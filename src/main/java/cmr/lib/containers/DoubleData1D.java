package cmr.lib.containers;

/**
 * A subclass of Data1D whose components are Double.
 */
public class DoubleData1D extends Data1D {

	/**
	 *  Constructs a deep copy of the supplied DoubleData1D object
	 *
	 * @param  dd  The Object to be copied
	 */
	public DoubleData1D( DoubleData1D dd ) {
		// The superclass copy constructor copies the components instead of sharing them.
		super( dd );
	}


	/**
	 *  Constructs a DoubleData1D object with a given size.
	 */
	public DoubleData1D( int n ) {
		// Type code 1 marks double data; n is the size.
		super( 1, n );
	}


	/**
	 *  Constructs a DoubleData1D object with a given size.
	 */
	public DoubleData1D( int n, int m ) {
		super( 1, n, m );
	}


	/**
	 *  Returns the String equivalent of this Object
	 */
	public String toString( ) {
		// The superclass text is prefixed with the element type name.
		return "Double" + super.toString( );	
	}


	/**
	 * Returns a copy of this Data1D, deep in the sense that the data
	 * components are copied (not cloned). 
	 */
	public Object clone( ) {
		// Cloning goes through the copy constructor, so the components are copied, not shared.
		return new DoubleData1D( this );
	}
}

package cmr.lib.containers;

/**
 * A subclass of Data0D that wraps a single integer.
 */
public class IntegerData0D extends Data0D {

    /**
     *  Constructs a deep copy of the supplied IntegerData0D object
     *
     *@param  dd  The Object to be copied
     */
    public IntegerData0D( IntegerData0D dd ) {
        // The superclass copy constructor performs the deep copy.
        super( dd );
    }


    /**
     *  Constructs a IntegerData0D object
     */
    public IntegerData0D( ) {
        // The leading argument 4 marks int data for the superclass.
        super( 4 );
    }


    /**
     *  Constructs a IntegerData0D object with size N
     */
    public IntegerData0D( int n ) {
        // n is passed along as the size together with type code 4.
        super( 4, n );
    }


    /**
     * Returns a copy of this Data0D, deep in the sense that the data
     * components are copied not cloned. 
     */
    public Object clone( ) {
        // Cloning goes through the copy constructor, so the copy is a new IntegerData0D.
        return new IntegerData0D( this );
    }


    /**
     *  Returns the String equivalent of this Object
     */
    public String toString( ) {
        return "IntegerData0D";
    }
}

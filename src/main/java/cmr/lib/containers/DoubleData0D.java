package cmr.lib.containers;

/**
 * A subclass of Data0D that wraps a single double precision number.
 */
public class DoubleData0D extends Data0D {

    /**
     *  Constructs a deep copy of the supplied DoubleData0D object
     *
     *@param  dd  The Object to be copied
     */
    public DoubleData0D( DoubleData0D dd ) {
        // The superclass copy constructor performs the deep copy.
        super( dd );
    }


    /**
     *  Constructs a DoubleData0D object
     */
    public DoubleData0D( ) {
        // The leading argument 1 marks double data for the superclass.
        super( 1 );
    }


    /**
     *  Constructs a DoubleData0D object with size N
     */
    public DoubleData0D( int n ) {
        // n is passed along as the size together with type code 1.
        super( 1, n );
    }


    /**
     * Returns a copy of this Data0D, deep in the sense that the data
     * components are copied not cloned. 
     */
    public Object clone( ) {
        // Cloning goes through the copy constructor, so the copy is a new DoubleData0D.
        return new DoubleData0D( this );
    }


    /**
     *  Returns the String equivalent of this Object
     */
    public String toString( ) {
        return "DoubleData0D";
    }
}

package cmr.lib.containers;

/**
 * A subclass of Data0D that wraps a single floating point number.
 */
public class FloatData0D extends Data0D {

    /**
     *  Constructs a deep copy of the supplied FloatData0D object
     *
     *@param  fd  The Object to be copied
     */
    public FloatData0D( FloatData0D fd ) {
        // The superclass copy constructor performs the deep copy.
        super( fd );
    }


    /**
     *  Constructs a FloatData0D object
     */
    public FloatData0D( ) {
        // The leading argument 2 marks float data for the superclass.
        super( 2 );
    }


    /**
     *  Constructs a FloatData0D object with size N
     */
    public FloatData0D( int n ) {
        // n is passed along as the size together with type code 2.
        super( 2, n );
    }


    /**
     * Returns a copy of this Data0D, deep in the sense that the data
     * components are copied not cloned. 
     */
    public Object clone( ) {
        // Cloning goes through the copy constructor, so the copy is a new FloatData0D.
        return new FloatData0D( this );
    }


    /**
     *  Returns the String equivalent of this Object
     */
    public String toString( ) {
        return "FloatData0D";
    }
}

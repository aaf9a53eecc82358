package cmr.lib.plot.primitives;

import cmr.lib.math.MoreMath;

/**
 * Abstract function to do mathematical transforms.
 */
public abstract class TransformFunction
{
/** no transform */
    public static final TransformFunction NO_TRANSFORM = new TransformFunction()
    {
        public final double forward( double x )
        {
            return x;
        }
        public final double inverse( double x )
        {
            return x;
        }
    };
/** base-10 logarithm */
    public static final TransformFunction LOG10 = new TransformFunction()
    {
        public final double forward( double x )
        {
            return( MoreMath.log10( x ));
        }
        public final double inverse( double x )
        {
            // The inverse raises 10 to x, so 2 gives 100.
            return Math.pow( 10.0, x );
        }
    };

    public abstract double forward( double input );
    public abstract double inverse( double input );

/**
 * Apply this function to an array.
 * @param input array to get the values from
 * @param count of items in the input array to apply the function to
 * @param output array to put the function results in
 */
    public void forward( double input[], int count, double output[] )
    {
        // The count must not exceed either array's length. Zero or a negative count writes
        // nothing. Input and output may be the same array, since each element is read before it is
        // written.
        for ( int i = 0; i < count; i++ )
        {
            output[i] = forward( input[i] );
        }
    }

    public void inverse( double input[], int count, double output[] )
    {
        for ( int i = 0; i < count; i++ )
        {
            output[i] = inverse( input[i] );
        }
    }
}

package cmr.lib.containers;

import cmr.lib.data.RangeSet;

/**
* A subclass of DataComponent designed to hold data for a component
* with a rank of 2.
* <p>
* The primary purpose of this class is to provide access via one
* of the getXXX() methods where 'XXX' is one of the following:
* Double, Float, Long, Integer, Short, Byte or Boolean.
*
* @see DataComponent
* @see DataComponent1D
*
* @see #getDouble
* @see #getFloat
* @see #getLong
* @see #getInteger
* @see #getShort
* @see #getByte
* @see #getBoolean
*/

public abstract class DataComponent2D extends DataComponent
{

/** The number of x-dimension values this component holds */
protected int ni        = 0;

/** The number of y-dimension values this component holds */
protected int nj        = 0;


/**
* Constructor DataComponent2D
*
*
* @param dataType
* @param ni
* @param nj
*
* @see DataComponent
*/
public DataComponent2D(int dataType, int ni, int nj)
{
    // The sizes are stored as given and not checked against the data; clone() builds its ranges
    // from them, so they must match the data's lengths.
    super(dataType);

    this.ni = ni;
    this.nj = nj;
}


/**
* Returns the rank (dimensionality) of this component (2).
*
* @see DataContainer#rank
*
* @return int
*/
public final int rank()
{
    // The rank is fixed by the class and does not depend on ni and nj, so a component with a
    // zero-length dimension still reports 2.
    return 2;
}


/**
* Returns the number of values along each dimension for this component.
*
*
* Returns an array of int that are the number of values along each of
* the ranks that this component has.
* <p>
* For example, a DataComponent2D would return an array of
* int with 2 elements, the number of values along the first
* dimension (index 0) and the number of values along the second
* dimension (index 1).
* <p>
*
* @see DataContainer#getDimensions
*
* @return int[]
*/
public final int[] getDimensions()
{
    // A new array is built on each call, so callers may change it without affecting ni or nj.
    return new int[] { ni , nj };
}


/**
* Returns the underlying data represented by this component as double precision.
* <p>
* If the internal array is not of the type DataContainer.DOUBLE,
* it will be copied and converted to double first.
*
* @return double[][]
*
* @see #getDouble(double,double,double,double,double)
*/
public double[][] getDouble()
{
    // When the data is already double[][], castArray returns that same array, so writes to the
    // result change this component's data; any other type yields a converted copy.
    return (double[][])DataContainer.castArray(getData(), DataContainer.DOUBLE);
}


/**
* Returns a double precision array of the underlying data represented by this component,
* where each value has been scaled and offset by the parameters.
* <p>
* The values returned are:
* <pre>
*      scale * originalValue + offset
* </pre>
*
* @param scale
* @param offset
*
* @return double[][]
*/
public double[][] getDouble(double scale, double offset)
{
    // This works in place on the array from getDouble(), so for double data the stored values
    // themselves are scaled; with scale 2 and offset 1, a stored 3.0 becomes 7.0.
    double[][]  data = getDouble();

    for( int i = 0; i < data.length; ++i ) {
        // Every row is taken to be as long as row 0; a shorter row throws
        // ArrayIndexOutOfBoundsException, and a longer row has its tail left untouched.
        for( int j = 0; j < data[0].length; ++j )
            data[i][j]    = scale * data[i][j] + offset;
    }

    return data;
}


/**
* Returns a double precision array of the underlying data represented by this
* component, where the parameters define the valid range and the missing value.
* <p>
* Missing values, values that are less than minVal and values that are
* greater than maxVal are set to NaN.
*
*
* @param minVal
* @param maxVal
* @param missingVal
*
* @return double[][]
*/
public double[][] getDouble(double minVal, double maxVal, double missingVal)
{
    double[][]  data = getDouble();

    for( int i = 0; i < data.length; ++i ) {
        for( int j = 0; j < data[0].length; ++j ) {
            // A missingVal of NaN never matches, because NaN compares unequal to everything; with
            // minVal 0 and maxVal 10, the values -1, 11 and a missing 5 all become NaN.
            if( (data[i][j] == missingVal) || (data[i][j] < minVal) || (data[i][j] > maxVal) )
                data[i][j]   = Double.NaN;
        }
    }


    return data;
}


/**
* Returns a double precision array of the underlying data represented by this
* component, where the parameters define scale and offset values to be
* applied to the data, as well as the valid range and the missing value.
* <p>
* Missing values, values that are less than minVal and values that are
* greater than maxVal are set to NaN; all other values are scaled and offset.
*
*
* @param scale
* @param offset
* @param minVal
* @param maxVal
* @param missingVal
*
* @return double[][]
*/
public double[][] getDouble(double scale, double offset, double minVal, double maxVal, double missingVal)
{
    // Like the other getDouble overloads, this may change the stored data in place when the
    // component already holds doubles.
    double[][]  data = getDouble();

    // apply missing and scale/offset
    for( int i = 0; i < data.length; ++i ) {
        for( int j = 0; j < data[0].length; ++j ) {

            // The range test is applied to the raw value before scaling, so minVal and maxVal are
            // in stored units; with scale 0.1, minVal 0 and maxVal 100, the value 50 passes and
            // becomes 5.0.
            if( (data[i][j] == missingVal) || (data[i][j] < minVal) || (data[i][j] > maxVal) )
                data[i][j]   = Double.NaN;
            else {
                data[i][j]  = scale * data[i][j] + offset;
            }
        }
    }

    return data;
}


/**
* Returns the underlying data represented by this component as float precision.
* <p>
* If the internal array is not of the type DataContainer.FLOAT,
* it will be copied and converted to float first.
*
* @return float[][]
*/

public float[][] getFloat()
{
    return (float[][])DataContainer.castArray(getData(), DataContainer.FLOAT);
}


/**
* Returns the underlying data represented by this component as short precision.
* <p>
* If the internal array is not of the type DataContainer.SHORT,
* it will be copied and converted to short first.
*
* @return short[][]
*/

public short[][] getShort()
{
    return (short[][])DataContainer.castArray(getData(), DataContainer.SHORT);
}


/**
* Returns the underlying data represented by this component as integer precision.
* <p>
* If the internal array is not of the type DataContainer.INTEGER,
* it will be copied and converted to integer first.
*
* @return int[][]
*/

public int[][] getInteger()
{
    return (int[][])DataContainer.castArray(getData(), DataContainer.INTEGER);
}


/**
* Returns the underlying data represented by this component as long precision.
* <p>
* If the internal array is not of the type DataContainer.LONG,
* it will be copied and converted to long first.
*
* @return long[][]
*/

public long[][] getLong()
{
    return (long[][])DataContainer.castArray(getData(), DataContainer.LONG);
}


/**
* Returns the underlying data represented by this component as byte precision.
* <p>
* If the internal array is not of the type DataContainer.BYTE,
* it will be copied and converted to byte first.
*
* @return byte[][]
*/

public byte[][] getByte()
{
    return (byte[][])DataContainer.castArray(getData(), DataContainer.BYTE);
}


/**
* Returns the underlying data represented by this component as boolean values.
* <p>
* If the internal array is not of the type DataContainer.BOOLEAN,
* it will be copied and converted to boolean first.
*
* @return boolean[][]
*/
public boolean[][] getBoolean()
{
    // The conversion is done by castArray, which copies element by element through
    // java.lang.reflect.Array.
    return (boolean[][])DataContainer.castArray(getData(), DataContainer.BOOLEAN);
}


/**
* Returns a clone of this component, made from a subset covering
* all of its values.
*
*
* @return Object
*/
public Object clone()
{
    // Each RangeSet covers 0 to n-1 of its dimension. If ni or nj is 0, the range becomes 0 to -1.
    return getSubset(new RangeSet[] { new RangeSet(0,ni-1) , new RangeSet(0,nj-1) });
}

}

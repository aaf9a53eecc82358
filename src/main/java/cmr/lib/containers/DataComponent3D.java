package cmr.lib.containers;

import cmr.lib.data.RangeSet;

/**
* A subclass of DataComponent designed to hold data for space
* with a rank of 3.
* <p>
* The primary purpose of this class is to provide access via one
* of the getXXX() methods where 'XXX' is one of the following:
* Double, Float, Long, Integer, Short, Byte or Boolean.
*
* @see DataComponent
* @see DataComponent2D
*
* @see #getDouble
* @see #getFloat
* @see #getLong
* @see #getInteger
* @see #getShort
* @see #getByte
* @see #getBoolean
*/

public abstract class DataComponent3D extends DataComponent
{

/** The number of x-dimension values this component holds */
protected int ni        = 0;

/** The number of y-dimension values this component holds */
protected int nj        = 0;

/** The number of z-dimension values this component holds */
protected int nk        = 0;


/**
* Constructor DataComponent3D
*
*
* @param dataType
* @param ni
* @param nj
* @param nk
*
* @see DataComponent
*/
public DataComponent3D(int dataType, int ni, int nj, int nk)
{
    // As in the 2D case, ni, nj and nk are not checked against the data but are relied on by
    // clone().
    super(dataType);

    this.ni = ni;
    this.nj = nj;
    this.nk = nk;
}


/**
* Returns the rank (dimensionality) of this component which is 3.
*
* @see DataContainer#rank
*
* @return int
*/
public final int rank()
{
    return 3;
}


/**
* Returns the number of values along each dimension for this component.
*
*
* Returns an array of int that are the number of values along each of
* the ranks that this component has.
* <p>
* For example, a DataComponent3D would return an array of
* int with 3 elements, the number of values along the first
* dimension (index 0), the number of values along the second
* and the number of values along the third.
* <p>
*
* @see DataContainer#getDimensions
*
* @return int[]
*/
public final int[] getDimensions()
{
    // A new array is returned each time, so changes to it do not affect the stored sizes.
    return new int[] { ni , nj , nk};
}


/**
* Returns the underlying data represented by this component as double precision.
* <p>
* If the internal array is not of the type DataContainer.DOUBLE,
* it will be copied and converted to double first.
*
* @return double[][][]
*
* @see #getDouble(double,double,double,double,double)
*/
public double[][][] getDouble()
{
    // When the data is already double[][][], the stored array itself is returned, so writes by
    // callers change this component.
    Object  o = DataContainer.castArray(getData(), DataContainer.DOUBLE);
    return (double[][][]) o;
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
* @return double[][][]
*/
public double[][][] getDouble(double scale, double offset)
{
    // This changes the values in place when the component holds doubles, and it assumes every
    // sub-array is the size of the first.
    double[][][]  data = getDouble();

    for( int i = 0; i < data.length; ++i ) {
        // The inner loops use data[0] and data[0][0] for their bounds, so the array must be
        // rectangular or an index can go out of range.
        for( int j = 0; j < data[0].length; ++j )
            for( int k = 0; k < data[0][0].length; ++k )
                data[i][j][k] = scale * data[i][j][k] + offset;
    }

    return data;
}


/**
* Returns a double precision array of the underlying data represented by this
* component, where missing values, values that are less than minVal and values
* that are greater than maxVal are set to NaN.
*
* @param minVal
* @param maxVal
* @param missingVal
*
* @return double[][][]
*/
public double[][][] getDouble(double minVal, double maxVal, double missingVal)
{
    double[][][]  data = getDouble();

    // A missingVal of NaN never matches any value, so NaN cannot be used as the missing marker
    // here.
    for( int i = 0; i < data.length; ++i ) {
        for( int j = 0; j < data[0].length; ++j )
            for( int k = 0; k < data[0][0].length; ++k )
                if( (data[i][j][k] == missingVal) || (data[i][j][k] < minVal) || (data[i][j][k] > maxVal) )
                    data[i][j][k]   = Double.NaN;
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
* @return double[][][]
*/
public double[][][] getDouble(double scale, double offset, double minVal, double maxVal, double missingVal)
{
    double[][][]  data = getDouble();

    for( int i = 0; i < data.length; ++i ) {
        for( int j = 0; j < data[0].length; ++j )
            for( int k = 0; k < data[0][0].length; ++k ) {
                // Values are tested against the range before scaling, so minVal and maxVal refer
                // to stored values, not scaled ones.
                if( (data[i][j][k] == missingVal) || (data[i][j][k] < minVal) || (data[i][j][k] > maxVal) )
                    data[i][j][k]   = Double.NaN;
                else {
                    data[i][j][k]  = scale * data[i][j][k] + offset;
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
* @return float[][][]
*/
public float[][][] getFloat()
{
    return (float[][][])DataContainer.castArray(getData(), DataContainer.FLOAT);
}


/**
* Returns the underlying data represented by this component as short precision.
* <p>
* If the internal array is not of the type DataContainer.SHORT,
* it will be copied and converted to short first.
*
* @return short[][][]
*/
public short[][][] getShort()
{
    return (short[][][])DataContainer.castArray(getData(), DataContainer.SHORT);
}


/**
* Returns the underlying data represented by this component as integer precision.
* <p>
* If the internal array is not of the type DataContainer.INTEGER,
* it will be copied and converted to integer first.
*
* @return int[][][]
*/
public int[][][] getInteger()
{
    return (int[][][])DataContainer.castArray(getData(), DataContainer.INTEGER);
}


/**
* Returns the underlying data represented by this component as long precision.
* <p>
* If the internal array is not of the type DataContainer.LONG,
* it will be copied and converted to long first.
*
* @return long[][][]
*/
public long[][][] getLong()
{
    return (long[][][])DataContainer.castArray(getData(), DataContainer.LONG);
}


/**
* Returns the underlying data represented by this component as byte precision.
* <p>
* If the internal array is not of the type DataContainer.BYTE,
* it will be copied and converted to byte first.
*
* @return byte[][][]
*/
public byte[][][] getByte()
{
    return (byte[][][])DataContainer.castArray(getData(), DataContainer.BYTE);
}


/**
* Returns the underlying data represented by this component as boolean values.
* <p>
* If the internal array is not of the type DataContainer.BOOLEAN,
* it will be copied and converted to boolean first.
*
* @return boolean[][][]
*/
public boolean[][][] getBoolean()
{
    return (boolean[][][])DataContainer.castArray(getData(), DataContainer.BOOLEAN);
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
    // The full-range clone depends on ni, nj and nk matching the data; a zero size gives a range
    // of 0 to -1.
    return getSubset(new RangeSet[] { new RangeSet(0,ni-1) ,
                                       new RangeSet(0,nj-1),
                                       new RangeSet(0,nk-1)});
}

}

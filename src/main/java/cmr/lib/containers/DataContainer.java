package cmr.lib.containers;

import cmr.lib.data.IndexSet;
import cmr.lib.util.Assert;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.Vector;

/**
* The abstract base class for all data containers.
* <p>
* Data is held within a rank 0, 1, 2 or 3 dimensional
* container, which maintains information about the
* internal dimensionality (or rank), the data type
* and how many components this data is composed of.
*
* <p>
* This class provides for a dynamic collection of DataComponent
* instances to compose a data variable.  This allows for an
* individual or vector variable to be defined.
* <p>
* This class also defines the static creation method for any of
* this classes subclasses based on the dimensionality.  Use this
* method to create an instance of rank 0, 1, 2 or 3.
*
* @see DataComponent
* @see DataComponent0D
* @see DataComponent1D
* @see DataComponent2D
* @see DataComponent3D
*
* @see Data0D
* @see Data1D
* @see Data2D
* @see Data3D
*/
public abstract class DataContainer implements Serializable, Cloneable
{

/** A static final value to identify double precision data */
public static final int  DOUBLE     = 1;

/** A static final value to identify float precision data */
public static final int  FLOAT      = 2;

/** A static final value to identify short precision data */
public static final int  SHORT      = 3;

/** A static final value to identify integer precision data */
public static final int  INTEGER    = 4;

/** A static final value to identify long precision data */
public static final int  LONG       = 5;

/** A static final value to identify boolean precision data */
public static final int  BOOLEAN    = 6;

/** A static final value to identify byte precision data */
public static final int  BYTE       = 7;


/** The dimensions of this data variable.
* These values are the number of values along each dimension of space (the rank).
*/
protected int[]         dims            = null;

/** The DataComponent instances that make up the components of this data variable */
protected Vector        components      = new Vector();

/** Identifies what type of data this container holds.  See the static final values.
* @see #DOUBLE
* @see #FLOAT
* @see #SHORT
* @see #INTEGER
* @see #LONG
* @see #BOOLEAN
* @see #BYTE
*/
protected int           dataType        = 0;


/**
* Constructor DataContainer for all subtypes of data container, which is not
* meant to be public.
* <p>
*
* @see Data0D
* @see Data1D
* @see Data2D
* @see Data3D
*/
protected DataContainer(int dataType)
{
    this.dataType = dataType;
}

protected DataContainer(int dataType, int[] dims, int numComponents)
{
    // The dims array is copied so that later changes by the caller do not affect this container.
    this.dims = (dims!=null) ? (int[])((int[])dims).clone() : null;
    this.dataType = dataType;
    // This calls the abstract createComponent() from within the constructor, so a subclass
    // override runs before the subclass's own fields are set.
    setNumberComponents(numComponents);
}


protected void copy(DataContainer copy)
{
    copy.dataType = dataType;
    copy.dims = (dims!=null) ? (int[])((int[])dims).clone() : null;
    // Vector.clone() copies the list but not its elements, so the copy holds the same
    // DataComponent objects as this container.
    copy.components = (Vector)components.clone();
}


protected abstract DataComponent createComponent();


/**
* Returns a copy of this data variable.  Any changes made to the clone should not
* affect this instance.
* <p>
*
* @return Object
*/
public abstract Object clone();


/**
* Returns the rank (dimensionality) of this variable.
* <p>
*
* @return rank
*/
public int rank()
{
    return(dims!=null?dims.length:0);
}


/**
* Returns the number of values along each dimension for this variable.
*
*
* Returns an array of int that are the number of values along each of
* the ranks that this data variable has.
* <p>
* For example, a Data2D would return an array of
* int with 2 elements, the number of values along the first
* dimension (index 0) and the number of values along the second
* dimension (index 1).
* <p>
*
* @return int[]
*/
public int[] getDimensions()
{
    // A copy is returned so callers cannot change this container's dims; null means rank 0.
    return(dims!=null?(int[])dims.clone():null);
}


/**
* Returns an identification of the type of underlying data, reduced to either
* one of:<p>
*   DOUBLE<p>
*   FLOAT<p>
*   SHORT<p>
*   INTEGER<p>
*   LONG<p>
*   BOOLEAN<p>
*   BYTE
*
*
* @return int
*
*/
public int getDataType()
{
    return dataType;
}


/**
* Returns the number of components this variable holds.  This is
* usually 1, except for variables defined as vector1D, vector2D
* etc.
* <p>
*
* @return int
*/
public int numberComponents()
{
    return components!=null?components.size():0;
}


public int getNumberComponents()
{
    return numberComponents();
}


/**
* Sets the number of components this variable holds.
* <p>
* All existing components are replaced by the given number
* of newly created components.
*
* @param count
*/
public synchronized void setNumberComponents(int count)
{
    Assert.that(count>=0);

    // The old components are dropped rather than kept, so a count of 0 leaves an empty container.
    this.components = new Vector();
    for( int k = 0; k<count; ++k )
        addComponent();
}


/**
* Adds a component to the existing number of components this
* variable has.
* <p>
*
*/
public synchronized void addComponent()
{
    components.addElement(createComponent());
}


/**
* Removes the component at the specified index; the components
* after that index shift down by one.
*
*
* @param index
*/
public synchronized void removeComponent(int index)
{
    components.removeElementAt(index);
}


/**
* Returns true if the number of components this variable holds is
* larger than 1.
*
*/
public boolean isVector()
{
    return(numberComponents()>1);
}


/**
* Returns a descriptor of this variable.
*
*/
public DataInfo getDataInfo()
{
    DataInfo    vi  = new DataInfo();

    vi.numDimensions    = rank();
    vi.dataType         = dataType;
    vi.numComponents    = numberComponents();


    return vi;
}


/**
* Compares the information held in 'other' with the
* internal information held in this variable.
* The actual values held by the variable are not considered or
* compared.
* <p>
*
* @param other
*
* @return boolean
*
* @see DataInfo
*/
public boolean equals(DataInfo other)
{
    return DataInfo.equals(getDataInfo(),other);
}


/**
* Returns a new DataContainer instance with the specified dimensions,
* data type and number of sub-components.
* <p>
* If the dimensions is null, this method will create a Data0D,
* or if dimensions of 0, 1, 2 or 3 specified, the equivalent type will be returned.
*
* @param dims
* @param dataType
* @param numComponents
*
* @return DataContainer
*/
public static DataContainer create(int[] dims, int dataType, int numComponents)
{
    // dims.length can never be negative, so the only case this rejects is a length above 3.
    if( dims!=null && (dims.length<0 || dims.length>3) )
        throw new RuntimeException("Can only create variables with 0 to 3 dimensions.");

    // handle 0D case
    if( dims==null )
        return Data0D.create(dataType,numComponents);

    switch( dims.length )
    {
        case 0 : return Data0D.create(dataType,numComponents);

        case 1 : return Data1D.create(dataType,dims[0],numComponents);

        case 2 : return Data2D.create(dataType,dims[0],dims[1],numComponents);

        case 3 : return Data3D.create(dataType,dims[0],dims[1],dims[2],numComponents);
    }

    // This is reached only for lengths outside 0 to 3, which the check above already throws on.
    return null;
}


/**
* Returns the component at the specified index.
*
*
* @param component
*
* @return DataComponent
*
* @see DataComponent
*/
public DataComponent getComponent(int component)
{
    return (DataComponent)components.elementAt(component);
}


public DataContainer getSubset(IndexSet[] indexSets, int[] componentSubset)
{
    // get a clone of ourselves
    DataContainer   variable = (DataContainer)clone();

    /*
        we create a new variable, then extract only the desired
        values from this variable to put into the new one
    */
    // we only need to remove components
    if( componentSubset != null )
    {
        // build an array of all the components that are NOT in the include list,
        // then remove them from the subset variable we are going to return
        int[]  excludeComponents   = new int[variable.numberComponents()];
        int    numExcluded         = 0;
        // Indices are gathered from highest to lowest, so removing them in that order leaves the
        // indices still to be removed unchanged. For 3 components with {1} kept, 2 is removed,
        // then 0.
        for( int i = variable.numberComponents() - 1; i >= 0 ; --i)
        {
            // see if this component is in the list of requested components
            boolean isIncluded = false;
            // Requested indices with no matching component are ignored, and a repeated index is
            // counted only once.
            for( int j = 0; !isIncluded && j<componentSubset.length; ++j )
                isIncluded = (componentSubset[j] == i);

            if( !isIncluded )
            {
                excludeComponents[numExcluded] = i;
                ++ numExcluded;
            }
        }

        for( int i = 0; i < numExcluded; ++i )
            variable.removeComponent(excludeComponents[i]);
    }


    if( indexSets != null )
    {
        // go through and extract the subset
        Vector components = new Vector();

        // New subset components replace the shared ones, so the result stops sharing its data with
        // this container only when indexSets is given.
        for( int i = 0; i < variable.numberComponents(); ++i )
        {
            DataComponent   c = variable.getComponent(i).getSubset(indexSets);
            components.addElement(c);
        }

        // re-set our components to be the subset
        variable.components = components;
    }

    // get the dims from the first component, the subset change may have changed the dims from the original
    int[]  newDims = ((DataComponent)variable.components.elementAt(0)).getDimensions();
    variable.dims  = (newDims!=null) ? (int[])((int[])newDims).clone() : null;
    // return the new subset instance
    return variable;

}


public DataContainer getDataSubset(IndexSet[] indexSets)
{
    return getSubset(indexSets,null);
}

public DataContainer getComponentSubset(int[] componentSubset)
{
    return getSubset(null,componentSubset);
}

/**
* Returns the scalar (0D) value of the specified component, which must
* be a DataComponent0D.
*
* @return componentData
*/
public double getDouble0D(int component)
{
    // The component must be of the matching rank class; otherwise the cast throws
    // ClassCastException.
    return ((DataComponent0D)getComponent(component)).getDouble();
}
public float getFloat0D(int component)
{
    return ((DataComponent0D)getComponent(component)).getFloat();
}
public int getInteger0D(int component)
{
    return ((DataComponent0D)getComponent(component)).getInteger();
}
public long getLong0D(int component)
{
    return ((DataComponent0D)getComponent(component)).getLong();
}
public short getShort0D(int component)
{
    return ((DataComponent0D)getComponent(component)).getShort();
}
public byte getByte0D(int component)
{
    return ((DataComponent0D)getComponent(component)).getByte();
}
public boolean getBoolean0D(int component)
{
    return ((DataComponent0D)getComponent(component)).getBoolean();
}

/**
* Returns the 1D data of the specified component, which must
* be a DataComponent1D.
*
* @return a set of values
*/
public double[] getDouble1D(int component)
{
    return ((DataComponent1D)getComponent(component)).getDouble();
}
public float[] getFloat1D(int component)
{
    return ((DataComponent1D)getComponent(component)).getFloat();
}
public int[] getInteger1D(int component)
{
    return ((DataComponent1D)getComponent(component)).getInteger();
}
public long[] getLong1D(int component)
{
    return ((DataComponent1D)getComponent(component)).getLong();
}
public short[] getShort1D(int component)
{
    return ((DataComponent1D)getComponent(component)).getShort();
}
public byte[] getByte1D(int component)
{
    return ((DataComponent1D)getComponent(component)).getByte();
}
public boolean[] getBoolean1D(int component)
{
    return ((DataComponent1D)getComponent(component)).getBoolean();
}

/**
* Returns the 2D data of the specified component, which must
* be a DataComponent2D.
*
* @return a set of values
*/
public double[][] getDouble2D(int component)
{
    return ((DataComponent2D)getComponent(component)).getDouble();
}
public float[][] getFloat2D(int component)
{
    return ((DataComponent2D)getComponent(component)).getFloat();
}
public int[][] getInteger2D(int component)
{
    return ((DataComponent2D)getComponent(component)).getInteger();
}
public long[][] getLong2D(int component)
{
    return ((DataComponent2D)getComponent(component)).getLong();
}
public short[][] getShort2D(int component)
{
    return ((DataComponent2D)getComponent(component)).getShort();
}
public byte[][] getByte2D(int component)
{
    return ((DataComponent2D)getComponent(component)).getByte();
}
public boolean[][] getBoolean2D(int component)
{
    return ((DataComponent2D)getComponent(component)).getBoolean();
}

/**
* Returns the 3D data of the specified component, which must
* be a DataComponent3D.
*
* @return a set of values
*/
public double[][][] getDouble3D(int component)
{
    return ((DataComponent3D)getComponent(component)).getDouble();
}
public float[][][] getFloat3D(int component)
{
    return ((DataComponent3D)getComponent(component)).getFloat();
}
public int[][][] getInteger3D(int component)
{
    return ((DataComponent3D)getComponent(component)).getInteger();
}
public long[][][] getLong3D(int component)
{
    return ((DataComponent3D)getComponent(component)).getLong();
}
public short[][][] getShort3D(int component)
{
    return ((DataComponent3D)getComponent(component)).getShort();
}
public byte[][][] getByte3D(int component)
{
    return ((DataComponent3D)getComponent(component)).getByte();
}
public boolean[][][] getBoolean3D(int component)
{
    return ((DataComponent3D)getComponent(component)).getBoolean();
}

/*
*
* Utility methods.
*/

/**
* Returns a clone of the specified Java array object, which must be of
* one dimension.
*
* @param array
*
* @return Object
*/
protected static Object cloneArray(Object array)
{
    // Only the top level is copied, so for a nested array the inner arrays are shared.
    int length  = Array.getLength(array);

    Object  copy    = Array.newInstance(array.getClass().getComponentType(),length);

    System.arraycopy(array,0,copy,0,length);

    return copy;
}


/**
* Casts the specified object, that must be an array of rank 1 to 3,
* to the specified data type.
* <p>
* If needed, a new array of the requested type is created and the
* values are copied into it.
*
* A new cast array is returned of the same dimensions and length as the
* original array.
*
*
* @param array
* @param dataType
*
* @return Object
*/
public static Object castArray(Object array, int dataType)
{
    if( array==null )
        return null;

    // the length of each dimension of the array
    int[]     dimLengths    = new int[10];
    int       rank          = 0;

    Class     arrayClass    = array.getClass();
    Object    obj           = array;

    // walk down the first element of each dimension to find the lengths and the rank
    while( arrayClass.isArray() )
    {
        dimLengths[rank] = Array.getLength(obj);

        // Only element 0 of each level is checked, so an empty dimension or a null first element
        // stops the walk with an exception.
        obj         = Array.get(obj,0);

        arrayClass  = obj.getClass();

        ++rank;
    }

    Assert.that(rank!=0);
    Assert.that(rank<=3);

    // see if we need to convert at all
    if( arrayClass==double.class && dataType==DOUBLE)
        return array;
    else
    if( arrayClass==float.class && dataType==FLOAT)
        return array;
    else
    if( arrayClass==short.class && dataType==SHORT)
        return array;
    else
    if( arrayClass==int.class && dataType==INTEGER)
        return array;
    else
    if( arrayClass==long.class && dataType==LONG)
        return array;
    else
    if( arrayClass==byte.class && dataType==BYTE)
        return array;
    else
    if( arrayClass==boolean.class && dataType==BOOLEAN)
        return array;


    int[]   dims    = new int[rank];
    System.arraycopy(dimLengths,0,dims,0,rank);

    Object dataArray   = null;

    // An unknown dataType leaves dataArray null, and the copy below then fails with an exception.
    switch( dataType )
    {
        case DOUBLE  : dataArray =  Array.newInstance(double.class,dims);
                       break;

        case FLOAT   : dataArray =  Array.newInstance(float.class,dims);
                       break;

        case SHORT   : dataArray =  Array.newInstance(short.class,dims);
                       break;

        case INTEGER : dataArray =  Array.newInstance(int.class,dims);
                       break;

        case LONG    : dataArray =  Array.newInstance(long.class,dims);
                       break;

        case BOOLEAN : dataArray =  Array.newInstance(boolean.class,dims);
                       break;

        case BYTE    : dataArray =  Array.newInstance(byte.class,dims);
                       break;
    }


    // copy the original values into the new array
    switch( rank )
    {
        case 1 :    // rank of one is easy
                    // Numeric values are converted to the target type, widening or narrowing,
                    // but any conversion between a number and a boolean throws
                    // IllegalArgumentException.
                    copyArray(array,dataArray);
                    break;

        case 2  :   // every first value is a 1D array
                    for( int i = 0 ; i < dims[0]; ++i )
                    {
                        copyArray( Array.get(array,i) , Array.get(dataArray,i) );
                    }
                    break;

        case 3  :   // every first and second value leads to a 1D array
                    for( int i = 0 ; i < dims[0]; ++i )
                    {
                        Object c = Array.get(array,i);
                        Object v = Array.get(dataArray,i);

                        for( int j = 0; j < dims[1]; ++j )
                        {
                            // get each 1D array out of the 3D array
                            Object vc = Array.get(c,j);
                            Object dc = Array.get(v,j);

                            // vc = the input values
                            // dc = the output cast values
                            copyArray(vc,dc);

                        }
                    }
                    break;

    }


    return dataArray;
}

/**
* Copies values from source to destination.  The two Objects passed must be
* one dimensional arrays of primitive values, such as double, byte etc.
*
*/
private static void copyArray(Object source, Object dest)
{
    int     dim0 = Array.getLength(source);

    // for each element in 'source', set corresponding one in 'dest'
    Class   destType = dest.getClass().getComponentType();
    for( int i = 0 ; i < dim0; ++i )
    {
        Object value = Array.get(source,i);
        if( value instanceof Number )
        {
            Number n = (Number)value;
            if( destType==float.class )      value = new Float(n.floatValue());
            else if( destType==int.class )   value = new Integer(n.intValue());
            else if( destType==long.class )  value = new Long(n.longValue());
            else if( destType==short.class ) value = new Short(n.shortValue());
            else if( destType==byte.class )  value = new Byte(n.byteValue());
        }
        Array.set( dest, i, value );
    }
}



public static Object cloneObject(Object o)
{
    if( o==null )
        return null;

    if( o.getClass().isArray() )
    {
        // see if we have a degenerate case of '1'; element 0 is read only after the length
        // test, so an empty array is copied.
        if( Array.getLength(o)==1 )
            return cloneObject(Array.get(o,0));
        else
            // just get the array and return it
            return cloneArray(o);
    }
    else
    if( o instanceof Double )
        return new Double( ((Double)o).doubleValue() );
    else
    if( o instanceof Float )
        return new Float( ((Float)o).floatValue());
    else
    if( o instanceof Integer )
        return new Integer( ((Integer)o).intValue() );
    else
    if( o instanceof Short )
        return new Short( ((Short)o).shortValue() );
    else
    if( o instanceof Long )
        return new Long( ((Long)o).longValue() );
    else
    if( o instanceof Boolean )
        return new Boolean( ((Boolean)o).booleanValue() );
    else
        return o;
}


public static String objectToString(Object o)
{
    if( o == null )
        return "null";

    String  result  = "";

    if( o.getClass().isArray() )
    {
        int length = Array.getLength(o);

        if( length>0 )
        {
            // An exception part way through is swallowed, and the text built up to that point is
            // returned.
            try
            {
                for( int i = 0 ; i < length; ++i )
                {
                    if( i > 0 )
                        result  += " ";
                    result  += objectToString(Array.get(o,i));
                }
            }
            catch( Exception e )
            {
                // ignore, just return what was built so far
            }
        }
    }
    else
    if( (o instanceof Number) || (o instanceof Boolean) )
        result = o.toString();
    else
    if( o instanceof String )
        result  = (String)o;
    else
        result = o.toString();

    return result;
}


}

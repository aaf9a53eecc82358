package cmr.lib.containers;

/**
* A class that contains information about
* the contents of the data: the spatial rank,
* the data type and the number of components.
*/

public class DataInfo
{

/** The number of dimensions/ranks this data variable holds (1 for 1D, 2 for 2D and so on) */
public int numDimensions = 0;

/** The number of components this data variable holds (1 for non-vector, 2 for vector 2D) */
public int numComponents = 0;

/** The underlying data type, such as double */
public int dataType      = 0;


/**
* Returns true if the number of components is larger than one.
*
*
* @return boolean
*/
public boolean isVector()
{
    return numComponents > 1;
}

/**
 * Only rank, data type and component count are compared; the values are not. A null argument
 * throws NullPointerException.
 */
public static boolean equals(DataInfo dv1, DataInfo dv2)
{
    if( dv1.numDimensions != dv2.numDimensions )
        return false;

    if( dv1.dataType != dv2.dataType )
        return false;

    if( dv1.numComponents != dv2.numComponents )
        return false;

    return true;
}

/**
 * This overloads rather than overrides Object.equals, so collections and callers holding an Object
 * still compare by identity.
 */
public boolean equals(DataInfo dv)
{
    return equals(this,dv);
}

}

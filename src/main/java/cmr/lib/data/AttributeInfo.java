package cmr.lib.data;

import java.io.Serializable;
import java.lang.reflect.Array;

/**
 * The AttributeInfo class is used to store information about an attribute. In 
 * many ways it is similar to the DimensionInfo class, as it holds a name and
 * a value.
 */
public class AttributeInfo implements Cloneable, Serializable
{
	//- PUBLIC DATA ------------------------------------------------------------
	public String name;
	public Object data;

	//- PUBLIC CONSTRUCTORS ----------------------------------------------------
	public AttributeInfo()
	{
	}
	public AttributeInfo(String n, Object o)
	{
		name = n;
		// The value goes through DataUtilities.cloneObject, so a one-element array is stored as
		// its single element and longer arrays are copied one level deep.
		data = DataUtilities.cloneObject(o);
	}

	//- OBJECT INTERFACE -------------------------------------------------------
	/**
	 * Returns a string showing the name and value of the attribute.
	 */
	public String toString()
	{
		return "AttributeInfo[" + name + "," + data + "]";
	}
	/**
	 * This returns a copy of the AttributeInfo object.
	 *
	 * @return A copy of this AttributeInfo object.
	 */
	public Object clone()
	{
		// Going through the constructor means the copy gets its own cloned data rather than
		// sharing this object's array.
		return new AttributeInfo(name, data);
	}

	//- PUBLIC INTERFACE -------------------------------------------------------
	/**
	 * Get the value of this attribute as a string. If this attribute is not a 
	 * string attribute, then empty string is returned.
	 */
	public String getStringValue()
	{
		if (!isString()) return "";
		return (String)data;
	}
	/**
	 * Get the value of this attribute as a number. If this attribute is a 
	 * array, then the first element is returned.
	 */
	public Number getNumericValue()
	{
		return getNumericValue(0);
	}
	/**
	 * Get the value of this attribute as a number. If this attribute is a 
	 * array, then the specified element is returned.
	 */
	public Number getNumericValue(int pnt)
	{
		// A non-array value is returned whatever pnt is; a non-numeric value fails the cast with
		// ClassCastException.
		if (!isArray()) return (Number)data;
		// An index outside the array throws from Array.get; a primitive array element comes back
		// wrapped, so the Number cast works.
		return (Number)Array.get(data, pnt);
	}
	/**
	 * Check whether the data represented by this attribute is a string.
	 */
	public boolean isString()
	{
		if (data == null) return false;
		return (data instanceof String);
	}
	/**
	 * Check whether the data represented by this attribute is an array.
	 */
	public boolean isArray()
	{
		if (data == null) return false;
		return data.getClass().isArray();
	}
	/**
	 * Check whether the data represented by this attribute is an array of
	 * primitives.
	 */
	public boolean isPrimitive()
	{
		if (data == null) return false;
		if (isArray())
		{
			// Only the outer component type is checked, so a two-dimensional primitive array
			// reports false here.
			Class clz = data.getClass().getComponentType();
			return clz.isPrimitive();
		}
		return false;
	}

	//- CLASS INTERFACE --------------------------------------------------------
	/**
	 * This static method returns the AttributeInfo object from the given array
	 * of AttributeInfo objects that matches the specified name. If no 
	 * AttributeInfo object exists with that name, then null is returned.
	 *
	 * @param atts The array of AttributeInfo objects.
	 * @param name The name of the desired AttributeInfo object.
	 * @return The AttributeInfo object, or null.
	 */
	public static final AttributeInfo getAttribute(AttributeInfo[] atts,
		String name)
	{
		// A null array gives null, but a null entry or a null name on an entry throws inside the
		// loop.
		if (atts == null) return null;

		for (int dim = 0; dim < atts.length; dim++)
			if (atts[dim].name.equalsIgnoreCase(name)) return atts[dim];
		return null;
	}
}

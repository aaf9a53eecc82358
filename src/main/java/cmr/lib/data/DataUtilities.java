package cmr.lib.data;

import cmr.lib.util.Assert;

import java.lang.reflect.Array;

/**
 * The DataUtilities class is used as a utility class by all interested 
 * parties. The methods in this class are used to manipulate arrays or
 * to handle common operations.
 */
public class DataUtilities implements DataConstants
{
	//- DIMENSION OPERATIONS ---------------------------------------------------
	/**
	 * This static method copies the top level of an array into a new array of
	 * the same length and component type.
	 *
	 * @param src The array with data to be copied.
	 * @return A copy of the array.
	 */
	public static final Object cloneArray(Object src)
	{
		// Only the outer level is copied; inner arrays and objects are shared with the source.
		int len = Array.getLength(src);
		Object dst = Array.newInstance(src.getClass().getComponentType(), len);
		System.arraycopy(src, 0, dst, 0, len);
		return dst;
	}
	/**
	 * The castArray() method takes an array of any type, and an integer
	 * value denoting the type to cast all the elements of the array too.
	 * <i>Note that the array must be a primitive to get something sensible
	 * out of this call.</i>
	 *
	 * @param src The input array.
	 * @param cast The type to cast the elements to.
	 * @return An new array object with the cast type.
	 */
	public static Object castArray(Object src, int cast)
	{
		if (src == null) return null;

		int rank = 0;
		// Room for ten levels, but the asserts below allow at most three.
		int[] dims = new int[10];
		Class clz = src.getClass();
		Object obj = src;

		// Resolve the dimensions of the source array, and make sure
		// it is one not more than three dimensions.
		while (clz.isArray())
		{
			dims[rank++] = Array.getLength(obj);
			// Element 0 is read at each level, so an empty array throws here and a ragged array is
			// sized from its first row.
			obj = Array.get(obj, 0);
			clz = obj.getClass();
		}
		// A non-array source fails here.
		Assert.that(rank != 0);
		Assert.that(rank <= 3);

		// Test for an already correct solution.
		if ((clz == Double.TYPE) && (cast == DOUBLE)) return src;
		if ((clz == Float.TYPE) && (cast == FLOAT)) return src;
		if ((clz == Short.TYPE) && (cast == SHORT)) return src;
		if ((clz == Integer.TYPE) && (cast == INTEGER)) return src;
		if ((clz == Long.TYPE) && (cast == LONG)) return src;
		if ((clz == Byte.TYPE) && (cast == BYTE)) return src;
		if ((clz == Boolean.TYPE) && (cast == BOOLEAN)) return src;

		// Now create the array of the specified type.
		int[] nDims = new int[rank];
		Object arr = null;
		System.arraycopy(dims, 0, nDims, 0, rank);
		// An unknown cast code leaves arr null and the copy below fails.
		switch (cast)
		{
			case DOUBLE: arr = Array.newInstance(Double.TYPE, nDims); break;
			case FLOAT: arr = Array.newInstance(Float.TYPE, nDims); break;
			case SHORT: arr = Array.newInstance(Short.TYPE, nDims); break;
			case INTEGER: arr = Array.newInstance(Integer.TYPE, nDims); break;
			case LONG: arr = Array.newInstance(Long.TYPE, nDims); break;
			case BOOLEAN: arr = Array.newInstance(Boolean.TYPE, nDims); break;
			case BYTE: arr = Array.newInstance(Byte.TYPE, nDims); break;
		}

		// Copy the data now, and return the result.
		switch (rank)
		{
			case 1:
				// Numbers are converted to the target type, widening or narrowing; a mix of
				// numbers and booleans throws IllegalArgumentException.
				copyArray(src, arr);
				break;
			case 2:
				for (int r = 0; r < nDims[0]; r++)
					copyArray(Array.get(src, r), Array.get(arr, r));
				break;
			case 3:
				for (int r = 0; r < nDims[0]; r++)
				{
					Object src0 = Array.get(src, r);
					Object arr0 = Array.get(arr, r);
					for (int c = 0; c < nDims[1]; c++)
						copyArray(Array.get(src0, c), Array.get(arr0, c));
				}
				break;
		}
		return arr;
	}
	/**
	 * This method does a simple copy one-dimensional of source into dest. The
	 * assumption is that both the source and destination objects are single
	 * dimension arrays. If they are not, or the lengths do not match, the
	 * output will be garbage or an exception will be thrown.
	 *
	 * @param src The object which is being copied (an array).
	 * @param dst The destination of the copy (an array)
	 */
	private static void copyArray(Object src, Object dst)
	{
		int len = Array.getLength(src);
		Class type = dst.getClass().getComponentType();
		for (int cnt = 0; cnt < len; cnt++)
		{
			Object value = Array.get(src, cnt);
			// Array.set only widens, so numbers are converted to the element type first.
			if (value instanceof Number)
			{
				Number n = (Number)value;
				if (type == Float.TYPE) value = new Float(n.floatValue());
				else if (type == Integer.TYPE) value = new Integer(n.intValue());
				else if (type == Long.TYPE) value = new Long(n.longValue());
				else if (type == Short.TYPE) value = new Short(n.shortValue());
				else if (type == Byte.TYPE) value = new Byte(n.byteValue());
			}
			Array.set(dst, cnt, value);
		}
	}
	/**
	 * This static method is used to create a clone of an object. In the
	 * case of wrapped primitive objects, a new object of the same type and the
	 * same value is returned. An array with a single element is replaced by a
	 * clone of that element, other arrays are copied with cloneArray(). Any
	 * other object is returned as it is.
	 */
	public static Object cloneObject(Object obj)
	{
		if (obj == null) return null;

		if (obj.getClass().isArray())
		{
			// Element 0 is read only after the length test, so an empty array is copied.
			if (Array.getLength(obj) == 1)
				return cloneObject(Array.get(obj, 0));
			else
				return cloneArray(obj);
		}
		else if (obj instanceof Double)
		{
			return new Double(((Double)obj).doubleValue());
		}
		else if (obj instanceof Float)
		{
			return new Float(((Float)obj).floatValue());
		}
		else if (obj instanceof Integer)
		{
			return new Integer(((Integer)obj).intValue());
		}
		else if (obj instanceof Short)
		{
			return new Short(((Short)obj).shortValue());
		}
		else if (obj instanceof Long)
		{
			return new Long(((Long)obj).longValue());
		}
		else if (obj instanceof Boolean)
		{
			return new Boolean(((Boolean)obj).booleanValue());
		}
		else
			return obj;
	}
	/**
	 * This method returns the value of an object as a string. Arrays are
	 * written as their elements separated by spaces.
	 *
	 * @param obj The object to be converted into a string.
	 */
	public static String objectToString(Object obj)
	{
		String str = "";
		int pnt, len;

		if (obj == null)
			return "null";
		if (obj.getClass().isArray())
		{
			len = Array.getLength(obj);
			if (len > 0)
			{
			// An element that fails to convert stops the loop and keeps the text built so far.
			try
			{
				for (pnt = 0; pnt < len; pnt++)
				{
					if (pnt > 0) str += " ";
					// Nested arrays flatten with single spaces, e.g. {{1,2},{3}} gives "1 2 3".
					str += objectToString(Array.get(obj, pnt));
				}
			}
			catch (Exception ex1) { }
			}
		}
		else if ((obj instanceof Number) || (obj instanceof Boolean))
		{
			str = obj.toString();
		}
		else if (obj instanceof String)
		{
			str = (String)obj;
		}
		else
		{
			str = obj.toString();
		}
		return str;
	}
}

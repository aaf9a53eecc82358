package cmr.lib.data;

import java.io.Serializable;

/**
 * The DimensionInfo class is used to define the information of a specific 
 * dimension in a multi-dimensional data set. Thus only a given length of the
 * dimension is valid, and has a specific name. The actual data that is 
 * represented by that dimension is unknown.
 */
public class DimensionInfo implements Cloneable, Serializable
{
	//- PUBLIC DATA ------------------------------------------------------------
	public String name;
	public int length;

	//- PUBLIC CONSTRUCTORS ----------------------------------------------------
	public DimensionInfo()
	{
	}
	public DimensionInfo(String n, int l)
	{
		name = n;
		length = l;
	}

	//- OBJECT INTERFACE -------------------------------------------------------
	public final String getName()
	{
		return name;
	}
	public final int getSize()
	{
		return length;
	}
	public boolean equals(Object obj)
	{
		if (obj instanceof DimensionInfo)
		{
			DimensionInfo dim = (DimensionInfo)obj;
			if ((getSize() == dim.getSize()) &&
				(getName().equals(dim.getName()))) return true;
		}
		return false;
	}
	public String toString()
	{
		return "DimensionInfo[" + name + "," + length + "]";
	}
	/**
	 * This returns a copy of the DimensionInfo object.
	 *
	 * @return A copy of this DimensionInfo object.
	 */
	public Object clone()
	{
		return new DimensionInfo(name, length);
	}

	//- CONTIGUOUS INTERFACE ---------------------------------------------------
	/**
	 * This method is designed to return the IndexSet object that represents 
	 * the contiguous index set that this dimension represents. The first valid
	 * index of this dimension is always 0, and the last is always n-1.
	 *
	 * @return The index set of this dimension.
	 */
	public IndexSet getIndexSet()
	{
		// A zero length gives the range 0..-1, which yields no indices.
		return new RangeSet(0, length - 1);
	}

	/**
	 * This method is designed to return an array of IndexSet objects that
	 * represent the contiguous index sets that this dimensions array defines.
	 *
	 * @return The array of index sets.
	 */
	public static IndexSet[] getIndexSets(DimensionInfo[] dims)
	{
		IndexSet[] sets = null;

		if (dims != null)
		{
			sets = new IndexSet[dims.length];
			for (int cnt = 0; cnt < dims.length; cnt++)
				sets[cnt] = dims[cnt].getIndexSet();
		}
		return sets;
	}
	/**
	 * This boolean check is used to determine if this dimension defines a 
	 * contiguous index range that represents a subset of this dimension. 
	 * Coordinate indices that lie outside of the index set of this object 
	 * cause false to be returned.
	 *
	 * @return False if the index does not lie on this dimension.
	 */
	public boolean isSubset(int start, int end)
	{
		// Every dimension covers 0 to length-1, so e.g. length 5 accepts 1..4 but not 2..5.
		if (start > end) return false;
		if (start < 0) return false;
		if (end > length - 1) return false;
		return true;
	}

	//- CLASS INTERFACE --------------------------------------------------------
	/**
	 * This static method returns the DimensionInfo object from the given array
	 * of DimensionInfo objects that matches the specified name. If no 
	 * DimensionInfo object exists with that name, then null is returned.
	 *
	 * @param dims The array of DimensionInfo objects.
	 * @param name The name of the desired DimensionInfo object.
	 * @return The DimensionInfo object, or null.
	 */
	public static final DimensionInfo getDimension(DimensionInfo[] dims,
		String name)
	{
		if (dims == null) return null;

		for (int dim = 0; dim < dims.length; dim++)
			if (dims[dim].name.equalsIgnoreCase(name)) return dims[dim];
		return null;
	}
}

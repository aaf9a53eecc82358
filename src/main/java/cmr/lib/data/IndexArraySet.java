package cmr.lib.data;

import cmr.lib.util.Assert;

import java.io.Serializable;

/**
 * This IndexArraySet object is used to resolve an array of presorted integers
 * into a iterative index set.
 */
public class IndexArraySet implements IndexSet, Serializable
{
	//- PRIVATE DATA -----------------------------------------------------------
	private int[] indices = null;
	/**
	 * Transient, so a deserialised set starts at 0 and skips its first index until reset() is
	 * called.
	 */
	private transient int current;

	//- PUBLIC CONSTRUCTOR -----------------------------------------------------
	/**
	 * Constructs a new index set iterator from the array of presorted indices.
	 * These indices must be in increasing order.
	 */
	public IndexArraySet(int[] indices)
	{
		Assert.that(indices != null);
		// Strictly increasing, so duplicates are rejected as well as unsorted input.
		for (int cnt = 1; cnt < indices.length; cnt++)
			Assert.that(indices[cnt] > indices[cnt - 1]);
		this.indices = indices;
		this.current = -1;
	}

	//- PUBLIC INTERFACE -------------------------------------------------------

	/**
	 * Resets the internal pointer back to before the start of the range.
	 */
	public void reset()
	{
		current = -1;
	}
	/**
	 * Returns the index that is the next valid index as defined by this range.
	 * If the end of the range has been reached, then -1 is returned.
	 *
	 * @return The next index in the range, or -1 if no more indices.
	 */
	public int next()
	{
		if (!hasNext()) return -1;
		// Pre-increment because current starts at -1, one before the first element.
		return indices[++current];
	}
	/**
	 * Returns true if there are more indices in this range. If this method
	 * returns true, then a call to next() will return the next index in the
	 * range.
	 *
	 * @return True if next() will return the next valid index.
	 */
	public boolean hasNext()
	{
		return current + 1 < indices.length;
	}
	/**
	 * This method is used to return the number of valid items in this index
	 * set.
	 *
	 * @return The number of valid values in this index set.
	 */
	public int length()
	{
		return indices.length;
	}
	/**
	 * This method is used to return the span (valid range) of this index set,
	 * from its minimum to its maximum index.
	 *
	 * @return The span of this index set.
	 */
	public int range()
	{
		// An empty array throws here, as do minimum() and maximum(); e.g. {2,5,9} gives 8.
		return indices[indices.length - 1] - indices[0] + 1;
	}
	/**
	 * This method is used to return the minimum value of this index set. This 
	 * is the minimum value that will be returned from the next() call.
	 *
	 * @return The minimum value of this index set.
	 */
	public int minimum()
	{
		return indices[0];
	}
	/**
	 * This method is used to return the maximum value of this index set. This 
	 * is the maximum value that will be returned from the next() call.
	 *
	 * @return The maximum value of this index set.
	 */
	public int maximum()
	{
		return indices[indices.length - 1];
	}
}

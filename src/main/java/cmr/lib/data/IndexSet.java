package cmr.lib.data;

import java.io.Serializable;

/**
 * The IndexSet object is an interface that is used to sequentially iterate
 * through a set of valid indexes. The next() method advances the iterator and
 * returns the next valid index, and the hasNext() method returns whether
 * there is a next value. If next() returns -1, then no next value exists and
 * hasNext() will return false.
 */
public interface IndexSet extends Serializable
{
	/**
	 * Resets the internal pointer back to before the start of the range.
	 */
	public void reset();
	/**
	 * Returns the index that is the next valid index as defined by this range.
	 * If the end of the range has been reached, then -1 is returned.
	 *
	 * @return The next index in the range, or -1 if no more indices.
	 */
	public int next();
	/**
	 * Returns true if there are more indices in this range. If this method
	 * returns true, then a call to next() will return the next index in the
	 * range.
	 *
	 * @return True if next() will return the next valid index.
	 */
	public boolean hasNext();
	/**
	 * This method is used to return the number of valid items in this index
	 * set.
	 *
	 * @return The number of valid values in this index set.
	 */
	public int length();
	/**
	 * This method is used to return the span (valid range) of this index set,
	 * from its lowest to its highest index.
	 *
	 * @return The span of this index set.
	 */
	public int range();
	/**
	 * This method is used to return the minimum value of this index set. This 
	 * is not necessarily the first index used in this set, but it is the 
	 * minimum value that will be returned from the next() call.
	 *
	 * @return The minimum value of this index set.
	 */
	public int minimum();
	/**
	 * This method is used to return the maximum value of this index set. This 
	 * is not necessarily the last index used in this set, but it is the 
	 * maximum value that will be returned from the next() call.
	 *
	 * @return The maximum value of this index set.
	 */
	public int maximum();
}

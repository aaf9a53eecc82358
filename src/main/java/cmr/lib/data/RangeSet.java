package cmr.lib.data;

import java.io.Serializable;

/**
 * This RangeSet object is used to retrieve a set of indices from start to
 * end with a step rate defined by the stride. The indices returned by
 * this iterator always increase by stride.
 */
public class RangeSet implements IndexSet, Serializable
{
	//- PRIVATE DATA -----------------------------------------------------------
	private int start;
	private int end;
	private int stride;
	/**
	 * Transient, so after deserialisation the position is 0 until reset() is called.
	 */
	private transient int current;

	//- PUBLIC CONSTRUCTOR -----------------------------------------------------
	/**
	 * Constructs a new index set iterator that contains only the start index.
	 */
	public RangeSet(int start)
	{
		this.start = start;
		this.end = start;
		this.stride = 1;
		// Starting one stride before start lets the first next() return start itself.
		this.current = start - stride;
	}
	/**
	 * Constructs a new index set iterator from start to end with a stride of
	 * 1.
	 */
	public RangeSet(int start, int end)
	{

		this.start = start;
		this.end = end;
		this.stride = 1;
		this.current = start - stride;
	}
	/**
	 * Constructs a new index set iterator from start to end with the specified
	 * stride.
	 */
	public RangeSet(int start, int end, int stride)
	{
		this.start = start;
		this.end = end;
		this.stride = stride;
		// The stride must be positive; zero makes length() divide by zero and next() repeat
		// forever.
		this.current = start - stride;
	}

	//- PUBLIC INTERFACE -------------------------------------------------------
	/**
	 * Resets the internal pointer back to before the start of the range.
	 */
	public void reset()
	{
		current = start - stride;
	}
	/**
	 * Returns the index that is the next valid index as defined by this range.
	 * If the end of the range has been reached, then -1 is returned.
	 *
	 * @return The next index in the range, or -1 if no more indices.
	 */
	public int next()
	{
		// Advances even past the end, so every later call also returns -1 until reset().
		current += stride;
		if (current > end) return -1;
		return current;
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
		return (current + stride <= end);
	}
	/**
	 * This method is used to return the number of valid items in this index
	 * set.
	 *
	 * @return The number of valid values in this index set.
	 */
	public int length()
	{
		// Integer division drops a partial final step, e.g. start 0, end 10, stride 3 gives 4
		// values: 0, 3, 6, 9.
		return (end - start) / stride + 1;
	}
	/**
	 * This method is used to return the span (valid range) of this index set,
	 * from start to end, regardless of the stride.
	 *
	 * @return The span of this index set.
	 */
	public int range()
	{
		// Counts every index in the span, e.g. 0..10 gives 11 whatever the stride.
		return end - start + 1;
	}
	/**
	 * This method is used to return the minimum value of this index set. This 
	 * is not necessarily the first index used in this set, but it is the 
	 * minimum value that will be returned from the next() call.
	 *
	 * @return The minimum value of this index set.
	 */
	public int minimum()
	{
		return start;
	}
	/**
	 * This method is used to return the maximum value of this index set. This 
	 * is not necessarily the last index used in this set, but it is the 
	 * maximum value that will be returned from the next() call.
	 *
	 * @return The maximum value of this index set.
	 */
	public int maximum()
	{
		// With a stride above 1 this can exceed the last value next() returns.
		return end;
	}
	/**
	 * This method is used to return the starting value of this index set. As
	 * opposed to minimum, which returns the smallest value that will be 
	 * returned from next(), this method returns the first value defined in
	 * this RangeSet.
	 */
	public int start()
	{
		return start;
	}
	/**
	 * This method is used to return the ending value of this index set. As
	 * opposed to maximum, which returns the largest value that will be 
	 * returned from next(), this method returns the last value defined in
	 * this RangeSet. This value does not necessarily take into account the
	 * stride, so it may not actually be a valid return value from next().
	 */
	public int end()
	{
		return end;
	}
	/**
	 * This method is used to return the stride of this index set. The stride
	 * is only used when advancing from one value to the next.
	 */
	public int stride()
	{
		return stride;
	}

	public String toString()
	{
		return "RangeSet: start=" + start + ", end=" + end +
			", stride=" + stride + ".";
	}
}

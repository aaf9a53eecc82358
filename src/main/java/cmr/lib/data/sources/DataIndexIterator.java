package cmr.lib.data.sources;

import java.util.Iterator;

/**
 *<p>
 * permits iteration over a multi-dimensional subset of data.
 * The values are retrieved through the typed get routines and the
 * indexes of the current element may be obtained as relative or
 * absolute indexes.
 *</p>
 */
public interface DataIndexIterator extends Iterator {

	//********************************************************************
	// Get routines to retrieve the current value from the backing array
	//********************************************************************
	public abstract double getDouble();
	/**
	 * Each getter returns the next element in storage order; the index methods report where it
	 * sits.
	 */
	public abstract float getFloat();
	public abstract short getShort();
	public abstract int getInt();
	public abstract long getLong();
	public abstract boolean getBoolean();
	public abstract byte getByte();

	//********************************************************************
	// Obtain the absolute, relative indexes of the current array
	// element. The int array should be constructed using the
	// number of non-null dimensions specified by the subsets
	// used to create the iterator.
	//********************************************************************
	public abstract int relativeIndex(int[] dims);
	public abstract int absoluteIndex(int[] dims);
}

package cmr.lib.data.sources;

import cmr.lib.data.DataException;
import cmr.lib.data.DimensionInfo;
import cmr.lib.data.IndexSet;
import cmr.lib.util.Assert;

import ucar.ma2.Array;
import ucar.ma2.Index;
import ucar.ma2.IndexIterator;

/**
 * iteration over a subset of data within a NetCDF data
 * variable. Implementation of the DataIndexIterator
 * interface. The data is read when the iterator is constructed
 * and each subsequent value is processed from that input.
 */
class NetCDFIndexIterator implements DataIndexIterator {

	//********************************************************************
	// Private data members which contain information about the array
	//********************************************************************
	private IndexIterator indexIterator;
	private int[] start;
	private int[] count;
	private int[] current;
	private int[][] indices;
	private int recordOffset;

	/**
	 * constructor: creates a new iterator over the given NetCDF variable.
	 * The underlying implementation relies upon ucar.ma2.Array to
	 * complete the read-processing.
	 *
	 * @param cv NetCDFDataVariable from which iteration occurs
	 * @param timeSet subset of time domain, or null if not applicable
	 * @param spaceSets array of spatial domains, or null if not applicable
	 * @throws DataException if invalid time subset or spatial subset is provided
	 */
	public NetCDFIndexIterator(
		NetCDFDataVariable cv, IndexSet timeSet, IndexSet[] spaceSets)
		throws DataException
	{
		//*********************************************************************
		// Verify that the provided time subset and space subset are valid
		// for the given nc coordinate variable
		//*********************************************************************
		DimensionInfo tDim = cv.getTimeDimension();
		DimensionInfo[] sDims = cv.getDimensions();
		// A time subset is required exactly when the variable has a time dimension, and forbidden
		// otherwise.
		if ((timeSet == null) && (tDim != null)) {
			throw new DataException(
				"A time subset set was not provided, but is required" +
				"for the variable '" + cv.getName() + "'.");
		}
		if ((tDim == null) && (timeSet != null)) {
			throw new DataException(
				"A time subset was unnecessarily supplied for the\n" +
				"variable '" + cv.getName() + "'.");
		}
		// The requested time range must fall within the time dimension.
		if ((tDim != null) && (tDim.isSubset(
			timeSet.minimum(), timeSet.maximum()) == false))
		{
			throw new DataException(
				"Invalid range specified for the '" + tDim.getName() + "'");
		}
		if ((spaceSets == null) && (sDims != null)) {
			throw new DataException(
				"No spatial subsets were not provided but are required" +
				"for the variable '" + cv.getName() + "'.");
		}
		if ((sDims == null) && (spaceSets != null)) {
			throw new DataException(
				"Spatial subsets were unnecessarily supplied for the\n" +
				"variable '" + cv.getName() + "'.");
		}
		if (spaceSets != null) {
			// There must be one spatial subset per non-time dimension, in the same order, and each
			// must lie within its dimension.
			if (spaceSets.length != sDims.length) {
				throw new DataException(
					"An incorrect number of spatial subsets were supplied" +
					"for the variable '" + cv.getName() + "'.");
			}
			for (int c=0; c < sDims.length; c++) {
				if (sDims[c].isSubset(
					spaceSets[c].minimum(), spaceSets[c].maximum()) == false)
				{
					throw new DataException(
						"Invalid range specified for the '" + sDims[c].getName() + "'");
				}
			}
		}

		//*********************************************************************
		// Recordoffset is the offset between the indexes for the range array
		// and the indexes for the dimArray for the current array slab
		//*********************************************************************
		recordOffset = timeSet != null ? 1 : 0;
		IndexSet ranges[] =
			new IndexSet[recordOffset +
			(spaceSets != null ? spaceSets.length : 0)];
		if (timeSet != null) {
			ranges[0] = timeSet;
		}
		for (int c=0; ((spaceSets != null) && (c < spaceSets.length)); c++) {
			ranges[recordOffset + c] = spaceSets[c];
		}
		// The slab spanning the subsets is read, then exactly the subsets'
		// indices are kept, time first.
		start = new int[ranges.length];
		count = new int[ranges.length];
		current = new int[ranges.length];
		int[] span = new int[ranges.length];
		indices = new int[ranges.length][];
		for (int c=0; c < ranges.length; c++) {
			start[c] = ranges[c].minimum();
			count[c] = ranges[c].length();
			span[c] = ranges[c].range();
			indices[c] = new int[count[c]];
			ranges[c].reset();
			for (int i=0; i < count[c]; i++) {
				indices[c][i] = ranges[c].next();
			}
		}
		try {
			// When the read fails, a DataException reports the failure to the caller.
			Array slab = cv.ncvar.read(start, span);
			Array data = Array.factory(slab.getElementType(), count);
			Index in = slab.getIndex();
			Index out = data.getIndex();
			for (int k=0; k < data.getSize(); k++) {
				out.setCurrentCounter(k);
				int[] pos = out.getCurrentCounter();
				for (int c=0; c < pos.length; c++) {
					pos[c] = indices[c][pos[c]] - start[c];
				}
				data.setObject(out, slab.getObject(in.set(pos)));
			}
			indexIterator = data.getIndexIterator();
		} catch (Exception ex) {
			throw new DataException(
				"Unable to read the variable '" + cv.getName() + "': " + ex.getMessage());
		}
	}

	//********************************************************************
	// Methods from java.util.Iterator
	//********************************************************************
	public final boolean hasNext() {
		// False when no data is available or the data is exhausted.
		if (indexIterator == null) return false;
		return indexIterator.hasNext();
	}

	/**
	 * Values are only available through the typed getters; next carries no element.
	 */
	public final Object next() {
		return null;
	}

	public final void remove() {
	}

	//********************************************************************
	// Get routines to retrieve the current value from the backing array
	//********************************************************************
	public final double getDouble() {
		// Every getter advances the position counter before it reads, so one getter call per
		// element keeps current in step with the value.
		incrementIndex();
		return indexIterator.getDoubleNext();
	}

	public final float getFloat() {
		incrementIndex();
		return indexIterator.getFloatNext();
	}

	public final short getShort() {
		incrementIndex();
		return indexIterator.getShortNext();
	}

	public final int getInt() {
		incrementIndex();
		return indexIterator.getIntNext();
	}

	public final long getLong() {
		incrementIndex();
		return indexIterator.getLongNext();
	}

	public final boolean getBoolean() {
		incrementIndex();
		return indexIterator.getBooleanNext();
	}

	public final byte getByte() {
		incrementIndex();
		return indexIterator.getByteNext();
	}

	//********************************************************************
	// Obtain the absolute, relative indexes of the current array
	// element. The int array should be constructed using the
	// number of non-null dimensions specified by the subsets
	// used to create the iterator.
	//********************************************************************
	public final int relativeIndex(int[] dims) {
		Assert.that(dims.length == current.length);
		// The time index comes from current[0] only when a time subset was given; otherwise it is
		// -1.
		int rIndex = recordOffset > 0 ? current[0] : -1;
		for (int c=recordOffset; c < dims.length; c++) {
			dims[c - recordOffset] = current[c];
		}
		return rIndex;
	}

	public final int absoluteIndex(int[] dims) {
		int rIndex = relativeIndex(dims);
		for (int c=recordOffset; c < dims.length; c++) {
			// The subsets' own indexes refer to the whole variable rather than the read slab.
			dims[c - recordOffset] = indices[c][current[c]];
		}
		return recordOffset > 0 ? indices[0][current[0]] : rIndex;
	}

	/**
	 * increment to the next index. Delegates to the recursive counter
	 * so that logic remains extremely simple for repeated loop/slab
	 * processing.
	 */
	private final void incrementIndex() {
		// The last dimension changes fastest, matching the row-major order of the underlying array
		// iterator.
		counter(count.length - 1);
	}

	/**
	 * loop counter algorithm. This specific implementation permits
	 * the dimensions to be organized such that the next dimension
	 * can be index easily to build an integer. consider the dimensions
	 * [z, y, x] and generated indexes {0, 0, 0}, {0, 0, 1}, ... to
	 * {&lt;zmax - 1&gt;, &lt;ymax - 1&gt;, &lt;xmax - 1&gt;} where the
	 * x dimensions is dimension 2 (the last dimension).
	 *
	 * @param dim current dimension to increment
	 */
	private final void counter(int dim) {
		// Works like an odometer. With count {2,3}, {0,2} rolls over to {1,0}; past the first
		// dimension it wraps back to all zeros.
		if(++current[dim] >= count[dim]) {
			current[dim] = 0;
			if(dim > 0) {
				counter(dim - 1);
			}
		}
	}
}

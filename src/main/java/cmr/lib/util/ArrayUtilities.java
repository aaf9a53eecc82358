package cmr.lib.util;

import java.util.Comparator;
import java.util.Vector;

/**
* Utility functions to handle some common array functions.
*/

public class ArrayUtilities {
	/**
	* Convert a monotonically increasing value to an index into an array with
	* monotonically increasing values (slave).
	* @param slave
	* 		The array of values which are monotonic in the increasing sense.
	* @param value
	* 		The value to convert.
	* @return
	* 		The index into \fBslave\fR that is closest to \fBvalue\fR. Note values
	* 		outside the range or \fBslave\fR will always return the closest element.
	*/

	public static int miConvertValueToIndex(double[] slave, double value) {
		// Local variables

		int	left, right;
		// An empty array fails on the first bound check below; a null array fails here. Ties in
		// the final comparison go to the lower index.
		int	nSample = slave.length;

		// If we are out of range, return the closest extrema

		if(value <= slave[0]) return(0);
		// Handling both ends first guarantees the bisection has a bracketing pair, so it never
		// reads past either end.
		if(value >= slave[nSample-1]) return(nSample-1);

		// Bisect the vectors

		left  = 0;
		right = nSample-1;
		// Invariant: slave[left] <= value < slave[right]. The gap halves on each pass until the
		// two indexes are adjacent.
		while((right-left) > 1) {
			// Compute the new midpoint

			int temp=(right+left)/2;
			if(value >= slave[temp]) left  = temp;
			else                     right = temp;
		}
		// Return the closest point

		return((value-slave[left]) <= (slave[right]-value) ? left : right);
	}
	/**
	* Convert a monotonically increasing value to an index into an array with
	* monotonically increasing values (slave). Values outside the data range will cause an
	* exception to be thrown.
	* @param slave
	* 		The array of values which are monotonic in the increasing sense.
	* @param value
	* 		The value to convert.
	* @return
	* 		The floating point index into slave that represents \fBvalue\fR. This is a
	* 		linear conversion, alternatives methods (such as logarithmic) are not
	* 		currently supported.
	*/

	public static double miConvertValueToFractionalIndex(double[] slave, double value) throws
	ArrayIndexOutOfBoundsException {
		// If 'value' falls outside the range of 'slave' we will issue an exception.

		if(value < slave[0] ||
		   value > slave[slave.length-1])
		throw new ArrayIndexOutOfBoundsException("Could not convert value beyond data range.");

		// Local variables

		int		left, right;
		int		nSample = slave.length;
		double	denom;

		// If we are out of range, return the closest extrema

		if(value <= slave[0]) return  0;
		// The range check above already rejects values outside the ends, so these two returns only
		// catch values equal to the end samples.
		if(value >= slave[nSample-1]) return (nSample-1);

		// Bisect the vectors

		left  = 0;
		right = nSample-1;
		while((right-left) > 1) {
			// Compute the new midpoint

			int temp=(right+left)/2;
			if(value >= slave[temp]) left  = temp;
			else                     right = temp;
		}
		// Compute the slope and return the indexed point.

		denom = slave[right] - slave[left];
		// With repeated equal samples the gap is zero, and left is returned instead of dividing by
		// zero. Example: slave {0,10,20}, value 15 gives 1 + 5/10 = 1.5.
		return (denom == 0.00 ? left : left + (value-slave[left]) / denom);
	}
	/**
	* Convert a monotonically decreasing value to an index into an array with
	* monotonically decreasing values (slave).
	* @param slave
	* 		The array of values which are monotonic in the decreasing sense.
	* @param value
	* 		The value to convert.
	* @return
	* 		The index into \fBslave\fR that is closest to \fBvalue\fR. Note values
	* 		outside the range of \fBslave\fR will always return the closest point.
	*/

	public static int mdConvertValueToIndex(double[] slave, double value) {
		// Local variables

		int	left, right;
		int	nSample = slave.length;

		// If we are out of range, return the closest extrema

		if(value >= slave[0]) return(0);
		if(value <= slave[nSample-1]) return(nSample-1);

		// Bisect the vectors

		left  = 0;
		right = nSample-1;
		while((right-left) > 1) {
			// Compute the new midpoint

			int temp=(right+left)/2;
			// Mirrors the ascending search: slave[left] >= value > slave[right] holds through
			// every pass.
			if(value <= slave[temp]) left  = temp;
			else                     right = temp;
		}
		// Return the closest point

		return((value-slave[left]) >= (slave[right]-value) ? left : right);
	}
	/**
	* Convert a monotonically decreasing value to an index into an array with
	* monotonically decreasing values (slave). Values outside the data range will cause an
	* exception to be thrown.
	* @param slave
	* 		The array of values which are monotonic in the decreasing sense.
	* @param value
	* 		The value to convert.
	* @return
	* 		The floating point index into slave that represents \fBvalue\fR. This is a
	* 		linear conversion, alternatives methods (such as logarithmic) are not
	* 		currently supported.
	*/

	public static double mdConvertValueToFractionalIndex(double[] slave, double value) throws
	ArrayIndexOutOfBoundsException {
		// If 'value' falls outside the range of 'slave' we will issue an exception.

		if(value > slave[0] ||
		   value < slave[slave.length-1])
		throw new ArrayIndexOutOfBoundsException("Could not convert value beyond data range.");

		// Local variables

		int		left, right;
		int		nSample = slave.length;
		double	denom;

		// If we are out of range, return the closest extrema

		if(value >= slave[0]) return 0;
		if(value <= slave[nSample-1]) return(nSample-1);

		// Bisect the vectors

		left  = 0;
		right = nSample-1;
		while((right-left) > 1) {
			// Compute the new midpoint

			int temp=(right+left)/2;
			if(value <= slave[temp]) left  = temp;
			else                     right = temp;
		}
		// Compute the slope and return the indexed point.

		denom = slave[right] - slave[left];
		// Both differences are negative for a descending array, so the ratio is positive. Example:
		// slave {20,10,0}, value 15 gives 0 + (-5)/(-10) = 0.5.
		return(denom == 0.0 ? left : left + (value-slave[left]) / denom);
	}
	/**
	* Convert a monotonic value to an index into an array with monotonic
	* values (slave).
	* @param slave
	* 		The array of monotonic values.
	* @param ascending
	* 		True if \fBslave\fR monotonically increases and false otherwise.
	* @param value
	* 		The value to convert.
	* @return
	* 		The index into \fBslave\fR that is closest to \fBvalue\fR. Note values
	* 		outside the range or \fBslave\fR will always return the closest element.
	*/

	public static int convertValueToIndex(double[] slave, boolean ascending, double value) {
		return(ascending ? miConvertValueToIndex(slave, value) : mdConvertValueToIndex(slave, value));
	}
	/**
	* Convert a monotonic value to an index into an array with monotonic
	* values (slave). Values outside the range of \fBslave\fR will cause exceptions to
	* be thrown. 
	* @param slave
	* 		The array of monotonic values.
	* @param ascending
	* 		True if \fBslave\fR monotonically increases and false otherwise.
	* @param value
	* 		The value to convert.
	* @return
	* 		The floating point index into slave that represents \fBvalue\fR. This is a
	* 		linear conversion, alternatives methods (such as logarithmic) are not
	* 		currently supported.
	*/

	public static double convertValueToFractionalIndex(double[] slave, boolean ascending, double value) throws
	ArrayIndexOutOfBoundsException {
		return(ascending ? miConvertValueToFractionalIndex(slave, value) : mdConvertValueToFractionalIndex(slave, value));
	}
	/**
	* Convert a fractional index to a value.
	* @param slave
	* 		The array of values.
	* @param index
	* 		The index into the array. Note that integer values are valid
	* 		return both the integer value and value(integer+1.0) for any
	* 		valid integer. This allows two regions to be interpolated if needed.
	*/

	public static double convertFractionalIndexToValue(double[] slave, double index) throws ArrayIndexOutOfBoundsException {
		// Local variables

		int	imax;

		// Check out of range conditions

		if(index < 0.00) throw new ArrayIndexOutOfBoundsException();
		// Index must lie in [0, length-1]. An integral index reads the element directly, so the
		// last index never touches i+1.
		if(index > (imax = slave.length-1)) throw new ArrayIndexOutOfBoundsException();

		// Linearly interpolate between the neighbouring elements

		int i = (int)index;
		// Example: slave {2,4,8}, index 1.25 gives 4 + 0.25*4 = 5.
		return(index == i ? slave[i] : slave[i]+(index-i)*(slave[i+1]-slave[i]));
	}
	/**
	* Determine if the array \fBslave\fR is monotonic.
	* @param slave
	* 		The array to process.
	* @param ascending
	* 		Check for increasing values when true and decreasing values when false.
	* @return
	* 		True if \fBslave\fR is monotonic and false otherwise.
	*/

	public static boolean isMonotonic(double[] slave, boolean ascending) {
	    // Equal neighbours count as monotonic in both directions, so a constant array passes
	    // either test. Empty and one-element arrays return true.
	    if(ascending) {
		for(int i=1;i<slave.length;++i) {
		    if(slave[i] < slave[i-1]) return(false);
		}
	    } else {
		for(int i=1;i<slave.length;++i) {
		    if(slave[i] > slave[i-1]) return(false);
		}
	    }
	    return(true);
	}
	/**
	* Determine if the array \fBslave\fR is either monotonically increasing or
	* monotonically decreasing.
	* @param slave
	* 		The array to process.
	* @return
	* 		True if \fBslave\fR is monotonic and false otherwise.
	*/

	public static boolean isMonotonic(double[] slave) {
		if(isMonotonic(slave, true)) return(true);
	    if(isMonotonic(slave, false)) return(true);
	    return(false);
	}
// Generic Sorting and searching for an array of objects

	private static final int INSERTION_THRESHOLD = 16;

	/**
	 * A fast quicksort algorithm to sort an array of objects. Quick-sort
	 * is not stable.
	 */

	public static final void sort(Object[] vec, Comparator c) {
		// Return immediately if we have nothing or one element

		if(vec == null || vec.length < 2) return;

		// Sort the array using the quick-sort algorithm

		int threshold = INSERTION_THRESHOLD >= vec.length ? vec.length-1 : INSERTION_THRESHOLD;
		// Quicksort leaves partitions of up to INSERTION_THRESHOLD elements unsorted. The
		// insertion pass must follow to finish them.
		restrictedQuickSort(vec, 0, vec.length-1, c);
		// The threshold is capped at the last index so the minimum scan stays inside the array.
		insertionSort(vec, 0, vec.length-1, threshold, c);
	}
	/**
	 * Find the index of item.
	 */

	public static final int findIndex(Object item, Object[] vec, Comparator c) {
		// Quick check, return -1 if the array is undefined or has no elements

		int i;
		if(vec == null || vec.length == 0) return(-1);

		// Find the element

		if(vec.length < 4) {
			for(i=0;i<vec.length;++i) {
				// With duplicates, the index returned is any matching element, not necessarily the
				// first.
				if(c.compare(item, vec[i]) == 0) return(i);
			}
			return(-1);
		}
		return(bsearchArray(item, vec, 0, vec.length-1, c));
	}
	/**
	 * A fast quicksort algorithm to sort a vector of objects. Quick-sort
	 * is not stable.
	 */

	public static final void sort(Vector vec, Comparator c) {
		// Return immediately if we have nothing or one element

		if(vec == null || vec.size() < 2) return;

		// Sort the array using the quick-sort algorithm

		int threshold = INSERTION_THRESHOLD >= vec.size() ? vec.size()-1 : INSERTION_THRESHOLD;
		restrictedQuickSort(vec, 0, vec.size()-1, c);
		insertionSort(vec, 0, vec.size()-1, threshold, c);
	}
	/**
	 * Find the index of item.
	 */

	public static final int findIndex(Object item, Vector vec, Comparator c) {
		// Quick check, return -1 if the array is undefined or has no elements

		int i;
		if(vec == null || vec.size() == 0) return(-1);

		// Find the element

		if(vec.size() < 4) {
			for(i=0;i<vec.size();++i) {
				if(c.compare(item, vec.elementAt(i)) == 0) return(i);
			}
			return(-1);
		}
		return(bsearchArray(item, vec, 0, vec.size()-1, c));
	}
	////////////////////////////////////////////////////////////////////////////////////
	// Begin private functions
	//
	// The following are private functions used to perform the fast quick
	// sort operation that can be used to sort objects.
	//
	////////////////////////////////////////////////////////////////////////////////////

	/**
	* The quick sort algorithm itself.
	* @param v
	* 		The array of items to sort.
	* @param l, r
	* 		The left and right indexes.
	* @param c
	* 		The comparator object which compares two objects.
	*/

	private static final void restrictedQuickSort(Object[] v, int l, int r,
														      Comparator c) {
		// Local variables

		Object x;
		int  i, j, temp;

		// Swap the data around.

		temp = l + (r - l)/2;
		// Median-of-two pivot choice: the larger of the middle and right items stays at r as a
		// sentinel, so the j scan stops there. The smaller item becomes the pivot at l, and the
		// pivot at l stops the i scan.
		if(c.compare(v[temp], v[r]) > 0) swap(v, temp, r);
		swap(v, l, temp);

		// The quick-sort implementation

		x = v[l]; i = l; j = r; temp  = 0;
		while(temp == 0) {
			do { i++; } while(c.compare(v[i], x) < 0);
			do { j--; } while(c.compare(v[j], x) > 0);
			if(i < j)  swap(v, i, j);
			else       temp = 1;
		}
		// j ends at the pivot's final position. Everything left of it compares <= pivot and
		// everything right compares >=.
		swap(v, l, j);

		// Recursively call modified quick-sort functions if needed.

		if(j > l + ArrayUtilities.INSERTION_THRESHOLD)
		restrictedQuickSort(v, l, j - 1, c);
		if(r > j + ArrayUtilities.INSERTION_THRESHOLD)
		restrictedQuickSort(v, j + 1, r, c);
	}
	/**
	* @i, j Bounds of the sub array to sort.
	* @v The vector to sort.
	* @threshold The cut-off to the insertion sort.
	* @c The comparator used to compare items.
	*/

	private static final void insertionSort(Object[] v, int i, int j,
										    int threshold, Comparator c) {
		int max = i;
		// The smallest of the first threshold+1 items moves to i. Because quicksort placed every
		// item at or below the first pivot, this is the global minimum and acts as a sentinel that
		// stops the backward scan below.
		for (int k = i + 1; k <= threshold; k++)
			if (c.compare(v[k], v[max]) < 0)
				max  = k;
		swap(v, max, i);
		if (j != i + 1) {
			for (int k = i + 2;k <= j;k++) {
				int m = k - 1;
				while(c.compare(v[k], v[m]) < 0) m--; ++m;
				if (k != m) {
					Object temp = v[k];
						for (int l = k, n = k - 1; l > m; --l, --n)
							v[l] = v[n];
					v[m] = temp;
				}
			}
		}
	}
	/**
	* Private function to swap two elements in the array.
	*/

	private static final void swap(Object[] v, int a, int b) {
		Object temp;
		temp = v[a]; v[a] = v[b]; v[b] = temp;
	}
	/**
	* Binary search for item between the indexes l and r, returning -1 if absent.
	*/

	private static final int bsearchArray(Object item, Object[] v, int l, int r,
														  Comparator c) {
		// The midpoint stays in both halves on recursion; the range shrinks until at most two
		// candidates remain.
		int mean = (r - l) >> 1;
		if((r - l) < 2) {
	    	    if( c.compare(v[l], item) == 0)
			return(l);
	    	    if( c.compare(v[r], item) == 0)
			return(r);
			return(-1);
		} else {
			// Descends left only when the midpoint is greater than item, so an equal midpoint
			// keeps it in range.
			if(c.compare(v[l + mean], item) > 0) {
				return(bsearchArray(item, v, l, l + mean, c));
			} else {
				return(bsearchArray(item, v, l + mean, r, c));
			}
		}
	}
	/**
	* The quick sort algorithm itself.
	* @param v
	* 		The Vector array of items to sort.
	* @param l, r
	* 		The left and right indexes.
	* @param c
	* 		The comparator object which compares two objects.
	*/

	private static final void restrictedQuickSort(Vector v, int l, int r,
														      Comparator c) {
		// Local variables

		Object x;
		int  i, j, temp;

		// Swap the data around.

		temp = l + (r - l)/2;
		// Same algorithm as the array version; every access goes through elementAt and
		// setElementAt.
		if(c.compare(v.elementAt(temp), v.elementAt(r)) > 0) swap(v, temp, r);
		swap(v, l, temp);

		// The quick-sort implementation

		x = v.elementAt(l); i = l; j = r; temp  = 0;
		while(temp == 0) {
			do { i++; } while(c.compare(v.elementAt(i), x) < 0);
			do { j--; } while(c.compare(v.elementAt(j), x) > 0);
			if(i < j)  swap(v, i, j);
			else       temp = 1;
		}
		swap(v, l, j);

		// Recursively call modified quick-sort functions if needed.

		if(j > l + ArrayUtilities.INSERTION_THRESHOLD)
		restrictedQuickSort(v, l, j - 1, c);
		if(r > j + ArrayUtilities.INSERTION_THRESHOLD)
		restrictedQuickSort(v, j + 1, r, c);
	}
	/**
	* @i, j Bounds of the sub array to sort.
	* @v The vector to sort.
	* @threshold The cut-off to the insertion sort.
	* @c The comparator used to compare items.
	*/

	private static final void insertionSort(Vector v, int i, int j,
										                      int threshold, Comparator c) {
		int max = i;
		// Same sentinel-minimum step as the array insertion sort.
		for (int k = i + 1; k <= threshold; k++)
			if (c.compare(v.elementAt(k), v.elementAt(max)) < 0)
				max  = k;
		swap(v, max, i);
		if (j != i + 1) {
			for (int k = i + 2;k <= j;k++) {
				int m = k - 1;
				while(c.compare(v.elementAt(k), v.elementAt(m)) < 0) m--; ++m;
				if (k != m) {
					Object temp = v.elementAt(k);
						for (int l = k, n = k - 1; l > m; --l, --n)
							v.setElementAt(v.elementAt(n), l);
					v.setElementAt(temp, m);
				}
			}
		}
	}
	/**
	* Private function to swap two elements in the vector.
	*/

	private static final void swap(Vector v, int a, int b) {
		Object temp;
		temp = v.elementAt(a); v.setElementAt(v.elementAt(b), a); v.setElementAt(temp, b);
	}
	/**
	* Binary search for item between the indexes l and r, returning -1 if absent.
	*/

	private static final int bsearchArray(Object item, Vector v, int l, int r,
														  Comparator c) {
		int mean = (r - l) >> 1;
		if((r - l) < 2) {
	    	    if( c.compare(v.elementAt(l), item) == 0)
			return(l);
	    	    if( c.compare(v.elementAt(r), item) == 0)
			return(r);
			return(-1);
		} else {
			if(c.compare(v.elementAt(l + mean), item) > 0) {
				return(bsearchArray(item, v, l, l + mean, c));
			} else {
				return(bsearchArray(item, v, l + mean, r, c));
			}
		}
	}
}

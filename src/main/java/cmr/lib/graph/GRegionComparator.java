package cmr.lib.graph;

import java.util.Comparator;

/**
 * Defines an ordiring based upon the identifier attribute of a GraphRegion object.
 */
class GRegionComparator implements Comparator
{
	/**
	 * Returns <b>-1</b> if the left object is less than than the right object, <b>0</b>
	 * if they are the same, and <b>1</b> if the left object is greater than the right.
	 * Both objects compared must be instances of GraphRegion.
	 * @param leftobj The left object (instance of GraphRegion).
	 * @param rightobj The right object (instance of GraphRegion).
	 */
	public int compare(Object leftobj, Object rightobj)
	{
		// Only identifiers are compared, so distinct regions sharing an identifier are treated as
		// equal.
		GraphRegion left  = (GraphRegion) leftobj;
		GraphRegion right = (GraphRegion) rightobj;

		// Calls the getter up to four times; it must return the same value across calls for the
		// result to be consistent.
		if    (left.getIdentifier() == right.getIdentifier()) return 0;
		else if (left.getIdentifier() >  right.getIdentifier()) return 1;
		else                                                    return -1;
	}
}

package cmr.lib.graph;

import java.util.Comparator;

/**
 * Defines an ordiring based upon the angle attribute of a VPointAngle object.
 */
class AngleComparator implements Comparator
{
	/**
	 * Returns <b>-1</b> if the left object is less than than the right object, <b>0</b>
	 * if they are the same, and <b>1</b> if the left object is greater than the right.
	 * Both objects compared must be instances of VPointAngle.
	 * @param leftobj The left object (instance of VPointAngle).
	 * @param rightobj The right object (instance of VPointAngle).
	 */
	public int compare(Object leftobj, Object rightobj)
	{
		// A cast failure here throws ClassCastException, so callers must sort lists holding only
		// VPointAngle objects.
		VPointAngle left  = (VPointAngle) leftobj;
		VPointAngle right = (VPointAngle) rightobj;
		
		// Uses plain comparison rather than subtraction, which keeps the sign correct for large
		// values that could overflow.
		if    (left.angle == right.angle) return 0;
		else if (left.angle >  right.angle) return 1;
		else                                return -1;
	}
}

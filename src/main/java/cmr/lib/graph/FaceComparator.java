package cmr.lib.graph;

import java.util.Comparator;

/**
 * Defines an ordiring based upon the face attribute of a GraphRegionFace object.
 */
class FaceComparator implements Comparator
{
	/**
	 * Returns <b>-1</b> if the left object is less than than the right object, <b>0</b>
	 * if they are the same, and <b>1</b> if the left object is greater than the right.
	 * Both objects compared must be instances of GraphRegionFace.
	 * @param leftobj The left object (instance of GraphRegionFace).
	 * @param rightobj The right object (instance of GraphRegionFace).
	 */
	public int compare(Object leftobj, Object rightobj)
	{
		// Orders by startId first and by endId only on a tie, so (2, 9) sorts before (3, 1).
		GraphRegionFace left  = (GraphRegionFace) leftobj;
		GraphRegionFace right = (GraphRegionFace) rightobj;
		
		if (left.startId == right.startId)
			{
				// Both ids equal yields 0, so two faces with the same endpoints count as
				// duplicates to a sort or search.
				if (left.endId == right.endId) return 0;
				else if (left.endId  > right.endId) return 1;
				else                                return -1;
			}

		else 
		if (left.startId > right.startId) return 1;
		else                              return -1;			
			
		
	}
}

package cmr.lib.graph;

import java.util.Vector;

/**
 *	An Iterator class to retrieve Adjacencys from a Vector.
 */
public class AdjacencyIterator
	extends cmr.lib.util.VectorIterator
{
	/**
	 * Constructor for this class.  This iterator must be based
	 * upon a Vector that contains instances of Adjacency objects.
	 */
	public AdjacencyIterator(Vector data)
	{
		// The element type is not checked here; a non-Adjacency element only fails when
		// nextAdjacency casts it.
		super(data);
	}
	
	/**
	 * Returns the next Adjacency object in the Vector being iterated over.
	 * @return The next Adjacency object.
	 */
	public Adjacency nextAdjacency()
	{
		return (Adjacency) next();
	}
	
}

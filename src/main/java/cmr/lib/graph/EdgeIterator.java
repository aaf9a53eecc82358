package cmr.lib.graph;

import java.util.Vector;

/**
 *	An Iterator class to retrieve the edges in a Graph.
 */
public class EdgeIterator
	extends cmr.lib.util.VectorIterator
{
	/**
	 * Constructor for this class.  This iterator must be based
	 * upon a Vector that contains instances of Edge objects.
	 */
	public EdgeIterator(Vector data)
	{
		// Any element type is accepted; the cast in nextEdge is where a wrong type surfaces.
		super(data);
	}
	
	/**
	 * Returns the next Edge object in the Vector being iterated over.
	 * @return The next Edge object.
	 */
	public Edge nextEdge()
	{
		return (Edge) next();
	}
	
}

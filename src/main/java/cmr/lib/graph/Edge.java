package cmr.lib.graph;

/**
 * A class that represents an Edge between two vertexs in a graph.
 */
public class Edge implements java.io.Serializable
{
	
	/**
	 * The id of the first vertex in this edge.
	 */
	public int v0;
	
	/**
	 * The id of the last vertex in this edge.
	 */
	public int v1;

	/**
	 * Constructor for this object.
	 * @param v0 id of the first vertex.
	 * @param v1 id of the second vertex.
	 */
	public Edge(int v0, int v1)
	{
		// No order is enforced; in an undirected graph the Edge (a, b) and the Edge (b, a) name
		// the same connection.
		this.v0 = v0;
		this.v1 = v1;
	}
	
	/**
	 * Creates a string representation of this object.
	 */
	public String toString()
	{
		// Example: an Edge with v0 = 3 and v1 = 7 prints as "Edge 3, 7".
		StringBuffer buffer = new StringBuffer();

		buffer.append("Edge ");
		buffer.append(v0);
		buffer.append(", ");
		buffer.append(v1);
		
		return buffer.toString();
	}

}

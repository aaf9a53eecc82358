package cmr.lib.graph;

/**
 * A data structure representing an edge to another vertex in a graph.
 */
public class Adjacency implements java.lang.Cloneable , java.io.Serializable
{
	/**
	 * Static constant for white flag
	 */
	public static final short WHITE = 0;
	
	/**
	 * Static constant for gray flag
	 */
	public static final short GRAY = 1;
	
	/**
	 * Static constant for black flag
	 */
	public static final short BLACK = 2;

	
	/**
	 * The id of the vertex this adjacency leads to.
	 */
	public int id;

	/**
	 * The adjacency flag for this adjacency.  This exists for
	 * algorithms' use and should be reset to WHITE between
	 * algorithms.
	 */
	public short flag;
	
	/**
	 * Constructor for this object
	 */
	public Adjacency(int id,  short flag)
	{
		// The id is not checked against any graph; Graph only stores adjacencies whose id came
		// from an existing vertex.
		this.id = id;
		this.flag = flag;
	}

	/**
	 * Clone method for this object
	 */
	public Object clone() 
	{
		// Builds a new object rather than calling super.clone(), so no CloneNotSupportedException
		// can arise.
		return new Adjacency(id,  flag);
	}
	
}

package cmr.lib.graph;

import java.io.Serializable;
import java.util.Vector;

/**
 * The vertex in a graph.<br>
 * It consists of the implementation of
 * the adjacency vector.
 */

public class Vertex extends Vector implements Cloneable, Serializable {

    /** The identifier of this vertex in the graph. */
    protected   int     id = 0;
    
    public Vertex() {
        super();
    }
    
    public Vertex(int id) {
        this();
        this.id = id;
    }
    
    /**
     * Each adjacency is cloned, so changing the copy's flags does not alter the original vertex.
     */
    public Vertex(Vertex v) {
        this();
        id = v.id;
        AdjacencyIterator iter = new AdjacencyIterator(v);
        while (iter.hasNext()) 
            addElement(iter.nextAdjacency().clone());
    }
    
    public Object clone() {
        return(new Vertex(this));
    }
    
    /**
     * Equality uses the id only; two vertices with different adjacency lists but the same id are
     * equal.
     */
    public boolean equals(Object v) {
        //  Is object not a vertex?
        if (v == null || !(v instanceof Vertex))
            return(false);
        //  Are the objects the same?
        if (this == v)
            return(true);
        //  Compare ID's only for now.  Idealy we should
        //  compare all the adjacencies.
        Vertex  vert = (Vertex)v;
        if (id != vert.id)
            return(false);
        return(true);
    }

    /**
     * The hash code uses the id only, matching equals.
     */
    public int hashCode() {
        return(id);
    }
    
    /**
     * Determines whether the other vertex is an adjacent
     * vertex to this one.
     * @param   v       the vertex to compare with.
     */
    public boolean containsAdjacency(int v) {
        AdjacencyIterator iter = new AdjacencyIterator(this);
        while (iter.hasNext()) {
            if (iter.nextAdjacency().id == v)
                return(true);
        }
        return(false);
    }

    /**
     * Gets the adjacency link to a specified
     * neighbour vertex.
     * @param   v   one of the adjacency elements
     * vertex to return.
     * @return  the adjacency link.
     */
    public final Adjacency getAdjacency(int v) {
        // An id that is not adjacent gives index -1, and elementAt then throws.
        return(getAdjacencyByIndex(findIndex(v)));
    }

    /**
     * Gets the adjacency link to a specified
     * neighbour vertex by list index.
     * @param   index   the index of the adjacency link.
     * @return  the adjacency link.
     */
    public final Adjacency getAdjacencyByIndex(int index) {
        return((Adjacency)elementAt(index));
    }

    /**
     * Adds an adjacency element to the vertex.  If
     * the neighbour already exists it is throw an exception.
     * @param   v       adjacent point to add to connectivity list.
     * @param   flag    the flag to access an adjacency element.
     * @return  the added adjacency vertex.
     */
    public Adjacency addAdjacency(int v, short flag) {
        // Each neighbour appears at most once; adding it again throws.
        if (!containsAdjacency(v)) {
            Adjacency adj = createAdjacency(v, flag);
            addElement(adj);
            return(adj);
        }
        throw(new GraphException("The adjacency vertex " + v + " is already associated with the vertex " + id + "."));
    }

    /**
     * Removes an adjacency element from the vertex if it exists.
     * @param   v   the adjacent vertex to remove.
     */
    public void removeAdjacency(int v) {
        AdjacencyIterator iter = new AdjacencyIterator(this);
        while (iter.hasNext()) {
            Adjacency adj = iter.nextAdjacency();
            if (adj.id == v) {
                // Only the first matching adjacency is removed, which is enough since addAdjacency
                // keeps ids unique.
                removeElement(adj);
                break;
            }
        }
    }

    /**
     * Determines this vertex's identification number.
     * @return  this vertex's identification number.
     */
    public int getIdentifier() {
        return(id);
    }

    /**
     * Locates an adjacency element and returns its index.
     * @param   v   adjacent vertex point to locate.
     * @return  index of the vertex located in the adjacency list.
     */
    public int findIndex(int v) {
        int idx = 0;
        AdjacencyIterator iter = new AdjacencyIterator(this);
        while (iter.hasNext()) {
            if (iter.nextAdjacency().id == v)
                return(idx);
            idx ++;
        }
        return(-1);
    }

    /**
     * Set the flag on a specified adjacency.
     * This is useful when the Adjacency
     * is being used as a binary indicator.
     * @param   v   the vertex.
     * @param   f   flag to set.
     */
    public void setFlag(int v, short f) {
        AdjacencyIterator iter = new AdjacencyIterator(this);
        while (iter.hasNext()) {
            Adjacency adj = iter.nextAdjacency();
            if (adj.id == v) {
                adj.flag = f;
                break;
            }
        }
    }

    /**
     * Set the flag on all adjacency vertices.
     * This is useful when the Adjacency
     * is being used as a binary indicator.
     * @param   f   flag to set.
     */
    public void setAllFlags(short f) {
        AdjacencyIterator iter = new AdjacencyIterator(this);
        while (iter.hasNext())
            iter.nextAdjacency().flag = f;
    }

    /**
     * Reorder the adjacency vector to contain the verticies
     * in the order specified by the supplied integer list.  This
     * list must however contain all id's of each adjacent vertex
     * in the graph.
     * @param   ids     the vertex id's to order the adjacency list to.
     */
    public void reorder(int[] ids) {
        // Equal lengths plus every id being found ensure the new order is a permutation of the
        // current list, provided ids holds no repeats.
        if (ids.length == size()) {
            boolean succ = true;
            Vector  nvect = new Vector();

            //  Verify that every vertex is in the original vector.
            for (int i=0; i<ids.length; i++) {
                int j = findIndex(ids[i]);
                if (j == -1) {
                    succ = false;
                    throw(new GraphException("Vertex " + ids[i] + " is not an adjacent vertex of " + id));
                }
                nvect.addElement(getAdjacencyByIndex(j));
            }
            if (succ) {
                // The list is only rebuilt after all ids are checked, so a failure leaves the old
                // order in place.
                removeAllElements();
                for (int i=0; i<ids.length; i++)
                    addElement(nvect.elementAt(i));
            }
        }
        else
            throw(new GraphException("Unable to reorder adjacent vertices - size mismatch"));
    }

    /**
     * Instantiates the correct type of adjacency element.
     * This method <i>should</i> be overloaded by derived
     * classes.
     */
    protected Adjacency createAdjacency(int v, short f) {
        // Subclasses override this to store their own adjacency type.
        return(new Adjacency(v, f));
    }
}

/*
 * Walks a Vector of vertices, casting each element to Vertex as it is returned.
 */
package cmr.lib.graph;

import cmr.lib.util.VectorIterator;

import java.util.Vector;

/**
 * A vertex iterator.
 */

public class VertexIterator extends VectorIterator {
    
    public VertexIterator(Vector v) {
        super(v);
    }

    public Vertex nextVertex() {
        return((Vertex)next());
    }
}

package cmr.lib.graph;

import java.util.Comparator;

/**
 * The vertex sorting comparator.
 */

class VertexComparator implements Comparator {

    /**
     * Compares them with their id.
     */
    public int compare(Object obj1, Object obj2) {

        Vertex  pt1 = (Vertex) obj1;
        Vertex  pt2 = (Vertex) obj2;

        // Ids are compared directly rather than subtracted, which avoids overflow for far-apart
        // values.
        if (pt1.id == pt2.id)
            return (0);
        else if (pt1.id > pt2.id)
            return (1);
        return (-1);
    }
}

/*
 * Adds a planar coordinate to a graph vertex, so the graph algorithms can measure distances and
 * angles between vertices.
 */
package cmr.lib.graph;

import cmr.lib.geom.GeoPoint;

import java.io.Serializable;

/**
 * The vertex point in a graph.
 */

public class VertexPoint extends Vertex implements Serializable {
    
    /** The coordinates of this vertex in the graph. */
    protected   GeoPoint    coord = new GeoPoint();

    public VertexPoint() {
        super();
    }

    public VertexPoint(int id) {
        super(id);
    }

    public VertexPoint(int id, double x, double y) {
        this(id);
        coord.setLocation(x, y);
    }

    /**
     * Copies the x and y values into this vertex's own GeoPoint, so later changes to pt do not
     * move the vertex.
     */
    public VertexPoint(int id, GeoPoint pt) {
        this(id);
        coord.setLocation(pt.getX(), pt.getY());
    }
    
    /**
     * The superclass copies the id and clones each adjacency; the location is copied by value.
     */
    public VertexPoint(VertexPoint v) {
        super(v);
        setLocation(v.coord);
    }

    public Object clone() {
        return(new VertexPoint(this));
    }

    /**
     * Returns the internal GeoPoint itself, so changing it moves this vertex.
     */
    public final GeoPoint getLocation() {
        return(coord);
    }

    public final void setLocation(GeoPoint pt) {
        coord.setLocation(pt.getX(), pt.getY());
    }

    public final double getX() {
        return(coord.getX());
    }

    public final double getY() {
        return(coord.getY());
    }
}

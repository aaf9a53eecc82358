package cmr.lib.geom;

import cmr.lib.data.DimensionInfo;
import cmr.lib.graph.Graph;
import cmr.lib.graph.GraphException;
import cmr.lib.graph.Vertex;
import cmr.lib.graph.VertexIterator;
import cmr.lib.graph.VertexPoint;

/**
 * An extension of the abstract Graph class from the graph package.  This
 * implementation is suitable for graphs that represent geographical
 * graphs.  This is done by forcing the Vertices to be an instance of
 * VertexPoint.
 */
public class GeoGraph extends Graph implements GeoShape  {

    /**
     * Create a Graph.
     */
    public GeoGraph() {
        super();
    }

    /**
     * Create a Graph that is either directed or not depending upon
     * the value of the boolean parameter.
     *
     * @param directed true, if its edges are directed and so belongs to a
     *                 directed Graph, or false if its edges are not directed
     *                 and it belongs to an undirected Graph.
     */
    public GeoGraph (boolean directed) {
        // Graph(boolean) takes true for an undirected graph.
        super(!directed);
    }
  

    /**
     * Create a graph that is a copy of an existing graph.
     *
     * @param graph the graph to be copied
     */
    public GeoGraph (Graph graph) {
        super(graph);
    }

    
    /**
     * Validates that the Vertex is of the correct type for this Graph.
     * In this Graph all Vertexes must be of type VertexPoint.
     *
     * @param vertex a Vertex to be checked.
     */
    public void validateVertex(Vertex vertex) {
        if (!(vertex instanceof VertexPoint)) {
            throw new GraphException("Vertex must be of type VertexPoint");
        }
    }
    
    public GeoExtent getExtent() {
        double[] x = new double[size()];
        double[] y = new double[size()];
        int i = 0;
        // Every vertex is cast to VertexPoint; any other type throws ClassCastException here.
        for (VertexIterator j = getVertexIterator(); j.hasNext(); i++) {
            GeoPoint p = ((VertexPoint)j.nextVertex()).getLocation();
            x[i] = p.getX();
            y[i] = p.getY();
        }
        // An empty graph gives zero-length arrays and the GeoExtent constructor then throws.
        return new GeoExtent(x, y, x.length);
    }
    
    public GeoPolygon getBoundary() {
        return getExtent().getBoundary();
    }
    
    /**
     * This is the area of the bounding box, not of any shape formed by the edges.
     */
    public double calculateArea() {
        return getExtent().calculateArea();
    }

    public int rank() {
        return 1;
    }
  
    public DimensionInfo[] getDimensions() {
        DimensionInfo n = new DimensionInfo("n", size());
        return new DimensionInfo[] {n};
    }
}

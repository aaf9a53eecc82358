package cmr.lib.geom;

import cmr.lib.graph.Adjacency;
import cmr.lib.graph.GraphEditDataLayer;
import cmr.lib.graph.Vertex;
import cmr.lib.graph.VertexPoint;
import cmr.lib.plot.primitives.ComputableExtents;

import java.awt.event.ActionListener;
import java.util.Vector;

/**
   <p> This is a specialized graph based editor data layer for editing
   polylines. It implements ComputableExtents. The polylines are stored
   as a graph of connected vertex points.
 */
public class PolylineEditDataLayer extends GraphEditDataLayer implements ActionListener, ComputableExtents {
    //==========================================================================
    // Constructors...
    //==========================================================================
    /** Default Constructor. */
    public PolylineEditDataLayer() {}
    /** Construct a PolylineEditDataLayer set with the given polylines.

     @param polys array of GeoPolylines to display.
     */
    public PolylineEditDataLayer(GeoPolyline[] polys) {setPolylines(polys);}
    //==========================================================================
    // Accessor functions.
    //==========================================================================
    /** Define the polylines.
     @param polys array of GeoPolyline to display.
     */
    public void setPolylines(GeoPolyline[] polys) {
        // Set the capacity first.
        int max_points = 0;
        for (int i=0 ; polys != null && i < polys.length ; i++) {
            for (int j=0 ; j<polys[i].npoints ; j++) max_points++;
        }
        graph.removeAllVerticies();
        graph.ensureCapacity(max_points);
        // Validation is switched off only for this bulk load and switched back on at the end.
        graph.setValidationRequired(false);

        // Add the verticies, connecting consecutive points of each polyline.
        for (int i=0 ; polys != null && i < polys.length ; i++) {
            // Each polyline gets its own new vertices, so polylines with a common endpoint stay
            // unconnected. A polyline whose last point equals its first is not closed into a ring.
            // For example, polylines of 3 and 2 points give 5 vertices and 3 edges.
            VertexPoint last = null;
            for (int j=0 ; j<polys[i].npoints ; j++) {
                GeoPoint point = new GeoPoint(polys[i].xpoints[j], polys[i].ypoints[j]);
                VertexPoint curr = new VertexPoint(graph.getNextVertexId(), point);
                graph.addVertex(curr);
                // Add an edge if this is not the first point.
                if (last != null) {
                    graph.addEdge(last, curr);
                }
                last = curr;
            }
        }
        graph.setValidationRequired(true);

        // Notify anyone listening that the vector has changed.
        notifyDataLayerListeners(1);
    }
    /** Get the polylines represented by this editor.
     @return array of GeoPolyline.
     */
    public GeoPolyline[] getPolylines() {
        // Traverse the graph to form polylines: from the ends first, then from
        // the vertices with two neighbours that are left in closed rings.
        Vector v = new Vector();
        graph.resetFlags();
        // The ends (valence 1) are traced first so open lines start at an endpoint. Only vertices
        // left in closed rings then start from valence 2. Vertices with no neighbours never start
        // a trace, so a one-point polyline is not returned. The result is an empty array, never
        // null, when nothing is traced.
        for (int valence=1 ; valence<=2 ; valence++) {
            for (int i=0 ; i<graph.size() ; i++) {
                VertexPoint curr = (VertexPoint) graph.getVertexByIndex(i);
                if (curr.size() == valence) {
                    // Trace a polyline from this node starting at this node.
                    GeoPolyline p = tracePolyline(curr);
                    if (p != null) v.addElement(p);
                }
            }
        }
        // Build the array.
        GeoPolyline[] s = new GeoPolyline[v.size()];
        v.copyInto(s);
        return s;
    }
    /** Trace a polyline using the source node.
     @param source the VertexPoint to start the trace.
     @return the traced GeoPolyline or null if the source is part of a traced
     polyline.
     */
    protected GeoPolyline tracePolyline(VertexPoint source) {
        // Trace from the first point of source.
        VertexPoint curr = source;
        Adjacency adj = curr.getAdjacencyByIndex(0);
        // Flag 2 marks an edge as already traced. If the first edge is marked, the line through
        // this vertex was already output, so null avoids a duplicate. For example, in the chain
        // A-B-C, tracing from A gives A, B, C, and starting later from C returns null.
        if ((adj.flag & 2) != 0) return null;

        // Step to the first vertex.
        GeoPolyline p = new GeoPolyline();
        boolean done = false;
        int next_id = adj.id;
        p.addPoint(curr.getLocation());

        while (!done) {
            VertexPoint next = (VertexPoint) graph.getVertex(next_id);
            p.addPoint(next.getLocation());
            // Mark the adjacency as traced.
            curr.setFlag(next.getIdentifier(), (short) 2);
            next.setFlag(curr.getIdentifier(), (short) 2);
            // If raw valence is two, step to the next vertex.
            if (next.size() == 2) {
                // Get the next vertex.
                if (next.getAdjacencyByIndex(0).id == curr.getIdentifier())
                    next_id = next.getAdjacencyByIndex(1).id;
                else
                    next_id = next.getAdjacencyByIndex(0).id;
                // In a closed ring every vertex has two neighbours, so the walk returns to source.
                // source has already been added again as the last point, which closes the ring,
                // and the loop stops there.
                curr = next;

                // Force termination if at source.
                if (curr == source) done = true;
            } else {
                // Not a node of valence = 2.
                done = true;
            }
        }
        return p;
    }
    /** Determine whether segments can be snapped to the vertex. */
    protected boolean canSnapToVertex(Vertex vertex) {
        // Only vertices with zero or one neighbour qualify for snapping.
        return (vertex.size() < 2);
    }
}

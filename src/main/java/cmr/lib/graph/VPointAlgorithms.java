package cmr.lib.graph;

import cmr.lib.geom.GeoPoint;
import cmr.lib.geom.GeoPolygon;
import cmr.lib.geom.GeoPolyline;
import cmr.lib.geom.GeometryUtilities;
import cmr.lib.util.ArrayUtilities;
import cmr.lib.util.Assert;

import java.util.Hashtable;
import java.util.Vector;

/**
 * A collection of algorithms used to process Graphs containing
 * VertexPoint objects.
 */

public class VPointAlgorithms {
    
    /**
     * Locates the vertex that is closest to the location of the
     * specified GeoPoint.  Null is returned if no such vertex
     * can be found.
     * @param graph the graph to search for the closest vertex to.
     * @param location the location to locate for closest vertex to.
     * @param  exclude the vertex to exclude in search.
     * @return the closest vertex point that is not the same as exclude.
     */
    public static final VertexPoint findClosestVertex(Graph graph, GeoPoint location, VertexPoint exclude) {

        // NaN as the limit disables the distance check, since every comparison against NaN is
        // false.
        return (findClosestVertex(graph, location, exclude, Double.NaN));
    }
    
    
    /**
     * Locates the vertex that is closest to the location of the
     * specified GeoPoint.  Only vertices with a distance less than
     * the maxDistance are inspected.
     * @param graph the graph to locate the vertex in.
     * @param location the location to locate the vertex to.
     * @param exclude the vertex to exclude from search.
     * @param maxDistance the maximum distance to locate a vertex.
     */
    public static final VertexPoint findClosestVertex(Graph graph, GeoPoint location, VertexPoint exclude, double maxDistance) {
        
        int     i;
        double  dx,
                dy;
        double  d2,
                distance = Double.NaN;
        int     vert = -1;
        double  x = location.getX(),
                y = location.getY();

        for (i=0; i<graph.size(); i++) {
            
            VertexPoint vertex = (VertexPoint) graph.getVertexByIndex(i);

            //  Any vertex that is excluded is not examined.
            if (vertex == exclude)
                continue;

            GeoPoint vertexLoc = vertex.getLocation();

            
            dx = (vertexLoc.getX() - x);
            // With maxDistance NaN this test is always false, so no vertex is skipped; otherwise
            // it is a cheap box test done before any squaring.
            if (Math.abs(dx) > maxDistance)
                continue;
            dy = (vertexLoc.getY() - y);
            if (Math.abs(dy) > maxDistance)
                continue;

            //  Examine the distance squared.
            d2 = dx * dx + dy * dy;
            // The first vertex that passes the box test is kept whatever its distance; the final
            // check below rejects it if it is still too far.
            if (vert < 0) {
                distance = d2;
                vert = i;
            }
            else if (d2 < distance) {
                //  Found a closer vertex.
                distance = d2;
                vert = i;
            }
        }

        //  Did we locate a vertex?
        if (vert < 0)
            //  Return null to indicate that we did not.
            return(null);

        //  Check on the distance
        if (!Double.isNaN(maxDistance))
            if (distance > maxDistance * maxDistance)
                return(null);

        //  Return the located vertex.
        return((VertexPoint)graph.getVertexByIndex(vert));
    }


    /**
     * Locates the edge that is closest to the location of the
     * specified GeoPoint.  If the nearest edge to
     * the specified point is not less than maxDistance away then
     * null is returned.
     * @param graph the graph to locate the edge in.
     * @param location the location to locate the edge to.
     * @param maxDistance the maximum distance to locate an edge.
     * If maxDistance is NaN then no distance checking performed.
     * @return Edge the edge that is closest.
     */
    public static final Edge findClosestEdge(Graph graph, GeoPoint location, double maxDistance) {

        // NaN marks that no edge has been seen yet; an empty graph leaves it NaN, so the result is
        // null when a limit is given and null anyway when none is.
        double      distance = Double.NaN;
        Edge        closest = null;
        EdgeIterator    iter = graph.getEdges();

        while (iter.hasNext()) {
            
            Edge            edge = iter.nextEdge();
            VertexPoint     v0 = (VertexPoint) graph.getVertex(edge.v0),
                            v1 = (VertexPoint) graph.getVertex(edge.v1);
            // Offline distance is measured from the location to the segment between the two edge
            // ends, returned squared.
            double          d = GeometryUtilities.distanceOfflineSquared(
                                    v0.getLocation().getX(),
                                    v0.getLocation().getY(),
                                    v1.getLocation().getX(),
                                    v1.getLocation().getY(),
                                    location.getX(), location.getY());

            // Squared distances are compared throughout, so the limit is squared before the final
            // test.
            if (Double.isNaN(distance) || (distance > d)) {
                //  Found a closer edge.
                distance = d;
                closest = edge;
            }
        }

        //  Check on the distance
        if (!Double.isNaN(maxDistance))
            if (!(distance < maxDistance * maxDistance))
            //  Return null to indicate that no edge is within max.
                return(null);

        //  Return the located edge.
        return(closest);
    }


    /**
     * Merges the graphs into one graph. The source graph is
     * merged into the target graph.  All vertices and edges
     * are added.  The ID numbers of the vertices is preserved
     * if possible.
     * @param source the source graph.
     * @param target the target graph.
     */
    public static final void mergeGraphs(Graph source, Graph target) {

        //  For each vertex.
        Hashtable   vTable = new Hashtable();

        VertexIterator vIter = source.getVertexIterator();
        while (vIter.hasNext()) {

            VertexPoint pt = (VertexPoint)vIter.nextVertex();

            //  Look for a vertex at the same location.
            VertexPoint nearPt = findClosestVertex(target, pt.getLocation(), null, 0.0001);
            if (nearPt != null) {
                
                // The table maps each source id to its target id so that edges can be rebuilt in
                // target numbering below.
                vTable.put(new Integer(pt.getIdentifier()), new Integer(nearPt.getIdentifier()));
            }
            else {

                //  Original vertex id.
                int id = pt.getIdentifier();

                //  Does the target graph have a vertex with the same id?
                if (target.getIndexByVertex(id) >= 0) {

                    //  Generate a new id - we cant preserve existing id.
                    id = target.getNextVertexId();
                }
                //  Generate the new vertex in the other graph.
                target.addVertex(new VertexPoint(id, pt.getLocation().getX(), pt.getLocation().getY()));

                vTable.put(new Integer(pt.getIdentifier()), new Integer(id));
            }
        }

        //  For each edge
        EdgeIterator eIter = source.getEdges();
        while (eIter.hasNext()) {
            
            Edge    edge = eIter.nextEdge();
            // Every source vertex was put in the table above, so this lookup is only null if an
            // edge names a vertex that the source graph does not hold.
            int v0 = ((Integer)vTable.get(new Integer(edge.v0))).intValue();
            int v1 = ((Integer)vTable.get(new Integer(edge.v1))).intValue();

            // Duplicate edges, such as those already joining two shared vertices, raise an
            // exception and are skipped.
            try {
                target.addEdge(v0, v1);
            }
            catch (Exception e) {
                //  Edges that cannot be added are skipped.
            }
        }
    }


    /**
     * Clips the graph so that only features within the clipping polygon
     * are preserved.  Any features outside the polygon are removed from
     * the graph.  Nothing is done if the polygon is not closed.
     * <p>
     * The algorithm is as follows:
     * <ol>
     * <li> Determine all the points that fall outside of the clipping
     *      polygon.  This includes points that are on the polygon border.
     *      All edges that connect to any of these points will be removed
     *      from the graph.
     * <li> All edges that cross the polygon border and have at least one
     *      point outside of the polygon will have a new vertex inserted
     *      at the intersection of the edge and boundary.  All this points
     *      connected to the crossing edge will be connected to the new
     *      vertex.
     * <li> All points that lie outside of the polygon and are part of
     *      any edge that is crossing the boundary or not inside this
     *      polygon will have these edges removed.  Those points will
     *      then become isolated vertices and will also be removed.
     * <li> No vertices outside the polygon boundary remain.  All edges
     *      that cross the boundary have a vertex at each end of the
     *      crossing point.
     * </ol>
     */
    public static final void clipToPolygon(Graph graph, GeoPolyline polygon) {

        //  We need a closed polygon.
        if (!polygon.isClosed())
            return;

        //  Set of intersection points.
        Vector  inter = new Vector();
                
        //  These functions deal with coordinate resolution.
        double  resolution = 0.0001;

        //  Vector containing vertices to be removed.
        Vector  gremove = new Vector();
        
        //  Remove all vertices that lie outside the polygon boundary.
        VertexIterator  vIter = graph.getVertexIterator();
        // Vertices are only recorded here; removing them now would disturb the edge scan and
        // boundary splitting that follow.
        while (vIter.hasNext()) {
            
            VertexPoint pt = (VertexPoint)vIter.nextVertex();
            // Points on the border count as outside, as the method documentation states.
            if (!polygon.contains(pt.getLocation()))
                gremove.addElement(pt);
        }

        //  Collect the points at which edges cross the boundary.
        EdgeIterator    eIter = graph.getEdges();
        while (eIter.hasNext()) {
            
            Edge        edge = eIter.nextEdge();
            VertexPoint v0, v1;

            v0 = (VertexPoint) graph.getVertex(edge.v0);
            v1 = (VertexPoint) graph.getVertex(edge.v1);

            //  Calculate the intersection points.
            GeoPoint[] intersections = polygon.intersections(v0.getLocation(), v1.getLocation());
            //  Does the edge cross the polygon lines?
            if (intersections != null) {
                
                //  Ok, the edge crosses the boundary.
                //  We should make certain that there is
                //  a point at the intersection.  The edge
                //  should be split at the intersection.

                //  Add all intersections to the inter vector.
                for (int i=0; i<intersections.length; i++)
                    inter.addElement(intersections[i]);
            }
        }
        VertexPoint prevPt = null;

        //  Add the polygon boundary to the graph.
        for (int i=0; i<polygon.npoints; i++) {
            VertexPoint pt = new VertexPoint(graph.getNextVertexId(), polygon.xpoints[i], polygon.ypoints[i]);
            graph.addVertex(pt);
            if (prevPt != null)
                graph.addEdge(prevPt, pt);
            prevPt = pt;
        }


        //  Insert all vertices that exists on the polygon boundary at
        //  an edge between two vertices.
        for (int i=0; i<inter.size(); i++) {
            // For every crossing point, each edge passing within resolution of it is split there,
            // which includes both the original edge and the new boundary edge.
            GeoPoint ipt = (GeoPoint)inter.elementAt(i);

            //  For each edge
            EdgeIterator    pIter = graph.getEdges();
            // The graph is changed by insertVertexAlongEdge while this iterator runs over its
            // edges.
            while (pIter.hasNext()) {

                Edge        edge = pIter.nextEdge();
                VertexPoint v0, v1;

                v0 = (VertexPoint) graph.getVertex(edge.v0);
                v1 = (VertexPoint) graph.getVertex(edge.v1);

                //  Check if the vertex lies on the edge.
                if (GeometryUtilities.distanceOfflineSquared(v0.getLocation().getX(),
                                                        v0.getLocation().getY(),
                                                        v1.getLocation().getX(),
                                                        v1.getLocation().getY(),
                                                        ipt.getX(),
                                                        ipt.getY()) < resolution * resolution) {

                    //  Split the edge.
                    graph.insertVertexAlongEdge(new VertexPoint(graph.getNextVertexId(),
                                                                ipt.getX(),
                                                                ipt.getY()),
                                                edge);
                }
            }
        }

        //  Remove all vertices outside the polygon boundary
        //  and all edges connecting to the exterior vertices.
        graph.removeVertices(new VertexIterator(gremove));

        //  Locate all vertices within resolution of each other.
        VertexIterator  src = graph.getVertexIterator();
        // Splitting both the original edge and the boundary edge at a crossing makes two vertices
        // at the same spot; this pass merges such pairs.
        while (src.hasNext()) {
            VertexPoint fVertex = (VertexPoint) src.nextVertex();

            //  Compare with the remaining vertices.
            VertexIterator  dst = graph.getVertexIterator();
            while (dst.hasNext()) {
                VertexPoint sVertex = (VertexPoint) dst.nextVertex();
                
                // skip the same vertices
                if (fVertex.getIdentifier() == sVertex.getIdentifier())
                    continue;
                
                // here we calculate the euclidian distance between two 
                // vertices which may be quire innecurate in large areas
                if (fVertex.getLocation().distanceSq(sVertex.getLocation()) < resolution * resolution)
                    graph.mergeVertices(fVertex, sVertex);
            }
        }
    }
    

    /**
     * Converts a graph region into a polygon. All verticies
     * are converted to geographic points.  Note that the region
     * is not closed
     * @param  graph the graph that region relates to.
     * @param  region the region to convert into a polygon.
     * @return a polygonal object representing a graph region.
     */
    public static final GeoPolygon graphRegionToPolygon(Graph graph, GraphRegion region) {

        //  Create a polygon from the region. The polygon is
        //  not closed since the last point did not generate
        //  a line back to the first point.
        GeoPolygon poly = new GeoPolygon();

        //  Convert each of the vertices into a geographic point
        for (int i=0; i<region.size(); i++) {
            // Region entries are vertex ids, not indices, so getVertex is used.
            VertexPoint vert = (VertexPoint)graph.getVertex(region.getVertexIdByIndex(i));
            poly.addPoint(vert.getX(), vert.getY());
        }
        
        //  Must close the shape.
        poly.close();

        //  Completed.
        return(poly);
    }


    /**
     * The vertices adjacent to each vertex are ordered
     * in an anti-clockwise sequence.  Note that the
     * algorithm for this assumes that no edges are overlapping
     * or crossing edges to any other adjacent vertex.  This
     * is as result of the algorithm used. This function
     * requires an <i>undirected</i> graph.
     * @param graph the graph to order the adjacent verticies at each vertex.
     */
    public static final void orderAdjacentVertices(Graph graph) {

        //  This operation requires an undirected graph.
        if (!graph.isUndirected())
            throw(new GraphException("Graph must be undirected."));

        //  For each vertex in the graph.
        for (int i=0; i<graph.size(); i++) {

            // Each vertex's adjacency list is replaced by its neighbours sorted by angle, which
            // the region tracing relies on to walk faces in order.
            VertexPoint vertex = (VertexPoint) graph.getVertexByIndex(i);
            //  Create an array to hold the angles.
            VPointAngle[] angles = new VPointAngle[vertex.size()];

            //  Process each of the edges connected to the vertex and calculate the angle measured
            //  from the positive x axis.
            for (int j=0; j<vertex.size(); j++) {
                int         argId = vertex.getAdjacencyByIndex(j).id;
                VertexPoint arg = (VertexPoint) graph.getVertex(argId);
                //  Offset of the adjacent vertex relative to this vertex.
                double      dx = arg.getX() - vertex.getX(),
                            dy = arg.getY() - vertex.getY();
                //  Measure angle from the positive x axis.
                double      angle = Math.atan2(dy, dx);

                angles[j] = new VPointAngle(argId, angle);
            }

            //  Sort the angles
            if (angles.length > 0) {
                ArrayUtilities.sort(angles, new AngleComparator());

                //  Now rebuild the adjacency vector according to the order
                int[]   ids = new int[angles.length];
                for (int j=0; j<angles.length; j++)
                    ids[j] = angles[j].id;

                // reorder throws unless the id list holds exactly the current neighbours.
                vertex.reorder(ids);
                ids = null;
            }
        }
    }
    
    
    /**
     * Locates and all closed regions within the graph.  The
     * regions (traces a browsing technique) that are moving
     * in the anti-clockwise direction are stored in the
     * anti-clockwise vector, while those that move in a clockwise
     * are reversed and placed in the clockwise vector.  Both of these vectors
     * will contain GraphRegion objects.  Isolated edges are removed
     * from the graph.
     * <p>
     * The regions must be composed of edges that are interior
     * to the graph and not external edges.  That is there must
     * not be a crossing edge.
     * @param graph the graph to trace regions within.
     * @param antiClockWise the vector that will contain the
     * detected regions that move in an anti-clockwise sense.
     * @param clockWise the vector that will contain the
     * detected regions that move in a clockwise sense.
     * @return true if regions found, false if not.
     * @see cmr.lib.graph.GraphAlgorithms#traceClosedRegions(Graph, Vector).
     */
    public static final boolean traceClosedRegions(Graph graph, Vector antiClockWise, Vector clockWise) {

        //  Vector of all regions found.
        Vector  regions = new Vector();
        
        //  On exit return values.
        boolean succ = false;

        //  Exclude trivial edges.
        //  Order the adjacent vertices by their angle.
        {
            // Isolated edges are removed before ordering, so they are never traced as part of a
            // region.
            GraphAlgorithms.removeIsolatedEdges(graph);
            orderAdjacentVertices(graph);
        }
        
        //  Clear the anti-clockwise and clockwise regions.
        antiClockWise.removeAllElements();
        // Both output vectors are cleared even when no region is found.
        clockWise.removeAllElements();
        
        //  Trace the regions in the graph.
        if (GraphAlgorithms.traceClosedRegions(graph, regions)) {

            //  Sort the regions so that they can be found.
            ArrayUtilities.sort(regions, new GRegionComparator());

            //  Now determine the anti-clockwise regions.
            for (int i=0; i<regions.size(); i++) {
                GraphRegion region = (GraphRegion)regions.elementAt(i);

                //  Determine the orientation of each face.
                if (!isRegionAntiClockWise(graph, region)) {
                    
                    //  The face is not oriented anti-clock wise.
                    //  Must reverse the order of its verticies.
                    region.reverse();

                    clockWise.addElement(region);
                }
                else {
                    antiClockWise.addElement(region);
                }
            }
            return(true);
        }
        return(succ);
    }


    /**
     * Determines whether the region is going in an <i>Anti-clockwise</i>
     * motion.
     * @param graph the graph containing the region to adjust.
     * @param region the encoded set of line segments.
     */
    public static final boolean isRegionAntiClockWise(Graph graph, GraphRegion region) {

        // A zero area, as in a degenerate region, counts as anti-clockwise.
        if (regionArea(graph, region) < 0.0)
            return(false);
        return(true);
    }

    
    /**
     * Calculates the area of a graph region.  An anti-clockwise region
     * has a positive area, while a clockwise region has a negative
     * area.
     * @param graph the graph containing the region.
     * @param region the region to calculate the area of.
     * @return the area of the region.
     */
    public static final double regionArea(Graph graph, GraphRegion region) {

        //  Calculate the area of the regions.
        double area = 0;
        
        // Starting from the last vertex closes the ring, so the region need not repeat its first
        // vertex; an empty region fails here.
        VertexPoint prev = (VertexPoint)graph.getVertex(region.getVertexIdByIndex(region.size() - 1));

        for (int j=0; j<region.size(); j++) {

            VertexPoint pt = (VertexPoint)graph.getVertex(region.getVertexIdByIndex(j));

            // Trapezoid form of the shoelace sum. For the unit square (0,0),(1,0),(1,1),(0,1) the
            // terms add to 2, giving area +1 for this anti-clockwise order.
            area -= (double)(pt.getX() - prev.getX()) * (double)(pt.getY() + prev.getY());
            prev = pt;
        }

        //  If the area is less than zero then the polygon is a hole.
        return(area / 2.0);        
    }   


    /**
     * Performs the necessary processing to identify faces in the set
     * of graph regions supplied.
     * @param regions the set of closed graph regions to process.
     * @return the finalised set of closed regions.
     */
    public static final GraphRegionFace[] getFacesOfClosedRegions(GraphRegion[] regions) {
        
        //  Forward direction determines making sure that the graph
        //  regions composing a face are in an anti-clockwise configuration.
        Vector  faces = new Vector();
        
        //  Build a set of faces.
        for (int i=0; i<regions.length; i++) {
            
            GraphRegion region = regions[i];
            
            //  Process each of the nodes in the graph region and
            //  break down into faces.
            int startId = region.getVertexIdByIndex(0);

            // Consecutive vertex pairs become directed faces; the step from the last vertex back
            // to the first is only made if the region repeats its first id at the end.
            for (int j=1; j<region.size(); j++) {
                GraphRegionFace face;

                //  Locate the edge corresponding to the two points.
                int endId = region.getVertexIdByIndex(j);
                boolean newFace = true;

                //  Is there already a face that corresponds? Note that the only
                //  place that we are interested in the face appears as the
                //  inverse of the edge being added.
                for (int k=0; newFace && (k<faces.size()); k++) {

                    face = (GraphRegionFace)faces.elementAt(k);
                    // A shared edge is traversed in the opposite direction by the neighbouring
                    // region, so only the reversed pair is matched.
                    if (face.startId == endId && face.endId == startId) {
                        newFace = false;

                        //  The right region must not be set yet.
                        Assert.that(face.rightRegion < 0);

                        face.rightRegion = region.getIdentifier();
                    }
                }

                //  Do we need a new face.
                if (newFace) {
                    face = new GraphRegionFace();
                    face.startId = startId;
                    face.endId = endId;
                    face.leftRegion = region.getIdentifier();
                    face.rightRegion = -1;          // not set at this point
                    faces.addElement(face);
                }
                startId = endId;
            }
        }

        //  Now process the faces and throw away all faces that
        //  do not have a right region bounding them.  Also, the
        //  normal facing of the faces is such that all faces have
        //  their lefts on the forward side of the face.
        Vector  tfaces = new Vector();
        for (int i=0; i<faces.size(); i++) {
            GraphRegionFace face = (GraphRegionFace)faces.elementAt(i);

            // Faces seen by one region only are dropped, which leaves only edges shared between
            // two regions.
            if (face.rightRegion >= 0)
                tfaces.addElement(face);
        }

        GraphRegionFace[] tfacesArr = new GraphRegionFace[tfaces.size()];
        tfaces.copyInto(tfacesArr);

        //  Now sort the face array
        ArrayUtilities.sort(tfacesArr, new FaceComparator());
        return(tfacesArr);
    }
    


    /**
     * Obtains all faces that surround the specified graph
     * region.
     * @param region the region to extract faces from.
     * @param faceArr the set of all faces to search to extract all
     * faces for a region.  This list must be sorted.
     * @return the collection of indexes on the array of faces to the
     * face that surround the region.
     */
    public static final int[] getGraphRegionFaces(GraphRegion region, GraphRegionFace[] faceArr) {

        //  Now create a face array that record all faces that bound this region.
        Vector      rfaces = new Vector();
        // One face object is reused as the search key on every step.
        GraphRegionFace face = new GraphRegionFace();

        //  Process each of the nodes in the graph region and
        //  break down into faces.
        int startId = region.getVertexIdByIndex(0);
        
        FaceComparator  fcmp = new FaceComparator();
        
        for (int i=1; i<region.size(); i++) {

            //  Locate the edge corresponding to the two points.
            int endId = region.getVertexIdByIndex(i);

            //  Locate the face in the array.
            face.startId = startId;
            face.endId = endId;
            
            // Faces are stored in the direction of the region that first added them, so both
            // directions are tried.
            int index = ArrayUtilities.findIndex(face, faceArr, fcmp);
            //  Did we find the face?
            if (index >= 0) {
                
                //  Record as a face bounding this region.
                GraphRegionFace found = faceArr[index];
                // The position in faceArr is recorded, not a region id; edges found in neither
                // direction add nothing.
                rfaces.addElement(new Integer(index));
            }
            else {
                
                //  Try searching for it.
                face.startId = endId;
                face.endId = startId;

                index = ArrayUtilities.findIndex(face, faceArr, fcmp);
                if (index >= 0) {
                    
                    //  Record as a face bounding this region.
                    GraphRegionFace found = faceArr[index];
                    rfaces.addElement(new Integer(index));
                }
            }
            startId = endId;
        }


        //  Return all the face indexes.
        int[] faces = new int[rfaces.size()];
        for (int i=0; i<faces.length; i++) 
            faces[i] = ((Integer)rfaces.elementAt(i)).intValue();

        return(faces);
    }


    /**
     * Obtains all neighbours to the specified graph region.
     * @param region the region to extract neighbours from.
     * @param faceArr the set of all faces to search to extract all
     * neighbours for a region.  This list must be sorted.
     * @return the identifiers of the regions that neighbour the
     * specific region.
     */
    public static final int[] getGraphRegionNeighbours(GraphRegion region, GraphRegionFace[] faceArr) {

        //  Now create a face array that record all faces that bound this region.
        Vector      rNeigh = new Vector();
        GraphRegionFace face = new GraphRegionFace();

        //  Process each of the nodes in the graph region and
        //  break down into faces.
        int startId = region.getVertexIdByIndex(0);
        
        FaceComparator  fcmp = new FaceComparator();
        
        for (int i=1; i<region.size(); i++) {

            //  Locate the edge corresponding to the two points.
            int endId = region.getVertexIdByIndex(i);

            //  Locate the face in the array.
            face.startId = startId;
            face.endId = endId;
            
            int index = ArrayUtilities.findIndex(face, faceArr, fcmp);
            //  Did we find the face?
            if (index >= 0) {
                
                //  Add the face right region.
                GraphRegionFace found = faceArr[index];
                // Found in this region's direction, so this region is on the left and the
                // neighbour is the right region.
                rNeigh.addElement(new Integer(found.rightRegion));
            }
            else {
                
                //  Try searching for it.
                face.startId = endId;
                face.endId = startId;

                index = ArrayUtilities.findIndex(face, faceArr, fcmp);
                if (index >= 0) {
                    
                    //  Add the face left region.
                    GraphRegionFace found = faceArr[index];
                    // Found reversed, so this region is on the right and the neighbour is the left
                    // region.
                    rNeigh.addElement(new Integer(found.leftRegion));
                }
            }
            startId = endId;
        }


        //  Return all the neighbour region ids.
        int[] neighbours = new int[rNeigh.size()];
        for (int i=0; i<neighbours.length; i++) 
            neighbours[i] = ((Integer)rNeigh.elementAt(i)).intValue();

        return(neighbours);
    }    
    
    
   /**
    * Calculates a point that lies inside the specified graph
    * region.  There is no guarantee that the point lies within
    * the region.
    * @param graph the graph containing the region.
    * @param region the region to find point within.
    * @return the location of a point within the region.
    */
    public static final GeoPoint getInsidePoint(Graph graph, GraphRegion region) {
        
        //  Construct a polygon from the region.
        double[]    xpoly = new double[region.size()],
                                ypoly = new double[region.size()];
                        
        //  Build the polygon coordinates.
        for (int i=0; i<region.size(); i++) {
            
            VertexPoint vert = (VertexPoint)graph.getVertex(region.getVertexIdByIndex(i));
            xpoly[i] = vert.getX();
            ypoly[i] = vert.getY();
        }
        
        //  Calculate the center of the polygon.
        GeoPolygon gpoly = new GeoPolygon(xpoly, ypoly, xpoly.length);
        // The polygon is closed before calculateCenter is called, the same way
        // graphRegionToPolygon closes its result.
        gpoly.close();
        return(gpoly.calculateCenter());
    }
    
    
    /**
     * Locates all points that are within the first distance.  Then points
     * with-in the second distance are processed.  All edges connecting to
     * the verticis at the within point are then connected to the other
     * point.
     * @param   graph                   graph containing points.
     * @param   nearDistance            distance to search and nodes with one adjacency.
     * @param   closeDistance           distance to search for point to combine connections.
     */
    public static final void snapPoints(Graph graph, double nearDistance, double closeDistance) {

        // Edges are moved one direction at a time below, which only keeps both ends consistent in
        // an undirected graph.
        if (!graph.isUndirected())
            throw(new GraphException("Graph is not undirected."));

        //  Iterate over the verticies.
        for (int i=0; i<graph.size(); i++) {
            
            VertexPoint pt = (VertexPoint)graph.getVertexByIndex(i);
            
            //  Terminal nodes have one point adjacent.
            if (pt.size() == 1) {
                
                //  Initialise working vars.
                int tId = pt.getIdentifier();
                Vector  nearBy = new Vector();

                //  ATTEMPT TO LOCATE A POINT TO CONNECT TO.
                if (getNearestVerticies(graph, pt, nearDistance, nearBy)) {

                    for (int j=0; j<nearBy.size(); j++) {

                        //  Get the point and obtain the adjacent point to it.
                        int tI = ((Integer)nearBy.elementAt(j)).intValue();
                        VertexPoint tG = (VertexPoint)graph.getVertex(tI);

                        //  Iterate over the adjacency list connecting to the tG.
                        AdjacencyIterator  iter = new AdjacencyIterator(tG);
                        // removeEdge changes tG's adjacency list while this iterator walks it.
                        while (iter.hasNext()) {
                            int tQ = iter.nextAdjacency().id;

                            //  From tQ we move the connection to pt.
                            if (tId != tQ) {
                                graph.removeEdge(tI, tQ);
                                // An edge pt already has is not added again, since addAdjacency
                                // throws on duplicates.
                                if (pt.findIndex(tQ) == -1)
                                    graph.addEdge(tId, tQ);
                            }
                        }
                    }
                }
            }
            //  Dont process points that have no adjacencies!!!
            else if (pt.size() > 0) {
                
                //  Initialise working vars.
                int tId = pt.getIdentifier();
                
                //  Locate the closest non terminal that is dead ahead but within closeDistance.
                int closePt = locateClosest(graph, i+1, pt, closeDistance);
                
                //  If a vertex was located then assign all points that are adjacent to the origin to the
                //  point found.
                if (closePt != -1) {
                    
                    //  The vertex that was located.
                    VertexPoint tg = (VertexPoint)graph.getVertex(closePt);
                    
                    //  Iterate over the points connecting to the origin.
                    AdjacencyIterator  iter = new AdjacencyIterator(pt);
                    while (iter.hasNext()) {
                        int tQ = iter.nextAdjacency().id;

                        //  From tQ we move the connection to the located vertex.
                        if (tId != tQ) {
                            graph.removeEdge(tId, tQ);
                            // The edge is only moved when tQ is not the located vertex itself
                            // and the located vertex is not already joined to tQ.
                            if (closePt != tQ && tg.findIndex(tQ) == -1)
                                graph.addEdge(closePt, tQ);
                        }
                    }
                }
            }
        }
    }


    /**
     * Determines the nearest vertices to the specified vertex.  The
     * maximum distance to search for a nearest vertex is defined.
     * Vertices without adjacencies are ignored.
     * @param graph the graph containing the vertices.
     * @param pt the node to test adjacency with.
     * @param distance the distance to search over.
     * @param nearest the collection of nodes vertices that are
     * nearest.  The vector stores Integer objects.
     */
    private static final boolean getNearestVerticies(Graph graph, VertexPoint pt, double distance, Vector nearest) {

        //  Initialise the method.
        double  dist2 = distance * distance;
        nearest.removeAllElements();

        //  Iterate over the verticies.
        for (int i=0; i<graph.size(); i++) {
            VertexPoint gp = (VertexPoint) graph.getVertexByIndex(i);

            if (pt.getIdentifier() != gp.getIdentifier()) {
                if (gp.size() > 0) {
                    double dx = gp.getX() - pt.getX();
                    double dy = gp.getY() - pt.getY();

                    // The box test rejects far vertices before the squared distance is computed.
                    if (Math.abs(dx) < distance && Math.abs(dy) < distance && (dx * dx + dy * dy) < dist2)
                        nearest.addElement(new Integer(gp.getIdentifier()));
                }
            }
        }
        return(nearest.size() > 0);
    }
    

    /**
     * Locating the closest point from the start index on the list to the
     * specified point.  The method proceeds to search from a later index to the
     * point specified.  Only points within distance are considered.
     * If no point is located the -1 is returned.
     * @param graph the graph containing closest point.
     * @param startIndex the start index to proceed to search from.
     * @param pt the point to search relative to.
     * @param distance the predetermined distance.
     * @return the identifier of the closest vertex that is within distance,
     * or -1 if no such location is found.
     */
    private static final int locateClosest(Graph graph, int startIndex, VertexPoint pt, double distance) {

        //  Initialise the method.
        double  dist2 = distance * distance;
        int     closeIndex = -1;
        // NaN marks that no candidate has been accepted yet.
        double  closeDist2 = Double.NaN;

        //  Iterate over the verticies.
        for (int i=startIndex; i<graph.size(); i++) {
            VertexPoint gp = (VertexPoint)graph.getVertexByIndex(i);

            if (pt.getIdentifier() != gp.getIdentifier()) {
                if (gp.size() > 0) {
                    double dx = gp.getX() - pt.getX();
                    double dy = gp.getY() - pt.getY();

                    if (Math.abs(dx) < distance && Math.abs(dy) < distance) {
                        double dist = (dx * dx + dy * dy);
                        if (dist < dist2 && (Double.isNaN(closeDist2) || dist < closeDist2)) {
                            closeDist2 = dist;
                            // The vertex id is returned, not its index, which is why callers use
                            // getVertex.
                            closeIndex = gp.getIdentifier();
                        }
                    }
                }
            }
        }
        return(closeIndex);
    }
}

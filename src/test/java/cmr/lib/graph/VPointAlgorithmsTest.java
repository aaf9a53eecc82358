/*
 * Tests graph algorithms on point vertices and the SFF reader's graph and point parsing.
 * traceClosedRegions splits a square with a diagonal into regions, and clipToPolygon cuts an edge
 * where it crosses a polygon. The SFF cases check a graph's directedness and parsing from a stream
 * that yields one byte per read.
 */
package cmr.lib.graph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cmr.lib.geom.GeoGraph;
import cmr.lib.geom.GeoPointSet;
import cmr.lib.geom.GeoPolyline;
import cmr.lib.geom.readers.SFFReader;

import java.io.ByteArrayInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import org.junit.Test;

public class VPointAlgorithmsTest {

    @Test
    public void squareWithADiagonalTracesTwoTriangles() {
        Graph g = new GeoGraph();
        // VertexPoint(id, x, y): a 2x2 square, and edge 0-2 below is its diagonal.
        g.addVertex(new VertexPoint(0, 0, 0));
        g.addVertex(new VertexPoint(1, 2, 0));
        g.addVertex(new VertexPoint(2, 2, 2));
        g.addVertex(new VertexPoint(3, 0, 2));
        int[][] edges = {{0, 1}, {1, 2}, {2, 3}, {3, 0}, {0, 2}};
        for (int[] e : edges)
            g.addEdge(e[0], e[1]);
        Vector anti = new Vector(), clock = new Vector();
        // traceClosedRegions puts anticlockwise regions in anti and clockwise ones in clock.
        assertTrue(VPointAlgorithms.traceClosedRegions(g, anti, clock));
        double area = 0;
        int triangles = 0;
        for (Object r : anti) {
            GraphRegion region = (GraphRegion) r;
            double a = VPointAlgorithms.regionArea(g, region);
            // Each triangle is half the square, area 2, and the anticlockwise areas must sum to
            // the square's 4.
            if (Math.abs(a - 2) < 1e-9) triangles++;
            area += a;
        }
        assertEquals(2, triangles);
        assertEquals(4, area, 1e-9);
    }

    @Test
    public void clipToPolygonKeepsTheCrossingVertex() {
        Graph g = new GeoGraph();
        VertexPoint outside = new VertexPoint(0, -1, 0.5), inside = new VertexPoint(1, 0.5, 0.7);
        g.addVertex(outside);
        g.addVertex(inside);
        g.addEdge(outside, inside);
        // The unit square, closed by repeating its first point.
        VPointAlgorithms.clipToPolygon(g, new GeoPolyline(new double[] {0, 1, 1, 0, 0}, new double[] {0, 0, 1, 1, 0}, 5));
        VertexPoint crossing = null;
        for (VertexIterator i = g.getVertexIterator(); i.hasNext();) {
            VertexPoint v = (VertexPoint) i.nextVertex();
            // The edge from (-1,0.5) to (0.5,0.7) meets x = 0 at 2/3 of its length, so y = 0.5 +
            // 0.2*2/3 ≈ 0.6333.
            if (v.getLocation().distance(0, 0.6333333) < 1e-6) crossing = v;
        }
        // The vertex added at the crossing must be joined to the inside vertex.
        assertTrue(crossing != null && g.edgeExists(crossing, inside));
    }

    @Test
    public void sffGraphKeepsItsDirection() throws Exception {
        // The first graph says directed true and the second gives no directed line.
        String sff = "# sff-1.0\nprojection none\ngraph\n directed true\n verticies\n  1 0 0\n  2 1 0\n end\n"
                     + " edges\n  1 2\n end\nend\ngraph\n verticies\n  1 0 0\n end\nend\n";
        SFFReader r = new SFFReader(new ByteArrayInputStream(sff.getBytes()));
        assertFalse(((Graph) r.getShape(0)).isUndirected());
        // Without that line a graph is undirected, and the GeoGraph constructor flag true gives a
        // directed one.
        assertTrue(((Graph) r.getShape(1)).isUndirected());
        assertFalse(new GeoGraph(true).isUndirected());
    }

    @Test
    public void sffArrivingInPiecesKeepsItsPointsAndTheirLastDigits() throws Exception {
        // The last number runs straight into a "#" comment with no space.
        byte[] sff = "# sff-1.0\nprojection none\npoints\n 1 2\n 3.5 4.5# last\nend\n".getBytes();
        // Like a network stream: one byte a read, and nothing reported as ready.
        InputStream trickle = new FilterInputStream(new ByteArrayInputStream(sff)) {
            public int read(byte[] b, int off, int len) throws IOException {
                // At most one byte per call.
                return super.read(b, off, Math.min(len, 1));
            }
            // Reporting no ready bytes means the parser cannot lean on available to size its
            // reads.
            public int available() { return 0; }
        };
        GeoPointSet ps = (GeoPointSet) new SFFReader(trickle).getShape(0);
        assertEquals(2, ps.numberPoints());
        // 4.5 must arrive whole even though its digits come in separate reads and end at the
        // comment.
        assertEquals(4.5, ps.getPoint(1).getY(), 0);
    }
}

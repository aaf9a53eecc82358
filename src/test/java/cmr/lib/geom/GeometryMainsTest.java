/*
 * Checks geometry types through the demonstration mains' printed output and through direct calls.
 * The calls cover polygon area and centre of mass, ellipse area, polyline crossings and
 * simplicity. They also rebuild polylines from an edited graph and check that a GeoGraph rejects a
 * vertex without a location. StdOut.of runs a lambda and returns what it printed.
 */
package cmr.lib.geom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cmr.lib.graph.Graph;
import cmr.lib.graph.GraphException;
import cmr.lib.graph.Vertex;
import cmr.lib.graph.VertexPoint;
import cmr.lib.util.StdOut;

import org.junit.Test;

public class GeometryMainsTest {

    @Test
    public void polygonMainPrintsAreaAndIntersections() throws Exception {
        String out = StdOut.of(() -> GeoPolygon.main(new String[0]));
        assertTrue(out, out.contains("Area = 12.0\n"));
        assertTrue(out, out.contains("Center of mass = GeoPoint[2.0 2.0]\n"));
        assertTrue(out, out.contains("segment passing through GeoPoint[-1.0 -1.0] and GeoPoint[-1.9 -2.0] = false\n"));
        assertTrue(out, out.contains("segment passing through GeoPoint[-1.0 -1.0] and GeoPoint[0.5 0.5] = true\n"));
        // The inner point's x may carry extra digits after 2.0; (?s) lets the dots match across
        // lines.
        assertTrue(out, out.matches("(?s).*Inner point = GeoPoint\\[2\\.0\\d* 0\\.5\\]\n.*"));
    }

    @Test
    public void concavePolygonCenterOfMass() {
        // An L shape made of a 4x1 bar and a 1x3 column, giving area 4 + 3 = 7. The bar's centroid
        // is (2, 0.5) and the column's is (0.5, 2.5), so x = (4*2 + 3*0.5)/7 = 19/14, and y is the
        // same.
        GeoPolygon l = new GeoPolygon(new double[] {0, 4, 4, 1, 1, 0}, new double[] {0, 0, 1, 1, 4, 4}, 6);
        assertEquals(7, l.calculateArea(), 1e-9);
        assertEquals(19.0 / 14, l.calculateCenterOfMass().getX(), 1e-9);
        assertEquals(19.0 / 14, l.calculateCenterOfMass().getY(), 1e-9);
    }

    @Test
    public void ellipseAreaUsesTheSemiAxes() {
        // Pi times the semi-axes 3 and 2.
        assertEquals(6 * Math.PI, new GeoEllipse(0, 0, 3, 2).calculateArea(), 1e-9);
    }

    @Test
    public void polylineExtendedAtItsStartComesBackOnce() {
        PolylineEditDataLayer l = new PolylineEditDataLayer(new GeoPolyline[] {
            new GeoPolyline(new double[] {1, 3, 5}, new double[] {1, 1, 1}, 3),
            new GeoPolyline(new double[] {1, 3, 5, 7}, new double[] {5, 6, 5, 6}, 4)});
        // Vertex 0 is (1,1) and vertex 2 is (5,1), the ends of the first line.
        Graph g = l.getGraph();
        // The new end joined to the old start (1,5), as the add-edge mode does.
        VertexPoint end = new VertexPoint(g.getNextVertexId(), new GeoPoint(0.5, 8));
        g.addVertex(end);
        g.addEdge(end, g.getVertexByIndex(3));
        // The first polyline closed into a ring.
        g.addEdge(g.getVertexByIndex(2), g.getVertexByIndex(0));
        // The extended line holds its four points plus the new end once, five in all. The
        // three-point ring comes back as four.
        GeoPolyline[] ps = l.getPolylines();
        assertEquals(2, ps.length);
        assertEquals(5, ps[0].numberPoints());
        assertEquals(4, ps[1].numberPoints());
    }

    @Test(expected = GraphException.class)
    public void geoGraphRefusesAPlainVertex() {
        // validateVertex throws GraphException for a plain Vertex, which the expected attribute
        // requires.
        new GeoGraph().validateVertex(new Vertex(1));
    }

    @Test
    public void ellipseMainPrintsTheCircumcircle() throws Exception {
        String out = StdOut.of(() -> GeoEllipse.main(new String[0]));
        assertTrue(out, out.contains("Result:  GeoEllipse[{1.0, 0.0}, {1.0, 1.0 }]"));
    }

    @Test
    public void horizontalCrossingsClockwiseCentresAndSimplePolylines() {
        GeoPolyline v = new GeoPolyline(new double[] {0, 0}, new double[] {0, 2}, 2);
        // The horizontal segment at y = 1 crosses the vertical line x = 0 once, at (0,1).
        GeoPoint[] hits = v.intersections(new GeoPoint(-1, 1), new GeoPoint(1, 1));
        assertEquals(1, hits.length);
        assertEquals(0, hits[0].getX(), 1e-9);
        assertEquals(1, hits[0].getY(), 1e-9);
        // The square is listed clockwise, and its centre is still (1,1).
        GeoPoint c = new GeoPolygon(new double[] {0, 0, 2, 2}, new double[] {0, 2, 2, 0}, 4).calculateCenterOfMass();
        assertEquals(1, c.getX(), 1e-9);
        assertEquals(1, c.getY(), 1e-9);
        // This zigzag has no crossing edges, so it counts as simple.
        assertTrue(new GeoPolyline(new double[] {0, 1, 2, 3}, new double[] {0, 1, 0, 1}, 4).isSimple());
        // The last edge crosses the horizontal first one at (1.5, 0).
        assertTrue(!new GeoPolyline(new double[] {0, 2, 2, 1}, new double[] {0, 0, 1, -1}, 4).isSimple());
    }
}

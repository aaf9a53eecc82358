package cmr.lib.geom;

import static org.junit.Assert.assertTrue;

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
    }

    @Test
    public void ellipseMainPrintsTheCircumcircle() throws Exception {
        String out = StdOut.of(() -> GeoEllipse.main(new String[0]));
        assertTrue(out, out.contains("Result:  GeoEllipse[{1.0, 0.0}, {1.0, 1.0 }]"));
    }
}

/*
 * Checks Geodetic's printed demo, LatLong's wrapping of out-of-range values, and the direct and
 * inverse Sodano solutions on the AGD66 ellipsoid for points far apart. The last test solves the
 * inverse problem, feeds its first angle and distance back into the direct problem, and expects to
 * land on the start's partner.
 */
package cmr.lib.proj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cmr.lib.util.StdOut;

import org.junit.Test;

public class GeodeticTest {

    @Test
    public void mainEndsWithTheSodanosPosition() throws Exception {
        // main prints to System.out, and StdOut captures it so the last printed line can be
        // checked; passing out as the message shows the whole output on failure.
        String out = StdOut.of(() -> Geodetic.main(new String[0]));
        assertTrue(out, out.endsWith("Sodanos computed position = -23.438308 143.091996\n"));
    }

    @Test
    public void latLongWrapsOutOfRangeValues() {
        // 190 E is -170; -100 latitude wraps to 80 through MoreMath.mod.
        assertEquals("80.000000 -170.000000", new LatLong(190, -100).toString());
    }

    @Test
    public void pointsMoreThanAQuarterTurnApart() {
        Ellipsoid agd66 = Ellipsoids.find("agd66");
        // The constructor takes longitude first, so a is 150 E 30 S and b is 30 W 20 N, more than
        // 90 degrees of arc apart.
        LatLong a = new LatLong(150, -30), b = new LatLong(-30, 20);
        double d = Geodetic.inverseSodanos(a, b, agd66);
        // The ellipsoidal distance need only come within 50 km of the great-circle one.
        assertEquals(Geodetic.gcDistance(a, b), d, 50000);
        LatLong back = Geodetic.sodanos(a, Geodetic.inverseSodanosAngles(a, b, agd66)[0], d, agd66);
        assertEquals(20, back.getLatitude(), 0.01);
        assertEquals(-30, back.getLongitude(), 0.01);
        // 15000 km east: the far point, 79.3 W, keeps its quadrant and measures back to the same
        // distance.
        LatLong p = Geodetic.sodanos(a, 90, 15000000, agd66);
        assertEquals(280.7, p.getLongitude(), 0.1);
        // Measuring from a to the far point must give back the 15000 km it was walked, within 100
        // m.
        assertEquals(15000000, Geodetic.inverseSodanos(a, p, agd66), 100);
    }
}

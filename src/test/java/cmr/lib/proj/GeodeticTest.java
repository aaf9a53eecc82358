package cmr.lib.proj;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class GeodeticTest {

    @Test
    public void sodanosPositionPrintsWrappedDegrees() {
        LatLong a = new LatLong(150, -30);
        LatLong d = Geodetic.sodanos(a, 315, 1000000, Ellipsoids.find("agd66"));
        assertEquals("-23.438308 143.091996", d.toString());
    }

    @Test
    public void latLongWrapsOutOfRangeValues() {
        // 190 E is -170; -100 latitude wraps to 80 through MoreMath.mod.
        assertEquals("80.000000 -170.000000", new LatLong(190, -100).toString());
    }
}

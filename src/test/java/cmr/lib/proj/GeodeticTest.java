package cmr.lib.proj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cmr.lib.util.StdOut;

import org.junit.Test;

public class GeodeticTest {

    @Test
    public void mainEndsWithTheSodanosPosition() throws Exception {
        String out = StdOut.of(() -> Geodetic.main(new String[0]));
        assertTrue(out, out.endsWith("Sodanos computed position = -23.438308 143.091996\n"));
    }

    @Test
    public void latLongWrapsOutOfRangeValues() {
        // 190 E is -170; -100 latitude wraps to 80 through MoreMath.mod.
        assertEquals("80.000000 -170.000000", new LatLong(190, -100).toString());
    }
}

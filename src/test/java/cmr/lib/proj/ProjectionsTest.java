/*
 * Checks MapProjection objects built from key=value strings, plus LatLong text parsing and
 * spherical rotation. Each projection test projects the same point through the forward helper and
 * compares it with an inverse, with a differently written string, or with a reparsed toString.
 * This shows that projections round-trip, that defaults match the named ellipsoid, and that
 * printed projections read back unchanged.
 */
package cmr.lib.proj;

import static org.junit.Assert.assertEquals;

import cmr.lib.geom.GeoPoint;

import org.junit.Test;

public class ProjectionsTest {

    /**
     * Wraps longitude and latitude as a GeoPoint with x as longitude and y as latitude, and
     * returns the projected coordinates in a new point.
     */
    static GeoPoint forward(MapProjection p, double lon, double lat) {
        GeoPoint en = new GeoPoint();
        p.forward(new GeoPoint(lon, lat), en);
        return en;
    }

    @Test
    public void projectionsInvertTheirForwardPoints() throws Exception {
        // Every projection must carry (146.5, -41.25) forward and invert it back to within 1e-6
        // degrees.
        for (String s : new String[] {"proj=amg zone=55", "proj=mga zone=55", "proj=utm zone=55 south",
                                      "proj=tcc lon_0=147 k_0=0.9996", "proj=lcc lon_0=134 lat_0=-18 lat_1=-36",
                                      "proj=merc lon_0=145 ellps=wgs84"}) {
            MapProjection p = MapProjection.getProjection(s);
            GeoPoint en = forward(p, 146.5, -41.25);
            GeoPoint ll = new GeoPoint();
            p.inverse(en, ll);
            assertEquals(s, 146.5, ll.getX(), 1e-6);
            assertEquals(s, -41.25, ll.getY(), 1e-6);
        }
    }

    @Test
    public void transverseMercatorWithoutEllipsoidUsesClarke66() throws Exception {
        // A tcc string without ellps and one naming clark66 must project alike, so the default
        // ellipsoid equals the clark66 one.
        GeoPoint plain = forward(MapProjection.getProjection("proj=tcc lon_0=147 k_0=0.9996"), 146, -42);
        GeoPoint named = forward(MapProjection.getProjection("proj=tcc lon_0=147 k_0=0.9996 ellps=clark66"), 146, -42);
        assertEquals(named.getX(), plain.getX(), 1e-6);
        assertEquals(named.getY(), plain.getY(), 1e-6);
    }

    @Test
    public void latLongParsesDegreesMinutesAndHemisphere() throws Exception {
        LatLong p = new LatLong(0, 0);
        // "30:30S" is 30 degrees 30 minutes south, so -30.5; "145:15E" gives 145.25.
        p.setLatString("30:30S");
        p.setLongString("145:15E");
        assertEquals("-30.500000 145.250000", p.toString());
        // W makes the longitude negative, and the latitude set earlier stays at -30.5.
        p.setLongString("10W");
        assertEquals(-10, p.getLongitude(), 0);
        assertEquals("-37.500000 145.250000", new LatLong("-37.5 145.25").toString());
        assertEquals("-37.500000 145.250000", new LatLong("37:30S 145:15E").toString());
        // Seconds count too: 37 + 30/60 + 30/3600 = 37.508333, negated for S; 145 + 15/60 +
        // 36/3600 = 145.26.
        LatLong dms = new LatLong("37:30:30S 145:15:36E");
        assertEquals("-37.508333 145.260000", dms.toString());
        // The decimal text toString prints must parse back to the same value.
        assertEquals(dms.toString(), new LatLong(dms.toString()).toString());
    }

    @Test
    public void projectionStringsReadBackTheSameProjection() throws Exception {
        for (String s : new String[] {"proj=lcc lon_0=134 lat_0=-32 lat_1=-18 lat_2=-36",
                                      "proj=tcc lon_0=147 k_0=0.9996 a=6378000 rf=300"}) {
            MapProjection p = MapProjection.getProjection(s);
            GeoPoint a = forward(p, 146.5, -41.25);
            // A projection's toString must reparse to one that projects identically, including
            // when a and rf are given instead of a named ellipsoid.
            GeoPoint b = forward(MapProjection.getProjection(p.toString()), 146.5, -41.25);
            assertEquals(s, a.getX(), b.getX(), 1e-6);
            assertEquals(s, a.getY(), b.getY(), 1e-6);
        }
    }

    @Test
    public void sphericalRotationInverts() {
        // With the pole at longitude 150, latitude 60, rotating into that frame and back must
        // return the point to within 1e-9 degrees.
        LatLong pole = new LatLong(150, 60);
        LatLong r = Geodetic.forwardSphericalRotation(new LatLong(145, -40), pole);
        LatLong back = Geodetic.inverseSphericalRotation(r, pole);
        assertEquals(145, back.getLongitude(), 1e-9);
        assertEquals(-40, back.getLatitude(), 1e-9);
    }
}

/*
 * Checks contour tracing and rectangular grid conversion. A contour is traced over a small ramp
 * surface whose crossing point can be worked out by hand. A grid's index-to-position mapping is
 * then checked three ways: against hand-computed positions, as a rotated round trip, and at an
 * index past the grid.
 */
package cmr.lib.geom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class GridsAndContoursTest {

    @Test
    public void contourOfARampIsAStraightLine() {
        // Each x holds its column, each y its row, and z is twice the column, so every row rises
        // 0, 2, 4, 6 and level 3 falls midway between columns 1 and 2, at x = 1.5.
        double[][] x = new double[4][4], y = new double[4][4], z = new double[4][4];
        for (int i = 0; i < 4; i++)
            for (int j = 0; j < 4; j++) {
                x[i][j] = j;
                y[i][j] = i;
                z[i][j] = 2 * j;
            }
        Contours c = GridContour.trace(x, y, z, 3.0, false);
        assertEquals(3.0, c.getContourValue(), 0);
        int points = 0;
        for (int k = 0; k < c.size(); k++) {
            ContourPolyline p = c.getContourPolyline(k);
            // Every traced point must sit at x = 1.5, whatever its y, so the whole contour is one
            // vertical line.
            for (int n = 0; n < p.npoints; n++, points++)
                assertEquals(1.5, p.xpoints[n], 1e-9);
        }
        assertTrue(points >= 2);
        // Level 10 lies above the surface's maximum of 6, so the trace yields null rather than an
        // empty result.
        assertEquals(null, GridContour.trace(x, y, z, 10.0, false));
    }

    @Test
    public void rotatedGridMapsIndexesToPositionsAndBack() throws Exception {
        GeoRectangularGrid plain = new GeoRectangularGrid(new GeoPoint(10, 20), 5, 4, 2, 3, 0);
        // With the 2 and 3 spacings and no rotation, index (1, 2) lands at 10 + 1·2 = 12 and 20 +
        // 2·3 = 26.
        GeoPoint xy = plain.IJtoXY(new GeoPoint(1, 2));
        assertEquals(12, xy.getX(), 1e-9);
        assertEquals(26, xy.getY(), 1e-9);
        // A copy of a grid at the default origin and size, so no setter refreshes its cache.
        GeoRectangularGrid empty = new GeoRectangularGrid();
        empty.setDx(2);
        empty.setDy(3);
        // At the default origin, (1, 2) scales to (1·2, 2·3) = (2, 6).
        xy = ((GeoRectangularGrid) empty.clone()).unvalidatedIJtoXY(new GeoPoint(1, 2));
        assertEquals(2, xy.getX(), 1e-9);
        assertEquals(6, xy.getY(), 1e-9);

        GeoRectangularGrid g = new GeoRectangularGrid(new GeoPoint(10, 20), 5, 4, 2, 3, 30);
        // A fractional index pushed through the 30-degree rotation and back must come out
        // unchanged.
        GeoPoint ij = g.XYtoIJ(g.IJtoXY(new GeoPoint(3.5, 1.25)));
        assertEquals(3.5, ij.getX(), 1e-9);
        assertEquals(1.25, ij.getY(), 1e-9);
        try {
            // Index 5 lies past the grid, so the checked conversion must throw
            // GridOutOfBoundsException.
            g.IJtoXY(new GeoPoint(5, 0));
            fail("index past the grid converted");
        } catch (GridOutOfBoundsException e) {
        }
    }
}

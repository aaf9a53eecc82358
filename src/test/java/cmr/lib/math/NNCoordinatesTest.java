/*
 * Checks the weights NNCoordinates gives each grid point for a query point, and the DelaunayWatson
 * triangulation it builds on. The first test sets a four-corner grid, calculates at one point and
 * checks the weights' symmetry, order and sum. It then recalculates on the same object and
 * compares the result with a fresh object. The second test checks a seeded random triangulation
 * for validity and edge count, and checks that collinear points raise MathException.
 */
package cmr.lib.math;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Random;

import org.junit.Test;

public class NNCoordinatesTest {

    @Test
    public void weightsOfAPointInASquareAreSymmetricAndSumToOne() throws MathException {
        NNCoordinates nn = new NNCoordinates();
        nn.setGrid(new double[] {0, 2, 0, 2}, new double[] {0, 0, 2, 2});
        // (1, 0.5) lies on the square's vertical centre line x = 1 and nearer the bottom edge, so
        // the two bottom corners must weigh the same as each other and more than the two top
        // corners.
        nn.calculate(1.0, 0.5);
        assertEquals(4, nn.n);
        assertEquals(nn.getValue(0), nn.getValue(1), 1e-9);
        assertEquals(nn.getValue(2), nn.getValue(3), 1e-9);
        assertTrue(nn.getValue(0) > nn.getValue(2));
        assertEquals(1.0, nn.getValue(0) + nn.getValue(1) + nn.getValue(2) + nn.getValue(3), 1e-9);
        // Calculating again, as each repaint does, gives the new point's own weights.
        NNCoordinates fresh = new NNCoordinates();
        fresh.setGrid(new double[] {0, 2, 0, 2}, new double[] {0, 0, 2, 2});
        fresh.calculate(0.5, 1.2);
        // The reused object must match the fresh one at the second point, so nothing from the
        // first calculate may carry into the new weights.
        nn.calculate(0.5, 1.2);
        assertEquals(fresh.getValue(0), nn.getValue(0), 1e-9);
    }

    @Test
    public void randomTriangulationIsValidAndCollinearPointsAreRefused() throws MathException {
        // The fixed seed keeps the 200 points, and so the triangulation, the same on every run.
        Random r = new Random(7);
        double[][] s = new double[2][200];
        for (int i = 0; i < 200; i++) {
            s[0][i] = 500 * r.nextDouble();
            s[1][i] = 500 * r.nextDouble();
        }
        DelaunayWatson d = new DelaunayWatson(s);
        assertTrue(d.test(s));
        // Euler: n - edges + (triangles + 1) = 2 when the triangles cover the hull.
        assertEquals(d.Tri.length + s[0].length - 1, d.NumEdges);
        try {
            // Four points on the line y = x enclose no triangle, so setGrid must throw, and with a
            // non-empty message.
            new NNCoordinates().setGrid(new double[] {0, 1, 2, 3}, new double[] {0, 1, 2, 3});
            fail("collinear points triangulated");
        } catch (MathException e) {
            assertTrue(e.getMessage().length() > 0);
        }
    }
}

package cmr.lib.math;

import java.util.Hashtable;

/**
 * A Delaunay triangulation of a set of samples in the plane.
 * <p>
 * The triangles are held in Tri as indices into the samples, and the edges
 * of each triangle in Edges as edge numbers shared with the neighbouring
 * triangles.
 * @see DelaunayWatson
 * @see NNCoordinates
 */

public class Delaunay {

    /**
     * The triangles: [ntri][3] sample indices, in either winding.
     */
    public int[][] Tri = new int[0][3];

    /**
     * The edges of each triangle: [ntri][3] edge numbers. Edge j joins
     * vertices j and (j+1) % 3 of the triangle.
     */
    public int[][] Edges = new int[0][3];

    /**
     * Number of distinct edges.
     */
    public int NumEdges = 0;

    /**
     * Number the edges of the triangles in Tri, giving an edge shared by two
     * triangles the same number.
     */
    protected void numberEdges() {
        // Edges are keyed by their sorted end indices, so an edge gets one number whichever way
        // round a triangle lists it. For example, triangles (0,1,2) and (2,1,3) both give the key
        // "1,2" for their common edge.
        Hashtable ids = new Hashtable();
        Edges = new int[Tri.length][3];
        NumEdges = 0;
        for (int i = 0; i < Tri.length; ++i) {
            for (int j = 0; j < 3; ++j) {
                int a = Tri[i][j];
                int b = Tri[i][(j+1) % 3];
                String key = Math.min(a, b) + "," + Math.max(a, b);
                Integer id = (Integer) ids.get(key);
                if (id == null) {
                    // Edge numbers run from 0 in order of first appearance, so NumEdges ends as
                    // the count of distinct edges.
                    id = new Integer(NumEdges++);
                    ids.put(key, id);
                }
                Edges[i][j] = id.intValue();
            }
        }
    }

    /**
     * Return the circumcircle of three points as {x, y, radius squared}.
     */
    static double[] circumcircle(double x0, double y0, double x1, double y1, double x2, double y2) {
        double bx = x1 - x0, by = y1 - y0;
        double cx = x2 - x0, cy = y2 - y0;
        // d is twice the cross product of the two sides. It is 0 for collinear points, and the
        // divisions below then give infinity or NaN.
        double d = 2.0 * (bx * cy - by * cx);
        double b2 = bx * bx + by * by;
        double c2 = cx * cx + cy * cy;
        double ux = (cy * b2 - by * c2) / d;
        double uy = (bx * c2 - cx * b2) / d;
        // For (0,0), (2,0), (0,2): d = 8, ux = uy = 1, giving centre (1,1) and radius squared 2.
        return new double[] {x0 + ux, y0 + uy, ux * ux + uy * uy};
    }

    /**
     * Test the triangulation of the given samples: every index is in range,
     * no triangle is degenerate and no sample lies strictly inside the
     * circumcircle of a triangle.
     *
     * @param samples {x[], y[]}
     * @return true if the triangulation is valid
     */
    public boolean test(double[][] samples) {
        double[] x = samples[0];
        double[] y = samples[1];
        int n = x.length;
        for (int i = 0; i < Tri.length; ++i) {
            int[] t = Tri[i];
            for (int j = 0; j < 3; ++j) {
                // Indices are checked before any array access, so a bad index gives false rather
                // than an exception.
                if (t[j] < 0 || t[j] >= n) {
                    return false;
                }
            }
            // Twice the signed area. Its sign depends on the winding, so only zero or NaN is
            // rejected.
            double area = (x[t[1]]-x[t[0]])*(y[t[2]]-y[t[0]]) - (x[t[2]]-x[t[0]])*(y[t[1]]-y[t[0]]);
            if (area == 0.0 || Double.isNaN(area)) {
                return false;
            }
            double[] c = circumcircle(x[t[0]], y[t[0]], x[t[1]], y[t[1]], x[t[2]], y[t[2]]);
            for (int k = 0; k < n; ++k) {
                double dx = x[k] - c[0];
                double dy = y[k] - c[1];
                // The margin keeps the triangle's own vertices, and other samples on the circle,
                // from counting as inside.
                if (dx * dx + dy * dy < c[2] * (1.0 - 1.0E-9)) {
                    return false;
                }
            }
        }
        return true;
    }
}

package cmr.lib.math;

import java.util.Vector;

/**
 * Delaunay triangulation by the Bowyer-Watson method: the samples are
 * inserted one at a time into a triangulation that starts as one large
 * triangle enclosing them all. The triangles whose circumcircle holds the new
 * point are removed and the hole is filled with triangles joining the point
 * to the edges of the hole. The triangles touching the enclosing triangle
 * are removed at the end.
 * @see Delaunay
 */

public class DelaunayWatson extends Delaunay {

    /**
     * Circumcentres of the triangles: [ntri][2] x, y, parallel to Tri.
     */
    public double[][] Centers;

    /**
     * Circumradii of the triangles, parallel to Tri.
     */
    public double[] Radii;

    /**
     * Triangulate the samples.
     *
     * @param samples {x[], y[]}
     * @throws MathException with fewer than 3 samples, or when all samples
     *         are on one line
     */
    public DelaunayWatson(double[][] samples) throws MathException {
        double[] x = samples[0];
        double[] y = samples[1];
        int n = x.length;
        // Fewer than three samples cannot form a triangle.
        if (n < 3) {
            throw new MathException("At least 3 points are needed for a triangulation");
        }
        double minx = x[0], maxx = x[0], miny = y[0], maxy = y[0];
        for (int i = 1; i < n; ++i) {
            minx = Math.min(minx, x[i]);
            maxx = Math.max(maxx, x[i]);
            miny = Math.min(miny, y[i]);
            maxy = Math.max(maxy, y[i]);
        }
        // size is the larger side of the bounding box. It is 0 when all samples coincide, and the
        // enclosing triangle then collapses to one point.
        double size = Math.max(maxx - minx, maxy - miny);
        double mx = 0.5 * (minx + maxx);
        double my = 0.5 * (miny + maxy);

        // The points with the enclosing triangle's vertices n, n+1 and n+2 after them.
        double[] px = new double[n+3];
        double[] py = new double[n+3];
        System.arraycopy(x, 0, px, 0, n);
        System.arraycopy(y, 0, py, 0, n);
        // For a box from 0 to 1, size is 1 and the centre is (0.5,0.5). The vertices are then
        // (-19.5,-9.5), (20.5,-9.5) and (0.5,20.5), which lie far outside every sample.
        px[n] = mx - 20.0 * size;
        py[n] = my - 10.0 * size;
        px[n+1] = mx + 20.0 * size;
        py[n+1] = my - 10.0 * size;
        px[n+2] = mx;
        py[n+2] = my + 20.0 * size;

        Vector tris = new Vector();
        Vector circles = new Vector();
        addTriangle(tris, circles, px, py, n, n+1, n+2);
        for (int p = 0; p < n; ++p) {
            // Remove the triangles whose circumcircle holds the point, keeping their edges.
            Vector edges = new Vector();
            // The loop runs backwards so that removals do not shift entries not yet visited. tris
            // and circles stay parallel.
            for (int i = tris.size() - 1; i >= 0; --i) {
                double[] c = (double[]) circles.elementAt(i);
                double dx = px[p] - c[0];
                double dy = py[p] - c[1];
                // The comparison is strict with a small margin, so a point lying on a circumcircle
                // leaves that triangle in place.
                if (dx * dx + dy * dy < c[2] * (1.0 - 1.0E-12)) {
                    int[] t = (int[]) tris.elementAt(i);
                    for (int j = 0; j < 3; ++j) {
                        // Edges keep their triangle's direction. An edge between two removed
                        // triangles therefore appears once in each direction.
                        edges.addElement(new int[] {t[j], t[(j+1) % 3]});
                    }
                    tris.removeElementAt(i);
                    circles.removeElementAt(i);
                }
            }
            // The edges of only one removed triangle bound the hole.
            for (int i = 0; i < edges.size(); ++i) {
                int[] e = (int[]) edges.elementAt(i);
                boolean shared = false;
                for (int k = 0; k < edges.size() && !shared; ++k) {
                    int[] f = (int[]) edges.elementAt(k);
                    // Only the reversed edge counts as shared. This holds because every triangle
                    // keeps the counter-clockwise winding of the starting triangle.
                    shared = k != i && e[0] == f[1] && e[1] == f[0];
                }
                if (!shared) {
                    // The new point lies on the hole's side of the edge, so the new triangle keeps
                    // the same winding.
                    addTriangle(tris, circles, px, py, e[0], e[1], p);
                }
            }
        }

        // This drops every triangle that uses an enclosing vertex, meaning any index n or above.
        for (int i = tris.size() - 1; i >= 0; --i) {
            int[] t = (int[]) tris.elementAt(i);
            if (t[0] >= n || t[1] >= n || t[2] >= n) {
                tris.removeElementAt(i);
                circles.removeElementAt(i);
            }
        }
        // Collinear samples leave only triangles that touch the enclosing vertices.
        if (tris.size() == 0) {
            throw new MathException("The points are all on one line and cannot be triangulated");
        }

        int ntri = tris.size();
        Tri = new int[ntri][];
        Centers = new double[ntri][];
        Radii = new double[ntri];
        for (int i = 0; i < ntri; ++i) {
            Tri[i] = (int[]) tris.elementAt(i);
            double[] c = (double[]) circles.elementAt(i);
            Centers[i] = new double[] {c[0], c[1]};
            // circles hold squared radii, but Radii holds true radii.
            Radii[i] = Math.sqrt(c[2]);
        }
        // Edges are numbered only after Tri holds the final triangles.
        numberEdges();
    }

    /**
     * Add a triangle and its circumcircle.
     */
    private static void addTriangle(Vector tris, Vector circles, double[] px, double[] py, int a, int b, int c) {
        tris.addElement(new int[] {a, b, c});
        circles.addElement(circumcircle(px[a], py[a], px[b], py[b], px[c], py[c]));
    }
}

/*
 * Expresses a query point as normalized weights on nearby grid points, keyed by grid vertex
 * number. setGrid must run first: it keeps the x and y arrays and builds a DelaunayWatson
 * triangulation whose per-triangle circumcircle centers and radii drive the work. calculate resets
 * the result, visits each triangle whose circumcircle holds the query point, adds a signed area to
 * each of its three vertices, and scales the sums to total one. The results sit in the public
 * parallel arrays vertices and values, with n entries in use, which getValue and toString read.
 * main builds a random grid, checks the triangulation and draws it in a Swing window with the
 * query point.
 */
package cmr.lib.math;

import cmr.lib.geom.GeoCircle;
import cmr.lib.geom.GeometryException;
import cmr.lib.geom.GeometryUtilities;
import cmr.lib.util.Assert;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.rmi.RemoteException;
import java.util.Arrays;

import javax.swing.JComponent;
import javax.swing.JFrame;

/**
 * The NNCoordinates class is used to calculate coordinates for a new point in a
 * grid based on the closest values of the other points as defined by their relative
 * areas.
 * <p>
 * The NNCoordinates class calculates its properties using a Delaunay triangulation
 * scheme.
 * <p>
 * You need to set the grid points using the setGrid() method.
 * <p>
 * The startup values for the object state are that of an empty object.
 * <p>
 * The main method of this class shows you how to use the NNCoordinates
 * class.
 * @see GeometryUtilities
 * @see Delaunay
 */

public class NNCoordinates {
    
    /**
     * Starting capacity of vertices and values; addVertice reallocates them once more entries are
     * needed.
     */
    static final int nstart = 10;
    
    /**
     * calculated coordinate values
     */
    public double values[] = new double[nstart];
    
    /**
     * Vertice numbers for each value
     */
    public int vertices[] = new int[nstart];
    
    /**
     * Number of vertices
     */
    public int n = 0;
    
    /**
     * Delaunay triangulation for grid;
     */
    private Delaunay delaunay = null;
    
    /**
     * X grid values
     */
    private double x[] = null;
    
    /**
     * Y grid values
     */
    private double y[] = null;
    
    /**
     * True if we printed the table
     */
    public boolean printed = false;
    
    /**
     * Add a vertice if it doesn't exist
     */

    private int addVertice(int vertex) {
        // Linear search keeps each vertex number in one slot, so a vertex shared by several
        // triangles reuses its slot and its contributions add up there.
        for (int i = 0; i < n; ++i) {
            if (vertices[i] == vertex) {
                return i;
            }
        }
        n += 1;
        // Once n passes nstart, both arrays are replaced by arrays of exactly n entries, so they
        // grow by one slot per new vertex; the first n-1 entries are copied and the new double
        // slot starts at 0.0.
        if (n > nstart) {
            int[] vx = new int[n];
            double[] vals = new double[n];
            System.arraycopy(vertices, 0, vx, 0, n-1);
            System.arraycopy(values, 0, vals, 0, n-1);
            vertices = vx;
            values = vals;
        }
        // Example: with nstart 10, the eleventh distinct vertex makes n 11, the arrays become
        // length 11, and the vertex is stored at index 10.
        vertices[n-1] = vertex;
        return n-1;
    }

    /**
     * Add to a particular vertice
     */
     
    private void addValue(int vertice, double value) {
        // The += is correct only because a new slot is already zero, either from the fill in
        // calculate or from the freshly allocated array.
        int v = addVertice(vertice);
        values[v] += value;
    }
    
    /**
     * Look up vertice and return its index
     */
     
    private int vertexToIndex(int vertice) {
        for (int i = 0; i < n; ++i) {
            if (vertices[i] == vertice) {
                return i;
            }
        }
        // Real indices are never negative, so this value marks "not found" for getValue.
        return Integer.MIN_VALUE;
    }
    
    /**
     * Get a particular vertice
     */
     
    public double getValue(int vertice) {
        int idx = vertexToIndex(vertice);
        if (idx == Integer.MIN_VALUE) {
            // NaN is returned for a vertex that the last calculate did not reach, and for every
            // vertex before any calculate, because n is 0 then.
            return Double.NaN;
        } else {
            return values[idx];
        }
    }
    
    /**
     * Return as string
     */
    
    public String toString() {
        String rc = "NNCoordinates[";
        for (int i = 0; i < n; ++i) {
            if (i > 0) {
                rc += ", ";
            }
            rc += "{" + vertices[i] + ", " + values[i] + "}";
        }
        rc += "]";
        return rc;
    }
    
    /**
     * Normalize values
     */
     
    private void normalize() {
        // Divides each value by the sum so the weights total one; for example raw sums 2, 1, 1
        // become 0.5, 0.25, 0.25. With n at 0 nothing changes.
        double total = 0.0;
        for (int i = 0; i < n; ++i) {
            total += values[i];
        }
        for (int i = 0; i < n; ++i) {
            values[i] /= total;
        }
    }

    /**
     * Set the grid points and triangulate them
     */
     
    public void setGrid(double[] x, double[] y) throws MathException {
        // The arrays are kept by reference, and calculate indexes them by the triangulation's
        // vertex numbers, so they must stay the arrays that were triangulated.
        this.x = x;
        this.y = y;
        // The triangulation gets a two-row array, x then y. calculate and main cast delaunay back
        // to DelaunayWatson to read Centers and Radii, so this field must hold that type.
        delaunay = new DelaunayWatson(new double[][] {x, y});
    }

    /**
     * Calculate new coordinates
     */
     
    public void calculate(double xi, double yi) {
        // Fails unless setGrid has built a triangulation first.
        Assert.that(delaunay != null);
        n = 0;
        // Clearing the whole arrays, not only the first n entries, means every slot reused by
        // addValue starts at zero.
        Arrays.fill(values, 0.0);
        // The loop reads centers[i], radii[i] and tri[i] with the same i, treating them as
        // parallel per-triangle arrays.
        double[][] centers = ((DelaunayWatson) delaunay).Centers;
        double[] radii = ((DelaunayWatson) delaunay).Radii;
        int[][] tri = delaunay.Tri;
        int len = centers.length;
        for (int i = 0; i < len; ++i) {
            GeoCircle test = new GeoCircle(centers[i][0], centers[i][1], radii[i]);
            // Only triangles whose circumcircle contains the query point contribute; the others
            // leave every value unchanged.
            if (test.contains(xi, yi)) {
                // First, check whether the triangle is oriented clockwise or counter-clockwise.
                double orientation = 1.0;
                // A clockwise triangle gives areas of the opposite sign, so multiplying by -1
                // makes all contributions share one sign convention.
                if (!GeometryUtilities.isCounterclockwiseTriplet(x[tri[i][0]], y[tri[i][0]], x[tri[i][1]], y[tri[i][1]], x[tri[i][2]], y[tri[i][2]])) {
                    orientation = -1.0;
                }
                GeoCircle[] sur = new GeoCircle[3];
                for (int j=0; j<3; ++j) {
                    int j1 = (j+1) % 3;
                    int j2 = (j+2) % 3;
                    int v1 = tri[i][j1];
                    int v2 = tri[i][j2];
                    // sur[j] is the circle through the query point and the two vertices other than
                    // vertex j; only its center is used below.
                    sur[j] = new GeoCircle(xi, yi, x[v1], y[v1], x[v2], y[v2]);
                }
                // For vertex j, the cross product of (sur[j1] - c) and (sur[j2] - c), where c is
                // the triangle's circumcenter, is twice the signed area of the triangle made by
                // those three centers. Example: c (0,0), sur[j1] (2,0), sur[j2] (0,3) give 2*3 -
                // 0*0 = 6, an area of 3; normalize removes the factor of two.
                for (int j=0; j<3; ++j) {
                    int v0 = tri[i][j];
                    int j1 = (j+1) % 3;
                    int j2 = (j+2) % 3;
                    // Values accumulate across triangles within this call; n and values are reset
                    // at the start of each calculate.
                    addValue(v0, orientation * ((sur[j1].getX()-test.getX())*(sur[j2].getY()-test.getY()) - (sur[j2].getX()-test.getX())*(sur[j1].getY()-test.getY())));
                }
            }
        }
        // Turns the summed areas into weights that total one.
        normalize();
    }

    /**
     * Test NNCoordinates
     *
     */    

    public static void main(String[] args) throws MathException, GeometryException, RemoteException {
        boolean usageError = false;
        int npoints = 0;
        int label = 1;
        if (args.length <= 0) {
            usageError = true;
        } else {
            try {
                npoints = Integer.parseInt(args[0]);
                if (args.length > 1) {
                    label = Integer.parseInt(args[1]);
                }
                // Requires at least one point and a label mode from 0 to 2; a non-numeric argument
                // also leads to the usage message.
                if (npoints < 1 || label < 0 || label > 2) {
                    usageError = true;
                }
            } catch (NumberFormatException e) {
                usageError = true;
            }
        }
        if (usageError) {
            System.out.println("Usage: java cmr.lib.math.NNCoordinates <npoints> [label]\nnpoints - The number of points to triangulate.\nlabel - How to label the diagram:\n  0 - No labels (default)\n  1 - Triangle numbers\n  2 - Vertex numbers");
            System.exit(1);
        }
        final double[] x = new double[npoints];
        final double[] y = new double[npoints];
        for (int i=0; i<npoints; ++i) {
            // Coordinates fall in [0, 500), which fits the 510 by 530 frame, so points are drawn
            // directly as pixel positions.
            x[i] = 5.0E2 * Math.random();
            y[i] = 5.0E2 * Math.random();
        }
        final NNCoordinates coords = new NNCoordinates();
        coords.setGrid(x, y);
        System.out.print("Testing triangulation integrity...");
        // Checks the triangulation against the same point arrays it was built from.
        if (coords.delaunay.test(new double[][] {x, y})) {
            System.out.println("OK");
        } else {
            System.out.println("FAILED!");
        }
        // Local copies marked final so the anonymous paint method can read them.
        final int flab = label;
        final int[][] tri = coords.delaunay.Tri;
        final int[][] edges = coords.delaunay.Edges;
        final int nedges = coords.delaunay.NumEdges;
        JFrame frame = new JFrame();
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                System.exit(0);
            }
        });
        // These names refer to the same arrays as x and y; nothing is copied.
        final double[] xCopy = x, yCopy = y;
        final double[][] centers = ((DelaunayWatson) coords.delaunay).Centers;
        final double[] radii = ((DelaunayWatson) coords.delaunay).Radii;
        // One random query point is chosen here and reused on every repaint, so each paint
        // computes the same result.
        final double xi = 5.0E2 * Math.random();
        final double yi = 5.0E2 * Math.random();
        JComponent plot = new JComponent() {
            public void paint(Graphics g) {
                // Draws each triangle as three lines between its vertex pixel positions.
                for (int i=0; i<tri.length; ++i) {
                    int[] tt = tri[i];
                    g.drawLine((int) xCopy[tt[0]], (int) yCopy[tt[0]], (int) xCopy[tt[1]], (int) yCopy[tt[1]]);
                    g.drawLine((int) xCopy[tt[1]], (int) yCopy[tt[1]], (int) xCopy[tt[2]], (int) yCopy[tt[2]]);
                    g.drawLine((int) xCopy[tt[2]], (int) yCopy[tt[2]], (int) xCopy[tt[0]], (int) yCopy[tt[0]]);
                }
                
                // Draw circumcenters and radii
                Color col = g.getColor();
                g.setColor(Color.red);
                for (int i=0; i<centers.length; ++i) {
                    g.drawOval((int) centers[i][0]-1, (int) centers[i][1]-1, 3, 3);
                    g.drawOval((int) (centers[i][0]-radii[i]), (int) (centers[i][1]-radii[i]), 2*(int) radii[i]+1, 2*(int) radii[i]+1);
                    if (flab == 3) {
                        int xl = (int) centers[i][0];
                        int yl = (int) centers[i][1];
                        g.drawString(String.valueOf(i), xl-4, yl-2);
                    }
                }
                
                // Draw sub-triangles for test interpolation point
                g.setColor(Color.yellow);
                // Highlights in yellow each circumcircle that holds the query point, matching the
                // test in calculate, and draws in blue the three circles built from the query
                // point for that triangle.
                for (int i=0; i<centers.length; ++i) {
                    GeoCircle test = new GeoCircle(centers[i][0], centers[i][1], radii[i]);
                    if (test.contains(xi, yi)) {
                        if (flab == 3) {
                            int xl = (int) centers[i][0];
                            int yl = (int) centers[i][1];
                            g.drawString(String.valueOf(i), xl-4, yl-2);
                        }
                        g.drawOval((int) (centers[i][0]-radii[i]), (int) (centers[i][1]-radii[i]), 2*(int) radii[i]+1, 2*(int) radii[i]+1);
                        Color oldCol = g.getColor();
                        g.setColor(Color.blue);
                        GeoCircle[] sur = new GeoCircle[3];
                        for (int j=0; j<3; ++j) {
                            int j1 = (j+1) % 3;
                            int j2 = (j+2) % 3;
                            int v1 = tri[i][j1];
                            int v2 = tri[i][j2];
                            sur[j] = new GeoCircle(xi, yi, xCopy[v1], yCopy[v1], xCopy[v2], yCopy[v2]);
                        }
                        for (int j=0; j<3; ++j) {
                            g.drawOval((int) (sur[j].getX()-sur[j].getRadius()), (int) (sur[j].getY()-sur[j].getRadius()), 2*(int) sur[j].getRadius()+1, 2*(int) sur[j].getRadius()+1);
                        }
                        g.setColor(oldCol);
                    }
                }
                
                // calculate runs on every repaint and recomputes the values each time.
                try {
                    coords.calculate(xi, yi);
                } catch (Exception e) {
                    e.printStackTrace();
                    System.exit(1);
                }
                // paint can run many times, so the flag limits the printed result to the first
                // paint.
                if (!coords.printed) {
                    coords.printed = true;
                    System.out.println(coords);
                }

                g.setColor(col);
                
                if (flab == 1) {
                
                    // Number triangles
                    g.setColor(Color.black);
                    for (int i=0; i<tri.length; ++i) {
                        int v0 = tri[i][0];
                        int v1 = tri[i][1];
                        int v2 = tri[i][2];
                        // Places each triangle number at the triangle's centroid, the mean of its
                        // three vertices, shifted left 4 pixels.
                        int xl = (int) ((xCopy[v0] + xCopy[v1] + xCopy[v2]) / 3.);
                        int yl = (int) ((yCopy[v0] + yCopy[v1] + yCopy[v2]) / 3.);
                        g.drawString(String.valueOf(i), xl-4, yl);
                    }
                    
                } else if (flab == 2) {
                
                    // Number vertices
                    for (int i=0; i<xCopy.length; ++i) {
                        g.drawString(i+"", (int) xCopy[i], (int) yCopy[i]);
                    }
                    
                }
                
                // Draw interpolation point
                g.setColor(Color.yellow);
                // Fills a 5-pixel disc centered on the query point, drawn last so it sits above
                // the other drawing.
                g.fillOval((int) xi-2, (int) yi-2, 5, 5);
                
                g.setColor(col);
            }
        };
        frame.getContentPane().add(plot);
        frame.setSize(new Dimension(510,530));
        frame.setTitle("Triangulation results");
        frame.setVisible(true);
    }
}

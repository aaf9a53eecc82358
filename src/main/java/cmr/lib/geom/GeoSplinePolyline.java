package cmr.lib.geom;

import java.io.Serializable;

/**
 * This class implements a polyline evaluated with cubic splines. The
 * underlying geometry consists of a spline curve through a list of control
 * points, parameterised by the unit distances along the polyline.
 *
 * @see Spline
 */
public class GeoSplinePolyline extends GeoPolyline implements Serializable {

    /**
     * Constructs a new, empty polyline.
     */
    public GeoSplinePolyline() {
        // The extent is cleared, so it can be recomputed lazily when first needed.
        extent = null;
    }

    /**
     * Constructs a new polyline with two points.
     *
     * @param x0 X coordinate of the first point of the polyline
     * @param y0 Y coordinate of the first point of the polyline
     * @param x1 X coordinate of the second point of the polyline
     * @param y1 Y coordinate of the second point of the polyline
     */
    public GeoSplinePolyline(double x0, double y0, double x1, double y1) {
        super(x0, y0, x1, y1);
    }

    /**
     * Constructs a polyline from a list of data points.
     *
     * @param xpoints array of X coordinates for all of the points in the list
     * @param ypoints array of Y coordinates for all of the points in the list
     * @param npoints number of points in the polyline
     */
    public GeoSplinePolyline(double[] xpoints, double[] ypoints, int npoints) {
        super(xpoints, ypoints, npoints);
    }

    /**
     * Constructs a new polyline from a set of points.
     *
     * @param points an array of points for the new polyline, cannot be null
     */
    public GeoSplinePolyline(GeoPoint[] points) {
        super(points);
    }

    /**
     * Constructs a new polyline with the same properties as an
     * existing polyline.
     *
     * @param polyline the polyline to be copied, cannot be null
     */
    public GeoSplinePolyline(GeoSplinePolyline polyline) {
        super(polyline);
    }

    /**
     * Evaluates the polyline at the given parameter values.
     *
     * @param t array of parameter values, cannot be null
     * @param xpoints array of X coordinates for the resulting polyline
     * @param ypoints array of Y coordinates for the resulting polyline
     * @param npoints number of points in the resulting polyline
     */
    public void eval(double[] t, double[] xpoints, double[] ypoints, int npoints) {
        // The control points are parameterised by their unit distances along the line, so t must
        // be given on the same scale as getUnitDistances.
        double[] tc = getUnitDistances();

        // A new spline is built for each call, so changes to the control points since the last
        // call are always picked up.
        Spline fx = new Spline(tc, this.xpoints, this.npoints);
        Spline fy = new Spline(tc, this.ypoints, this.npoints);
        // The output arrays are filled in place; they and t must hold at least npoints entries.
        fx.eval(t, xpoints, npoints);
        fy.eval(t, ypoints, npoints);
    }
}

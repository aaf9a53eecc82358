package cmr.lib.geom;

import cmr.lib.util.Assert;
import cmr.lib.util.PropertyEditor;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * <code>GeoSquareCellPolarGrid</code> is a rectangular mesh grid in polar
 * coordinates (r, theta) whose cells are approximately square: the radius
 * grows exponentially along the j-th index at the same rate as the angle
 * changes along the i-th index.
 */
public class GeoSquareCellPolarGrid extends GeoGridBase implements Serializable {

    /** Property name fired when the arc changes. */
    public static final String ARC = "square.polar.grid.arc";

    /** Property name fired when the minimum radius changes. */
    public static final String RMIN = "square.polar.grid.rmin";

    /** Property name fired when the rotation changes. */
    public static final String ROTATION = "square.polar.grid.rotation";

    /** Angular width of theta in degrees. */
    private double arc;

    /** Radius of the innermost cell. */
    private double rmin;

    /** Rotation angle. */
    private double rotation;

    /** Cached rotation angle in radians. */
    private transient double radrot;

    /** Cached angular width of one cell in radians. */
    private transient double radcellarc;

    /** Cached value of log(rmin). */
    private transient double logrmin;

    /**
     * Constructs a new, empty grid.
     */
    public GeoSquareCellPolarGrid() {
        // With arc and e1 both zero, radcellarc is 0/(0-1) = 0. logrmin is not set while rmin is
        // 0.
        computeConstants();
    }

    /**
     * Constructs a new grid with the same properties as an existing grid.
     *
     * @param g a grid to clone, cannot be null
     */
    public GeoSquareCellPolarGrid(GeoSquareCellPolarGrid g) {
        copy(g);
    }

    /**
     * Constructs a new grid with specified parameters.
     *
     * @param ori the geographic location of the grid's origin, cannot be null
     * @param e1 the number of points in the i-th index of the grid
     * @param e2 the number of points in the j-th index of the grid
     * @param arc the angular span of theta in degrees (i-th index)
     * @param rmin the initial radial distance
     * @param rotation the rotation angle of the grid
     */
    public GeoSquareCellPolarGrid
        (GeoPoint ori, int e1, int e2, double arc, double rmin, double rotation) {
        this.origin = new GeoPoint(ori.getX(), ori.getY());
        // The fields are set directly, so no property events fire during construction.
        this.e1 = e1;
        this.e2 = e2;
        this.arc = arc;
        this.rmin = rmin;
        this.rotation = rotation;
        computeConstants();
    }

    /**
     * Returns an identical copy of this grid.
     *
     * @return a copy of the grid
     */
    public Object clone() {
        return new GeoSquareCellPolarGrid(this);
    }

    /**
     * Returns a vernacular representation of the grid.
     *
     * @return the string representation of the grid
     */
    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append("RectangularGrid");
        buf.append("[");
        buf.append(e1).append("x").append(e2).append(" points");
        buf.append(", origin = ").append(origin);
        // The outer radius is rmin*exp(radcellarc*(e2-1)). Example: rmin = 1, radcellarc = 0.1 and
        // e2 = 11 give e^1, about 2.718.
        buf.append(", r = {").append(rmin).append(" ... ").append(rmin * Math.exp(radcellarc * (e2 - 1)));
        buf.append("}, theta = {0 ...").append(arc).append("deg}");
        buf.append(", rotation = ").append(rotation).append("deg");
        buf.append("]");
        return buf.toString();
    }

    /**
     * Compares this grid with another grid.
     *
     * @param obj an object with which to compare this grid
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof GeoSquareCellPolarGrid)) return false;
        if (this == obj) return true;

        GeoSquareCellPolarGrid that = (GeoSquareCellPolarGrid)obj;

        // Quick test
        if ((this.e1 != that.e1) || (this.e2 != that.e2)) return false;
        // Origins are compared by their coordinates.
        if (this.origin == null ? that.origin != null : !this.origin.equals(that.origin)) return false;
        if (this.arc != that.arc) return false;
        if (this.rmin != that.rmin) return false;
        if (this.rotation != that.rotation) return false;

        return true;
    }

    /**
     * Returns the boundary of this grid.
     *
     * @return the grid boundary, as a <code>GeoPolygon</code>
     */
    public GeoPolygon getBoundary() {
        // The boundary runs along the inner arc from i = 0 to e1-1, then back along the outer arc
        // in reverse order, which makes a closed ring without crossings.
        double[] vx = new double[e1 * 2];
        double[] vy = new double[e1 * 2];
        double u, r;

        for (int i = 0; i < e1; i++) {
            // Theta falls as i grows, so the grid sweeps clockwise from the rotation angle.
            u = radrot - i * radcellarc;
            vx[i] = origin.getX() + rmin * Math.cos(u);
            vy[i] = origin.getY() + rmin * Math.sin(u);
        }

        r = rmin * Math.exp(radcellarc * (e2 - 1));

        for (int i = 0; i < e1; i++) {
            u = radrot - (e1 - 1 - i) * radcellarc;
            vx[e1 + i] = origin.getX() + r * Math.cos(u);
            vy[e1 + i] = origin.getY() + r * Math.sin(u);
        }

        return new GeoPolygon(vx, vy, e1 * 2);
    }

    /**
     * Computes the area of the grid.
     *
     * @return the absolute area of the grid
     */
    public double calculateArea() {
        double rmax = rmin * Math.exp(radcellarc * (e2 - 1));
        // The annular sector area is (rmax² - rmin²)/2 times the angle, and the total angle is
        // radcellarc*(e1-1).
        double dy = (rmax * rmax - rmin * rmin) * radcellarc;
        double area = dy * (e1 - 1) / 2.;
        return area;
    }

    /**
     * Copies the grid definition from another grid.
     *
     * @param g a geographic grid, which must be a <code>GeoSquareCellPolarGrid</code>
     */
    public void copy(GeoGrid g) {
        Assert.that(g instanceof GeoSquareCellPolarGrid);
        GeoSquareCellPolarGrid that = (GeoSquareCellPolarGrid)g;
        this.setOrigin(that.getOrigin());
        // setE1 comes before setArc, so the arc/(e1-1) cache is recomputed with the new point
        // count once setArc runs. If only e1 differs, the cache depends on whether setE1 itself
        // refreshes it.
        this.setE1    (that.getE1());
        this.setE2    (that.getE2());
        this.setArc   (that.getArc());
        this.setMinimumRadius(that.getMinimumRadius());
        this.setRotation(that.getRotation());
    }

    /**
     * Returns the X coordinates of the points in the grid.
     *
     * @return the array of X coordinates in the grid
     */
    public double[][] getXCoords() {
        double[][] xc = new double[e2][e1];
        double x0 = origin.getX();
        double r, u;

        for (int j = 0; j < e2; j++) {
            // The radius grows by the factor exp(radcellarc) at each j step, the same ratio as one
            // angular cell, which keeps cells roughly square.
            r = rmin * Math.exp(radcellarc * j);

            for (int i = 0; i < e1; i++) {
                u = radrot - i * radcellarc;
                xc[j][i] = x0 + r * Math.cos(u);
            }
        }

        return xc;
    }

    /**
     * Returns the Y coordinates of the points in the grid.
     *
     * @return the array of Y coordinates in the grid
     */
    public double[][] getYCoords() {
        double[][] yc = new double[e2][e1];
        double y0 = origin.getY();
        double r, u;

        for (int j = 0; j < e2; j++) {
            r = rmin * Math.exp(radcellarc * j);

            for (int i = 0; i < e1; i++) {
                u = radrot - i * radcellarc;
                yc[j][i] = y0 + r * Math.sin(u);
            }
        }

        return yc;
    }

    /**
     * Rotate this grid about its origin.
     *
     * @param alpha the rotation angle in degrees
     */
    public void rotate(double alpha) {
        setRotation(this.rotation + alpha);
    }

    /**
     * Returns the angular width of the i-th index (theta) in degrees.
     *
     * @return the value of the angular width
     */
    public double getArc() {
        return arc;
    }

    /**
     * Sets the angular width of the i-th index (theta) in degrees.
     *
     * @param arc the new angular width
     */
    public void setArc(double arc) {
        Double oldval = new Double(this.arc);
        Double newval = new Double(arc);
        if (oldval.equals(newval)) return;

        this.arc = arc;
        // radcellarc depends on arc and e1, so it has to be refreshed here.
        computeConstants();
        changes.firePropertyChange(ARC, oldval, newval);
    }

    /**
     * Returns the radius of the innermost cell - i.e. the radius at the
     * lowest j-th index.
     *
     * @return the value of the minimum radius
     */
    public double getMinimumRadius() {
        return rmin;
    }

    /**
     * Sets the radius of the innermost cell.
     *
     * @param rmin the new initial radial distance
     */
    public void setMinimumRadius(double rmin) {
        Double oldval = new Double(this.rmin);
        Double newval = new Double(rmin);
        if (oldval.equals(newval)) return;

        this.rmin = rmin;
        // logrmin has to be refreshed; unvalidatedXYtoIJ depends on it.
        computeConstants();
        changes.firePropertyChange(RMIN, oldval, newval);
    }

    /**
     * Returns the azimuthal angle corresponding to the edge i = 0, measured
     * in degrees relative to the positive X axis.
     *
     * @return the rotation angle in degrees
     */
    public double getRotation() {
        return rotation;
    }

    /**
     * Sets the azimuthal angle corresponding to the edge i = 0.
     *
     * @param rotation the new rotation angle in degrees
     */
    public void setRotation(double rotation) {
        Double oldval = new Double(this.rotation);
        Double newval = new Double(rotation);
        if (oldval.equals(newval)) return;

        this.rotation = rotation;
        computeConstants();
        changes.firePropertyChange(ROTATION, oldval, newval);
    }

    /**
     * Adjusts the position and extent of this grid using the given edge,
     * which is moved to the given location.
     *
     * @param edge the index of the edge to scale on
     * @param XY the new location of the edge
     */
    public void rescaleAlongEdge(int edge, GeoPoint XY) {
        double x = XY.getX() - origin.getX();
        double y = XY.getY() - origin.getY();
        int ee;

        switch (edge) {
        case 0:
            setMinimumRadius(Math.sqrt(x * x + y * y));
            break;

        case 1:
            // One cell's width is kept constant. The point count is the number of whole cells that
            // fit the swept angle, plus one. Example: arc 90 with e1 10 gives 10-degree cells, and
            // a 47-degree sweep gives e1 = 5 and arc = 40.
            double dtht = arc /  (e1 - 1);
            double tht = Math.atan2(y, x);
            tht = tht * 180. / Math.PI;
            double dt = angleDifference(rotation, tht);
            while (dt < 0) dt += 360.;
            int c = (int)(dt / dtht) + 1;
            // At least 2 points are enforced, because fewer would make arc/(e1-1) divide by zero.
            ee = (c > 1) ? c : 2;
            setE1(ee);
            setArc(dtht * (ee - 1));
            break;

        case 2:
            double X = XY.getX() - origin.getX();
            double Y = XY.getY() - origin.getY();
            // The inverse of r = rmin*exp(radcellarc*j) is j = (ln r - ln rmin)/radcellarc, and
            // 0.5*log(r²) is ln r.
            int ee2 = (int)((0.5 * Math.log(X * X + Y * Y) - logrmin) / radcellarc) + 1;
            setE2((ee2 > 1) ? ee2 : 2);
            break;

        case 3:
            double dth = arc /  (e1 - 1);
            double theta = Math.atan2(y, x) * 180 / Math.PI;
            double diff = angleDifference(rotation, theta);
            // When the target is past the far edge, the difference is wrapped negative, so arc -
            // diff becomes the full angular span from the new edge.
            if (theta >= 0. && arc - diff < 0.) {
                while (diff > 0.) diff -= 360.;
            }
            int c1 = (int)((arc - diff) / dth) + 1;
            ee = (c1 > 1) ? c1 : 2;
            setE1(ee);
            setArc(dth * (ee - 1));
            // Edge 3 becomes the new i = 0 edge, so the rotation moves to the target angle while
            // the far edge stays where it was.
            setRotation(theta);
            break;

        default:
            break;
        }
    }

    /**
     * Converts XY coordinates into ij indices. This method does not verify that
     * the computed coordinates are valid.
     *
     * @param XY a set of geographic coordinates
     * @return the equivalent index positions of the grid under these coordinates
     */
    public GeoPoint unvalidatedXYtoIJ(GeoPoint XY) {
        double dx = XY.getX() - origin.getX();
        double dy = XY.getY() - origin.getY();
        double r2 = dx * dx + dy * dy;
        double tht = Math.atan2(dy, dx);

        // Theta is wrapped into (radrot - 2*pi, radrot], so the index i = (radrot - theta)/radcellarc
        // is never negative and stays within one turn.
        while (tht > radrot)
             tht -= 2 * Math.PI;
        while (tht <= radrot - 2 * Math.PI)
             tht += 2 * Math.PI;

        double x = (radrot - tht) / radcellarc;
        double y = (0.5 * Math.log(r2) - logrmin) / radcellarc;

        return new GeoPoint(x, y);
    }

    /**
     * Converts ij coordinates into XY coordinates. This method does not verify that
     * the computed coordinates are valid.
     *
     * @param P a set of grid index coordinates
     * @return the equivalent geographic coordinates
     */
    public GeoPoint unvalidatedIJtoXY(GeoPoint P) {
        double i = P.getX();
        double j = P.getY();
        double r = rmin * Math.exp(radcellarc * j);
        double tht = radrot - i * radcellarc;
        double x = origin.getX() + r * Math.cos(tht);
        double y = origin.getY() + r * Math.sin(tht);
        return new GeoPoint(x, y);
    }

    /**
     * Returns an editor for this grid's properties.
     *
     * @return a graphical editor for viewing and editing grid attributes
     */
    public PropertyEditor getPropertyEditor() {
        return new GridPropertyEditor(this);
    }

    /**
     * Computes the difference between two directed angles. Negative angles
     * are first made non-negative by adding 360 degrees.
     *
     * @param angle1 first angle, in degrees
     * @param angle2 second angle, in degrees
     * @return the difference between angle1 and angle2
     */
    public static double angleDifference(double angle1, double angle2) {
        while (angle2 < 0.) angle2 += 360.;
        while (angle1 < 0.) angle1 += 360.;
        return angle1 - angle2;
    }

    /**
     * Computes quantities that can be cached between method calls.
     */
    protected void computeConstants() {
        // Guarded so log(0) does not give -infinity; while rmin is zero, logrmin keeps its
        // previous value.
        if (rmin != 0.) logrmin = Math.log(rmin);
        radrot = rotation * (Math.PI / 180.);
        // Dividing by e1 - 1 gives one cell's angular width. With e1 = 1 this divides by zero and
        // gives infinity or NaN.
        radcellarc = arc / (e1 - 1) * (Math.PI / 180.);
    }

    /**
     * Writes the GeoSquareCellPolarGrid to the output stream.
     *
     * @param o the output stream
     * @exception IOException if the serialization failed
     */
    private void writeObject(ObjectOutputStream o) throws IOException
    {
        // Only arc, rmin and rotation are written. All three cached fields are transient and
        // rebuilt on read.
        o.writeDouble(arc);
        o.writeDouble(rmin);
        o.writeDouble(rotation);
    }

    /**
     * Reads the GeoSquareCellPolarGrid from the input stream.
     *
     * @param i the input stream
     * @exception IOException if the deserialization failed
     */
    private void readObject(ObjectInputStream i)
        throws IOException, ClassNotFoundException
    {
        arc = i.readDouble();
        rmin = i.readDouble();
        rotation = i.readDouble();
        // The caches are rebuilt from the fields just read, together with e1 as restored by the
        // superclass.
        computeConstants();
    }

}

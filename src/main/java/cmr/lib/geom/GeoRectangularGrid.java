package cmr.lib.geom;

import cmr.lib.util.Assert;
import cmr.lib.util.PropertyEditor;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * <code>GeoRectangularGrid</code> is a simple rectangular mesh grid in which
 * each grid square is the same size and shape. The grid is fully specified by
 * the following parameters:
 *
 * <UL>
 * <LI>Location of the origin</LI>
 * <LI>Number of points (E1,E2) along each index</LI>
 * <LI>Size of the grid squares (DX, DY)</LI>
 * <LI>Rotation angle about origin</LI>
 * </UL>
 *
 * The boundaries of rectangular grids are defined by the points
 * (0,0), (E1,0), (E1,E2), (0,E2).
 */
public class GeoRectangularGrid extends GeoGridBase implements Serializable {

    /** Property name fired when the grid spacing DX changes. */
    public static final String DX = "rect.grid.dx";

    /** Property name fired when the grid spacing DY changes. */
    public static final String DY = "rect.grid.dy";

    /** Property name fired when the rotation changes. */
    public static final String ROTATION = "rect.grid.rotation";

    /** Physical grid spacing in the i-th direction. */
    private double dx;

    /** Physical grid spacing in the j-th direction. */
    private double dy;

    /** Grid rotation angle. */
    private double rotation;

    /** Cached values of sin(rotation). */
    private transient double sinth;

    /** Cached values of cos(rotation). */
    private transient double costh;

    /**
     * Constructs a new, empty grid.
     */
    public GeoRectangularGrid() {
        // Sets sinth and costh from the default rotation of zero (sin 0, cos 1), so coordinate
        // conversions work before any setter runs.
        computeConstants();
    }

    /**
     * Constructs a new grid with the same properties as an existing grid.
     *
     * @param g a grid to clone, cannot be null
     */
    public GeoRectangularGrid(GeoRectangularGrid g) {
        // Starts as an empty grid, whose cache holds zero rotation: setRotation returns early when
        // the copied rotation is also zero, and otherwise refreshes the cache itself.
        this();
        copy(g);
    }

    /**
     * Constructs a new grid with specified parameters.
     *
     * @param ori the geographic location of the grid's origin, cannot be null
     * @param e1 the number of points in the i-th index of the grid
     * @param e2 the number of points in the j-th index of the grid
     * @param dx the spacing between grid points in the i-th index
     * @param dy the spacing between grid points in the j-th index
     * @param rotation the rectangular grid rotation in degrees
     */
    public GeoRectangularGrid(GeoPoint ori, int e1, int e2, double dx, double dy, double rotation) {
        // A new point is built from the coordinates, so later moves of this grid do not alter the
        // caller's point.
        this.origin = new GeoPoint(ori.getX(), ori.getY());
        setE1(e1);
        setE2(e2);

        // These assignments repeat the values just given to setE1 and setE2, and set the fields
        // directly without firing change events.
        this.e1 = e1;
        this.e2 = e2;
        this.dx = dx;
        this.dy = dy;
        this.rotation = rotation;
        // Has to run after rotation is assigned; otherwise sinth and costh keep the values for
        // zero rotation.
        computeConstants();
    }

    /**
     * Returns an identical copy of this grid.
     *
     * @return a copy of the grid
     */
    public Object clone() {
        return new GeoRectangularGrid(this);
    }

    /**
     * Returns a vernacular representation of the grid.
     *
     * @return the string representation of the grid
     */
    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append("GeoRectangularGrid");
        buf.append("[");
        buf.append(e1).append("x").append(e2).append(" points");
        buf.append(", origin = ").append(origin);
        buf.append(", dx = ").append(dx);
        buf.append(", dy = ").append(dy);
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
        if (!(obj instanceof GeoRectangularGrid)) return false;
        if (this == obj) return true;

        GeoRectangularGrid that = (GeoRectangularGrid)obj;

        // Quick test
        if ((this.e1 != that.e1) || (this.e2 != that.e2)) return false;
        // Origins are compared by their coordinates.
        if (this.origin == null ? that.origin != null : !this.origin.equals(that.origin)) return false;
        if (this.dx != that.dx) return false;
        if (this.dy != that.dy) return false;
        if (this.rotation != that.rotation) return false;

        return true;
    }

    /**
     * Returns the boundary of this grid.
     *
     * @return the grid boundary, as a <code>GeoPolygon</code>
     */
    public GeoPolygon getBoundary() {
        GeoPoint[] b = new GeoPoint[4];
        // Corners are taken in order (0,0), (e1,0), (e1,e2), (0,e2) in index space, then mapped
        // through the rotation and spacing.
        b[0] = new GeoPoint(unvalidatedIJtoXY(new GeoPoint( 0.,  0.)));
        b[1] = new GeoPoint(unvalidatedIJtoXY(new GeoPoint( e1,  0.)));
        b[2] = new GeoPoint(unvalidatedIJtoXY(new GeoPoint( e1,  e2)));
        b[3] = new GeoPoint(unvalidatedIJtoXY(new GeoPoint(0.,   e2)));
        return new GeoPolygon(b);
    }

    /**
     * Computes the area of the grid.
     *
     * @return the absolute area of the grid
     */
    public double calculateArea() {
        // Example: dx = 2, dy = 3 and e1 = e2 = 10 give 600. This uses point counts rather than
        // cell counts, which matches the boundary drawn out to index e1 and e2.
        return dx * dy * e1 * e2;
    }

    /**
     * Copies the grid definition from another grid.
     *
     * @param G a geographic grid, which must be a <code>GeoRectangularGrid</code>
     */
    public void copy(GeoGrid G) {
        Assert.that(G instanceof GeoRectangularGrid);
        GeoRectangularGrid that = (GeoRectangularGrid)G;
        this.setOrigin(that.getOrigin());
        this.setE1    (that.getE1());
        this.setE2    (that.getE2());
        this.setDx    (that.getDx());
        this.setDy    (that.getDy());
        this.setRotation(that.getRotation());
    }

    /**
     * Returns the X coordinates of the points in the grid.
     *
     * @return the array of X coordinates in the grid
     */
    public double[][] getXCoords() {
        // Arrays are indexed [j][i], with rows along the j direction and columns along the i
        // direction.
        double[][] xc = new double[e2][e1];
        double x0 = origin.getX();
        // Moving one step in i moves X by dx*cos; moving one step in j moves X by -dy*sin, which
        // is the x row of the IJ-to-XY rotation.
        double dx1 = dx * costh;
        double dx2 = dy * sinth;

        for (int j = 0; j < e2; j++) {
            double x1 = x0 - j * dx2;

            for (int i = 0; i < e1; i++)
                xc[j][i] = i * dx1 + x1;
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
        // Moving one step in i moves Y by dx*sin; moving one step in j moves Y by dy*cos.
        double dy1 = dx * sinth;
        double dy2 = dy * costh;

        for (int j = 0; j < e2; j++) {
            double y1 = y0 + j * dy2;

            for (int i = 0; i < e1; i++)
                yc[j][i] = i * dy1 + y1;
        }

        return yc;
    }

    /**
     * Returns the physical grid spacing in the i-th direction.
     *
     * @return the value of the grid spacing
     */
    public double getDx() {
        return dx;
    }

    /**
     * Sets the physical grid spacing in the i-th direction.
     *
     * @param dx the new grid spacing
     */
    public void setDx(double dx) {
        Double oldval = new Double(this.dx);
        Double newval = new Double(dx);
        // Double.equals compares bit patterns, so NaN matches NaN and 0.0 differs from -0.0. When
        // the value is unchanged, no event fires.
        if (oldval.equals(newval)) return;

        this.dx = dx;
        changes.firePropertyChange(DX, oldval, newval);
    }

    /**
     * Returns the physical grid spacing in the j-th direction.
     *
     * @return the value of the grid spacing
     */
    public double getDy() {
        return dy;
    }

    /**
     * Sets the physical grid spacing in the j-th direction.
     *
     * @param dy the new grid spacing
     */
    public void setDy(double dy) {
        Double oldval = new Double(this.dy);
        Double newval = new Double(dy);
        if (oldval.equals(newval)) return;

        this.dy = dy;
        changes.firePropertyChange(DY, oldval, newval);
    }

    /**
     * Returns the rotation angle between the (I,J) axis of the rectangular
     * grid relative to the XY coordinate system.
     *
     * @return the rotation angle in degrees
     */
    public double getRotation() {
        return rotation;
    }

    /**
     * Sets the rotation angle between the (I,J) axis of the rectangular grid
     * relative to the XY coordinate system.
     *
     * @param alpha the new rotation angle in degrees
     */
    public void setRotation(double alpha) {
        Double oldval = new Double(this.rotation);
        Double newval = new Double(alpha);
        if (oldval.equals(newval)) return;

        this.rotation = alpha;
        // The cache is refreshed before listeners are told, so any listener that reads coordinates
        // sees the new rotation.
        computeConstants();
        changes.firePropertyChange(ROTATION, oldval, newval);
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
     * Adjusts the extent of this grid using the given edge, which is
     * moved to the given location, while holding the opposite edge constant.
     *
     * @param edge the index position of the edge
     * @param XY the new location of the edge
     */
    public void rescaleAlongEdge(int edge, GeoPoint XY) {

        // The target point and the edge centre are both rotated into the grid's unrotated i/j
        // frame so that their offset can be taken along the grid axes.
        double dX = XY.getX() - origin.getX();
        double dY = XY.getY() - origin.getY();
        double X =  dX * costh + dY * sinth;
        double Y =  dY * costh - dX * sinth;

        GeoPoint ctr = getEdgeCentre(edge);
        dX = ctr.getX() - origin.getX();
        dY = ctr.getY() - origin.getY();
        double C =  dX * costh + dY * sinth;
        double D =  dY * costh - dX * sinth;

        double dX1 = X - C;
        double dX2 = Y - D;
        double Xo = 0;
        double Yo = 0;
        boolean moved = false;

        // Edges 0 and 3 lie on the origin side, so the origin has to move with them
        switch (edge) {
        case 0:
            // Edge 0 sits at j = 0; extending past it is a negative offset in j, so the sign is
            // flipped to grow the extent.
            Yo = -dX2;
            moved = true;
            break;

        case 1:
            Xo = dX1;
            break;

        case 2:
            Yo = dX2;
            break;

        case 3:
            Xo = -dX1;
            moved = true;
            break;

        default:
            break;
        }

        // These are the physical lengths after the change. Example: dx = 2, e1 = 5 and Xo = 3 give
        // 8 + 3 = 11, so e1 becomes (int)(11/2) + 1 = 6. The result is truncated down to whole
        // cells.
        double e11 = dx * (e1 - 1) + Xo;
        double e22 = dy * (e2 - 1) + Yo;

        // If a drag would turn the extent inside out, it is ignored and the grid is left
        // unchanged.
        if (e11 < 0.) return;
        if (e22 < 0.) return;

        if (moved) {
            // The shift (-Xo, -Yo) in the grid frame is rotated back to XY, so the origin follows
            // the moved edge on the origin side.
            dX =  -Xo * costh + Yo * sinth;
            dY =  -Xo * sinth - Yo * costh;
            move(dX, dY);
        }

        setE1((int)(e11 / dx) + 1);
        setE2((int)(e22 / dy) + 1);

    }

    /**
     * Converts XY coordinates into ij indices. This method does not verify that
     * the computed coordinates are valid.
     *
     * @param XY a set of geographic coordinates
     * @return the equivalent index positions of the grid under these coordinates
     */
    public GeoPoint unvalidatedXYtoIJ(GeoPoint XY) {
        double dX = XY.getX() - origin.getX();
        double dY = XY.getY() - origin.getY();
        // This applies the inverse rotation, by -rotation, about the origin, and then divides by
        // the spacing. A zero dx or dy gives an infinite or NaN index.
        double x = dX * costh + dY * sinth;
        double y = dY * costh - dX * sinth;
        x /= dx;
        y /= dy;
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
        double x = P.getX() * dx;
        double y = P.getY() * dy;

        // This applies the forward rotation. It is the exact inverse of unvalidatedXYtoIJ when dx
        // and dy are nonzero.
        double X =  x * costh - y * sinth + origin.getX();
        double Y =  x * sinth + y * costh + origin.getY();
        return new GeoPoint(X, Y);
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
     * Computes quantities that can be cached between method calls.
     */
    protected void computeConstants() {
        // The rotation is stored in degrees and converted to radians here.
        sinth = Math.sin(rotation * Math.PI / 180.);
        costh = Math.cos(rotation * Math.PI / 180.);
    }

    /**
     * Writes the GeoRectangularGrid to the output stream.
     *
     * @param o the output stream
     * @exception IOException if the serialization failed
     */
    private void writeObject(ObjectOutputStream o) throws IOException
    {
        // Only dx, dy and rotation are written. Any state held by the superclass is saved only as
        // far as its own serialization does so.
        o.writeDouble(dx);
        o.writeDouble(dy);
        o.writeDouble(rotation);
    }

    /**
     * Reads the GeoRectangularGrid from the input stream.
     *
     * @param i the input stream
     * @exception IOException if the deserialization failed
     */
    private void readObject(ObjectInputStream i)
        throws IOException, ClassNotFoundException
    {
        dx = i.readDouble();
        dy = i.readDouble();
        rotation = i.readDouble();
        // sinth and costh are transient, so they must be rebuilt after reading.
        computeConstants();
    }

}

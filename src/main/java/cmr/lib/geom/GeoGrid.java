package cmr.lib.geom;

import cmr.lib.util.PropertyEditorControls;

import java.awt.Point;
import java.beans.PropertyChangeListener;

/**
 * An interface to a geographical grid that describes data that lies on a
 * <tt>GeoGrid</tt>.
 * <p>
 * The <tt>GeoGrid</tt> provides a means to locate data according to a
 * physical (geographical) coordinate system embedded in a cartesian space.  This is
 * typically the x,y space but can be any physical (cartesian) coordinate system.
 * This is <B>not</B> the same as a geographical (i.e. spherical) coordinate
 * system, for example latitude and
 * longitude, and any data lying on a sphere rather than a flat surface needs to
 * have this geographical data projected onto a flat surface before it can be
 * represented by this grid.
 * <p>
 * A <tt>GeoGrid</tt> is made up of computational cells that contain the physical
 * grid coordinates.  These cells may be rectangular or irregular quadrilaterals so
 * this needs to be taken into account when implementing this interface.  This grid
 * is made up of i,j index pairs, the number of which is defined when created.  for
 * example e1=2, e2=2 creates a 2x2 grid and e1=10, e2=13 creates a 10x13 grid.
 */
public interface GeoGrid extends GeoShape, PropertyEditorControls {

    /** Notification that the "e1" parameter of this <tt>GeoGrid</tt> has changed. */
    public final static String E1 = "xy.grid.e1";

    /** Notification that the "e2" parameter of this <tt>GeoGrid</tt> has changed. */
    public final static String E2 = "xy.grid.e2";

    /** Notification that the "origin" parameter of this <tt>GeoGrid</tt> has changed. */
    public final static String ORIGIN = "xy.grid.origin";

    /** The bottom left hand corner of this <tt>GeoGrid</tt>. */
    public final static int BOTTOM_LEFT  = 0;

    /** The bottom right hand corner of this <tt>GeoGrid</tt>. */
    public final static int BOTTOM_RIGHT = 1;

    /** The top right hand corner of this <tt>GeoGrid</tt>. */
    public final static int TOP_RIGHT    = 2;

    /** The top left hand corner of this <tt>GeoGrid</tt>. */
    public final static int TOP_LEFT     = 3;

    /** The bottom edge of this <tt>GeoGrid</tt>. */
    public final static int BOTTOM       = 0;

    /** The right edge of this <tt>GeoGrid</tt>. */
    public final static int RIGHT        = 1;

    /** The top edge of this <tt>GeoGrid</tt>. */
    public final static int TOP          = 2;

    /** The left edge of this <tt>GeoGrid</tt>. */
    public final static int LEFT         = 3;


    /**
     * The physical x coordinate of each grid point.
     */
    public double[][] getXCoords();
    
    public double[][] getYCoords();
    
    /**
     * The physical x coordinate at the centre of each cell.
     */
    public double[][] getXCentres();
    
    public double[][] getYCentres();

    /**
     * Convert from the x,y coordinate system to the
     *            i, j coordinate system.
     * <p>
     * Note: This operation may be invalid if the GeoGrid is
     *       irregular or not linear.
     *
     * @param xy the point that is to be converted
     */
    GeoPoint unvalidatedXYtoIJ (GeoPoint xy);
    

    /**
     * Convert from the i, j coordinate system to the
     *            x, y coordinate system.
     * <p>
     * Note: This operation may be invalid if the GeoGrid is
     *       irregular or not linear.
     *
     * @param ij the point that is to be converted
     */
    GeoPoint unvalidatedIJtoXY (GeoPoint ij);
    

    /**
     * Shift the origin and or rotate the physical coordinate system
     * describing this <tt>GeoGrid</tt>.  This method adjusts the coordinates to
     * simulate the <tt>GeoGrid</tt> being moved relative to the original
     * <tt>GeoGrid</tt> coordinate system.
     *
     * @param radians The rotation in radians.  0 is horizontal, pi/2 is
     *                vertical and pi is horizontal (rotated through 180 degs)
     */
    public void rotate (double radians);


    /**
     * Shift the origin and or rotate the physical coordinate system describing
     * this <tt>GeoGrid</tt>.  This method adjusts the coordinates to simulate
     * the <tt>GeoGrid</tt> being moved relative to the original <tt>GeoGrid</tt>
     * coordinate system.
     *
     * @param x The shift in the x direction.
     * @param y The shift in the y direction.
     */
    public void move (double x, double y);


    /**
     * Make this grid have the same physical coordinate system for its grid points
     * as the input grid.  This involves only changing the x and y grid points.
     *
     * @param g The grid upon which to base the new physical coordinate system
     */
    public void copy (GeoGrid g);


    /**
     * Convert from the x,y coordinate system to the
     *            i, j coordinate system.
     * <p>
     * Note: This operation may be invalid if the GeoGrid is
     *       irregular or not linear.
     *
     * @param xy the point that is to be converted
     */
    GeoPoint XYtoIJ (GeoPoint xy) throws GridOutOfBoundsException;
    

    /**
     * Convert from the i, j coordinate system to the
     *            x, y coordinate system.
     * <p>
     * Note: This operation may be invalid if the GeoGrid is
     *       irregular or not linear.
     *
     * @param ij the point that is to be converted
     *
     */
    GeoPoint IJtoXY (GeoPoint ij) throws GridOutOfBoundsException;
    

    /**
     * Convert from the x,y coordinate system to the
     *            i, j coordinate system.
     * <p>
     * Note: This operation may be invalid if the GeoGrid is
     *       irregular or not linear.
     *
     * @param xy a GeoPoint containing the x,y point that is to be converted
     */
    Point discreteXYtoIJ(GeoPoint xy) throws GridOutOfBoundsException;


    /**
     * Convert from the i, j coordinate system to the
     *            x, y coordinate system.
     * <p>
     * Note: This operation may be invalid if the GeoGrid is
     *       irregular or not linear.
     *
     * @param ij a Point containing the i,j point that is to be converted
     * @return a new GeoPoint in the x,y coordinate system.
     */
    GeoPoint discreteIJtoXY(Point ij)  throws GridOutOfBoundsException;


    /**
     * Get the location of a particular GeoGrid corner in the x,y
     * coordinate system.
     *
     * @param corner The corner of the <tt>GeoGrid</tt> specified as one of
     *               BOTTOM_LEFT, BOTTOM_RIGHT, TOP_RIGHT, TOP_LEFT.
     *
     * @return The <tt>GeoPoint</tt> indicating the position of this corner in the
     *         x,y coordinate system.
     */
    GeoPoint getCorner (int corner);
    

    /**
     * Get the position that lies at the centre of one of the edges of this
     * <tt>GeoGrid</tt>.  This is returned as a <tt>GeoPoint</tt> that indicates the
     * position in the space of the <tt>GeoGrid</tt>.
     *
     * @param edge the edge, which can only take the values
     *             BOTTOM, RIGHT, TOP, LEFT.
     * @return a new GeoPoint describing the position.
     */
    GeoPoint getEdgeCentre (int edge);

    /** Get the origin of this grid. */
    public GeoPoint getOrigin();

    /** Set the origin of this grid. */
    public void setOrigin(GeoPoint origin);

    /**
     * Get the number of grid points in the e1 direction of the grid.
     *
     * @return an integer indicating the number of grid points in the grid in the
     *         e1 direction.
     */
    public int getE1();

    /**
     * Set the number of grid points in the e1 direction of the grid.
     *
     * @param e1 an integer indicating the number of grid points in the grid in the
     *           e1 direction.
     */
    public void setE1(int e1);

    /**
     * Get the number of grid points in the e2 direction of the grid.
     *
     * @return an integer indicating the number of grid points in the grid in the
     *         e2 direction.
     */
    public int getE2();

    /**
     * Set the number of grid points in the e2 direction of the grid.
     *
     * @param e2 an integer indicating the number of grid points in the grid in the
     *           e2 direction.
     */
    public void setE2(int e2);

    /**
     * Listeners receive the E1, E2 and ORIGIN property names when those values change.
     */
    public void addPropertyChangeListener(PropertyChangeListener l);

    public void removePropertyChangeListener(PropertyChangeListener l);


}

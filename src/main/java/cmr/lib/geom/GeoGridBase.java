package cmr.lib.geom;

import cmr.lib.data.DimensionInfo;

import java.awt.Point;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

/**
 * An abstract base class for geo-referenced grids. 
 */          
public abstract class GeoGridBase implements GeoGrid, Serializable {
    /**
     * Transient, so it is recreated in readObject when a grid is deserialized.
     */
    protected transient PropertyChangeSupport changes = new PropertyChangeSupport(this);

    /**
     * The number of cells along the first dimension.
     */
    protected int e1 = 0;

    /**
     * The number of cells along the second dimension.
     */
    protected int e2 = 0;

    /**
     * The position in world geographic coordinates of point (0, 0).
     * Although reflected in all of the other instance variables this
     * has its own variable to make manipulating the grid easier.
     */
    protected GeoPoint origin = new GeoPoint();
    
    /**
     * Converts to a printable string.
     */
    public String toString() {
        StringBuffer s = new StringBuffer();
        
        s.append("GeoGridBase[e1 = ");
        s.append(e1);
        s.append(", e2 = ");
        s.append(e2);
        s.append(", origin = ");
        s.append(origin);
        s.append("]");
        return s.toString();
    }

    /**
     * Returns the extent of the shape associated with the
     * GeoShape object. In the case of this implementation, it
     * is based upon the four corners of the grid, whose
     * extrema are used.
     * 
     * @return The extent.
     */    
    public GeoExtent getExtent() {    
        // The corners are mapped through discreteIJtoXY, so they are the world positions of the
        // corner cells' IJ points, not of the outer cell edges. getCorner returns null when e1 or
        // e2 is 0, and this method then fails on the null.
        GeoPoint min = getCorner(0);
        // A separate copy is needed because min is changed in place as each corner is merged in.
        GeoPoint max = new GeoPoint(min.getX(), min.getY());
        GeoPoint corner = getCorner(1);
        min.setLocation(
            ((corner.getX() < min.getX()) ? corner.getX() : min.getX()),
            ((corner.getY() < min.getY()) ? corner.getY() : min.getY()));
        max.setLocation(
            ((corner.getX() > max.getX()) ? corner.getX() : max.getX()),
            ((corner.getY() > max.getY()) ? corner.getY() : max.getY()));
        corner = getCorner(2);
        min.setLocation(
            ((corner.getX() < min.getX()) ? corner.getX() : min.getX()),
            ((corner.getY() < min.getY()) ? corner.getY() : min.getY()));
        max.setLocation(
            ((corner.getX() > max.getX()) ? corner.getX() : max.getX()),
            ((corner.getY() > max.getY()) ? corner.getY() : max.getY()));
        corner = getCorner(3);
        min.setLocation(
            ((corner.getX() < min.getX()) ? corner.getX() : min.getX()),
            ((corner.getY() < min.getY()) ? corner.getY() : min.getY()));
        max.setLocation(
            ((corner.getX() > max.getX()) ? corner.getX() : max.getX()),
            ((corner.getY() > max.getY()) ? corner.getY() : max.getY()));
        // Built from the running minimum and maximum of all four corners, so it stays correct when
        // the grid is rotated. For example, corners with x of 0, 10, 8 and -2 give minX -2 and
        // width 12.
        return new GeoExtent(min.getX(), min.getY(), max.getX() - min.getX(),
            max.getY() - min.getY());
    }

    /**
     * Returns the boundary of the shape associated with
     * this geo-referenced shape. For grids, returns null.
     * 
     * @return The boundary.
     */
    public GeoPolygon getBoundary() {
        return null;
    }
    
    /**
     * Gets the area enclosed by the GeoShape object. Answers
     * arbitrary units (note pixel size is not taken into account).
     * For rectangles the area is exact. For polygons, the
     * approximation which is accurate for linear projections
     * is used. For arbitrary shapes the area is NaN which is
     * indicated by a return of Double.NaN.
     * 
     * @return The area, Double.NaN if unable to calculate.
     */
    public double calculateArea() {
        return Double.NaN;
    }

    /**
     * Returns the rank, which is two.
     */
    public int rank() {
        return 2;
    }
    
    /**
     * Returns the dimensional information about the grid.
     * The array contains two elements:
     * 0=e1, 1=e2   
     */
    public DimensionInfo[] getDimensions() {
        // DimensionInfo is given the last index, e1 - 1, not the count. GeoJavaImage.getDimensions
        // passes the count, so the two differ by one.
        DimensionInfo dimInfo1 = new DimensionInfo("e1",e1-1);
        DimensionInfo dimInfo2 = new DimensionInfo("e2",e2-1);
        return new DimensionInfo[]{dimInfo1,dimInfo2};
    }

    /**
     * Gets the x coordinates of the cell centres.
     */
    public double[][] getXCentres() {
        double[][] xVert = getXCoords();
        // Averages the four surrounding vertices, so there is one centre fewer than vertices in
        // each direction. Example: vertex arrays of 5x4 give 4x3 centres. Fails on an empty
        // coordinate array.
        double[][] xCentre = new double[xVert.length-1][xVert[0].length-1];
        for (int i = 0; i < xVert.length - 1; i++) {
            for (int j = 0; j < xVert[0].length - 1; j++) {
                xCentre[i][j] = (xVert[i][j] + xVert[i+1][j] + xVert[i+1][j+1]
                                 + xVert[i][j+1])/4D;
            }
        }
        return xCentre;
    }

    /**
     * Gets the y coordinates of the cell centres.
     */
    public double[][] getYCentres() {
        double[][] yVert = getYCoords();
        double[][] yCentre = new double[yVert.length-1][yVert[0].length-1];
        for (int i = 0; i < yVert.length - 1; i++) {
            for (int j = 0; j < yVert[0].length - 1; j++) {
                yCentre[i][j] = (yVert[i][j] + yVert[i+1][j] + yVert[i+1][j+1]
                                 + yVert[i][j+1])/4D;
            }
        }
        return yCentre;
    }

    /**
     * Translates the object's origin in worlds coordinates by the 
     * specified amounts.
     * 
     * @param x The x translation.
     * @param y The y translation.
     */
    public void move(double x, double y) {
        // Goes through setOrigin so that the constants are recomputed and a change event is fired.
        setOrigin(new GeoPoint(origin.getX() + x, origin.getY() + y));
    }

    /**
     * Converts a point in world coordinates to grid coordinates.
     * Throws exception if input coordinates are outside grid.
     * 
     * @param point Point in world coordinates.
     * @exception GridOutOfBoundsException If coordinates are beyond
     * the bounds of the grid.
     */
    public GeoPoint XYtoIJ(GeoPoint point) throws GridOutOfBoundsException {
        GeoPoint newPoint = unvalidatedXYtoIJ(point);
        // Both bounds are half-open: a coordinate equal to e1 or e2 is rejected, while fractional
        // values such as e1 - 0.5 are accepted. A null result from the conversion is also
        // rejected.
        if (newPoint == null || (newPoint.getX() < 0D) || (newPoint.getX() >= e1)
            || (newPoint.getY() < 0.0D) || (newPoint.getY() >= e2)) {
            throw new GridOutOfBoundsException("XYGrid.XYtoIJ: Could not convert: " +
                                        "specified position not within the grid.");
        }
        
        return newPoint;
    }

    /**
     * Converts a point in grid coordinates to world coordinates.
     * Throws exception if input coordinates are outside grid.
     * 
     * @param point Point in grid coordinates.
     * @exception GridOutOfBoundsException If coordinates are beyond
     * the bounds of the grid.
     */
    public GeoPoint IJtoXY(GeoPoint point) throws GridOutOfBoundsException {
        // Applies the same half-open range as XYtoIJ, but here before the conversion. A null point
        // fails here.
        if ((point.getX() < 0D) || (point.getX() >= e1)
            || (point.getY() < 0.0D) || (point.getY() >= e2)) {
            throw new GridOutOfBoundsException("XYGrid.IJtoXY: Could not convert: " +
                                        "specified position not with the grid.");
        }
        
        return unvalidatedIJtoXY(point);
    }

    /**
     * Converts a point in world coordinates to discrete grid coordinates.
     * Throws exception if input coordinates are outside grid.
     * 
     * @param point Point in world coordinates.
     * @exception GridOutOfBoundsException If coordinates are beyond
     * the bounds of the grid.
     */
    public Point discreteXYtoIJ(GeoPoint point) throws GridOutOfBoundsException {
        GeoPoint newPoint = XYtoIJ(point);
        
        // If we get to here the point is within the grid.
        return new Point((int) newPoint.getX(), (int) newPoint.getY());
    }

    /**
     * Converts a point in grid coordinates to discrete world coordinates.
     * Throws exception if input coordinates are outside grid.
     * 
     * @param point Point in grid coordinates.
     * @exception GridOutOfBoundsException If coordinates are beyond
     * the bounds of the grid.
     */
    public GeoPoint discreteIJtoXY(Point point) throws GridOutOfBoundsException {
        return IJtoXY(new GeoPoint(point.x, point.y));
    }
    
    /**
     * Gets the location of the grid corner in world coordinates.
     * 
     * @param cornerIndex An index corresponding to the corner for which
     * the location is desired:
     * 0=extreme SW, 1=extreme SE, 2=extreme NE, 3=extreme NW.
     * @return The position of the corner. If the IJ position requested
     * is not within the grid, null is returned.
     */
    public GeoPoint getCorner(int cornerIndex) {
        try {
            switch (cornerIndex) {
                case 0:
                    return discreteIJtoXY(new Point(0, 0));
                case 1:
                    // Uses e1 - 1 and e2 - 1, the last valid indices. If e1 or e2 is 0, those
                    // indices fall outside the grid and the catch returns null.
                    return discreteIJtoXY(new Point(e1 - 1, 0));    
                case 2:
                    return discreteIJtoXY(new Point(e1 - 1, e2 - 1)); 
                case 3:
                    return discreteIJtoXY(new Point(0, e2 - 1));    
                default:
                    return null;  
            }                  
        } catch (GridOutOfBoundsException exception) {
            // Should not happen, but just in case, return null
            return null;
        }                
    }

    /**
     * Gets the location in world coordinates of the centre
     * of an edge of the grid (edge centres). 
     * 
     * @param edgeCentreIndex An index corresponding to the centre for which
     * the location is desired:
     * 0=southern edge centre, 1=eastern edge centre, 2=northern edge centre,
     * 3=western edge centre.
     * @return The position of the edge centre. If the IJ position requested
     * is not within the grid, null is returned.
     */
    public GeoPoint getEdgeCentre(int edgeCentreIndex){
        try {
            switch (edgeCentreIndex) {
                case 0:
                    // Integer division rounds down, so for an even size the upper middle cell is
                    // taken. For example, e1 = 4 gives index 2.
                    return discreteIJtoXY(new Point(e1 / 2, 0));
                case 1:
                    return discreteIJtoXY(new Point(e1 - 1, e2 / 2));    
                case 2:
                    return discreteIJtoXY(new Point(e1 / 2, e2 - 1)); 
                case 3:
                    return discreteIJtoXY(new Point(0, e2 / 2));    
                default:
                    return null;  
            }        
        } catch (GridOutOfBoundsException exception) {
            // Should not happen, but just in case, return null
            return null;
        }           
    }
    
    /**
    * Returns the origin of the grid in world coordinates. 
    */
    public GeoPoint getOrigin() {
        return origin;
    }

    /**
     * Sets the origin. Will have no effect if new origin point is 
     * equal to old one.
     * 
     * @param newOrigin Origin point in world coordinates.
     */
    public void setOrigin(GeoPoint newOrigin) {
        // A copy is kept because origin is changed in place below, and the old value must still be
        // passed to the event.
        GeoPoint oldOrigin = new GeoPoint(origin.getX(), origin.getY());
        if (oldOrigin.equals(newOrigin)) {
            return;
        }

        // Updated in place, so anyone holding the object from getOrigin sees the new value.
        origin.setLocation(newOrigin.getX(), newOrigin.getY());
        // Derived constants are recomputed before listeners are told, so a listener reading the
        // grid sees the new state.
        computeConstants();
        changes.firePropertyChange("xy.grid.origin", oldOrigin, origin);
    }
   
    /**
     * Gets the first dimension.
     * 
     * @return The first dimension.
     */
    public int getE1() {
        return e1;
    }

    /**
     * Sets the first dimension.
     * 
     * @param e1 The first dimension.
     */
    public void setE1(int e1) {
        Integer oldValue = new Integer(this.e1);
        Integer newValue = new Integer(e1);
        
        // Nothing happens and no event is fired when the value is unchanged. No range check is
        // made, so 0 or negative sizes are accepted.
        if (oldValue.equals(newValue)) {
            return;
        }

        this.e1 = e1;
        computeConstants();
        changes.firePropertyChange("xy.grid.e1", oldValue, newValue);
    }

    /**
     * Gets the second dimension.
     * 
     * @return The second dimension.
     */
    public int getE2() {
        return e2;
    }

    /**
     * Sets the second dimension.
     * 
     * @param e2 The second dimension.
     */
    public void setE2(int e2) {
        Integer oldValue = new Integer(this.e2);
        Integer newValue = new Integer(e2);
        
        if (oldValue.equals(newValue)) {
            return;
        }

        this.e2 = e2;
        computeConstants();
        changes.firePropertyChange("xy.grid.e2", oldValue, newValue);
    }

    /**
     * Recomputes the derived constants. Default implementation
     * does nothing, but should be implemented by derived classes
     * if necessary.
     */
    protected void computeConstants() {
    }    

    /**
     * Adds the listener as a listener to all bound properties in the
     * editor. When properties are editable, this will be implemented
     * by the appropriate superclass.
     *
     * @param listener The PropertyChangeListener to be added
     */
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changes.addPropertyChangeListener(listener);
    }

    /**
     * Removes the listener as a listener from all bound properties in the
     * editor. When properties are editable, this will be implemented
     * by the appropriate superclass.
     *
     * @param listener The PropertyChangeListener to be removed
     */
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changes.removePropertyChangeListener(listener);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        changes = new PropertyChangeSupport(this);
    }
}

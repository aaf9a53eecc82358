package cmr.lib.geom;

import cmr.lib.data.DimensionInfo;
import cmr.lib.util.Assert;
import cmr.lib.util.PropertyEditor;

import java.awt.Point;
import java.beans.PropertyChangeListener;
import java.io.Serializable;

/**
* Utility class for containing grids with associated z data.
* Often a single z value may be associated with the image. 
* In other cases, however, such as a netCDF file, there may 
* be a set of z values associated with different time slices.
* Such data sets also need to be stored.
*/
public class GeoGrid3D implements GeoGrid, Serializable {
    /**
     * Every grid geometry call on this class forwards to this grid, so those methods need it
     * non-null; the no-argument constructor leaves it null.
     */
    protected GeoGrid xyGrid = null;
    /**
     * Holds either a 1x1 array, one z set shared by every cell, or an array indexed [e2][e1] with
     * one z set per cell of the XY grid.
     */
    protected ZArray[][] zData = null;

    /**
    * Constructor 
    */
    public GeoGrid3D() {
    }

    /**
    * Constructor 
    */
    public GeoGrid3D(GeoGrid grid,ZArray zArray) {
        // The assertions record the preconditions; what Assert.that does when one fails is up to
        // that class.
        Assert.that(grid != null);
        Assert.that(zArray != null);
    
        xyGrid = grid;
        
        // A single z set is wrapped as a 1x1 array, so isZDependentOnXY reports false and
        // getZArray(e1, e2) returns it for every cell.
        zData = new ZArray[1][1];
        zData[0][0] = zArray;
    }

    /**
    * Constructor 
    */
    public GeoGrid3D(GeoGrid grid,ZArray[][] zArray) {
        Assert.that(grid != null);
        Assert.that(zArray != null);
        // Only two shapes are allowed: 1x1, or rows equal to e2 and columns equal to e1. Only the
        // length of the first row is checked, so ragged rows are not caught here.
        Assert.that((zArray.length == 1 && zArray[0].length == 1) 
                    || (zArray.length == grid.getE2() && zArray[0].length == grid.getE1()));
    
        xyGrid = grid;
        // The caller's array is stored as given, so later changes to it show through getZArrays.
        zData = zArray;
    }

    /**
     * Returns the XY grid.
     */
    public GeoGrid getGrid() {
        return xyGrid;
    }


    /**
    * Returns the z data. A single array index implies a
    * time series or single z data set corresponding to
    * a single time slice in the case of time dependent
    * data. 
    */
    public ZArray[][] getZArrays() {
        // The stored array itself is returned, so changes made by the caller alter this grid's z
        // data.
        return zData;
    }

    /**
     * Copies a grid into this grid.
     */
    public void copy(GeoGrid grid) {
        // Does nothing if either grid is null. Only the XY grid receives the copy; the z data
        // stays as it was.
        if (xyGrid != null && grid != null) {        
            xyGrid.copy(grid);
        }
    }    
    
    /**
    * Returns a single z dataset.
    */
    public ZArray getZArray() {
        // Always returns the first element, also when z varies per cell. Fails if zData is null,
        // as after the no-argument constructor.
        return zData[0][0];
    }
    
    /**
    * Returns a single z dataset.
    */
    public ZArray getZArray(int e1Index, int e2Index) {
        // Indices are checked against the XY grid's current size, which setE1 or setE2 can change
        // after the z data was stored.
        Assert.that(e1Index >= 0 && e1Index < getE1());
        Assert.that(e2Index >= 0 && e2Index < getE2());
        
        if (isZDependentOnXY()) {
            // The array is indexed row first, with e2 as the row and e1 as the column, matching
            // the shape check in the constructor.
            return zData[e2Index][e1Index];
        } else {
            return zData[0][0];
        }
    }
    
    /**
    * Indicates if the z data changes with the XY grid.
    */
    public boolean isZDependentOnXY() {
        // Only a 1x1 array counts as not dependent; an array of 1 x N or N x 1 holds one z set per
        // cell. The constructor admits such shapes only when e1 or e2 is 1.
        return !(zData.length == 1 && zData[0].length == 1);
    }

    /**
     * Returns the extent of the shape associated with the
     * GeoShape object.
     * 
     * @return The extent.
     */
    public GeoExtent getExtent() {
        // The extent and boundary come from the XY grid alone; the z values play no part.
        return xyGrid.getExtent();
    }
    
    /**
     * Returns the boundary of the shape associated with
     * this geo-referenced shape.
     * 
     * @return The boundary.
     */
    public GeoPolygon getBoundary() {
        return xyGrid.getBoundary();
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
        return xyGrid.calculateArea();
    }
    /**
    * Returns the rank. 
    */
    public int rank() {
        return xyGrid.rank();
    } 
    
    /**
     * Returns the dimensional information about the grid.
     * The array contains two elements:
     * 0=e1; 1=e2   
     */
    public DimensionInfo[] getDimensions() {
        return xyGrid.getDimensions();
    }    

    /**
     * Gets the x coordinates.
     */
    public double[][] getXCoords() {
        return xyGrid.getXCoords();
    }

    /**
     * Gets the y coordinates.
     */
    public double[][] getYCoords() {
        return xyGrid.getYCoords();
    }

    /**
     * Gets the x coordinates of the cell centres.
     */
    public double[][] getXCentres() {
        return xyGrid.getXCentres();
    }

    /**
     * Gets the y coordinates of the cell centres.
     */
    public double[][] getYCentres() {
        return xyGrid.getYCentres();
    }
    
    /**                                      
     * Converts the coordinates of the specified point from the 
     * world XY to the local IJ coordinate system. No check is made 
     * to assess whether the result is within the extent of the grid.
     * 
     * @param point A point in world coordinates.
     */
    public GeoPoint unvalidatedXYtoIJ(GeoPoint point){
        return xyGrid.unvalidatedXYtoIJ(point);
    }

    /**
     * Converts the coordinates of the specified point from the local IJ
     * to the world XY coordinate system. No check is made whether
     * the specified point actually is within the IJ coordinate
     * system.
     * 
     * @param point Point in the IJ coordinate system.
     */
    public GeoPoint unvalidatedIJtoXY(GeoPoint point) {
        return xyGrid.unvalidatedIJtoXY(point);
    }
    
    /**
    * Applies a rotation to the grid.
    */
    public void rotate(double angle) {
        // Rotating, moving and resizing change only the XY grid, not the z data, so a per-cell z
        // array may no longer match e1 by e2.
        xyGrid.rotate(angle);
    }

    /**
     * Translates the object's origin in worlds coordinates by the 
     * specified amounts.
     * 
     * @param x The x translation.
     * @param y The y translation.
     */
    public void move(double x, double y) {
        xyGrid.move(x,y);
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
        return xyGrid.XYtoIJ(point);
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
        return xyGrid.IJtoXY(point);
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
        return xyGrid.discreteXYtoIJ(point);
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
        return xyGrid.discreteIJtoXY(point);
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
        return xyGrid.getCorner(cornerIndex);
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
        return xyGrid.getEdgeCentre(edgeCentreIndex); 
    }
    
    /**
    * Returns the origin of the grid in world coordinates. 
    */
    public GeoPoint getOrigin() {
        return xyGrid.getOrigin();
    }

    /**
     * Sets the origin. Will have no effect if new origin point is 
     * equal to old one.
     * 
     * @param origin Origin point in world coordinates.
     */
    public void setOrigin(GeoPoint origin) {
        xyGrid.setOrigin(origin);
    }
    
    /**
     * Gets the first dimension.
     * 
     * @return The first dimension.
     */
    public int getE1() {
        return xyGrid.getE1();
    }

    /**
     * Sets the first dimension.
     * 
     * @param e1 The first dimension.
     */
    public void setE1(int e1) {
        // Changing e1 or e2 here does not resize zData, so the [e2][e1] rule from the constructor
        // can stop holding.
        xyGrid.setE1(e1);
    }

    /**
     * Gets the second dimension.
     * 
     * @return The second dimension.
     */
    public int getE2() {
        return xyGrid.getE2();
    }

    /**
     * Sets the second dimension.
     * 
     * @param e2 The second dimension.
     */
    public void setE2(int e2) {
        xyGrid.setE2(e2);
    }

    /**
     * Returns the associated property editor, if available. If a grid
     * does not have an associated property editor it will return null.
     * 
     * @return Property editor, may be null.
     */
    public PropertyEditor getPropertyEditor() {
        return xyGrid.getPropertyEditor();
    }
    
    /**
     * Adds the listener as a listener to all bound properties in the
     * editor. When properties are editable, this will be implemented
     * by the appropriate superclass.
     *
     * @param listener The PropertyChangeListener to be added
     */
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        // Listeners are registered on the XY grid, so events fired there carry that grid as their
        // source, not this wrapper.
        xyGrid.addPropertyChangeListener(listener);
    }

    /**
     * Removes the listener as a listener from all bound properties in the
     * editor. When properties are editable, this will be implemented
     * by the appropriate superclass.
     *
     * @param listener The PropertyChangeListener to be removed
     */
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        xyGrid.removePropertyChangeListener(listener);
    }

}

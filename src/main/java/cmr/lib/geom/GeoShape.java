package cmr.lib.geom;

/**
 * <code>GeoShape</code> describes a region in geographic coordinates
 * that can be queried for its area and boundary.
 */
public interface GeoShape extends Geometry {

    /**
     * Returns this shape's XY extent.
     *
     * @return the extent of the shape
     */
    GeoExtent getExtent();

    /**
     * Returns the boundary of this set of points.
     *
     * @return the boundary, as a <code>GeoPolygon</code>
     */
    GeoPolygon getBoundary();

    /**
     * Calculates the area of this shape.
     *
     * @return the absolute area, in units of X*Y
     */
    double calculateArea();

}

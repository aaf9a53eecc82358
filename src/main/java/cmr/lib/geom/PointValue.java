package cmr.lib.geom;

/** Class for internal use by this package.
    <p> The value at a 2D position.
 */
class PointValue {
    //==========================================================================
    // Instance variables...
    //==========================================================================
    /** The X position.    */
    public double x;
    /** The Y position.    */
    public double y;
    /** The value.         */
    public double val;
}

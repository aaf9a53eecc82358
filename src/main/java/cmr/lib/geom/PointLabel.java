package cmr.lib.geom;

/** Internal class to store a point and its associated label. */
class PointLabel {
    /** The point coordinates. */
    GeoPoint point;
    /** The point label. */
    String label;

    /** Get the X value of the point. */
    public double getX() { return point.getX(); }
    /** Get the Y value of the point. */
    public double getY() { return point.getY(); }
}

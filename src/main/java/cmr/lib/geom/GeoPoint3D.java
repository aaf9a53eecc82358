/*
 * Carries a third coordinate alongside the inherited x and y; clone and the three-argument
 * setLocation keep z together with them, while the inherited two-argument setLocation leaves z
 * unchanged.
 */
package cmr.lib.geom;

/**
   Same as GeoPoint, but with an additional Z coordinate.
*/
public class GeoPoint3D extends GeoPoint {

    private double z;

    ////////////////////////////////////////////////////////////////////////
    // Constructors
    ////////////////////////////////////////////////////////////////////////

    public GeoPoint3D() {
        // The no-argument form places the point at the origin with z equal to 0.
        this(0.0, 0.0, 0.0);
    }

    public GeoPoint3D(double x, double y, double z) {
        super(x, y);
        this.z = z;
    }

    public Object clone() {
        return new GeoPoint3D(getX(), getY(), getZ());
    }

    ////////////////////////////////////////////////////////////////////////
    // Public methods
    ////////////////////////////////////////////////////////////////////////

    public double getZ() {
        return z;
    }

    /**
       Added Z coordinate
    */
    public void setLocation(double x, double y, double z) {
        super.setLocation(x, y);
        this.z = z;
    }

    public String toString() {
        return "GeoPoint3D[" + getX() + " " + getY() + " " + getZ() + "]";
    }

}

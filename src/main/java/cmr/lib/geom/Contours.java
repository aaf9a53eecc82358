package cmr.lib.geom;

import java.util.Vector;

/**
 * Container class representing all of the contours for the current
 * contour value (cval).
 */
public class Contours extends Vector {

    protected double cval;

    /**
     * All polylines held here are meant to share the single contour value given at construction.
     */
    public Contours(double cval) {
        super();
        this.cval = cval;
    }

    public Contours(double cval, int initialSize) {
        super(initialSize);
        this.cval = cval;
    }

    public double getContourValue () {
        return cval;
    }


    /**
     * Throws ClassCastException if the element at index is not a ContourPolyline, since the Vector
     * accepts any object.
     */
    public ContourPolyline getContourPolyline (int index) {
        return (ContourPolyline) super.elementAt (index);
    }
}

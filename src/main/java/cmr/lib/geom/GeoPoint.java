package cmr.lib.geom;

import cmr.lib.data.DimensionInfo;

import java.awt.geom.Point2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
   Represent a point in 2D space.  Just like Point2D, but implements GeoShape.
 
   This class does not enforce but does expect the immutability of the base class; 
   e.g. when comparing or storing Geopoints.
*/
public class GeoPoint extends Point2D.Double
implements GeoShape, Serializable {

    ////////////////////////////////////////////////////////////////////////
    // Constructors
    ////////////////////////////////////////////////////////////////////////

    public GeoPoint() {
        super();
    }

    public GeoPoint(GeoPoint point) {
        super(point.getX(), point.getY());
    }

    public GeoPoint(double x, double y) {
        super(x, y);
    }

    public Object clone() {
        // Built from coordinates so the copy is always a plain GeoPoint whatever the source was.
        return new GeoPoint(this.getX(), this.getY());
    }

    ////////////////////////////////////////////////////////////////////////
    // Public methods
    ////////////////////////////////////////////////////////////////////////

    public String toString() {
        return "GeoPoint[" + getX() + " " + getY() + "]";
    }

    public GeoExtent getExtent() {
        // A point has an extent of zero width and height anchored at itself.
        return new GeoExtent(getX(), getY(), 0.0, 0.0);
    }

    public GeoPolygon getBoundary() {
        // The boundary comes from this point's own zero-size extent.
        return getExtent().getBoundary();
    }

    public double calculateArea() {
        return 0.0;
    }

    public int rank() { return 1; }

    public DimensionInfo[] getDimensions() {
        return new DimensionInfo[] {
            new DimensionInfo("npoints", 1)
        };
    }



    ////////////////////////////////////////////////////////////////////////
    // Serializable method
    ////////////////////////////////////////////////////////////////////////
    private void writeObject(ObjectOutputStream out) throws IOException {
        // X then Y; readObject must read them back in this same order.
        out.writeDouble(getX());
        out.writeDouble(getY());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // Java evaluates arguments left to right, so the first double read becomes X.
        setLocation(in.readDouble(), in.readDouble());
    }
}

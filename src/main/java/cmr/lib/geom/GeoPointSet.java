package cmr.lib.geom;

import cmr.lib.data.DimensionInfo;

import java.io.Serializable;
import java.util.Vector;

/**
   Represent a collection of geographical points in 2D space.
 
   When GeoPolyline is not convenient to represent points (i.e. they are not
   to be considered joined), then GeoPointSet can be used.

   Points are stored and returned as given, without copying.

   GeoPointSet objects are not necessarily immutable.
*/
public 
class GeoPointSet implements GeoShape, Serializable {

    ////////////////////////////////////////////////////////////////////////
    // Constructors
    ////////////////////////////////////////////////////////////////////////

    private Vector points;

    public GeoPointSet() {
        // Initial room for 16 points, growing by 32 at a time.
        points = new Vector(16, 32);
    }

    public GeoPointSet(GeoPoint p) {
        points = new Vector(16, 32);
        add(p);
    }

    public GeoPointSet(GeoPoint[] points) {
        this.points = new Vector(16, 32);
        // A null array adds nothing instead of failing.
        add(points, points != null ? points.length : 0);
    }

    public GeoPointSet(GeoPoint[] points, int npoints) {
        this.points = new Vector(16, 32);
        // Only the first npoints entries are added; npoints beyond the array length throws.
        add(points, npoints);
    }

    public GeoPointSet(double[] xpoints, double[] ypoints, int npoints) {
        points = new Vector(16, 32);
        for (int i = 0; i < npoints; i++) {
            // Only these constructors create new points; the others keep the caller's objects.
            points.addElement(new GeoPoint(xpoints[i], ypoints[i]));
        }
    }

    ////////////////////////////////////////////////////////////////////////
    // Public methods
    ////////////////////////////////////////////////////////////////////////

   /**
      Returns an array of GeoPoint corresponding to points in the set.
   */
   public GeoPoint[] toArray() {
       GeoPoint[] array = new GeoPoint[points.size()];
       for (int i = 0; i < points.size(); i++) {
           // The array is new, but its elements are the stored points themselves.
           array[i] = (GeoPoint) points.elementAt(i);
       }
       return array;
   }

   public int numberPoints() {
       return points.size();
   }

   public GeoPoint getPoint(int n) {
       GeoPoint p = (GeoPoint) points.elementAt(n);
       return p;
   }

   public void setPoint(int n, GeoPoint p) {
       points.setElementAt(p, n);
   }

   public void add(GeoPoint p) {
       points.addElement(p);
   }

   public void add(GeoPoint[] p, int npoints) {
       for (int i = 0; i < npoints; i++) {
           // Nulls in the array are stored as given.
           points.addElement(p[i]);
       }
   }

   public void remove(GeoPoint p) {
       // Matching uses equals, so only the first point with the same coordinates is removed, even
       // if it is a different object.
       points.removeElement(p);
   }

   public void removeAll() {
       points.removeAllElements();
   }

   /**
      Returns the extent of the points in the set.
   */
   public GeoExtent getExtent() {
       double[] x = new double[points.size()];
       double[] y = new double[points.size()];
       for (int i = 0; i < points.size(); i++) {
           GeoPoint p = (GeoPoint) points.elementAt(i);
           x[i] = p.getX();
           y[i] = p.getY();
       }
       // Points are copied into plain arrays first because GeoExtent is built from coordinate
       // arrays.
       return new GeoExtent(x, y, x.length);
   }

   public GeoPolygon getBoundary() {
       return getExtent().getBoundary();
   }

   public double calculateArea() {
       return 0.0;
   }

   public int rank() {
       return 1;
   }

   public DimensionInfo[] getDimensions() {
       DimensionInfo[] dims = {
           new DimensionInfo("n", points.size())
       };
       return dims;
   }

}

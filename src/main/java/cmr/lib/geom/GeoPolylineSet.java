package cmr.lib.geom;

import cmr.lib.data.DimensionInfo;

import java.io.Serializable;
import java.util.Vector;

/**
 * Ordered collection of polylines.
 */

public class GeoPolylineSet implements GeoShape, Serializable {
  /**
   * Initial capacity 4, growing by 8.
   */
  private Vector polylines = new Vector(4, 8);

  /**
   * Create an empty PolylineSet object for storing polylines.
   */

  public GeoPolylineSet() {
  }

  /**
   * Construct collection of polylines containing one polyline.
   */

  public GeoPolylineSet(double[] x, double[] y, int n) {
    // The polyline gets its own copies of the first n coordinates of x and y.
    add(new GeoPolyline(x, y, n));
  }

  /**
   * Construct collection of polylines containing one polyline.
   */

  public GeoPolylineSet(GeoPolyline polyline) {
    add(polyline);
  }

  /**
   * Construct collection of polylines.
   */

  public GeoPolylineSet(GeoPolyline[] polylines) {
    add(polylines);
  }

  /**
   * Construct collection of polylines.
   */

  public GeoPolylineSet(Vector polylines) {
    // Stores the given Vector itself, so later changes by the caller show up in this set; elements
    // must be GeoPolyline or the casts fail.
    this.polylines = polylines;
  }

  /**
   * Get polylines as an GeoPolyline array.
   */

  public GeoPolyline[] toArray() {
    GeoPolyline[] array = new GeoPolyline[polylines.size()];

    for (int i=0; i<polylines.size(); i++)
      array[i] = (GeoPolyline) polylines.elementAt(i);

    return array;
  }

  /**
   * Get number of polylines in collection.
   */

  public int numberPolylines() {
    return polylines.size();
  }

  /**
   * Get GeoPolyline at position index.
   */

  public GeoPolyline getPolyline(int index) {
    return (GeoPolyline) polylines.elementAt(index);
  }

  /**
   * Set GeoPolyline at position index.
   */

  public void setPolyline(int index, GeoPolyline polyline) {
    polylines.setElementAt(polyline, index);
  }

  /**
   * Add polyline to the end of the collection.
   */

  public void add(GeoPolyline polyline) {
    polylines.addElement(polyline);
  }

  /**
   * Add polylines to the end of the collection.
   */

  public void add(GeoPolyline[] polylines) {
    for (int i=0; i<polylines.length; i++) this.polylines.addElement(polylines[i]);
  }

  /**
   * Delete polyline from collection.
   */

  public void remove(GeoPolyline polyline) {
    // Removal uses equals, so it takes out the first polyline with identical vertices, not
    // necessarily the same object.
    polylines.removeElement(polyline);
  }

  /**
   * Delete all polylines from collection.
   */

  public void removeAll() {
    polylines.removeAllElements();
  }

  /**
   * Get extent of all polylines.
   */

  public GeoExtent getExtent() {
    // Starts from an empty extent and unions in each polyline's extent.
    GeoExtent extent = new GeoExtent();

    for (int i=0; i<polylines.size(); i++)
      extent.union(((GeoPolyline) polylines.elementAt(i)).getExtent());

    return extent;
  }

  /**
   * Boundary polygon.
   */

  public GeoPolygon getBoundary() {
    return getExtent().getBoundary();
  }

  /**
   * Sum of the areas of all polylines.
   */

  public double calculateArea() {
    // Polylines have zero area, so this sum is always zero.
    double area = 0.0;

    for (int i=0; i<polylines.size(); i++)
      area += ((GeoPolyline) polylines.elementAt(i)).calculateArea();

    return area;
  }

  /**
   * Rank of set.
   */

  public int rank() {
    return 1;
  }

  /**
   * Array element size.
   */

  public DimensionInfo[] getDimensions() {
    // The reported size is the number of polylines, not vertices.
    DimensionInfo info = new DimensionInfo("n", polylines.size());

    return new DimensionInfo[] { info };
  }
}

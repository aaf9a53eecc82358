/*
 * Keeps an ordered, growable list of polygons in a Vector and presents it as a GeoShape of rank 1.
 * The extent is the union of member extents, and the area is the sum of member areas. The boundary
 * comes from that combined extent rather than from the polygons' outlines.
 */
package cmr.lib.geom;

import cmr.lib.data.DimensionInfo;

import java.io.Serializable;
import java.util.Vector;

/**
 *  A set of GeoPolygons.
 */
public class GeoPolygonSet
implements GeoShape, Serializable
{

  /**
   * Starts with capacity 4 and grows by 8 elements at a time.
   */
  private Vector polygons = new Vector(4, 8);


  public GeoPolygonSet() {}

  public GeoPolygonSet (GeoPolygon polygon)
  { add(polygon); }  

  public GeoPolygonSet (GeoPolygon[] polygons)
  { add(polygons); }

  public GeoPolygonSet (double[] x, double[] y, int n)
  {
    add(new GeoPolygon(x, y, n));
  }

  /**
   * Stores the caller's Vector itself, so both see later additions and removals.
   */
  public GeoPolygonSet(Vector polygons)
  { this.polygons = polygons; }


  public GeoPolygon [] toArray()
  {
    GeoPolygon [] p = new GeoPolygon[polygons.size()];
    for (int ii=0; ii<polygons.size(); ii++)
    {
      p[ii] = (GeoPolygon) polygons.elementAt(ii);
    }

    return p;
  }

  public int numberPolygons()
  { return polygons.size(); }

  public GeoPolygon getPolygon(int index)
  { return (GeoPolygon) polygons.elementAt(index); }
  
  
 public void setPolygon(int index, GeoPolygon polygon)
  { polygons.setElementAt(polygon, index); }


  // For use by clients

  public void add (GeoPolygon polygon)
  { polygons.addElement(polygon); }

  public void add (GeoPolygon[] polygons)
  {
    for (int ii=0; ii<polygons.length; ii++)
    {
      this.polygons.addElement(polygons[ii]);
    }
  }

  public void remove (GeoPolygon polygon)
  {
    // Removes only the first element equal to polygon; does nothing if none matches.
    polygons.removeElement(polygon);
  }

  public void removeAll()
  {
    polygons.removeAllElements();
  }


  // GeoShape methods

  public GeoExtent getExtent()
  {
    // Starts from a fresh GeoExtent and widens it by each polygon's extent in turn.
    GeoExtent extent = new GeoExtent();
    for (int ii=0; ii<polygons.size(); ii++)
    {
      GeoPolyline p = (GeoPolyline) polygons.elementAt(ii);
      extent.union(p.getExtent());
    }
    return extent;
  }

  public GeoPolygon getBoundary()
  {
    return getExtent().getBoundary();
  }


  public double calculateArea()
  {
    double area = 0.0;
    for (int ii=0; ii<polygons.size(); ii++)
    {
      GeoPolyline p = (GeoPolyline) polygons.elementAt(ii);
      area += p.calculateArea();
    }
    return area;
  }


  public int rank()
  { return 1; }


  public DimensionInfo[] getDimensions()
  {
    // The size here is the polygon count itself, not count minus one as in GeoPolygonPatch.
    DimensionInfo dim = new DimensionInfo("n", polygons.size());
    return new DimensionInfo[] {dim};
  }



}

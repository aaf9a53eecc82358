/*
 * Holds an array of polygons as a one-dimensional grid, where each polygon's array position is its
 * grid index. XYtoI maps a point to the index of a polygon containing it, and keeps the last hit
 * in a field so that the next search starts there. ItoXY maps an index back to that polygon's
 * center. Extent and area are built from the member polygons. clone and the copy constructor clone
 * each polygon into a new array, while the array constructor, setPolygons and toArray share the
 * caller's array.
 */
package cmr.lib.geom;

import cmr.lib.data.DimensionInfo;
import cmr.lib.util.Assert;

/**
*  A grid of GeoPolygons. At this moment, we allow only one such grid.
*  The GeoPolygons in GeoPolygonPatch must not intersect, must not
*  contain a hole and must be contiguous.
*/
public class GeoPolygonPatch
  implements GeoShape
{
  /**
   * A polygon's position in this array is the grid index used by XYtoI, ItoXY, getPolygon and
   * removePolygon.
   */
  protected GeoPolygon[] polygons = null;
  /**
   * Index of the polygon XYtoI last matched, where its next search begins; after removals it can
   * be past the end, which XYtoI checks.
   */
  private int last = 0;


  //! Constructs a patch consisting of several polygons
  public GeoPolygonPatch(GeoPolygon[] polygons)
  {
    // Keeps the caller's array itself, so later changes to that array show up in this patch.
    this.polygons = polygons;
  }


  public GeoPolygonPatch(GeoPolygonPatch gpp)
  {
    // Deep copy: each polygon is cloned, so edits to the copy's polygons leave gpp untouched.
    polygons = new GeoPolygon[gpp.polygons.length];
    for (int ii=0; ii<polygons.length; ii++)
    {
      polygons[ii] = (GeoPolygon) gpp.polygons[ii].clone();
    }
  }

  public Object clone()
  {
    GeoPolygon [] polygons = new GeoPolygon[this.polygons.length];
    for (int ii=0; ii<polygons.length; ii++)
    {
      polygons[ii] = (GeoPolygon) this.polygons[ii].clone();
    }
    return new GeoPolygonPatch(polygons);
  }


  public boolean equals (Object obj)
  {
    if (obj == null) return false;
    if (this == obj) return true;
    if (!(obj instanceof GeoPolygonPatch)) return false;
    GeoPolygonPatch that = (GeoPolygonPatch) obj;
    // Polygons are compared pairwise by position, so the same polygons in another order are not
    // equal.
    if (that.polygons.length != this.polygons.length) return false;
    for (int ii=0; ii<polygons.length; ii++)
    {
      if (!this.polygons[ii].equals(that.polygons[ii])) return false;
    }
    return true;
  }


 public String toString()
  {
    int n = polygons.length;
    String s = new String ("GeoPolygonPatch["+n+" polygons");
    
    // For example, 5 polygons print as "GeoPolygonPatch[5 polygons: a, b, c, ...]".
    int nPreview = (n < 3) ? n : 3;  // Preview: maximum 3 polygons
    for (int ii=0; ii<nPreview; ii++)
    {
      s += ((ii>0) ? ", " : ": ") + polygons[ii];
    }
    if (n > 3) s += ", ...";
    
    s += "]";
    return s;
  }


  public int rank()
  { return 1; }


  public DimensionInfo[] getDimensions()
  {
    // The size given is the last index, polygons.length-1; for example, 6 polygons give 5.
    DimensionInfo dim1 = new DimensionInfo("npolygons", polygons.length-1);
    return new DimensionInfo[] {dim1};
  }
  
  
  public GeoExtent getExtent()
  {
    return calculateExtent();
  }
  

  public GeoPolygon getBoundary()
  {
    new RuntimeException(
      "Sorry: The code to compute the boundary polygon has not\n"+
      "been written for a PolygonPatch");
    return null;
  }


  public double calculateArea()
  {
    double area = 0.0;
    for (int ii=0; ii<polygons.length; ii++)
    {
      area += polygons[ii].calculateArea();
    }
    return area;
  }
  


  public int XYtoI (double x, double y) throws GridOutOfBoundsException
  {
    int n = polygons.length;
    // Falls back to 0 when removePolygon has shrunk the array below the remembered index.
    int i = (last < n) ? last : 0;
    // Visits every polygon once, wrapping round; with n=4 and last=2 it checks 2, 3, 0, 1.
    for (int ii=0; ii<n; ii++)
    {
      if (polygons[i].contains(x, y))
      {
        last = i;
        return i;
      }
      
      i = (i+1)%n;
    } 
    
    // Also reached at once for an empty patch, since the loop does not run.
    throw new GridOutOfBoundsException (
      "GeoPolygonPatch.XYtoI: Could not convert: no polygon contains the point.");
  }
  
  
  public int XYtoI (GeoPoint point) throws GridOutOfBoundsException
  { return XYtoI(point.getX(), point.getY()); }


  public GeoPoint ItoXY (int i)
  {
    Assert.that(i >= 0 && i < polygons.length);
    return polygons[i].calculateCenter();
  }

 
  // For use by clients
  
  
  public void setPolygons (GeoPolygon[] polygons)
  { this.polygons = polygons; }
  
  
  public int numberPolygons()
  { return (polygons != null) ? polygons.length : 0; }
  
  
  public GeoPolygon[] toArray()
  { return polygons; }
  
  
  
  // Private
  
  
  private GeoExtent calculateExtent()
  {
    // Starts from opposite extremes so the first polygon's extent sets all four bounds.
    double minX = Double.MAX_VALUE;
    double maxX = -Double.MAX_VALUE;
    double minY = Double.MAX_VALUE;
    double maxY = -Double.MAX_VALUE;
  
    for (int ii=0; ii<polygons.length; ii++)
    {
      GeoExtent extent = polygons[ii].getExtent();

      if (minX > extent.getMinX()) minX = extent.getMinX();
      if (maxX < extent.getMaxX()) maxX = extent.getMaxX();
      if (minY > extent.getMinY()) minY = extent.getMinY();
      if (maxY < extent.getMaxY()) maxY = extent.getMaxY();
    }
  
    // GeoExtent takes origin, width, height; extents spanning x 0..2 and 1..5 give minX 0, width
    // 5.
    GeoExtent extent = new GeoExtent(minX, minY, maxX-minX, maxY-minY);
    return extent;
  }


  public GeoPolygon getPolygon (int index)
  { return polygons[index]; }


  public void removePolygon (int index)
  {
    Assert.that(index >= 0 && index < polygons.length);
    // For example, 4 polygons with index 1 become [p0, p2, p3].
    GeoPolygon[] strippedPolygons = new GeoPolygon[polygons.length - 1];
    
    for (int ii=0; ii<index; ii++)
    {
      strippedPolygons[ii] = polygons[ii];
    }
    for (int ii=index+1; ii<polygons.length; ii++)
    {
      strippedPolygons[ii-1] = polygons[ii];
    }
    
    polygons = strippedPolygons;
  }


}

/*
 * Extends the polygon patch with Z grids, so that each polygon cell can carry vertical levels,
 * which makes a rank-2 grid when grids are present. There is either one ZGrid shared by every
 * polygon or one per polygon, and KtoZ, getZArray and removePolygon all branch on that count. A
 * null zGrids means the patch stays two-dimensional. Grids come ready-made through the checked
 * constructor or are built from rows of z values by createZGrids. removePolygon relies on the
 * superclass shortening polygons first, and then drops the matching per-polygon grid.
 */
package cmr.lib.geom;

import cmr.lib.data.DimensionInfo;
import cmr.lib.util.Assert;

/**
 *  A grid of GeoPolygons. At this moment, we allow only one such grid.
 *  The GeoPolygons in GeoPolygonPatch must not intersect, must not
 *  contain a hole and must be contiguous.
 */
public class GeoPolygonPatch3D
extends GeoPolygonPatch
{

  /**
   * Null for 2D; when set, of length 1 (shared) or one grid per polygon at the same index.
   */
  protected ZGrid[] zGrids = null;

  //! Constructs a patch consisting of several polygons
  public GeoPolygonPatch3D (GeoPolygon[] polygons, ZGrid[] zGrids)
  throws GeometryException
  {
    super(polygons);
    
    // Null or empty input leaves zGrids null, so rank() returns 1 and KtoZ throws.
    if (zGrids == null || zGrids.length == 0) return;

    if (zGrids.length == 1 || zGrids.length == polygons.length)
    {
      this.zGrids = zGrids;
    }
    else
    {
      throw new GeometryException(
        "GeoPolygonPatch3D: Could not create: " +
        "number of Z-grids does not match number of polygons");
    }
  }
  
  public GeoPolygonPatch3D (GeoPolygon[] polygons, double[][] zValues, boolean deformable)
  {
    super(polygons);
    
    if (zValues != null && zValues.length != 0)
    {
      // Same count rule as the checked constructor, enforced by assertion instead of an exception.
      Assert.that(zValues.length == 1 || zValues.length == polygons.length);
      createZGrids(zValues, deformable);
    }
  }
  
  public GeoPolygonPatch3D (GeoPolygon[] polygons)
  {
    super(polygons);
  }
  

  public Object clone()
  {
    GeoPolygon [] polygons = new GeoPolygon[this.polygons.length];
    for (int ii=0; ii<polygons.length; ii++)
    {
      polygons[ii] = (GeoPolygon) this.polygons[ii].clone();
    }
    
    // A 2D patch is copied through the polygons-only constructor, so zGrids stays null.
    if (zGrids == null) return new GeoPolygonPatch3D(polygons);
    
    ZGrid [] zGrids = new ZGrid[this.zGrids.length];
    for (int ii=0; ii<zGrids.length; ii++)
    {
      zGrids[ii] = (ZGrid) this.zGrids[ii].clone();
    }
    
    // The copied grids keep this patch's count, so the check passes whenever that count still fits
    // the polygons; if it fails, clone returns null.
    try
    { return new GeoPolygonPatch3D(polygons, zGrids); }
    catch (GeometryException e)
    { return null; }
  }


  public boolean equals (Object obj)
  {
    if (obj == null) return false;
    if (this == obj) return true;
    if (!(obj instanceof GeoPolygonPatch3D)) return false;
    GeoPolygonPatch3D that = (GeoPolygonPatch3D) obj;
    if (that.polygons.length != this.polygons.length) return false;
    for (int ii=0; ii<polygons.length; ii++)
    {
      if (!this.polygons[ii].equals(that.polygons[ii])) return false;
      // Equal only if both patches are 2D or both have grids.
      if ((this.zGrids == null) != (that.zGrids == null)) return false;
      if (this.zGrids != null && !this.getZArray(ii).equals(that.getZArray(ii))) return false;
    }
    return true;
  }


 public String toString()
  {
    int n = polygons.length;
    String s = new String ("GeoPolygonPatch3D["+n+" polygons");
    
    int nPreview = (n < 3) ? n : 3;  // Preview: maximum 3 polygons
    for (int ii=0; ii<nPreview; ii++)
    {
      s += ((ii>0) ? ", " : ": ") + polygons[ii];
    }
    if (n > 3) s += ", ...";
    
    if (zGrids != null)
    {
      int nz = zGrids.length;
      s += ("; " + nz + " Z grids");
      nPreview = (nz < 3) ? nz : 3;  // Preview: maximum 3 Z grids
      for (int ii=0; ii<nPreview; ii++)
      {
        s += ((ii>0) ? ", " : ": ") + zGrids[ii];
      }

      if (nz > 3) s += ", ...";
    }

    s += "]";
    return s;
  }

  
  public boolean isZDependentOnXY()
  { return zGrids.length != 1; }
  
  
  public double KtoZ (int k) throws GeometryException
  {
    if (zGrids == null)
    {
      throw new GeometryException(
        "GeoPolygonPatch3D.KtoZ: Could not convert: 2D case.");
    }
    if (zGrids.length != 1)
    {
      throw new GeometryException(
        "GeoPolygonPatch3D.KtoZ: Could not convert: Z depends on XY.");
    }
    
    // Only a shared grid gives a Z level that does not depend on the polygon.
    return zGrids[0].KtoZ(k);
  }
  
  
  public double KtoZ (int xyIndex, int k) throws GeometryException
  {
    if (zGrids == null)
      throw new GeometryException(
        "GeoPolygonPatch3D.KtoZ: Could not convert: 2D case.");

    // A shared grid ignores xyIndex; otherwise xyIndex picks that polygon's own grid.
    if (zGrids.length == 1)
      return zGrids[0].KtoZ(k);
  
    else
      return zGrids[xyIndex].KtoZ(k);
  }




  public int rank()
  { return (zGrids == null) ? 1 : 2; }
  
  
  public DimensionInfo[] getDimensions()
  {
    if (zGrids == null)
    {
      return super.getDimensions();
    }
    
    DimensionInfo dim1 = new DimensionInfo("npolygons", polygons.length-1);
    // The Z size is the last index of the first grid's first dimension; other grids are not
    // consulted.
    DimensionInfo dim2 = new DimensionInfo("Z", zGrids[0].getDimensions()[0].length-1);
    return new DimensionInfo[] {dim1, dim2};
  }
    
  public void createZGrids (double[][] zValues, boolean deformable)
  {
    zGrids = null;
    if (zValues == null) return;

    // A single row gives one shared grid. Otherwise one grid is built for each polygon, reading
    // zValues[ii], so zValues then needs at least as many rows as there are polygons.
    zGrids = new ZGrid[(zValues.length == 1) ? 1 : polygons.length];
    for (int ii=0; ii<zGrids.length; ii++)
    {
      zGrids[ii] = new ZGrid(zValues[ii], deformable);
    }
  }


  /**
   * With a shared grid, every xyIndex returns the same object.
   */
  public ZArray getZArray (int xyIndex)
  { return zGrids[(zGrids.length == 1) ? 0 : xyIndex]; }



  public void removePolygon (int index)
  {
    super.removePolygon(index);
    // A shared grid still serves every remaining polygon, so it is kept as it is.
    if (zGrids == null || zGrids.length == 1) return;
    // polygons has already been shortened by the superclass
    ZGrid[] stripped = new ZGrid[polygons.length];
    
    for (int ii=0; ii<index; ii++)
    {
      stripped[ii] = zGrids[ii];
    }
    // polygons is already one shorter, so polygons.length+1 is the old count; for 4 grids and
    // index 1, grids 2 and 3 move to slots 1 and 2.
    for (int ii=index+1; ii<(polygons.length+1); ii++)
    {
      stripped[ii-1] = zGrids[ii];
    }
    
    zGrids = stripped;
  }

}

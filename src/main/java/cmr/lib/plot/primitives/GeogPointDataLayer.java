/*
 * Point data layer for map regions. Its x and y extents come from every point of every set, passed
 * through the region's projection when there is one. Painting hands each set's coordinates, colour
 * and symbol to the region's geographic symbol drawing. When the region is not a map region, each
 * method falls back to the plain point layer behaviour.
 */
package cmr.lib.plot.primitives;

import cmr.lib.geom.GeoPoint;
import cmr.lib.geom.GeoPointSet;
import cmr.lib.proj.EastNorth;
import cmr.lib.proj.LatLong;
import cmr.lib.proj.MapProjection;

import java.awt.Color;
import java.awt.Graphics;

public class GeogPointDataLayer extends PointDataLayer
{
  public GeogPointDataLayer ()
  {
    this(null, null, null, null);
  }

  public GeogPointDataLayer (GeoPointSet[] points, Color[] colours, String[] labels, Symbol[] symbols)
  {
    super(points, colours, labels, symbols);
  }

  public AxisExtent computeXAxisExtent ()
  {
    if (points == null)
      return(null);
    PlotRegion pr = getPlotRegion();
    if (!(pr instanceof MapPlotRegionGraphics))
      return(super.computeXAxisExtent());
    MapPlotRegion mprg = (MapPlotRegion)pr;
    MapProjection proj = mprg.getProjection();
    EastNorth en = new EastNorth();
    LatLong ll = new LatLong();
    // NaN marks that no point has been seen yet; with no points it stays NaN and the result is
    // null. For example, x values -10, 5 and 20 give an extent from -10 to 20.
    double lower = Double.NaN, upper = Double.NaN;
    for (int i = 0; i < points.length; i++)
    {
      GeoPoint[] pls = (GeoPoint[])points[i].toArray();
      for (int j = 0; j < pls.length; j++)
      {
        GeoPoint tc = pls[j];
        // One LatLong and one EastNorth are reused for all points. tc then holds the projected
        // easting and northing, so the extents are in projected units.
        if (proj != null)
        {
          ll.setLocation(tc.getX(), tc.getY());
          proj.forward(ll, en);
          tc = en;
        }
        if (Double.isNaN(lower) || tc.getX() < lower)
          lower = tc.getX();
        if (Double.isNaN(upper) || tc.getX() > upper)
          upper = tc.getX();
      }
    }
    if (Double.isNaN(lower) || Double.isNaN(upper))
      return(null);
    return(new AxisExtent(lower, upper));
  }

  public AxisExtent computeYAxisExtent ()
  {
    if (points == null)
      return(null);
    PlotRegion pr = getPlotRegion();
    if (!(pr instanceof MapPlotRegionGraphics))
      return(super.computeYAxisExtent());
    MapPlotRegionGraphics mprg = (MapPlotRegionGraphics)pr;
    MapProjection proj = mprg.getProjection();
    EastNorth en = new EastNorth();
    LatLong ll = new LatLong();
    double lower = Double.NaN, upper = Double.NaN;
    for (int i = 0; i < points.length; i++)
    {
      GeoPoint[] pls = (GeoPoint[])points[i].toArray();
      for (int j = 0; j < pls.length; j++)
      {
        GeoPoint tc = pls[j];
        if (proj != null)
        {
          ll.setLocation(tc.getX(), tc.getY());
          proj.forward(ll, en);
          tc = en;
        }
        if (Double.isNaN(lower) || tc.getY() < lower)
          lower = tc.getY();
        if (Double.isNaN(upper) || tc.getY() > upper)
          upper = tc.getY();
      }
    }
    if (Double.isNaN(lower) || Double.isNaN(upper))
      return(null);
    return(new AxisExtent(lower, upper));
  }

  public void paint (Graphics g, PlotRegionGraphics prg)
  {
    if (points == null)
      return;
    if (!(prg instanceof MapPlotRegionGraphics))
    {
      super.paint(g, prg);
      return;
    }
    MapPlotRegionGraphics mprg = (MapPlotRegionGraphics)prg;
    for (int i = 0; i < points.length; i++)
    {
      g.setColor(getColour(i));
      Symbol s = getSymbol(i);
      // The points are copied into separate x and y arrays because drawGeogSymbols takes
      // coordinate arrays plus a count.
      GeoPoint[] ps = (GeoPoint[])points[i].toArray();
      double[] x = new double[ps.length];
      double[] y = new double[ps.length];
      for (int j = 0; j < ps.length; j++)
      {
        x[j] = ps[j].getX();
        y[j] = ps[j].getY();
      }
      mprg.drawGeogSymbols(g, x, y, ps.length, s, symSize);
    }
  }

  /**
   * Map regions convert through geogToScreen, matching how paint draws on them; other regions use
   * their own toScreen.
   */
  protected GeoPoint nativeToScreen (PlotRegion pr, GeoPoint p2d)
  {
    if (pr instanceof MapPlotRegionGraphics)
      return(((MapPlotRegionGraphics)pr).geogToScreen(p2d));
    return(pr.toScreen(p2d));
  }
}

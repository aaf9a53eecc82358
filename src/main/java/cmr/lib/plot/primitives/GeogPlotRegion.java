/*
 * Plot region for latitude/longitude plots with no map projection. Its public scale factor is
 * divided by DPD before it reaches the superclass and multiplied back when read. The panel
 * constructor registers the region, adds a graticule layer and builds labelled longitude and
 * latitude axis views. These appear on all four sides, or with plain lines on the opposite sides.
 * The geog drawing and conversion methods pass straight to the superclass, and the extent methods
 * read the x and y plot axes.
 */
package cmr.lib.plot.primitives;

import cmr.lib.geom.GeoExtent;
import cmr.lib.geom.GeoPoint;
import cmr.lib.proj.LatLong;
import cmr.lib.proj.MapProjection;

import java.awt.Graphics;

public class GeogPlotRegion extends MapPlotRegion
{
  protected static final double DEFAULT_DPD = 72.0;
  protected double DPD = DEFAULT_DPD;

  public GeogPlotRegion (PlotAxis xa, PlotAxis ya, LatLong origin, double scaleFactor)
  {
    // DEFAULT_DPD is used because Java does not allow an instance field to be read inside a
    // super(...) call; DPD starts at the same value.
    super(xa, ya, 5, origin, scaleFactor/DEFAULT_DPD);
  }

  public GeogPlotRegion (PlotPanel p)
  {
    this(p, new LatLong(0.0, 0.0), 1.0, true);
  }

  public GeogPlotRegion (PlotPanel p, LatLong origin, double scaleFactor)
  {
    this(p, origin, scaleFactor, true);
  }

  public GeogPlotRegion (PlotPanel p, LatLong origin, double scaleFactor, boolean fullBorder)
  {
    super(5, origin, scaleFactor/DEFAULT_DPD);
    try
    {
      p.addPlotRegion(this);
      GraticuleDataLayer gdl = new GraticuleDataLayer();
      addDataLayer(gdl, 64000);

      getDrawingComponent();
      PlotAxis xaxis = getXPlotAxis();
      PlotAxis yaxis = getYPlotAxis();

      LongitudeAxisView lon = new LongitudeAxisView(p, xaxis, 3);
      lon.setMajorTickVisible(true);
      lon.setMinorTickVisible(true);
      lon.setMajorLabelVisible(true);
      lon.setMinorLabelVisible(true);
      p.addPlotAxisView(lon, 2);
      lon.addGraticuleView(gdl);

      if (fullBorder)   // second labelled longitude axis on the opposite side
      {
        LongitudeAxisView lon2 = new LongitudeAxisView(p, xaxis, 2);
        lon2.setMajorTickVisible(true);
        lon2.setMinorTickVisible(true);
        lon2.setMajorLabelVisible(true);
        lon2.setMinorLabelVisible(true);
        p.addPlotAxisView(lon2, 3);
        lon.shareAxisProperties(lon2);
      }
      else				// plain frame line only
      {
        p.addPlotAxisView(new LineAxisView(p, xaxis, 2), 3);
      }

      LatitudeAxisView lat = new LatitudeAxisView(p, yaxis, 1);
      lat.setMajorTickVisible(true);
      lat.setMinorTickVisible(true);
      lat.setMajorLabelVisible(true);
      lat.setMinorLabelVisible(true);
      p.addPlotAxisView(lat, 0);
      lat.addGraticuleView(gdl);

      if (fullBorder)
      {
        LatitudeAxisView lat2 = new LatitudeAxisView(p, yaxis, 0);
        lat2.setMajorTickVisible(true);
        lat2.setMinorTickVisible(true);
        lat2.setMajorLabelVisible(true);
        lat2.setMinorLabelVisible(true);
        p.addPlotAxisView(lat2, 1);
        lat.shareAxisProperties(lat2);
      }
      else
      {
        p.addPlotAxisView(new LineAxisView(p, yaxis, 0), 1);
      }
      lon.shareAxisProperties(lat);
    }
    catch (PlotException ex)
    {
      // A PlotException is only printed. The region stays registered with whatever layers and axis
      // views were added before the throw.
      System.out.println("GeogPlotRegion exception "+ex.getMessage());
    }
  }

  public double getDpd ()
  {
    return(DPD);
  }

  /**
   * Changing DPD does not rescale the stored factor. With 2.0 stored, setDpd(96) makes
   * getScaleFactor return 192 instead of 144.
   */
  public void setDpd (double dpd)
  {
    DPD = dpd;
  }

  public void setExtent (int index, GeoPoint origin, double scaleFactor)
  {
    super.setExtent(index, origin, scaleFactor/getDpd());
  }

  /**
   * Converts back from the superclass value, so a stored 2.0 with DPD 72 reports 144.
   * setScaleFactor and setExtent divide by DPD, so a round trip returns the same value.
   */
  public double getScaleFactor ()
  {
    return(super.getScaleFactor()*getDpd());
  }

  public void setScaleFactor (double scaleFactor)
  {
    super.setScaleFactor(scaleFactor/getDpd());
  }

  // drawing wrappers

  public void drawGeogPolygon (Graphics g, double[] x2d, double[] y2d, int n, boolean fill)
  {
    drawPolygon(g, x2d, y2d, n, fill);
  }

  public void drawGeogPolyline (Graphics g, double[] x2d, double[] y2d, int n)
  {
    drawPolyline(g, x2d, y2d, n);
  }

  public void drawGeogSymbols (Graphics g, double[] x2d, double[] y2d, int n, Symbol sym, float size)
  {
    drawSymbols(g, x2d, y2d, n, sym, size);
  }

  // utilities to calculate geographic coordinates

  public GeoPoint geogFromScreen (GeoPoint p)
  {
    return(fromScreen(p));
  }

  public void geogFromScreen (float[] sx, float[] sy, int n, double[] x2d, double[] y2d)
  {
    fromScreen(sx, sy, n, x2d, y2d);
  }

  public GeoPoint geogToScreen (GeoPoint ll)
  {
    return(toScreen(ll));
  }

  public void geogToScreen (double[] x2d, double[] y2d, int n, float[] sx, float[] sy)
  {
    toScreen(x2d, y2d, n, sx, sy);
  }

  // projected lines

  public ProjectedLine geogLineToScreen (double[] x2d, double[] y2d, int n, boolean isPoly)
  {
    // The result holds the caller's own coordinate arrays and an identity index map, since every
    // input point is converted and none are dropped.
    ProjectedLine pl = new ProjectedLine();
    pl.x = x2d;
    pl.y = y2d;
    pl.sx = new float[n];
    pl.sy = new float[n];
    pl.indexMap = new int[n];
    pl.n = n;
    geogToScreen(x2d, y2d, n, pl.sx, pl.sy);
    for (int i = 0; i < n; i++)
      pl.indexMap[i] = i;
    return(pl);
  }

  public GeoExtent getGeogExtent ()
  {
    AxisExtent xae = getXPlotAxis().getAxisExtent();
    AxisExtent yae = getYPlotAxis().getAxisExtent();
    return new GeoExtent(xae.getLower(), yae.getLower(), xae.getRange(), yae.getRange());
  }

  public GeoExtent getValidExtent ()
  {
    // The whole globe: 360 degrees of longitude from -180 and 180 degrees of latitude from -90.
    return new GeoExtent(-180.0, -90.0, 360.0, 180.0);
  }

  public MapProjection getProjection ()
  {
    // Null tells the data layers there is no projection, so they skip clipping and forward
    // projection and use geographic values as they are.
    return null;
  }

  public String getXPositionAsText (GeoPoint point)
  {
    return("Long "+new LatLong(point).getLongString());
  }

  public String getYPositionAsText (GeoPoint point)
  {
    return("Lat "+new LatLong(point).getLatString());
  }

  public String getPositionAsText (GeoPoint point)
  {
    return("Lat/Long "+new LatLong(point).toString());
  }
}

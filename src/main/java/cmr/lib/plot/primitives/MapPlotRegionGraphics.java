package cmr.lib.plot.primitives;

import cmr.lib.geom.GeoExtent;
import cmr.lib.geom.GeoPoint;
import cmr.lib.proj.MapProjection;

import java.awt.Graphics;

/**
 * Drawing and coordinate conversion in geographic terms, on top of plain plot region graphics.
 */
public interface MapPlotRegionGraphics extends PlotRegionGraphics 
{
  /**
   * Get the extent (bounding rectangle) of the map, in (possibly
   * projected) geographical coordinates.
   *
   * @return the extent
   */
  GeoExtent getGeogExtent();

  /**
   * Get the range of geographical coordinates valid for this map -
   * region defined by map projection. Note this is not
   * necessarily 100%, esp. for rectangular projections.
   *
   * @return the extent
   */
  GeoExtent getValidExtent();


  /**
   * Get the projection used by this map.
   *
   * @return the projection
   */
  MapProjection getProjection();


  /**
   * Transform a point from geographical coordinates to screen ones.
   *
   * @param gpt the geographical point
   *
   */
  GeoPoint geogToScreen(GeoPoint gpt);

  /**
   * Transform a point from screen coordinates to geographical ones.
   *
   * @param gpt the screen point
   *
   */
  GeoPoint geogFromScreen(GeoPoint gpt);


  /**
   * Transform an array of points from geographical coordinates to
   * screen ones.
   *
   * @param longs the source points east-west values
   * @param lats the source points north-south values
   * @param nbrPoints number of points
   * @param sx the screen 'x' values (result)
   * @param sy the screen 'y' values (result)
   * 
   */
  void geogToScreen(double[] longs, double[] lats, int nbrPoints, float[] sx, float[] sy);


  /**
   * Transform an array of points from screen coordinates to
   * geographical ones.
   *
   * @param sx the source screen 'x' values
   * @param sy the source screen 'y' values
   * @param nbrPoints number of points
   * @param longs the east-west values (result)
   * @param lats the north-south values (result)
   * 
   */
  void geogFromScreen(float[] sx, float[] sy, int nbrPoints, double[] longs, double[] lats);


  /**
   * Transform a geographical path into screen coordinates.
   *
   * @param longs the source points east-west values
   * @param lats the source points north-south values
   * @param nbrPoints number of points
   * @param closed whether the path in lat/longs is closed
   */
  ProjectedLine geogLineToScreen(double[] longs, double[] lats, int nbrPoints, boolean closed);


  /**
   * Draw a polygon given in geographical coordinates.
   *
   * @param longs the polygons east-west values
   * @param lats the polygons north-south values
   * @param nbrPoints number of points
   * @param fillPolygon whether the polygon is filled
   */
  void drawGeogPolygon(Graphics g, double[] longs, double[] lats, int nbrPoints, boolean fillPolygon);

  /**
   * Draw a polyline given in geographical coordinates.
   *
   * @param longs the polyline east-west values
   * @param lats the polyline north-south values
   * @param nbrPoints number of points
   */
  void drawGeogPolyline(Graphics g, double[] longs, double[] lats, int nbrPoints);


  /**
   * Draw a set of symbols at points given in geographical coordinates.
   *
   * @param longs the points east-west values
   * @param lats the points north-south values
   * @param nbrPoints number of points
   * @param sym the symbol
   * @param size size of the symbol on screen
   */
  void drawGeogSymbols(Graphics g, double[] longs, double[] lats, int nbrPoints, Symbol sym, float size);

  

}

/*
 * Abstract plot region that keeps the aspect-preserving behaviour of its superclass and adds the
 * map graphics contract of MapPlotRegionGraphics.
 */
package cmr.lib.plot.primitives;

import cmr.lib.geom.GeoPoint;

public abstract class MapPlotRegion extends AspectPreservingPlotRegion
  implements MapPlotRegionGraphics 
{
  public MapPlotRegion() {
    super();
  }

  /**
   * Each constructor forwards its arguments unchanged to the matching superclass constructor.
   */
  public MapPlotRegion(int justification, GeoPoint origin, double scaleFactor) {
    super(justification, origin, scaleFactor);
  }

  public MapPlotRegion(PlotAxis xAxis, PlotAxis yAxis, int justification, GeoPoint origin, double scaleFactor) {
    super(xAxis, yAxis, justification, origin, scaleFactor);
  }


}

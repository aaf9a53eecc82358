/*
 * Paints graticule grid lines over a map plot region and does nothing for other regions. The
 * region's geographic extent is clipped to the projection's valid extent when a projection exists,
 * then split into major intervals along each axis. In each interval the minor lines are drawn
 * first, then one major line at the interval's lower edge. The horizontal axis yields lines of
 * constant x spanning the full height, and the vertical axis yields lines of constant y spanning
 * the full width, all dashed.
 */
package cmr.lib.plot.primitives;

import cmr.lib.util.Draw;

import java.awt.Graphics;
import java.awt.geom.Rectangle2D;

public class GeogGraticuleDataLayer extends GraticuleDataLayer
{
  public GeogGraticuleDataLayer ()
  {
    super();
  }

  public void paint (Graphics g, PlotRegionGraphics prg)
  {
    if (!(prg instanceof MapPlotRegionGraphics))
      return;
    MapPlotRegionGraphics mprg = (MapPlotRegionGraphics)prg;
    double[] x = new double[2];
    double[] y = new double[2];
    double majorValue, minorValue;
    AxisIterator majorIterator, minorIterator;

    Rectangle2D extent = mprg.getGeogExtent();
    // clip to the area the projection can show
    if (mprg.getProjection() != null)
    extent = extent.createIntersection(mprg.getProjection().getValidExtent());

    // The stroke is reset to solid at the end so later painting is not left dashed.
    Draw.setStroke(g, 1.0f, Draw.LS_DASHED);
    if (haxis != null)    // draw vertical ( N/S) lines
    {
      majorIterator = getMajorAxisIterator(new AxisExtent(extent.getMinX(), extent.getMaxX()), haxis);
      while (majorIterator != null && majorIterator.hasNext())
      {
        AxisExtent e = majorIterator.nextAxisExtent();
        if (haxis.getMinorGraticuleVisible())
        {
          minorIterator = getMinorAxisIterator(e, haxis);
          g.setColor(minorColour);
          while (minorIterator != null && minorIterator.hasNext())
          {
            minorValue = minorIterator.nextValue();
            x[0] = minorValue;
            y[0] = extent.getMinY();
            x[1] = minorValue;
            y[1] = extent.getMaxY();
            mprg.drawGeogPolyline(g, x, y, 2);
          }
        }
        if (haxis.getMajorGraticuleVisible())
        {
          majorValue = e.getLower();
          g.setColor(majorColour);
          x[0] = majorValue;
          y[0] = extent.getMinY();
          x[1] = majorValue;
          y[1] = extent.getMaxY();
          mprg.drawGeogPolyline(g, x, y, 2);
        }
      }
    }

    if (vaxis != null)
    {
      majorIterator = getMajorAxisIterator(new AxisExtent(extent.getMinY(), extent.getMaxY()), vaxis);
      while (majorIterator != null && majorIterator.hasNext())
      {
        AxisExtent e = majorIterator.nextAxisExtent();
        if (vaxis.getMinorGraticuleVisible())
        {
          minorIterator = getMinorAxisIterator(e, vaxis);
          g.setColor(minorColour);
          while (minorIterator != null && minorIterator.hasNext())
          {
            minorValue = minorIterator.nextValue();
            x[0] = extent.getMinX();
            y[0] = minorValue;
            x[1] = extent.getMaxX();
            y[1] = minorValue;
            mprg.drawGeogPolyline(g, x, y, 2);
          }
        }
        if (vaxis.getMajorGraticuleVisible())
        {
          majorValue = e.getLower();
          g.setColor(majorColour);
          x[0] = extent.getMinX();
          y[0] = majorValue;
          x[1] = extent.getMaxX();
          y[1] = majorValue;
          mprg.drawGeogPolyline(g, x, y, 2);
        }
      }
    }
    Draw.setStroke(g, 1.0f, Draw.LS_SOLID);
  }

  /**
   * Uses the axis's fixed major step when it has one; otherwise it divides the extent by the major
   * bin count, so 0 to 90 with 3 bins gives steps of 30. It returns null, and so no lines, when
   * the step or bin count is not positive or the extent has zero range.
   */
  private AxisIterator getMajorAxisIterator(AxisExtent e, Graticule axisView)
  {
    if (axisView.usesMajorStep())
    {
      if (axisView.getMajorStep() > 0)
        return new StandardAxisIterator(e, axisView.getMajorStep(), true, axisView.getPlotAxis().isInverted());
    }
    else
    {
      if ((axisView.getMajorBins() > 0) && (e.getRange() > 0))
        return new StandardAxisIterator(e, e.getRange()/(double)axisView.getMajorBins(), false, axisView.getPlotAxis().isInverted());
    }
    return null;
  }

  /**
   * Splits one major interval by the minor bin count, so an interval of 30 with 3 bins gives steps
   * of 10. It returns null when there are no bins or the interval is empty.
   */
  private AxisIterator getMinorAxisIterator(AxisExtent e, Graticule axisView)
  {
    if ((axisView.getMinorBins() > 0) && (e.getRange() > 0))
      return new StandardAxisIterator(e, e.getRange()/(double)axisView.getMinorBins(), false, axisView.getPlotAxis().isInverted());
    return null;
  }

  public String toString ()
  {
    return "GeogProjGraticuleView";
  }
}

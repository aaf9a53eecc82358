package cmr.lib.plot.primitives;

import cmr.lib.geom.GeoExtent;
import cmr.lib.geom.GeoPoint;
import cmr.lib.geom.GeoPolygon;
import cmr.lib.geom.GeoPolygonSet;
import cmr.lib.util.Assert;
import cmr.lib.util.Screen;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**
 * Defines a layer of polygon data.
 */

public class PolygonDataLayer extends DataLayer
  implements ComputableExtents, MouseListener, MouseMotionListener {

  /**
   * Each entry is one set; its index also picks the colour (cycled) and, when labels is set, the
   * label at the same index.
   */
  protected GeoPolygonSet[] polygons;
  protected String[] labels;
  protected Color[] colours;
  protected java.awt.Color borderColour;
  protected SymbolPlotKey plotKey = null;


/**
 * Create a PolygonDataLayer with null polygons, labels, colours,
 * and border colour.
 */

public PolygonDataLayer ()
  { this(null, null, null, null); }


/**
 * Create a PolygonDataLayer layer with the given polygons, colours,
 * labels, and border colour.
 * The given arrays are not copied
 * but only referenced, with the caller retaining references to them.
 *
 * @param polygons   the array of polygon sets to display, one set per label
 * @param colours    the colour of each polygon set, cycled through as necessary;
 *                   if null, a default colour sequence is used
 * @param labels     the label for each polygon set; must have the same length as
 *                   polygons; may be null
 * @param borderColour the colour to use to outline the polygons; may be null for no outline
 */

public PolygonDataLayer (GeoPolygonSet[] polygons, Color[] colours,
                           String[] labels, Color borderColour) {
  // The length check runs only when both arrays are given, so a null labels array is always
  // accepted.
  if (polygons != null && labels != null)
    Assert.that(polygons.length == labels.length);
  // Arrays are stored by reference, so later changes the caller makes to them show up on the next
  // paint.
  this.polygons = polygons;
  this.colours = colours;
  this.labels = labels;
  this.borderColour = borderColour;
}


/**
 * Return the number of polygon sets in this layer.
 *
 * @return the number of polygon sets
 */

public int numberSets ()
  { return polygons != null ? polygons.length : 0; }


/**
 * Return the number of polygon sets in this layer.
 *
 * @return the number of polygon sets
 */

public int getNumberSets ()
  { return polygons != null ? polygons.length : 0; }


/**
 * Return a reference to the PolygonSet at the given index.
 *
 * @param setIndex  the index of the PolygonSet
 *
 * @return  the PolygonSet
 */

public final GeoPolygonSet getPolygonSet (int setIndex) {
  // Unlike numberSets, this requires polygons to be non-null and does not treat null as zero sets.
  Assert.that(polygons != null);
  Assert.that(setIndex >= 0 && setIndex < polygons.length);
  return polygons[setIndex];
}


/**
 * Set the PolygonSet at the given index.
 *
 * @param setIndex  the index of the PolygonSet
 * @param pset      the new PolygonSet
 */

public void setPolygon (int setIndex, GeoPolygonSet pset) {
  Assert.that(polygons != null);
  Assert.that(setIndex >= 0 && setIndex < polygons.length);
  // Does not call updateKey, because the key depends only on labels, colours and the border
  // colour, not on the geometry.
  polygons[setIndex] = pset;
  notifyDataLayerListeners(1);
}


/**
 * Return the contents of the PolygonDataLayer as an array of PolygonSet references.
 *
 * @return the contents of the PolygonDataLayer as an array of PolygonSet references
 */

public GeoPolygonSet[] getPolygonSets ()
  { return polygons; }


/**
 * Set this PolygonData layer to display the given arrays of polygons,
 * and all information is derived from the given polygons.
 * The given arrays are not copied but only referenced, with the caller
 * retaining references to them.  The labels for each polygon is set to null.
 *
 * @param polygons the arrays of polygons to display
 */

public void setPolygons (GeoPolygonSet[] polygons) {
  this.polygons = polygons;
  // Labels are cleared because the old labels may no longer match the new set count; this hides
  // the key.
  labels = null;
  updateKey();
  notifyDataLayerListeners(1);
}


/**
 * Return the colour to use for the polygon set at position i in the array
 * of polygon sets.
 *
 * @param i  the set index
 *
 * @return the colour to use for the polygon set
 */

public Color getColour (int i) {
  // Colours cycle by modulo, so set 5 with a 3-entry array uses colours[2]. A non-null empty array
  // would divide by zero.
  if (colours == null) {
    Color[] c = PlotUtilities.getColourSequence();
    return c[i % c.length];
  } else
    return colours[i % colours.length];
}


/**
 * Return the contents of the PolygonDataLayer's colour array.
 *
 * @return the contents of the PolygonDataLayer's colour array
 */

public Color[] getColours ()
  { return colours; }


/**
 * Set the PolygonDataLayer's colour array.
 *
 * @param colours the new colour array
 */

public void setColours (Color[] colours) {
  this.colours = colours;
  updateKey();
  notifyDataLayerListeners(1);
}


/**
 * Return the contents of the PolygonDataLayer's label array.
 * These are the labels that are used in the plot key.
 *
 * @return the contents of the PolygonDataLayer's label array
 */

public String[] getLabels ()
  { return labels; }


/**
 * Set the PolygonDataLayer's label array, which are labels
 * used in the plot key.
 *
 * @param labels the new label array
 */

public void setLabels (String[] labels) {
  // The rule matches the constructor: the length check is skipped when either array is null.
  if (polygons != null && labels != null)
    Assert.that(labels.length == polygons.length);
  this.labels = labels;
  updateKey();
  notifyDataLayerListeners(1);
}


/**
 * Return the border colour for the polygons.
 *
 * @return the border colour for the polygons; may be null
 */

public Color getBorderColour ()
  { return borderColour; }


/**
 * Set the border colour for the polygons.
 *
 * @param colour the border colour for the polygons; may be null
 */

public void setBorderColour (Color colour) {
  this.borderColour = colour;
  updateKey();
  notifyDataLayerListeners(1);
}


/**
 * Return the Polygon corresponding to the given indices into the PolygonDataLayer.
 *
 * @param index  if not null, the indices into the PolygonDataLayer
 *
 * @return  if index is not null the Polygon specified by the indices (if inside range),
 *          otherwise null
 */

public GeoPolygon getPolygonByIndex (int[] index) {
  if (index == null)
    return null;
  // Assumes index holds at least set and polygon positions; an out-of-range value throws rather
  // than returning null.
  return polygons[index[0]].toArray()[index[1]];
}


/**
 * Return the Point corresponding to the given indices into the PolygonDataLayer.
 *
 * @param index  if not null, the indices into the PolygonDataLayer
 *
 * @return  if index is not null the Point specified by the indices (if inside range),
 *          otherwise null
 */

public GeoPoint getPointByIndex (int[] index) {
  if (index == null)
    return null;
  GeoPolygon pl = getPolygonByIndex(index);
  // Expects a third entry, the point index, as produced by findNearestPoint.
  return new GeoPoint(pl.xpoints[index[2]], pl.ypoints[index[2]]);
}


/**
 * Return a plot key for this layer.
 *
 * @return the plot key for this layer
 */

public PlotKey getPlotKey () {
  // The key is created lazily; updateKey does nothing until it exists, so the first call fills it
  // here.
  if (plotKey == null) {
    plotKey = new SymbolPlotKey(this, 1, 3, false);
    updateKey();
  }
  return plotKey;
}


/**
 * Update the plot key with the latest labels and colours.
 */

protected void updateKey () {
  if (plotKey != null) {
    // With no labels the key is hidden and left with no rows.
    plotKey.setVisible(labels != null);
    plotKey.clearRows();
    // A null label skips its row, but later rows still use their own index i for colour, so
    // colours stay aligned with sets.
    for (int i = 0; labels != null && i < labels.length; i++) {
      if (labels[i] != null)
        plotKey.addKeyRow(labels[i], new Symbol[] { Symbols.getStandardSymbol(3), Symbols.getStandardSymbol(9) }, new float[] { 10, 10 }, new Color[] { getColour(i), borderColour }, 0, null);
    }
  }
}


/**
 * Compute and return the extent of the layer in the X axis, or null if
 * the extent cannot be determined.
 *
 * @return the extent of the layer in the X axis, or null if the extent
 *         cannot be determined
 */

public AxisExtent computeXAxisExtent () {
  if (polygons == null) return null;
  // These defaults are replaced by the first finite value. They are never returned, because allNaN
  // causes a null return.
  double min = -0.5;
  double max =  0.5;
  boolean allNaN = true;
  boolean first  = true;
  for (int i = 0; i < polygons.length; i++) {
    GeoPolygon[] polys = polygons[i].toArray();
    int j, k;
    for (j = 0; j < polys.length; j++) {
      double[] c = polys[j].xpoints;
      for (k = 0; k < polys[j].npoints; k++)
        if (!Double.isNaN(c[k]) & !Double.isInfinite(c[k])) {
          if (first) {
            min = c[k];
            max = c[k];
            first = false;
          } else {
            if (c[k] < min) min = c[k];
            if (c[k] > max) max = c[k];
          }
          allNaN = false;
        }
    }
  }
  // A null return also covers layers whose sets contain no polygons or no points.
  if (allNaN) return null;
  // The raw min and max are rounded for axis display, so the returned range may be wider than the
  // data.
  return PlotUtilities.roundExtent(new AxisExtent(min, max));
}


/**
 * Compute and return the extent of the layer in the Y axis, or null if
 * the extent cannot be determined.
 *
 * @return the extent of the layer in the Y axis, or null if the extent
 *         cannot be determined
 */

public AxisExtent computeYAxisExtent () {
  if (polygons == null) return null;
  // Same scan as computeXAxisExtent, applied to ypoints.
  double min = -0.5;
  double max =  0.5;
  boolean allNaN = true;
  boolean first  = true;
  for (int i = 0; i < polygons.length; i++) {
    GeoPolygon[] polys = polygons[i].toArray();
    int j, k;
    for (j = 0; j < polys.length; j++) {
      double[] c = polys[j].ypoints;
      for (k = 0; k < polys[j].npoints; k++)
        if (!Double.isNaN(c[k]) & !Double.isInfinite(c[k])) {
          if (first) {
            min = c[k];
            max = c[k];
            first = false;
          } else {
            if (c[k] < min) min = c[k];
            if (c[k] > max) max = c[k];
          }
          allNaN = false;
        }
    }
  }
  if (allNaN) return null;
  return PlotUtilities.roundExtent(new AxisExtent(min, max));
}


/**
 * Paint the polygons in the array.
 *
 * @param graphics        the graphics context
 * @param regionGraphics  the PlotRegionGraphics to use
 */

public void paint (Graphics graphics, PlotRegionGraphics regionGraphics) {
  if (polygons == null) return;
  for (int i = 0; i < polygons.length; i++) {
    GeoPolygon[] polys = polygons[i].toArray();
    // All fills of a set are drawn before any outline, so outlines sit above every fill in that
    // set.
    graphics.setColor(getColour(i));
    int j;
    for (j = 0; j < polys.length; j++)
      regionGraphics.drawPolygon(graphics, polys[j].xpoints, polys[j].ypoints,
                                  polys[j].npoints, true);
    // A null border colour skips the outline pass entirely.
    if (borderColour != null) {
      graphics.setColor(borderColour);
      for (j = 0; j < polys.length; j++)
        regionGraphics.drawPolygon(graphics, polys[j].xpoints, polys[j].ypoints,
                                    polys[j].npoints, false);
    }
  }
}


/**
 * Method called when the PolygonDataLayer is added to a PlotRegion.
 * Attaches listeners to the region.
 *
 * @param pr  the added-to plot region
 */

public void added (PlotRegion pr) {
  // These must be paired with removed(); otherwise the layer stays registered on the component and
  // keeps receiving events.
  pr.getDrawingComponent().addMouseMotionListener(this);
  pr.getDrawingComponent().addMouseListener(this);
}


/**
 * Method called when the PolygonDataLayer is removed from a PlotRegion.
 * Removes listeners from the region.
 *
 * @param pr  the region from which the layer was removed
 */

public void removed (PlotRegion pr) {
  pr.getDrawingComponent().removeMouseMotionListener(this);
  pr.getDrawingComponent().removeMouseListener(this);
}


/**
 * Return the indices of the point within the PolygonDataLayer that is nearest to
 * the specified point, up to a maximum distance given by the specified constraint.
 * This examines only the polygon identified by indices.
 *
 * @param indices       an array identifying a polygon from which to find the nearest point
 * @param point         the screen position of interest
 * @param maxOffTrack   the maximum distance to consider, in points
 * @param constraintID  the axis constraint
 *
 * @return if there is a point within maxOffTrack, an array containing
 *         the set index, the line index, and the point index of the point,
 *         otherwise null
 */

public int[] findNearestPoint (int[] indices, Point point, float maxOffTrack,
                                int constraintID) {
  // Hit testing is skipped unless selection listeners are registered.
  if (selectionListeners == null)
    return null;
  PlotRegion pr = getPlotRegion();
  int j = -1, k;
  double tmp;
  // The screen tolerance is converted using the horizontal scale only. Example: extent width 100
  // over 500 pixels with maxOffTrack 5 gives 1.0.
  double lastDist = nativeDistance(pr, maxOffTrack);
  // Squared distances are compared so no square root is needed per point.
  lastDist = lastDist * lastDist;       // lastDist*lastDist is the square of the nearest distance
  GeoPoint p2d = screenToNative(pr, Screen.toLogical(point));
  GeoPolygon pl = polygons[indices[0]].toArray()[indices[1]];
  double xdiff = 0.0;
  double ydiff = 0.0;
  for (k = 0; k < pl.npoints; k++) {
    // Under a single-axis constraint the other difference stays 0.0, so only one axis counts. Any
    // other constraintID leaves both at 0.0, and every point gives tmp 0 and is accepted.
    switch (constraintID) {
      case 0 : {     // both axes
        xdiff = pl.xpoints[k] - p2d.getX();
        ydiff = pl.ypoints[k] - p2d.getY();
        break;
      }
      case 1 : {     // X axis only
        xdiff = pl.xpoints[k] - p2d.getX();
        break;
      }
      case 2 : {     // Y axis only
        ydiff = pl.ypoints[k] - p2d.getY();
        break;
      }
    }
    tmp = xdiff * xdiff + ydiff * ydiff;
    // The strict less-than keeps the first point on a tie, and a point exactly at the tolerance is
    // rejected.
    if (tmp < lastDist) {
      lastDist = tmp;
      j = k;
    }
  }
  // j stays -1 when no point lies within the tolerance.
  if (j < 0)
    return null;
  return new int[] { indices[0], indices[1], j };
}


/**
 * Return the indices of the point within the PolygonDataLayer that is nearest to
 * the specified point, up to a maximum distance given by the specified constraint.
 *
 * @param point         the screen position of interest
 * @param maxOffTrack   the maximum distance to consider, in points
 * @param constraintID  the axis constraint
 *
 * @return if there is a point within maxOffTrack, an array containing
 *         the set index, the line index, and the point index of the point,
 *         otherwise null
 */

public int[] findNearestPoint (Point point, float maxOffTrack,
                                int constraintID) {
  if (selectionListeners == null)
    return null;
  PlotRegion pr = getPlotRegion();
  int setIndex = -1, lineIndex = -1, pointIndex = -1;
  double tmp;
  double lastDist = nativeDistance(pr, maxOffTrack);
  lastDist = lastDist * lastDist;       // lastDist*lastDist is the square of the nearest distance
  GeoPoint p2d = screenToNative(pr, Screen.toLogical(point));
  // Unlike findPolygon, there is no null check on polygons here.
  for (int i = 0; i < polygons.length; i++) {
    GeoPolygon[] polys = polygons[i].toArray();
    for (int j = 0; j < polys.length; j++) {
      GeoPolygon pl = polys[j];
      // The differences are reset for each polygon but not for each point, so under a single-axis
      // constraint the unused axis stays 0.0.
      double xdiff = 0.0;
      double ydiff = 0.0;
      for (int k = 0; k < pl.npoints; k++) {
        switch (constraintID) {
          case 0 : {     // both axes
            xdiff = pl.xpoints[k] - p2d.getX();
            ydiff = pl.ypoints[k] - p2d.getY();
            break;
          }
          case 1 : {     // X axis only
            xdiff = pl.xpoints[k] - p2d.getX();
            break;
          }
          case 2 : {     // Y axis only
            ydiff = pl.ypoints[k] - p2d.getY();
            break;
          }
        }
        tmp = xdiff * xdiff + ydiff * ydiff;
        if (tmp < lastDist) {
          lastDist = tmp;
          setIndex = i;
          lineIndex = j;
          pointIndex = k;
        }
      }
    }
  }
  // All three indices are set together, so checking any one of them would be enough.
  if (setIndex < 0 || lineIndex < 0 || pointIndex < 0)
    return null;
  return new int[] { setIndex, lineIndex, pointIndex };
}


/**
 * Return the indices of the polygon containing a point, or null if
 * none contains the point.
 *
 * @param point the screen position of interest
 *
 * @return if there is a PolygonSet containing the point, an array
 *         containing the set and polygon indices, otherwise null
 */

public int[] findPolygon (Point point) {
  // Mouse events therefore produce nothing unless selection listeners are registered.
  if (selectionListeners == null)
    return null;
  if (polygons == null)
    return null;
  PlotRegion pr = getPlotRegion();
  GeoPoint p2d = screenToNative(pr, Screen.toLogical(point));
  for (int i = 0; i < polygons.length; i++) {
    GeoPolygon[] polys = polygons[i].toArray();
    for (int j = 0; j < polys.length; j++) {
      // The first match in set order, then polygon order, wins, even when polygons overlap.
      if (polys[j].contains(p2d))
        return new int[] { i, j };
    }
  }
  return null;
}


/**
 * Convert a screen distance to the corresponding native distance.
 *
 * @param pr       the plot region being converted
 * @param offTrack the screen distance
 *
 * @return             the corresponding native distance
 */

protected double nativeDistance (PlotRegion pr, float offTrack) {
  GeoExtent e = pr.getExtent();
  Dimension sz = pr.getSize();
  // Only the X scale is used, so on a plot with unequal axis scales the Y tolerance differs from
  // the X tolerance.
  return offTrack * (e.getWidth() / sz.width);
}


/**
 * Convert a screen position to a native (user-space) position.
 *
 * @param pr  the plot region being converted
 * @param p   the screen position to convert
 *
 * @return           the corresponding native (user-space) position
 */

protected GeoPoint screenToNative (PlotRegion pr, GeoPoint p) {
  return pr.fromScreen(p);
}


/**
 * Mouse move event.  If any selection listeners are registered for
 * this layer, notify them of the polygon under the mouse.
 */

public void mouseMoved (MouseEvent e) {
  // Moves report with the flag set to true and clicks with false, so listeners can tell hovering
  // from clicking.
  int[] index = findPolygon(e.getPoint());
  if (index != null)
    notifyDataSelectionListeners(new IndexSelectionEvent(this, e, true, new int[][] { index }));
}


/**
 * Mouse drag event.  Not used.
 */

public void mouseDragged (MouseEvent e) { }


/**
 * Mouse released event.  Not used.
 */

public void mouseReleased (MouseEvent e) { }


/**
 * Mouse clicked event.  If any selection listeners are registered for
 * this layer, notify them of the polygon under the mouse.
 */

public void mouseClicked (MouseEvent e) {
  int[] index = findPolygon(e.getPoint());
  if (index != null)
    notifyDataSelectionListeners(new IndexSelectionEvent(this, e, false, new int[][] { index }));
}


/**
 * Mouse entered event.  Not used.
 */

public void mouseEntered (MouseEvent e) { }


/**
 * Mouse exited event.  Not used.
 */

public void mouseExited (MouseEvent e) { }


/**
 * Mouse pressed event.  Not used.
 */

public void mousePressed (MouseEvent e)  { }

}

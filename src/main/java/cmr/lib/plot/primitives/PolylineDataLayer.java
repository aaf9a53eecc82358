package cmr.lib.plot.primitives;

import cmr.lib.geom.GeoExtent;
import cmr.lib.geom.GeoPoint;
import cmr.lib.geom.GeoPolyline;
import cmr.lib.geom.GeoPolylineSet;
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
 * Defines a layer of polyline data.
 */

public class PolylineDataLayer extends DataLayer
  implements ComputableExtents, MouseListener, MouseMotionListener {

  /**
   * Each entry is one set. Its index selects the colour and symbol (both cycled) and the label at
   * the same index.
   */
  protected GeoPolylineSet[] polylines;
  protected String[] labels;
  protected Color[]  colours;
  protected Symbol[] symbols;
  /**
   * The default symbol size is 8. It is also used as the mouse hit tolerance in mouseMoved and
   * mouseClicked.
   */
  protected float symSize = 8;
  protected SymbolPlotKey plotKey = null;


/**
 * Create a PolylineDataLayer with null polylines, labels, colours,
 * and plot symbols.
 */

public PolylineDataLayer ()
  { this(null, null, null, null); }


/**
 * Create a PolylineDataLayer layer with the given polylines, colours,
 * labels, and plot symbols.
 * The given arrays are not copied but only referenced, with the caller
 * retaining references to them.
 *
 * @param polylines  the array of polyline sets to display, one set per label
 * @param colours    the colour of each polyline set, cycled through as necessary;
 *                   if null, a default colour sequence is used
 * @param labels     the label for each polyline set; must have the same length as
 *                   polylines; may be null
 * @param symbols    the symbol to plot at each point of each polyline set,
 *                   cycled through as necessary; may be null for no symbols
 */

public PolylineDataLayer (GeoPolylineSet[] polylines, Color[] colours,
                           String[] labels, Symbol[] symbols) {
  // The length check runs only when both arrays are non-null.
  if (polylines != null && labels != null)
    Assert.that(polylines.length == labels.length);
  // Arrays are kept by reference, so changes the caller makes show up on the next paint.
  this.polylines = polylines;
  this.colours = colours;
  this.labels = labels;
  this.symbols = symbols;
}


/**
 * Return the number of polyline sets in this layer.
 *
 * @return the number of polyline sets
 */

public int numberSets ()
  { return polylines != null ? polylines.length : 0; }


/**
 * Return the number of polyline sets in this layer.
 *
 * @return the number of polyline sets
 */

public int getNumberSets ()
  { return polylines != null ? polylines.length : 0; }


/**
 * Return a reference to the PolylineSet at the given index.
 *
 * @param setIndex  the index of the PolylineSet
 *
 * @return  the PolylineSet
 */

public final GeoPolylineSet getPolylineSet (int setIndex) {
  // This requires a non-null array, unlike numberSets, which reports 0 sets for null.
  Assert.that(polylines != null);
  Assert.that(setIndex >= 0 && setIndex < polylines.length);
  return polylines[setIndex];
}


/**
 * Set the PolylineSet at the given index.
 *
 * @param setIndex  the index of the PolylineSet
 * @param pset      the new PolylineSet
 */

public void setPolylineSet (int setIndex, GeoPolylineSet pset) {
  Assert.that(polylines != null);
  Assert.that(setIndex >= 0 && setIndex < polylines.length);
  // The key is not refreshed here, since it does not depend on geometry.
  polylines[setIndex] = pset;
  notifyDataLayerListeners(1);
}


/**
 * Return the contents of the PolylineDataLayer as an array of PolylineSet references.
 *
 * @return the contents of the PolylineDataLayer as an array of PolylineSet references
 */

public GeoPolylineSet[] getPolylineSets ()
  { return polylines; }


/**
 * Set this PolylineDataLayer layer to display the given arrays of polylines,
 * and all information is derived from the given polylines.
 * The given arrays are not copied but only referenced, with the caller
 * retaining references to them.  The labels for each line is set to null
 * (i.e. no plot key entries).
 *
 * @param polylines the arrays of polylines to display
 */

public void setPolylineSets (GeoPolylineSet[] polylines) {
  this.polylines = polylines;
  // Clearing labels hides the key, because the old labels may no longer match the new set count.
  labels = null;
  updateKey();
  notifyDataLayerListeners(1);
}


/**
 * Return the colour to use for the line at position i in an array
 * of polylines.
 *
 * @param i  the line index
 *
 * @return the colour to use for the line
 */

public Color getColour (int i) {
  // Colours cycle by modulo; a non-null empty array would throw on division by zero.
  if (colours == null) {
    Color[] c = PlotUtilities.getColourSequence();
    return c[i % c.length];
  } else
    return colours[i % colours.length];
}


/**
 * Return the contents of the PolylineDataLayer's colour array.
 *
 * @return the contents of the PolylineDataLayer's colour array
 */

public Color[] getColours ()
  { return colours; }


/**
 * Set the PolylineDataLayer's colour array.
 *
 * @param colours the new colour array
 */

public void setColours (Color[] colours) {
  this.colours = colours;
  updateKey();
  notifyDataLayerListeners(1);
}


/**
 * Return the contents of the PolylineDataLayer's label array.
 * These are the labels that are used in the plot key.
 *
 * @return the contents of the PolylineDataLayer's label array
 */

public String[] getLabels ()
  { return labels; }


/**
 * Set the PolylineDataLayer's label array, which are labels
 * used in the plot key.
 *
 * @param labels the new label array
 */

public void setLabels (String[] labels) {
  if (polylines != null && labels != null)
    Assert.that(labels.length == polylines.length);
  this.labels = labels;
  updateKey();
  notifyDataLayerListeners(1);
}


/*
 * Return the symbol to be drawn for the polyline set at position i.
 *
 * @param i index of the polyline set
 *
 * @return the symbol to use, or null if there are no symbols
 */

public Symbol getSymbol (int i) {
  // Symbols cycle like colours. A null array means lines are drawn without symbols; an empty array
  // would divide by zero.
  if (symbols == null)
    return null;
  else
    return symbols[i % symbols.length];
}


/**
 * Return the PolylineDataLayer's symbol array.
 *
 * @return the PolylineDataLayer's symbol array
 */

public Symbol[] getSymbols ()
  { return symbols; }


/**
 * Set the PolylineDataLayer's symbol array.
 *
 * @param symbols  the new symbol array
 */

public void setSymbols (Symbol[] symbols) {
  this.symbols = symbols;
  updateKey();
  notifyDataLayerListeners(1);
}


/*
 * Return the size of the symbols.
 *
 * @return the size of the symbols
 */

public float getSymbolSize ()
  { return symSize; }


/**
 * Set the size of the symbols.
 *
 * @param symSize the new size of the symbols
 */

public void setSymbolSize (float symSize) {
  // The key is refreshed because the key rows use symSize. Changing it also changes the mouse hit
  // tolerance.
  this.symSize = symSize;
  updateKey();
  notifyDataLayerListeners(1);
}


/**
 * Return the Polyline corresponding to the given indices into the PolylineDataLayer.
 *
 * @param index  if not null, the indices into the PolylineDataLayer
 *
 * @return  if index is not null the Polyline specified by the indices (if inside range),
 *          otherwise null
 */

public GeoPolyline getPolylineByIndex (int[] index) {
  if (index == null)
    return null;
  // An out-of-range index throws instead of returning null.
  return polylines[index[0]].toArray()[index[1]];
}


/**
 * Return the Point corresponding to the given indices into the PolylineDataLayer.
 *
 * @param index  if not null, the indices into the PolylineDataLayer
 *
 * @return  if index is not null the Point specified by the indices (if inside range),
 *          otherwise null
 */

public GeoPoint getPointByIndex (int[] index) {
  if (index == null)
    return null;
  GeoPolyline pl = getPolylineByIndex(index);
  // The third entry is the point index, as returned by findNearestPoint.
  return new GeoPoint(pl.xpoints[index[2]], pl.ypoints[index[2]]);
}


/**
 * Return a plot key for this layer.
 *
 * @return the plot key for this layer
 */

public PlotKey getPlotKey () {
  // The key is created on first request, and updateKey fills it then.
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
    // The key is visible only when labels exist.
    plotKey.setVisible(labels != null);
    plotKey.clearRows();
    for (int i = 0; labels != null && i < labels.length; i++) {
      if (labels[i] != null) {
        Symbol sym = getSymbol(i);
        Symbol[] syms = null;
        // With no symbol, the row is added with null symbols and shows only the line sample in the
        // set colour.
        if (sym != null)  syms = new Symbol[] { sym };
        plotKey.addKeyRow(labels[i], syms, new float[] { symSize }, new Color[] { getColour(i) }, 20, getColour(i));
      }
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
  if (polylines == null) return null;
  // These defaults are overwritten by the first finite value, and are never returned because of
  // the allNaN check.
  double min = -0.5;
  double max =  0.5;
  boolean allNaN = true;
  boolean first  = true;
  for (int i = 0; i < polylines.length; i++) {
    GeoPolyline[] polys = polylines[i].toArray();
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
  // Null is returned when there are no finite points, including when the sets are empty.
  if (allNaN) return null;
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
  if (polylines == null) return null;
  // Same scan as computeXAxisExtent, on ypoints.
  double min = -0.5;
  double max =  0.5;
  boolean allNaN = true;
  boolean first  = true;
  for (int i = 0; i < polylines.length; i++) {
    GeoPolyline[] polys = polylines[i].toArray();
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
 * Paint the polylines in the array.
 *
 * @param graphics     the graphics context
 * @param regiongraph  the PlotRegionGraphics to use
 */

public void paint (Graphics graphics, PlotRegionGraphics regiongraph) {
  if (polylines == null) return;
  for (int i = 0; i < polylines.length; i++) {
    graphics.setColor(getColour(i));
    Symbol sym = getSymbol(i);
    GeoPolyline[] polys = polylines[i].toArray();
    int j;
    for (j = 0; j < polys.length; j++) {
      // Symbols for each line are drawn right after it, in the same colour, so a later line can
      // cover an earlier line's symbols.
      regiongraph.drawPolyline(graphics, polys[j].xpoints, polys[j].ypoints,
                                 polys[j].npoints);
      if (sym != null)
        regiongraph.drawSymbols(graphics, polys[j].xpoints, polys[j].ypoints,
                                  polys[j].npoints, sym, symSize);
    }
  }
}


/**
 * Method called when the PolylineDataLayer is added to a PlotRegion.
 * Attaches listeners to the region.
 *
 * @param region  the added-to plot region
 */

public void added (PlotRegion region) {
  // These must be paired with removed() so the component does not keep sending events to a
  // detached layer.
  region.getDrawingComponent().addMouseMotionListener(this);
  region.getDrawingComponent().addMouseListener(this);
}


/**
 * Method called when the PolylineDataLayer is removed from a PlotRegion.
 * Removes listeners from the region.
 *
 * @param region  the region from which the layer was removed
 */

public void removed (PlotRegion region) {
  region.getDrawingComponent().removeMouseMotionListener(this);
  region.getDrawingComponent().removeMouseListener(this);
}


/**
 * Return the indices of the point within the PolylineDataLayer that is nearest to
 * the specified point, up to a maximum distance given by the specified constraint.
 * This examines only the line identified by indices.
 *
 * @param indices       an array identifying a line from which to find the nearest point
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
  // No search is done unless selection listeners are registered.
  if (selectionListeners == null)
    return null;
  PlotRegion pr = getPlotRegion();
  int j = -1, k;
  double tmp;
  // The tolerance is scaled by X only. Example: width 100 over 500 pixels with a tolerance of 5
  // gives 1.0 native units.
  double lastDist = nativeDistance(pr, maxOffTrack);
  // The comparison uses squared distance, which avoids square roots.
  lastDist = lastDist * lastDist;       // lastDist*lastDist is the square of the nearest distance
  GeoPoint p2d = screenToNative(pr, Screen.toLogical(point));
  GeoPolyline pl = polylines[indices[0]].toArray()[indices[1]];
  double xdiff = 0.0;
  double ydiff = 0.0;
  for (k = 0; k < pl.npoints; k++) {
    // With constraint 1 or 2 the other difference stays 0.0; an unknown constraintID makes every
    // point score 0.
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
    // The strict less-than keeps the earliest point on a tie and excludes points at exactly the
    // tolerance.
    if (tmp < lastDist) {
      lastDist = tmp;
      j = k;
    }
  }
  if (j < 0)
    return null;
  return new int[] { indices[0], indices[1], j };
}


/**
 * Return the indices of the point within the PolylineDataLayer that is nearest to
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
  // There is no null guard on polylines here, unlike findNearestLine.
  for (int i = 0; i < polylines.length; i++) {
    GeoPolyline[] polys = polylines[i].toArray();
    for (int j = 0; j < polys.length; j++) {
      GeoPolyline pl = polys[j];
      // The differences are reset per line only, so under a single-axis constraint the unused axis
      // stays 0.0.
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
  // All three indices are assigned together, so any one of them shows whether a match was found.
  if (setIndex < 0 || lineIndex < 0 || pointIndex < 0)
    return null;
  return new int[] { setIndex, lineIndex, pointIndex };
}


/**
 * Return the indices of the line that is nearest to
 * the specified point, up to a maximum, given by offtrack.
 *
 * @param point        the screen position of interest
 * @param offtrack     the maximum distance to consider, in points
 *
 * @return if there is a line within offtrack, an array containing
 *         the set index, the line index of the line that is nearest
 *         to point, otherwise null
 */

public int[] findNearestLine (Point point, float offtrack) {
  if (selectionListeners == null)
    return null;
  if (polylines == null)
    return null;
  PlotRegion pr = getPlotRegion();
  int setIndex = -1, lineIndex = -1;
  // dist starts as NaN, meaning no candidate yet; this avoids needing a sentinel distance.
  double tmp, dist = Double.NaN;
  // Unlike findNearestPoint, the tolerance here is unsquared, because it is compared directly with
  // distanceFromLine.
  double mindist = nativeDistance(pr, offtrack);
  GeoPoint p2d = screenToNative(pr, Screen.toLogical(point));
  for (int i = 0; i < polylines.length; i++) {
    GeoPolyline[] polys = polylines[i].toArray();
    for (int j = 0; j < polys.length; j++) {
      tmp = polys[j].distanceFromLine(p2d);
      // NaN distances are skipped, and the strict less-than keeps the first line on ties.
      if (!Double.isNaN(tmp) && tmp < mindist && (Double.isNaN(dist) || tmp < dist)) {
        dist = tmp;
        setIndex = i;
        lineIndex = j;
      }
    }
  }
  if (setIndex < 0 || lineIndex < 0)
    return null;
  return new int[] { setIndex, lineIndex };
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
  // Only the X scale is used, so on a plot with unequal axis scales the vertical tolerance differs
  // from the horizontal one.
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
 * this layer, notify them of the line nearest the mouse.
 */

public void mouseMoved (MouseEvent e) {
  // The symbol size is used as the pick tolerance in screen points, so larger symbols give a wider
  // hit area.
  int[] index = findNearestLine(e.getPoint(), symSize);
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
 * this layer, notify them of the line nearest the mouse.
 */

public void mouseClicked (MouseEvent e) {
  // Clicks report with the flag false and moves with true, which lets listeners tell hovering from
  // clicking.
  int[] index = findNearestLine(e.getPoint(), symSize);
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

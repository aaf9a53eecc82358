/*
 * Shows latitude labels on an axis whose extent is held in projected northings. Latitudes are
 * found by inverse-projecting the two northing ends at the easting of the adjacent axis's lower or
 * upper end, and latitudes that are set are projected forward back to northings. Tick iterators
 * are built over northing extents, with computeNorthing solving for the northing of a latitude at
 * that fixed easting.
 */
package cmr.lib.plot.primitives;

import cmr.lib.proj.EastNorth;
import cmr.lib.proj.LatLong;
import cmr.lib.proj.MapProjection;

import java.beans.PropertyVetoException;

public class LatProjAxisView extends LatitudeAxisView {

  protected MapProjection projection;
  protected PlotAxis adjacentAxis;
  protected boolean useLowerExtent;

  public LatProjAxisView(PlotPanel pp, PlotAxis a, int just,
      MapProjection mp, PlotAxis adj,
      boolean ule) {
    super(pp, a, just);
    projection = mp;
    adjacentAxis = adj;
    useLowerExtent = ule;
    try {
      // Passed straight to the superclass so the axis's northing extent is stored as is, skipping
      // this class's latitude-to-northing conversion.
      super.setAxisExtent(axis.getAxisExtent());
    }
    catch (PropertyVetoException ex) {
    }
    setToolTipText("Latitude");
  }

  public synchronized AxisExtent getAxisExtent() {
    //---Create extent---
    AxisExtent geogExtent = new AxisExtent();

    //---Get northing extent---
    AxisExtent pe = axis.getAxisExtent();

    //---Use easting of adjacent axis position---
    AxisExtent ae = adjacentAxis.getAxisExtent();
    EastNorth en = new EastNorth();
    // Both ends use the same easting, so the latitudes are those where the adjacent axis's chosen
    // edge meets each northing end.
    en.x = useLowerExtent ? ae.getLower() : ae.getUpper();
    en.y = pe.getLower();
    LatLong ll = new LatLong();
    projection.inverse(en, ll);
    geogExtent.setLower(ll.getLatitude());
    en.y = pe.getUpper();
    projection.inverse(en, ll);
    geogExtent.setUpper(ll.getLatitude());
    return geogExtent;
  }

  public synchronized void setAxisExtent(AxisExtent e) throws
      PropertyVetoException {
    //---Create extent associated with northing axis---
    AxisExtent npe = new AxisExtent();

    //---Get northing extent---
    AxisExtent pe = axis.getAxisExtent();

    //---Find latitude of adjacent position---
    AxisExtent ae = adjacentAxis.getAxisExtent();
    EastNorth en = new EastNorth();
    en.x = useLowerExtent ? ae.getLower() : ae.getUpper();
    en.y = pe.getLower();
    LatLong ll = new LatLong();
    projection.inverse(en, ll);
    // Only the latitude is replaced, so the longitude found at the adjacent edge's lower corner is
    // kept for both forward projections.
    ll.y = e.getLower();
    projection.forward(ll, en);
    npe.setLower(en.y);
    ll.y = e.getUpper();
    projection.forward(ll, en);
    npe.setUpper(en.y);

    //---Set northing axis to new value---
    super.setAxisExtent(npe);
  }

  public AxisIterator getMajorAxisIterator(AxisExtent e) {
    //---Get associated northing extent---
    AxisExtent pe = super.getAxisExtent();

    // A fixed major step gives an extended iterator; otherwise the range of e is split into
    // majorBins. A zero step, zero bins or an empty range yields null.
    return useMajorStep ? (majorStep > 0.0 ? new LatProjAxisIterator(pe,
        adjacentAxis, useLowerExtent, projection, majorStep, true,
        axis.isInverted()) : (AxisIterator) null) :
        (majorBins > 0 && e.getRange() > 0.0 ? new LatProjAxisIterator(pe,
        adjacentAxis,
        useLowerExtent, projection, (e.getRange() / (double) majorBins), false,
        axis.isInverted()) : (AxisIterator) null);
  }

  public AxisIterator getMinorAxisIterator(AxisExtent e) {
    if (minorBins > 0) {

      //---Minor iterator along northing axis parallel to major ticks so same
      // conditions apply---
      AxisExtent npe = new AxisExtent();

      AxisExtent pe = axis.getAxisExtent();
      AxisExtent ae = adjacentAxis.getAxisExtent();

      //---Set extent---
      double x = useLowerExtent ? ae.getLower() : ae.getUpper();
      // The northing midpoint serves as the starting guess for both ends.
      npe.setLower(computeNorthing(projection,
          e.getLower(), x, (pe.getLower() + pe.getUpper()) / 2.0));
      npe.setUpper(computeNorthing(projection,
          e.getUpper(), x, (pe.getLower() + pe.getUpper()) / 2.0));

      //---Return iterator---
      return new LatProjAxisIterator(npe, adjacentAxis, useLowerExtent,
          projection, (e.getRange() / (double) minorBins), false,
          axis.isInverted());
    }
    return null;
  }

  /**
   * Each pass inverse-projects the current point, swaps in the wanted latitude and projects
   * forward. The easting then drifts from x, so the loop resets it and repeats until it is within
   * 0.01 or 30 passes are done, returning the last northing.
   */
  protected static double computeNorthing(MapProjection projection,
      double lat, double x, double yguess) {

    //---Iterative process to convert from lat/easting to northing---
    EastNorth en = new EastNorth();
    LatLong ll = new LatLong();
    en.y = yguess;
    int n = 0;
    do {
      en.x = x;
      projection.inverse(en, ll);
      ll.y = lat;
      projection.forward(ll, en);
    }
    while (++n < 30 && Math.abs(en.x - x) > 0.01);

    //---Return northing value for given lat/easting---
    return en.y;
  }
}

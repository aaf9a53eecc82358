/*
 * Shows longitude on an axis whose stored extent is in projected easting. Longitudes are worked
 * out along a line of fixed northing taken from the adjacent axis's lower or upper end.
 * getAxisExtent and setAxisExtent convert between the two units through the map projection, so
 * callers see longitudes. The tick iterators are given easting extents and longitude steps, and
 * they convert back per tick.
 */
package cmr.lib.plot.primitives;

import cmr.lib.proj.EastNorth;
import cmr.lib.proj.LatLong;
import cmr.lib.proj.MapProjection;

import java.beans.PropertyVetoException;

public class LongProjAxisView extends LongitudeAxisView {
 protected MapProjection projection;
 protected PlotAxis adjacentAxis;
 protected boolean useLowerExtent;

 public LongProjAxisView(PlotPanel pp, PlotAxis a, int just,
                         MapProjection mp, PlotAxis adj, boolean ule) {
	 super(pp, a, just);
	 projection = mp;
	 adjacentAxis = adj;
	 useLowerExtent = ule;

	 try {
		 // Goes straight to the superclass with the axis's own easting extent, since this class's
		 // override expects longitudes. Any veto is ignored.
		 super.setAxisExtent(axis.getAxisExtent());
	 } catch (PropertyVetoException ex) {
	 }

	 setToolTipText("Longitude");
 }

	/**
	 * Recomputed on every call from the current easting extent and adjacent axis, so it follows
	 * both axes.
	 */
	public synchronized AxisExtent getAxisExtent() {
		AxisExtent geogExtent = new AxisExtent();
		AxisExtent pe = axis.getAxisExtent();
		AxisExtent ae = adjacentAxis.getAxisExtent();
		EastNorth en = new EastNorth();
		en.y = useLowerExtent ? ae.getLower() : ae.getUpper();
		en.x = pe.getLower();

		LatLong ll = new LatLong();
		projection.inverse(en, ll);
		geogExtent.setLower(ll.getLongitude());
		en.x = pe.getUpper();
		projection.inverse(en, ll);
		geogExtent.setUpper(ll.getLongitude());
		return geogExtent;
	}

	/**
	 * The inverse at the lower-left point gives a latitude kept in ll. Only the longitude is
	 * replaced before each forward projection, so both ends are projected at that one latitude.
	 */
	public synchronized void setAxisExtent(AxisExtent e)
		throws PropertyVetoException	{
		AxisExtent npe = new AxisExtent();
		AxisExtent pe = axis.getAxisExtent();
		AxisExtent ae = adjacentAxis.getAxisExtent();
		EastNorth en = new EastNorth();

		en.y = useLowerExtent ? ae.getLower() : ae.getUpper();
		en.x = pe.getLower();

		LatLong ll = new LatLong();
		projection.inverse(en, ll);

		ll.x = e.getLower();

		projection.forward(ll, en);
		npe.setLower(en.x);
		ll.x = e.getUpper();
		projection.forward(ll, en);
		npe.setUpper(en.x);
		super.setAxisExtent(npe);
	}

	public AxisIterator getMajorAxisIterator(AxisExtent e) {
		// Takes the superclass extent, not this class's longitude extent, as the easting range for
		// the iterator.
		AxisExtent pe = super.getAxisExtent();

		if (useMajorStep) {
			if (majorStep > 0.0) {
				return new LongProjAxisIterator(pe,
					adjacentAxis, useLowerExtent, projection, majorStep, true,
					axis.isInverted());
			}
		} else {
			// In bin mode the step is the longitude range divided by the bin count, and the ends
			// are not rounded outward.
			if (majorBins > 0 && e.getRange()>0.0) {
				return new LongProjAxisIterator(pe,
					adjacentAxis, useLowerExtent, projection,
					e.getRange()/majorBins, false, axis.isInverted());
			}
		}
		return null;
	}

	public AxisIterator getMinorAxisIterator(AxisExtent e) {
		if (minorBins > 0) {
			AxisExtent npe = new AxisExtent();
			AxisExtent pe = axis.getAxisExtent();
			AxisExtent ae = adjacentAxis.getAxisExtent();
			double y = useLowerExtent ? ae.getLower() : ae.getUpper();
			
			// The minor iterator needs easting ends, so each longitude end of e is converted by
			// the same search that positions ticks.
			npe.setLower(computeEasting(projection, e.getLower(),
								 (pe.getLower()+pe.getUpper())/2.0, y));
			npe.setUpper(computeEasting(projection, e.getUpper(),
								 (pe.getLower()+pe.getUpper())/2.0, y));
								 
			return new LongProjAxisIterator(npe,
				adjacentAxis, useLowerExtent, projection, e.getRange()/minorBins,
				false, axis.isInverted());
		}
		return null;
	}

 /**
  * Fixed-point search for the easting where longitude lon meets northing y. Each pass reads the
  * latitude at the current easting, then projects lon at that latitude. It stops when the
  * projected northing is within 0.01 of y, or after 30 passes, and returns the last easting.
  */
 protected static double computeEasting(MapProjection projection,
	 double lon, double xguess, double y) {
 	EastNorth en = new EastNorth();
 	LatLong ll = new LatLong();

 	en.x = xguess;			// starting guess

 	int n = 0;
 	do {
 		en.y = y;
 		projection.inverse(en, ll);
 		ll.x = lon;
 		projection.forward(ll, en);
 	} while (++n < 30 && Math.abs(en.y - y) > 0.01);
 	
 	return en.x;
 }

}

package cmr.lib.plot.primitives;

import cmr.lib.geom.GeoExtent;
import cmr.lib.geom.GeoPoint;
import cmr.lib.geom.GeoPolyline;
import cmr.lib.geom.GeoPolylineSet;
import cmr.lib.proj.EastNorth;
import cmr.lib.proj.LatLong;
import cmr.lib.proj.MapProjection;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

/**
 * Map-aware polyline layer: like GeogPolygonDataLayer, it treats vertices as geographic only when
 * the region is a MapPlotRegionGraphics and otherwise defers to PolylineDataLayer.
 */
public class GeogPolylineDataLayer extends PolylineDataLayer {

	public GeogPolylineDataLayer() {
		this(null, null, null, null);
	}
	
	/**
	 * Construct a GeogPolylineDataLayer.
	 */
	public GeogPolylineDataLayer(GeoPolylineSet[] polylines, Color[] colours,
			String[] labels, Symbol[] symbols) {
		super(polylines, colours, labels, symbols);
	}

	/**
	 * Return x-axis extent, transformed into geographic coordinates
	 */
	public AxisExtent computeXAxisExtent() {
		if (polylines == null)
			return null;

		PlotRegion pr = getPlotRegion();
		// The check is on MapPlotRegionGraphics while the cast is to MapPlotRegion, so the first
		// must extend the second for the cast to hold.
		if (!(pr instanceof MapPlotRegionGraphics))
			return super.computeXAxisExtent();

		MapPlotRegion mprg = (MapPlotRegion) pr;
		MapProjection proj = mprg.getProjection();

		// These two holders are reused for every vertex; tc always refers to one of them, never a
		// new point.
		EastNorth en = new EastNorth();
		LatLong ll = new LatLong();
		// NaN means no vertex seen yet; the first vertex fixes both lower and upper.
		double lower = Double.NaN;
		double upper = Double.NaN;

		// Find minimum and maximum plotting coordinates

		for (int i = 0; i < polylines.length; i++) {
			GeoPolyline[] pls = polylines[i].toArray();
			for (int j = 0; j < pls.length; j++) {
				double[] x = pls[j].xpoints;
				double[] y = pls[j].ypoints;
				for (int k = 0; k < pls[j].npoints; k++) {
					ll.setLocation(x[k], y[k]);
					GeoPoint tc = ll;

					// If there is a projection, transform
					if (proj != null) {
						// With a projection the extent is in projected units; with a null
						// projection the raw geographic x is used.
						proj.forward(ll, en);
						tc = en;
					}

					// Find lower and upper limits of X-plotting coordinates
					if (Double.isNaN(lower) || tc.getX() < lower)
						lower = tc.getX();
					if (Double.isNaN(upper) || tc.getX() > upper)
						upper = tc.getX();
				}
			}
		}

		// Null when there are no vertices at all, the same result as a null polylines array.
		if (Double.isNaN(lower) || Double.isNaN(upper))
			return null;

		return new AxisExtent(lower, upper);
	}

	/**
	 * Return y-axis extent, transformed into geographic coordinates
	 */
	public AxisExtent computeYAxisExtent() {
		if (polylines == null)
			return null;

		PlotRegion pr = getPlotRegion();
		// Mirrors the X extent but reads getY from the same projected points.
		if (!(pr instanceof MapPlotRegionGraphics))
			return super.computeYAxisExtent();

		MapPlotRegion mprg = (MapPlotRegion) pr;
		MapProjection proj = mprg.getProjection();

		EastNorth en = new EastNorth();
		LatLong ll = new LatLong();
		double lower = Double.NaN;
		double upper = Double.NaN;

		// Find minimum and maximum plotting cooridnates

		for (int i = 0; i < polylines.length; i++) {
			GeoPolyline[] pls = polylines[i].toArray();
			for (int j = 0; j < pls.length; j++) {
				double[] x = pls[j].xpoints;
				double[] y = pls[j].ypoints;
				for (int k = 0; k < pls[j].npoints; k++) {
					ll.setLocation(x[k], y[k]);
					GeoPoint tc = ll;

					// If there is a projection, transform
					if (proj != null) {
						proj.forward(ll, en);
						tc = en;
					}

					// Find lower and upper limits of Y-plotting coordinates
					if (Double.isNaN(lower) || tc.getY() < lower)
						lower = tc.getY();
					if (Double.isNaN(upper) || tc.getY() > upper)
						upper = tc.getY();
				}
			}
		}

		if (Double.isNaN(lower) || Double.isNaN(upper))
			return null;

		return new AxisExtent(lower, upper);
	}

	/**
	 * Paint the polylines.
	 */
	public void paint(Graphics g, PlotRegionGraphics prg) {

		if (polylines == null)
			return;

		if (!(prg instanceof MapPlotRegionGraphics)) {
			super.paint(g, prg);
			return;
		}

		MapPlotRegionGraphics mprg = (MapPlotRegionGraphics) prg;

		// Loop through each MultiPolyline

		for (int i = 0; i < polylines.length; i++) {

			// Colour and symbol are chosen per set, so every polyline in one set looks the same.
			g.setColor(getColour(i));
			Symbol s = getSymbol(i);

			// Obtain the Polyline array

			GeoPolyline[] pls = polylines[i].toArray();

			// draw the polylines

			for (int j = 0; j < pls.length; j++) {
				mprg.drawGeogPolyline(g, pls[j].xpoints, pls[j].ypoints,
						pls[j].npoints);
				// A null symbol draws lines only; otherwise symbols are drawn over each line's
				// vertices at symSize.
				if (s != null)
					mprg.drawGeogSymbols(g, pls[j].xpoints, pls[j].ypoints,
							pls[j].npoints, s, symSize);
			}
		}
	}

	/**
	 * Return an on-track distance in geographic coordinates, transformed into
	 * geographic coordinates. Not entirely correct; the correct thing to do is
	 * combine the on-track and off-track distances, which will not work without
	 * transformations and/or assumptions.
	 */
	protected double nativeDistance(PlotRegion pr, int offtrack) {
		// A pixel offset is scaled by the horizontal scale alone: 10 pixels on a 400-pixel region
		// 80 degrees wide gives 10 * 0.2 = 2.0.
		if (!(pr instanceof MapPlotRegionGraphics))
			return super.nativeDistance(pr, offtrack);

		MapPlotRegionGraphics mprg = (MapPlotRegionGraphics) pr;

		GeoExtent e = mprg.getGeogExtent();
		Dimension sz = pr.getSize();

		// Not sure how to do this.
		return offtrack * (e.getWidth() / sz.width);
	}

	/**
	 * If there is a MapPlotRegionGraphics, transform screen coords to geog.
	 * coords.
	 */
	protected GeoPoint screenToNative(PlotRegion pr, GeoPoint p) {
		// Only a map region can turn screen points into geographic ones; other regions use the
		// superclass.
		if (!(pr instanceof MapPlotRegionGraphics))
			return super.screenToNative(pr, p);

		MapPlotRegionGraphics mprg = (MapPlotRegionGraphics) pr;

		// If there is a MapPlotRegionGraphics, transform
		return mprg.geogFromScreen(p);
	}
}

// eof

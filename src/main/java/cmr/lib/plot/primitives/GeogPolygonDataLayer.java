package cmr.lib.plot.primitives;

import cmr.lib.geom.GeoExtent;
import cmr.lib.geom.GeoPoint;
import cmr.lib.geom.GeoPolygon;
import cmr.lib.geom.GeoPolygonSet;
import cmr.lib.proj.EastNorth;
import cmr.lib.proj.LatLong;
import cmr.lib.proj.MapProjection;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

/**
 * Map-aware polygon layer: when painted into a MapPlotRegionGraphics, vertices are taken as
 * geographic (x, y) and drawn or measured through the region's projection; any other region falls
 * back to PolygonDataLayer.
 */
public class GeogPolygonDataLayer extends PolygonDataLayer {

	public GeogPolygonDataLayer() {
		this(null, null, null, null);
	}

	public GeogPolygonDataLayer(GeoPolygonSet[] polygons, Color[] colours,
			String[] labels, Color borderColour) {
		super(polygons, colours, labels, borderColour);
	}

	/**
	 * Return x-axis extent, transformed into geographic coordinates
	 */
	public AxisExtent computeXAxisExtent() {
		if (polygons == null)
			return null;

		PlotRegion pr = getPlotRegion();
		// The test is against MapPlotRegionGraphics but the cast below is to MapPlotRegion; the
		// cast only succeeds if the first is a subtype of the second.
		if (!(pr instanceof MapPlotRegionGraphics))
			return super.computeXAxisExtent();

		MapPlotRegion mprg = (MapPlotRegion) pr;
		MapProjection proj = mprg.getProjection();

		// One EastNorth and one LatLong are reused for every vertex, so no per-point objects are
		// created; tc only ever points at one of these two.
		EastNorth en = new EastNorth();
		LatLong ll = new LatLong();
		// NaN marks "no point seen yet", so the first vertex sets both limits whatever its value.
		double lower = Double.NaN;
		double upper = Double.NaN;

		// Find minimum and maximum plotting coordinates

		for (int i = 0; i < polygons.length; i++) {
			GeoPolygon[] pls = polygons[i].toArray();
			for (int j = 0; j < pls.length; j++) {
				double[] x = pls[j].xpoints;
				double[] y = pls[j].ypoints;
				for (int k = 0; k < pls[j].npoints; k++) {
					ll.setLocation(x[k], y[k]);
					GeoPoint tc = ll;

					// If there is a projection, transform
					if (proj != null) {
						// With a projection the extent is in projected plot coordinates; with a
						// null projection the raw geographic x is used unchanged.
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

		// Still NaN only when every set held zero polygons or every polygon had npoints of 0;
		// callers then get null, as when polygons is null.
		if (Double.isNaN(lower) || Double.isNaN(upper))
			return null;

		return new AxisExtent(lower, upper);
	}

	/**
	 * Return y-axis extent, transformed into geographic coordinates
	 */
	public AxisExtent computeYAxisExtent() {
		if (polygons == null)
			return null;

		PlotRegion pr = getPlotRegion();
		// Same bounds search as the X extent but over getY, so both axes see the same projected
		// points.
		if (!(pr instanceof MapPlotRegionGraphics))
			return super.computeYAxisExtent();

		MapPlotRegion mprg = (MapPlotRegion) pr;
		MapProjection proj = mprg.getProjection();

		EastNorth en = new EastNorth();
		LatLong ll = new LatLong();
		double lower = Double.NaN;
		double upper = Double.NaN;

		// Find minimum and maximum plotting cooridnates

		for (int i = 0; i < polygons.length; i++) {
			GeoPolygon[] pls = polygons[i].toArray();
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
	 * Paint the polygons.
	 */
	public void paint(Graphics g, PlotRegionGraphics prg) {

		if (polygons == null)
			return;

		// Non-map regions use the superclass painting, so geographic drawing happens only in a
		// MapPlotRegionGraphics.
		if (!(prg instanceof MapPlotRegionGraphics)) {
			super.paint(g, prg);
			return;
		}

		MapPlotRegionGraphics mprg = (MapPlotRegionGraphics) prg;

		// Loop through each MultiPolygon

		for (int i = 0; i < polygons.length; i++) {

			// Obtain the Polygon array

			GeoPolygon[] pls = polygons[i].toArray();

			// Fill the polygons

			g.setColor(getColour(i));
			// All fills of a set are drawn before any border so that a later fill in the same set
			// cannot cover an earlier outline.
			for (int j = 0; j < pls.length; j++)
				mprg.drawGeogPolygon(g, pls[j].xpoints, pls[j].ypoints,
						pls[j].npoints, true);

			// If we're drawing a border around each polygon then do so

			if (borderColour != null) {
				// Borders share one colour for every set; a null borderColour means fills only.
				g.setColor(borderColour);
				for (int j = 0; j < pls.length; j++)
					mprg.drawGeogPolygon(g, pls[j].xpoints, pls[j].ypoints,
							pls[j].npoints, false);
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
		// Converts a pixel tolerance to geographic units using the horizontal scale only: e.g. 5
		// pixels on a 500-pixel-wide region spanning 360 degrees gives 5 * 0.72 = 3.6.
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
		// Only map regions know how to invert screen points to geographic ones; other regions
		// defer to the superclass.
		if (!(pr instanceof MapPlotRegionGraphics))
			return super.screenToNative(pr, p);

		MapPlotRegionGraphics mprg = (MapPlotRegionGraphics) pr;

		return mprg.geogFromScreen(p);
	}
}

// eof

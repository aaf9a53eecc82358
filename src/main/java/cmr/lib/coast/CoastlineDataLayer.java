/*
 * Draws coastline data from a CoastlineReader onto a Graphics, filling closed polygons as land or
 * lake and stroking the coastline segments over them. paint asks the reader for the tiles covering
 * the visible extent at a resolution derived from the plot size, then for each tile's polylines.
 * Map projections project each polyline once and draw sub-ranges of the projected arrays. Other
 * projections draw in data coordinates. Busy listeners get 1 before and 2 after each paint. Each
 * setter notifies data layer listeners with 1.
 */
package cmr.lib.coast;

import cmr.lib.geom.GeoExtent;
import cmr.lib.plot.primitives.DataLayer;
import cmr.lib.plot.primitives.MapPlotRegionGraphics;
import cmr.lib.plot.primitives.PlotRegionGraphics;
import cmr.lib.plot.primitives.ProjectedLine;
import cmr.lib.util.Draw;
import cmr.lib.util.GUIUtilities;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A coastline data layer is a graphical representation of a data layer that displays coastline
 * data.
 * 
 */
public class CoastlineDataLayer extends DataLayer implements Serializable {
	/**
	 * Transient and not written by writeObject, so a deserialized layer has a null reader and
	 * paint draws nothing.
	 */
	private transient CoastlineReader reader;
	
	protected transient Color landColor = new Color(204, 255, 204);
	protected transient Color lakeColor = Color.cyan;
	protected transient Color coastColor = Color.black;
	
	protected transient boolean drawLand = true;
	protected transient boolean drawCoastline = true;
	
	/**
	 * Create a new coastline data layer.
	 */
	public CoastlineDataLayer(CoastlineReader reader) {
		this(reader, true, true);
	}
	
	/**
	 * Create a new coastline data layer.
	 */
	public CoastlineDataLayer(CoastlineReader reader, boolean drawCoastline, boolean drawLand) {
		this.reader = reader;
		this.drawCoastline = drawCoastline;
		this.drawLand = drawLand;
	}
	
	/**
	 * Paint coastline data.
	 */
	public void paint(Graphics g, final PlotRegionGraphics projection) {
		MapPlotRegionGraphics projMap = null;
		try {
			notifyBusyListeners(this, 1);
			
			if (reader != null) {
				Color color = g.getColor();
				
				GeoExtent extent = null;
				
				if (projection instanceof MapPlotRegionGraphics) {
					projMap = (MapPlotRegionGraphics)projection;
					extent = projMap.getGeogExtent();
				} else {
					extent = projection.getExtent();
				}
				
				// Find resolution of rectangle.
				Dimension size = projection.getSize();
				// Data units per pixel, passed to the reader to select detail; e.g. a 360-degree
				// extent over 720 pixels gives 0.5.
				double res = extent.getWidth() / (double)size.width;
				
				try {
					TileIterator j = reader.getTileIterator(extent, CoastlineReader.ALL_LEVELS, res);
					
					if (drawLand || drawCoastline) {
						while (j != null && j.hasNext()) {
							TileIndex tile = j.nextTileIndex();
							CoastPolylineIterator k = reader.getPolylineIterator(tile);
							
							while (k != null && k.hasNext()) {
								CoastPolyline polygon = k.nextCoastPolyline();
								int[][] indices = polygon.getCoastIndices();
								
								if (projMap != null) {
									ProjectedLine ml = projMap.geogLineToScreen(polygon.xpoints,
										polygon.ypoints, polygon.npoints, true);
									
									// Draw closed polygon.
									if (drawLand && polygon.isClosed()) {
										// Level parity picks the fill: odd levels (e.g. 1) use the
										// land color and even levels (e.g. 2) the lake color, so
										// later levels paint over earlier ones.
										if (polygon.getLevel() % 2 == 0)
											g.setColor(lakeColor);
										else
											g.setColor(landColor);
										
										// Copies of the projected arrays are passed, so ml stays
										// unchanged for the segment drawing below.
										Draw.polygon(g, (float[])ml.sx.clone(), (float[])ml.sy.clone(), ml.n,
											true);
									}
									
									// Draw polyline.
									if (drawCoastline && indices != null) {
										g.setColor(coastColor);
										for (int ii = 0; ii < indices.length; ii++) {
											drawProjectedPolyline(g, ml, indices[ii][0], indices[ii][1]);
										}
									}
								} else {
									// Draw closed polygon
									if (drawLand && polygon.isClosed()) {
										if (polygon.getLevel() % 2 == 0)
											g.setColor(lakeColor);
										else
											g.setColor(landColor);
										
										projection.drawPolygon(g, polygon.xpoints, polygon.ypoints, polygon.npoints,
											true);
									}
									// Draw polyline
									if (drawCoastline && indices != null) {
										g.setColor(coastColor);
										for (int ii = 0; ii < indices.length; ii++) {
											double[] x = polygon.getXCoords(indices[ii][0], indices[ii][1]);
											double[] y = polygon.getYCoords(indices[ii][0], indices[ii][1]);
											projection.drawPolyline(g, x, y, x.length);
										}
									}
								}
							}
						}
					}
				} catch (Exception ex) {
					// A reader failure stops drawing the remaining tiles, but the original color
					// is still restored and the busy end notice still sent.
					GUIUtilities.displayException(ex);
				}
				
				g.setColor(color);
			}
		} finally {
			notifyBusyListeners(this, 2);
		}
	}
	
	/**
	 * If true, draw coastline.
	 */
	public boolean getDrawCoast() {
		return drawCoastline;
	}
	
	/**
	 * If true, draw coastline.
	 */
	public void setDrawCoast(boolean drawCoast) {
		this.drawCoastline = drawCoast;
		notifyDataLayerListeners(1);
	}
	
	/**
	 * Get color of coastline.
	 */
	public Color getCoastColor() {
		return coastColor;
	}
	
	/**
	 * Set color of coastline.
	 */
	public void setCoastColor(Color coastColor) {
		this.coastColor = coastColor;
		notifyDataLayerListeners(1);
	}
	
	/**
	 * If true, fill land.
	 */
	public boolean getDrawLand() {
		return drawLand;
	}
	
	/**
	 * If true, fill land.
	 */
	public void setDrawLand(boolean drawLand) {
		this.drawLand = drawLand;
		notifyDataLayerListeners(1);
	}
	
	/**
	 * Get color used for filling land.
	 */
	public Color getLandColor() {
		return landColor;
	}
	
	/**
	 * Set color used for filling land.
	 */
	public void setLandColor(Color landColor) {
		this.landColor = landColor;
		notifyDataLayerListeners(1);
	}
	
	/**
	 * Get color used for filling inland lakes.
	 */
	public Color getLakeColor() {
		return lakeColor;
	}
	
	/**
	 * Set color used for filling inland lakes.
	 */
	public void setLakeColor(Color lakeColor) {
		this.lakeColor = lakeColor;
		notifyDataLayerListeners(1);
	}
	
	public String toString() {
		return "Coastline data layer";
	}
	
	/**
	 * Draw a segment of polyline that has been projected to screen coordinates.
	 */
	private final void drawProjectedPolyline(Graphics g, ProjectedLine ml, int startIndex,
		int endIndex) {
			// Each array holds the start and end projected index of up to two runs: run 0 and an
			// optional run 1.
			int[] i1 = new int[2];
			int[] i2 = new int[2];
			
			// A start index not below the end index means the segment wraps past the last vertex.
			// It is drawn as run 0 from the start to the last index of ml.x, then run 1 from 0 to
			// the mapped end.
			if (startIndex >= endIndex) {
				i1[0] = ml.indexMap[startIndex];
				i2[0] = ml.indexMap[ml.x.length - 1];
				
				i1[1] = 0;
				i2[1] = ml.indexMap[endIndex];
			} else {
				i1[0] = ml.indexMap[startIndex];
				i2[0] = ml.indexMap[endIndex];
				
				// Setting -1..-2 makes run 1 empty, so the copy loop skips it.
				i1[1] = -1;
				i2[1] = -2;
			}
			
			// E.g. with an identity indexMap over 10 points, start 7 and end 2 give 3 + 3 = 6
			// points. Start 2 and end 5 give 4.
			int n = i2[0] - i1[0] + 1;
			if (i1[1] >= 0) {
				n += i2[1] - i1[1] + 1;
			}
			float[] sx = new float[n];
			float[] sy = new float[n];
			
			for (int i = 0, ii = 0; i < 2; i++)
				for (int j = i1[i]; j <= i2[i]; j++, ii++) {
					sx[ii] = ml.sx[j];
					sy[ii] = ml.sy[j];
				}
			Draw.polyline(g, sx, sy, n);
	}
	
	/**
	 * Writes only the colors and flags. readObject must read them back in this same order.
	 */
	private void writeObject(ObjectOutputStream s) throws IOException {
		s.writeObject(landColor);
		s.writeObject(lakeColor);
		s.writeObject(coastColor);
		s.writeBoolean(drawLand);
		s.writeBoolean(drawCoastline);
	}
	
	private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException {
		landColor = (Color)s.readObject();
		lakeColor = (Color)s.readObject();
		coastColor = (Color)s.readObject();
		drawLand = s.readBoolean();
		drawCoastline = s.readBoolean();
	}
}

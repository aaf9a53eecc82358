/*
 * Declares the drawing and coordinate-mapping services a plot region gives its layers. Polygon,
 * polyline and symbol drawing take data coordinates, and the toScreen/fromScreen pairs convert
 * between data and screen positions, either one point at a time or over parallel arrays of nPoints
 * entries.
 */
package cmr.lib.plot.primitives;

import cmr.lib.geom.GeoExtent;
import cmr.lib.geom.GeoPoint;

import java.awt.Dimension;
import java.awt.Graphics;

public interface PlotRegionGraphics {
    public void drawPolygon( Graphics g, double[] x, double[] y, int nPoints, boolean fill );                 // Data coordinates
    public void drawPolyline( Graphics g, double[] x, double[] y, int nPoints );             // Data coordinates
    public void drawSymbols( Graphics g, double[] x, double[] y, int nPoints, Symbol sym, float size );       // Data coordinates
    public GeoExtent getExtent();
    public Dimension getSize();
    public GeoPoint fromScreen( GeoPoint p );
    public void fromScreen( float[] x, float[] y, int nPoints, double[] dx, double[] dy );
    public GeoPoint toScreen( GeoPoint p );
    public void toScreen( double[] x, double[] y, int nPoints, float[] dx, float[] dy );
}

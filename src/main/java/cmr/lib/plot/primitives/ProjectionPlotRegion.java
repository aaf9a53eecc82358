package cmr.lib.plot.primitives;

import cmr.lib.geom.GeoExtent;
import cmr.lib.geom.GeoPoint;
import cmr.lib.proj.EastNorth;
import cmr.lib.proj.LatLong;
import cmr.lib.proj.MapProjection;
import cmr.lib.proj.Mercator;
import cmr.lib.util.Draw;

import java.awt.Graphics;

/**
 * A <b>ProjectionPlotRegion</b> is a special PlotRegion which displays data
 * according to map projection.  Such a PlotRegion will display eastings/northings
 * and latitude/longitude axes, southwest is lower, east is right etc..
 * A ProjectionPlotRegion has a map projection associated with it and can
 * be used to plot geographical data.
 * @see PlotRegion
 */
public class ProjectionPlotRegion extends MapPlotRegion {

    /**
     * Dots per metre for 72 dots per inch (72 / 0.0254); the scale factor given in pixels per
     * metre is divided by this before reaching the base class.
     */
    protected static final double DEFAULT_DPM = 2834.6456692913384;

    private MapProjection projection = null;
    protected double DPM = DEFAULT_DPM;
    private boolean showGeogInfo = true;
    private boolean showProjInfo = true;
    
    /**
    * Construct a projection plot region.
    * @param xa PlotAxis for horizontal axis
    * @param ya PlotAxis for vertical axis
    * @param m The MapProjection used by the PlotRegion.
    * @param o position of origin
    * @param sf scale factor
    */
    public ProjectionPlotRegion(PlotAxis xa, PlotAxis ya, MapProjection m, EastNorth o, double sf) {
        // The base class stores sf/DPM, so getScaleFactor multiplies by the DPM to return the
        // caller's value.
        super(xa, ya, 5, o, (double)sf/(double)DEFAULT_DPM);
        projection = m;
    }

    /**
     * Construct a projection plot region.
     * Eastings/Northings axes, Latitude/Longitude axes.
     * @param p The PlotPanel to which the PlotRegion is added.
     * @param m The MapProjection used by the PlotRegion.
     */
    public ProjectionPlotRegion(PlotPanel p, MapProjection m) {
        this(p, m, new EastNorth(0.0, 0.0), 1000.0, true, true);
    }

    /**
     * Construct a projection plot region.
     * Eastings/Northings axes and Latitude/Longitude axes are both drawn.
     * @param p The PlotPanel to which the PlotRegion is added.
     * @param m The MapProjection used by the PlotRegion.
     * @param o The position of the origin of the PlotRegion.
     * @param sf The scale factor.
     */
    public ProjectionPlotRegion(PlotPanel p, MapProjection m, EastNorth o, double sf) {
        this(p, m, o, sf, true, true);
    }

   /**
    * Construct a ProjectionPlotRegion.
    * @param p The PlotPanel to which the PlotRegion is added.
    * @param m The MapProjection used by the PlotRegion.
    * @param o The position of the PlotRegion origin.
    * @param sf The scale factor.
    * @param showGeogInfo Indicates whether Lat/Lon information appears in the
    *                     axes.
    * @param showProjInfo Indicates whether Easting/Northing information appears
    *                     in the axes.
    */
    public ProjectionPlotRegion(PlotPanel p, MapProjection m, EastNorth o, double sf, boolean showGeogInfo, boolean showProjInfo) {
        // Uses DEFAULT_DPM, not DPM, because the field is not yet usable here; a later setDpm call
        // does not rescale the stored factor.
        super(5, o, (double)sf/(double)DEFAULT_DPM);
        projection = m;
        this.showGeogInfo = showGeogInfo;
        this.showProjInfo = showProjInfo;

        try {
            // The region must be added to the panel before its axes are fetched, since the axes
            // come from the panel.
            p.addPlotRegion(this);
            // Store plot panel's axes.
            getDrawingComponent();
            PlotAxis xaxis = getXPlotAxis();
            PlotAxis yaxis = getYPlotAxis();

            if (showProjInfo) {
                // Add graticule data layer.
                GraticuleDataLayer pgdl = new GraticuleDataLayer();
                // Both graticule layers use the same layer key, 64000.
                addDataLayer(pgdl, 64000);

                // Easting/Northing axes.
                EastingAxisView e = new EastingAxisView(p, xaxis, 3); // From SW to SE
                e.setMajorTickVisible(true);
                e.setMinorTickVisible(true);
                e.setMajorLabelVisible(true);
                e.setMinorLabelVisible(false);
                NorthingAxisView n = new NorthingAxisView(p, yaxis, 1);   // From SW to NW
                n.setMajorTickVisible(true);
                n.setMinorTickVisible(true);
                n.setMajorLabelVisible(true);
                n.setMinorLabelVisible(false);

                // Projected axes take the primary slots, 2 (bottom) and 0 (left), when shown.
                p.addPlotAxisView(e, 2);
                p.addPlotAxisView(n, 0);

                // Add graticule support to the axes.
                e.addGraticuleView(pgdl);
                n.addGraticuleView(pgdl);
            }

            if (showGeogInfo) {
                // Add graticule data layer.  Two allows the 'proj' and 'geog'
                // graticule to be drawn separately.
                int lonJustify = showProjInfo && showGeogInfo ? 2 : 3;
                int latJustify = showProjInfo && showGeogInfo ? 0 : 1;
                // Passed as true whenever only one kind of axis is shown.
                boolean ule = (!showProjInfo || !showGeogInfo);
                GraticuleDataLayer ggdl = new GeogGraticuleDataLayer();
                addDataLayer(ggdl, 64000);

                // Longitude/Latitude axes.
                LongProjAxisView lon = new LongProjAxisView(p, xaxis, lonJustify, m, yaxis, ule); // From SW to SE
                lon.setMajorTickVisible(true);
                lon.setMinorTickVisible(true);
                lon.setMajorLabelVisible(true);
                lon.setMinorLabelVisible(true);
                LatProjAxisView lat = new LatProjAxisView(p, yaxis, latJustify, m, xaxis, ule);
                lat.setMajorTickVisible(true);    // From SW to NW
                lat.setMinorTickVisible(true);
                lat.setMajorLabelVisible(true);
                lat.setMinorLabelVisible(true);

                if (showProjInfo) {
                    p.addPlotAxisView(lon, 3);
                    p.addPlotAxisView(lat, 1);
                } else {
                    p.addPlotAxisView(lon, 2);
                    p.addPlotAxisView(lat, 0);
                }

                // Add graticule support to the axes.
                lon.addGraticuleView(ggdl);
                lat.addGraticuleView(ggdl);

                // Share axis properties between the longitude and latitude axes.
                lon.shareAxisProperties(lat);
            }

            // When exactly one kind of axis is shown, plain lines fill the opposite slots 3 and 1
            // so the frame is closed on all four sides.
            if ((showProjInfo || showGeogInfo) && (!showProjInfo || !showGeogInfo)) {
	            p.addPlotAxisView(new LineAxisView(p, xaxis, 2), 3);
	            p.addPlotAxisView(new LineAxisView(p, yaxis, 0), 1);
            }
            
        } catch (PlotException ex) {System.out.println("ProjectionPlotRegion exception "+ex.getMessage());}
    }

  /**
   * Get the resolution of the image being plotted, in dots per metre.
   * @return The resolution in dots per metre.
   */
    public double getDpm() {
        return DPM;
    }
    
  /**
   * Set the resolution of the image being plotted, in dots per metre.
   * @param d The resolution in dots per metre.
   */
    public void setDpm(double d) {
        DPM = d;
    }
  
  /**
   * Set the geographical extent of the PlotRegion.
   * @param j Axis index.
   * @param o Position of origin shown on plot
   * @param sf Map scale factor (pixels per metre)
   */
    public void setExtent(int j, GeoPoint o, double sf) {
        // Converts pixels per metre into the base-class unit, using the current DPM.
        super.setExtent(j, o, (double)sf/getDpm());
    }
  
  /**
   * Retrieve the geographical scale factor.
   * @return The geographical scale factor (pixels per metre).
   */
    public double getScaleFactor() {
        return super.getScaleFactor()*getDpm();
    }

  /**
   * Set the geographical scale factor.
   * @param sf The geographical scale factor (pixels per metre).
   */
    public void setScaleFactor(double sf) {
        super.setScaleFactor((double)sf/getDpm());
    }
    
    /**
    * Draw a polygon.
    * @param g Graphics to be used.
    * @param x Array of x (easting) coordinates.
    * @param y Array of y (northing) coordinates.
    * @param n Number of points in line.
    * @param fill true to fill the polygon, false to draw the outline only.
    */
    public void drawPolygon(Graphics g, double[] x, double[] y, int n, boolean fill) {

        // Nothing is drawn for n of zero or less.
        if (n > 0) {

            float[] xpts = new float[n];
            float[] ypts = new float[n];
            toScreen(x, y, n, xpts, ypts);
            Draw.polygon(g, xpts, ypts, n, fill);
        }
    }

    /**
    * Draw a Polyline.
    * @param g Graphics to be used.
    * @param x Array of x (easting) coordinates.
    * @param y Array of y (northing) coordinates.
    * @param n Number of points in line.
    */
    public void drawPolyline(Graphics g, double[] x, double[] y, int n) {

        if (n > 0) {

            float[] xpts = new float[n];
            float[] ypts = new float[n];
            toScreen(x, y, n, xpts, ypts);
            Draw.polyline(g, xpts, ypts, n);
        }
    }


    /**
    * Draw a geographic polygon.
    * @param g Graphics to be used.
    * @param lons Array of longitude positions.
    * @param lats Array of latitude positions.
    * @param n Number of vertices.
    * @param fill true to fill the polygon, false to draw the outline only.
    */
    public void drawGeogPolygon(Graphics g, double[] lons, double[] lats, int n, boolean fill) {

        ProjectedLine lineData = geogLineToScreen(lons, lats, n, true);

	    // geogLineToScreen returns n of 0 for empty input, so nothing is drawn.
	    if (lineData.n >  0)
	        Draw.polygon(g, lineData.sx, lineData.sy, lineData.n, fill);
    }

    /**
    * Draw a geographic polyline.
    * Points that project to NaN split the line into separate sections.
    * @param g Graphics to be used
    * @param lons Array of longitude positions.
    * @param lats Array of latitude positions.
    * @param n Number of vertices.
    */
    public void drawGeogPolyline(Graphics g, double[] lons, double[] lats, int n) {
        ProjectedLine lineData = geogLineToScreen(lons, lats, n, false);

        if (lineData.n > 0) {
            int start = -1;
            // start is the index of the first valid point in the current run, or -1 while inside a
            // NaN gap; each unbroken run is drawn on its own.
            for (int i = 0; i < lineData.n; i++) {
            
                if (!(Float.isNaN(lineData.sx[i]) || Float.isNaN(lineData.sy[i]))) {
                    if (start < 0) start = i;
                } else if (start >= 0) {
                    drawPolylineSection(g, lineData.sx, lineData.sy, lineData.n, start, i-1);
                    start = -1;
                }
            }
            
            // Flushes the final run, which has no NaN after it to trigger drawing.
            if (start >= 0) drawPolylineSection(g, lineData.sx, lineData.sy, lineData.n, start, lineData.n-1);
        }
    }
    
    private void drawPolylineSection(Graphics g, float[] x, float[] y, int n, int start, int end) {
    
        int n2 = end-start+1;
        float[] nx = x;
        float[] ny = y;
        // The whole arrays are passed as they are only when the section covers all n points;
        // otherwise the section is copied from start.
        if (n != n2) {
            nx = new float[n2];
            ny = new float[n2];
            System.arraycopy(x, start, nx, 0, n2);
            System.arraycopy(y, start, ny, 0, n2);
        }
        
        Draw.polyline(g, nx, ny, n2);
    }

    /**
     * Draw symbols with geographical coordinates.
     * @param  g    Graphics object.
     * @param  lons Longitude coordinates of the objects to be plotted.
     * @param  lats Latitude coordinates of the objects to be plotted.
     * @param  n    Number of objects to be plotted.
     * @param  s    Symbol specifying which sort of symbol to be plotted.
     * @param  size Size of the symbol, in pixels.
     * @see    Symbol
     */
    public void drawGeogSymbols(Graphics g, double[] lons, double[] lats, int n, Symbol s, float size) {

        if (n > 0) {

            double[] x = new double[n];
            double[] y = new double[n];
            // Projects to eastings/northings so the plain drawSymbols can place them.
            projection.forward(lons, lats, n, x, y);
            drawSymbols(g, x, y, n, s, size);
        }
    }

    /**
    * Convert a point from screen to geographical coordinates.
    * @param p Input screen point.
    * @return Output geographical point.
    */
    public GeoPoint geogFromScreen(GeoPoint p) {
        GeoPoint en = fromScreen(p);
        GeoPoint ll = new GeoPoint();
        projection.inverse(en, ll);
        return ll;
    }

    /**
    * Convert a line from screen to geographical coordinates.
    * @param sx Array of input screen x coordinates.
    * @param sy Array of input screen y coordinates.
    * @param n Number of points in input line.
    * @param lons Array of output longitude coordinates.
    * @param lats Array of output latitude coordinates.
    */
    public void geogFromScreen(float[] sx, float[] sy, int n, double[] lons, double[] lats) {

        double[] x = new double[n];
        double[] y = new double[n];
        fromScreen(sx, sy, n, x, y);
        projection.inverse(x, y, n, lons, lats);
    }

    /**
    * Convert a geographical point from geographical to screen coordinates.
    * @param ll Input geographical point.
    * @return Output screen point.
    */
    public GeoPoint geogToScreen(GeoPoint ll) {
        EastNorth en = new EastNorth();
        projection.forward(ll, en);
        return toScreen(en);
    }

    /**
    * Convert a line from geographical to screen coordinates.
    * @param lons Input longitude coordinates for line.
    * @param lats Input latitude coordinates for line.
    * @param n Number of points in input line.
    * @param sx Array of output screen x coordinates.
    * @param sy Array of output screen y coordinates.
    */
    public void geogToScreen(double[] lons, double[] lats, int n, float[] sx, float[] sy) {

        double[] x = new double[n];
        double[] y = new double[n];
        projection.forward(lons, lats, n, x, y);
        toScreen(x, y, n, sx, sy);
    }

    /**
    * Get the geographical extent (degrees lat/lon) of the PlotRegion.
    * @return The PlotRegion geographical extent.
    */
    public GeoExtent getGeogExtent() {
        // Inverse-projects the four corners, the four edge midpoints and the centre, then keeps
        // the min/max in lat/lon, because a curved projection can put the extreme latitude or
        // longitude away from the corners.
        AxisExtent xae = getXPlotAxis().getAxisExtent();
        AxisExtent yae = getYPlotAxis().getAxisExtent();
        EastNorth en = new EastNorth();
        LatLong ll = new LatLong();
        LatLong llmin = new LatLong();
        LatLong llmax = new LatLong();

        en.x = xae.getLower();
        en.y = yae.getLower();
        projection.inverse(en, ll);
        llmin.x = ll.x;
        llmin.y = ll.y;
        llmax.x = ll.x;
        llmax.y = ll.y;

        en.x = xae.getUpper();
        en.y = yae.getUpper();
        projection.inverse(en, ll);
        llmin.x = Math.min(ll.x, llmin.x);
        llmin.y = Math.min(ll.y, llmin.y);
        llmax.x = Math.max(ll.x, llmax.x);
        llmax.y = Math.max(ll.y, llmax.y);

        en.x = xae.getLower();
        en.y = yae.getUpper();
        projection.inverse(en, ll);
        llmin.x = Math.min(ll.x, llmin.x);
        llmin.y = Math.min(ll.y, llmin.y);
        llmax.x = Math.max(ll.x, llmax.x);
        llmax.y = Math.max(ll.y, llmax.y);

        en.x = xae.getUpper();
        en.y = yae.getLower();
        projection.inverse(en, ll);
        llmin.x = Math.min(ll.x, llmin.x);
        llmin.y = Math.min(ll.y, llmin.y);
        llmax.x = Math.max(ll.x, llmax.x);
        llmax.y = Math.max(ll.y, llmax.y);

        en.x = xae.getLower()+xae.getRange()/2.0;
        en.y = yae.getLower();
        projection.inverse(en, ll);
        llmin.x = Math.min(ll.x, llmin.x);
        llmin.y = Math.min(ll.y, llmin.y);
        llmax.x = Math.max(ll.x, llmax.x);
        llmax.y = Math.max(ll.y, llmax.y);

        en.x = xae.getLower()+xae.getRange()/2.0;
        en.y = yae.getUpper();
        projection.inverse(en, ll);
        llmin.x = Math.min(ll.x, llmin.x);
        llmin.y = Math.min(ll.y, llmin.y);
        llmax.x = Math.max(ll.x, llmax.x);
        llmax.y = Math.max(ll.y, llmax.y);

        en.x = xae.getLower();
        en.y = yae.getLower()+yae.getRange()/2.0;
        projection.inverse(en, ll);
        llmin.x = Math.min(ll.x, llmin.x);
        llmin.y = Math.min(ll.y, llmin.y);
        llmax.x = Math.max(ll.x, llmax.x);
        llmax.y = Math.max(ll.y, llmax.y);

        en.x = xae.getUpper();
        en.y = yae.getLower()+yae.getRange()/2.0;
        projection.inverse(en, ll);
        llmin.x = Math.min(ll.x, llmin.x);
        llmin.y = Math.min(ll.y, llmin.y);
        llmax.x = Math.max(ll.x, llmax.x);
        llmax.y = Math.max(ll.y, llmax.y);

        en.x = xae.getLower()+xae.getRange()/2.0;
        en.y = yae.getLower()+yae.getRange()/2.0;

        // If an axis range spans zero, 0 is used instead of the midpoint, so the projection origin
        // is also sampled.
        if (xae.getLower() < 0 && xae.getUpper() > 0)
            en.x = 0.0;

        if (yae.getLower() < 0 && yae.getUpper() > 0)
            en.y = 0.0;

        projection.inverse(en, ll);
        llmin.x = Math.min(ll.x, llmin.x);
        llmin.y = Math.min(ll.y, llmin.y);
        llmax.x = Math.max(ll.x, llmax.x);
        llmax.y = Math.max(ll.y, llmax.y);

        // Built as origin plus width/height in degrees.
        return new GeoExtent(llmin.x, llmin.y, llmax.x-llmin.x, llmax.y-llmin.y);
    }

    /**
     * Get the valid geographic range for the projection being used by this PlotRegion.
     * @return The valid geographic range.
     */
    public GeoExtent getValidExtent() {
        return projection.getValidExtent();
    }

    /**
     * Get the Projection being used by the PlotRegion.
     * @return The ProjectionPlotRegion's Projection.
     */
    public MapProjection getProjection() {
        return projection;
    }

    /**
     * Implementation sub-routine for projecting a geographic line onto the
     * plotting plane.
     * Mercator projections are projected point by point without adding
     * intermediate points.
     * @param lons The line's x/longitude values.
     * @param lats The line's y/latitude values.
     * @param n The number of data points in the line.
     * @param isPoly A boolean value indicating whether joins are to be added if
     *               necessary between the final and first point, thus creating
     *               a polygon.  If not set, the line will be treated as a polyline.
     * @return The projected line in screen coordinates.
     */
    public ProjectedLine geogLineToScreen(double[] lons, double[] lats, int n,
                                          boolean isPoly) {
        ProjectedLine lineData = new ProjectedLine();
        lineData.x = lons;
        lineData.y = lats;
        lineData.n = 0;
        lineData.indexMap = null;

        if (n > 0) {
            lineData.sx = new float[n];
            lineData.sy = new float[n];
            // indexMap maps each input vertex to its position in sx/sy; polygons need n+1 entries
            // for the closing vertex.
            lineData.indexMap = new int[isPoly ? n + 1 : n];
            double xoff = swidth*getXOffset(), yoff = sheight*getYOffset();
            EastNorth en = new EastNorth();
            LatLong ll = new LatLong();
            // Mercator lines are projected vertex by vertex without subdivision, so sx/sy and
            // indexMap match the input one to one.
            if (projection instanceof Mercator) {
                double[] xproj = new double[n];
                double[] yproj = new double[n];
                projection.forward(lons, lats, n, xproj, yproj);
                toScreen(xproj, yproj, n, lineData.sx, lineData.sy);
                lineData.n = n;
                for (int i = 0; i < n; i++) lineData.indexMap[i] = i;
                return lineData;
            }

            // Project the line and convert it to screen coordinates.
            // Long segments are subdivided in lat/lon and the intermediate
            // points are projected as well, so that curved lines follow the
            // projection.
            GeoPoint start = null, end = null;
            boolean wrap = false;
            // These variables include arrays required for communication with the
            // projection.  They are declared for a "dummy" value 50.  If the number
            // of lat/lon segments exceeds this then they must be reallocated.
            float[] tmpx = new float[50], tmpy = new float[50];
            double[] tmpxproj = new double[50], tmpyproj = new double[50];
            double[] tmplat = new double[50], tmplon = new double[50];

            // Polygons get one more segment, joining the last vertex back to vertex 0.
            int numSegments = n-1;
            if (isPoly) {
                wrap = true;
                numSegments = n;
            }
            for (int i = 0; i < numSegments; i++) {
                // For a polygon, the last segment's end wraps to index 0, e.g. n=4 gives segments
                // 0-1, 1-2, 2-3, 3-0.
                int ip1 = wrap ? (i+1)%numSegments : i+1;
                double ldiffx = lons[ip1]-lons[i];
                double ldiffy = lats[ip1]-lats[i];
                // The first vertex is emitted once; every later vertex is emitted as the end of
                // the previous segment.
                if (i == 0) {
                    ll.setLongitude(lons[i]);
                    ll.setLatitude(lats[i]);
                    projection.forward(ll, en);
                    start = toScreen(en);
                    ensureSpaceAvailable(lineData, 1);
                    lineData.sx[lineData.n] = (float)start.getX();
                    lineData.sy[lineData.n] = (float)start.getY();
                    lineData.indexMap[i] = lineData.n;
                    lineData.n++;
                }

                ll.setLongitude(lons[ip1]);
                ll.setLatitude(lats[ip1]);
                projection.forward(ll, en);
                end = toScreen(en);
                double diffx = end.getX()-start.getX();
                double diffy = end.getY()-start.getY();
                // About one intermediate point per 4 pixels of screen length, e.g. a 40-pixel
                // segment gives n2=10 and 8 interior points.
                int n2 = (int)(Math.sqrt(diffx*diffx+diffy*diffy)/4.0);
                // Purely horizontal or vertical screen segments are drawn straight, without
                // subdivision.
                if (diffx != 0.0 && diffy != 0.0 && n2 > 1) {
                    int n2m1 = n2-1;
                    int n2m2 = n2m1-1;
                    // The segment is split into n2-1 equal steps in lat/lon; j runs 1..n2-2, which
                    // fills n2-2 interior points and skips both endpoints.
                    double ldx = ldiffx/n2m1;
                    double ldy = ldiffy/n2m1;
			    	// The scratch arrays only grow, and only when n2 is larger than their length.
			    	if (n2 > tmpx.length) {
			    		tmpx = new float[n2];
			    		tmpy = new float[n2];
                        tmpxproj = new double[n2];
                        tmpyproj = new double[n2];
                        tmplat = new double[n2];
			    		tmplon = new double[n2];
                	}
                	for (int j = 1; j < n2m1; j++) {
                		int jm1 = j-1;
                		tmplon[jm1] = lons[i] + j*ldx;
                        tmplat[jm1] = lats[i] + j*ldy;
                    }
                    // Grows sx/sy before the copy so the interior points fit after the current n.
                    ensureSpaceAvailable(lineData, n2m2);
                    projection.forward(tmplon, tmplat, n2m2, tmpxproj, tmpyproj);
                    toScreen(tmpxproj, tmpyproj, n2m2, tmpx, tmpy);
                    System.arraycopy(tmpx, 0, lineData.sx, lineData.n, n2m2);
                    System.arraycopy(tmpy, 0, lineData.sy, lineData.n, n2m2);
                    lineData.n += n2m2;
                }
                ensureSpaceAvailable(lineData, 1);
                lineData.sx[lineData.n] = (float)end.getX();
                lineData.sy[lineData.n] = (float)end.getY();
                // For a polygon the last i+1 is n, which is why indexMap was given n+1 entries.
                lineData.indexMap[i+1] = lineData.n;
                lineData.n++;
                // The screen end becomes the next segment's start, so each vertex is projected
                // only once.
                start.setLocation(end.getX(), end.getY());
            }
        }

        return lineData;
    }

    /**
     * Grows sx/sy in 128-float blocks when fewer than requiredSpace+1 free slots remain; the first
     * n values are kept and indexMap is not touched.
     */
    private final void ensureSpaceAvailable(ProjectedLine lineData, int requiredSpace) {

        if (lineData.sx.length-lineData.n > requiredSpace)
            return;

        int blockSize = 128;
        // E.g. length 50 with 10 required gives 60/128+1 = 1 block, so 128 floats.
        int nBlocks = (lineData.sx.length+requiredSpace)/blockSize+1;
        int newSize = nBlocks*blockSize;
        float[] nx = new float[newSize];
        float[] ny = new float[newSize];
        System.arraycopy(lineData.sx, 0, nx, 0, lineData.n);
        System.arraycopy(lineData.sy, 0, ny, 0, lineData.n);
        lineData.sx = nx;
        lineData.sy = ny;
    }

    /**
     * Get geographic easting position information, in text, from the plot
     * region for a particular position.
     * @param c The geographic point.
     * @return An informative String.
     */
    public String getXPositionAsText(GeoPoint c) {
        // Easting text takes priority; longitude is shown only when projected info is off.
        if (showProjInfo)
            return "Easting "+new EastNorth(c).getEastString();
        else if (showGeogInfo) {
            EastNorth en = new EastNorth(c);
            LatLong ll = new LatLong();
            projection.inverse(en, ll);
            return "Longitude "+ll.getLongString();
        } else
            return "";
    }

    /**
     * Get geographic northing position information, in text, from the plot
     * region for a particular position.
     * @param c The geographic point.
     * @return An informative String.
     */
    public String getYPositionAsText(GeoPoint c) {
        if (showProjInfo)
            return "Northing "+new EastNorth(c).getNorthString();
        else if (showGeogInfo) {
            EastNorth en = new EastNorth(c);
            LatLong ll = new LatLong();
            projection.inverse(en, ll);
            return "Latitude "+ll.getLatString();
        } else
            return "";
    }

    /**
     * Get geographic position information, in text, from the plot region
     * for a particular position.
     * @param c The geographic point.
     * @return An informative String.
     */
    public String getPositionAsText(GeoPoint c) {
        String s = "";
        EastNorth en = new EastNorth(c);
        // Either part may be missing; with both flags off the result is the empty string.
        if (showProjInfo) s = "Eastings/Northings "+en.toString();
        if (showGeogInfo) {
            LatLong ll = new LatLong();
            projection.inverse(en, ll);
            s += " Latitude/Longitude "+ll.toString();
        }
        return s;
    }
}

package cmr.lib.geom;

import cmr.lib.plot.primitives.ColourAxis;
import cmr.lib.plot.primitives.MapPlotRegionGraphics;
import cmr.lib.plot.primitives.PlotRegionGraphics;
import cmr.lib.proj.EastNorth;
import cmr.lib.proj.LatLong;
import cmr.lib.proj.MapProjection;
import cmr.lib.text.Formatting;
import cmr.lib.util.Draw;
import cmr.lib.util.GUIUtilities;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;

/**
 * A collection of utilities to draw things on a Graphics object based on gridded data
 * and using one of the cmr plot.PlotRegion... graphics classes.
 * Such graphics classes provide the ability to do coordinate transforms, but these
 * routines undertake extensive work to handle projected coordinates.
 * <p>
 * When the projection of the data differs from the projection of the plot region,
 * the data are converted to geographic coordinates and drawn through the map plot region.
 * Shaded grids need every cell corner to be defined so that each cell can be plotted
 * as a four sided quad.
 */
public class GridUtilities {
    /** An arrow symbol to use for vector plots. This symbol assumes a length
     * of 1.0 - it needs to be scaled appropriately to use on vector plots. */
    public final static float[][] arrowSymbol = {
        { -0.5F, -0.05F }, { 0.22F, -0.05F }, { 0.2F, -0.15F }, { 0.5F, 0F }, { 0.2F, 0.15F }, { 0.22F, 0.05F }, { -0.5F, 0.05F
        } };

    public static Font contourFont = GUIUtilities.getFontByLabel("contour.font", "dialog-bold-12");

    /**
     * Draw a shaded grid on the given Graphics, using the colours specified by colourIndex and colour.
     * It is assumed that none of the grids are haphazard (undefined), and gridX and gridY are
     * assumed to be in projected coords with respect to projection.
     * @param g - the Graphics object to plot to.
     * @param projCoordP - the plot region to which g is associated.
     * @param projection - the projection of gridX and gridY.
     * @param gridX - the projected X coords.
     * @param gridY - the projected Y coords.
     * @param colourIndex - an int array of (gridX.length - 1) * (gridX[0].length - 1) entries indicating
     * the colour to use for each cell; negative entries are not drawn.
     * @param colour - the list of colours indexed from colourIndex. There must be at least
     * one more entry in this list than the maximum colour index mentioned in colourIndex.
    */
    public static final void drawShadedGrid(Graphics g, PlotRegionGraphics projCoordP,
            MapProjection projection, double[][] gridX, double[][] gridY, int[] colourIndex,
            Color[] colour) {
        // ny and nx count cells, one fewer than corner points per axis; a 3x4 corner grid gives ny
        // = 2, nx = 3 and colourIndex must hold 6 entries in row order.
        int ny = gridX.length - 1;
        int nx = gridX[0].length - 1;
        int lastx = nx - 1;
        double[][] x = gridX;
        double[][] y = gridY;
        MapPlotRegionGraphics geogCoordP = null;
        MapProjection thatProjection = null;
        if (projCoordP instanceof MapPlotRegionGraphics) {
            geogCoordP = (MapPlotRegionGraphics) projCoordP;
            thatProjection = geogCoordP.getProjection();
        }
        // Data are drawn in geographic coordinates whenever the data projection is not the plot
        // projection; two nulls count as the same projection.
        boolean worldCoordP = projection != thatProjection && !(projection == null && thatProjection == null);
        // With a null data projection the grid is taken as already geographic, so only a non-null
        // projection is inverted; the inverted copies leave gridX and gridY untouched.
        if (worldCoordP && projection != null) {
            // geogCoordP is only set for a map plot region, so a differing projection on a plain
            // plot region fails when the polygon is drawn.
            x = new double[ny + 1][nx + 1];
            y = new double[ny + 1][nx + 1];
            for (int j = 0; j <= ny; j++) {
                projection.inverse(gridX[j], gridY[j], nx + 1, x[j], y[j]);
            }
        }
        int k = 0;
        double[] xp = new double[(nx + 1) * 2];
        double[] yp = new double[(nx + 1) * 2];
        int[] ll = new int[nx]; // The list of consecutive grid points with the same colour.
        int nLevels = colour.length;
        // A first pass marks which colours occur, so whole passes over the grid are skipped for
        // unused colours; a negative index is never marked or drawn.
        boolean[] colourUsed = new boolean[nLevels]; // Don't waste time drawing colours that aren't used.
        for (int j = 0; j < ny; j++) {
            for (int i = 0; i < nx; i++) {
                if (colourIndex[k] >= 0) {
                    colourUsed[colourIndex[k]] = true;
                }
                k++;
            }
        }
        // Each used colour costs one pass over all cells, drawing every run of same-coloured cells
        // in a row as a single polygon.
        for (int iCl = 0; iCl < nLevels; iCl++) {
            if (colourUsed[iCl]) {
                g.setColor(colour[iCl]);
                // k restarts at zero each colour pass because it walks colourIndex in the same row
                // order as the first pass.
                k = 0;
                for (int j = 0; j < ny; j++) {
                    int jp = j + 1;
                    int nPoly = 0, kPoly = 0; // Reset list counter - list is not started yet.
                    boolean finished = false;
                    for (int i = 0; i < nx; i++) {
                        if (colourIndex[k] == iCl) {
                            ll[nPoly++] = i;
                            // A run that reaches the last column has no following cell to end it,
                            // so it is closed here.
                            if (i == lastx)
                                finished = true;
                        }
                        else
                            finished = true; // Finish the list and plot the shape so far.
                        // The polygon walks the lower edge left to right, then the upper edge
                        // right to left; a run of n cells gives 2n + 2 points, so xp and yp, sized
                        // 2(nx + 1), always fit.
                        if (finished && nPoly > 0) { // If a contiguous list is mounted, plot a rectangle shaped
                            kPoly = 0; // bit of the grid in the current colour.
                            xp[kPoly] = x[j][ll[0]];
                            yp[kPoly++] = y[j][ll[0]];
                            for (int i1 = 0; i1 < nPoly; i1++) {
                                xp[kPoly] = x[j][ll[i1] + 1];
                                yp[kPoly++] = y[j][ll[i1] + 1];
                            }
                            for (int i1 = nPoly - 1; i1 >= 0; i1--) {
                                xp[kPoly] = x[jp][ll[i1] + 1];
                                yp[kPoly++] = y[jp][ll[i1] + 1];
                            }
                            xp[kPoly] = x[jp][ll[0]];
                            yp[kPoly++] = y[jp][ll[0]];
                            if (worldCoordP)
                                geogCoordP.drawGeogPolygon(g, xp, yp, kPoly, true);
                            else
                                projCoordP.drawPolygon(g, xp, yp, kPoly, true);
                            // After a run ends on a cell of another colour, nPoly is zero, so the
                            // next matching cell starts a fresh run.
                            finished = false;
                            nPoly = 0;
                        }
                        k++;
                    }
                }
            }
        }
    }

    /**
     * Draw a shaded grid on the given Graphics, using the colourAxis to choose the colours.
     * It is assumed that none of the grids are haphazard (undefined), and gridX and gridY are
     * assumed to be in projected coords with respect to projection.
     * @param g - the Graphics object to plot to.
     * @param projCoordP - the plot region to which g is associated.
     * @param colourAxis - a ColourAxis object used for labelling the colours.
     * @param projection - the projection of gridX and gridY.
     * @param gridX - the projected X coords.
     * @param gridY - the projected Y coords.
     * @param values - the double [gridX.length - 1][gridX[0].length - 1]
     * data to determine the colour of each grid cell. Note that nans in
     * any of gridX or values will cause the grid cell not to be drawn.
    */
    public static final void drawShadedGrid(Graphics g, PlotRegionGraphics projCoordP,
            ColourAxis colourAxis, MapProjection projection, double[][] gridX, double[][] gridY, double[][] values) {
        int ny = gridX.length - 1;
        int nx = gridX[0].length - 1;
        int[] ll = new int[nx]; // The list of consecutive grid points with the same colour.
        int nLevels = colourAxis.numberColours();
        int k = 0;
        int[] colourIndex = new int[ny * nx];
        for (int j = 0; j < ny; j++) // first convert the values array to colour indices
            for (int i = 0; i < nx; i++) {
                // The sum is NaN if the value or any of the four corner x coords is NaN, so one
                // test rejects the cell; y coords are not checked.
                if (!Double.isNaN(values[j][i] + gridX[j][i] + gridX[j + 1][i] + gridX[j][i + 1] + gridX[j + 1][i + 1]))
                    colourIndex[k] = colourAxis.getColourIndex(values[j][i]); // an out-of-range index here means
                else // too many contours were asked for.
                    colourIndex[k] = -1;
                k++;
            }
        // Cells marked -1 are skipped by the integer overload.
        drawShadedGrid(g, projCoordP, projection, gridX, gridY, colourIndex, colourAxis.getColourArray());
    }

    /**
     * Draw a grid on the given Graphics, using the MapProjection and MapPlotRegionGraphics
     * to map the grid coordinates to screen coordinates. Note that there is no test for
     * whether the grid lines happen to cross (and thus intersect) as it is assumed the grid
     * is simply a net distortion of a regular array, and that no down-folding is involved.
     * @param graphics  - the Graphics object to plot to.
     * @param mapPlotRegion - the map plot region to which graphics is associated.
     * @param projection - the projection of gridX and gridY.
     * @param gridX - the projected X coords.
     * @param gridY - the projected Y coords.
    */
    public static final void drawGrid(Graphics graphics, PlotRegionGraphics mapPlotRegion, MapProjection projection,
            double[][] gridX, double[][] gridY) {
        // Here nx and ny count points, not cells, since lines run through every grid point.
        int nx = gridX[0].length;
        int ny = gridX.length;
        double[][] x = gridX;
        double[][] y = gridY;
        int k = 0;
        MapPlotRegionGraphics ll = null;
        MapProjection thisProjection = null;
        if (mapPlotRegion instanceof MapPlotRegionGraphics) {
            ll = (MapPlotRegionGraphics) mapPlotRegion;
            thisProjection = ll.getProjection();
        }
        // Same rule as the shaded grid: geographic drawing is used when the projections differ and
        // are not both null.
        boolean worldCoordP = projection != thisProjection && !(projection == null && thisProjection == null);
        if (worldCoordP && projection != null) {
            x = new double[ny][nx];
            y = new double[ny][nx];
            for (int j = 0; j < ny; j++)
                projection.inverse(gridX[j], gridY[j], nx, x[j], y[j]);
        }
        double[] xp = new double[nx];
        double[] yp = new double[nx];
        for (int j = 0; j < ny; j++) { // First the lines along each row.
            int kp = 0; // List not started yet.
            for (int i = 0; i < nx; i++)
                if (Double.isNaN(x[j][i])) { // If - as may occur in maps, you make a cut - draw the list so far and reset
                    if (worldCoordP) // the list to zero points.
                        ll.drawGeogPolyline(graphics, xp, yp, kp);
                    else
                        mapPlotRegion.drawPolyline(graphics, xp, yp, kp);
                    kp = 0;
                }
                else {
                    xp[kp] = x[j][i];
                    yp[kp++] = y[j][i];
                }
            if (worldCoordP)
                ll.drawGeogPolyline(graphics, xp, yp, kp);
            else
                mapPlotRegion.drawPolyline(graphics, xp, yp, kp);
        }
        // Column lines need buffers of ny points, not nx.
        xp = new double[ny];
        yp = new double[ny];
        for (int i = 0; i < nx; i++) { // Second the lines along each column.
            int kp = 0; // List not started yet.
            for (int j = 0; j < ny; j++) {
                if (Double.isNaN(x[j][i])) { // If - as may occur in maps, you make a cut - draw the list so far and reset
                    if (worldCoordP) // the list to zero points.
                        ll.drawGeogPolyline(graphics, xp, yp, kp);
                    else
                        mapPlotRegion.drawPolyline(graphics, xp, yp, kp);
                    kp = 0;
                }
                else {
                    xp[kp] = x[j][i];
                    yp[kp++] = y[j][i];
                }
            }
            if (worldCoordP)
                ll.drawGeogPolyline(graphics, xp, yp, kp);
            else
                mapPlotRegion.drawPolyline(graphics, xp, yp, kp);
        }
    }

    /**
     * Draw a vector plot on the given Graphics, as arrows at the grid points.
     * It is assumed that none of the grids are haphazard (undefined), and gridX and gridY are
     * assumed to be in projected coords (i.e. the MapProjection supplied) .
     * @param g - the Graphics object to plot to.
     * @param projCoordP - the plot region to which g is associated.
     * @param projection - the projection of gridX and gridY.
     * @param gridX - the projected X coords.
     * @param gridY - the projected Y coords.
     * @param u - the geographic East components of the vector.
     * @param v - the geographic North components of the vector.
     * @param scale as the average vector length.
     * @param rootScale as boolean: should the arrow length be proportional to the square root of the
     * true length, or directly to the vector length.
     * @param stepX - the spacing between points to plot on the X axis of u and v. If you set this <= 1, you get all points.
     * @param stepY - the spacing between points to plot on the Y axis of u and v. If you set this <= 1, you get all points.
    */
    public static final void drawVectorGrid(Graphics g, PlotRegionGraphics projCoordP,
            MapProjection projection,
            double[][] gridX, double[][] gridY, double[][] u, double[][] v,
            double scale, // the average vector length.
            boolean rootScale, // should the arrow length be proportional to the square root of the true length, or directly to the vector length.
            int stepX, // the spacing between points to plot on the X axis of u and v. If you set this <= 1, you get all points
            int stepY) { // the spacing between points to plot on the y axis of u and v. If you set this <= 1, you get all points.
        // The grid size comes from u, so gridX and gridY must have at least u's rows and columns.
        int ny = u.length;
        int nx = u[0].length;
        double[][] x = gridX;
        double[][] y = gridY;
        MapProjection thisProjection = null;
        if (projCoordP instanceof MapPlotRegionGraphics) thisProjection = ((MapPlotRegionGraphics) projCoordP).getProjection();
        boolean worldCoordP = projection != thisProjection && !(projection == null && thisProjection == null);
        // Unlike the other methods, vectors go proj to geog to plot projection and are drawn with
        // the plain plot region, so a null plot projection leaves geographic coords.
        if (worldCoordP) { // If you need to convert the coordinates, ...
            x = new double[ny][nx];
            y = new double[ny][nx];
            for (int j = 0; j < ny; j++) { // Note that sub-arrays are not copied by value using the C++ like [] = syntax.
                // The rows are copied first because inverse and forward below write in place into
                // the same arrays.
                System.arraycopy(gridX[j], 0, x[j], 0, nx);
                System.arraycopy(gridY[j], 0, y[j], 0, nx);
            }
            for (int j = 0; j < ny; j++) { // You only work with the converted copies. (proj => geog => plot proj)
                if (projection != null) projection.inverse(x[j], y[j], nx, x[j], y[j]);
                if (thisProjection != null) thisProjection.forward(x[j], y[j], nx, x[j], y[j]);
            }
        }
        // Steps of zero or less become 1 so the loops still advance.
        int rX = stepX <= 0 ? 1 : stepX;
        int rY = stepY <= 0 ? 1 : stepY;
        // Only arrows whose base lies inside the device area are drawn.
        Dimension deviceDimension = projCoordP.getSize();
        for (int j = 0; j < ny; j += rY) {
            // Every point of the row is converted to screen even when stepX skips some; only the
            // drawn ones are tested.
            float[] xp = new float[nx];
            float[] yp = new float[nx];
            projCoordP.toScreen(x[j], y[j], nx, xp, yp);
            for (int i = 0; i < nx; i += rX)
                if (!Double.isNaN(u[j][i]) && xp[i] >= 0 && xp[i] < deviceDimension.width && yp[i] >= 0
                        && yp[i] < deviceDimension.height) {
                    if (rootScale) drawSqrtArrow(g, xp[i], yp[i], u[j][i], v[j][i], scale);
                    else
                        drawArrow(g, xp[i], yp[i], u[j][i], v[j][i], scale);
                }
        }
    }

    /**
     * Draw an arrow with tail at x, y on the screen with direction u, v on submission.
     * The device coordinates are used to set the length of the arrow.
     * @param g - the Graphics object usually supplied by a plot region.
     * @param x - the x coordinate of the base of the arrow.
     * @param y - the y coordinate of the base of the arrow.
     * @param u - the geographic east component of the vector.
     * @param v - the geographic north component of the vector.
     * @param scale as the average length of the vector in screen coords (pixels).
    */
    public static final void drawSqrtArrow(Graphics g, float x, float y,
            double u, double v,
            double scale) {
        if (u == 0 && v == 0) // Can't plot a null vector.
            return;
        int n = arrowSymbol.length;
        float[] xp = new float[n];
        float[] yp = new float[n];
        // vecMag is the fourth root of u²+v², so u / (vecMag * scale) gives an arrow length
        // proportional to the square root of the magnitude: a vector of length 16 gives vecMag 2
        // and screen length 8 / scale.
        double vecMag = Math.sqrt(Math.sqrt(u * u + v * v)); // Root scaling keeps really large arrows from dominating.
        double vs = v / (vecMag * scale);
        double us = u / (vecMag * scale);
        for (int i = 0; i < n; i++) {
            // The symbol is rotated to (us, vs) with screen y flipped, since north is up but
            // screen y grows downward.
            xp[i] = (float) (x + us * arrowSymbol[i][0] + vs * arrowSymbol[i][1]);
            yp[i] = (float) (y + us * arrowSymbol[i][1] - vs * arrowSymbol[i][0]);
        }
        Draw.polygon(g, xp, yp, n, true);
    }

    /**
     * Draw an arrow with tail at x, y on the screen with direction u, v on submission.
     * The device coordinates are used to set the length of the arrow.
     * @param g - the Graphics object usually supplied by a plot region.
     * @param x - the x coordinate of the base of the arrow in graphics coordinates.
     * @param y - the y coordinate of the base of the arrow in graphics coordinates.
     * @param u - the geographic east component of the vector.
     * @param v - the geographic north component of the vector.
     * @param scale as the average length of the vector in screen coords (pixels).
    */
    public static final void drawArrow(Graphics g, float x, float y,
            double u, double v, double scale) {
        if (u == 0 && v == 0) // Can't plot a null vector. Actually, you can, but I
            return; // really don't want to!
        int n = arrowSymbol.length; // Get the number of points required for a little arrow symbol.
        float[] xp = new float[n];
        float[] yp = new float[n];
        // The arrow length is magnitude divided by scale, in pixels, because the symbol spans 1.0.
        double vs = v / scale;
        double us = u / scale;
        for (int i = 0; i < n; i++) { // Calc the real point positions
            xp[i] = (float) (x + us * arrowSymbol[i][0] + vs * arrowSymbol[i][1]);
            yp[i] = (float) (y + us * arrowSymbol[i][1] - vs * arrowSymbol[i][0]);
        }
        Draw.polygon(g, xp, yp, n, true); // plot it.
    }

    /**
     * Draw contours on the given Graphics object, using the given projections.
     * Each Contours object has a X Y polyline stack to plot
     * @param g - the Graphics object to plot to.
     * @param projCoordP - the plot region to which the Graphics object is associated.
     * @param projection - the projection of any grids associated with the contour set.
     * @param fred - an array of the contour objects to plot.
     */
    public static final void drawContours(Graphics g, PlotRegionGraphics projCoordP, MapProjection projection,
            Contours[] fred) {
        MapPlotRegionGraphics geogCoordP = null;
        MapProjection thatProjection = null;
        boolean worldCoordP = false;
        EastNorth eastNorth = new EastNorth();
        LatLong latLong = new LatLong();
        if (projCoordP instanceof MapPlotRegionGraphics) {
            geogCoordP = (MapPlotRegionGraphics) projCoordP;
            thatProjection = geogCoordP.getProjection();
        }
        worldCoordP = projection != thatProjection && !(projection == null && thatProjection == null);
        // The contour font is set for the whole call and the caller's font is restored at the end.
        Font origFont = g.getFont(); // Save the Graphics font state.
        g.setFont(contourFont);
        for (int iContour = 0; iContour < fred.length; iContour++) {
            String stheCount = Formatting.convert(fred[iContour].getContourValue());
            int npl = fred[iContour].size();
            for (int ipl = 0; ipl < npl; ipl++) {
                ContourPolyline cl = fred[iContour].getContourPolyline(ipl);
                // Polylines of fewer than two points draw no line and get no label.
                if (cl != null && cl.npoints > 1) { // If the polyline has 2 or more values,
                    double[] xpoints = cl.xpoints;
                    double[] ypoints = cl.ypoints;
                    // The contour points are inverted into copies so the stored contours stay in
                    // the data projection for later redraws.
                    if (projection != null && worldCoordP) { // If you need to project, ...
                        xpoints = new double[cl.npoints];
                        ypoints = new double[cl.npoints];
                        projection.inverse(cl.xpoints, cl.ypoints, cl.npoints, xpoints, ypoints); // convert into copies,
                    } // leaving the contour data untouched.
                    if (worldCoordP) {
                        geogCoordP.drawGeogPolyline(g, xpoints, ypoints, cl.npoints);
                    }
                    else {
                        projCoordP.drawPolyline(g, xpoints, ypoints, cl.npoints);
                    }
                    GeoPoint labelPos = cl.getLabelPosition();
                    if (labelPos != null) {
                        eastNorth.setLocation(labelPos.getX(), labelPos.getY());
                        // With differing projections the label position is taken as geographic and
                        // forward projected; otherwise it is used as is in projected coords.
                        if (worldCoordP && thatProjection != null) { // Treat the label position as a lat long
                            latLong.setLocation(eastNorth.getX(), eastNorth.getY()); // and forward project it into
                            thatProjection.forward(latLong, eastNorth); // the plot region's projection.
                        }
                        Color cc = g.getColor();
                        g.setColor(Color.darkGray);
                        GeoPoint pp = projCoordP.toScreen(eastNorth);
                        // Rotated labels are centred on the point along the line angle; without
                        // rotation support the label is centred horizontally only.
                        if (Draw.allowStringRotation(g))
                            Draw.string(g, stheCount, pp.getX(), pp.getY(), 0.50, 0.50, cl.getLabelAngle());
                        else
                            Draw.string(g, stheCount, pp.getX(), pp.getY(), 0.5, 0.00);
                        g.setColor(cc);
                    }
                }
            }
        }
        g.setFont(origFont); // Restore original Graphics font.
    }

    /**
     * This method converts a array of grid coords defined at the centres of a set of
     * grid cells to a list of coordinates defined at the corners of the cells.
     * To do this, the coord (i, j) is converted to the mean of itself and the three
     * surrounding cross-points. If not all coords are defined, this method will fail.
     * @param centreX - x values at the centre of the grid cells.
     * @param centreY - y values at the centre of the grid cells.
     * @param cornerX - x values at the corners of the grid cells.
     * @param cornerY - y values at the corners of the grid cells.
     */
    public static final void centreToCorner(double[][] centreX, double[][] centreY, double[][] cornerX, double[][] cornerY) {
        // The corner arrays must be (ny + 1) by (nx + 1).
        int nx = centreX[0].length;
        int ny = centreX.length;
        for (int j = 1; j < ny; j++)
            for (int i = 1; i < nx; i++) {
                // Interior corners average the four surrounding centres; centres at 0 and 2 along
                // a row give a corner at 1.
                cornerX[j][i] = (centreX[j][i] + centreX[j][i - 1] + centreX[j - 1][i] + centreX[j - 1][i - 1]) / 4f;
                cornerY[j][i] = (centreY[j][i] + centreY[j][i - 1] + centreY[j - 1][i] + centreY[j - 1][i - 1]) / 4f;
            }
        for (int j = 1; j < ny; j++) { // Extrapolate the missing corners.
            // Edge corners are extrapolated so the edge centre falls midway between them: centre
            // pair sum 4 with inner corner 1 gives edge corner 3.
            cornerX[j][0] = centreX[j][0] + centreX[j - 1][0] - cornerX[j][1];
            cornerY[j][0] = centreY[j][0] + centreY[j - 1][0] - cornerY[j][1];
            cornerX[j][nx] = centreX[j][nx - 1] + centreX[j - 1][nx - 1] - cornerX[j][nx - 1];
            cornerY[j][nx] = centreY[j][nx - 1] + centreY[j - 1][nx - 1] - cornerY[j][nx - 1];
        }
        for (int i = 1; i < nx; i++) {
            cornerX[0][i] = centreX[0][i] + centreX[0][i - 1] - cornerX[1][i];
            cornerY[0][i] = centreY[0][i] + centreY[0][i - 1] - cornerY[1][i];
            cornerX[ny][i] = centreX[ny - 1][i] + centreX[ny - 1][i - 1] - cornerX[ny - 1][i];
            cornerY[ny][i] = centreY[ny - 1][i] + centreY[ny - 1][i - 1] - cornerY[ny - 1][i];
        }
        // Each outer corner completes a parallelogram from its three neighbouring corners, so the
        // edge corners must be filled first.
        cornerX[0][0] = cornerX[1][0] + cornerX[0][1] - cornerX[1][1];
        cornerY[0][0] = cornerY[1][0] + cornerY[0][1] - cornerY[1][1];
        cornerX[0][nx] = cornerX[0][nx - 1] + cornerX[1][nx] - cornerX[1][nx - 1];
        cornerY[0][nx] = cornerY[0][nx - 1] + cornerY[1][nx] - cornerY[1][nx - 1];
        cornerX[ny][0] = cornerX[ny][1] + cornerX[ny - 1][0] - cornerX[ny - 1][1];
        cornerY[ny][0] = cornerY[ny][1] + cornerY[ny - 1][0] - cornerY[ny - 1][1];
        cornerX[ny][nx] = cornerX[ny][nx - 1] + cornerX[ny - 1][nx] - cornerX[ny - 1][nx - 1];
        cornerY[ny][nx] = cornerY[ny][nx - 1] + cornerY[ny - 1][nx] - cornerY[ny - 1][nx - 1];
    }

    /**
     * This method will flag the input grid arrays full of data so
     * that grid points that are spaced less than the given distance apart only
     * flag one grid point.
     * Note that this is a relative expensive call with cost proportional to
     * the square of the number of grid cells, so don't expect to rush
     * to the end of this "quickly" if you call on very large grids.
     * @param gridX - x values at the corners of the grid cells.
     * @param gridY - y values at the corners of the grid cells.
     * @param distance - the minimum distance between flagged grid points.
     * @return boolean[][] thinnedGrid where true grid cooresponds to where
     * you have grid indices which pass the test.
     */
    public static final boolean[][] thinGrid(double[][] gridX, double[][] gridY, double distance) {
        // Squared distances are compared to avoid a square root per pair.
        double threshold = distance * distance;
        int ny = gridX.length;
        int nx = gridX[0].length;
        boolean[][] keep = new boolean[ny][nx];
        for (int j = 0; j < ny; j++)
            for (int i = 0; i < nx; i++)
                keep[j][i] = true;
        // The last row and column are never used as a base point, so they are only thinned by
        // earlier points.
        for (int j1 = 0; j1 < ny - 1; j1++)
            for (int i1 = 0; i1 < nx - 1; i1++) {
                if (keep[j1][i1])
                    for (int j2 = j1; j2 < ny; j2++)
                        for (int i2 = i1; i2 < nx; i2++) {
                            // Only points at or after the base in both row and column are tested,
                            // and the inner break stops a row at the first point outside the
                            // threshold.
                            if (keep[j2][i2] && (j1 != j2 || i1 != i2)) {
                                double dx = gridX[j1][i1] - gridX[j2][i2];
                                double dy = gridY[j1][i1] - gridY[j2][i2];
                                if (dx * dx + dy * dy < threshold) keep[j2][i2] = false;
                                else
                                    break; // The rest of this row is assumed to be further away.
                            }
                        }
            }
        return keep;
    }
}

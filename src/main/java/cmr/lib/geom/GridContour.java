/*
 * Traces contour lines of a scalar field sampled on a curvilinear grid, with node coordinates in
 * xi and yi and values in zi, all indexed [row][col]. Each cell is split into up to four triangles
 * fanned around its centre. findContoursInTriangle and contourBetween turn every level crossing
 * into a two-point ContourPolyline, collected per level. When labels are requested, joinSegments
 * merges touching segments into longer polylines, and label points and angles are then placed.
 * Finally, levels with no segments are dropped and the null slots left by joining are compacted
 * away.
 */
package cmr.lib.geom;

import cmr.lib.math.MoreMath;

public class GridContour {
    
    /**
     * Returns one Contours per level of vi that produced at least one segment, in vi order, or
     * null when no level did. NaN in zi marks a missing node. Rows are counted from xi.length and
     * columns from yi[0].length, so all three grids are read with that shape.
     */
    public static Contours[] trace(double[][] xi, double[][] yi, double[][] zi, double[] vi, boolean calculateLabels) {
        int n, i, j;
        double x, y, val;
        
        Contours[] contours_tmp = new Contours[vi.length];
        Contours[] contours = null;
        
        PointValue p0 = new PointValue();
        PointValue p1 = new PointValue();
        PointValue p2 = new PointValue();
        PointValue p3 = new PointValue();        
        PointValue pc = new PointValue();
        
        boolean e0, e1, e2, e3;
        boolean t0, t1, t2, t3;
        
        int max_labels_count = 0;
        int labels_assigned = 0;
        
        ContourPolyline contour_polyline;
        
        int max_row = xi.length;
        int max_col = yi[0].length;
        
        // Cells lie between nodes, so a grid of 5 by 4 nodes gives 4 by 3 cells.
        int NI = max_row - 1;
        int NJ = max_col - 1;
        
        for(int k = 0; k < vi.length; k++) {
            contours_tmp[k] = new Contours((double)vi[k], (xi.length*yi[0].length)/10);
        }
        
        for(int row = 0; row < NI; row++) {
            for(int col = 0; col < NJ; col++) {                
                // Corner p0 is (row,col), p1 is (row+1,col), p2 is (row,col+1) and p3 is
                // (row+1,col+1); each e flag tells whether that corner has a value.
                e0 = (Double.isNaN(zi[row][col]) ? false : true);
                e1 = (Double.isNaN(zi[row+1][col]) ? false : true);
                e2 = (Double.isNaN(zi[row][col+1]) ? false : true);
                e3 = (Double.isNaN(zi[row+1][col+1]) ? false : true);
                
                if(!e0 && !e1 && !e2 && !e3)
                    continue;
                
                // A triangle is traced only over a cell edge whose two corners both have values:
                // t0 is edge p0-p2, t3 is p0-p1, t1 is p1-p3 and t2 is p2-p3.
                t0 = ((e0 && e2) ? true : false);
                t1 = ((e1 && e3) ? true : false);
                t2 = ((e2 && e3) ? true : false);
                t3 = ((e0 && e1) ? true : false);
                
                p0.x = xi[row][col];
                p0.y = yi[row][col];
                p0.val = zi[row][col];
                
                p1.x = xi[row+1][col];
                p1.y = yi[row+1][col];
                p1.val = zi[row+1][col];
                
                p2.x = xi[row][col+1];
                p2.y = yi[row][col+1];
                p2.val = zi[row][col+1];
                
                p3.x = xi[row+1][col+1];
                p3.y = yi[row+1][col+1];
                p3.val = zi[row+1][col+1];
                
                val = 0.0;
                n = 0;
                if(e0) {
                    val += p0.val;
                    n++;
                }
                if(e1) {
                    val += p1.val;
                    n++;
                }
                if(e2) {
                    val += p2.val;
                    n++;
                }
                if(e3) {
                    val += p3.val;
                    n++;
                }
                
                // Cells with two or fewer valid corners are skipped, which also covers the all-NaN
                // case above, so the centre value always averages three or four corners.
                if(n <= 2)
                    continue;
                
                // The centre position averages all four corners, including any whose value is NaN,
                // while its value averages only the valid ones; for example, corner values 1, 3,
                // NaN and 5 give pc.val = 3.
                pc.x = (p0.x + p1.x + p2.x + p3.x)/4.0;
                pc.y = (p0.y + p1.y + p2.y + p3.y)/4.0;
                pc.val = val/(double)n;
                
                for(int k = 0; k < vi.length; k++) {
                    val = vi[k];                    
                    // Each present edge forms a triangle with the centre, so a complete cell gets
                    // four triangles and a cell with one missing corner gets two.
                    if(t0)
                        findContoursInTriangle(contours_tmp[k], pc, p2, p0, val);
                    if(t3)
                        findContoursInTriangle(contours_tmp[k], pc, p0, p1, val);
                    if(t1)
                        findContoursInTriangle(contours_tmp[k], pc, p1, p3, val);
                    if(t2)
                        findContoursInTriangle(contours_tmp[k], pc, p2, p3, val);                
                }
            }
        }
        
        for(int k = 0; k < vi.length; k++) {
            if(contours_tmp[k].size() == 0)
                continue;
            
            // Joining repeats until a pass merges nothing, because within one pass each polyline
            // is compared using endpoints read before its own merges in that pass.
            if(calculateLabels) {
                while(joinSegments(contours_tmp[k], 1.0e-10) > 0);
            }
            n = contours_tmp[k].size();
            // max_labels_count ends up as the point count of the longest polyline at this level.
            if(calculateLabels) {
                if(n > 0)
                    max_labels_count = 0;
                for(i = 0; i < n; i++) {
                    contour_polyline = contours_tmp[k].getContourPolyline(i);
                    if(contour_polyline == null)
                        continue;
                    if(contour_polyline.npoints > max_labels_count)
                        max_labels_count = contour_polyline.npoints;
                }
            }
            else
                max_labels_count = 0;
            // labels_assigned cycles 2, 3, 1, 2 and so on across labelled polylines, so
            // neighbouring labels sit at different fractions along their lines.
            labels_assigned = 2;
            for(j = 0; j < n; j++) {
                contour_polyline = contours_tmp[k].getContourPolyline(j);
                if(contour_polyline == null)
                    continue;
                if(contour_polyline.npoints <= 1)
                    continue;
                if(calculateLabels) {
                    // Only polylines with more than four points and more than a sixth of the
                    // longest one get a label; for example, with a longest of 60 points a line
                    // needs at least 11.
                    if(contour_polyline.npoints > 4 && contour_polyline.npoints > max_labels_count/6) {
                        // The label index is labels_assigned quarters of the way along, minus one:
                        // with 20 points, labels_assigned 2 gives i = 40/4 - 1 = 9, 3 gives 14 and
                        // 1 gives 4, and because npoints > 4 the index stays in range.
                        i = (labels_assigned*contour_polyline.npoints)/4 - 1;
                        x = contour_polyline.xpoints[i];
                        y = contour_polyline.ypoints[i];
                        contour_polyline.setLabelPosition(new GeoPoint(x, y));
                        if((i-1) >= 0 && (i+1) < contour_polyline.npoints) {
                            // The direction runs through the neighbours on each side of the label
                            // point, with dx passed to atan2 first and dy second. The result has
                            // 2π added, is reduced modulo π with MoreMath.mod, and is then shifted
                            // by π/2.
                            val = Math.atan2(contour_polyline.xpoints[i+1] - contour_polyline.xpoints[i-1], contour_polyline.ypoints[i+1] -contour_polyline.ypoints[i-1]); 
                            val = MoreMath.mod((2.0*Math.PI)+val, Math.PI) - (Math.PI/2.0);
                        }
                        else {
                            // At the first or last point there is no neighbour pair, so the angle
                            // falls back to 0.
                            val = 0.0;    
                        }
                        contour_polyline.setLabelAngle(val);
                        labels_assigned++;
                        if(labels_assigned > 3)
                            labels_assigned = 1;
                    }
                    else {
                        contour_polyline.setLabelPosition(null);                        
                    }
                }
            }
        }
        
        // Only levels with segments survive into the result.
        int count = 0;
        for(int k = 0; k < contours_tmp.length; k++) {
            if(contours_tmp[k].size() == 0)
                continue;
            count++;
        }
        
        if(count > 0) {
            contours = new Contours[count];
            count = 0;
            for(int k = 0; k < contours_tmp.length; k++) {
                n = contours_tmp[k].size();
                if(n == 0)
                    continue;
                contours[count] = new Contours(contours_tmp[k].getContourValue(), n);
                for(j = 0; j < n; j++) {
                    contour_polyline = contours_tmp[k].getContourPolyline(j);
                    // Slots emptied by joinSegments are null and are left out here.
                    if(contour_polyline == null)
                        continue;
                    contours[count].addElement(contour_polyline);
                }
                count++;
            }
        }
                
        return contours;
    }
    
    /**
     * Wraps val in a one-element array and returns that level's Contours, or null when it produced
     * no segments.
     */
    public static final Contours trace(double[][] xi, double[][] yi, double[][] zi, double val, boolean calculateLabels) {
        Contours[] output = trace(xi, yi, zi, new double[]{val}, calculateLabels);
        if(output != null)
            return output[0];
        else
            return null;
    }
    
    

    /**
     * Adds at most one segment for level val inside triangle p1-p2-p3, and a flat triangle yields
     * nothing. When val equals two vertex values the level would run along an edge, so it is
     * nudged: 5 becomes 5*(1+1e-12) and 0 becomes 1e-12. The nudged value is the one stored in the
     * segment.
     */
    private static final void findContoursInTriangle(Contours contours, PointValue p1, PointValue p2, PointValue p3, double val) {
        PointValue p = new PointValue();
        double x[] = new double[3];
        double y[] = new double[3];
        int n = 0;

        if(p1.val == p2.val && p2.val == p3.val)
            return;

        if(val == p1.val && val == p2.val ||
           val == p2.val && val == p3.val ||
           val == p3.val && val == p1.val) {
            if(val == 0.0)
                val = 1.0e-12;
            else
                val = (val*(1.0 + 1.0e-12));
        }

        // Each edge is tested in turn, collecting up to three crossing points in x and y; p is
        // reused as the output of every test.
        if(contourBetween(p1, p2, val, p)) {
            x[n] = p.x;
            y[n] = p.y;
            n++;
        }

        if(contourBetween(p2, p3, val, p)) {
            x[n] = p.x;
            y[n] = p.y;
            n++;
        }
        
        if(contourBetween(p3, p1, val, p)) {
            x[n] = p.x;
            y[n] = p.y;
            n++;
        }
        
        if(n == 2) {
            if(x[0] != x[1] || y[0] != y[1])
                contours.addElement(new ContourPolyline(val, x[0], y[0], x[1], y[1]));
        }
        else if(n == 3) {
            // Three crossings occur when the level passes exactly through a vertex, which both
            // adjacent edges report; the duplicate point is dropped and the other two form the
            // segment.
            if(x[0] == x[1] && y[0] == y[1])
                contours.addElement(new ContourPolyline(val, x[1], y[1], x[2], y[2]));
            else if(x[0] == x[2] && y[0] == y[2])
                contours.addElement(new ContourPolyline(val, x[0], y[0], x[1], y[1]));
            else if(x[1] == x[2] && y[1] == y[2])
                contours.addElement(new ContourPolyline(val, x[0], y[0], x[1], y[1]));
        }        
    }
    
    /**
     * Finds where level val crosses edge p1-p2 by linear interpolation and writes the point into
     * pc. It returns false for a flat edge or for a level outside the edge's value range, with
     * both ends inclusive. For example, values 2 and 6 with val 3 give s = 0.25, a quarter of the
     * way from p1.
     */
    private static final boolean contourBetween(PointValue p1, PointValue p2, double val, PointValue pc) {
        double s;
        
        if(p1.val == p2.val || (val < p1.val && val < p2.val) || (val > p1.val && val > p2.val))
            return false;
        
        s = (val - p1.val)/(p2.val - p1.val);
        
        pc.x = p1.x + s*(p2.x - p1.x);
        pc.y = p1.y + s*(p2.y - p1.y);
        pc.val = val;
        
        return true;
    }
    
    /**
     * Makes one merging pass and returns how many merges it made. Closed polylines, meaning more
     * than two points with ends coinciding within tol, are skipped. When an end of a later
     * polyline c1 meets an end of c0, c1 is reversed where needed so the shared point lines up,
     * its points are added to c0 at that end, and its slot becomes null.
     */
    private static final int joinSegments(Contours contours, double tol) {
        int i, j;
        int n;
        int joinsCount = 0;
        double x0, y0, x1, y1, x00, y00, x01, y01;
        ContourPolyline c0, c1;
        
        // get contours count
        n = contours.size();
        if(n == 0)
            return joinsCount;
            
        // check for joins
        for(i = 0; i < n; i++) {
            c0 = contours.getContourPolyline(i);
            if(c0 == null)
                continue;
            if(c0.npoints < 2)
                continue;
            
            x0 = c0.xpoints[0];
            y0 = c0.ypoints[0];
            x1 = c0.xpoints[c0.npoints - 1];
            y1 = c0.ypoints[c0.npoints - 1];    
            if(c0.npoints > 2 && GeometryUtilities.equalPoints(x0, y0, x1, y1, tol))
                continue;
            
            for(j = i+1; j < n; j++) {
                c1 = contours.getContourPolyline(j);
                if(c1 == null)
                    continue;
                if(c1.npoints < 2)
                    continue;
                
                x00 = c1.xpoints[0];
                y00 = c1.ypoints[0];
                x01 = c1.xpoints[c1.npoints - 1];
                y01 = c1.ypoints[c1.npoints - 1];
                if(c1.npoints > 2 && GeometryUtilities.equalPoints(x00, y00, x01, y01, tol))
                    continue;
                
                if(GeometryUtilities.equalPoints(x00, y00, x1, y1, tol)) {
                    // Start index 1 leaves out c1's first point, which coincides with c0's end.
                    c0.addPoints(c1.xpoints, c1.ypoints, 1, c1.npoints-1, true);
                    contours.setElementAt(null, j);
                    joinsCount++;
                }
                else if(GeometryUtilities.equalPoints(x00, y00, x0, y0, tol)) {
                    c1.reverse();
                    c0.addPoints(c1.xpoints, c1.ypoints, 0, c1.npoints-1, false);
                    contours.setElementAt(null, j);
                    joinsCount++;
                }
                else if(GeometryUtilities.equalPoints(x01, y01, x1, y1, tol)) {
                    c1.reverse();
                    c0.addPoints(c1.xpoints, c1.ypoints, 1, c1.npoints-1, true);
                    contours.setElementAt(null, j);
                    joinsCount++;
                }
                else if(GeometryUtilities.equalPoints(x01, y01, x0, y0, tol)) {
                    c0.addPoints(c1.xpoints, c1.ypoints, 0, c1.npoints-1, false);
                    contours.setElementAt(null, j);
                    joinsCount++;
                }
            }
        }
                
        return joinsCount;
    }
    
}

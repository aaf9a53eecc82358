/*
 * Extends GeoPolyline with a closed outline, whose last vertex joins back to the first, and an
 * optional list of interior polygons that act as holes. Containment and area take the holes into
 * account: contains rejects any point that falls in a hole, and calculateArea subtracts each
 * hole's area from the area of the outer outline. addInteriorPolygon accepts a hole only if every
 * vertex passes this polygon's contains test, so holes added earlier affect which later holes are
 * accepted. Two center estimates are offered: calculateCenter looks for a point inside the
 * outline, and calculateCenterOfMass computes an area-weighted centroid.
 */
package cmr.lib.geom;

import cmr.lib.util.Assert;

import java.io.Serializable;

/**
   Represent a polygon in 2D space.
 
   Vertices should not be repeated.

   1. It can be transformed into a GeoPolyline object.
   2. Redifines the boundary method to return the polyline itself
      (after cloning).
*/
public class GeoPolygon extends GeoPolyline implements Serializable, Cloneable {

    public GeoPolygon() {
        super();
    }

    public GeoPolygon(double xpoints[], double ypoints[], int npoints) {
        super(xpoints, ypoints, npoints);
        // Rejects fewer than three vertices, or coordinate arrays shorter than npoints, through
        // the private isValid check.
        Assert.that(isValid());
    }

    public GeoPolygon(GeoPoint[] point) {
        super(point);
        // The vertex count is asserted only after the superclass constructor has already taken the
        // points.
        Assert.that(point.length >= 3);
    }

    public GeoPolygon(GeoPolygon polygon) {
        super();
        super.copy(polygon);
    }

    public Object clone() {
        return new GeoPolygon(this);
    }

    public String toString() {
        return "GeoPolygon[" + super.toString() + "]";
    }

    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        // An object that is not a GeoPolygon is never equal.
        if (!(obj instanceof GeoPolygon)) {
            return false;
        }
        GeoPolygon polygon = (GeoPolygon) obj;

        // Equality compares the vertex count and then each vertex in order, with no part played by
        // interior polygons, so the same outline listed from a different starting vertex is not
        // equal.
        if (npoints != polygon.npoints) {
            return false;
        }

        for (int i = 0;  i < npoints; i++) {
	   if (xpoints[i] != polygon.xpoints[i] || ypoints[i] != polygon.ypoints[i]) {
	      return false;
	   }
	}
	return true;
    }

    /**
       Add a polygon inside this polygon. The inner polygon is not copied.
       
       If a vertex of the polygon lies outside this polygon, it is silently
       not added.
    */
    public void addInteriorPolygon(GeoPolygon polygon) {
        // Stops at the first vertex for which this.contains is false, which includes vertices
        // lying inside a hole added earlier; nothing is recorded in that case.
        for (int i = 0; i < polygon.npoints; i++) {
            if (!contains(polygon.xpoints[i], polygon.ypoints[i])) {
                // vertex outside
                return;
            }
        }

        if (interiorPolygons == null) {
            // first entry
            interiorPolygons = new GeoPolygon[4];
        }
        // Capacity grows by four slots at a time: with four holes stored, the fifth add copies
        // them into an array of eight.
        if (nInteriorPolygons + 1 > interiorPolygons.length) {
            GeoPolygon[] a = new GeoPolygon[interiorPolygons.length + 4];
            System.arraycopy(interiorPolygons, 0, a, 0, interiorPolygons.length);
            interiorPolygons = a;
        }
        interiorPolygons[nInteriorPolygons++] = polygon;

    }

    public void removeInteriorPolygon (GeoPolygon polygon) {
        for (int i = 0; i < nInteriorPolygons; i++) {
            // Matching uses GeoPolygon.equals, meaning the same vertices in the same order rather
            // than the same object; later entries shift left by one and the count drops.
            if (interiorPolygons[i].equals(polygon)) {
                for (int k = i+1;  k < nInteriorPolygons; k++) {
                    interiorPolygons[k-1] = interiorPolygons[k];
                }
                nInteriorPolygons--;
            }
        }
    }

    public void removeAllInteriorPolygon() {
        // Drops the array as well, so the next addInteriorPolygon allocates a fresh one with four
        // slots.
        interiorPolygons = null;
        nInteriorPolygons = 0;
    }

    public final int numberInteriorPolygons() {
        return nInteriorPolygons;
    }

    public GeoPolygon getInteriorPolygon(int i) {
        Assert.that(i >= 0 && i < nInteriorPolygons);
        return interiorPolygons[i];
    }

    public boolean contains(double x, double y) {
        // inside only if outside all inner polygons
        if (super.contains(x, y)) {
            // A point inside the outer outline is rejected as soon as it lies in any hole; each
            // hole applies its own holes in its contains, so a point inside a hole's hole counts
            // as inside this polygon.
            for (int i = 0; i < nInteriorPolygons; i++) {
                if (interiorPolygons[i].contains(x, y)) {
                    return false;
                }
            }
            return true;
        }
        else {
            return false;
        }
    }

    /**
       Returns a copy of this polygon.
    */
    public GeoPolygon getBoundary() {
        return (GeoPolygon) this.clone();
    }

    public double calculateArea() {
        // sum of cross products
        double area = 0.0;
        // Trapezoid form of the shoelace formula, with j wrapping to vertex 0 after the last
        // vertex. For the unit square (0,0),(1,0),(1,1),(0,1) the terms are 0, 0, -2 and 0, giving
        // |-2|/2 = 1; the absolute value makes the result the same for either vertex order.
        for (int i = 0; i < npoints; i++) {
            int j = (i + 1) % npoints;;
            area += (xpoints[j] - xpoints[i]) * (ypoints[j] + ypoints[i]);
        }
        area = Math.abs(area) / 2.0;

        // subtract area of inner polygons
        for (int i = 0; i < nInteriorPolygons; i++) {
            // Each hole's calculateArea has already subtracted that hole's own holes.
            area -= interiorPolygons[i].calculateArea();
        }

        return area;
    }

    /**
       Calculate a point reasonably close to the center of this polygon (not
       include inner polygons).
    */
    public GeoPoint calculateCenter() {
        
        // Starts from the extent's center, which stays the answer if neither probe line yields an
        // even number of crossings.
        GeoExtent extent = getExtent();
        double xth = extent.getCenterX();
        double yth = extent.getCenterY();
        double length = Double.NaN;
        // The probe segments span the whole extent with a margin of 1.0 at both ends, one
        // horizontal through the center's y and one vertical through its x, so each reaches past
        // every edge.
        GeoPoint seg1 = new GeoPoint(extent.getMinX() - 1.0, yth);
        GeoPoint seg2 = new GeoPoint(extent.getMaxX() + 1.0, yth);
        GeoPoint seg3 = new GeoPoint(xth, extent.getMinY() - 1.0);
        GeoPoint seg4 = new GeoPoint(xth, extent.getMaxY() + 1.0);

        GeoPoint[] points = super.intersections(seg1, seg2);
        // Should be an even number, but just in case
        if (points != null && points.length % 2 == 0) {
            // Consecutive crossings are paired as the ends of a chord; the midpoint of the longest
            // chord so far, compared by squared length, becomes the candidate.
            for (int k = 0; k < points.length; k += 2) {
                double delta_x = points[k + 1].getX() - points[k].getX();
                double delta_y = points[k + 1].getY() - points[k].getY();
                double testlength = delta_x * delta_x + delta_y * delta_y;
                if (Double.isNaN(length) || testlength > length) {
                    xth = (points[k + 1].getX() + points[k].getX()) / 2.0;
                    yth = (points[k + 1].getY() + points[k].getY()) / 2.0;
                    length = testlength;
                }
            }
        }

        // length is not reset, so a vertical chord replaces the horizontal pick only if it is
        // strictly longer.
        points = super.intersections(seg3, seg4); // vertical segment
        if (points != null && points.length % 2 == 0) {
            for (int k = 0; k < points.length; k += 2) {
                double delta_x = points[k + 1].getX() - points[k].getX();
                double delta_y = points[k + 1].getY() - points[k].getY();
                double testlength = delta_x * delta_x + delta_y * delta_y;
                if (Double.isNaN(length) || testlength > length) {
                    xth = (points[k + 1].getX() + points[k].getX()) / 2.0;
                    yth = (points[k + 1].getY() + points[k].getY()) / 2.0;
                    length = testlength;
                }
            }
        }

        GeoPoint center = new GeoPoint(xth, yth);
        
        return center;
    }

    /*
       @returns  true if the segment (x1,y1) - (x2,y2) intersects an edge of the polygon
    */
    public boolean intersectsWithSegment(double x1, double y1, double x2, double y2) {
        // The modulo makes the final edge run from the last vertex back to vertex 0.
        for (int j = 0; j < npoints; j++) {
            // also consider last segment
            if (GeometryUtilities.twoSegmentsDoIntersect(x1, y1, x2, y2,
                                                         xpoints[j], ypoints[j],
                                                         xpoints[(j + 1) % npoints], ypoints[(j + 1) % npoints])) {
                return true;
            }
        }
        return false;
    }

    public boolean intersectsWithLine(double x1, double y1, double x2, double y2) {
        for (int j = 0; j < npoints; j++) {
            // also consider last segment
            int j0 = (j + 1) % npoints;
            // Here the polygon edge is passed first and the line's two points second, the reverse
            // of the argument order used in intersectsWithSegment.
            if (GeometryUtilities.segmentAndLineDoIntersect(xpoints[j], ypoints[j], xpoints[j0], ypoints[j0],
                                                            x1, y1, x2, y2)) {
                return true;
            }
        }
        return false;
    }

    /* 
       Checks only that there are at least 3 vertices and that the
       coordinate arrays hold all of them; edge intersections are not checked.
    */
    private final boolean isValid() {
        return (npoints >= 3) && xpoints.length >= npoints && ypoints.length >= npoints;
    }


    /* 
       Area-weighted average of the centers of the triangles fanned from
       the first vertex; falls back to the extent's center when the
       total area is zero.
    */
    public GeoPoint calculateCenterOfMass() {

        if (npoints >= 3) {

            double area6 = 0.0;
            double x = 0.0;
            double y = 0.0;

            for (int k = 0; k < npoints - 2; k++) {
                int j = 0;
                int j1 = k + 1;
                int j2 = k + 2;
                // Signed area of the triangle formed by vertex 0, vertex k+1 and vertex k+2,
                // positive when counterclockwise. For the square (0,0),(2,0),(2,2),(0,2) both fan
                // triangles give 2, for a total of 4.
                double tArea6 = (xpoints[j] * (ypoints[j1] - ypoints[j2]) +
                                 xpoints[j1] * (ypoints[j2] - ypoints[j]) +
                                 xpoints[j2] * (ypoints[j] - ypoints[j1]))
                    / 2.0;
                // Triangles with zero area are skipped, so they add no weight.
                if (tArea6 != 0.0) {
                    area6 += tArea6;
                    GeoPoint triangleCenter = GeometryUtilities.calculateTriangleCenter(xpoints[j], ypoints[j],
                                                                                        xpoints[j1], ypoints[j1],
                                                                                        xpoints[j2], ypoints[j2]);
                    x += triangleCenter.getX() * tArea6;
                    y += triangleCenter.getY() * tArea6;
                }
            }
            // Taken after summing, so mixed signs cancel first; a negative total changes the sign
            // of the area and of the weighted sums here.
            if (area6 < 0.0) {
                area6 = -area6;
                x = -x;
                y = -y;
            }

            // Dividing the area-weighted sums by the total area gives the centroid; a zero total,
            // as when all vertices lie on one line, falls back to the center of the inherited
            // extent.
            if (area6 != 0.0) {
                x /= area6;
                y /= area6;
                return new GeoPoint(x, y);
            }
            else {
                // Approximate answer
                return new GeoPoint(extent.getCenterX(), extent.getCenterY());
            }
        }
        else if (npoints == 2) {
            // With two vertices the result is the midpoint of the segment between them.
            return new GeoPoint((xpoints[0] + xpoints[1]) / 2.0,
                                (ypoints[0] + ypoints[1]) / 2.0
                                );
        }
        else if (npoints == 1) {
            return new GeoPoint(xpoints[0], ypoints[0]);
        }
        else {
            // Return dummy value
            return new GeoPoint();
        }
    }


    /**
     * Prints the vertices, area, center of mass and inner point to standard output for the demo in
     * main.
     */
    private final void test() {
        System.out.println("  Vertices = " + GeometryUtilities.printPoints(xpoints, ypoints, npoints));
        System.out.println("  Area = " + calculateArea());
        System.out.println("  Center of mass = " + calculateCenterOfMass());
        System.out.println("  Inner point = " + calculateCenter());
    }

    public static void main(String[] args)  {
        try {
            // Ten-vertex demo outline; the probe lines and segments below start from points
            // outside its corner at (0,0).
            double[] x = {0.0, 4.0, 4.0, 1.0, 1.0, 3.0, 3.0, 4.0, 4.0, 0.0};
            double[] y = {0.0, 0.0, 1.0, 1.0, 3.0, 3.0, 1.0, 1.0, 4.0, 4.0};
            GeoPolygon p = new GeoPolygon(x, y, x.length);
            System.out.println("\nGeoPolygon test:");
            p.test();

            // Later calls reuse these coordinates and change only some of them, so each probe
            // depends on the values set before it.
            double p3x = - 1.0, p3y = -1.0, p4x = - 2.0, p4y = -2.0;
            System.out.println("  Intersects with line passing through " +
                               new GeoPoint(p3x, p3y) + " and " +
                               new GeoPoint(p4x, p4y) + " = " +
                               p.intersectsWithLine(p3x, p3y, p4x, p4y));
            p4x = -1.9;
            System.out.println("  Intersects with line passing through " +
                               new GeoPoint(p3x, p3y) + " and " +
                               new GeoPoint(p4x, p4y) + " = " +
                               p.intersectsWithLine(p3x, p3y, p4x, p4y));
            System.out.println("  Intersects with segment passing through " +
                               new GeoPoint(p3x, p3y) + " and " +
                               new GeoPoint(p4x, p4y) + " = " +
                               p.intersectsWithSegment(p3x, p3y, p4x, p4y));
            p4x = 0.5;
            p4y = 0.5;
            System.out.println("  Intersects with segment passing through " +
                               new GeoPoint(p3x, p3y) + " and " +
                               new GeoPoint(p4x, p4y) + " = " +
                               p.intersectsWithSegment(p3x, p3y, p4x, p4y));
            p3x = -1;
            p3y =  1;
            p4x = -2;
            p4y =  2;
            System.out.println("  Intersects with line passing through " +
                               new GeoPoint(p3x, p3y) + " and " +
                               new GeoPoint(p4x, p4y) + " = " +
                               p.intersectsWithLine(p3x, p3y, p4x, p4y));
            p4x = -1.9;
            System.out.println("  Intersects with line passing through " +
                               new GeoPoint(p3x, p3y) + " and " +
                               new GeoPoint(p4x, p4y) + " = " +
                               p.intersectsWithLine(p3x, p3y, p4x, p4y));
     
        }
        catch (Exception e) {
            // Any exception ends the demo with exit status 1.
            e.printStackTrace();
            System.exit(1);
        }
        
    }

    /**
     * Only the first nInteriorPolygons slots are in use; the array is null until the first hole is
     * added and again after removeAllInteriorPolygon.
     */
    private GeoPolygon[] interiorPolygons = null;
    private int nInteriorPolygons = 0;
}

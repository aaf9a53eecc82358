package cmr.lib.geom;

import java.awt.geom.Rectangle2D;
import java.io.Serializable;

/**
 * A GeoExtent is a GeoRectangle that can be described by
 * x, y, w, h.  i.e. it is a rectangle that has it's edges perfectly
 * alligned with the coordinate system in which it is embedded.
 */
public class GeoExtent extends GeoRectangle implements Serializable {

    /**
     * Create a new GeoExtent.
     */
    public GeoExtent () {
        super();
    }


    public GeoExtent (Rectangle2D rect) {
        super (rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
    }
    

    /**
     * Create a new scaled GeoExtent from an initial one.  The extent is scaled
     * about the central point of the initial one.
     *
     * @param ge          The initial GeoExtent
     * @param scaleFactor The scaling applied to both the x and y directions
     */
    public GeoExtent (GeoExtent ge, double scaleFactor) {

        // Create the scaled version.
        double initWidth = ge.getWidth();
        double initX     = ge.getCenterX();
        double x         = initX - (initWidth*scaleFactor)/2;
        // Width is recomputed from both edges rather than as initWidth*scaleFactor; e.g. width 10
        // scaled by 2 about centre 5 gives x -5 and width 20.
        double newWidth  = initX + (initWidth*scaleFactor)/2 - x;

        double initHeight = ge.getHeight();
        double initY      = ge.getCenterY();
        double y          = initY - (initHeight*scaleFactor)/2;
        double newHeight  = initY + (initHeight*scaleFactor)/2 - y;

        // Set the coordinates of this new GeoExtent.
        setRect (x, y, newWidth, newHeight);
    }

    /**
     * Create the smallest appropriate GeoExtent from a set of x,y
     * points contained in the arrays px1 and py1.  The array size
     * parameter indicates the actual number of points to use in the
     * arrays px1, py1.
     *
     * @param px1  A array of double x values
     * @param py1  A array of double y values
     * @param size The number of valid points in px1, py1.
     */
    public GeoExtent (double[] px1, double[] py1, int size) {
        // Get the min and max vertex points of the polyline.
        double minX = px1[0];
        double maxX = px1[0];
        double minY = py1[0];
        double maxY = py1[0];
        for (int i=1; i<size; i++) {
            if (px1[i] < minX) minX = px1[i];
            if (px1[i] > maxX) maxX = px1[i];
            if (py1[i] < minY) minY = py1[i];
            if (py1[i] > maxY) maxY = py1[i];
        }
        // Set the extent of this shape so that it contains the
        // polyline.
        setRect (minX, minY, (maxX-minX)*1.00000001, (maxY-minY)*1.00000001);
    }

    /**
     * Get a new GeoExtent that has the given parameters specifying its
     * position.
     *
     * @param x      The upper x coordinate of the extent
     * @param y      The upper y coordinate of the extent
     * @param width  The width from (x,y) in the positive x direction (to right)
     * @param height The height from (x,y) in the positive y direction (to bottom)
     */
    public GeoExtent (double x, double y, double width, double height) {
        // Set the coordinates of this new GeoExtent.
        super (x, y, width, height);
    }


    /**
     * Set the extent of this new GeoExtent to be the bounding box
     * defined by the two points.
     */
    public void setExtent (GeoPoint ll, GeoPoint ur) {
        // The two points may be any opposite corners; the min and max are taken on each axis.
        double newX = (ll.getX() < ur.getX()) ? ll.getX() : ur.getX();
        double newY = (ll.getY() < ur.getY()) ? ll.getY() : ur.getY();
        double newW = ((ll.getX() > ur.getX()) ? ll.getX() : ur.getX()) - newX;
        double newH = ((ll.getY() > ur.getY()) ? ll.getY() : ur.getY()) - newY;
        setRect (newX, newY, newW, newH);
    }


    public void setExtent (Rectangle2D r) {
        setRect (r.getX(), r.getY(), r.getWidth(), r.getHeight());
    }


    public void union (GeoExtent test) {
        // Replaces this extent with the smallest rectangle containing both.
        Rectangle2D.union (test, this, this);
    }
}

package cmr.lib.geom;

import java.io.Serializable;

/**
 * This class represents a contour polyline. In addition to the data provided
 * by <code>GeoPolyline</code>, this class keeps track of the contour value
 * (cval), the label position and the label angle. 
 */
public class ContourPolyline extends GeoPolyline implements Serializable {

    protected double  cval       = 0;     // Contour value. 
    protected GeoPoint labelPos   = null;  // Label position
    protected double  labelAngle = 0;     // Label orientation angle
    
    /**
     * The contour value is fixed at construction; no setter exists, so a polyline stays bound to
     * one level.
     */
    public ContourPolyline (double cval) {
        super ();
        this.cval = cval;
    }


    public ContourPolyline (double cval, double x, double y, double width, double height) {
        super (x, y, width, height);
        this.cval = cval;
    }


    public ContourPolyline (double cval, double[] px1, double[] py2, int size) {
        super (px1, py2, size);
        this.cval = cval;
    }


    public double getContourValue() {
        return cval;
    }
    
    
    /**
     * Stores a copy of the point, so later changes to the caller's GeoPoint do not move the label;
     * null clears the label position.
     */
    public void setLabelPosition (GeoPoint labelPos) {
        if (labelPos != null) {
            this.labelPos = new GeoPoint (labelPos.getX(), labelPos.getY());    
        } else {
            this.labelPos = null;
        }
    }
    
    
    /**
     * Returns the stored point itself, so changes made to it by the caller alter this polyline's
     * label.
     */
    public GeoPoint getLabelPosition() {
        return labelPos;
    }
    
    
    public void setLabelAngle (double angle) {
        labelAngle = angle;
    }
    
    
    public double getLabelAngle() {
        return labelAngle;
    }
    
}

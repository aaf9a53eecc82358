package cmr.lib.geom;

import cmr.lib.data.DimensionInfo;
import cmr.lib.util.Assert;

/**
 * This class represents an Ellipse
 */
public class GeoEllipse implements GeoShape {
    private double x        = Double.NaN; // The x coordinate of the center of the ellipse
    private double y        = Double.NaN; // The y coordinate of the center of the ellipse
    private double eWidth   = Double.NaN; // The width of the ellipse
    private double eHeight  = Double.NaN; // The height of the ellipse
    
    /**
     * Create a new ellipse
     *
     * @param x x coordinate of center
     * @param y y coordinate of center
     * @param w width
     * @param h height
     */
    public GeoEllipse (double x, double y, double w, double h) {
        this.x = x; this.y = y; this.eWidth = w; this.eHeight = h;
    }

    /**
     * Create a new circle (ellipse with width == height)
     *
     * @param x x coordinate of center
     * @param y y coordinate of center
     * @param r radius
     */
    public GeoEllipse (double x, double y, double r) {
        this.x = x; this.y = y; this.eWidth = r; this.eHeight = r;
    }

    /**
     * Create the circumcircle of the three points
     *
     * @param x1
     * @param y1
     * @param x2
     * @param y2
     * @param x3
     * @param y3
     */
    public GeoEllipse (double x1, double y1, double x2, double y2, double x3, double y3) {

        // N is twice the signed area of the triangle; it is zero when the points are collinear and
        // no circumcircle exists.
        double N = x1*y2 + x2*y3 + x3*y1 - x3*y2 - x1*y3 - x2*y1;
        double x1y1Sq = x1*x1 + y1*y1;
        double x2y2Sq = x2*x2 + y2*y2;
        double x3y3Sq = x3*x3 + y3*y3;
        
        double A = x1y1Sq*y2 + x2y2Sq*y3 + x3y3Sq*y1 - x3y3Sq*y2 - x1y1Sq*y3 - x2y2Sq*y1;
        double B = x1y1Sq*x2 + x2y2Sq*x3 + x3y3Sq*x1 - x3y3Sq*x2 - x1y1Sq*x3 - x2y2Sq*x1;
        double C = x1y1Sq*x2*y3 + x2y2Sq*x3*y1 + x3y3Sq*x1*y2 - x3y3Sq*x2*y1 - x1y1Sq*x3*y2 - x2y2Sq*x1*y3;

        // Must hold before dividing by N below.
        Assert.that (N != 0);
        double xc = A/2/N;
        double yc = -B/2/N;        
        // For points (0,0), (1,1), (2,0) this gives N=-2, A=-2, B=0, C=0, so centre (1,0) and
        // radius 1.
        double R  = Math.sqrt(((A*A + B*B)/4/N/N) + C/N);

        // Create the center and radius of the circumcircle.
        this.x       = xc;
        this.y       = yc;
        this.eHeight = R;
        this.eWidth  = R;
    }
    
    /**
     * Tests if the specified X, Y coordinate is contained by the ellipse
     *
     * @param X x coordinate to test
     * @param Y y coordinate to test
     * @return true if the appropriate coordinates fall within the ellipse
     */
    public boolean contains(double X, double Y) {
        double diffX = X-x;
        double diffY = Y-y;
        // eWidth and eHeight act as semi-axes here, so a width of 0 divides by zero.
        return (((diffX*diffX)/(eWidth*eWidth)) + ((diffY*diffY)/(eHeight*eHeight)) <= 1);
    }

    /**
     * The x coordinate of the center of the ellipse
     *
     * @return return center x coordinate
     */
    public double getX() {
        return x;
    }
    

    /**
     * The y coordinate of the center of the ellipse
     *
     * @return return center y coordinate
     */
    public double getY() {
        return y;
    }

    /**
     * The width of the ellipse
     *
     * @return return the width of the ellipse
     */
    public double getWidth() {
        return eWidth;
    }


    /**
     * The height of the ellipse
     *
     * @return return the height of the ellipse
     */
    public double getHeight () {
        return eHeight;
    }

    public String toString() {
        return "GeoEllipse[{"+x+", "+y+"}, {"+eWidth+", "+eHeight+" }]";        
    }
    
    public GeoExtent getExtent() {
        // Width and height are half-sizes, so the extent spans twice each about the centre.
        return new GeoExtent(x-getWidth(), y-getHeight(), 2*getWidth(), 2*getHeight());
    }
    
    public GeoPolygon getBoundary() {
        return new GeoExtent(x-getWidth(), y-getHeight(), 2*getWidth(), 2*getHeight()).getBoundary();
    }
    
    /**
     * Width and height are the semi-axes, so the area is pi * width * height.
     */
    public double calculateArea() {
        return Math.PI * getWidth() * getHeight();
    }
    
    public int rank() {
        return 1;
    }
    
    public DimensionInfo[] getDimensions() {
        return new DimensionInfo[] {new DimensionInfo("nellipses", 1)};
    }    
    
    /**
     * Test method.
     */
    public static void main (String[] args) {
        double X1 =  0.0;
        double Y1 =  0.0;
        double X2 =  1.0;
        double Y2 =  1.0;
        double X3 =  2.0;
        double Y3 =  0.0;

        System.out.println ("Building a circumcircle passing through the three points r1, r2 and r3:");
        System.out.println ("  r1 = {"+X1+", "+Y1+"}, r2 = {"+X2+", "+Y2+"}, r3 = {"+X3+", "+Y3+"}");
        GeoEllipse ellipse = new GeoEllipse (X1, Y1, X2, Y2, X3, Y3);
        System.out.println ("Result:  "+ellipse);
    }
}

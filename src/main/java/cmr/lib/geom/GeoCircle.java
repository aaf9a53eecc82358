package cmr.lib.geom;

/**
 * A circle, i.e. an ellipse whose width and height are both the radius.
 */
public class GeoCircle extends GeoEllipse {

    public GeoCircle (double XC, double YC, double R) {
        super(XC, YC, R);
    }


    public GeoCircle (double X1, double Y1, double X2, double Y2, double X3, double Y3) {
        super(X1, Y1, X2, Y2, X3, Y3);
    }


    /**
     * The width field holds the radius, not the diameter, because GeoEllipse stores r in both
     * width and height.
     */
    public double getRadius() {
        return getWidth();
    }


    public String toString() {
        return "GeoCircle[{"+getX()+", "+getY()+"}, {"+getRadius()+" }]";

    }

    /**
     * For example a radius of 2 gives 4 * pi, about 12.566.
     */
    public double calculateArea() {
        return Math.PI * getRadius() * getRadius();
    }

}

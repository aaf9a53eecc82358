package cmr.lib.graph;

/**
 * Simple class that is used to store the angle of a vertex
 * point to a central point.
 */
class VPointAngle {
    /**
     * Id of the adjacent vertex this angle belongs to.
     */
    public  int id;
    /**
     * Angle in radians from the positive x axis, as given by atan2.
     */
    public  double  angle;

    VPointAngle(int i, double a) {
        id = i;
        angle = a;
    }
}

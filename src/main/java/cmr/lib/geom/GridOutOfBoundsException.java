/*
 * Exception type that only passes its message on to GeometryException.
 */
package cmr.lib.geom;

public class GridOutOfBoundsException extends GeometryException {
    
    // Constructor
    public GridOutOfBoundsException(String s) {
        super(s);
    }
    
}

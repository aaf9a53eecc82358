package cmr.lib.geom;

/**
 * Error message for a problem with a geometry.
 */
public class GeometryException extends Exception {

    /**
     * Constructs a new <code>GeometryException</code> with a message.
     *
     * @param message exception message string
     */
    public GeometryException(String message) {
        // Only a message is kept; no underlying cause is recorded.
        super(message);
    }

}

package cmr.lib.math;

/**
 * Error message for a failed numerical computation.
 */
public class MathException extends Exception {

    /**
     * Constructs a new <code>MathException</code> with a message.
     *
     * @param message exception message string
     */
    public MathException(String message) {
        // The message becomes the exception's detail message.
        super(message);
    }

}

package cmr.lib.text.param;

/**
 * Error message for a parameter file or template that cannot be read.
 */
public class ParameterException extends Exception {

    /**
     * Constructs a new <code>ParameterException</code> with a message.
     *
     * @param message exception message string
     */
    public ParameterException(String message) {
        // The message becomes the exception's detail message.
        super(message);
    }

}

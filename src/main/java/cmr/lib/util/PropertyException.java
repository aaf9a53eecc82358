/*
 * A checked exception carrying a message; applySettings declares it.
 */
package cmr.lib.util;

public class PropertyException extends Exception {
    public PropertyException(String s) {
        super(s);
    }
}

/*
 * Adds nothing to Iterator; subclasses supply every method.
 */
package cmr.lib.data.views;

import java.util.Iterator;

public abstract class DataViewIterator implements Iterator {
}

package cmr.lib.plot.primitives;

import java.beans.BeanDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * This class implements the BeanInfo interface for the bean class StandardAxisView.
 */
public class StandardAxisViewBeanInfo extends SimpleBeanInfo {

    // Cached class lookups.
    static Class viewClass;
    static Class viewPropertyEditorClass;

    /**
     * Get the bean descriptor, naming StandardAxisViewPropertyEditor as customizer.
     */
    public BeanDescriptor getBeanDescriptor() {
        // Classes are looked up lazily by name and cached in the static fields.
        return new BeanDescriptor( viewClass == null ? (viewClass = classForName("cmr.lib.plot.primitives.StandardAxisView")) : viewClass, viewPropertyEditorClass == null ? (viewPropertyEditorClass = classForName("cmr.lib.plot.primitives.StandardAxisViewPropertyEditor")) : viewPropertyEditorClass);
    }
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException exception) {
            // A missing class is rethrown as an Error, so the caller does not need to handle a
            // checked exception.
            throw new NoClassDefFoundError(exception.getMessage());
        }
    }
}

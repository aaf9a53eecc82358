/*
 * Describes the time-series axis view as a bean by naming its class and its customizer class. Both
 * classes are looked up by name on first use and then cached in static fields.
 */
package cmr.lib.plot.primitives;

import java.beans.BeanDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * Information about the view.
 */
public class TimeSeriesAxisViewBeanInfo extends SimpleBeanInfo
{
/**
 * @return descriptor of our bean
 */
    public BeanDescriptor getBeanDescriptor()
    {
        return new BeanDescriptor( timeSeriesAxisViewClass == null
            ? (timeSeriesAxisViewClass = classForName("cmr.lib.plot.primitives.TimeSeriesAxisView"))
            : timeSeriesAxisViewClass,
            timeSeriesAxisViewPropertyEditorClass == null
            ? (timeSeriesAxisViewPropertyEditorClass = classForName("cmr.lib.plot.primitives.TimeSeriesAxisViewPropertyEditor"))
            : timeSeriesAxisViewPropertyEditorClass);
    }


    static Class timeSeriesAxisViewClass = null;

    static Class timeSeriesAxisViewPropertyEditorClass = null;


    static Class classForName(String name) {
    try {
        return Class.forName(name);
    } catch (ClassNotFoundException e) {
        // A missing class surfaces as an Error rather than a checked exception, because
        // getBeanDescriptor declares none.
        throw new NoClassDefFoundError(e.getMessage());
    }
    }
}

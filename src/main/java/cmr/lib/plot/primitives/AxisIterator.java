package cmr.lib.plot.primitives;

import java.util.Iterator;

/**
 * This interface describes an <em>AxisIterator</em> which supports ranges
 * along an axis.
 */
public interface AxisIterator extends Iterator {
    /**
     * These are typed accessors alongside the raw Iterator methods.
     */
    public double nextValue();
    public AxisExtent nextAxisExtent();
    public float getDistanceAlong();
    public float getAxisExtentLength();
}

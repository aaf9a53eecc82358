package cmr.lib.plot.primitives;

/**
 * The ComputableExtents interface provides the methods necessary to compute the range
 * extents of a Plot.
 */
public interface ComputableExtents {
  /**
   * Each returns the extent the plot's data covers on that axis.
   */
  AxisExtent computeXAxisExtent();
  AxisExtent computeYAxisExtent();
}

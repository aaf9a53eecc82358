/*
 * Typed wrapper over VectorIterator whose nextPlotRegion casts each element to PlotRegion.
 */
package cmr.lib.plot.primitives;

import cmr.lib.util.VectorIterator;

import java.util.Vector;

public class PlotRegionIterator extends VectorIterator {
    public PlotRegionIterator( Vector v ) { super( v ); }
    public PlotRegion nextPlotRegion() { return (PlotRegion) next(); }
}

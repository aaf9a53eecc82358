package cmr.lib.plot.primitives;

import cmr.lib.util.VectorIterator;

import java.util.Vector;

/**
 * Iterate over a bunch of PlotAxisViews, presumably stored in
 * a Vector. This looks much nicer than iterating over the vector and
 * finding the axis views.
 *
 */
public class PlotAxisViewIterator extends VectorIterator {
	/**
	 * Create an iterator on the given vector.
	 */
	public PlotAxisViewIterator(Vector v) {
		super(v);
	}
	
	/**
	 * Get the next plot axis view.
	 */
	public PlotAxisView nextPlotAxisView() {
		// Skips entries that are not axis views. next() must eventually return one; running off
		// the end is left to next().
		PlotPanelComponent c = null;
		do {
			// Every element of the vector must be a PlotPanelComponent, otherwise this cast
			// throws.
			c = (PlotPanelComponent)next();
		}
		while (!(c instanceof PlotAxisView));

		return (PlotAxisView)c;
	}
};

package cmr.lib.plot.primitives;

import cmr.lib.util.VectorIterator;

import java.util.Vector;

/**
 * Iterate through a series of PlotPanel objects - works with Vector
 * objects containing only PlotPanels.
 * Extension of VectorIterator.
 * @see PlotPanel
 */
public class PlotPanelIterator extends VectorIterator {

   /**
    * Construct an iterator for the given Vector of PlotPanel
    * objects - this class assumes all the objects in the
    * vector are PlotPanel objects.
    * @param v The vector to iterate across.
    */
   public PlotPanelIterator( Vector v ) {
      super(v);
   }

   /**
    * Return the next PlotPanel object in the vector.
    * @return The PlotPanel object.
    */
   public PlotPanel nextPlotPanel() {
      // The cast throws ClassCastException if the vector holds anything other than a PlotPanel.
      return (PlotPanel) next();
   }

}

package cmr.lib.plot.primitives;

import cmr.lib.util.VectorIterator;

import java.util.Vector;

/**
 * Iterate through a series of PlotKey objects - works with Vector
 * objects containing only PlotKeys.
 * Extension of VectorIterator.
 * @see PlotKey
 */
public class PlotKeyIterator extends VectorIterator {

   /**
    * Construct an iterator for the given Vector of PlotKey
    * objects - this class assumes all the objects in the
    * vector are PlotKey objects.
    * @param v The vector to iterate across.
    */
   public PlotKeyIterator( Vector v ) {
      super(v);
   }

   /**
    * Return the next PlotKey object in the vector.
    * @return The PlotKey object.
    */
   public PlotKey nextPlotKey() {
      // The cast throws ClassCastException if the vector holds anything other than a PlotKey.
      return (PlotKey) next();
   }
}

/*
 * Iterates a Vector of layers; nextDataLayer casts each element to DataLayer.
 */
package cmr.lib.plot.primitives;

import cmr.lib.util.VectorIterator;

import java.util.Vector;

public class DataLayerIterator extends VectorIterator {
  public DataLayerIterator(Vector v) {
    super(v);
  }


  public DataLayer nextDataLayer() {
    return (DataLayer)next();
  }
}

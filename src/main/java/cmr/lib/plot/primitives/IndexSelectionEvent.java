/*
 * Wraps a data layer's selected index rows in a selection event; the rows are kept as given and
 * read back whole or one at a time.
 */
package cmr.lib.plot.primitives;

import java.awt.event.InputEvent;
import java.io.Serializable;

public
class IndexSelectionEvent extends DataSelectionEvent implements Serializable {

  private int[][] indices;

  public IndexSelectionEvent(DataLayer dl, InputEvent inputEvent,
      boolean adjusting, int[][] indices) {

    super(dl, inputEvent, adjusting);
    this.indices = indices;
  }

  public int[][] getIndices() {
    return indices;
  }

  public int numberIndicies() {
    // A null array counts as zero rows.
    return indices != null ? indices.length : 0;
  }

  public int[] getIndex(int i) {
    return indices[i];
  }
}

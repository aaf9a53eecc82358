/*
 * Walks a DynArray in index order, checking its live element count on each call, so elements added
 * during the walk are also returned.
 */
package cmr.lib.util;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * Class used to implement enumeration over a DynArray.
 */

final class DynArrayEnumerator implements Enumeration {
  DynArray vector;
  int count;

  DynArrayEnumerator(DynArray v) {
    vector = v;
    count = 0;
  }

  public boolean hasMoreElements() {
    return count < vector.numberElements;
  }

  public Object nextElement() {
    // Locking the array, the same monitor its synchronized methods use, keeps the count check and
    // the read together while another thread changes the array.
    synchronized (vector) {
      if (count < vector.numberElements) {
        int i = count;
        count++;
        return vector.getElement(i);
      }
    }
    throw new NoSuchElementException("DynArrayEnumerator");
  }
}

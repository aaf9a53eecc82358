/*
 * Walks one column's values in the order an IndexSet gives record indices, converting each value
 * to the requested primitive type by a plain cast. Each getter advances once, so hasNext must be
 * checked before every call.
 */
package cmr.lib.data.sources;

import cmr.lib.data.DataException;
import cmr.lib.data.IndexSet;

/** The <CODE>TSFileIndexIterator</CODE> class is a <CODE>DataIndexIterator
 * </CODE> that allows access to a time-series file.
 */

class TSFileIndexIterator implements DataIndexIterator {
   private double[] data;
   private IndexSet recordSet;
   /**
    * current counts the values read so far, becoming 0 after the first read, and record holds the
    * last absolute index taken from the set; both are -1 before any read.
    */
   private int current = -1;
   private int record = -1;

   public TSFileIndexIterator(double[] data, IndexSet recordSet)
      throws DataException {
      this.data = data;
      this.recordSet = recordSet;
      // Rewinding starts iteration at the set's first index even if the set was walked before, as
      // getTimes also does.
      this.recordSet.reset();

      this.current = -1;
   }

   public final boolean hasNext() {
      return recordSet.hasNext();
   }

   public final Object next() {
      return new Double(this.getDouble());
   }

   public final void remove() {
   }

   public final double getDouble() {
      current++;
      record = recordSet.next();
      return data[record];
   }

   public final float getFloat() {
      return (float)(this.getDouble());
   }

   public final short getShort() {
      return (short)(this.getDouble());
   }

   public final int getInt() {
      return (int)(this.getDouble());
   }

   public final long getLong() {
      return (long)(this.getDouble());
   }

   public final boolean getBoolean() {
      return (this.getDouble() != 0.0);
   }

   public final byte getByte() {
      return (byte)(this.getDouble());
   }

   public final int relativeIndex(int[] position) {
      return current;
   }

   public final int absoluteIndex(int[] position) {
      return record;
   }
}

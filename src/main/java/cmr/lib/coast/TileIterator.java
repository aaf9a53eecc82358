/*
 * Walks a rectangle of tile grid positions column by column, with latitude varying fastest. For
 * each position it builds a TileIndex that carries the shared wrap flag, level and resolution. The
 * cursor starts one latitude before the first tile, so the first nextTileIndex returns the start
 * corner. Copying or deserializing resets the cursor.
 */
package cmr.lib.coast;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**An iterator for indices of tiles.  Each tile may then be read from a CoastlineReader by
  * referencing a TileIndex.
  *
  */

public class TileIterator implements Iterator, Serializable, Cloneable
{
  /**
   * Every field is transient and written by writeObject, so the cursor position is never
   * serialized.
   */
  private transient int startLatIndex;  //First tile index lat
  private transient int startLonIndex;  //First tile index lon
  private transient int endLatIndex;
  private transient int endLonIndex;
  private transient boolean allowWrap;
  private transient int level;
  private transient double res;
  private transient int curLat;
  private transient int curLon;

  protected TileIterator(TileIterator copy)
  {
    startLatIndex = copy.startLatIndex;
    startLonIndex = copy.startLonIndex;

    endLatIndex = copy.endLatIndex;
    endLonIndex = copy.endLonIndex;
    allowWrap = copy.allowWrap;
    level = copy.level;
    res = copy.res;

    // A copy restarts from the first tile rather than the source's position.
    curLat = startLatIndex-1;
    curLon = startLonIndex;
  }

  protected TileIterator(int startlatidx, int startlonidx, int endlatidx, int endlonidx, boolean wrap, int level, double res)
  {
    startLatIndex = startlatidx;
    startLonIndex = startlonidx;

    endLatIndex = endlatidx;
    endLonIndex = endlonidx;

    allowWrap = wrap;
    this.level = level;
    this.res = res;

    curLat = startLatIndex-1;
    curLon = startLonIndex;
  }

  public Object clone()
  { return (new TileIterator(this)); }

  public boolean hasNext()
  {
    // Returns false only when the current column is done and no column remains. For latitudes 0..1
    // and longitudes 0..1 the order is (0,0), (1,0), (0,1), (1,1); after (1,0) this is still true
    // because a column remains.
    if ((curLat+1 > endLatIndex) && (curLon+1 > endLonIndex))
      return (false);
    else
      return (true);
  }

  public TileIndex nextTileIndex()
  {
    curLat++;

    // Passing the last latitude moves to the next column's first latitude; passing the last column
    // throws NoSuchElementException.
    if (curLat > endLatIndex)
    {
      // Start reading column from top.
      curLat = startLatIndex;
      curLon++;

      if (curLon > endLonIndex)
        throw new NoSuchElementException("No elements remain in iterator");
    }

    return (new TileIndex(curLat, curLon, allowWrap, level, res));
  }

  public Object next()
  { return (nextTileIndex()); }

  /**
   * Does nothing, since tiles are computed rather than stored.
   */
  public void remove()
  { }

  private void writeObject(ObjectOutputStream out)throws IOException
  {
    out.writeInt(startLatIndex);
    out.writeInt(startLonIndex);

    out.writeInt(endLatIndex);
    out.writeInt(endLonIndex);
    out.writeBoolean(allowWrap);
    out.writeInt(level);
    out.writeDouble(res);
  }

  private void readObject(ObjectInputStream in)throws IOException, ClassNotFoundException
  {
    startLatIndex = in.readInt();
    startLonIndex = in.readInt();
    endLatIndex = in.readInt();
    endLonIndex = in.readInt();
    allowWrap = in.readBoolean();
    level = in.readInt();
    res = in.readDouble();

    curLat = startLatIndex-1;
    curLon = startLonIndex;
  }
}

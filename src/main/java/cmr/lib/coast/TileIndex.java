/*
 * Identifies one tile by its latitude and longitude grid indices, the detail level and resolution
 * that readers use to filter its polylines, and whether indices outside the grid wrap around.
 * Equality and hashing use only the indices and level, and serialization writes the five fields by
 * hand.
 */
package cmr.lib.coast;

import cmr.lib.text.Formatting;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**Class that contains the properties of a tile.  Used to read in paths in a tile
  * via a tile reader.<br><br>
  *
  * All information held by a TileIndex instance is immutable. To change any of the values, a
  * new instance must be created.
  *
  */
public class TileIndex implements Serializable
{
  protected int latIndex, lonIndex;
  /**
   * When true, TileCoastlineReader maps out-of-grid indices back into the grid and shifts the
   * tile's coordinates by whole turns.
   */
  protected boolean allowWrap;
  protected int level;
  protected double res;

  protected TileIndex(TileIndex tileindex)
  {
    latIndex = tileindex.latIndex;
    lonIndex = tileindex.lonIndex;
    allowWrap = tileindex.allowWrap;
    level = tileindex.level;
    res = tileindex.res;
  }

  protected TileIndex(int latidx, int lonidx, boolean wrap, int level, double res)
  {
    latIndex = latidx;
    lonIndex = lonidx;
    allowWrap = wrap;
    this.level = level;
    this.res = res;
  }

  public int getLatitudeIndex()
  { return (latIndex); }

  public int getLongitudeIndex()
  { return (lonIndex); }

  public int getLevel()
  { return (level); }

  public boolean isWrapable()
  { return (allowWrap); }

  public double getResolution()
  { return (res); }

  public int hashCode()
  {
    // Packs level into 5 bits and each index into 11: lat 3, lon 5, level 2 gives (2<<11|3)<<11|5
    // = 8394757. Larger or negative values are masked and may collide, but equals still compares
    // the full values.
    int i1 = latIndex&0x07FF;
    int i2 = lonIndex&0x07FF;
    int i3 = level&0x001F;

    return (i3<<11|i1)<<11|i2;
  }

  public boolean equals(Object obj)
  {
    if (obj instanceof TileIndex)
    {
      TileIndex tileindex = (TileIndex)obj;

      // allowWrap and res are ignored, matching hashCode, so indices differing only in resolution
      // are equal.
      return (tileindex.latIndex == latIndex && tileindex.lonIndex == lonIndex && tileindex.level == level);
    }
    else
    {
      return (false);
    }
  }

  public String toString()
  {
    StringBuffer str = new StringBuffer();

    str.append("latIndex=");str.append(latIndex);
    str.append(",lonIndex=");str.append(lonIndex);
    str.append(",level=");str.append(level);
    str.append(",res=");str.append(Formatting.convert(res));

    return (str.toString());
  }

  private void writeObject(ObjectOutputStream out)throws IOException
  {
    // Field order must match readObject.
    out.writeInt(latIndex);
    out.writeInt(lonIndex);
    out.writeBoolean(allowWrap);
    out.writeInt(level);
    out.writeDouble(res);
  }

  private void readObject(ObjectInputStream in)throws IOException, ClassNotFoundException
  {
    latIndex = in.readInt();
    lonIndex = in.readInt();
    allowWrap = in.readBoolean();
    level = in.readInt();
    res = in.readDouble();
  }
}

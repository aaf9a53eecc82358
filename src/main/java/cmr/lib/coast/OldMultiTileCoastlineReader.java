/*
 * Reads a properties file naming several tiled coastline sets, each with a resolution in metres
 * and a file, and delegates to one TileCoastlineReader per set. open loads the sets and sorts them
 * coarsest first. getTileIterator chooses one set for a view and tags its tiles with that set's
 * position, and getPolylineIterator uses the tag to reach the same reader. open must run before
 * the query methods.
 */
package cmr.lib.coast;

import cmr.lib.geom.GeoExtent;
import cmr.lib.util.Assert;
import cmr.lib.util.TypedProperties;

import java.awt.geom.Rectangle2D;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.rmi.RemoteException;

public class OldMultiTileCoastlineReader implements CoastlineReader
{
  /**
   * Dividing a resolution in metres by this value gives degrees, e.g. 1111.2 m becomes 0.01
   * degrees.
   */
  public static final double METRES_TO_DEGREES = 111120.0;

  protected Coastline coasts[] = null;

  
  /**
   * Returns false on any failure, such as a missing file or key, and also when ncoasts is zero.
   */
  public static boolean isValid(String filename)
  {
    try
    {
      TypedProperties props = new TypedProperties();
      FileInputStream in = new FileInputStream(filename);

      props.load(in);
      in.close();

      int ncoasts = props.getInteger("ncoasts");

      if (ncoasts == 0) return (false);
    }
    catch (Exception ex)
    { return (false); }

    return (true);
  }

  public void open(String filename)throws IOException, RemoteException, SecurityException
  {
    // Releases readers from an earlier open before coasts is replaced.
    close();

    TypedProperties props = new TypedProperties();
    File ff = new File(filename);
    String parentdir = ff.getParent();

    FileInputStream in = new FileInputStream(ff);
    props.load(in);
    in.close();

    int ncoasts = props.getInteger("ncoasts");

    if (ncoasts > 0)
    {
      coasts = new Coastline[ncoasts];

      for (int i=0; i<ncoasts; i++)
      {
        coasts[i] = new Coastline();
        coasts[i].reader = new TileCoastlineReader();

        coasts[i].threshold = props.getDouble("coast"+i+".resolution")/METRES_TO_DEGREES;

        String tmpfilename = props.getString("coast"+i+".filename");

        // A leading dot becomes the properties file's directory, so "./fine.tile" beside
        // "/data/coast.props" opens "/data/fine.tile".
        if (tmpfilename.startsWith("."))
          tmpfilename = new String((parentdir == null ? "." : parentdir)+tmpfilename.substring(1));

        coasts[i].reader.open(tmpfilename);
      }

      // Each pass puts the largest remaining threshold in slot i, so thresholds 0.001, 0.1, 0.01
      // end as 0.1, 0.01, 0.001.
      for (int i=0; i<ncoasts; i++)
      {
        for (int j=i+1; j<ncoasts; j++)
        {
          if (coasts[i].threshold < coasts[j].threshold)
          {
            Coastline tmpcoast = coasts[j];

            coasts[j] = coasts[i];
            coasts[i] = tmpcoast;
          }
        }
      }

    }
    else
    {
      throw new IOException("No tiled coastline file defined.");
    }
  }

  public void close()throws RemoteException
  {
    if (coasts != null)
    {
      for (int i=0; i<coasts.length; i++)
        coasts[i].reader.close();

      coasts = null;
    }
  }

  /**
   * Defaults to the last, finest set. The clamped ext is used only for the containment test, and
   * the caller's extent goes to the chosen reader unchanged.
   */
  public synchronized TileIterator getTileIterator(Rectangle2D extent, int level, double res)throws IOException, RemoteException
  {
    int coastidx = coasts.length-1;
    double minlon = Math.max(-180.0, extent.getMinX());
    double maxlon = Math.min(180.0, extent.getMaxX());
    double minlat = Math.max(-90.0, extent.getMinY());
    double maxlat = Math.min(90.0, extent.getMaxY());
    Rectangle2D.Double ext = new Rectangle2D.Double(minlon, minlat, maxlon-minlon, maxlat-minlat);

    // determine which tile reader(s) we need
    for (int i=0; i<coasts.length; i++)
    {
      // Picks the first set whose threshold res reaches: with thresholds 0.1, 0.01, 0.001 and res
      // 0.05 that is index 1, while res 0.0005 matches none and keeps the finest set.
      if (res >= coasts[i].threshold)
      {
        // If the extent is completely contained within the extent of coastline tiles, we can just
        // use the set of tiles at the given resolution.  Otherwise, we use the same resolution as
        // the last coastline tile set.
        if (coasts[i].reader.getExtent().contains(ext))
          coastidx = i;

        break;
      }
    }

    return (new MultiTileIterator(coastidx, coasts[coastidx].reader.getTileIterator(extent, level, res)));
  }

  public synchronized CoastPolylineIterator getPolylineIterator(TileIndex tileindex)throws IOException, RemoteException
  {
    // Only indices built by this class's getTileIterator carry the reader position read here.
    Assert.that(tileindex instanceof MultiTileIndex);

    int tilereader = ((MultiTileIndex)tileindex).getTileReader();

    return (coasts[tilereader].reader.getPolylineIterator(tileindex));
  }

  public synchronized GeoExtent getExtent()throws RemoteException
  {
    // Needs at least one opened set.
    GeoExtent ext = new GeoExtent(coasts[0].reader.getExtent());

    for (int i=1; i<coasts.length; i++)
      ext.add(coasts[i].reader.getExtent());

    return (ext);
  }

  public void finalize()
  {
    try { close(); } catch (Exception ex) {}
  }


  public class Coastline
  {
    /**
     * Resolution in degrees, derived in open.
     */
    public double threshold;
    public TileCoastlineReader reader;
  }
}

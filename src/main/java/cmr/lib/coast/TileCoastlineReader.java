package cmr.lib.coast;

import cmr.lib.geom.GeoExtent;

import java.awt.geom.Rectangle2D;
import java.io.EOFException;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.rmi.RemoteException;
import java.util.Vector;

public class TileCoastlineReader implements CoastlineReader
{
  /**
   * Sentinel for an index slot not yet read from the file; -1 marks one that failed to read.
   */
  protected static final int INDEX_NOT_READ = -99999999;

  protected RandomAccessFile f = null;
  protected String name, tag, version;
  protected int nlons = 0;
  protected int nlats = 0;

  protected double minlon;
  protected double minlat;
  protected double maxlon;
  protected double maxlat;
  protected double gridwidth;
  protected double gridheight;
  protected int findices[][];
  protected long indicesOffset;

  public TileCoastlineReader()
  {
  }

  public static boolean isValid(String filename)
  {
    boolean result;
    try
    {
      RandomAccessFile raf = new RandomAccessFile(filename, "r");
      byte[] header = new byte[4];

      header[0] = raf.readByte();
      header[1] = raf.readByte();
      header[2] = raf.readByte();
      header[3] = raf.readByte();

      String tag = new String(header);

      result = (tag.equals("TILE"));

      raf.close();
    }
    catch (Exception ex)
    { result = false; }

    return result;
  }


  public void open(String filename)throws IOException, RemoteException, SecurityException
  {
    RandomAccessFile raf = new RandomAccessFile(filename, "r");
    byte[] header = new byte[4];

    name = filename;

    header[0] = raf.readByte();
    header[1] = raf.readByte();
    header[2] = raf.readByte();
    header[3] = raf.readByte();

    tag = new String(header);

    if (tag.equals("TILE"))
    {
      header[0] = raf.readByte();
      // Bytes 1 to 3 are added to the tag bytes already in the buffer rather than replacing them,
      // so only the first version character stands as read; only that character is checked.
      header[1] += raf.readByte();
      header[2] += raf.readByte();
      header[3] += raf.readByte();

      version = new String(header);

      if (version.charAt(0) == '1')
        throw new IOException("Version 1 tiled coastline files are no longer supported.");

      // Bounds and vertices are stored as integers in millionths of a degree, e.g. 12500000 is
      // 12.5 degrees.
      minlon += 0.000001*raf.readInt();
      minlat += 0.000001*raf.readInt();
      maxlon += 0.000001*raf.readInt();
      maxlat += 0.000001*raf.readInt();

      nlons += raf.readInt();
      nlats += raf.readInt();

      gridwidth = (maxlon-minlon)/(double)nlons;
      gridheight = (maxlat-minlat)/(double)nlats;

      // The per-tile offset table starts right after the header, one 4-byte int per tile in
      // longitude-major order.
      indicesOffset = raf.getFilePointer();

      // Create an array in which to store the file indices as they are read in
      findices = new int[nlons][nlats];

      // Initialize the file indices so we know which one's have been read and which haven't
      for (int i=0; i<nlons; i++)
      {
        for (int j=0; j<nlats; j++)
          findices[i][j] = INDEX_NOT_READ;
      }

      f = raf;
    }
    else
    {
      throw new FileNotFoundException("Not a TILE file.");
    }
  }

  public void close()throws RemoteException
  {
    try
    {
      if (f != null)
        f.close();

      f = null;
    }
    catch (Exception ex) {}
  }

  public synchronized TileIterator getTileIterator(Rectangle2D extent, int level, double res)throws IOException, RemoteException
  {
    // Use floor here to make sure we always start at the tile with an origin left (west) and  above (south) the top left corner
    // of the extent.
    int startlon = (int)Math.floor((extent.getMinX()-minlon)/gridwidth);
    int endlon = (int)Math.floor((extent.getMaxX()-minlon)/gridwidth);
    int startlat = (int)Math.floor((extent.getMinY()-minlat)/gridheight);
    int endlat = (int)Math.floor((extent.getMaxY()-minlat)/gridheight);
    boolean wrapable = false;

    // A grid reaching the antimeridian may be wrapped, so longitude indices are left unclamped and
    // resolved later modulo the grid width.
    if ((minlon <= -180.0) || (maxlon >= 180.0))
      wrapable = true;

    // just in case the extent is slightly outside the boundaries of the tiles...
    if (wrapable == false)
    {
      startlon = Math.min(Math.max(0, startlon), nlons-1);
      endlon = Math.min(Math.max(0, endlon), nlons-1);
    }

    startlat = Math.min(Math.max(0, startlat), nlats-1);
    endlat = Math.min(Math.max(0, endlat), nlats-1);

    // Latitude is always clamped because the pole is not wrapped by the iterator.
    return (new TileIterator(startlat, startlon, endlat, endlon, wrapable, level, res));
  }

  public synchronized CoastPolylineIterator getPolylineIterator(TileIndex tileindex)throws IOException, RemoteException
  {
    int lon = tileindex.getLongitudeIndex();
    int lat = tileindex.getLatitudeIndex();
    int level = tileindex.getLevel();
    double res = tileindex.getResolution();

    // If the reader is looking for a tile beyond the extent of the tile grid, then increment or decrement the index pointing
    // to the file tile by some multiple of the number of tiles grid dimension and adjust the coordinates of the polylines
    // so that they "wrap" around properly.
    double wrapx = 0.0;
    double wrapy = 0.0;

    if (tileindex.isWrapable())
    {
      int nlon = findices.length;
      int nlat = findices[0].length;

      // Compute the adjustment for negative tile indices
      if (lon < 0)
        wrapx = -360.0*((int)(Math.abs(lon)/nlon)+1);

      // Compute adjustment for positive tile indices
      if (lon >= nlon)
        wrapx = 360.0*(lon/nlon);

      // Compute adjustment for negative tile indices
      if (lat < 0)
        wrapy = -180.0*((int)(Math.abs(lat)/nlat)+1);

      // Compute adjustment for positive tile indices
      if (lat >= nlat)
        wrapy = 180.0*(lat/nlat);

      // Now adjust the indices...
      lon = lon%nlon;

      while (lon < 0)
        lon += nlon;

      lat = lat%nlat;

      while (lat < 0)
        lat += nlat;
    }

    // Reads and caches this tile's file offset on first use.
    if (findices[lon][lat] == TileCoastlineReader.INDEX_NOT_READ)
      readIndices(lon, lat);

    Vector paths = new Vector();

    // An offset of 0 or less means an empty or unreadable tile, giving an empty iterator.
    if (findices[lon][lat] > 0)
    {
      try
      {
        f.seek(findices[lon][lat]);

        int npaths = f.readInt();

        for (int i=0; i<npaths; i++)
        {
          boolean keep = true;
          int pathlevel = f.readInt();

          int nvertices = f.readInt();
          double xpts[] = new double[nvertices];
          double ypts[] = new double[nvertices];

          for (int j=0; j<nvertices; j++)
          {
            xpts[j] = 0.000001*f.readInt()+wrapx;
            ypts[j] = 0.000001*f.readInt()+wrapy;
          }

          int nsegments = f.readInt();
          int segindices[][] = new int[nsegments][2];

          for (int j=0; j<nsegments; j++)
          {
            segindices[j][0] = f.readInt(); // start
            segindices[j][1] = f.readInt(); // end
          }

          CoastPolyline poly = new CoastPolyline(xpts, ypts, nvertices, segindices, pathlevel, true);

          // A level of -1 means no level selection; otherwise drop polylines above the requested level.
          if ((level != -1) && (poly.getLevel() > level))
          {
            keep = false;
          }
          else
          {
            // Compare the extent of the polyline to
            // the resolution argument of the getPolylineIterator() method.
            GeoExtent polyext = poly.getExtent();

            // Polylines smaller than the resolution in both width and height are dropped as too
            // small to see.
            if ((polyext.getWidth() < res) && (polyext.getHeight() < res))
              keep = false;
          }

          if (keep == true)
            paths.addElement(poly);
        }
      }
      catch (EOFException ex) {} // Just eat it, it means we're at the end of the file (shouldn't happen here)
    }

    return (new CoastPolylineIterator(paths));
  }

  public synchronized GeoExtent getExtent()throws RemoteException
  {
    return (new GeoExtent(minlon, minlat, maxlon-minlon, maxlat-minlat));
  }

  public synchronized GeoExtent getExtent(TileIndex tilendx)throws RemoteException
  {
    return (new GeoExtent(minlon, minlat, maxlon-minlon, maxlat-minlat));
  }

  public synchronized void finalize()
  {
    try { close(); } catch (Exception ex) {}
  }

  private void readIndices(int tlonndx, int tlatndx)
  {
    // Offset of the tile's int in the table: with 18 latitudes, tile (2, 3) is at
    // indicesOffset+4*39.
    long o = indicesOffset+4*(tlonndx*nlats+tlatndx);

    if (findices[tlonndx][tlatndx] == INDEX_NOT_READ)
    {
      try
      {
        f.seek(o);
        findices[tlonndx][tlatndx] = f.readInt();
      }
      catch (Exception ex)
      {
        // Mark the tile as unreadable so that its index isn't read again each time the tile is referenced.
        findices[tlonndx][tlatndx] = -1;
      }
    }
  }

  /**
   * Prints the coastlines within a geographic box as text; without a sixth argument the output is
   * filled polygons.
   */
  public static void main(String args[])throws Exception
  {
    if ((args.length < 5) || (args.length > 6))
    {
      System.err.println("Usage: coastextract coastfile minlon minlat maxlon maxlat [coastline|filled]");
      System.exit(-1);
    }

    CoastlineReader coast = CoastUtilities.getCoastlineReader(args[0], false);
    double minlon = new Double(args[1]).doubleValue();
    double minlat = new Double(args[2]).doubleValue();
    double maxlon = new Double(args[3]).doubleValue();
    double maxlat = new Double(args[4]).doubleValue();
    GeoExtent ext = new GeoExtent(minlon, minlat, maxlon-minlon, maxlat-minlat);
    boolean fillflag = false;

    if (args.length == 5)
      fillflag = true;
    else
      fillflag = !args[5].equalsIgnoreCase("coastline");

    TileIterator tit = coast.getTileIterator(ext, 1, 0.0);

    while (tit != null && tit.hasNext())
    {
      CoastPolylineIterator pit = coast.getPolylineIterator(tit.nextTileIndex());

      while (pit != null && pit.hasNext())
      {
        CoastPolyline cp = pit.nextCoastPolyline();

        if (fillflag)
        {
          // Write out as a polygon for coastfill
          System.out.println("# "+(cp.npoints+1));

          for (int j=0; j<cp.npoints; j++)
            System.out.println(cp.xpoints[j]+" "+cp.ypoints[j]);

          System.out.println(cp.xpoints[0]+" "+cp.ypoints[0]);
          System.out.println("");
        }
        else
        {
          // Write out as it was stored in the tile file
          int indices[][] = cp.getCoastIndices();

          for (int i=0; i<indices.length; i++)
          {
            double xpts[] = cp.getXCoords(indices[i][0], indices[i][1]);
            double ypts[] = cp.getYCoords(indices[i][0], indices[i][1]);

            System.out.println("# "+xpts.length);

            for (int j=0; j<xpts.length; j++)
              System.out.println(xpts[j]+" "+ypts[j]);

            System.out.println("");
          }
        }

        // We do this here so that we don't hold a lot of memory needlesslly since we're
        // only processing one polyline at a time.
        System.gc();
      }
    }
  }
}

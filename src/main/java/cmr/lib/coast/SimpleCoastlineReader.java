/*
 * Loads a whole coastline text file into memory as GeoPolyline and GeoPolygon objects and serves
 * them as one tile. open splits the file at blank or comment lines and hands each run of points to
 * addPolyline, which chooses between polygon and polyline. getTileIterator always yields a single
 * tile, and getPolylineIterator returns every stored shape regardless of the index. While a
 * projection is set, stored coordinates are the output of its inverse, and setProjection converts
 * them from one projection to another.
 */
package cmr.lib.coast;

import cmr.lib.geom.GeoExtent;
import cmr.lib.geom.GeoPoint;
import cmr.lib.geom.GeoPolygon;
import cmr.lib.geom.GeoPolyline;
import cmr.lib.proj.MapProjection;
import cmr.lib.util.GUIUtilities;

import java.awt.geom.Rectangle2D;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.rmi.RemoteException;
import java.util.StringTokenizer;
import java.util.Vector;

/** Reads simple line segment coastline files.  Each coastline segment is represented
  * by a poly-line of geographic coordinates.  The file is ASCII and has the following
  * format:<br><br>
  *
  * <i>filename</i> = <i>line</i> { '\n'  <i>line</i> }<br>
  * <i>line</i> = comment | segment<br>
  * Note that comments are preceded by a '#' symbol and end with a carriage return.<br><br>
  * <i>segment</i> = <i>longitude</i> <i>latitude</i> '\n' { <i>longitude</i> <i>latitude</i> '\n' }<br>
  * <i>longitude</i> = {-}?[0-9]+.[0-9]+<br>
  * <i>latitude</i> = {-}?[0-9]+.[0-9]+<br>
  */

public class SimpleCoastlineReader implements CoastlineReader
{
  /**
   * Filled by open; getPolylineIterator, getExtent and setProjection read it, so open must come
   * first.
   */
  Vector polylines = null;
  /**
   * When set, each point read is passed through its inverse and only the result is stored.
   */
  MapProjection dataProj = null;

  public SimpleCoastlineReader()
  { dataProj = null; }

  public SimpleCoastlineReader(MapProjection proj)
  { dataProj = proj; }


  /** Returns true if the specified file is readable by this reader.*/
  public static boolean isValid(String filename)
  {
    try
    {
      BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(filename)));
      String line = reader.readLine();
      reader.close();

      if (line == null)
        return (false);

      if (line.length() < 1)
        return (false);

      // Only a first line beginning with '#' is accepted; an empty file, an empty first line or a
      // first line of data returns false.
      if (line.charAt(0) == '#')
        return (true);
    }
    catch (Exception ex)
    { return (false); }

    return (false);
  }

  public void open(String filename)throws IOException, RemoteException, SecurityException
  {
    polylines = new Vector();

    BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(filename)));
    String line = null;
    Vector points = new Vector();

    while ((line = reader.readLine()) != null)
    {
      // A blank or '#' line ends the current segment, but the collected points are flushed only
      // when there are at least two.
      if ((line.length() < 1) || (line.charAt(0) == '#'))
      {
        if (points.size() > 1)
        {
          addPolyline(points);
          points = new Vector();
        }

        continue;
      }

      StringTokenizer st = new StringTokenizer(line, " \t\n\r");

      // Lines with any other number of tokens are skipped without notice.
      if (st.countTokens() == 2)
      {
        try
        {
          // A token that is not a number throws; the exception is shown through GUIUtilities and
          // only that line is skipped.
          GeoPoint lonlat = new GeoPoint(Double.valueOf(st.nextToken()).doubleValue(),
                                         Double.valueOf(st.nextToken()).doubleValue());

          if (dataProj != null)
          {
            GeoPoint pt = new GeoPoint();

            dataProj.inverse(lonlat, pt);
            points.addElement(pt);
          }
          else
          {
            points.addElement(lonlat);
          }
        }
        catch (Exception ex)
        { GUIUtilities.displayException(ex); }
      }
    }

    // Flushes the last segment, which has no separator line after it.
    if (points.size() > 1)
      addPolyline(points);

    reader.close();
  }

  public void close()throws RemoteException
  {
  }

  public TileIterator getTileIterator(Rectangle2D extent, int level, double res)throws IOException, RemoteException
  {
    // Start and end are both 0, so the iterator yields exactly one TileIndex, with level -1.
    return (new TileIterator(0, 0, 0, 0, false, -1, 0));
  }

  public CoastPolylineIterator getPolylineIterator(TileIndex idx)throws IOException, RemoteException
  {
    Vector coastpolys = new Vector();

    // The index is ignored. Polygons get coast indices {{0,0}} and a true flag; polylines get the
    // single run {{0, npoints-1}} and false. The shapes' own coordinate arrays are passed to
    // CoastPolyline.
    for (int i=0; i<polylines.size(); i++)
    {
      GeoPolyline poly = (GeoPolyline)polylines.elementAt(i);

      if (poly instanceof GeoPolygon)
      {
        coastpolys.addElement(new CoastPolyline(poly.xpoints, poly.ypoints, poly.npoints, new int[][]{{0, 0}}, 1, true));
      }
      else
      {
        coastpolys.addElement(new CoastPolyline(poly.xpoints, poly.ypoints, poly.npoints, new int[][]{{0, poly.npoints-1}}, 1, false));
      }
    }

    return (new CoastPolylineIterator(coastpolys));
  }

  public GeoExtent getExtent()throws RemoteException
  {
    // With no shapes, the result is the GeoExtent from the no-argument constructor.
    GeoExtent ext = new GeoExtent();

    for (int i=0; i<polylines.size(); i++)
    {
      GeoPolyline poly = (GeoPolyline)polylines.elementAt(i);

      ext.union(poly.getExtent());
    }

    return (ext);
  }

  private void addPolyline(Vector points)
  {
    if (points.size() < 1) return;

    double xpts[] = new double[points.size()];
    double ypts[] = new double[points.size()];

    for (int i=0; i<xpts.length; i++)
    {
      GeoPoint pt = (GeoPoint)points.elementAt(i);

      xpts[i] = pt.getX();
      ypts[i] = pt.getY();
    }

    // If the first point and last point are "almost" equal, we create a Polygon, otherwise
    // a normal PolyLine.
    if ((points.size() > 2) && (GeoPoint.distanceSq(xpts[0], ypts[0], xpts[xpts.length-1], ypts[ypts.length-1]) < 0.000001))
    {
      // A squared distance under 0.000001 means the endpoints are less than 0.001 apart: (10,20)
      // and (10.0005,20) give 0.00000025 and form a polygon. Runs of two points always stay
      // polylines.
      polylines.addElement(new GeoPolygon(xpts, ypts, xpts.length));
    }
    else
    {
      polylines.addElement(new GeoPolyline(xpts, ypts, xpts.length));
    }
  }

  public void setProjection(MapProjection proj)
  {
    // First the old projection's forward turns stored points back into file values, then the new
    // projection's inverse is applied. Each polyline gets fresh arrays. With a null new projection
    // the file values are kept.
    if (dataProj != null)
    {
      for (int i=0; i<polylines.size(); i++)
      {
        GeoPolyline poly = (GeoPolyline)polylines.elementAt(i);
        double xpts[] = new double[poly.npoints];
        double ypts[] = new double[poly.npoints];

        dataProj.forward(poly.xpoints, poly.ypoints, poly.npoints, xpts, ypts);

        poly.xpoints = xpts;
        poly.ypoints = ypts;
      }

    }

    dataProj = proj;

    if (dataProj != null)
    {
      for (int i=0; i<polylines.size(); i++)
      {
        GeoPolyline poly = (GeoPolyline)polylines.elementAt(i);
        double xpts[] = new double[poly.npoints];
        double ypts[] = new double[poly.npoints];

        dataProj.inverse(poly.xpoints, poly.ypoints, poly.npoints, xpts, ypts);

        poly.xpoints = xpts;
        poly.ypoints = ypts;
      }

    }
  }

  public MapProjection getProjection()
  { return (dataProj); }
}

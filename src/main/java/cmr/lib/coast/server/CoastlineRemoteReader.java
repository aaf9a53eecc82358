/*
 * Serves one coastline file to one remote client. Each instance is exported as an RMI object and
 * checks a file name against the owning server's available list before opening it. Open, close,
 * extent, tile and polyline queries are passed on to a local CoastlineReader. When the RMI runtime
 * reports that no client still holds a reference, the instance hands itself back to the owning
 * server, which can then close it and drop its record. The reader and server fields are transient,
 * so they stay on the server side.
 */
package cmr.lib.coast.server;

import cmr.lib.coast.CoastPolylineIterator;
import cmr.lib.coast.CoastlineReader;
import cmr.lib.coast.MultiTileCoastlineReader;
import cmr.lib.coast.TileIndex;
import cmr.lib.coast.TileIterator;
import cmr.lib.geom.GeoExtent;
import cmr.lib.util.RMIServer;

import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.Serializable;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.rmi.server.Unreferenced;

/**
 * Implements the {@link CoastlineReader} interface and provides tile access to 
 * coastline files via an RMI server.
 * <P>
 * See {@link CoastlineRemoteServer}.
 *
 * @see cmr.lib.coast.CoastlineReader
 * @see cmr.lib.coast.server.CoastlineRemoteServer
 * @see cmr.lib.coast.Tile
 */

public class
  CoastlineRemoteReader
    extends    UnicastRemoteObject
    implements CoastlineReader, Runnable, Unreferenced, Serializable
 {
  /**
   * Does the actual file work. Every query method forwards to it, so it must be non-null for all
   * calls except close.
   */
  private          transient CoastlineReader  reader;
  private          transient RMIServer        rmiServer;



  public CoastlineRemoteReader (RMIServer server)
    throws RemoteException
   {
    this (server, new MultiTileCoastlineReader ());
   }



  public CoastlineRemoteReader (RMIServer  server, CoastlineReader  reader)
    throws RemoteException
   {
    rmiServer  = server;
    this.reader = reader;
   }



  @Override
  public void open (String filename)
    throws IOException, RemoteException, SecurityException
   {
    // Throws before the backend is touched, so a refused name leaves the reader unopened.
    if (!isAvailable (filename))
      throw new SecurityException
        ("Coastline file '" + filename + "' is not available.");
    reader.open (filename);
   }



  private boolean isAvailable (String filename)
    throws RemoteException
   {
    // If the owner is not a CoastlineServer, or is null, there is no list to check and any name is
    // accepted.
    if (!(rmiServer instanceof CoastlineServer))
      return (true);
    String[] files = ((CoastlineServer) rmiServer).getAvailableFiles ();
    // A null list, or null entries, match nothing, so a name is refused unless an entry is exactly
    // equal to it (case-sensitive).
    if (files != null)
      for (int k = 0 ; k < files.length ; k++)
        if (files[k] != null && files[k].equals (filename))
          return (true);
    return (false);
   }



  @Override
  public void close ()
    throws RemoteException
   {
    if (reader != null)
      reader.close ();
   }



  @Override
  public TileIterator getTileIterator (Rectangle2D area, int level, double tolerance)
    throws IOException, RemoteException
   {
    return (reader.getTileIterator (area, level, tolerance));
   }



  @Override
  public CoastPolylineIterator getPolylineIterator (TileIndex  index)
    throws IOException, RemoteException
   {
    return (reader.getPolylineIterator (index));
   }



  @Override
  public GeoExtent getExtent ()
    throws RemoteException
   {
    return (reader.getExtent ());
   }



  @Override
  public void run ()
   {
   }



  @Override
  public void unreferenced ()
   {
    // Lets the owner find this reader by identity, close it and remove its client record.
    if (rmiServer != null)
      rmiServer.clientReleasedRemote (this);
   }



  @Override
  public void finalize ()
   {
    try
     {
      close ();
     }
    catch (Exception  e)
     {
     }
   }



 }

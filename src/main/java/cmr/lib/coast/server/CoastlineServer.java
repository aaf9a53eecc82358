package cmr.lib.coast.server;

import cmr.lib.coast.CoastlineReader;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Defines an interface for a server capable of providing coastline
 * tile data.  Implementation should ensure, for any client, there is
 * only ONE instance of a coastline server running (with it port and
 * path).  However, a single coastline server can generate multiple coastline
 * reader objects and support multiple clients simultaneously.
 *
 * 
 * @see cmr.lib.coast.server.CoastlineRemoteServer
 * @see cmr.lib.coast.server.CoastlineRemoteReader
 */
public interface CoastlineServer extends Remote
 {
  //---------------------------------------------------------------------------
  // Methods used by the client to connect to the server
  //---------------------------------------------------------------------------

  public CoastlineReader getCoastlineReader (String filename)
    throws RemoteException, SecurityException
   ;



  /**
   * The names a client may pass to getCoastlineReader. CoastlineRemoteReader.open checks names
   * against this same list again.
   */
  public String[] getAvailableFiles ()
    throws RemoteException
   ;

 }

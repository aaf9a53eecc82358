package cmr.lib.coast.server;

import cmr.lib.coast.CoastlineReader;
import cmr.lib.util.RMIServer;

import java.io.IOException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.RemoteServer;
import java.rmi.server.UnicastRemoteObject;
import java.util.Hashtable;

/**
 * A server implementation supporting access to coastline map files.  This
 * server can provide access to coastline files to multiple client,
 * including access to the same map data by more than one client
 * simultaneously.  Access to map files is limited to a subset of all
 * map files that are known to this server instance.  This list must
 * be specified upon startup.
 * <P>
 * This class provides a "main ()" method that can be used to launch a
 * coastline server quickly.
 * <P>
 * Client applications can use {@link CoastlineRemoteServer#getCoastlineURL}
 * to generate an URL that identifies an instance of a coastline server
 * on a given host.  This URL is needed to acquire an instance of the
 * remote access object.  
 *
 * @see cmr.lib.coast.CoastlineReader
 * @see cmr.lib.coast.CoastData
 * @see cmr.lib.coast.server.CoastlineServer
 */
public class
  CoastlineRemoteServer
    extends  UnicastRemoteObject
    implements CoastlineServer, RMIServer
 {
  private static final String              VERSION = "1.001";
  /**
   * The registry name clients look up, for example "CoastlineRemoteServer_1.001". A client whose
   * VERSION differs asks for another name and will not find this server.
   */
  private static final String              SERVER_TAG = "CoastlineRemoteServer_" + 
                                                         CoastlineRemoteServer.VERSION;
  /**
   * Static, and set only by main; every server instance in the JVM shares this list.
   */
  private        static           String[]  availFiles;
  /**
   * Maps each handed-out remote reader to its CoastInfo; every access synchronizes on the table
   * itself.
   */
  private                         Hashtable  serverData;



  public CoastlineRemoteServer ()
    throws RemoteException
   {
    serverData = new Hashtable ();
   }



  /* (non-Javadoc)
   * @see cmr.lib.coast.server.CoastlineServer#getCoastlineReader(java.lang.String)
   */
  @Override
  public CoastlineReader
    getCoastlineReader (String filename)
      throws RemoteException, SecurityException
   {
    // make sure the requested map file is among those listed as "available" by
    // this server
    int found = 0;
    // Exact, case-sensitive match against the names given to main.
    for (int k = 0 ; k < CoastlineRemoteServer.availFiles.length ; k++)
      if (CoastlineRemoteServer.availFiles[k].equals (filename))
        found = 1;
    if (found == 0)
      throw new SecurityException
        ("Coastline file '" + filename + "' is not available.");

    // although we have access to the remote reader object, we don't know which
    // client receives a coastline reader we created.  We still have to track
    // ownership of that object so we can close all resources allotted to it
    // when the client calls "unreferenced ()"
    CoastlineReader reader = new CoastlineRemoteReader (this);
    try
     {
      // The reader is opened before it is returned, so the client gets one already bound to the
      // file. An IOException is reported to the client as a SecurityException.
      reader.open (filename);
     }
    catch (IOException e)
     {
      throw new SecurityException (e.getMessage ());
     }

    // create a reference object to track the relation between the newly
    // allocated remote reader object and the client host it is passed to.
    // Because the remote reader object does not know about this remote call,
    // we have do do that here.
    try
     {
      CoastInfo  data = new CoastInfo ();
      data.reader   = reader;
      data.filename = filename;
      // getClientHost throws outside a remote call. The catch below then only logs, so that reader
      // is returned but never recorded.
      data.host     = RemoteServer.getClientHost ();
      synchronized (serverData)
        { serverData.put (reader, data); }
      System.out.println ("Using coastline file '" + data.filename +
                          "' for host (" + data.host + ").");
     }
    catch (Exception  e)
     {
      System.out.println (e.getMessage ());
     }

    return (reader);
   }



  /* (non-Javadoc)
   * @see cmr.lib.util.RMIServer#clientReleasedRemote(java.rmi.Remote)
   */
  @Override
  public void clientReleasedRemote (Remote  remoter)
   {
    synchronized (serverData)
     {
      // Readers that were never recorded are skipped.
      CoastInfo svrdata = (CoastInfo) serverData.get (remoter);
      if (svrdata != null)
       {
        try
         {
          // Close failures are ignored so the record is still removed.
          svrdata.reader.close ();
         }
        catch (Exception  e)
         {
         }
        System.out.println ("Released coastline file '" + svrdata.filename +
                            "' for host (" + svrdata.host + ").");
        serverData.remove (remoter);
        svrdata = null;
       }
     }
    // These are requests only; the JVM may ignore them.
    System.gc ();
    System.runFinalization ();
   }



  @Override
  public String[] getAvailableFiles ()
    throws RemoteException
   {
    return (CoastlineRemoteServer.availFiles);
   }



  /**
   * Generates a server URL string to access a coastline reader server on a
   * given host.
   *
   * @param  host  the host on which the coastline server is running.
   *
   * @return  A URL string containing the host, the appropriate port
   *          and the correct tag for this coastline server.
   */
  public static final String getCoastlineURL (String host)
   {
    // Uses port 1300, the same port main creates the registry on. Host h gives
    // "//h:1300/CoastlineRemoteServer_1.001".
    return ("//" + host + ":" + 1300 + "/" +
            CoastlineRemoteServer.SERVER_TAG);
   }



  public static void main (String[] args)
   {
    // At least a host and one file are required. Arguments "h a b" give availFiles {"a", "b"}.
    if (args.length < 2)
     {
      System.err.println ("Usage: CoastlineRemoteServer host file [f[...]]");
      System.exit (1);
     }
    try
     {
      // host is only printed; the registry is created in this JVM on the local machine.
      String host = args[0];
  
      // set maps to be served: every argument after the host names one
      // available file
      CoastlineRemoteServer.availFiles = new String[args.length - 1];
      for (int k = 1 ; k < args.length ; k++)
        CoastlineRemoteServer.availFiles[k - 1] = args[k];
  
      // startup info
      System.out.println ("Starting coastline server v" + CoastlineRemoteServer.VERSION);
      System.out.println ("host = " + host);
      System.out.println ("port = " + 1300);
      System.out.println ("Available files");
      for (int k = 0 ; k < CoastlineRemoteServer.availFiles.length ; k++)
        System.out.println ("  - " + CoastlineRemoteServer.availFiles[k]);
      System.out.println ("");

      // Fails if port 1300 is already in use, and that failure ends in the catch below.
      Registry registry = LocateRegistry.createRegistry (1300);
      registry.rebind (CoastlineRemoteServer.SERVER_TAG, new CoastlineRemoteServer ());
     }
    catch (Exception e)
     {
      System.out.println ("Coastline server error: " + e.getMessage());
      e.printStackTrace ();
      System.exit (0);
     }
   }



  /**
   * One record per reader handed out, holding what is needed to close it and log the release.
   */
  public class CoastInfo
   {
    CoastlineReader reader;
    String          filename;
    String          host;

   }


}

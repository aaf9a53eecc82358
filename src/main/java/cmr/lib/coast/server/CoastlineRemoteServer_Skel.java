/*
 * Receives incoming RMI calls for a CoastlineRemoteServer and runs the matching method. Operation
 * 0 returns the list of available files, and operation 1 creates and opens a reader for a named
 * file. Arguments are read and the input stream is released before the server method runs, and
 * then the result is written to the result stream.
 */
package cmr.lib.coast.server;

/** Skeleton for class cmr.lib.coast.server.CoastlineRemoteServer */
public final class
  CoastlineRemoteServer_Skel
    implements java.rmi.server.Skeleton
 {
  private static final java.rmi.server.Operation [] operations =
    { new java.rmi.server.Operation ("java.lang.String getAvailableFiles()[]"),
      new java.rmi.server.Operation
                ("cmr.lib.coast.CoastlineReader " +
                 "getCoastlineReader" +
                 "(java.lang.String)")};

  /**
   * Must match the interface hash sent with calls that give an explicit index; a different value
   * is refused as a mismatch.
   */
  private static final long interfaceHash = 2991490230650161236L;



  @Override
  @SuppressWarnings ("deprecation")
  public void dispatch (java.rmi.Remote obj, java.rmi.server.RemoteCall theCall,
                        int opnum, long hash)
    throws Exception
   {
    // A negative opnum means the method is named by its per-method hash; unknown hashes are
    // refused.
    if (opnum < 0)
     {
      if (hash == 8309427406965833899L)
        opnum = 0;
      else if (hash == -7008208843526261668L)
        opnum = 1;
      else
        throw new java.rmi.UnmarshalException ("invalid method hash");
     }
    else
     {
      if (hash != interfaceHash)
        throw new java.rmi.server.SkeletonMismatchException("interface hash mismatch");
     }

    CoastlineRemoteServer  server = (CoastlineRemoteServer) obj;
    switch (opnum)
     {
      case 0: // getAvailableFiles()
        {
          theCall.releaseInputStream ();
          String[]  result = server.getAvailableFiles ();
          try
           {
            java.io.ObjectOutput  stream = theCall.getResultStream (true);
            stream.writeObject (result);
           }
          catch (java.io.IOException e)
           {
            throw new java.rmi.MarshalException ("error marshalling return", e);
           }
          break;
        }

      case 1: // getCoastlineReader(java.lang.String)
        {
          String          filename;
          java.io.ObjectInput  stream;
          try
           {
            stream   = theCall.getInputStream ();
            filename = (String) stream.readObject ();
           }
          catch (java.io.IOException e)
           {
            throw new java.rmi.UnmarshalException ("error unmarshalling arguments", e);
           }
          catch (ClassNotFoundException e)
           {
            throw new java.rmi.UnmarshalException ("error unmarshalling arguments", e);
           }
          finally
           {
           theCall.releaseInputStream ();
           }
          // The returned reader is an exported remote object, so RMI serialisation sends the
          // client a remote reference to it rather than a copy.
          cmr.lib.coast.CoastlineReader result = server.getCoastlineReader (filename);
          try
           {
            java.io.ObjectOutput stream2  = theCall.getResultStream (true);
            stream2.writeObject (result);
           }
          catch (java.io.IOException e)
           {
            throw new java.rmi.MarshalException ("error marshalling return", e);
           }
          break;
        }

      default:
        throw new java.rmi.UnmarshalException ("invalid method number");
     }
   }



  @SuppressWarnings ("deprecation")
  @Override
  public java.rmi.server.Operation[] getOperations ()
   {
    // Returns a copy, so callers cannot alter the static table.
    return ((java.rmi.server.Operation []) operations.clone());
   }
 }

/*
 * Receives incoming RMI calls for a CoastlineRemoteReader and turns each into a local method call.
 * Dispatch works out which method is meant, reads that method's arguments from the call's input
 * stream and releases the stream. It then invokes the reader and writes any return value to the
 * result stream. The operation order and the argument order in each case must match what the
 * reader stub sends, or calls reach the wrong method or read their arguments wrongly.
 */
package cmr.lib.coast.server;

/** Skeleton for class cmr.lib.coast.server.CoastlineRemoteReader */
public final class
  CoastlineRemoteReader_Skel
    implements java.rmi.server.Skeleton
 {
  /**
   * Indexed by operation number: 0 close, 1 getExtent, 2 getPolylineIterator, 3 getTileIterator, 4
   * open. The stub passes these same indices to newCall.
   */
  private static final java.rmi.server.Operation [] operations =
    { new java.rmi.server.Operation ("void close()"),
      new java.rmi.server.Operation ("cmr.lib.geom.GeoExtent getExtent()"),
      new java.rmi.server.Operation
                ("cmr.lib.coast.CoastPolylineIterator " +
                                 "getPolylineIterator" +
                                 "(cmr.lib.coast.TileIndex)"),
      new java.rmi.server.Operation
                ("cmr.lib.coast.TileIterator " +
                 "getTileIterator(java.awt.geom.Rectangle2D, int, double)"),
      new java.rmi.server.Operation ("void open(java.lang.String)")};

  /**
   * Must equal the stub's interfaceHash; a call that gives an explicit index with any other value
   * is refused as a mismatch.
   */
  private static final long interfaceHash = 8887664550857144068L;



  @Override
  @SuppressWarnings ("deprecation")
  public void dispatch (java.rmi.Remote obj, java.rmi.server.RemoteCall theCall,
                        int opnum, long hash)
    throws Exception
   {
    // A negative opnum means the caller sent a per-method hash instead of an index. Each hash here
    // is the same constant the stub passes for that method, and any other hash is rejected.
    if (opnum < 0)
     {
      if (hash == -4742752445160157748L)
        opnum = 0;
      else if (hash == 1598676910692418258L)
        opnum = 1;
      else if (hash == 8898161252928407267L)
        opnum = 2;
      else if (hash == -549497648193467937L)
        opnum = 3;
      else if (hash == -4649883205072144623L)
        opnum = 4;
      else
        throw new java.rmi.UnmarshalException ("invalid method hash");
     }
    else
     {
      // With an explicit index, the hash sent is the interface hash, so a stub built against a
      // different interface is refused here.
      if (hash != interfaceHash)
        throw new java.rmi.server.SkeletonMismatchException ("interface hash mismatch");
     }

    // The cast throws ClassCastException if the dispatched object is not a CoastlineRemoteReader.
    CoastlineRemoteReader  server = (CoastlineRemoteReader) obj;
    switch (opnum)
     {
      case 0: // close()
        {
          // There are no arguments to read, so the input stream is released at once, before the
          // server work starts.
          theCall.releaseInputStream ();
          server.close ();
          try
           {
            // Called even for a void result; true marks a normal return.
            theCall.getResultStream (true);
           }
          catch (java.io.IOException  e)
           {
            throw new java.rmi.MarshalException ("error marshalling return", e);
           }
          break;
        }

      case 1: // getExtent()
        {
          theCall.releaseInputStream ();
          cmr.lib.geom.GeoExtent  result = server.getExtent ();
          java.io.ObjectOutput    stream;
          try
           {
            stream = theCall.getResultStream (true);
            stream.writeObject (result);
           }
          catch (java.io.IOException  e)
           {
            throw new java.rmi.MarshalException ("error marshalling return", e);
           }
          break;
        }

      case 2: // getPolylineIterator(cmr.lib.coast.TileIndex)
        {
          cmr.lib.coast.TileIndex     index;
          java.io.ObjectInput         stream;
          try
           {
            stream = theCall.getInputStream ();
            index  = (cmr.lib.coast.TileIndex) stream.readObject ();
           }
          catch (java.io.IOException  e)
           {
            throw new java.rmi.UnmarshalException ("error unmarshalling arguments", e);
           }
          catch (ClassNotFoundException  e)
           {
            throw new java.rmi.UnmarshalException ("error unmarshalling arguments", e);
           }
          finally
           {
            // Released in finally so the stream is freed whether or not reading the argument
            // succeeded.
            theCall.releaseInputStream ();
           }
          // An exception from the server method is not caught here. It leaves dispatch after the
          // input stream has been released and before any result stream is opened.
          cmr.lib.coast.CoastPolylineIterator result = server.getPolylineIterator (index);
          java.io.ObjectOutput                stream2;
          try
           {
            stream2 = theCall.getResultStream (true);
            stream2.writeObject (result);
           }
          catch (java.io.IOException  e)
           {
            throw new java.rmi.MarshalException ("error marshalling return", e);
           }
          break;
        }

      case 3: // getTileIterator(Rectangle2D, int, double)
        {
          java.awt.geom.Rectangle2D  area;
          int                        level;
          double                     maxerr;
          try
           {
            java.io.ObjectInput  stream = theCall.getInputStream ();
            // Reads an object, then an int, then a double, the same order in which the stub writes
            // area, level and maxerr.
            area     = (java.awt.geom.Rectangle2D) stream.readObject ();
            level  = stream.readInt ();
            maxerr = stream.readDouble ();
           }
          catch (java.io.IOException  e)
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
          cmr.lib.coast.TileIterator result = server.getTileIterator (area, level, maxerr);
          java.io.ObjectOutput       stream2;
          try
           {
            stream2 = theCall.getResultStream (true);
            stream2.writeObject (result);
           }
          catch (java.io.IOException e)
           {
            throw new java.rmi.MarshalException ("error marshalling return", e);
           }
          break;
        }

      case 4: // open(java.lang.String)
        {
          String          file;
          java.io.ObjectInput  stream;
          try
           {
            stream = theCall.getInputStream ();
            file   = (String) stream.readObject ();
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
          server.open (file);
          try
           {
            theCall.getResultStream (true);
           }
          catch (java.io.IOException e)
           {
            throw new java.rmi.MarshalException ("error marshalling return", e);
           }
          break;
        }

      default:
        // Reached only when a caller-supplied index is outside 0 to 4.
        throw new java.rmi.UnmarshalException ("invalid method number");
     }
   }



  @SuppressWarnings ("deprecation")
  @Override
  public java.rmi.server.Operation [] getOperations ()
   {
    // Returns a copy so callers cannot change the shared static array.
    return ((java.rmi.server.Operation []) operations.clone());
   }
 }

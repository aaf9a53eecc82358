/*
 * Client-side proxy for a remote CoastlineReader. Each CoastlineReader method sends its call
 * through the RemoteRef held in ref and returns whatever comes back. A static check picks one of
 * two call styles once, when the class loads. The first is the reflective invoke, which names the
 * method by a Method object and a per-method hash. The second is the older sequence of newCall,
 * writing the arguments, invoke, reading the result and done, which names the method by its
 * operations index and the interface hash. Checked exceptions that a method does not declare are
 * wrapped in UnexpectedException.
 */
package cmr.lib.coast.server;

/** Stub for class cmr.lib.coast.server.CoastlineRemoteReader */
public final class
  CoastlineRemoteReader_Stub
    extends     java.rmi.server.RemoteStub
    implements  cmr.lib.coast.CoastlineReader, java.rmi.Remote
 {
  /**
   * Same order as the skeleton's table, because the older call style sends only an index into it.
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
   * Matches the skeleton's value; the older call style sends it with every call.
   */
  private static final long interfaceHash = 8887664550857144068L;
  private static final long serialVersionUID = 2;

  /**
   * Set once by the static block and read by every method to choose the call style.
   */
  private static boolean useNewInvoke;
  private static java.lang.reflect.Method closeMethod;
  private static java.lang.reflect.Method  getExtentMethod;
  private static java.lang.reflect.Method  getPolylineIteratorMethod;
  private static java.lang.reflect.Method  getTileIteratorMethod;
  private static java.lang.reflect.Method  openMethod;


  static
   {
    // Checks whether RemoteRef has the four-argument invoke. If it does, looks up the
    // CoastlineReader Method objects that will be passed to it.
    try
     {
      java.rmi.server.RemoteRef.class.getMethod ("invoke",
                                                  new Class [] { java.rmi.Remote.class,
                                                                java.lang.reflect.Method.class,
                                                                java.lang.Object[].class,
                                                                long.class });
       // Set before the Method lookups, so if any lookup throws NoSuchMethodException the flag
       // falls back to false and the older style is used.
       useNewInvoke = true;
       closeMethod  = cmr.lib.coast.CoastlineReader.class.getMethod ("close",
                                                                      new Class [] { });
       getExtentMethod  = cmr.lib.coast.CoastlineReader.class.getMethod ("getExtent",
                                                                          new Class [] { });
       getPolylineIteratorMethod  = cmr.lib.coast.CoastlineReader.class.getMethod
                                              ("getPolylineIterator",
                                                new Class [] { cmr.lib.coast.TileIndex.class});
       getTileIteratorMethod  = cmr.lib.coast.CoastlineReader.class.getMethod
                                              ("getTileIterator",
                                               new Class [] { java.awt.geom.Rectangle2D.class,
                                                              Integer.TYPE, Double.TYPE});
       openMethod  = cmr.lib.coast.CoastlineReader.class.getMethod ("open",
                                                                     new Class [] { String.class});
     }
    catch (java.lang.NoSuchMethodException e)
     {
      useNewInvoke = false;
     }
   }


  /** Constructor */
  public CoastlineRemoteReader_Stub ()
   {
   }



  /** Constructor for cmr.lib.coast.server.CoastlineRemoteReader_Stub */
  public CoastlineRemoteReader_Stub (java.rmi.server.RemoteRef ref)
   {
    // ref is the reference to the exported reader through which every call is sent.
    super (ref);
   }


  @Override
  @SuppressWarnings ("deprecation")
  public void close ()
    throws java.rmi.RemoteException
   {
    try
     {
      // The constant is close's per-method hash, the same one the skeleton maps to operation 0;
      // null stands for no arguments.
      if (useNewInvoke)
        ref.invoke (this, closeMethod, null, -4742752445160157748L);
      else
       {
        // Index 0 is close in operations. With nothing to write or read, invoke followed by done
        // completes the call.
        java.rmi.server.RemoteCall  theCall = ref.newCall (this, operations, 0, interfaceHash);
        ref.invoke (theCall);
        ref.done (theCall);
       }
     }
    catch (java.lang.RuntimeException  e)
     {
      // Runtime and remote exceptions pass through unchanged. Only other checked exceptions are
      // wrapped, since close declares no others.
      throw e;
     }
    catch (java.rmi.RemoteException  e)
     {
      throw e;
     }
    catch (java.lang.Exception  e)
     {
      throw new java.rmi.UnexpectedException ("undeclared checked exception", e);
     }
   }



  @Override
  @SuppressWarnings ("deprecation")
  public cmr.lib.geom.GeoExtent getExtent ()
    throws java.rmi.RemoteException
   {
    try
     {
      if (useNewInvoke)
        return (cmr.lib.geom.GeoExtent) ref.invoke (this, getExtentMethod, null, 1598676910692418258L);
      else
       {
        java.rmi.server.RemoteCall theCall = ref.newCall (this, operations, 1, interfaceHash);
        ref.invoke (theCall);
        try
         {
          java.io.ObjectInput stream = theCall.getInputStream ();
          return ((cmr.lib.geom.GeoExtent) stream.readObject ());
         }
        catch (java.io.IOException e)
         {
          throw new java.rmi.UnmarshalException("error unmarshalling return", e);
         }
        catch (java.lang.ClassNotFoundException  e)
         {
          throw new java.rmi.UnmarshalException("error unmarshalling return", e);
         }
        finally
         {
          // done runs in finally, so the call is released even when reading the result fails.
          ref.done (theCall);
         }
       }
     }
    catch (java.lang.RuntimeException  e)
     {
      throw e;
     }
    catch (java.rmi.RemoteException  e)
     {
      throw e;
     }
    catch (java.lang.Exception  e)
     {
      throw new java.rmi.UnexpectedException ("undeclared checked exception", e);
     }
   }



  @Override
  @SuppressWarnings ("deprecation")
  public cmr.lib.coast.CoastPolylineIterator getPolylineIterator (cmr.lib.coast.TileIndex  index)
    throws java.io.IOException, java.rmi.RemoteException
   {
    try
     {
      // The per-method hash here matches the skeleton's operation 2.
      if (useNewInvoke)
        return (cmr.lib.coast.CoastPolylineIterator) ref.invoke (this, getPolylineIteratorMethod,
                                                                 new java.lang.Object [] {index},
                                                                 8898161252928407267L);
      else
       {
        java.rmi.server.RemoteCall  theCall = ref.newCall (this, operations, 2, interfaceHash);
        try
         {
          java.io.ObjectOutput  stream = theCall.getOutputStream ();
          // A failure writing the argument becomes MarshalException before the call is sent. A
          // failure reading the result becomes UnmarshalException.
          stream.writeObject (index);
         }
        catch (java.io.IOException  e)
         {
          throw new java.rmi.MarshalException ("error marshalling arguments", e);
         }
        ref.invoke (theCall);
        try
         {
          java.io.ObjectInput stream = theCall.getInputStream ();
          return ((cmr.lib.coast.CoastPolylineIterator) stream.readObject ());
         }
        catch (java.io.IOException e)
         {
          throw new java.rmi.UnmarshalException("error unmarshalling return", e);
         }
        catch (java.lang.ClassNotFoundException e)
         {
          throw new java.rmi.UnmarshalException("error unmarshalling return", e);
         }
        finally
         {
          ref.done (theCall);
         }
       }
     }
    catch (java.lang.RuntimeException  e)
     {
      throw e;
     }
    catch (java.io.IOException  e)
     {
      // IOException is rethrown as is. This also covers RemoteException, and both are declared by
      // this method.
      throw e;
     }
    catch (java.lang.Exception  e)
     {
      throw new java.rmi.UnexpectedException ("undeclared checked exception", e);
     }
   }



  @Override
  @SuppressWarnings ("deprecation")
  public cmr.lib.coast.TileIterator getTileIterator (java.awt.geom.Rectangle2D  area, int level, double maxerr)
   throws java.io.IOException, java.rmi.RemoteException
   {
    try
     {
      // level and maxerr are boxed because the reflective invoke takes an Object array.
      if (useNewInvoke)
        return (cmr.lib.coast.TileIterator) ref.invoke (this, getTileIteratorMethod,
                                                        new java.lang.Object [] {area,
                                                                                 new java.lang.Integer (level),
                                                                                 new java.lang.Double (maxerr)},
                                                        -549497648193467937L);
      else
       {
        java.rmi.server.RemoteCall  theCall = ref.newCall (this, operations, 3, interfaceHash);
        try
         {
          java.io.ObjectOutput stream = theCall.getOutputStream ();
          // Written as object, int, double. The skeleton reads them back in exactly this order, so
          // changing one side alone breaks the call.
          stream.writeObject (area);
          stream.writeInt (level);
          stream.writeDouble (maxerr);
         }
        catch (java.io.IOException e)
         {
          throw new java.rmi.MarshalException ("error marshalling arguments", e);
         }
        ref.invoke (theCall);
        try
         {
          java.io.ObjectInput stream = theCall.getInputStream ();
          return ((cmr.lib.coast.TileIterator) stream.readObject ());
         }
        catch (java.io.IOException e)
         {
          throw new java.rmi.UnmarshalException("error unmarshalling return", e);
         }
        catch (java.lang.ClassNotFoundException e)
         {
          throw new java.rmi.UnmarshalException("error unmarshalling return", e);
         }
        finally
         {
          ref.done(theCall);
         }
       }
     }
    catch (java.lang.RuntimeException  e)
     {
      throw e;
     }
    catch (java.io.IOException  e)
     {
      throw e;
     }
    catch (java.lang.Exception  e)
     {
      throw new java.rmi.UnexpectedException ("undeclared checked exception", e);
     }
   }



  @Override
  @SuppressWarnings ("deprecation")
  public void open (String  file)
    throws java.io.IOException, java.lang.SecurityException, java.rmi.RemoteException
   {
    try
     {
      // A SecurityException thrown by the server's open, when the name is not available, is
      // unchecked and so passes the RuntimeException handler unchanged.
      if (useNewInvoke)
        ref.invoke (this, openMethod, new java.lang.Object [] {file}, -4649883205072144623L);
      else
       {
        java.rmi.server.RemoteCall  theCall = ref.newCall (this, operations, 4, interfaceHash);
        try
         {
          java.io.ObjectOutput  stream = theCall.getOutputStream ();
          stream.writeObject (file);
         }
        catch (java.io.IOException e)
         {
          throw new java.rmi.MarshalException ("error marshalling arguments", e);
         }
        ref.invoke (theCall);
        ref.done (theCall);
       }
     }
    catch (java.lang.RuntimeException e)
     {
      throw e;
     }
    catch (java.io.IOException e)
     {
      throw e;
     }
    catch (java.lang.Exception e)
     {
      throw new java.rmi.UnexpectedException ("undeclared checked exception", e);
     }
   }
 }

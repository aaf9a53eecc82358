package cmr.lib.util;

import java.rmi.Remote;

/** An interface that must be implemented by RMI servers.
  */
public interface RMIServer {

  /** Called remotely by clients when they are letting
    * go of server-side objects via the RMI protocol.
    * Servers should implement in order to know when
    * it is safe to 'de-export' an object that they have
    * built.
    */
  public void clientReleasedRemote(Remote _remotePeer);
}

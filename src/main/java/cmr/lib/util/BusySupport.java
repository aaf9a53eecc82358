package cmr.lib.util;

import java.io.Serializable;
import java.util.Vector;

/**
* This class provides basic support for the broadcast of BusyEvents notifying
* registered listeners of busy and idle state changes.
*/

public class BusySupport implements Serializable {
	/**
	* Instance variables
	*/

	protected Vector busyListeners = null;

	/**
	* Add a busy listener.
	*/

	public void addBusyListener(BusyListener cl) {
		if(busyListeners == null) 
			busyListeners = new Vector();
		busyListeners.addElement(cl);
	}
	/**
	* Remove a busy listener.
	*/

	public void removeBusyListener(BusyListener cl) {
		if(busyListeners == null) return;
		busyListeners.removeElement(cl);
	}
	/**
	* Notify all listener that something interesting happened.
	*/

	public void notifyBusyListeners(Object source, int ID) {
		BusyEvent e = null;
		Vector temp;
		BusyListener cl;

		// Check for listeners

		e = new BusyEvent(source, ID);
		// The list is copied while holding the lock so listeners may add or remove themselves
		// during dispatch. add and remove do not lock this object.
		synchronized(this) {
			if(busyListeners == null) return;
			temp = (Vector)busyListeners.clone();
		}

		// Dispatch events.

		for(int i=0;i<temp.size();++i) {
			cl = (BusyListener)(temp.elementAt(i));
			// IDs other than BUSY or IDLE are dropped silently, even though an event was already
			// built.
			switch(ID) {
			case BusyEvent.BUSY:
			case BusyEvent.IDLE:
				cl.busyStatus(e);
				break;
			}
		}
	}
}

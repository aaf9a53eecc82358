package cmr.lib.util;

import java.io.Serializable;
import java.util.EventObject;

/**
* This event is posted when a change in busy state is detected.
* The ident identifies the state change.
*/

public class BusyEvent extends EventObject implements Serializable {
	// Valid ID's for this listener

	public final static int
	BUSY = 1,
	IDLE = 2;

	// Instance variables

	protected int ident;

	/**
	* Construct an event which defines a state change.
	* @param source
	* 		The source object.
	* @param ID
	* 		The form of change.
	*/

	public BusyEvent(Object source, int ID) {
		// Fails with an exception if source is null, as EventObject requires.
		super(source);
		ident = ID;
	}
	/**
	* Get the busy ID.
	*/

	public int getID() { return(ident); }
}

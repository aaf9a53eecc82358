/*
 * Receives BusyEvent notifications; BusySupport calls busyStatus for BUSY and IDLE events.
 */
package cmr.lib.util;

import java.util.EventListener;

public interface BusyListener extends EventListener {
	public void busyStatus(BusyEvent e);
}

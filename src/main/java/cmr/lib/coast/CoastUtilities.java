package cmr.lib.coast;

import cmr.lib.coast.server.CoastlineRemoteServer;
import cmr.lib.coast.server.CoastlineServer;

import java.io.IOException;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;

/**
 * The CoastUtilities class provides a set ofa common utility functions for obtaining access to
 * coastline data.
 * 
 */
public class CoastUtilities {
	/**
	 * Create a CoastlineReader object for plotting from specified coastline file. The plotter must
	 * be released as soon as possible by using the close() method.
	 */
	public static final CoastlineReader getCoastlineReader(String filename) throws IOException,
		RemoteException, SecurityException {
			// Uses a caching reader by default.
			return getCoastlineReader(filename, true);
	}
	
	/**
	 * Create a CoastlineReader object for plotting from specified coastline file. If cached is true,
	 * then a caching coastline reader will be used. The inner coastline reader will be closed as
	 * soon as possible by using the CoastlineReader.close() method.
	 */
	public static final CoastlineReader getCoastlineReader(String filename, boolean cached)
		throws IOException, RemoteException, SecurityException {
			
			CoastlineReader reader = null;

		// Formats are tried in this order and the first whose isValid accepts the file wins; a
		// simple reader is never wrapped in a cache.
		if (TileCoastlineReader.isValid(filename)) {
			CoastlineReader r = new TileCoastlineReader();
			if (cached)
				reader = new CachedCoastlineReader(r);
			else
				reader = r;
		} else if (MultiTileCoastlineReader.isValid(filename)) {
			CoastlineReader r = new MultiTileCoastlineReader();
			if (cached)
				reader = new CachedCoastlineReader(r);
			else
				reader = r;
		} else if (OldMultiTileCoastlineReader.isValid(filename)) {
			CoastlineReader r = new OldMultiTileCoastlineReader();
			if (cached)
				reader = new CachedCoastlineReader(r);
			else
				reader = r;
		} else if (SimpleCoastlineReader.isValid(filename)) {
			reader = new SimpleCoastlineReader();
		}
		
		// Returns null when no format recognises the file.
		if (reader != null) {
			reader.open(filename);
		}
		return reader;
	}
	
	
	/**
	 * Get the coastline plotter for specified coastline file. The plotter must be released as soon
	 * as possible by using the close() method.
	 */
	public static final CoastlineReader getCoastlineReader(String host, String filename)
		throws NotBoundException, IOException, RemoteException, SecurityException {
			// A null or empty host reads the file locally; otherwise the reader comes from the
			// server bound at the host's coastline URL.
			if (host == null || host.equals("")) {
				return getCoastlineReader(filename);
			} else {
				CoastlineServer server = (CoastlineServer)Naming.lookup(CoastlineRemoteServer
				.getCoastlineURL(host));
				return server.getCoastlineReader(filename);
			}
	}
	
}

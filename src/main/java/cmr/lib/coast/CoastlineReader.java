package cmr.lib.coast;

import cmr.lib.geom.GeoExtent;

import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.Serializable;
import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * The CoastlineReader interface defines a set of common methods for coastline files. Operations are
 * for getting a set of tiles overlapping a specific region (in degrees) and getting a set of
 * polylines for a given tile index. When getting the tiles, the user can specify a level number to
 * parse. This will only obtain coastline polylines at specified level i.e. resolution. Using the
 * value ALL_LEVELS obtains all the polygons.
 * 
 */
public interface CoastlineReader extends Remote, Serializable {
	/** Ask for all levels of coastline data. */
	public final static int ALL_LEVELS = -1;
	
	/** Open specified coastline file. */
	public void open(String coastFilePath) throws IOException, RemoteException, SecurityException;
	
	/** Close coast file and release resources. */
	public void close() throws RemoteException;
	
	/** Get tile iterator overlapping with the specified rectangular region at specified resolution. */
	public TileIterator getTileIterator(Rectangle2D r, int level, double res) throws IOException,
		RemoteException;
	
	/** Get the coastline polyline iterator for specified tile. */
	public CoastPolylineIterator getPolylineIterator(TileIndex tileIndex) throws IOException,
		RemoteException;
	
	/** Get extent of coastline. */
	public GeoExtent getExtent() throws RemoteException;
}

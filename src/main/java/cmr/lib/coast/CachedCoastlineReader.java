package cmr.lib.coast;

import cmr.lib.geom.GeoExtent;

import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Hashtable;

/**
 * This class provides a caching implementation of the CoastlineReader interface. By caching
 * requests for coastline polyline data, lengthy file access is avoided and performance is improved.
 * 
 */
public class CachedCoastlineReader implements CoastlineReader {
	
	// Actual reader for coastline data.
	protected CoastlineReader reader;
	
	/**
	 * Region, level and resolution of the last tile request, reused when a later request asks for
	 * the same or a contained rectangle at the same level and resolution.
	 */
	protected Rectangle2D lastRect;
	protected int lastLevel;
	protected double lastRes;
	protected TileIterator lastTileIterator;
	
	/**
	 * Maps TileIndex to a polyline iterator; entries are dropped whenever a new tile set is
	 * fetched, so it only holds tiles of the latest region.
	 */
	protected Hashtable polygonCache = new Hashtable();
	
	/**
	 * Create a new CachedCoastlineReader object.
	 */
	public CachedCoastlineReader(CoastlineReader reader) {
		this.reader = reader;
	}
	
	/**
	 * Open specified coastline file.
	 */
	public void open(String coastFilePath) throws IOException, RemoteException, SecurityException {
		// A new file invalidates every cached polyline, so the cache is replaced before the inner
		// reader opens.
		polygonCache = new Hashtable();
		synchronized(reader) {
			reader.open(coastFilePath);
		}
	}
	
	/**
	 * Close coast file and release resources.
	 */
	public void close() throws RemoteException {
		if (reader != null) {
			synchronized(reader) {
				reader.close();
			}
			polygonCache = null;
		}
	}
	
	/**
	 * Get tile iterator overlapping with the specified rectangular region at the current LOD (level
	 * of detail).
	 */
	public TileIterator getTileIterator(Rectangle2D r, int level, double res) throws IOException,
		RemoteException {
			if (lastRect != null && lastTileIterator != null &&
				(lastRect.equals(r) || lastRect.contains(r)) && lastLevel == level && lastRes == res) {
				// A clone is returned so the caller's iteration does not advance the cached
				// iterator.
				return (TileIterator)lastTileIterator.clone();
			}
			
			TileIterator iterator;
			synchronized(reader) {
				iterator = reader.getTileIterator(r, level, res);
				lastRect = r;
				lastLevel = level;
				lastRes = res;
				lastTileIterator = iterator;
			}
			
			// The cache is purged with a clone so the iterator handed back still starts at its
			// first tile.
			synchronized(polygonCache) {
				purgeCache((TileIterator)iterator.clone());
			}
			
			return iterator;
	}
	
	/**
	 * Get the coastline polyline iterator for specified tile.
	 */
	public CoastPolylineIterator getPolylineIterator(TileIndex tileIndex) throws IOException,
		RemoteException {
			CoastPolylineIterator polylineIterator = null;
			synchronized(polygonCache) {
				if (polygonCache.containsKey(tileIndex)) {
					// Cached entries are handed out as clones, so each caller iterates from the
					// beginning.
					polylineIterator = (CoastPolylineIterator)((CoastPolylineIterator)polygonCache
						.get(tileIndex)).clone();
				} else {
					synchronized(reader) {
						polylineIterator = reader.getPolylineIterator(tileIndex);
					}
					// A clone is stored, since the returned iterator will be consumed by the
					// caller.
					polygonCache.put(tileIndex, polylineIterator.clone());

				}
			}
			return polylineIterator;
	}
	
	/**
	 * Get extent of coastline.
	 */
	public GeoExtent getExtent() throws RemoteException {
		GeoExtent ge = null;
		synchronized(reader) {
			ge = reader.getExtent();
		}
		return ge;
	}
	
	/**
	 * Perform a clear up operation.
	 */
	public void finalize() {
		try {
			close();
		} catch(Exception e) {
		}
	}
	
	/**
	 * Keeps only the cached tiles listed by the iterator and consumes it; a null iterator leaves
	 * the cache untouched.
	 */
	private void purgeCache(TileIterator i) {
		if (i == null)
			return;
		Hashtable h = new Hashtable();
		
		while (i.hasNext()) {
			TileIndex t = i.nextTileIndex();
			if (polygonCache.containsKey(t)) {
				h.put(t, polygonCache.get(t));
			}
		}
		polygonCache = h;
	}
}

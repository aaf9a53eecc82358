/*
 * A TileIndex tagged with the position, in MultiTileCoastlineReader's list of coasts, of the
 * reader that produced it. MultiTileCoastlineReader.getPolylineIterator routes on that position.
 * Equality and hashing include it, so identical tile coordinates from different readers stay
 * distinct keys.
 */
package cmr.lib.coast;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A MultiTileIndex object represents an index to a multi-file, multi-level coastline tile.
 * 
 */
public class MultiTileIndex extends TileIndex implements Serializable {
	protected int tileReader;
	
	/**
	 * Create a new TileIndex object.
	 */
	protected MultiTileIndex(int tileReader, int x, int y, boolean valid, int level, double res) {
		super(x, y, valid, level, res);
		this.tileReader = tileReader;
	}
	
	/**
	 * Copy constructor for class.
	 */
	protected MultiTileIndex(int tileReader, TileIndex i) {
		super(i);
		this.tileReader = tileReader;
	}
	
	/**
	 * Get reader for polyline.
	 */
	public int getTileReader() {
		return tileReader;
	}
	
	public boolean equals(Object o) {
		if (!(o instanceof MultiTileIndex))
			return false;
		MultiTileIndex i = (MultiTileIndex)o;
		return super.equals(o) && i.tileReader == tileReader;
	}
	
	public int hashCode() {
		// Shifts the tile hash left by 4 and ORs in the reader's low 4 bits; e.g. tile hash 5 and
		// reader 3 give 83. Readers 1 and 17 hash alike, but equals still separates them.
		return super.hashCode() << 4 | (tileReader & 0xF);
	}
	
	public String toString() {
		return "reader=" + tileReader + "," + super.toString();
	}
	
	private void writeObject(ObjectOutputStream s) throws IOException {
		s.writeInt(tileReader);
	}
	
	private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException {
		tileReader = s.readInt();
	}
}

package cmr.lib.coast;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * A MultiTileIterator object is an iterator over a set of coastline tile indices, the indices
 * referring to different files.
 * 
 */
public class MultiTileIterator extends TileIterator {
	/**
	 * Every tile index this iterator returns is tagged with this reader number so the multi-tile
	 * reader can route polyline requests.
	 */
	private int tileReader;
	
	protected MultiTileIterator(MultiTileIterator i) {
		super(i);
		tileReader = i.tileReader;
	}
	
	protected MultiTileIterator(int tileReader, TileIterator i) {
		super(i);
		this.tileReader = tileReader;
	}
	
	public Object clone() {
		return new MultiTileIterator(this);
	}
	
	public TileIndex nextTileIndex() {
		// Wraps each inner index in a MultiTileIndex; next() returns the same wrapped object.
		return new MultiTileIndex(tileReader, super.nextTileIndex());
	}
	
	public Object next() {
		return nextTileIndex();
	}
	
	/**
	 * Removal is not supported and does nothing.
	 */
	public void remove() {
	}
	
	private void writeObject(ObjectOutputStream s) throws IOException {
		s.writeInt(tileReader);
	}
	
	private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException {
		tileReader = s.readInt();
	}
}

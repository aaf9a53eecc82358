package cmr.lib.geom.readers;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Vector;

/** An iterator over shapes within a reader. 
	@see ShapeReader
 */
public class ShapeIterator implements Iterator, Serializable {	
	protected int shapeType = -1;
	protected int currentIndex = -1;

	protected Vector v = new Vector();

	/**
	 * Takes a snapshot of the entries, so later changes to the table are not seen. The order
	 * follows Hashtable enumeration, not id order. A negative shapeType accepts every entry.
	 */
	public ShapeIterator (Hashtable ht, int shapeType) {
		this.shapeType = shapeType;
		Enumeration elements = ht.elements();
		ShapeEntry se;
		while (elements.hasMoreElements()) {
			se = (ShapeEntry)elements.nextElement();
			if (shapeType < 0 || se.shapeType == shapeType) {
				v.addElement(se);
			}
		}
	}

	public ShapeIterator (Hashtable ht) {
		this(ht, -1);
	}

	/** Return true if another shape exists in the iteration. */
	public boolean hasNext () {
		// currentIndex starts at -1 and points at the last entry returned.
		return currentIndex + 1 < v.size();
	}

	/** Return the shapeInfo id of the next shape.
		@exception NoSuchElementException
	 */
	public int nextShape () {
		ShapeEntry se = (ShapeEntry)next();
		if (se == null) {
			throw new NoSuchElementException();
		} else {
			return se.id;
		}
	}

	/** Return the next shape entry. */
	public Object next () {
		++currentIndex;
		return v.elementAt(currentIndex);
	}

	/** Nothing. */
	public void remove () {
	}
}

package cmr.lib.coast;

import cmr.lib.util.VectorIterator;

import java.io.Serializable;
import java.util.Vector;

/**
 * An CoastPolylineIterator object provides an iterator over a set of polyline objects.
 * 
 */
public class CoastPolylineIterator extends VectorIterator implements Serializable, Cloneable {
	/**
	 * Iterates over the given vector of CoastPolyline objects; clone copies the vector but shares
	 * the polylines.
	 */
	public CoastPolylineIterator(Vector v) {
		super(v);
	}
	
	public Object clone() {
		return new CoastPolylineIterator((Vector)vector.clone());
	}
	
	/**
	 * Get next polyline.
	 */
	public CoastPolyline nextCoastPolyline() {
		return (CoastPolyline)next();
	}
}

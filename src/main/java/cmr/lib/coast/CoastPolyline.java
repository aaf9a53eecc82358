package cmr.lib.coast;

import cmr.lib.geom.GeoPolyline;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A CoastPolyline represents a set of line segment connected by vertices. The polyline consists of
 * a set of coastline polyline segments, identified by pairs of start and end vertex indices. An
 * optional closed attribute indicates whether the polyline should be closed by connecting the first
 * and last vertex.
 * 
 */
public class CoastPolyline extends GeoPolyline implements Serializable, Cloneable {
	protected transient int level;
	protected transient boolean closed;
	
	// Tuples of [start, end] index.
	protected transient int[][] coastIndices;
	
	/**
	 * Create a new empty polyline.
	 */
	public CoastPolyline(int level) {
		super();
		this.level = level;
		closed = false;
	}
	
	/**
	 * Create a new CoastPolyline object from specified coastline attributes.
	 */
	public CoastPolyline(double[] x, double[] y, int n, int[][] coastIndices, int level) {
		super(x, y, n);
		this.coastIndices = coastIndices;
		this.level = level;
		closed = false;
	}
	
	/**
	 * Create a new CoastPolyline object from specified coastline attributes.
	 */
	public CoastPolyline(double[] x, double[] y, int n, int[][] coastIndices, int level,
		boolean closed) {
			super(x, y, n);
			this.coastIndices = coastIndices;
			this.level = level;
			this.closed = closed;
	}
	
	/**
	 * Get a clone of this polyline.
	 */
	public Object clone() {
		// The clone shares the coordinate and index arrays with this polyline.
		return new CoastPolyline(xpoints, ypoints, npoints, coastIndices, level, closed);
	}
	
	/**
	 * Polygon should be treated as a closed polygon.
	 */
	public boolean isClosed() {
		return closed;
	}
	
	/**
	 * Polygon should be treated as a closed polygon.
	 */
	public void setClosed(boolean closed) {
		this.closed = closed;
	}
	
	/**
	 * Get level (resolution) of polygon.
	 */
	public int getLevel() {
		return level;
	}
	
	/**
	 * Get array of [start, end] vertex index pairs for polyline segments of multi-part polyline.
	 */
	public int[][] getCoastIndices() {
		return coastIndices;
	}
	
	/**
	 * Level, segment indices and closed flag are transient and written by hand in this order;
	 * readObject must read them back in the same order.
	 */
	private void writeObject(ObjectOutputStream s) throws IOException {
		s.writeInt(level);
		s.writeObject(coastIndices);
		s.writeBoolean(closed);
	}
	
	private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException {
		level = s.readInt();
		coastIndices = (int[][])s.readObject();
		closed = s.readBoolean();
	}
}

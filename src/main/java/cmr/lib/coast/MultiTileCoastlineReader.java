package cmr.lib.coast;

import cmr.lib.geom.GeoExtent;
import cmr.lib.util.Assert;

import java.awt.geom.Rectangle2D;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StreamTokenizer;
import java.rmi.RemoteException;
import java.util.Vector;

/**
 * The MultiTileCoastlineReader class analyses and reads 'tiled' coastline files. Polyline
 * representing coastline is rectangularly divided into several disjoint tiles, so that read related
 * operations and computation time can be reduced.
 * 
 * The multi-level coastline files are divided into two parts. Part one is a control file (.mcf)
 * that specifies the total number of disjoint coastline files and level information. Part two is a
 * set of coastline files that actually store the coastline polylines.
 * 
 */
public class MultiTileCoastlineReader implements CoastlineReader {
	
	// Conversion factor between degrees and metres (approx.).
	public static final double DEGREES_TO_METRES = 111120;
	
	// Coastline hierarchical tree.
	protected Vector coastTree = new Vector();
	
	// All coastline readers.
	protected Vector coasts = new Vector();
	
	/**
	 * Create a new CoastReader object.
	 */
	public MultiTileCoastlineReader() {
	}
	
	/**
	 * Test if file parsable by this reader.
	 */
	public static boolean isValid(String filename) {
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(
				filename)));
			try {
				// Only the first line is checked, case-insensitively, for the "# mcf-" marker; an
				// empty or unreadable file counts as invalid.
				String line = reader.readLine().trim().toLowerCase();
				if (line.indexOf("# mcf-") < 0)
					return false;
				return true;
			} finally {
				reader.close();
			}
		} catch(Exception ex) {
		}
		return false;
	}
	
	/**
	 * Open specified coastline file.
	 */
	public void open(String coastFilePath) throws IOException, RemoteException, SecurityException {
		// Readers left over from a previous open are closed before the tree is rebuilt.
		close();
		
		FileInputStream in = new FileInputStream(coastFilePath);
		try {
		StreamTokenizer st = new StreamTokenizer(in);
		st.resetSyntax();
		// Any run of non-space characters is a word, so braces and numbers come back as words and
		// '#' begins a comment.
		st.whitespaceChars(0, ' ');
		st.wordChars('!', '\377');
		st.commentChar('#');
		st.eolIsSignificant(false);
		st.slashStarComments(false);
		st.slashSlashComments(false);
		st.lowerCaseMode(false);
		
		// Reinitialise coast tree and coast lists.
		coastTree.removeAllElements();
		coasts.removeAllElements();
		
		// Current pointer in tree.
		Coastline currentCoast = null;
		
		int depth = 0;
		
		for (int ttype; (ttype = st.nextToken()) != StreamTokenizer.TT_EOF;) {
			if (ttype == StreamTokenizer.TT_WORD) {
				String word = st.sval;
				if (word.equals("coastline")) {
					// Keyword only; nothing to do.
				} else if (word.equals("filename")) {
					st.nextToken();
					String filename = st.sval;
					File f = new File(filename);
					
					// Assume relative coast file relative to index directory.
					if (!f.isFile()) {
						// A name that is not an existing file is resolved against the control
						// file's directory.
						File dir = new File(coastFilePath).getParentFile();
						filename = new File(dir, filename).getAbsolutePath();
					}
					
					// "filename" and "resolution" must appear inside a brace block, because
					// currentCoast is null at top level.
					currentCoast.reader.open(filename);
				} else if (word.equals("resolution")) {
					st.nextToken();
					// Resolution in metres is turned into degrees, e.g. 1111.2 metres gives a
					// threshold of 0.01.
					currentCoast.threshold = Double.valueOf(st.sval).doubleValue() / DEGREES_TO_METRES;
				} else if (word.equals("{")) {
					// Keep a reference for list of coasts.
					Coastline coast = new Coastline();
					coast.parent = currentCoast;
					// Each block's index is its position in the flat coasts list, which is the
					// number stored in tile indices.
					coast.index = coasts.size();
					
					if (currentCoast == null)
						coastTree.addElement(coast);
					else
						currentCoast.children.addElement(coast);
					coasts.addElement(coast);
					currentCoast = coast;
					depth++;
				} else if (word.equals("}")) {
					// Move up in tree.
					if (--depth < 0)
						throw new IOException(coastFilePath + ": unbalanced braces at line " + st.lineno());
					currentCoast = currentCoast.parent;
				} else {
					throw new IOException(coastFilePath + ": unknown token (" + word + ") at line " +
						st.lineno());
				}
			}
		}
		} finally {
			in.close();
		}
	}
	
	/**
	 * Close coast file and release resources.
	 */
	public void close() throws RemoteException {
		for (int i = 0; i < coasts.size(); i++) {
			Coastline c = getCoastByIndex(i);
			c.reader.close();
		}
	}
	
	/**
	 * Get tile iterator overlapping with the specified rectangular region at the current LOD (level
	 * of detail).
	 */
	public synchronized TileIterator getTileIterator(Rectangle2D r, int level, double res)
		throws IOException, RemoteException {
			// The request is clipped to the globe before the extent check, but the inner reader
			// still gets the unclipped rectangle.
			double x1 = Math.max(-180, r.getMinX());
			double x2 = Math.min(180, r.getMaxX());
			double y1 = Math.max(-90, r.getMinY());
			double y2 = Math.min(90, r.getMaxY());
			Rectangle2D.Double br = new Rectangle2D.Double(x1, y1, x2 - x1, y2 - y1);
			// With no matching coast it falls back to coast 0, which must exist.
			int i = Math.max(0, findCoastline(coastTree, br, res));
			return new MultiTileIterator(i, getCoastByIndex(i).reader.getTileIterator(r, level, res));
	}
	
	public synchronized CoastPolylineIterator getPolylineIterator(TileIndex tileIndex)
		throws IOException, RemoteException {
			Assert.that(tileIndex instanceof MultiTileIndex);
			MultiTileIndex ti = (MultiTileIndex)tileIndex;
			// The reader number carried in the index selects which file gives the polylines.
			Coastline c = getCoastByIndex(ti.getTileReader());
			return c.reader.getPolylineIterator(tileIndex);
	}
	
	public synchronized GeoExtent getExtent() throws RemoteException {
		GeoExtent ge = null;
		if (coasts.size() > 0) {
			ge = new GeoExtent(getCoastByIndex(0).reader.getExtent());
			for (int i = 1; i < coasts.size(); i++)
				ge.add(getCoastByIndex(i).reader.getExtent());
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
	 * Find lowest level of coast that fits level of detail.
	 */
	private int findCoastline(Vector v, Rectangle2D l, double res) throws RemoteException {
		// Picks the first coast at a level whose threshold exceeds the resolution and whose extent
		// holds the region, then descends into its children, returning the deepest match or -1.
		if (v == null)
			return -1;
		for (int i = 0; i < v.size(); i++) {
			Coastline a = (Coastline)v.elementAt(i);
			if (res < a.threshold && a.reader.getExtent().contains(l)) {
				int t = findCoastline(a.children, l, res);
				return (t < 0) ? a.index : t;
			}
		}
		return -1;
	}
	
	private Coastline getCoastByIndex(int i) {
		return (Coastline)coasts.elementAt(i);
	}
	
	public final class Coastline {
		public int index;
		public double threshold;
		public TileCoastlineReader reader = new TileCoastlineReader();
		public Vector children = new Vector();
		public Coastline parent = null;
	}
}

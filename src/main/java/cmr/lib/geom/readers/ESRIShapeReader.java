/*
 * Reads an ESRI shapefile into memory as a table of GeoShape entries keyed by a running integer
 * id, and also holds a small tool that writes polylines out as text style files. open checks the
 * file code, reads the header and then calls readRecord in a loop until the stream ends.
 * readRecord picks a per-type reader, and each reader adds one or more ShapeEntry objects to
 * shapes and advances nextId. The iterator and the getters only read that table, so open must be
 * called first. A matching .dbf file, if present, is opened for attribute lookup by each entry's
 * referenceId.
 */
package cmr.lib.geom.readers;

import cmr.lib.geom.GeoPoint;
import cmr.lib.geom.GeoPointSet;
import cmr.lib.geom.GeoPolygon;
import cmr.lib.geom.GeoPolyline;
import cmr.lib.geom.GeoShape;
import cmr.lib.proj.LambertConformal;
import cmr.lib.proj.MapProjection;
import cmr.lib.util.DBFReader;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Hashtable;

public class ESRIShapeReader implements ShapeReader {
	public static final int SHAPE_NULL = 0;
	public static final int SHAPE_POINT = 1;
	public static final int SHAPE_POLYLINE = 3;
	public static final int SHAPE_POLYGON = 5;
	public static final int SHAPE_MULTIPOINT = 8;

	public static final int SHAPE_POINTZ = 11;
	public static final int SHAPE_POLYLINEZ = 13;
	public static final int SHAPE_POLYGONZ = 15;
	public static final int SHAPE_MULTIPOINTZ = 18;

	public static final int SHAPE_POINTM = 21;
	public static final int SHAPE_POLYLINEM = 23;
	public static final int SHAPE_POLYGONM = 25;
	public static final int SHAPE_MULTIPOINTM = 28;

	public static final int SHAPE_MULTIPATCH = 31;

	/**
	 * Shape type from the file header, stored after byte swapping; each record's own type is what
	 * drives parsing.
	 */
	protected int shapeType = SHAPE_NULL;
	protected int fileVersion = 0;
	/**
	 * The x and y bounds stay at 0.0 because open reads them from the header without assigning
	 * them.
	 */
	protected double xLower = 0.0;
	protected double xUpper = 0.0;
	protected double yLower = 0.0;
	protected double yUpper = 0.0;
	protected double zLower = 0.0;
	protected double zUpper = 0.0;
	protected double mLower = 0.0;
	protected double mUpper = 0.0;

	/**
	 * Maps an Integer id to a ShapeEntry; it is filled by the read methods and read by iterator,
	 * getShape, getStyle, getReferenceId and getSupplementaryData.
	 */
	protected Hashtable shapes = new Hashtable();
	protected DBFReader dbfReader = null;
	/**
	 * Next id to assign; it rises by one per stored part, not per record, and is not reset by
	 * open, so a second open adds to the same table.
	 */
	protected int nextId = 0;
	/**
	 * Only setProjection assigns this; open never uses it.
	 */
	protected MapProjection mapProj = null;


	public ESRIShapeReader () {
	}

	public ESRIShapeReader (String fileName) 
		throws FileNotFoundException, ParseException, IOException {

		this();
		open(fileName);	
	}

	public void open (String fileName) 
		throws ParseException, FileNotFoundException, IOException {			
									
		DataInputStream din = new DataInputStream(new FileInputStream(fileName));
		DataInputStream pin = null;

		// The file code is stored big-endian, which matches DataInputStream.readInt, so it needs
		// no swap.
		if (din.readInt() == 9994) {
			din.skip(5 * 4); 	/* skip 5 unused integers */
			// The header gives the length in 16-bit words; doubling it gives bytes.
			int fileLength = din.readInt() * 2;
			// Version, shape type and all coordinates are little-endian, so each value goes
			// through toBigEndian.
			fileVersion = toBigEndian(din.readInt());
			shapeType = toBigEndian(din.readInt());
			// x and y bounds are read but not kept
			toBigEndian(din.readLong());
			toBigEndian(din.readLong());
			toBigEndian(din.readLong());
			toBigEndian(din.readLong());
			zLower = (double)toBigEndian(din.readLong());
			zUpper = (double)toBigEndian(din.readLong());
			mLower = (double)toBigEndian(din.readLong());
			mUpper = (double)toBigEndian(din.readLong());

			// The loop ends on the first EOFException, whether it comes from a record header or
			// from inside a record; a record cut short this way is dropped.
			while (true) {
				try {
					readRecord(din, pin);	
				} catch (EOFException eof) {
					break;
				}
			}

			din.close();

			// Load attribute data from a matching .dbf file, if present.
			int extInd = fileName.lastIndexOf('.');
			// Strips the last extension, so "a/roads.shp" becomes "a/roads"; a name with no dot,
			// or only a leading dot, is used whole.
			String baseName = (extInd <= 0 ? fileName : fileName.substring(0, extInd));
			try {
				// The lower-case extension is tried before the upper-case one; if neither exists,
				// dbfReader keeps its previous value.
				if ((new File(baseName + ".dbf")).exists()) {
					dbfReader = new DBFReader(baseName + ".dbf");
				} else if ((new File(baseName + ".DBF")).exists()) {
					dbfReader = new DBFReader(baseName + ".DBF");
				}
			} catch (FileNotFoundException e) {
				dbfReader = null;
			}
		} else {
			throw new FileNotFoundException("Not an ESRI shape file");
		}
	}

	public void close () {
	}

	/**
	 * Tries the name as a URL first and falls back to a local path when it is not a well-formed
	 * URL; any exception makes the result false. Only the leading file code is checked.
	 */
	public static final boolean isValid (String fileName) {
		try {
			DataInputStream din = null;
			try {
				din = new DataInputStream((new URL(fileName)).openStream());
			} catch (MalformedURLException e) {
				din = new DataInputStream(new FileInputStream(fileName));
			}
			if (din.readInt() == 9994) {
				return true;
			}
			din.close();
		} catch (Exception e) {
		}
		return false;
	}

	public String getFileType() {
		return "esri shapefile";
	}

	public String getDescription() {
		return "";
	}

	public String getCopyright() {
		return "";
	}

	public String getSource() {
		return "";
	}

	public boolean isGeographic () {
		return true;
	}

	public MapProjection getProjection () {
		return mapProj;
	}

	public void setProjection (MapProjection proj) {
		this.mapProj = proj;
	}
	
	public ShapeIterator iterator() {
		return new ShapeIterator(shapes);
	}

	public ShapeIterator iterator (int shapeType) {
		return new ShapeIterator(shapes, shapeType);
	}

	public GeoShape getShape (int id) {
		// A missing id gives null here, -1 from getReferenceId and null from getStyle and
		// getSupplementaryData.
		if (!shapes.containsKey(new Integer(id))) {
			return null;
		} 
		return ((ShapeEntry)shapes.get(new Integer(id))).shape;
	}

	public ShapeStyle getStyle (int id) {
		if (!shapes.containsKey(new Integer(id))) {
			return null;
		} 
		return ShapeStyle.getDefaultStyle("default",
			((ShapeEntry)shapes.get(new Integer(id))).shapeType);
	}

	public int getReferenceId (int id) {
		if (!shapes.containsKey(new Integer(id))) {
			return -1;
		}
		return ((ShapeEntry)shapes.get(new Integer(id))).referenceId;
	}

	public SupplementaryShapeData getSupplementaryData (int id) {
		if (!shapes.containsKey(new Integer(id))) {
			return null;
		}
		return ((ShapeEntry)shapes.get(new Integer(id))).shapeDetails;
	}

	/** Return the reader for DBF info, if any. */
	public DBFReader getDBFReader () {
		return dbfReader;
	}

	protected void readRecord (DataInputStream din, DataInputStream pin) 
		throws EOFException, IOException {

		// Record numbers are big-endian and start at 1; the 0-based value is stored as each
		// entry's referenceId, which main uses as a DBF row index.
		int recNo = din.readInt() - 1;
		// Content length in 16-bit words, counting the 4-byte shape type read next.
		int recLength = din.readInt();
		int recType = toBigEndian(din.readInt());

		switch (recType) {
			case SHAPE_NULL:
				// A null record stores nothing and leaves nextId unchanged.
				break;
			case SHAPE_POINT:
				readPoint(recNo, din, pin);
				break;
			case SHAPE_MULTIPOINT:
				readMultiPoint(recNo, din, pin);
				break;
			case SHAPE_POLYLINE:
				readPolyline(recNo, din, pin);
				break;
			case SHAPE_POLYLINEZ:
				readPolyline(recNo, din, pin, true);
				break;
			case SHAPE_POLYGON:
				readPolygon(recNo, din, pin, false, false);
				break;
			case SHAPE_POLYGONZ:
				readPolygon(recNo, din, pin, true, false);
				break;
			default:
				System.err.println("unsupported shape type (" + recType + ")");
				// Skips the rest of the record: for recLength 10 the content is 20 bytes, and 4
				// are already read, so 16 are skipped.
				din.skip((2 * recLength) - 4);
				break;
		}
	}

	protected void readPoint (int recNo, DataInputStream din, DataInputStream pin) 
		throws EOFException, IOException {

		// A single point is stored as a one-element GeoPointSet.
		double x = (double)toBigEndian(din.readLong());
		double y = (double)toBigEndian(din.readLong());
		GeoPointSet pset = new GeoPointSet();
		pset.add(new GeoPoint(x, y));

		shapes.put(new Integer(nextId), new ShapeEntry(nextId, SHAPE_POINT, pset, recNo, 
			null, null));
		++nextId;
	}

	protected void readMultiPoint (int recNo, DataInputStream din, DataInputStream pin) 
		throws EOFException, IOException {

		// Skips the record's bounding box of four doubles.
		for (int i = 0; i < 4; i++) {
			din.readLong();
		}

		GeoPointSet pset = new GeoPointSet();			
		int numPoints = toBigEndian(din.readInt());
		double x, y;
		for (int i = 0; i < numPoints; i++) {
			x = (double)toBigEndian(din.readLong());
			y = (double)toBigEndian(din.readLong());
			pset.add(new GeoPoint(x, y));
		}
		// Multipoints are stored with the same type as single points, so iterator(SHAPE_POINT)
		// returns both.
		shapes.put(new Integer(nextId), new ShapeEntry(nextId, SHAPE_POINT, pset, recNo,
			null, null));
		++nextId;
	}

	protected void readPolyline (int recNo, DataInputStream din, DataInputStream pin) 
		throws EOFException, IOException {

		readPolyline(recNo, din, pin, false);
	}

	/**
	 * readZ only decides whether the trailing Z block is skipped. The returned points are
	 * always 2D.
	 */
	private void readPolyline (int recNo, DataInputStream din, DataInputStream pin,
		boolean readZ) 
		throws EOFException, IOException {

		for (int i = 0; i < 4; i++) {
			din.readLong();
		}

		int numParts = toBigEndian(din.readInt());
		int numPoints = toBigEndian(din.readInt());	
		int[] parts = readParts(din, numParts, numPoints);

		GeoPoint points[] = readPoints(din, numPoints);
		if (readZ) {
			// Skips the Z range (two doubles) plus one Z value per point; only x and y are kept.
			for (int i = 0; i < numPoints + 2; i++) {
				din.readLong();
			}
		}
		for (int count = 0; count < numParts; count++) {
			GeoPolyline poly = new GeoPolyline();	
			int cnt = parts[count];
			// Each part runs from its start index to just before the next part's start, or to the
			// last point. With parts {0, 4} and 9 points, part 0 takes points 0 to 3 and part 1
			// takes points 4 to 8.
			int end = ((count == numParts - 1) ? (numPoints - 1) : (parts[count + 1] - 1));
			while (cnt <= end) {
				poly.addPoint(points[cnt]);
				++cnt;
			}
			// Each part becomes its own entry with a new id, and all parts of one record share its
			// referenceId.
			shapes.put(new Integer(nextId), new ShapeEntry(nextId, SHAPE_POLYLINE, poly, recNo,
				null, null));
			++nextId;
		}
	}

	protected void readPolygon (int recNo, DataInputStream din, DataInputStream pin,
		boolean readZ, boolean readM) 

		throws EOFException, IOException {

		for (int i = 0; i < 4; i++) {
			din.readLong();
		}

		int numParts = toBigEndian(din.readInt());
		int numPoints = toBigEndian(din.readInt());	
		int[] parts = readParts(din, numParts, numPoints);

		GeoPoint points[] = readPoints(din, numPoints);
		// Z and M values (range plus one per point) are skipped
		if (readZ) {
			for (int i = 0; i < numPoints + 2; i++) {
				din.readLong();
			}
		}
		if (readM) {
			for (int i = 0; i < numPoints + 2; i++) {
				din.readLong();
			}
		}

		for (int count = 0; count < numParts; count++) {
			GeoPolygon poly = new GeoPolygon();		
			int cnt = parts[count];
			int end = ((count == numParts - 1) ? (numPoints - 1) : (parts[count + 1] - 1));
			while (cnt <= end) {
				poly.addPoint(points[cnt]);
				++cnt;
			}
			// The stored type is the ShapeReader POLYGON constant (4), not SHAPE_POLYGON (5), so
			// iterator(POLYGON) selects these entries; point and polyline entries use 1 and 3,
			// which match ShapeReader's POINTS and POLYLINE.
			shapes.put(new Integer(nextId), new ShapeEntry(nextId, POLYGON, poly, recNo, 
				null, null));
			++nextId;
		}
	}

	private int[] readParts (DataInputStream din, int numParts, int numPoints)
		throws EOFException, IOException {

		// Rejects negative counts, and below it any part start outside 0 to numPoints, before the
		// part indexes are used to slice the points array.
		if (numParts < 0 || numPoints < 0) {
			throw new IOException("invalid part or point count (" + numParts + ", "
				+ numPoints + ")");
		}
		ArrayList list = new ArrayList();
		for (int i = 0; i < numParts; i++) {
			int part = toBigEndian(din.readInt());
			if (part < 0 || part > numPoints) {
				throw new IOException("invalid part index (" + part + ")");
			}
			list.add(new Integer(part));
		}
		int[] parts = new int[list.size()];
		for (int i = 0; i < parts.length; i++) {
			parts[i] = ((Integer)list.get(i)).intValue();
		}
		return parts;
	}

	private GeoPoint[] readPoints (DataInputStream din, int numPoints)
		throws EOFException, IOException {

		ArrayList list = new ArrayList();
		double x, y;
		for (int i = 0; i < numPoints; i++) {
			x = (double)toBigEndian(din.readLong());
			y = (double)toBigEndian(din.readLong());
			list.add(new GeoPoint(x, y));
		}
		return (GeoPoint[])list.toArray(new GeoPoint[list.size()]);
	}

	/**
	 * Reverses the four bytes. File bytes 01 00 00 00 are read as 0x01000000; the loop takes the
	 * low byte first and shifts it up, giving 1.
	 */
	private int toBigEndian (int n) {
		int r = 0;
		for (int i = 0; i < 4; i++) {
			r |= (0xff & n);
			if (i < 3) {
				r <<= 8;
				n >>= 8;
			}
		}
		return r;
	}

	/**
	 * Same byte reversal over eight bytes, after which the bits are read as an IEEE 754 double.
	 */
	private double toBigEndian (long n) {
		long r = 0;
		for (int i = 0; i < 8; i++) {
			r |= (0xff & n);
			if (i < 7) {
				r <<= 8;
				n >>= 8;
			}
		}
		return Double.longBitsToDouble(r);
	}

	/**
	 * Writes one .sff file per value of the DBF name column, appending every shape whose code is
	 * not "bbb" or "bed" as a polyline in the style named by its code.
	 */
	public static void main(String[] args) throws Exception {
		ESRIShapeReader r = new ESRIShapeReader();
		System.out.print("Loading shapes ... ");
		r.open("/home/user/project/serm_sfiles/lcc_wgs84_all.shp");
		System.out.println("done.");
		DBFReader dbf = r.getDBFReader();
		// Column arrays are indexed by each shape's referenceId, which is its 0-based record
		// number.
		Object[] codes = dbf.getFieldData(6);
		Object[] names = dbf.getFieldData(10);
		ShapeIterator iter = r.iterator();
		int id, ref;
		String code, sffName;
		while (iter.hasNext()) {
			id = iter.nextShape();
			ref = r.getReferenceId(id);
			code = (String)codes[ref];
			sffName = (String)names[ref];
			if (code.equals("bbb") || code.equals("bed")) {
				continue;
			}
			if ((sffName != null) && (!sffName.trim().equals(""))) {
				// The header is written only when the file is absent, so each output file gets one
				// header before its appended polylines.
				if (!(new File(sffName + ".sff")).exists()) {
					writeSFFHeader(sffName);
				}
				writeSFFPolyline(sffName, code, (GeoPolyline)r.getShape(id));
			}
		}
		r.close();
	}

	/**
	 * Overwrites the file with one style block per code, plus "unknown", which writeSFFPolyline
	 * uses when the code is empty.
	 */
	public static final void writeSFFHeader (String sffName) throws Exception {
		System.out.println("Writing " + sffName + ".sff");
		PrintWriter pw = new PrintWriter(new FileOutputStream(sffName + ".sff"));

		pw.println("# sff-1.0");
		pw.println("projection geographic");
		pw.println("style polyline bbb");
		pw.println("   fill_colour white");
		pw.println("end");
		pw.println("style polyline bed");
		pw.println("   fill_colour white");
		pw.println("end");
		pw.println("style polyline cb");
		pw.println("   fill_colour 72,118,255");
		pw.println("end");
		pw.println("style polyline ch");
		pw.println("   fill_colour 58,95,205");
		pw.println("end");
		pw.println("style polyline cor");
		pw.println("   fill_colour 245,222,179");
		pw.println("end");
		pw.println("style polyline fbd");
		pw.println("   fill_colour 178,223,238");
		pw.println("end");
		pw.println("style polyline fed");
		pw.println("   fill_colour 118,238,198");
		pw.println("end");
		pw.println("style polyline fp");
		pw.println("   fill_colour 205,197,191");
		pw.println("end");
		pw.println("style polyline if");
		pw.println("   fill_colour 205,179,139");
		pw.println("end");
		pw.println("style polyline man");
		pw.println("   fill_colour 102,205,0");
		pw.println("end");
		pw.println("style polyline rr");
		pw.println("   fill_colour darkGray");
		pw.println("end");
		pw.println("style polyline sm");
		pw.println("   fill_colour 238,230,133");
		pw.println("end");
		pw.println("style polyline tsb");
		pw.println("   fill_colour yellow");
		pw.println("end");
		pw.println("style polyline x");
		pw.println("   fill_colour 204,255,204");
		pw.println("end");
		pw.println("style polyline unknown");
		pw.println("   fill_colour 238,213,210");
		pw.println("end");
		pw.close();
	}

	public static final void writeSFFPolyline (String sffName, String styleName, 
		GeoPolyline poly) throws Exception {

		MapProjection proj = new LambertConformal(134.0, 0.0, -36.0, -18.0);
		// Opens in append mode, so each call adds one polyline block after the header and any
		// earlier blocks.
		PrintWriter pw = new PrintWriter(new FileOutputStream(sffName + ".sff", true));

		pw.println("polyline");
		if (styleName.length() == 0) {
			styleName = "unknown";
		}
		pw.println("   style " + styleName);
		pw.println("   closed " + (poly.isClosed() ? "true" : "false"));

		// Inverse-projects in place, overwriting the polyline's own coordinate arrays before they
		// are printed.
		proj.inverse(poly.xpoints, poly.ypoints, poly.npoints, poly.xpoints, poly.ypoints);

		for (int i = 0; i < poly.npoints; i++) {
			pw.println("   " + poly.xpoints[i] + " " + poly.ypoints[i]);
		}
		pw.println("end\n");
		pw.close();
	}
}

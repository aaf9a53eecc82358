/*
 * Parses a line-based text format into point sets, 3-D point sets, polylines or polygons, graphs
 * and grids, plus named display styles for each of those four style families. A constructor opens
 * a URL, falling back to a local file, and hands a reader to read, which checks the "# sff-"
 * header line, resets projection and style state, installs a default style per family, and then
 * sends each keyword line to a block reader that consumes lines up to its own "end". Each shape
 * reader stores a ShapeEntry in shapes under the next integer id, together with the style prefix
 * and tag it named. getStyle later resolves that pair against the styles table, so a style block
 * may appear before or after the shapes that use it.
 */
package cmr.lib.geom.readers;

import cmr.lib.geom.GeoGraph;
import cmr.lib.geom.GeoGridBase;
import cmr.lib.geom.GeoNumericalGrid;
import cmr.lib.geom.GeoPoint;
import cmr.lib.geom.GeoPoint3D;
import cmr.lib.geom.GeoPointSet;
import cmr.lib.geom.GeoPolygon;
import cmr.lib.geom.GeoPolyline;
import cmr.lib.geom.GeoRectangularGrid;
import cmr.lib.geom.GeoShape;
import cmr.lib.geom.GeoSquareCellPolarGrid;
import cmr.lib.graph.VertexPoint;
import cmr.lib.plot.primitives.PlotUtilities;
import cmr.lib.plot.primitives.Symbols;
import cmr.lib.proj.MapProjection;
import cmr.lib.text.StringSupport;

import java.awt.Font;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Read SFF (Simple Feature File) format shape files.
 */
public class SFFReader implements ShapeReader {
    /**
     * Tag of the style a shape uses unless its block has a "style" line; read also installs one
     * style under this name for each family.
     */
    protected static final String DEFAULT_TAG="default";
    protected static final String POINTS_PREFIX="points";
    protected static final String POLYLINE_PREFIX="polyline";
    protected static final String GRAPH_PREFIX="graph";
    protected static final String GRID_PREFIX="grid";

    // A mapping of ShapeEntry's.
    protected Hashtable shapes=new Hashtable();
    /**
     * Id given to the next stored shape; read does not reset it, so reading again through open
     * continues numbering after the existing shapes.
     */
    protected int nextId=0;
    /**
     * Set true by read when a "projection" line names anything other than "none", including
     * "geographic" values that leave projection null.
     */
    private boolean isGeog;
    private MapProjection projection;
    private String description;
    private String source;
    private String copyright;
    /**
     * Text after the six-character "# sff-" marker on the first line, lowercased; no accessor
     * shown returns it.
     */
    private String version;
    /**
     * Style table keyed "prefix_tag"; read replaces it, which drops any styles from an earlier
     * read.
     */
    private Hashtable styles;

    /**
     * Create an SFFReader, reading in the data from a local file or
     * URL.
     */
    public SFFReader(String fileOrURL) throws FileNotFoundException,ParseException,IOException {
	// The URL-or-file choice and the header check both happen in open and read.
	open(fileOrURL);
    }
    
    /**
     * Create an SFFReader, reading in the data from an InputStream.
     */
    public SFFReader(InputStream ins) throws ParseException,IOException {
	// The stream is not checked beforehand; read throws ParseException when the first line lacks
	// the header marker.
	read(new BufferedReader(new InputStreamReader(ins)));
    }

    /**
     * Test if the URL/file holds a valid SFF file.
     */
    public static final boolean isValid(String fileOrURL) {
	// Any exception here, including the NullPointerException from readLine on an empty stream,
	// makes the result false.
	try {
	    InputStream ins=null;
	    try {
		// A string with no protocol throws MalformedURLException, so plain paths are opened as
		// local files.
		ins=new URL(fileOrURL).openStream();
	    }
	    catch (MalformedURLException ee) {
		ins=new FileInputStream(fileOrURL);
	    }
	    BufferedReader r=new BufferedReader(new InputStreamReader(ins));
	    // Only the first line is examined, trimmed and lowercased, so a header such as "# SFF-x"
	    // also passes, and the marker may sit anywhere in that line.
	    String s=r.readLine().trim().toLowerCase();
	    if (s.indexOf("# sff-")<0) return false;
	}
	catch (Exception e) { return false; }
	return true;
    }

    /**
     * Open and read the desired local file or URL.
     *
     * @param fileOrURL name of file or URL to be read.
     */
    public void open(String fileOrURL) throws ParseException,FileNotFoundException,IOException {
	// Unlike isValid, failures to open or parse propagate to the caller; the shapes and nextId
	// from an earlier read are kept, so shapes accumulate.
	InputStream ins=null;
	try {
	    ins=new URL(fileOrURL).openStream();
	}
	catch (MalformedURLException ee) {
	    ins=new FileInputStream(fileOrURL);
	}
	BufferedReader r=new BufferedReader(new InputStreamReader(ins));
	read(r);
    }

    /**
     * Close the reader.
     */
    public void close() {
    }

    /**
     * Get type of file read.  Returns "sff"
     */
    public String getFileType() { return "sff"; }

    /**
     * Get description of the file being read (may be empty).
     */
    public String getDescription() { return description; }

    /**
     * Get copyright of the file being read (may be empty).
     */
    public String getCopyright() { return copyright; }

    /**
     * Get source of the file being read (may be empty).
     */
    public String getSource() { return source; }

    /**
     * Return false if the file being read is in a raw Cartesian
     * coordinate system, otherwise return true.
     */
    public boolean isGeographic() { return isGeog; }

    /**
     * Return MapProjection associated with this shape file data.
     * Returns null if none has been associated with the data.
     */
    public MapProjection getProjection() {
	return projection;
    }

    /**
     * Get iterator for all shapes in the data.
     */
    public ShapeIterator iterator() {
	// Walks every entry in the shapes table; iterator(int) narrows this to one reference id.
	return new ShapeIterator(shapes);
    }

    /**
     * Get iterator for shapes with a given reference attribute
     * (e.g. number, code, etc) in the data.
     */
    public ShapeIterator iterator(int referenceId) {
	return new ShapeIterator(shapes,referenceId);
    }

    /**
     * Get shape with given identifier.
     *
     * @return the shape or null if the <tt>id</tt> is invalid.
     */
    public GeoShape getShape(int id) {
	// Keys are boxed ids handed out from nextId, so after a single read the valid ids run from 0
	// to the shape count minus one.
	if (!shapes.containsKey(new Integer(id))) return null;
	return ((ShapeEntry)shapes.get(new Integer(id))).shape;
    }

    /**
     * Get style information of shape with given identifier.
     *
     * @return the style or null if the <tt>id</tt> is invalid.
     */
    public ShapeStyle getStyle(int id) {
	if (!shapes.containsKey(new Integer(id))) return null;
	ShapeEntry se=(ShapeEntry)shapes.get(new Integer(id));
	// Every shape reader stores an SFFShape as shapeInfo, so this cast holds for entries created
	// by this class.
	SFFShape si=(SFFShape)se.shapeInfo;
	// Gives null when no style of the shape's family was defined under its tag, since the lookup
	// is only by "prefix_tag".
	return getShapeStyle(si.stylePrefix,si.tag);
    }

    /**
     * Get the reference attribute (e.g. number, code, etc.) of a
     * given shape.
     *
     * @return the reference id or -1 if the <tt>id</tt> is invalid or
     * the shape has no reference id.
     */
    public int getReferenceId(int id) {
	if (!shapes.containsKey(new Integer(id))) return -1;
	return ((ShapeEntry)shapes.get(new Integer(id))).referenceId;
    }

    /**
     * Get supplementary data of a given shape.
     *
     * @return the supplementary data or null if the <tt>id</tt> is
     * invalid or the shape has no supplementary data.
     */
    public SupplementaryShapeData getSupplementaryData(int id) {
	if (!shapes.containsKey(new Integer(id))) return null;
	// Graphs and grids are stored with null details, so they always yield null here.
	return ((ShapeEntry)shapes.get(new Integer(id))).shapeDetails;
    }

    //------------------------------------------------------------
    // Protected
    //

    // Structure to hold shape style and tag information.
     protected class SFFShape {
	/**
	 * Each shape reader overwrites stylePrefix with its family prefix; tag changes only when the
	 * block has a "style" line.
	 */
	public String stylePrefix="",tag=DEFAULT_TAG;
     }

    /**
     * Add style to style database.
     */
    protected void addShapeStyle(String prefix,ShapeStyle s) {
	// A style named "thick" under prefix "polyline" is stored as "polyline_thick"; a later style
	// with the same key replaces the earlier one.
	styles.put(prefix+"_"+s.getStyleName(),s);
    }

    /**
     * Get style from style database.
     */
    protected ShapeStyle getShapeStyle(String prefix,String tag) {
	// Returns null when no style has been registered under that key.
	return (ShapeStyle)styles.get(prefix+"_"+tag);
    }

    //-------------------------------------------------------------
    // Private 
    //

    /**
     * Read the whole SFF data: header, file attributes, shapes and styles.
     */
    private void read(BufferedReader r) throws ParseException,IOException {
	// Resetting projection and isGeog means a file with no "projection" line reads as Cartesian
	// with no projection.
	projection=null;
	isGeog=false;
	styles=new Hashtable();
	// Style types: 1 points, 3 polyline, 5 graph, 6 grid.
	addShapeStyle(POINTS_PREFIX,ShapeStyle.getDefaultStyle(DEFAULT_TAG,1));
	addShapeStyle(POLYLINE_PREFIX,ShapeStyle.getDefaultStyle(DEFAULT_TAG,3));
	addShapeStyle(GRAPH_PREFIX,ShapeStyle.getDefaultStyle(DEFAULT_TAG,5));
	addShapeStyle(GRID_PREFIX,ShapeStyle.getDefaultStyle(DEFAULT_TAG,6));
	// The header is read from the raw reader rather than readLine, because readLine would strip
	// the leading "#" as a comment; an empty stream throws NullPointerException here.
	String s=r.readLine().trim().toLowerCase();
	int p=s.indexOf("# sff-");
	// The version keeps whatever follows the marker on that lowercased line, such as trailing
	// text.
	if (p>=0) version=s.substring(p+6);
	else throw new ParseException("Not a valid SFF file.",0);

	// Read file.
	while ((s=readLine(r))!=null) {
	    // Comment-only lines reach here as empty strings after readLine strips them.
	    if (s.length()==0) continue;
	    String sl=s.toLowerCase();

	    // Keywords match by prefix on the lowercased line, while getKeyData returns the value in
	    // its original case; lines matching no keyword are ignored.
	    if (sl.startsWith("source")) source=getKeyData(s);
	    else if (sl.startsWith("description")) description=getKeyData(s);
	    else if (sl.startsWith("copyright")) copyright=getKeyData(s);
	    else if (sl.startsWith("projection")) {
		// The projection name is lowercased before lookup, and a value starting "geographic" marks
		// the data geographic without any projection object.
		String prj=getKeyData(s).toLowerCase();
		if (!prj.equals("none")) {
		    isGeog=true;
		    if (!prj.startsWith("geographic")) 
			projection = MapProjection.getProjection(prj);
		} 
	    }
	    else if (sl.startsWith(POINTS_PREFIX)) readXYPoints(r);
	    else if (sl.startsWith("xyz_points")) readXYZPoints(r);
	    else if (sl.startsWith(POLYLINE_PREFIX)) readPolyline(r);
	    else if (sl.startsWith(GRAPH_PREFIX)) readGraph(r);
	    else if (sl.startsWith(GRID_PREFIX)) {
		// The grid type is the second token of the lowercased line, e.g. "grid numerical" gives
		// "numerical"; a missing type throws NoSuchElementException.
		StringTokenizer ss=new StringTokenizer(sl," \t\n\r");
		ss.nextToken();
		readGrid(r,ss.nextToken());
	    }
	    else if (sl.startsWith("style")) {
		// "style polyline thick" gives type "polyline" and tag "thick"; for an unknown type the
		// block body falls back to this loop, which ignores lines matching no keyword.
		StringTokenizer ss=new StringTokenizer(sl," \t\n\r");
		ss.nextToken();
		String type=ss.nextToken();
		if (type.equals(POINTS_PREFIX)) readPointsStyle(r,ss.nextToken());
		else if (type.equals(POLYLINE_PREFIX)) readPolylineStyle(r,ss.nextToken());
		else if (type.equals(GRAPH_PREFIX)) readGraphStyle(r,ss.nextToken());
		else if (type.equals(GRID_PREFIX)) readGridStyle(r,ss.nextToken());
	    }
	}
    }

    /**
     * Read in sets of either "standard" (x,y) or "labelled" (x,y,name) points.
     */
    private void readXYPoints(BufferedReader r) throws ParseException,IOException {
	// Raw lines are held until "end" so the point set and label array can be sized by the line
	// count.
	Vector points=new Vector();
	SFFShape shapeInfo=new SFFShape();
	shapeInfo.stylePrefix=POINTS_PREFIX;

	// Collect point lines up to "end"; the style may come after the point data.
	for (String s; (s=readLine(r))!=null; ) {
	    if (s.length()==0) continue;
	    String sl=s.toLowerCase();
	    // "end" is tested first, so a block closes at the first line starting with it.
	    if (sl.startsWith("end")) break;
	    else if (sl.startsWith("style")) {
		// The tag is taken from the original-case line, so it must match the style tag's case for
		// getStyle to find it.
		StringTokenizer ss=new StringTokenizer(s," \t\n\r");
		ss.nextToken();
		shapeInfo.tag=ss.nextToken();
	    }
	    else points.addElement(s);
	}

	/* Create point set */
	if (points.size()>0) {
	    // A block with no point lines stores nothing and uses no id.
	    int n=points.size();
	    GeoPointSet ps=new GeoPointSet();
	    String[] label=new String[n];
	    for (int i=0;i<n;i++) {
		StringTokenizer ss=new StringTokenizer((String)points.elementAt(i)," \t\n\r");
		// The first two tokens are x and y; a non-numeric token throws NumberFormatException and a
		// missing one NoSuchElementException.
		ps.add(new GeoPoint(new Double(ss.nextToken()).doubleValue(),
				    new Double(ss.nextToken()).doubleValue()));
		// Remaining tokens are rejoined with single spaces, so "1.5 2.0 Port   Town" gives the
		// label "Port Town", and a line with only coordinates gives "".
		StringBuffer sb=new StringBuffer();
		while (ss.hasMoreTokens()) {
		    if (sb.length()!=0) sb.append(' ');
		    sb.append(ss.nextToken());
		}
		label[i]=new String(sb);
	    }
	    // Labels go per point in the last argument; the single label and its location stay null.
	    SupplementaryShapeData otherData=new SupplementaryShapeData(ps,null,null,label);
	    // Arguments are evaluated left to right, so the key and both id arguments equal nextId
	    // before the increment; the first shape gets 0 for all three, with type code 1.
	    shapes.put(new Integer(nextId),new ShapeEntry(nextId,1,
							  ps,nextId++,otherData,shapeInfo));
	}
    }

    /**
     * Read in sets of either "standard" (x,y,z) or "labelled" (x,y,z,name) points.
     */
    private void readXYZPoints(BufferedReader r) throws ParseException,IOException {
	// Same block layout as readXYPoints, but each line holds three coordinates before the label
	// words.
	Vector points=new Vector();
	SFFShape shapeInfo=new SFFShape();
	shapeInfo.stylePrefix=POINTS_PREFIX;

	// Collect point lines up to "end"; the style may come after the point data.
	for (String s; (s=readLine(r))!=null; ) {
	    if (s.length()==0) continue;
	    String sl=s.toLowerCase();
	    if (sl.startsWith("end")) break;
	    else if (sl.startsWith("style")) {
		StringTokenizer ss=new StringTokenizer(s," \t\n\r");
		ss.nextToken();
		shapeInfo.tag=ss.nextToken();
	    }
	    else points.addElement(s);
	}

	/* Create point set */
	if (points.size()>0) {
	    int n=points.size();
	    GeoPointSet ps=new GeoPointSet();
	    String[] label=new String[n];
	    for (int i=0;i<n;i++) {
		StringTokenizer ss=new StringTokenizer((String)points.elementAt(i)," \t\n\r");
		// x, y and z are the first three tokens; the label starts at the fourth.
		ps.add(new GeoPoint3D(new Double(ss.nextToken()).doubleValue(),
				      new Double(ss.nextToken()).doubleValue(),
				      new Double(ss.nextToken()).doubleValue()));
		StringBuffer sb=new StringBuffer();
		while (ss.hasMoreTokens()) {
		    if (sb.length()!=0) sb.append(' ');
		    sb.append(ss.nextToken());
		}
		label[i]=new String(sb);
	    }
	    SupplementaryShapeData otherData=new SupplementaryShapeData(ps,null,null,label);
	    // Type code 2 marks 3-D point sets; the id handling matches the 2-D reader.
	    shapes.put(new Integer(nextId),new ShapeEntry(nextId,2,
							  ps,nextId++,otherData,shapeInfo));
	}
    }

    /**
     * Read in a polyline.
     */
    private void readPolyline(BufferedReader r) throws ParseException,IOException {
	Vector points=new Vector();
	SFFShape shapeInfo=new SFFShape();
	shapeInfo.stylePrefix=POLYLINE_PREFIX;
	// Stays false, giving an open polyline, unless a "closed true" line appears.
	boolean isClosed=false;
	String label=null;
	GeoPoint labelLocation=null;

	// Collect point lines up to "end"; the style may come after the point data.
	for (String s; (s=readLine(r))!=null; ) {
	    // The whole line is lowercased here, so the label and style tag of a polyline are stored
	    // in lower case.
	    s=s.toLowerCase(); if (s.length()==0) continue;
	    if (s.startsWith("end")) break;
	    else if (s.startsWith("style")) {
		StringTokenizer ss=new StringTokenizer(s," \t\n\r");
		ss.nextToken();
		shapeInfo.tag=ss.nextToken();
	    }
	    else if (s.startsWith("closed")) {
		StringTokenizer ss=new StringTokenizer(s," \t\n\r");
		ss.nextToken();
		// Any value other than "true" leaves the shape open.
		isClosed=ss.nextToken().equals("true");
	    }
	    else if (s.startsWith("label_location")) {
		StringTokenizer ss=new StringTokenizer(s," \t\n\r");
		ss.nextToken();
		double x=new Double(ss.nextToken()).doubleValue();
		double y=new Double(ss.nextToken()).doubleValue();
		// The location is stored unchanged as a GeoPoint, whether or not a label is given.
		labelLocation=new GeoPoint(x,y);
	    }
	    else if (s.startsWith("label")) {
		StringTokenizer ss=new StringTokenizer(s," \t\n\r");
		ss.nextToken();
		// Only the first word of the label is kept, so "label north shore" gives "north".
		label=ss.nextToken();
	    }
	    else points.addElement(s);
	}

	// A polyline block without point lines stores nothing and uses no id.
	if (points.size()>0) {
	    int n=points.size();
	    double[] x=new double[n];
	    double[] y=new double[n];
	    for (int i=0;i<n;i++) {
		StringTokenizer ss=new StringTokenizer((String)points.elementAt(i)," \t\n\r");
		x[i]=new Double(ss.nextToken()).doubleValue();
		// Tokens after x and y on a point line are ignored.
		y[i]=new Double(ss.nextToken()).doubleValue();
	    }
	    // A closed shape becomes a GeoPolygon, stored through its GeoPolyline type so both cases
	    // share the entry code.
	    GeoPolyline polyline=(isClosed ? (GeoPolyline)new GeoPolygon(x,y,n) :
				  (GeoPolyline)new GeoPolyline(x,y,n));
	    // The single label and its location are supplied; there are no per-point labels.
	    SupplementaryShapeData otherData=new SupplementaryShapeData(polyline,label,labelLocation,null);
	    // Type code 3; key and ids are assigned as in readXYPoints.
	    shapes.put(new Integer(nextId),new ShapeEntry(nextId,3,
							  polyline,nextId++,otherData,shapeInfo));
	}
    }

    /**
     * Read in a graph.
     */
    private void readGraph(BufferedReader r) throws ParseException,IOException {
	SFFShape shapeInfo=new SFFShape();
	// These flags mark whether a "verticies" or "edges" section is open; at most one is set at a
	// time.
	boolean references_verticies=false,references_edges=false;
	shapeInfo.stylePrefix=GRAPH_PREFIX;
	GeoGraph graph=new GeoGraph();

	// Read in values
	for (String s; (s=readLine(r))!=null; ) {
	    if (s.length()==0) continue;
	    String sl=s.toLowerCase();
	    // An "end" closes an open section first and only then closes the graph, so "verticies ...
	    // end edges ... end end" needs three "end" lines.
	    if (sl.startsWith("end")) {
		if (!references_verticies && !references_edges) break;
		references_verticies=false;
		references_edges=false;
	    }
	    else if (sl.startsWith("style")) {
		StringTokenizer ss=new StringTokenizer(s," \t\n\r");
		ss.nextToken();
		shapeInfo.tag=ss.nextToken();
	    }
	    else if (sl.startsWith("directed")) {
		StringTokenizer ss=new StringTokenizer(s," \t\n\r");
		ss.nextToken();
		// A new empty graph replaces the current one, so vertices or edges read before the
		// "directed" line are not kept.
		if (ss.nextToken().equals("true")) graph=new GeoGraph(true);
	    }
	    else if (sl.startsWith("verticies")) {
		references_verticies=true;
		references_edges=false;
	    }
	    else if (sl.startsWith("edges")) {
		references_verticies=false;
		references_edges=true;
	    }
	    else if (references_verticies) {
		StringTokenizer ss=new StringTokenizer(s," \t\n\r");
		// A vertex line is "id x y"; edge lines refer to vertices by this id.
		int id=(new Integer(ss.nextToken())).intValue();
		double x=new Double(ss.nextToken()).doubleValue();
		double y=new Double(ss.nextToken()).doubleValue();
		graph.addVertex(new VertexPoint(id,x,y));
	    }
	    else if (references_edges) {
		StringTokenizer ss=new StringTokenizer(s," \t\n\r");
		// An edge line is two vertex ids, passed to addEdge in file order.
		int v1=(new Integer(ss.nextToken())).intValue();
		int v2=(new Integer(ss.nextToken())).intValue();
		graph.addEdge(v1,v2);
	    }
	}

	// Add graph to other shape data.
	shapes.put(new Integer(nextId),new ShapeEntry(nextId,5,
						      graph,nextId++,null,shapeInfo));
    }

    /**
     * Read in a grid.
     */
    private void readGrid(BufferedReader r, String gridType) throws ParseException,IOException {
	SFFShape shapeInfo=new SFFShape();
	boolean references_data=false;
	shapeInfo.stylePrefix=GRID_PREFIX;
        Hashtable gridParms=new Hashtable();
	// ni and nj stay -1 until their lines appear; j0 counts the data rows filled so far.
	int ni=-1,nj=-1,j0=0;
	double [][]x=null,y=null;

	// Read in values
	for (String s; (s=readLine(r))!=null; ) {
	    if (s.length()==0) continue;
	    String sl=s.toLowerCase();
	    if (sl.startsWith("end")) {
		// As in readGraph, an "end" inside a "data" section closes only the section.
		if (!references_data) break;
		references_data=false;
	    }
	    else if (sl.startsWith("style")) {
		StringTokenizer ss=new StringTokenizer(s," \t\n\r");
		ss.nextToken();
		shapeInfo.tag=ss.nextToken();
	    }
	    else if (sl.startsWith("ni")) {
		StringTokenizer ss=new StringTokenizer(s," \t\n\r");
		ss.nextToken();
		ni = new Integer(ss.nextToken()).intValue();
	    }
	    else if (sl.startsWith("nj")) {
		StringTokenizer ss=new StringTokenizer(s," \t\n\r");
		ss.nextToken();
		nj = new Integer(ss.nextToken()).intValue();
	    }
	    else if (sl.startsWith("data")) {
		references_data=true;
	    }
	    else if (references_data) {
		// Arrays are allocated on the first data row, so "ni" and "nj" must come before any data
		// row.
		if (x==null) {
		    if (ni<0 || nj<0) throw new ParseException("The grid dimensions where not specified correctly.",0);
		    x=new double[nj][ni];
		    y=new double[nj][ni];
		    j0=0;
		}
		if (j0>=nj) throw new ParseException("More grid data rows were supplied than specified by nj.",0);
		StringTokenizer ss=new StringTokenizer(s," \t\n\r");
		// Each row holds ni x,y pairs: with ni=2, "0 0 1 0" sets x[j0]={0,1} and y[j0]={0,0};
		// extra tokens are ignored and too few throw.
		for (int i=0;i<ni;i++) {
		    x[j0][i]=(new Double(ss.nextToken())).doubleValue();
		    y[j0][i]=(new Double(ss.nextToken())).doubleValue();
		}
		j0++;
	    }
	    else {
		// Any other line is stored as a lowercased "key value" pair split at the first space; a
		// line with no space throws StringIndexOutOfBoundsException.
		int p=sl.indexOf(' ');
		gridParms.put(sl.substring(0,p),sl.substring(p+1));
	    }
	}

	// Create grid.
	GeoGridBase ggb=null;
	// A rectangular grid needs xorigin, yorigin, dx, dy and rotation; a missing key makes new
	// Double(null) throw NullPointerException.
	if (gridType.equals("rectangular")) {
	    double xorigin=new Double((String)gridParms.get("xorigin")).doubleValue();
	    double yorigin=new Double((String)gridParms.get("yorigin")).doubleValue();
	    double dx=new Double((String)gridParms.get("dx")).doubleValue();
	    double dy=new Double((String)gridParms.get("dy")).doubleValue();
	    double rotation=new Double((String)gridParms.get("rotation")).doubleValue();
	    ggb= new GeoRectangularGrid(new GeoPoint(xorigin,yorigin),ni,nj,dx,dy,rotation);
	}
	else if (gridType.equals("square_cell_polar")) {
	    // A polar grid needs xorigin, yorigin, arc, rmin and rotation, plus the ni and nj read
	    // above.
	    double xo=new Double((String)gridParms.get("xorigin")).doubleValue();
	    double yo=new Double((String)gridParms.get("yorigin")).doubleValue();
	    double arc=new Double((String)gridParms.get("arc")).doubleValue();
	    double rmin=new Double((String)gridParms.get("rmin")).doubleValue();
	    double rotation=new Double((String)gridParms.get("rotation")).doubleValue();
	    ggb= new GeoSquareCellPolarGrid(new GeoPoint(xo,yo),ni,nj,arc,rmin,rotation);
	}
	else if (gridType.equals("numerical")) {
	    // Rows not supplied, when fewer than nj appear, stay 0.0 in both arrays.
	    if (x==null) throw new ParseException("No grid data was supplied.",0);
	    ggb=new GeoNumericalGrid(x,y);
	}
	else throw new ParseException(gridType+": unsupported grid type.",0);

	// Add grid to other shape data.
	shapes.put(new Integer(nextId),new ShapeEntry(nextId,6,
						      ggb,nextId++,null,shapeInfo));
    }

    /**
     * Read in style info for points.
     */
    private void readPointsStyle(BufferedReader r,String tag) throws ParseException,IOException {
	// A style block updates an existing style in place, so "style points default" changes the
	// built-in default that unstyled point sets use.
	ShapeStyle s=getShapeStyle(POINTS_PREFIX,tag);
	if (s==null) {
	    s=ShapeStyle.getDefaultStyle(tag,1);
	    addShapeStyle(POINTS_PREFIX,s);
	}
	for (String s0; (s0=readLine(r))!=null; ) {
	    // Lines are lowercased, so keyword matching ignores case and values reach the colour,
	    // symbol and font parsers in lower case.
	    s0=s0.toLowerCase(); if (s0.length()==0) continue;
	    if (s0.startsWith("end")) break;
	    else if (s0.startsWith("colour")) {
		StringTokenizer ss=new StringTokenizer(s0," \t\n\r");
		ss.nextToken();
		s.setPointColour(PlotUtilities.getColour(ss.nextToken()));
	    }
	    else if (s0.startsWith("symbol_size")) {
		StringTokenizer ss=new StringTokenizer(s0," \t\n\r");
		ss.nextToken();
		s.setPointSymbolSize((new Float(ss.nextToken())).floatValue());
	    }
	    else if (s0.startsWith("symbol")) {
		StringTokenizer ss=new StringTokenizer(s0," \t\n\r");
		ss.nextToken();
		s.setPointSymbol(Symbols.getStandardSymbol(ss.nextToken()));
	    }
	    else if (s0.startsWith("label_font")) {
		StringTokenizer ss=new StringTokenizer(s0," \t\n\r");
		ss.nextToken();
		// Only the first token is passed to Font.decode, so the font spec must contain no spaces,
		// e.g. "serif-bold-12".
		s.setLabelFont(Font.decode(ss.nextToken()));
	    }
	    else if (s0.startsWith("label_colour")) {
		StringTokenizer ss=new StringTokenizer(s0," \t\n\r");
		ss.nextToken();
		s.setLabelColour(PlotUtilities.getColour(ss.nextToken()));
	    }
	}
    }

    /**
     * Read in style info for polylines.
     */
    private void readPolylineStyle(BufferedReader r,String tag) throws ParseException,IOException {
	// Polyline styles set the line and fill colours and can also carry point symbol and label
	// settings.
	ShapeStyle s=getShapeStyle(POLYLINE_PREFIX,tag);
	if (s==null) {
	    s=ShapeStyle.getDefaultStyle(tag,3);
	    addShapeStyle(POLYLINE_PREFIX,s);
	}
	for (String s0; (s0=readLine(r))!=null; ) {
	    s0=s0.toLowerCase(); if (s0.length()==0) continue;
	    if (s0.startsWith("end")) break;
	    else if (s0.startsWith("colour")) {
		StringTokenizer ss=new StringTokenizer(s0," \t\n\r");
		ss.nextToken();
		s.setLineColour(PlotUtilities.getColour(ss.nextToken()));
	    }
	    else if (s0.startsWith("fill_colour")) {
		StringTokenizer ss=new StringTokenizer(s0," \t\n\r");
		ss.nextToken();
		s.setFillColour(PlotUtilities.getColour(ss.nextToken()));
	    }
	    else if (s0.startsWith("symbol_size")) {
		StringTokenizer ss=new StringTokenizer(s0," \t\n\r");
		ss.nextToken();
		s.setPointSymbolSize((new Float(ss.nextToken())).floatValue());
	    }
	    else if (s0.startsWith("symbol")) {
		StringTokenizer ss=new StringTokenizer(s0," \t\n\r");
		ss.nextToken();
		s.setPointSymbol(Symbols.getStandardSymbol(ss.nextToken()));
	    }
	    else if (s0.startsWith("label_font")) {
		StringTokenizer ss=new StringTokenizer(s0," \t\n\r");
		ss.nextToken();
		s.setLabelFont(Font.decode(ss.nextToken()));
	    }
	    else if (s0.startsWith("label_colour")) {
		StringTokenizer ss=new StringTokenizer(s0," \t\n\r");
		ss.nextToken();
		s.setLabelColour(PlotUtilities.getColour(ss.nextToken()));
	    }
	}
    }

    /**
     * Read in style info for graph.
     */
    private void readGraphStyle(BufferedReader r,String tag) throws ParseException,IOException {
	// Graph styles map vertex colour and symbol to the point settings and edge colour to the line
	// colour.
	ShapeStyle s=getShapeStyle(GRAPH_PREFIX,tag);
	if (s==null) {
	    s=ShapeStyle.getDefaultStyle(tag,5);
	    addShapeStyle(GRAPH_PREFIX,s);
	}
	for (String s0; (s0=readLine(r))!=null; ) {
	    s0=s0.toLowerCase(); if (s0.length()==0) continue;
	    if (s0.startsWith("end")) break;
	    else if (s0.startsWith("vertex_colour")) {
		StringTokenizer ss=new StringTokenizer(s0," \t\n\r");
		ss.nextToken();
		s.setPointColour(PlotUtilities.getColour(ss.nextToken()));
	    }
	    else if (s0.startsWith("vertex_symbol")) {
		StringTokenizer ss=new StringTokenizer(s0," \t\n\r");
		ss.nextToken();
		s.setPointSymbol(Symbols.getStandardSymbol(ss.nextToken()));
	    }
	    else if (s0.startsWith("symbol_size")) {
		StringTokenizer ss=new StringTokenizer(s0," \t\n\r");
		ss.nextToken();
		s.setPointSymbolSize((new Float(ss.nextToken())).floatValue());
	    }
	    else if (s0.startsWith("edge_colour")) {
		StringTokenizer ss=new StringTokenizer(s0," \t\n\r");
		ss.nextToken();
		s.setLineColour(PlotUtilities.getColour(ss.nextToken()));
	    }
	}
    }

    /**
     * Read in style info for grid.
     */
    private void readGridStyle(BufferedReader r,String tag) throws ParseException,IOException {
	// Grid styles accept only a colour, stored as the line colour; other lines up to "end" are
	// ignored.
	ShapeStyle s=getShapeStyle(GRID_PREFIX,tag);
	if (s==null) {
	    s=ShapeStyle.getDefaultStyle(tag,6);
	    addShapeStyle(GRID_PREFIX,s);
	}
	for (String s0; (s0=readLine(r))!=null; ) {
	    s0=s0.toLowerCase(); if (s0.length()==0) continue;
	    if (s0.startsWith("end")) break;
	    else if (s0.startsWith("colour")) {
		StringTokenizer ss=new StringTokenizer(s0," \t\n\r");
		ss.nextToken();
		s.setLineColour(PlotUtilities.getColour(ss.nextToken()));
	    }
	}
    }

    /**
     * Returns the trimmed text after the first space in its original case, so "Source  Survey
     * data" gives "Survey data"; a line with no space gives "".
     */
    private String getKeyData(String s) {
	int p=s.indexOf(" ");
	if (p<0) return "";
	return s.substring(p).trim();
    }

    private final String readLine(BufferedReader r) throws IOException {
	// Returns null at end of stream, which ends every reading loop above.
	String s=r.readLine();
	if (s==null || s.length()==0) return s;
	// A trailing "#" comment is removed through StringSupport before trimming, so a line holding
	// only a comment reaches callers as an empty string and is skipped.
	return StringSupport.removeTrailingComment(s,"#").trim();
    }

}

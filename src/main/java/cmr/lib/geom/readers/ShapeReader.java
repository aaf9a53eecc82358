package cmr.lib.geom.readers;

import cmr.lib.geom.GeoShape;
import cmr.lib.proj.MapProjection;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.ParseException;

/** Supports reading data from a file in a GIS format. 
	<p>
	A <i>shape</i> represents some data that is associated with a geographical area or location.
	Shapes can have supplementary information attached to them in the form of data from a database
	or whatnot.

	<p>
	<b>Note:</b> For readers returning GeoPointSets, it is the responsibility of the caller to
	handle these objects.
	@see GeoShape
 */
public interface ShapeReader {
	/**
	 * Shape categories used for ShapeEntry.shapeType and for filtering in iterator(int).
	 */
	public static final int POINTS = 1;
	public static final int POINTS3D = 2;
	public static final int POLYLINE = 3;
	public static final int POLYGON = 4;
	public static final int GRAPH = 5;
	public static final int GRID = 6;	

	/** Open a source for reading.

		@param f A URL or filename.
		@exception FileNotFoundException
		@exception IOException
		@exception ParseException unable to parse the file successfully.
	 */
	public void open (String f) 
		throws ParseException, FileNotFoundException, IOException;

	/** Close whatever resources were taken up. */
	public void close();

	/** Return the file type this reader is intended to support. */
	public String getFileType();

	/** Return the description of this shape file. 
		@return null if there is no description.
	 */
	public String getDescription();

	/** Return the copyright information for this shape file. 
		@return null if there is no copyright information.
	 */
	public String getCopyright();

	/** Return the source for this shape file. 
		@return null if there is no source information.
	 */
	public String getSource();

	/** Return true if the shape information read from this
		reader is represented in a geographic projection.
	 */
	public boolean isGeographic();

	/** Return the map projection that went into forming
		the points in any geographic shapes read from this reader.

		@return null if no projection.
	 */
	public MapProjection getProjection();

	/** Return an iterator over all shapes in this reader. */
	public ShapeIterator iterator();

	/** Return an iterator over shapes of a specified type. */
	public ShapeIterator iterator (int shapeType);

	/** Return the shape designated by a shape index id. */
	public GeoShape getShape (int shapeInfoId);

	/** Return the reference id associated with some supplementary record data that's
		associated with a shape.
	 */
	public int getReferenceId (int shapeInfoId);

	/** If this reader knows anything about how to name the shape's drawing preferences
		for a shape within a particular file type and by shape instance, return it.

		@return null if this mapping doesn't apply.
	 */
	public ShapeStyle getStyle (int shapeInfoId);

	/** If this supplementary shape data is available for a shape instance, return it.
		@return null if supplementary data is not available.
	 */
	public SupplementaryShapeData getSupplementaryData (int shapeInfoId);
}

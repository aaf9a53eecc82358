package cmr.lib.geom.readers;

import cmr.lib.geom.GeoShape;

/**
 * One stored shape together with its id, type and optional extra data. All fields are public and
 * set once by the constructor.
 */
public class ShapeEntry { 
	public int id;			// id of record within shapereader.
	public int shapeType;	// indicates geometric shape; see ShapeReader
	public GeoShape shape;	// geometric information
	public int referenceId;	// reader-specific information
	public SupplementaryShapeData shapeDetails;	// shape-specific supplementary info
	public Object shapeInfo;	// reader-specific supplementary info

	public ShapeEntry (int id, int shapeType, GeoShape shape, int referenceId,
		SupplementaryShapeData shapeDetails, Object shapeInfo) {

		this.id = id;
		this.shapeType = shapeType;
		this.shape = shape;
		this.referenceId = referenceId;
		this.shapeDetails = shapeDetails;
		this.shapeInfo = shapeInfo;
	}
}

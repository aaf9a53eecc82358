package cmr.lib.data;

import cmr.lib.proj.MapProjection;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * The CoordinateMap class maps coordinates to dimensions, so there is a
 * many-to-many map between coordinates and dimensions. The CoordinateMap
 * class provides a simple way to test and access coordinate information as
 * well as dimension information via the CoordinateInfo and DimensionInfo
 * classes.
 * <br><br>
 * The CoordinateMap also records whether the coordinates are geographic, and
 * the map projection, if any, that applies to them. Setting a projection
 * marks the coordinates as geographic.
 */
public class CoordinateMap
{
	//- PRIVATE DATA -----------------------------------------------------------
	private CoordinateInfo[] coords;
	private boolean isGeog = false;
	private MapProjection mapProj = null;

	//- PUBLIC CONSTRUCTORS ----------------------------------------------------
	public CoordinateMap(CoordinateInfo[] coords)
	{
		this(coords, false);
	}
	public CoordinateMap(CoordinateInfo[] coords, boolean isGeog)
	{
		this.coords = coords;
		this.mapProj = null;
		this.isGeog = isGeog;
	}
	public CoordinateMap(CoordinateInfo[] coords, MapProjection proj)
	{
		this.coords = coords;
		this.mapProj = proj;
		// Supplying a projection, even null, always marks the map as geographic.
		this.isGeog = true;
	}

	//- PUBLIC INTERFACE -------------------------------------------------------
	/**
	 * Returns the coordinate types that this coordinate map has defined for
	 * this dataset. The value returned is the combination of the types as
	 * defined in the CoordinateInfo class object.
	 */
	public int getCoordinateTypes()
	{
		int type = 0;
		// For example an X coordinate and a TIME coordinate give 1<<1 | 1<<0 = 3.
		for (int cnt = 0; cnt < coords.length; cnt++)
			type |= coords[cnt].getCoordinateType();
		return type;
	}
	/**
	 * Returns all the coordinates that this coordinate map has defined for
	 * this dataset. Each coordinate has its type defined by the CoordinateInfo
	 * object that is being returned.
	 */
	public CoordinateInfo[] getCoordinates()
	{
		return coords;
	}
	/**
	 * Returns the specified coordinate if it is found in this coordinate map
	 * of this dataset. The type denotes the coordinate type as defined in the
	 * CoordinateInfo class object.
	 *
	 * @param type The type of coordinate that is being requested.
	 * @return The coordinate that matches the given type, otherwise null.
	 */
	public CoordinateInfo getCoordinateInfo(int type)
	{
		for (int cnt = 0; cnt < coords.length; cnt++)
			if ((coords[cnt].getCoordinateType() & type) == type)
				return coords[cnt];
		for (int cnt = 0; cnt < coords.length; cnt++)
			if ((coords[cnt].getCoordinateType() & type) != 0)
				return coords[cnt];
		return null;
	}
	/**
	 * Return all the DimensionInfo objects this coordinate map defines a 
	 * coordinate system over for this dataset.
	 */
	public DimensionInfo[] getDimensions()
	{
		Hashtable hash = new Hashtable();

		for (int cnt0 = 0; cnt0 < coords.length; cnt0++)
		{
			DimensionInfo[] dims = coords[cnt0].getDimensions();
			for (int cnt1 = 0; cnt1 < dims.length; cnt1++)
				if (!hash.containsKey(dims[cnt1].getName()))
					hash.put(dims[cnt1].getName(), dims[cnt1]);
		}

		int cnt = 0;
		DimensionInfo[] dims = new DimensionInfo[hash.size()];
		// Hashtable enumeration order is not insertion order, so callers must not rely on the
		// order of the result.
		Enumeration enu = hash.elements();
		while (enu.hasMoreElements())
			dims[cnt++] = (DimensionInfo)enu.nextElement();
		return dims;
	}

	//- GEOGRAPHIC INTERFACE ---------------------------------------------------
	/**
	 * Method that is used to set whether the coordinates represented in this
	 * coordinate map are geographic, with no projection defined.
	 *
	 * @param isGeog If true, then the coordinates are defining a geographic
	 *        coordinate system.
	 */
	public void setGeographic(boolean isGeog)
	{
		this.isGeog = isGeog;
		// Clearing the flag also drops any projection, so setProjection must be called again to
		// keep one.
		this.mapProj = null;
	}
	/**
	 * Method that returns whether or not the coordinates represented in this
	 * CoordinateMap object represent geographic coordinates.
	 *
	 * @return True if the coordinates should be interpreted as geographic 
	 *               coordinates.
	 */
	public boolean isGeographic()
	{
		return isGeog;
	}
	/**
	 * Method that is used to set the projection of this coordinate map. The
	 * coordinates are marked as geographic.
	 *
	 * @param proj The projection to be used, or null to remove the current
	 *        projection assumed by this coordinate map.
	 */
	public void setProjection(MapProjection proj)
	{
		this.mapProj = proj;
		// Passing null removes the projection but leaves the map geographic.
		isGeog = true;
	}
	/**
	 * Method that returns the projection of this coordinate map. A returned
	 * value of null indicates that no projection is assumed.
	 *
	 * @return The map projection currently assumed by this coordinate map,
	 *         otherwise null if no projection is used.
	 */
	public MapProjection getProjection()
	{
		return mapProj;
	}
}

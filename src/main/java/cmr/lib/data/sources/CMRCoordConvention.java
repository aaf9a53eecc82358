package cmr.lib.data.sources;

import cmr.lib.data.AttributeInfo;
import cmr.lib.data.CoordinateInfo;
import cmr.lib.data.CoordinateMap;
import cmr.lib.data.DataException;
import cmr.lib.data.DimensionInfo;
import cmr.lib.data.IndexSet;
import cmr.lib.proj.MapProjection;
import cmr.lib.text.DateTime;
import cmr.lib.text.ISODateFormat;
import cmr.lib.text.StringSupport;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import ucar.ma2.Array;
import ucar.ma2.IndexIterator;
import ucar.nc2.Attribute;
import ucar.nc2.NetcdfFile;
import ucar.nc2.Variable;

/**
 *<p>
 * The CMRCoordConvention object implements the CMR NetCDF coordinate
 * convention. In this convention, a variable which provides coordinate
 * information for another variable has specific attributes defined. The
 * following table lists the attributes for a coordinate variable:
 *</p>
 *
 *<table cellpadding=2 border=2>
 * <tr align="center">
 *	<td bgcolor="#CCCCFF">Attribute</td>
 *	<td bgcolor="#FFCCCC">Multiplicity</td>
 *	<td bgcolor="#CCFFCC">Meaning</td>
 * </tr>
 *
 * <tr align="center">
 *	<td bgcolor="#CCCCFF">coordinate_type</td>
 *	<td bgcolor="#FFCCCC">required once</td>
 *	<td bgcolor="#CCFFCC">
 *		a string values the identifies the type
 *		of coordinate this variable represents
 *	</td>
 * </tr>
 *
 * <tr align="center">
 *	<td bgcolor="#CCCCFF">modulo</td>
 *	<td bgcolor="#FFCCCC">optional once</td>
 *	<td bgcolor="#CCFFCC">
 *		a single, numerical value indicating the modulating value
 *		of a coordinate (i.e. 360 for the cycle length of longitude)
 *	</td>
 * </tr>
 *</table>
 */
public class CMRCoordConvention extends NetCDFCoordConvention {

	/**
	 *<p>
	 * The constructor initializes the CMR coordinate convention object.
	 * The constructor does not do any validity checks of the NetCDF
	 * file, instead ASSUME that prior to instantiation it has been
	 * verified that the NetCDF file is a CMR file.
	 *</p>
	 *
	 * @param source of the NetCDF dataset
 	 */
	protected CMRCoordConvention(NetCDFDataSource source) {
		super(source);
	}

	/**
	 *<p>
	 * getCoordinateMap returns a coordinate meta-data for the specified
	 * variable. The number of dimensions and type of dimensions is dependent
	 * upon the variable. Not all variables will have coordinate information,
	 * in which case this method returns <tt>null</tt>.
	 *</p>
	 *
	 *<p>
	 * Under the CMR coordinate convention, the variable must have a specific
	 * attribute 'coordinates' which will have a value that is a delimited
	 * list of names of the coordinate variables of the variable.
	 *</p>
	 *
	 * @param var NetCDFDataVariable representing NetCDF variable for which
	 *	coordinate information is desired
	 * @return a coordinate map or null if no coordinate information exists
	 */
	public CoordinateMap getCoordinateMap(NetCDFDataVariable var)
		throws DataException
	{
		// A null list means the variable has no 'coordinates' attribute, so the whole map is null
		// rather than an empty map.
		String[] coordNames = getCoordinates(var);
		if (coordNames == null) return null;
		Vector coords = new Vector();
		MapProjection proj = null;
		int overallType = 0;
		for (int i=0; i < coordNames.length; i++) {
			Object dxc = null;
			NetCDFDataVariable dvar =
				(NetCDFDataVariable)
				source.getVariable(coordNames[i]);
			// Each name listed in 'coordinates' must resolve to a variable in the same source; one
			// missing name fails the whole map.
			if (dvar == null) {
				throw new DataException(
					"The '" + coordNames[i] + "' NetCDF variable does not conform\n to the " +
					"CMR coordinate convention as expected.");
			}

			// Built coordinate info is cached by coordinate variable name for the life of this
			// convention object, so min/max are read from the file only once per name.
			CoordinateInfo ci = null;
			if (coordHT.containsKey(coordNames[i]) == true) {
				ci = (CoordinateInfo) coordHT.get(coordNames[i]);
			} else {

				//*********************************************************
				// Get the coordinate type
				//*********************************************************
				AttributeInfo att = dvar.getAttribute("coordinate_type");
				// A variable named in 'coordinates' without a 'coordinate_type' attribute is an
				// error, not something to skip.
				if(att == null) {
					throw new DataException(
						"The '" + coordNames[i] + "' NetCDF variable is not a coordinate variable.");
				}

				//*********************************************************
				// Get the coordinate type; because we are reading the time
				// dimension as a variable from within the NetCDF file, we
				// will ignore the time coordinate variable
				//*********************************************************
				if (isCoordinateType(dvar, "time") == true) {
					// The time coordinate adds nothing to the map or to overallType; it is served
					// separately by getTimeDimension and getTimes. Because this skip sits inside
					// the cache-miss branch, the time entry is never cached and this check runs
					// again on every call.
					continue;
				}

				//*********************************************************
				// Get the coordinate units
				//*********************************************************
				String units = dvar.getUnits();

				//*********************************************************
				// Get the MINimum and MAXimum value for the coordinate
				// variable
				//*********************************************************
				double[] minmax = getMinMax(dvar);

				//*********************************************************
				// Create the coordinate information object for this
				// coordinate
				//*********************************************************
				ci = new CoordinateInfo(
					// coord type
					CoordinateInfo.stringToCoordType(
						att.getStringValue()),
					// coord units, coord min max
					units, minmax[0], minmax[1],
					// time dimension, dimensions
					dvar.getTimeDimension(), dvar.getDimensions());
				// The cache key is the coordinate variable name, so two data variables that share
				// a coordinate also share one CoordinateInfo instance.
				coordHT.put(coordNames[i], ci);
			}
			// coordinate type bits: 2 = x, 4 = y
			if ((ci.getCoordinateType() & 2 | 4) != 0 &&
				(proj == null))
			{
				// Only the first projection found is kept. A missing or unparseable 'projection'
				// attribute leaves proj null, and the map then falls back to the boolean form
				// below.
				try {
					AttributeInfo att = dvar.getAttribute("projection");
					if (att != null) {
						proj = MapProjection.getProjection(att.getStringValue());
					}
				} catch (Exception ex) {
				}
			}
			// The type bits of every non-time coordinate are OR-ed together to decide the map kind
			// when no projection is found.
			overallType |= ci.getCoordinateType();
			coords.addElement(ci);
		}
		// Array order follows the order of names in 'coordinates', minus any time coordinate.
		CoordinateInfo[] cis = new CoordinateInfo[coords.size()];
		for (int i=0; i < coords.size(); i++) {
			cis[i] = (CoordinateInfo) coords.elementAt(i);
		}
		// A projection, when found, takes precedence over the type-bit test below.
		if (proj != null) {
			return new CoordinateMap(cis, proj);
		}
		// coordinate type bits: 0x102 = longitude, 0x204 = latitude
		return new CoordinateMap(
			cis,
			((overallType & 0x102) == 0x102) || ((overallType & 0x204) == 0x204)
		);
	}

	/**
	 *<p>
	 * method returns the time dimension information for the time domain
	 * of the specified variable or <tt>null</tt> if no time domain exists.
	 *</p>
	 *
	 * @param var NetCDFDataVariable representing NetCDF variable for which
	 *	time dimension is desired
	 * @return a dimension info object or null if no time dimension exists
	 */
	public DimensionInfo getTimeDimension(NetCDFDataVariable var)
		throws DataException
	{
		//*************************************************************
		// Get a named reference to the coordinate variable that
		// holds the time information.
		//*************************************************************
		NetCDFDataVariable dvar = getTimeCoordinate(var);
		// The time coordinate is taken to be one-dimensional, so its first listed dimension is the
		// time dimension.
		if (dvar == null) return null;
		return dvar.getDimensions()[0];
	}

	/**
	 * method returns an array of times valid at each index within
	 * the specified time dimension subset.
	 *
	 * @param var NetCDFDataVariable representing NetCDF variable for which
	 *	time dimension and valid times are desired
	 * @param set IndexSet mapping time dimension index to values
	 * @return double element array mapping time index to times
	 */
	public double[] getTimes(NetCDFDataVariable var, IndexSet set)
		throws DataException
	{
		//*************************************************************
		// Get the times from the specified variable, its lots of work.
		//*************************************************************
		NetCDFDataVariable dvar = getTimeCoordinate(var);
		if (dvar == null) {
			return null;
		}
		// Only rank-1 time variables are supported, because the read below uses a single origin
		// and length.
		if (dvar.ncvar.getRank() != 1) {
			throw new DataException(
				"time coordinate is not uni-dimensional as expected");
		}
		double[] ret = null;
		int origins[] = new int[1];
		int lengths[] = new int[1];
		// The span from set.minimum() for set.range() elements is read from the file, and the
		// set's own indices are taken from it.
		origins[0] = set.minimum();
		lengths[0] = set.range();
		try {
			Array data =
				dvar.ncvar.read(
				origins, lengths);

			ret = new double[set.length()];

			set.reset();
			for (int i = 0; set.hasNext(); i++) {
				ret[i] = data.getDouble(set.next() - origins[0]);
			}

			//*****************************************************
			// If the units are a recognized date format, then we
			// convert the times to seconds since the epoch.
			//*****************************************************
			String baseUnits = dvar.getUnits();
			// Times are only converted when the 'units' attribute parses as an ISO date base;
			// otherwise the raw stored values are returned unchanged.
			String destUnits = "seconds since 1970-01-01 00:00:00";
			ISODateFormat format = new ISODateFormat();
			if (format.validate(baseUnits) == true) {
				ret = DateTime.convertTimes(
					ret, baseUnits, destUnits, format);
			}
		} catch (IOException ex) {
			// I/O failures get a specific message; every other failure, including conversion
			// errors, is wrapped as it stands.
			throw new DataException(
				"I/O error occured when reading times" +
				" from netCDF file.", ex);
		} catch(Exception ex) {
			throw new DataException(ex);
		}
		return ret;
	}

	/**
	 *<p>
	 * method returns a modulation value for the time domain
	 * of the specified variable or <tt>0.0</tt> if no time domain or
	 * no modulation value exists.
	 *</p>
	 *
	 * @param var NetCDFDataVariable representing NetCDF variable for which
	 *	time dimension is desired
	 * @return a modulation value or 0.0 if no time domain or modulation
	 */
	public double moduloTime(NetCDFDataVariable var)
		throws DataException
	{
		//*************************************************************
		// Get a named reference to the coordinate variable which
		// holds the time information
		//*************************************************************
		NetCDFDataVariable dvar = getTimeCoordinate(var);
		if (dvar == null) {
			return 0.0;
		}
		// The same rank-1 rule as getTimes applies here, even though only an attribute is read.
		if (dvar.ncvar.getRank() != 1) {
			throw new DataException(
				"Time coordinate is not uni-dimensional as expected");
		}

		//****************************************************************
		// Get the modulo attribute of that coordinate variable.
		//****************************************************************
		AttributeInfo att = dvar.getAttribute("modulo");
		// A missing 'modulo' attribute means the time axis is not periodic.
		if (att == null) return 0.0;
		return att.getNumericValue().doubleValue();
	}

	//****************************************************************
	// Here is a list of convenience methods and variables for
	// encapsulating the CMR coordinate convention
	//****************************************************************
	private Hashtable coordHT = new Hashtable();

	/**
	 *<p>
	 * Verify the given NetCDF dataset adheres to the CMR coordinate
	 * convention. A CMR dataset is defined as any dataset whose global
	 * attribute referencing convention starts with <tt>CMR</tt> (case
	 * insensitive).
	 *</p>
	 *
	 *<p>
	 * If a convention attribute is not present, then the variables
	 * within the data file are iterated looking for the first variable
	 * which contains the coordinate_type attribute. If that attribute
	 * matches any of the defined, valid, coordinate types, then the
	 * dataset is considered CMR compliant.
	 *</p>
	 *
	 * @param ncfile the NetCDF dataset to check for validity
	 * @return true if the dataset appears to adhere to the CMR coordinate
	 *	convention
	 */
	public final static boolean isValid(NetcdfFile ncfile) {
		// The lookup is case sensitive on the attribute name 'conventions', unlike the
		// per-variable check below.
		Attribute att = ncfile.findGlobalAttribute("conventions");
		if (att != null) {
			if (att.getStringValue().toLowerCase(
				).startsWith("cmr") == true)
			{
				return true;
			}
			// If a conventions attribute is present but does not start with "cmr", the variable
			// scan is never tried.
			return false;
		}
		// Only the first variable that carries coordinate_type decides the result; later variables
		// are not examined.
		Iterator vars = ncfile.getVariables().iterator();
		while (vars.hasNext() == true) {
			Variable var = (Variable) vars.next();
			att = var.findAttributeIgnoreCase("coordinate_type");
			if (att != null) {
				int type = CoordinateInfo.stringToCoordType(
					att.getStringValue());
				// 1073741824 marks an unknown coordinate type
				return type != 1073741824;
			}
		}
		return false;
	}

	/**
	 *<p>
	 * convert the given coordinate type name into the bit mask
	 * of that coordinate type
	 *</p>
	 *
	 * @param name name of the type to check
	 * @return bit mask of the coordinate type, or 1073741824 if not a
	 *	valid type
	 */
	private final static int getCoordinateType(String name) {
		// Longitude (258) and latitude (516) contain the x (2) and y (4) bits respectively, so
		// they also test true for those axes. Matching is case-insensitive.
		if (name.equalsIgnoreCase("time") == true) {
			return 1;
		} else if (name.equalsIgnoreCase("x") == true) {
			return 2;
		} else if (name.equalsIgnoreCase("y") == true) {
			return 4;
		} else if (name.equalsIgnoreCase("z") == true) {
			return 32;
		} else if (name.equalsIgnoreCase("longitude") == true) {
			return 258;
		} else if (name.equalsIgnoreCase("latitude") == true) {
			return 516;
		}
		return 1073741824;
	}

	/**
	 * method fetches the 'coordinates' attribute of the given
	 * variable and returns the individual coordinate variables
	 * that comprise that coordinate specification.
	 *
	 * @param dvar DataVariable representing NetCDF variable
	 * @return a String array of coordinate names
	 */
	private final static String[] getCoordinates(DataVariable dvar)
		throws DataException
	{
		AttributeInfo att = dvar.getAttribute("coordinates");
		if (att == null) return null;
		// The separators are colon, comma, space, tab, CR and LF, so "lat:lon" and "lat, lon" both
		// yield two names.
		return StringSupport.split(
			att.getStringValue(),
			":, \t\n\r",
			7);
	}

	/**
	 * method returns a named reference to the coordinate
	 * variable who matches the given type.
	 *
	 * @param dvar uni-dimensional variable to fetch the coordinate for
	 * @param type string describing the coordinate to fetch
	 * @return a related DataVariable or <tt>null</tt> if no related variable
	 */
	private final static NetCDFDataVariable getCoordinate(
		DataVariable dvar,
		String type)
		throws DataException
	{
		String[] coordNames = getCoordinates(dvar);
		// The first listed coordinate whose coordinate_type matches wins. A null list yields null.
		for (int i=0; coordNames != null && i < coordNames.length; i++) {
			DataSource source = dvar.getDataSource();
			// DataSource.getVariable may throw for an unknown name rather than return null.
			DataVariable other = source.getVariable(coordNames[i]);
			if (isCoordinateType(other, type) == true) {
				return (NetCDFDataVariable) other;
			}
		}
		return null;
	}

	/**
	 * method checks the type of the coordinate variable
	 * specified
	 *
	 * @param dvar DataVariable to check coordinate type of
	 * @param type string value the treated as a coordinate type
	 * @return true if the specified namemd coordinate is a coordinate
	 *	type
	 */
	private final static boolean isCoordinateType(
		DataVariable dvar,
		String type)
		throws DataException
	{
		if (dvar == null) return false;
		AttributeInfo att = dvar.getAttribute("coordinate_type");
		if (att == null) return false;
		// The type comparison ignores case, so "Time" and "TIME" both match "time".
		if (att.getStringValue().equalsIgnoreCase(type) == true) return true;
		return false;
	}

	/**
	 * method fetches the appropriate coordinate related
	 * to the X axis.
	 *
	 * @param dvar DataVariable to fetch X coordi
	 * @return a related DataVariable or <tt>null</tt> if no related vairable
	 */
	private final static NetCDFDataVariable getXCoordinate(DataVariable dvar)
		throws DataException
	{
		//*****************************************************
		// any coordinate of the type 'x' will always take
		// precidence over all others, but if the 'x'
		// one does not exist, 'longitude' is acceptable
		//*****************************************************
		NetCDFDataVariable xc = getCoordinate(dvar, "x");
		// An 'x' coordinate always wins over 'longitude', whatever order they are listed in.
		if (xc == null) xc = getCoordinate(dvar, "longitude");
		return xc;
	}

	/**
	 * method fetches the appropriate coordinate related
	 * to the Y axis.
	 *
	 * @param dvar DataVariable coordinate to fetch appropriate Y coordinate for
	 * @return a related DataVariable or <tt>null</tt> if no related vairable
	 */
	private final static NetCDFDataVariable getYCoordinate(DataVariable dvar)
		throws DataException
	{
		//*****************************************************
		// any coordinate of the type 'y' will always take
		// precidence over all others, but if the 'y'
		// one does not exist, 'latitude' is acceptable
		//*****************************************************
		NetCDFDataVariable yc = getCoordinate(dvar, "y");
		// A 'y' coordinate always wins over 'latitude', whatever order they are listed in.
		if (yc == null) yc = getCoordinate(dvar, "latitude");
		return yc;
	}

	/**
	 * method fetches the appropriate coordinate related
	 * to the Z axis.
	 *
	 * @param dvar DataVariable coordinate to fetch appropriate Z coordinate for
	 * @return a related DataVariable or <tt>null</tt> if no related vairable
	 */
	private final static NetCDFDataVariable getZCoordinate(DataVariable dvar)
		throws DataException
	{
		return getCoordinate(dvar, "z");
	}

	/**
	 * method fetches the appropriate coordinate related
	 * to the Time axis.
	 *
	 * @param dvar DataVariable coordinate to fetch appropriate Time coordinate for
	 * @return a related DataVariable or <tt>null</tt> if no related vairable
	 */
	private final static NetCDFDataVariable getTimeCoordinate(DataVariable dvar)
		throws DataException
	{
		return getCoordinate(dvar, "time");
	}

	/**
	 * method return the mim-max of values of the given
	 * coordinate variable.
	 *
	 * @param coord NetCDFDataVariable to calculate an appropriate min-max for
	 * @return double array with min element in double[0] and max element in double[1]
	 */
	private double[] getMinMax(NetCDFDataVariable coord)
		throws DataException
	{
		DimensionInfo[] dims = coord.getDimensions();
		// One origin and length per non-time dimension, each taken from that dimension's full
		// index set.
		int origins[] = new int[dims.length];
		int lengths[] = new int[dims.length];
		for (int c=0; c < dims.length; c++) {
			IndexSet set = dims[c].getIndexSet();
			origins[c] = set.minimum();
			lengths[c] = set.length();
		}

		// NaN marks "no value seen yet". It is returned as is if every value is NaN or the read
		// fails.
		double min = Double.NaN;
		double max = Double.NaN;

		try {
			Array data = coord.ncvar.read(origins, lengths);
			IndexIterator iter = data.getIndexIterator();
			while(iter.hasNext() == true) {
				double value = iter.getDoubleNext();
				// NaN fill values are skipped so they cannot take the place of a real min or max.
				if (Double.isNaN(value) == true) continue;

				if ((Double.isNaN(min) == true) ||
				    (value < min)) {
				     min = value;
				}
				if ((Double.isNaN(max) == true) ||
				    (value > max)) {
				    max = value;
				}
			}
		} catch(Exception ex) {
		}

		return new double[]{ min, max };
	}
}

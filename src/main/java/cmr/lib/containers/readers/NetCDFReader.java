package cmr.lib.containers.readers;

import cmr.lib.containers.Boolean0D;
import cmr.lib.containers.Boolean1D;
import cmr.lib.containers.Boolean2D;
import cmr.lib.containers.Boolean3D;
import cmr.lib.containers.Byte0D;
import cmr.lib.containers.Byte1D;
import cmr.lib.containers.Byte2D;
import cmr.lib.containers.Byte3D;
import cmr.lib.containers.DataComponent;
import cmr.lib.containers.DataContainer;
import cmr.lib.containers.DataFileReader;
import cmr.lib.containers.DataRecordContainer;
import cmr.lib.containers.Double0D;
import cmr.lib.containers.Double1D;
import cmr.lib.containers.Double2D;
import cmr.lib.containers.Double3D;
import cmr.lib.containers.Float0D;
import cmr.lib.containers.Float1D;
import cmr.lib.containers.Float2D;
import cmr.lib.containers.Float3D;
import cmr.lib.containers.Integer0D;
import cmr.lib.containers.Integer1D;
import cmr.lib.containers.Integer2D;
import cmr.lib.containers.Integer3D;
import cmr.lib.containers.Long0D;
import cmr.lib.containers.Long1D;
import cmr.lib.containers.Long2D;
import cmr.lib.containers.Long3D;
import cmr.lib.containers.Short0D;
import cmr.lib.containers.Short1D;
import cmr.lib.containers.Short2D;
import cmr.lib.containers.Short3D;
import cmr.lib.containers.VariableInfo;
import cmr.lib.data.AttributeInfo;
import cmr.lib.data.DataException;
import cmr.lib.data.DimensionInfo;
import cmr.lib.data.IndexSet;

import java.lang.reflect.Array;

/**
 * This class is to be used to read from netCDF file formatted data files
 * @see cmr.lib.containers.DataFileReader
 *
 */

public class NetCDFReader implements DataFileReader
{
    protected NetCDF f = new FastNetCDF();

    protected String pathName      = "";
    protected String recordVariable = null;
    protected DimensionInfo recordDimension = null;

    public NetCDFReader()
    {
    }

    public NetCDFReader(NetCDF netcdf)
    {
        f = netcdf;
    }

    /**
     * Attempts to open the file specified by 'pathName' for data reading.
     *
     * @param pathName Path to the file to be opened for reading
     * @exception DataException for any I/O errors.
     */
    public void open( String pathName) throws DataException
    {
	// Any file already open is closed first; a failure on that close stops the new open.
	close();
	this.pathName = pathName;
        try
        {
            f.open(this.pathName);
        }
        catch(java.io.IOException e)
        {
            throw new DataException("I/O error opening netCDF file '"+
				    this.pathName+"'.", e);
        }
    }

    /**
     * Close the netCDF file currently opened for reading.
     *
     * @exception DataException for any I/O errors.
     */
    public void close() throws DataException
    {
        try
        {
            f.close();
        }
        catch(java.io.IOException e)
        {
            throw new DataException("I/O error closing netCDF file.", e);
        }
    }

    /**
     * If the file is a time-series file, the 'recordVariable' is set to
     * the variable which varies with record axis, typically "t".
     * The record variable must have one dimension only; that dimension
     * becomes the record dimension. Passing null clears the record variable.
     *
     * @param recordVariable name of the record variable
     *
     * @exception DataException if the variable does not exist or is not
     *            one dimensional.
     */
    public void setRecordVariableName( String recordVariable)
	throws DataException
    {
        if( recordVariable != null)
	{
	    // The old record setting is cleared before the lookup. If the name is missing or not
	    // one-dimensional, the exception leaves no record variable set, not the previous one.
	    this.recordVariable = null;
	    this.recordDimension = null;
	    // The lookup is done with the record dimension cleared, so the returned dims include every
	    // dimension of the variable.
	    VariableInfo vinfo = getVariableInfo( recordVariable, false);
	    if( vinfo.dims == null || vinfo.dims.length != 1)
	    {
		throw new DataException("The record variable must be one dimensional.");
	    }
	    else
	    {
		this.recordVariable = recordVariable;
		this.recordDimension = vinfo.dims[0];
	    }
	}
	else
	{
	    this.recordVariable = null;
	    this.recordDimension = null;
	}
    }

    /**
     * Returns the name of the input field which varies with record axis.
     *
     * @return name of the record variable, null if none
     *
     * @exception DataException for any I/O errors.
     */
    public String getRecordVariableName() throws DataException
    {
        return( recordVariable);
    }

    /**
     * Returns a string of the units associated with the value in the
     * returned double array from <I>getRecordVariableValues( iset)</I>.
     *
     * @return String representing the units
     *
     * @exception DataException for any I/O errors.
     */
    public String getRecordVariableUnits() throws DataException
    {
        return( getUnits(recordVariable));
    }

    /**
     * Returns the values of the data associated with the record
     * variable with the record index 'i' ranging over the given index
     * set, 'iset' as a double
     *
     * @return an array of record values, null if no record variable
     * @param iset Defines the record axis range to be returned.
     *
     * @exception DataException for any I/O errors.
     */
    public double[] getRecordVariableValues( IndexSet iset)
	throws DataException
    {
	double ret[] = null;
	int start[], length[];

	// The set is reset before use because its iteration state is shared with the caller and with
	// setComponentData.
	iset.reset();
        try
        {
	    if( getRecordVariableName() != null)
	    {
		ret = new double[iset.length()];
		VariableInfo rvar = getVariableInfo( getRecordVariableName(),
						     false);
		// The read spans minimum..minimum+range so sparse index sets are served by one read; each
		// value is then located relative to minimum.
		start = new int[] {iset.minimum()};
		length = new int[] {iset.range()};
		Object rvalues =
		    f.readObject( rvar.name, start, length);
	    
		for( int i = 0; iset.hasNext(); i++)
		{
		    int index = iset.next() - iset.minimum();
		    // data type codes: 1 double, 2 float, 3 short, 4 int, 7 byte
		    switch( rvar.dataType)
		    {
		    case 7:
			ret[i] = Array.getByte( rvalues, index);
			break;
		    case 3:
			ret[i] = Array.getShort( rvalues, index);
			break;
		    case 4:
			ret[i] = Array.getInt( rvalues, index);
			break;
		    case 2:
			ret[i] = Array.getFloat( rvalues, index);
			break;
		    case 1:
			ret[i] = Array.getDouble( rvalues, index);
			break;
		    }
		}
	    }
        }
        catch(java.io.IOException e)
        {
            throw new DataException("I/O error reading netCDF file.", e);
        }
	catch( java.lang.IllegalArgumentException e)
	{
	    throw new DataException( e);
	}
	catch( java.lang.ArrayIndexOutOfBoundsException e)
	{
	    throw new DataException( e);
	}
        return( ret);
    }

    /**
     * Returns true if the given variable has data which depends on the
     * record index, i.e. data values depend on the record axis value.
     * The record variable depends on the record axis for a looping
     * index over records for constant data containers.
     *
     * @return boolean specifying dependance of data on record axis
     * @param name name of variable in the data file.
     *
     * @exception DataException for any I/O errors.
     */
    public boolean variableChangesWithRecord( String name)
	throws DataException
    {
	VariableInfo record = getVariableInfo( name, false);
	return( record.isRecordVarying);
    }

    public boolean variableGeometryChangesWithRecord( String name)
	throws DataException
    {
        return( false);
    }

    public int numberRecords() throws DataException
    {
	int i=0;

	// Zero records means no record variable is set; this differs from the value returned when the
	// dimension is not found.
	if( recordDimension == null)
	{
	    // no records in this file
	    return( 0);
	}
	else
	{
	    DimensionInfo dinfos[] = f.getDimensions();
	    for( ; dinfos != null && i < dinfos.length; i++)
	    {
		if( dinfos[i].name.equals( recordDimension.name))
		{
		    return( dinfos[i].length);
		}
	    }
	}
	// record dimension not found among the file dimensions
	return( 1);
    }

    public String[] getVariableNames()
    {
	return( f.getVariableNames());
    }

    /**
     * Lists the file dimensions without the record dimension, keeping file order; two passes size
     * the array exactly.
     */
    public String[] getDimensionNames()
    {
	String ret[] = null;
	DimensionInfo dims[] = f.getDimensions();
	int n = 0;
	for( int j=0; j < dims.length; j++)
	{
	    if( recordDimension == null ||
		!dims[j].name.equals( recordDimension.name))
	    {
		n++;
	    }
	}
	ret = new String[n];
	for( int i=0, j=0; j < dims.length; j++)
	{
	    if( recordDimension == null ||
		!dims[j].name.equals( recordDimension.name))
	    {
		ret[i++] = dims[j].name;
	    }
	}
	return( ret);
    }

    /**
     * @param varname  Name of variable in the data file.
     * @param readAtts Whether to read the variable attributes
     * @return variable info of given input variable
     */
    public VariableInfo getVariableInfo( String varname, boolean readAtts)
	throws DataException
    {
	// This isn't quite right.  It has to do a lookup again!!!
	VariableInfo varinfo = f.getVariable( varname, readAtts);
	if( varinfo == null)
	{
	    // A missing variable is reported as an exception here, while the single-field getters
	    // below return defaults instead.
	    throw new DataException("The variable '"+varname+
				    "' does not exist in the\n"+
				    "file "+pathName+".");
	}

	AttributeInfo[] attInfo = null;
	if ( readAtts )
	    attInfo = varinfo.atts;

	boolean isRecordVarying = false;
	if( recordDimension != null)
	{
	    // A variable varies with record if any of its dimensions has the record dimension's name;
	    // matching is by name only.
	    for( int i=0; i < varinfo.dims.length; i++)
	    {
		if( varinfo.dims[i].name.equals( recordDimension.name))
		{
		    isRecordVarying = true;
		}
	    }
	}
	return( new VariableInfo( 
	    varname, getDescriptiveName(varname),
	    getUnits( varname),
	    getDataType( varname),
	    isRecordVarying,
	    getVariableDimensions(varname),
	    attInfo));
    }

    public AttributeInfo[] getAttributeInfo() throws DataException
    {
	return( f.getGlobalAttributes());
    }

    public DimensionInfo getDimensionInfo( String dimname)
	throws DataException
    {
	DimensionInfo dims[] = f.getDimensions();
	for( int j=0; j < dims.length; j++)
	{
	    if( dims[j].name.equals( dimname))
	    {
		return( new DimensionInfo( dimname, dims[j].length));
	    }
	}
	return( null);
    }

    /**
     * Always reports scalar, so isVector is always false.
     */
    public boolean isScalar( String name) throws DataException
    {
        boolean ret = true;
	return(ret);
    }

    public boolean isVector(String name) throws DataException
    {
        return( !isScalar(name));
    }

    /**
     * Returns a DataContainer object filled with the data for the
     * specified variables for a given set of indices. Returns a 
     * DataRecordContainer object filled with DataComponent objects 
     * filled with the data specified time or user defined index. 
     *
     * @return DataRecordContainer of given fields and indices
     * @param varlist    Names of variables in the data file to be extracted.
     * @param record_iset Specifies the range of indices along the record 
     *                   axis (typically time) for which the data is required.
     * @param subset_isets Specifies subsetting of non-record dimensions.
     *                   Similar to number_records(), a NULL array in no
     *                   subsetting in any non-record dimension, where a 
     *                   non-NULL entry indicates the range of values along
     *                   a particular index, i.e. subset_isets[0] will apply 
     *                   to the first non-record dimension, etc.
     * @param just_headers Not used by this reader; the data is always read.
     *
     * @exception DataException for any I/O errors.
     */
    public DataRecordContainer extractData( String varlist[], 
					    IndexSet record_iset, 
					    IndexSet subset_isets[],
					    boolean   just_headers )
	throws DataException
    {
	DataRecordContainer ret;
	DataContainer       dc;
	DataContainer       dcomp[];

        VariableInfo record = null;
	if( recordVariable != null)
	{
	    record = getVariableInfo( recordVariable, false);
	}

	VariableInfo vinfolist[];

	// The check runs before any data is read, so a type, rank or range mismatch fails without
	// touching the containers.
	verifyVariables( varlist, subset_isets);
	vinfolist = new VariableInfo[varlist.length];
	for( int i=0; i < varlist.length; i++)
	{
	    vinfolist[i] = getVariableInfo( varlist[i], true);
	}

	// sizes of the subsetted non-record dimensions
	int[] ssubset = null;
	if( subset_isets != null && subset_isets.length > 0)
	{
	    ssubset = new int[subset_isets.length];
	    for( int i=0; i < subset_isets.length; i++)
	    {
		ssubset[i] = subset_isets[i].length();
	    }
	}

	// One container is made per index in record_iset. When there is no record variable, the
	// caller's set still decides how many copies are built.
	dcomp = new DataContainer[record_iset.length()];
	for( int i=0; i < dcomp.length; i++)
	{
	    // Every record container uses the first variable's data type and one component per
	    // variable, which relies on verifyVariables having checked that all types match.
	    dc = DataContainer.create( ssubset,
				       vinfolist[0].dataType,
				       varlist.length);
	    dcomp[i] = dc;
	}

	// get record variable for this record set
	double recordVals[];
	recordVals = getRecordVariableValues( record_iset);

	ret = new DataRecordContainer( recordVals, dcomp, null);
	try
	{
	    populate( ret, 
		      record, 
		      vinfolist, 
		      record_iset, 
		      subset_isets);
	}
	catch( java.io.IOException e)
	{
	    throw new DataException("I/O error reading netCDF file.", e);
	}
	return( ret);
    }

    public boolean isTimeTheRecordVariable() throws DataException
    {
	String varname;
	boolean ret = false;

	varname = getRecordVariableName();
	// The check ignores case and accepts only "t" or "time".
	if( varname != null && (varname.equalsIgnoreCase("t") ||
				varname.equalsIgnoreCase("time")))
	{
	    ret = true;
	}
	return( ret);
    }

    /**
     * Returns 0 for an unknown variable, which matches no type code handled in the readers above.
     */
    public int getDataType( String name)
    {
        int ret = 0;
	VariableInfo v = f.getVariable( name, false);
	if( v != null)
	{
	    ret = v.dataType;
	}
        return( ret);
    }

    public String getDescriptiveName( String variableName)
    {
	String ret = "";
	VariableInfo v = f.getVariable( variableName, false);
	if( v != null)
	{
	    ret = v.descName;
	}
	return( ret);
    }

    public String getUnits( String variableName)
    {
	String ret = "";
	VariableInfo v = f.getVariable( variableName, false);
	if( v != null)
	{
	    ret = v.units;
	}
	return( ret);
    }

    /**
     * Returns null both for an unknown variable and for one whose only dimension is the record
     * dimension, so a record-only variable reads as rank 0.
     */
    public DimensionInfo[] getVariableDimensions( String variableName)
    {
	DimensionInfo vardims[] = null;
	VariableInfo v = f.getVariable( variableName, false);
	if( v != null)
	{
	    int n = 0;
	    // get the length of the variable, not including record dimension
	    for( int j=0; j < v.dims.length; j++)
	    {
		if( recordDimension == null ||
		    !v.dims[j].name.equals( recordDimension.name))
		{
		    n++;
		}
	    }
	    if( n == 0)
	    {
		return( null);
	    }
	    vardims = new DimensionInfo[n];
	    for( int i=0, j=0; j < v.dims.length; j++)
	    {
		if( recordDimension == null ||
		   !v.dims[j].name.equals( recordDimension.name))
		{
		    vardims[i++] = new DimensionInfo( v.dims[j].name,
						      v.dims[j].length);
		}
	    }
	}
	return( vardims);
    }

    public String toString()
    {
	return( "NetCDFReader");
    }

    /**
     * Populates the DataRecordContainer object the desired data.
     *
     * @param drc    DataRecordContainer to be populated with data.
     * @param record Info of the record variable, null if none.
     * @param vlists Infos of the variables in the data file to be extracted.
     * @param rset Specifies the range of indices along the record axis 
     *             (typically time) for which the data is required.
     * @param subs Specifies subsetting of non-record dimensions.
     *             Similar to number_records(), a NULL array in no
     *             subsetting in any non-record dimension, where a non-NULL 
     *             entry indicates the range of values along a particular 
     *             index, i.e. subset_isets[0] will apply to the first 
     *             non-record dimension, etc.
     *
     * @exception DataException for any I/O errors.
     */
    private void populate( DataRecordContainer drc,
			   VariableInfo record, 
			   VariableInfo vlists[], 
			   IndexSet rset, 
			   IndexSet subs[] )
	throws DataException,java.io.IOException
    {
	// The record axis offset is taken from the first variable only; verifyVariables has already
	// rejected any list where the variables differ in record dependence.
	int offset = vlists[0].isRecordVarying? 1 : 0;
	for( int i=0; i < vlists.length; i++)
	{
	    VariableInfo var;

	    var = f.getVariable( vlists[i].name, false);
	    setComponentData( drc,
			      i,
			      var,
			      offset,
			      rset,
			      subs);
	}
    }

    private void setComponentData( DataRecordContainer drc, 
				   int component_index, 
				   VariableInfo v,
				   int offset,
				   IndexSet rset,
				   IndexSet subs[])
	throws java.io.IOException
    {
	int diff_dims = subs != null ? subs.length:0;

	// The i0/i1/i2 holders give the flat-array axis of subset dimensions 0, 1 and 2, shifted by
	// one when the record axis occupies slot 0 of start, length and stride.
	int[] i0 = {offset}, i1 = {offset+1}, i2 = {offset+2},
	    start = new int[diff_dims+offset],
	    length = new int[diff_dims+offset],
	    stride = new int[diff_dims+offset];
	int l0=0,l1=0;

	rset.reset();
        // Slot 0 is filled from the record set even when offset is 0; in that case the first
        // subset loop iteration overwrites it with subs[0].
        if( start.length > 0)
        {
            start[0] = rset.minimum();
            length[0] = rset.range();
            stride[0] = 1;
        }
	for( int i=0; i < diff_dims; i++)
        {
	    start[i+offset] = subs[i].minimum();
	    length[i+offset] = subs[i].range();
	    stride[i+offset] = 1;
	}

	// Turns the unit strides into row-major element strides of the block read below, e.g. lengths
	// {4,3,5} give strides {15,5,1}, so element (r,a,b) sits at r*15+a*5+b.
	for( int i=stride.length-2; i >= 0; i--)
        {
	    stride[i] *= (length[i+1] * stride[i+1]);
	}

	// One read covers the whole requested block: every record in rset and every subset range, from
	// each minimum to the next length entries. Values are then picked out of this flat array by
	// offset.
	Object rvalues = f.readObject( v.name, 
					  start, 
					  length);

	// The record count comes from the container, which extractData sized to record_iset.length(),
	// so one rset.next() per record stays in range.
	int numrecs = drc.numberRecords();
	for( int rec=0; rec < numrecs; rec++)
        {
	    DataComponent dc = 
		drc.getDataContainer( rec).getComponent( component_index);

	    // Each record takes the next index from rset, so the records are assumed to be in the same
	    // order as rset iterates. With no record axis every record reads the same block from
	    // offset 0.
	    int ra_index = offset > 0?
		(rset.next()-rset.minimum())*stride[0] : 0;
	    // data type codes: 1 double, 2 float, 3 short, 4 int,
	    // 5 long, 6 boolean, 7 byte
	    switch( dc.getDataType())
	    {
	    case 7:
	    {
		byte[] rvars = (byte[]) rvalues;
		switch( dc.rank())
		{
		case 0:
		    ((Byte0D) dc).data = rvars[ra_index];
		    break;
		case 1:
		{
		    byte[] data = ((Byte1D) dc).data;
		    subs[0].reset();
		    for( int i=0; subs[0].hasNext();i++)
		    {
			// Indices are made relative to the block start because the read began at start, not at
			// zero; the last axis has stride 1, so no multiply is needed.
			data[i] = rvars[ra_index+subs[0].next()-start[i0[0]]];
		    }
		}
		break;
		case 2:
		{
		    byte[][] data = ((Byte2D) dc).data;
		    subs[0].reset();
		    for( int i=0; subs[0].hasNext();i++)
		    {
			// l0 is the flat offset of the row for subset index i within the current record; l1
			// below is the same for the next axis.
			l0 = ra_index + 
			    (subs[0].next()-start[i0[0]])*stride[i0[0]];
			subs[1].reset();
			for( int j=0; subs[1].hasNext();j++)
			{
			    data[i][j] = rvars[l0+subs[1].next()-start[i1[0]]];
			}
		    }
		}
		break;
		case 3:
		{
		    byte[][][] data = ((Byte3D) dc).data;
		    subs[0].reset();
		    for( int i=0; subs[0].hasNext();i++)
		    {
			l0 = ra_index + 
			    (subs[0].next()-start[i0[0]])*stride[i0[0]];
			subs[1].reset();
			for( int j=0; subs[1].hasNext();j++)
			{
			    l1 = l0 + 
				(subs[1].next()-start[i1[0]])*stride[i1[0]];
			    subs[2].reset();
			    for( int k=0; subs[2].hasNext();k++)
			    {
				data[i][j][k] =
				    rvars[l1+subs[2].next()-start[i2[0]]];
			    }
			}
		    }
		}
		break;
		}
		break;
	    }
	    case 3:
	    {
		short[] rvars = (short[]) rvalues;
		switch( dc.rank())
		{
		case 0:
		    ((Short0D) dc).data = rvars[ra_index];
		    break;
		case 1:
		{
		    short[] data = ((Short1D) dc).data;
		    subs[0].reset();
		    for( int i=0; subs[0].hasNext();i++)
		    {
			data[i] = rvars[ra_index+subs[0].next()-start[i0[0]]];
		    }
		}
		break;
		case 2:
		{
		    short[][] data = ((Short2D) dc).data;
		    subs[0].reset();
		    for( int i=0; subs[0].hasNext();i++)
		    {
			l0 = ra_index + 
			    (subs[0].next()-start[i0[0]])*stride[i0[0]];
			subs[1].reset();
			for( int j=0; subs[1].hasNext();j++)
			{
			    data[i][j] = rvars[l0+subs[1].next()-start[i1[0]]];
			}
		    }
		}
		break;
		case 3:
		{
		    short[][][] data = ((Short3D) dc).data;
		    subs[0].reset();
		    for( int i=0; subs[0].hasNext();i++)
		    {
			l0 = ra_index + 
			    (subs[0].next()-start[i0[0]])*stride[i0[0]];
			subs[1].reset();
			for( int j=0; subs[1].hasNext();j++)
			{
			    l1 = l0 + 
				(subs[1].next()-start[i1[0]])*stride[i1[0]];
			    subs[2].reset();
			    for( int k=0; subs[2].hasNext();k++)
			    {
				data[i][j][k] =
				    rvars[l1+subs[2].next()-start[i2[0]]];
			    }
			}
		    }
		}
		break;
		}
		break;
	    }
	    case 4:
	    {
		int[] rvars = (int[]) rvalues;
		switch( dc.rank())
		{
		case 0:
		    ((Integer0D) dc).data = rvars[ra_index];
		    break;
		case 1:
		{
		    int[] data = ((Integer1D) dc).data;
		    subs[0].reset();
		    for( int i=0; subs[0].hasNext();i++)
		    {
			data[i] = rvars[ra_index+subs[0].next()-start[i0[0]]];
		    }
		}
		break;
		case 2:
		{
		    int[][] data = ((Integer2D) dc).data;
		    subs[0].reset();
		    for( int i=0; subs[0].hasNext();i++)
		    {
			l0 = ra_index + 
			    (subs[0].next()-start[i0[0]])*stride[i0[0]];
			subs[1].reset();
			for( int j=0; subs[1].hasNext();j++)
			{
			    data[i][j] = rvars[l0+subs[1].next()-start[i1[0]]];
			}
		    }
		}
		break;
		case 3:
		{
		    int[][][] data = ((Integer3D) dc).data;
		    subs[0].reset();
		    for( int i=0; subs[0].hasNext();i++)
		    {
			l0 = ra_index + 
			    (subs[0].next()-start[i0[0]])*stride[i0[0]];
			subs[1].reset();
			for( int j=0; subs[1].hasNext();j++)
			{
			    l1 = l0 + 
				(subs[1].next()-start[i1[0]])*stride[i1[0]];
			    subs[2].reset();
			    for( int k=0; subs[2].hasNext();k++)
			    {
				data[i][j][k] =
				    rvars[l1+subs[2].next()-start[i2[0]]];
			    }
			}
		    }
		}
		break;
		}
		break;
	    }
	    case 5:
	    {
		long[] rvars = (long[]) rvalues;
		switch( dc.rank())
		{
		case 0:
		    ((Long0D) dc).data = rvars[ra_index];
		    break;
		case 1:
		{
		    long[] data = ((Long1D) dc).data;
		    subs[0].reset();
		    for( int i=0; subs[0].hasNext();i++)
		    {
			data[i] = rvars[ra_index+subs[0].next()-start[i0[0]]];
		    }
		}
		break;
		case 2:
		{
		    long[][] data = ((Long2D) dc).data;
		    subs[0].reset();
		    for( int i=0; subs[0].hasNext();i++)
		    {
			l0 = ra_index + 
			    (subs[0].next()-start[i0[0]])*stride[i0[0]];
			subs[1].reset();
			for( int j=0; subs[1].hasNext();j++)
			{
			    data[i][j] = rvars[l0+subs[1].next()-start[i1[0]]];
			}
		    }
		}
		break;
		case 3:
		{
		    long[][][] data = ((Long3D) dc).data;
		    subs[0].reset();
		    for( int i=0; subs[0].hasNext();i++)
		    {
			l0 = ra_index + 
			    (subs[0].next()-start[i0[0]])*stride[i0[0]];
			subs[1].reset();
			for( int j=0; subs[1].hasNext();j++)
			{
			    l1 = l0 + 
				(subs[1].next()-start[i1[0]])*stride[i1[0]];
			    subs[2].reset();
			    for( int k=0; subs[2].hasNext();k++)
			    {
				data[i][j][k] =
				    rvars[l1+subs[2].next()-start[i2[0]]];
			    }
			}
		    }
		}
		break;
		}
		break;
	    }
	    case 2:
	    {
		float[] rvars = (float[]) rvalues;
		switch( dc.rank())
		{
		case 0:
		    ((Float0D) dc).data = rvars[ra_index];
		    break;
		case 1:
		{
		    float[] data = ((Float1D) dc).data;
		    subs[0].reset();
		    for( int i=0; subs[0].hasNext();i++)
		    {
			data[i] = rvars[ra_index+subs[0].next()-start[i0[0]]];
		    }
		}
		break;
		case 2:
		{
		    float[][] data = ((Float2D) dc).data;
		    subs[0].reset();
		    for( int i=0; subs[0].hasNext();i++)
		    {
			l0 = ra_index + 
			    (subs[0].next()-start[i0[0]])*stride[i0[0]];
			subs[1].reset();
			for( int j=0; subs[1].hasNext();j++)
			{
			    data[i][j] = rvars[l0+subs[1].next()-start[i1[0]]];
			}
		    }
		}
		break;
		case 3:
		{
		    float[][][] data = ((Float3D) dc).data;
		    subs[0].reset();
		    for( int i=0; subs[0].hasNext();i++)
		    {
			l0 = ra_index + 
			    (subs[0].next()-start[i0[0]])*stride[i0[0]];
			subs[1].reset();
			for( int j=0; subs[1].hasNext();j++)
			{
			    l1 = l0 + 
				(subs[1].next()-start[i1[0]])*stride[i1[0]];
			    subs[2].reset();
			    for( int k=0; subs[2].hasNext();k++)
			    {
				data[i][j][k] =
				    rvars[l1+subs[2].next()-start[i2[0]]];
			    }
			}
		    }
		}
		break;
		}
		break;
	    }
	    case 1:
	    {
		double[] rvars = (double[]) rvalues;
		switch( dc.rank())
		{
		case 0:
		    ((Double0D) dc).data = rvars[ra_index];
		    break;
		case 1:
		{
		    double[] data = ((Double1D) dc).data;
		    subs[0].reset();
		    for( int i=0; subs[0].hasNext();i++)
		    {
			data[i] = rvars[ra_index+subs[0].next()-start[i0[0]]];
		    }
		}
		break;
		case 2:
		{
		    double[][] data = ((Double2D) dc).data;
		    subs[0].reset();
		    for( int i=0; subs[0].hasNext();i++)
		    {
			l0 = ra_index + 
			    (subs[0].next()-start[i0[0]])*stride[i0[0]];
			subs[1].reset();
			for( int j=0; subs[1].hasNext();j++)
			{
			    data[i][j] = rvars[l0+subs[1].next()-start[i1[0]]];
			}
		    }
		}
		break;
		case 3:
		{
		    double[][][] data = ((Double3D) dc).data;
		    subs[0].reset();
		    for( int i=0; subs[0].hasNext();i++)
		    {
			l0 = ra_index + 
			    (subs[0].next()-start[i0[0]])*stride[i0[0]];
			subs[1].reset();
			for( int j=0; subs[1].hasNext();j++)
			{
			    l1 = l0 + 
				(subs[1].next()-start[i1[0]])*stride[i1[0]];
			    subs[2].reset();
			    for( int k=0; subs[2].hasNext();k++)
			    {
				data[i][j][k] =
				    rvars[l1+subs[2].next()-start[i2[0]]];
			    }
			}
		    }
		}
		break;
		}
		break;
	    }
	    case 6:
	    {
		boolean[] rvars = (boolean[]) rvalues;
		switch( dc.rank())
		{
		case 0:
		    ((Boolean0D) dc).data = rvars[ra_index];
		    break;
		case 1:
		{
		    boolean[] data = ((Boolean1D) dc).data;
		    subs[0].reset();
		    for( int i=0; subs[0].hasNext();i++)
		    {
			data[i] = rvars[ra_index+subs[0].next()-start[i0[0]]];
		    }
		}
		break;
		case 2:
		{
		    boolean[][] data = ((Boolean2D) dc).data;
		    subs[0].reset();
		    for( int i=0; subs[0].hasNext();i++)
		    {
			l0 = ra_index + 
			    (subs[0].next()-start[i0[0]])*stride[i0[0]];
			subs[1].reset();
			for( int j=0; subs[1].hasNext();j++)
			{
			    data[i][j] = rvars[l0+subs[1].next()-start[i1[0]]];
			}
		    }
		}
		break;
		case 3:
		{
		    boolean[][][] data = ((Boolean3D) dc).data;
		    subs[0].reset();
		    for( int i=0; subs[0].hasNext();i++)
		    {
			l0 = ra_index + 
			    (subs[0].next()-start[i0[0]])*stride[i0[0]];
			subs[1].reset();
			for( int j=0; subs[1].hasNext();j++)
			{
			    l1 = l0 + 
				(subs[1].next()-start[i1[0]])*stride[i1[0]];
			    subs[2].reset();
			    for( int k=0; subs[2].hasNext();k++)
			    {
				data[i][j][k] =
				    rvars[l1+subs[2].next()-start[i2[0]]];
			    }
			}
		    }
		}
		break;
		}
		break;
	    }
	    }
	}
    }

    public void verifyVariables( String varlist[],
				 IndexSet subset[] )
	throws DataException
    {
	int nvars = varlist.length;
	VariableInfo vinfolist[];

	vinfolist = new VariableInfo[varlist.length];
	for( int i=0; i < varlist.length; i++)
	{
	    vinfolist[i] = getVariableInfo( varlist[i], false);
	}

	for( int j=0; j < nvars; j++)
	{
	    // Every variable is compared to the first one, so the first variable sets the type and
	    // record dependence for the whole list.
	    if( vinfolist[0].dataType != vinfolist[j].dataType)
	    {
		throw new DataException("The variables specified for reading are not all of the same data type.");
	    }
	    else if(vinfolist[0].isRecordVarying != vinfolist[j].isRecordVarying)
	    {
		throw new DataException("Some variables vary with record others do not.");
	    }
	    else if( vinfolist[j].dims != null || subset != null)
	    {
		if( vinfolist[j].dims == null || subset == null ||
		    vinfolist[j].dims.length != subset.length)
		{
		    throw new DataException("The number of dimensions specified for reading are inconsistant with variables "+varlist[j]);
		}
		else
		{
		    for( int i=0; i < subset.length; i++)
		    {
			// Each subset range must lie within the matching non-record dimension; here dims
			// already excludes the record dimension, as getVariableInfo builds it.
			if( !vinfolist[j].dims[i].isSubset( subset[i].minimum(),
							  subset[i].maximum()))
			{
			    String msg = "The set specified for dimension '"+
				i+
				"' is inconsistant with the dimensions "+
				"ranges for '"+
				varlist[j]+"' ("+
				subset[i].minimum()+
				":"+
				subset[i].maximum()+
				")";
			    
			    throw new DataException( msg);
			}
		    }
		}
	    }
	}
    }
}

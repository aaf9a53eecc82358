package cmr.lib.containers;

import cmr.lib.data.IndexSet;
import cmr.lib.data.RangeSet;
import cmr.lib.geom.Geometry;
import cmr.lib.util.Assert;

import java.io.PrintStream;
import java.io.Serializable;

/**
 * A container for record data: an array of (one or more) DataContainers, an
 * optional array of record values and an optional array of geometries. All of
 * the elements in the data array are assumed to have the same number of
 * components and number of dimensions and be of the same type.
 */
public class DataRecordContainer implements Serializable, Cloneable {

	
    private double         records[];
    private DataContainer  recordData[];
    private Geometry       geometries[];

	/**
	 *  Constructs a <code>DataRecordContainer</code>
	 *
	 *@param  dataArray  The <code>DataContainer</code> array which along with the record array 
	 *defines the data and records in this class.  
	 *
	 *@param  records          The record array.
	 *
	 *@param  geom       A Geometry array. If length equals number of records, each
	 *                   slice is assumed to represent geometry data for the
	 *                   corresponding data element. If length is 1, all
	 *                   data elements are assumed to have the same geometry. If
	 *                   null, there is no geometry.
	 */
	public DataRecordContainer(double records[], DataContainer dataArray[], Geometry
			geom[]) {

		Assert.that(dataArray != null);
		// When records are given there must be exactly one per data container.
		Assert.that( records == null || records.length == dataArray.length);
		// A single geometry is shared by every record; otherwise there is one geometry per data
		// container.
		Assert.that( geom == null || (geom.length == 1  || geom.length == dataArray.length));

		this.recordData = dataArray;
		this.geometries = geom;
        // The data array must be assigned before setRecords, because setRecords compares the
        // record count against recordData.length.
        setRecords( records );     // checks the length and the increasing order of the records
	}	
	

	/**
	 *  Returns the number of records (i.e. number of Data elements in this data
	 *  container).
	 *
	 *@return    The number of records
	 */
	public int numberRecords() {
		return recordData != null ? recordData.length : 0;
	}


    /**
	 *  Returns the number of components in the data arrays of this record data
	 *  container. This method assumes that each DataContainer in the container
	 *  has the same number of components.
	 *
	 *@return    Number of components, 0 if dataArray was null.
	 */
	public int numberComponents() {
		// Only the first container is consulted, so an empty data array throws here rather than
		// returning 0.
		return recordData != null ? recordData[0].numberComponents() : 0;
	}    	


	/**
	 *  Returns the rank (number of dimensions), of the data arrays in the record
	 *  data container. This method assumes that record data is homogeneous (i.e.  
	 *  all DataContainers are same rank).
	 *
	 *@return    The rank of the data
	 */
	public int rank() {
		return recordData != null  ? recordData[0].rank() : 0;  
	}


	/**
	 *  Returns an array containing the dimensions of the data container's
	 *  data arrays, or null. This method assumes that rank of record data 
	 *  is homogeneous (i.e. all DataContainers are same rank), and that 
	 *  dimensions are same.  
	 *
	 *@return    Array of dimensions of the data
	 */
	public int[] getDimensions() {
		return recordData != null ? recordData[0].getDimensions() : null;
	}


	/**
	 *  The data type of the record data container. This method assumes that
	 *  all DataContainers in the array have the same data type which should
	 *  be the same as the data type of the record data container.
	 *
	 *@return    int data type
	 *@see       Data
	 */
	public int getDataType() {
		return ( recordData != null ? recordData[0].getDataType() : 0 );
	}


	/**
	 *  Returns the records array of this data record container.
	 *
	 *@return    array of values
	 */
	public double[] getRecords() {
		return records;
	}


	/**
	 *  Sets the records array of this data record container.
	 */
    public void setRecords( double[] records ) {
		// Every record value must be no smaller than the one before it; equal neighbours are
		// allowed, so 1.0, 1.0, 2.0 passes.
		Assert.that( records == null || records.length == recordData.length );

		/* check for increasing order.
		 */
        for ( int i = 1; records != null && i < records.length; ++i ) 
			Assert.that( records[i] >= records[i - 1]  );

    	this.records  = records;
    }


	/**
	 *  Returns the data container at this index. 
	 *
	 *@param  index
	 *@return data 
	 */
	public DataContainer getDataContainer( int index ) {
		return recordData[index];
	}

	
	/**
	 *  Returns the array of DataContainers.
	 *
	 *@return   The array of DataContainers.
	 */
	public DataContainer[] getDataContainers() {
		return recordData;
	}


	/**
	 *  Returns the geometry data at index <code>i</code>. If there is only 
	 *  one geometry, <code>i</code> is ignored. 
	 *
	 *@param  i
	 *@return   The Geometry, or null if there is none.
	 */
	public Geometry getGeometry( int i ) {
		// With a single shared geometry any index returns it, so getGeometry(5) works even with
		// one entry.
		if( geometries == null )
			return null;
		else if(  geometries.length == 1 )
		    return geometries[0];
		else
		    return geometries[i];
	}


	/**
	 *  Returns the Geometry array.
	 *
	 *@return   The Geometry array.
	 */
	public Geometry[] getGeometries() {
		return geometries;
	}


	/**
	 * Returns true if and only if the geometry is variable, i.e., the
	 * geometry will change from record to record.
	 *
	 * @return true, unless the geometry array is null or has length 1.
	 */
	public boolean geometryChangesWithRecord() {

		if( geometries == null )
			return false;

		if( geometries.length == 1 )
			return false;

		return true;
	}


	/**
	 *  Adds a component to the data arrays of each data container in this data 
	 *  record container.
	 */
	public void addComponent( ) {
	    for ( int i = 0; i < numberRecords(); i++ )
		    recordData[i].addComponent( );
	}


	/**
	 *  Removes a component from all the record containers data arrays. Component index must be 
	 *  valid. The user must ensure that component is also removed from related arrays. 
	 *  Otherwise there is risk of inconsistent data. See addComponent().
	 *
	 *@param  component
	 */
	public void removeComponent( int component ) {
		for ( int i = 0; i < numberRecords(); i++ )
		    recordData[i].removeComponent( component );
	}


	/**
	 *  Gets a subset of the data record container. The subset can be limited by record, by 
	 *  component, and in the case of DataND, data array indices of each component. This method returns a new 
	 *  DataRecordContainer leaving the previous one unchanged.
	 *
	 *@param  recordSet  Index set defining selected records
	 *@param  dataSets  Index set array defining indices of components selected (2D)
	 *@param  compSet int array of indices defining componets selected       
	 *@return data[] subset, or null if no records are selected
	 */
	public DataRecordContainer getSubset( IndexSet recordSet, IndexSet[] dataSets, int[] compSet ) {
		// A null record set selects every record, for example 0 to 3 when there are four.
		if( recordSet == null ) 
			recordSet = new RangeSet( 0, numberRecords() - 1 );
		int len = recordSet.length();
		// An empty selection returns null instead of a container with no records.
		if( len > 0 ) {
			double[] recs = records != null ? new double[len] : null;
			DataContainer[] recData = new DataContainer[len];
			// The index set is rewound before iterating, so a set that was already read can be
			// passed in again.
			recordSet.reset();
			int ii = 0;
			while( recordSet.hasNext() ) {
				int i = recordSet.next();
		    	// Each selected container is subset with the same data and component selections.
		    	recData[ii] = recordData[i].getSubset( dataSets, compSet );
				if( records != null )
					recs[ii] = records[i];
				ii++;
			}
			// The returned container is built with no geometry in every case, including when this
			// one has a shared geometry.
			Geometry[] geoms = null;
			if( geometries != null && geometries.length == 1 ) {
			} 
			return new DataRecordContainer( recs, recData, geoms );
		} else
			return null;
	}
	

	/**
	 *  Gets a subset of the data record container. The subset is limited by record. This method returns a new 
	 *  DataRecordContainer leaving the previous one unchanged.
	 *
	 *@param  recordSet  Index set defining selected records
	 *@return data[] subset
	 */
	public DataRecordContainer getRecordSubset( IndexSet recordSet ) {
		return this.getSubset( recordSet, null, null );
	}


	/**
	 *  Gets a subset of the data record container. The subset is limited by component, and in the case of DataND, by data array indices. 
	 *  This method returns a new DataRecordContainer leaving 
	 *  the previous one unchanged.
	 *
	 *@param  dataSets  Index set array defining indices of components selected (2D)
	 *@return data[] subset
	 */
	public DataRecordContainer getDataSubset( IndexSet[] dataSets ) {
		return this.getSubset( null, dataSets, null );
	}


	/**
	 *  Gets a subset of the data record container. The subset is limited by component, i.e., DataComponentNDs. 
	 *  This method returns a new DataRecordContainer leaving 
	 *  the previous one unchanged.
	 *
	 *@param  compSet int array of indices defining componets selected       
	 *@return data[] subset
	 */
	public DataRecordContainer getComponentSubset( int[] compSet ) {
		return this.getSubset( null, null, compSet );
	}


	/**
     *  Prints information to the output stream
     *
     *@param  out        Output stream
     *@param  verbosity  greater than 0 to also list the records
     */
    public void print( PrintStream out, int verbosity ) {

        out.println( "Number of dimensions = " + rank() );
        // getDimensions returns null only when there is no data array, so the dimension lines are
        // skipped in that case.
        int dims[] = getDimensions();
        if ( dims != null ) {
            for ( int i = 0; i < dims.length; i++ ) {
                out.println( "   Dimension " + i + " = " + dims[i] );
            }
        }
        out.println( "Number of records = " + numberRecords( ) );
        // Record values are listed only when the verbosity is above zero.
        if ( records != null && verbosity > 0 ) {
            for ( int i = 0; i < records.length; i++ ) {
                out.println( "   Record " + i + " " + records[i] );
            }
        }
		out.println( "Number of components = " + numberComponents() );
		out.println( "" );
    }


	/**
	 *  Returns a new DataRecordContainer with copies of the records, data container
	 *  and geometry arrays. The data containers and geometries themselves are shared.
	 *
	 *@return    The new DataRecordContainer
	 */
	public Object clone() {
	    // Only the arrays are copied, so replacing an entry in the clone leaves this container
	    // unchanged, while the elements themselves stay shared.
	    double[] records = this.records != null ? ( double[] )this.records.clone() : null;
		DataContainer[] recData = this.recordData != null ? ( DataContainer[] )this.recordData.clone() : null;
	    Geometry[] geoms = this.geometries != null ? ( Geometry[] )this.geometries.clone() : null;
		return new DataRecordContainer( records, recData, geoms );
	}
}

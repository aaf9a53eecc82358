/*
 * Presents one column of a time-series file as a variable. TSFileDataSource.getVariable hands in
 * that column's values array and attribute table, attribute lookups read the table directly, and
 * every time query is passed back to the owning source, which finds the time column by name.
 * Values are read through extractData, which wraps the same array in a TSFileIndexIterator.
 */
package cmr.lib.data.sources;

import cmr.lib.data.AttributeInfo;
import cmr.lib.data.CoordinateMap;
import cmr.lib.data.DataException;
import cmr.lib.data.DimensionInfo;
import cmr.lib.data.IndexSet;

import java.util.Enumeration;
import java.util.Hashtable;

/** The <CODE>TSFileDataVariable</CODE> class represents a variable
 * associated with reading a time-series file.
 */

class TSFileDataVariable implements DataVariable {
   /**
    * The owning source answers the time dimension, time values and modulo time for this column.
    */
   private TSFileDataSource ds;
   /**
    * Holds the same array as the source's columnData row, since only the reference is passed, so
    * one record index addresses the same value in both.
    */
   double[] data;
   Hashtable dataAttrs;

   public TSFileDataVariable(
      TSFileDataSource ds, double[] data, Hashtable dataAttrs) {
      this.ds = ds;
      this.data = data;
      this.dataAttrs = dataAttrs;
   }

   public void finalize() {
      ds = null;
      data = null;
      dataAttrs = null;
   }

   public DataSource getDataSource() throws DataException {
      return ds;
   }

   public String getName() throws DataException {
      AttributeInfo attrInfo = getAttribute("name");
      return (attrInfo != null) ? attrInfo.getStringValue() : "";
   }

   /**
    * Falls back to the short name when the file gave no long_name line, and to an empty string
    * when neither exists.
    */
   public String getDescriptiveName() throws DataException {
      AttributeInfo attrInfo = getAttribute("long_name");
      return (attrInfo != null) ? attrInfo.getStringValue() : getName();
   }

   public int getDataType() throws DataException {
      return 1;
   }

   public String getUnits() throws DataException {
      AttributeInfo attrInfo = getAttribute("units");
      return (attrInfo != null) ? attrInfo.getStringValue() : "";
   }

   public AttributeInfo[] getAttributes() throws DataException {
      // The array is sized from the table before the keys are enumerated; a Hashtable holds no
      // null values, so each key yields a non-null AttributeInfo and every slot is filled.
      AttributeInfo[] attrs = new AttributeInfo[dataAttrs.size()];

      Enumeration keys = dataAttrs.keys();
      for(int ndx = 0; keys.hasMoreElements(); ndx++) {
         attrs[ndx] = getAttribute((String)(keys.nextElement()));
      }
      return attrs;
   }

   public AttributeInfo getAttribute(String name) throws DataException {
      // Keys match exactly as stored; the reader lowercases attribute keys, so a mixed-case name
      // finds nothing and null is returned.
      Object value = dataAttrs.get(name);
      return (value != null) ? new AttributeInfo(name, value) : null;
   }

   public DimensionInfo[] getDimensions() throws DataException {
      return null;
   }

   public CoordinateMap getCoordinateMap() throws DataException {
      return null;
   }

   public DimensionInfo getTimeDimension() throws DataException {
      return ds.getTimeDimension();
   }

   public double[] getTimes(IndexSet activeIndices) throws DataException {
      return ds.getTimes(activeIndices);
   }

   public double moduloTime() throws DataException {
      return ds.moduloTime();
   }

   public DataIndexIterator extractData(IndexSet activeIndices,
                                        IndexSet[] buffer) throws DataException {
      return new TSFileIndexIterator(data, activeIndices);
   }
}

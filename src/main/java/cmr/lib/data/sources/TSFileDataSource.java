package cmr.lib.data.sources;

import cmr.lib.data.AttributeInfo;
import cmr.lib.data.DataException;
import cmr.lib.data.DimensionInfo;
import cmr.lib.data.IndexSet;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/** The <CODE>TSFileDataSource</CODE> implements the <CODE>DataSource</CODE>
 * interface accessing a simple time-series file.
 *
 * <P>A time-series file is a simple ASCII format that encodes time-series
 * data. A line '## COLUMNS n' declares the number of columns, lines of the
 * form '## columnN.attribute value' set an attribute of the 1-based column N,
 * other lines beginning with '#' are ignored, and every remaining line holds
 * one record of n whitespace-separated values.</P>
 */

public class TSFileDataSource implements DataSource {

   /** The <CODE>columnAttrs</CODE>array is an array of <CODE>Hashtable</CODE>
    * instances. There is one instances for each column of data in the file.
    * Each instance is used to collect informational/descriptive attributes
    * for the corresponding column.
    */
   protected Hashtable[] columnAttrs;

   /** The <CODE>columnData</CODE> array is an two-dimensional array of
    * values read from the data file. The values are in floating point.
    */
   protected double[][] columnData;

   /** The class constructor.
    */
   public TSFileDataSource(String fileName) throws DataException {
      // The whole file is read here, so a constructed source already holds every record. I/O
      // failures are reported with the file name, and parse errors are wrapped as they are.
      try {
         this.read(new BufferedReader(new InputStreamReader(
            new FileInputStream(fileName))));
      }
      catch (IOException e) {
         throw new DataException("I/O error occured when opening " +
            "TimeSeries file '" + fileName + "'.", e);
      }
      catch (Exception e) {
         throw new DataException(e);
      }
   }

   /**
    * Drops the column arrays and attribute tables so they no longer hang off this object.
    */
   public void finalize() {
      columnAttrs = null;
      columnData = null;
   }

   /**
    * Each entry is the column's long_name if set, else its name, else null. The list is in column
    * order.
    */
   public String[] getVariableNames() throws DataException {
      String[] names = new String[this.columnAttrs.length];

      if (names != null) {
         for (int ndx = 0; ndx < this.columnAttrs.length; ndx++) {
            if (this.columnAttrs[ndx].containsKey("long_name")) {
               names[ndx] = (String)(this.columnAttrs[ndx].get("long_name"));
            }
            else {
               names[ndx] = (String)(this.columnAttrs[ndx].get("name"));
            }
         }
         return names;
      }
      return names;
   }

   public DataVariable getVariable(String name) throws DataException {
      // A column is matched first by its "name" attribute, ignoring case, and then by an exact
      // match on a listed long name.
      int ndx = this.findComponentByName(name);
      // A column is also found by the long name that getVariableNames lists.
      String[] names = this.getVariableNames();
      for (int i = 0; (ndx < 0) && (i < names.length); i++) {
         if ((names[i] != null) && names[i].equals(name)) {
            ndx = i;
         }
      }

      // Rejects names that match no column. The upper bound keeps the index inside the column
      // arrays.
      if ((ndx < 0) || (ndx >= this.columnAttrs.length)) {
         throw new DataException("Unknown variable name: '" + name + "'.");
      }

      // The variable gets the same column array and attribute table, so it sees this source's data
      // rather than a snapshot.
      return new TSFileDataVariable(
         this, this.columnData[ndx], this.columnAttrs[ndx]);
   }

   public AttributeInfo[] getAttributes() throws DataException {
      AttributeInfo[] attrs = null;

      return attrs;
   }

   public AttributeInfo getAttribute(String name) throws DataException {
      return null;
   }

   public AttributeInfo[] getAttributeInfo() throws DataException {
      return null;
   }

   /**
    * The time dimension takes the time column's name, and its length is the number of records.
    */
   protected DimensionInfo getTimeDimension() throws DataException {
      int index = this.getTimeIndex();
      return new DimensionInfo(
         (String)(this.columnAttrs[index].get("name")),
         this.columnData[index].length);
   }

   /**
    * A column named "t" is preferred over one named "time". Both are matched ignoring case.
    */
   protected int getTimeIndex() throws DataException {
      int index = this.findComponentByName("t");
      if (index < 0) {
         index = this.findComponentByName("time");
      }

      if (index < 0) {
         throw new DataException("No time-series records.");
      }
      return index;
   }

   /** Extracts the time data from an time-series file.
    */
   protected double[] getTimes(IndexSet activeIndices) throws DataException {
      // The entries of activeIndices are record numbers within the time column.
      int index = this.getTimeIndex();

      double[] data = this.columnData[index];
      int active = activeIndices.length();

      if ((data == null) || (active <= 0)) {
         return null;
      }
      else {
         double[] extracted = new double[active];
         // The set is a cursor shared with the caller, so it is rewound before walking. Its length
         // must equal the number of next() calls.
         activeIndices.reset();
         for (int ndx = 0; activeIndices.hasNext(); ndx++) {
            extracted[ndx] = data[activeIndices.next()];
         }
         return extracted;
      }
   }

   protected double moduloTime() throws DataException {
      return 0.0;
   }
   /** Handles reading the data from a stream source and building internal
    * representations of the data found.
    */
   protected void read(BufferedReader reader)
      throws IOException, ParseException {
      String line = null;
      StringTokenizer tokens = null;
      // The record count is unknown until end of file, so rows are collected first and transposed
      // into columns afterwards.
      Vector records = new Vector();
      int dataLineNum = 0;

      // NumberFormatException extends IllegalArgumentException, so its handler must stay ahead of
      // the broader one.
      try {
         int size = -1;
         String keyword = null;

         while ((line = reader.readLine()) != null) {
            dataLineNum++;

            // Empty lines and '#' lines never hold data. Only lines starting with "##" carry
            // directives.
            if ((line.length() == 0) || (line.charAt(0) == '#')) {
               if ((line.length() > 1) && (line.charAt(1) == '#')) {
                  // '#' is a delimiter, so "##COLUMNS 3" and "## COLUMNS 3" both split into
                  // "COLUMNS" and "3".
                  tokens = new StringTokenizer(line, " #\t\n\r");

                  if (tokens.countTokens() >= 2) {
                     // Until the column count is known, every other "##" line is skipped,
                     // including column attributes.
                     if (size < 0) {
                        if (tokens.nextToken().equalsIgnoreCase("columns")) {
                           // A non-numeric count raises NumberFormatException, which is reported
                           // as a ParseException with this line number.
                           size = Integer.parseInt(tokens.nextToken());

                           if (size < 0) {
                              throw new ParseException(
                                 "Invalid column count: " + size, dataLineNum);
                           }

						   // There is one attribute table per column, filled by later "##
						   // columnN.key value" lines.
						   this.columnAttrs = new Hashtable[size];
						   for (int ndx = 0; ndx < size; ndx++) {
							  columnAttrs[ndx] = new Hashtable();
						   }
                        }
                     }
                     else if ((keyword = tokens.nextToken()).toLowerCase().startsWith("column")) {
                        // Strips the six letters of "column". For example, "column12.long_name"
                        // leaves "12.long_name", giving column 12 and key "long_name".
                        String suffix = keyword.substring(6);
                        int dotPos = suffix.indexOf('.');

                        // A column keyword with no dot is ignored.
                        if (dotPos >= 0) {
                           int slice = Integer.parseInt(suffix.substring(0, dotPos));

                           // Column numbers are 1-based and must lie within the declared count.
                           if ((slice < 1) || (slice > this.columnAttrs.length)) {
                              throw new ParseException(
                                 "Column number " + slice + " out of range", dataLineNum);
                           }
                           // Keys are stored lower-cased, so lookups must use lower-case keys.
                           String attrKey = suffix.substring(dotPos + 1).toLowerCase();
                           // Multi-word values are rejoined with single spaces. For example,
                           // "Sea<TAB>level" becomes "Sea level".
                           String attrVal = tokens.nextToken();

                           while (tokens.hasMoreTokens()) {
                              attrVal += " " + tokens.nextToken();
                           }

                           Hashtable ht = this.columnAttrs[slice - 1];

                           // Missing and fill values are stored as Double so they can be compared
                           // with data. All other attributes stay String.
                           if (attrKey.equalsIgnoreCase("missing_value") ||
                               attrKey.equalsIgnoreCase("fill_value")) {
                              ht.put(attrKey, Double.valueOf(attrVal));
                           }
                           else {
                              ht.put(attrKey, attrVal);
                           }
                        }
                     }
                  }
               }
            }
            else {
               // Data is rejected until "## COLUMNS" has fixed the record width.
               if (size < 0) {
                  throw new ParseException(
                     "Data occured before '## COLUMNS' detected", dataLineNum);
               }

               tokens = new StringTokenizer(line, " \t\n\r");

               // Every record must hold exactly the declared number of values.
               if (tokens.countTokens() != size) {
                  throw new ParseException("Expected " + size +
                     " of data and got " + tokens.countTokens(), dataLineNum);
               }

               double[] dataRecord = new double[size];
               records.addElement(dataRecord);

               for (int ndx = 0; ndx < size; ndx++) {
                  String value = tokens.nextToken();

                  // Any capitalisation of "NaN" is accepted here.
                  if (value.equalsIgnoreCase("NaN")) {
                     dataRecord[ndx] = Double.NaN;
                  }
                  else {
                     dataRecord[ndx] = Double.valueOf(value).doubleValue();
                  }
               }
            }
         } // end while more lines
      }
      catch (NumberFormatException e) {
         throw new ParseException("Numeric format error when reading " +
            "time-series file: " + e.getMessage(), dataLineNum);
      }
      catch (IllegalArgumentException e) {
         // Stop reading; the records read so far are kept
      }

      // An empty file, or one with only comments, is an error. No single line is at fault, so the
      // offset is 0.
      if (records.size() == 0) {
         throw new ParseException("No records present in time-series file.", 0);
      }

      // Storage is column-major, as columnData[column][record]. For example, 3 columns and 100
      // records give 3 arrays of 100.
      this.columnData = new double[columnAttrs.length][records.size()];

      for (int rec = 0; rec < records.size(); rec++) {
         double[] dataRecord = (double[])(records.elementAt(rec));

         for (int comp = 0; comp < columnAttrs.length; comp++) {
            this.columnData[comp][rec] = dataRecord[comp];
         }
      }
   }

   
   /** Obtains the hashtable containing the attributes of the named column.
    */
   protected Hashtable findHashtableByName(String name) {
      // Returns the first column whose name matches ignoring case, or null if none does. Columns
      // without a name never match.
      if ((name == null) || (this.columnAttrs == null)) {
         return null;
      }
      else {
         for (int ndx = 0; ndx < this.columnAttrs.length; ndx++) {
            String attrName = (String)(this.columnAttrs[ndx].get("name"));
            if ((attrName != null) && attrName.equalsIgnoreCase(name)) {
               return this.columnAttrs[ndx];
            }
         }

         return null;
      }
   }

   /** Obtains the 0-based index of the column corresponding to the named
    * component. It returns a -1 if the named component does not exist.
    */
   protected int findComponentByName(String name) {
      // Uses the same matching rule as findHashtableByName, but returns the position.
      if ((name == null) || (this.columnAttrs == null)) {
         return -1;
      }
      else {
         for (int ndx = 0; ndx < this.columnAttrs.length; ndx++) {
            String attrName = (String)(this.columnAttrs[ndx].get("name"));
            if ((attrName != null) && attrName.equalsIgnoreCase(name)) {
               return ndx;
            }
         }

         return -1;
      }
   }
}

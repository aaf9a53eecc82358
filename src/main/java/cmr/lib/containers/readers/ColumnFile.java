/*
 * Reads a whitespace-separated ASCII column file into memory and serves it through the
 * DataFileReader calls. open runs read, which takes per-column attributes from "##" header lines
 * into columnAttrs, one Hashtable per column, and turns each data line into a DoubleData0D record
 * wrapped in recordData. The other queries look columns up by their "name" attribute,
 * case-insensitively, through those two fields, so open must succeed before they are used. Every
 * variable is reported as a scalar that changes with each record, and no named record variable is
 * given.
 */
package cmr.lib.containers.readers;

import cmr.lib.containers.DataContainer;
import cmr.lib.containers.DataFileReader;
import cmr.lib.containers.DataRecordContainer;
import cmr.lib.containers.Double0D;
import cmr.lib.containers.DoubleData0D;
import cmr.lib.containers.VariableInfo;
import cmr.lib.data.AttributeInfo;
import cmr.lib.data.DataException;
import cmr.lib.data.DimensionInfo;
import cmr.lib.data.IndexSet;
import cmr.lib.util.Assert;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This DataFileReader class interprets column data (ASCII) representations.
 * Internally it utilizes DoubleData0D and DataRecordContainer.
 */
public class ColumnFile implements DataFileReader
{
	//****************************************************************************************************
	//* Internal data
	protected Hashtable[]		columnAttrs;
	/**
	 * Holds one DoubleData0D per data line, in file order; it is assigned only after read has
	 * parsed the whole file, so it stays null if open fails.
	 */
	protected DataRecordContainer	recordData;

	//****************************************************************************************************
	//* Public interface implementations
	public void	open(String fileName)
		   throws DataException
	{
		// Clears any previously opened file so its columns cannot mix with the new one.
		close();
		BufferedReader reader = null;
		try
		{
			reader = new BufferedReader(new InputStreamReader(new FileInputStream(fileName)));
			read(reader);
		}
		catch (IOException exp) { throw new DataException("I/O error occured when reading from the file '" + fileName + "'", exp); }
		catch (Exception exp) /* Probably a parse exception */
		{
			// Parse errors, and runtime errors such as a COLUMN index outside the declared count,
			// arrive here and are wrapped as DataException.
			throw new DataException(exp);
		}
		finally
		{
			if (reader != null)
			{
				// A failure while closing is ignored so it does not replace the read's result or
				// exception.
				try { reader.close(); }
				catch (IOException exp) { }
			}
		}
	}
	
	public void	close()
		   throws DataException
	{
		// After this, the query methods need another successful open before use.
		columnAttrs = null;
		recordData = null;
	}
	
	public final int	numberRecords() throws DataException
		{ return recordData.numberRecords(); }
	
	public String	getRecordVariableName()
				throws DataException
	{
		return null;
	}
	
	public String	getRecordVariableUnits()
				 throws DataException
	{
		// getRecordVariableName returns null, so this lookup finds no column and the method
		// returns null.
		Hashtable hash = findHashtableByName(getRecordVariableName());
		if (hash != null)
			return (String)hash.get("units");
		else
			return null;
	}
	
	public double[]	getRecordVariableValues(IndexSet records)
				 throws DataException
	{
		double[] times = recordData.getRecords();
		double[] results;
		int num;
		
		num = records.length();
		// Returns null when there are no record values or the index set is empty; otherwise it
		// copies times at each index in iteration order, so the set {4, 1} yields times[4] then
		// times[1].
		if ((times != null) && (num > 0))
		{
			results = new double[num];
			// Rewinds the set so the copy starts from its first index even if the set was iterated
			// before.
			records.reset();
			for (int i = 0; records.hasNext(); i++)
				results[i] = times[records.next()];
			
			return results;
		}
		else
			return null;
	}
	
	public boolean	variableChangesWithRecord(String name)
				 throws DataException
	{
		return true;
	}
	
	public boolean	variableGeometryChangesWithRecord(String name)
				 throws DataException
	{
		return recordData.geometryChangesWithRecord();
	}
	
	public String[]	getVariableNames()
			 throws DataException
	{
		String[]	result;
		
		// Entries are each column's "name" attribute in column order, null for a column whose
		// header gave no name; a column count of zero gives an empty array.
		result = new String[columnAttrs.length];
		if (result != null)
		{
			for (int i = 0; i < columnAttrs.length; i++)
				if (columnAttrs[i].contains("long_name"))
					result[i] = (String)columnAttrs[i].get("name");
				else
					result[i] = (String)columnAttrs[i].get("name");
			
			return result;
		}
		else
			return result;
	}
	
	public String[]	getDimensionNames()
			 throws DataException
	{
		return null;
	}
	
	public VariableInfo	getVariableInfo(String varName, boolean readAttributes)
					throws DataException
	{
		Hashtable hash = findHashtableByName(varName);
		if (hash != null)
		{
			String	name = (String)hash.get("name");
			String	longName = (String)hash.get("long_name");
			String	units = (String)hash.get("units");
			
			AttributeInfo[] attributes = null;
			if (readAttributes)
			{
				Enumeration e;
				String 		str;
				int		i = 0;
				
				// Every stored key becomes an attribute, including name, long_name and units;
				// missing_value and fill_value appear as Double, the rest as String, and the order
				// follows Hashtable enumeration.
				attributes = new AttributeInfo[hash.size()];
				e = hash.keys();
				while (e.hasMoreElements())
				{
					str = (String)e.nextElement();
					attributes[i] = new AttributeInfo(str, hash.get(str));
					i++;
				}
			}
			
			return new VariableInfo(name, longName, units, 1/*nodeFields*/, true/*hasMissing*/,
						null/*missingValue*/, attributes);
		}
		else
			throw new DataException("Unknown variable name.");
	}
	
	public AttributeInfo[]	getAttributeInfo()
				   throws DataException
	{
		return null;
	}
	
	public DimensionInfo	getDimensionInfo(String name)
				   throws DataException
	{
		return null;
	}
	
	public boolean	isScalar(String name)
		     throws DataException
	{
		return true;
	}
	
	public boolean	isVector(String name)
		     throws DataException
	{
		return false;
	}
	
	public DataRecordContainer	extractData(String[] variables, IndexSet records, IndexSet[] nodesCells, boolean bbox)
						   throws DataException
	{
		// Only whole records are extracted, so node or cell selections are not allowed.
		Assert.that(nodesCells == null);

		int[]	components;
		
		components = new int[variables.length];
		for (int i = 0; i < components.length; i++)
		{
			// Names map to column positions case-insensitively; the first unknown name aborts the
			// extraction.
			components[i] = findComponentByName(variables[i]);
			if (components[i] < 0)
				throw new DataException("Unknown variable '" + variables[i] + "'");
		}
		
		return recordData.getSubset(records, null/*timeSet*/, components);
	}
	
	public boolean	isTimeTheRecordVariable()
			 throws DataException
	{
		return false;
	}

	//****************************************************************************************************
	//* Internals
	/* Header lines start with "##": first "## COLUMNS n", then "## COLUMNn.attribute value" lines. */
	protected void	read(BufferedReader reader)
		  throws IOException, ParseException
	{
		StringTokenizer		tokenizer;
		DoubleData0D		newRecord;
		Double0D		doubleObj;
		Vector			records;
		String			line;
		int			i;

		records = new Vector();
		// i stays -1 until the COLUMNS header is read, then holds the column count; data lines
		// before that are rejected.
		i = -1;
		try
		{
			while ((line = reader.readLine()) != null)
			{
				if (line.length() == 0)
					continue;
				// A line beginning with a single '#' is skipped as a comment; only '##' lines
				// carry header data.
				if (line.charAt(0) == '#')
				{
					if ((line.length() > 1) && (line.charAt(1) == '#'))
					{
						// '#' is a delimiter too, so the leading marks vanish and '##COLUMNS 3'
						// parses the same as '## COLUMNS 3'.
						tokenizer = new StringTokenizer(line, " #\t\n\r");
						if (tokenizer.countTokens() >= 2)
							if (i < 0)
							{
								// Before the count is known, any other header line is skipped.
								if (tokenizer.nextToken().equalsIgnoreCase("columns"))
								{
									i = Integer.parseInt(tokenizer.nextToken());
									columnAttrs = new Hashtable[i];
									for (int j = 0; j < i; j++)
										columnAttrs[j] = new Hashtable();
								}
							}
							else
							{
								String keyword = tokenizer.nextToken();

								// Example: '## COLUMN2.units m s-1' strips 'COLUMN' to leave
								// '2.units' and stores 'm s-1' under 'units' in columnAttrs[1]; a
								// repeated '## COLUMNS' line leaves 'S', has no dot and is
								// ignored.
								if (keyword.toLowerCase().startsWith("column"))
								{
									keyword = keyword.substring(6);

									int index = keyword.indexOf('.');
									if (index >= 0)
									{
										int column = Integer.parseInt(keyword.substring(0, index));
										String str = keyword.substring(index + 1).toLowerCase();
										String value = tokenizer.nextToken();
									
										while (tokenizer.hasMoreTokens())
											value = value + " " + tokenizer.nextToken();
									
										Hashtable hash = columnAttrs[column - 1];
										// Only missing_value and fill_value are stored as numbers;
										// a non-numeric value raises NumberFormatException, which
										// is reported as a ParseException.
										if (str.equalsIgnoreCase("missing_value") || str.equalsIgnoreCase("fill_value"))
											hash.put(str, Double.valueOf(value));
										else
											hash.put(str, value);
									}
								}
							}
					}
				}
				else /* Data line */
				{
					if (i >= 0)
					{
						tokenizer = new StringTokenizer(line, " \t\n\r");
						// Each data line must hold exactly the declared number of values, so a row
						// of 3 under '## COLUMNS 4' fails the read.
						if (tokenizer.countTokens() == i)
						{
							newRecord = new DoubleData0D(i);
							records.addElement(newRecord);
						
							for (int j = 0; j < i; j++)
							{
								doubleObj = (Double0D)newRecord.getComponent(j);
								String token = tokenizer.nextToken();
								if (token.equals("NaN"))
									doubleObj.data = Double.NaN;
								else
									doubleObj.data = Double.valueOf(token);
							}
						}
						else
							throw new ParseException("Expected " + i + " of data and got " + tokenizer.countTokens(), 0);
					}
					else
						throw new ParseException("Data occured before '## COLUMNS' detected", 0);
				}
			}
		}
		catch (NumberFormatException exp) { throw new ParseException("Numeric format error during ColumnFile read: " + exp.getMessage(), 0); }
		catch (IllegalArgumentException exp) { }
		// A file with headers but no data lines is rejected, so recordData holds at least one
		// record whenever it is set.
		if (records.size() == 0)
			throw new ParseException("No records present in column file.", 0);

		DataContainer[] lines = new DataContainer[records.size()];
		for (i = 0; i < lines.length; i++)
			lines[i] = (DataContainer)records.elementAt(i);
		
		// No record IDs or geometry are given; each record consists only of its column values.
		recordData = new DataRecordContainer(null/*recordIDs*/, lines, null/*geometry*/);
	}

	protected Hashtable	findHashtableByName(String name)
	{
		// Returns null for a null name or before a file is read; on duplicate names the first
		// matching column wins.
		if ((name != null) && (columnAttrs != null))
		{
			String columnName;
			
			for (int i = 0; i < columnAttrs.length; i++)
			{
				columnName = (String)columnAttrs[i].get("name");
				if ((columnName != null) && (columnName.equalsIgnoreCase(name)))
					return columnAttrs[i];
			}
			
			return null;
		}
		else
			return null;
	}
	
	protected int	findComponentByName(String name)
	{
		// Mirrors findHashtableByName but returns the column position, or -1 when no column's name
		// matches.
		if ((name != null) && (columnAttrs != null))
		{
			String columnName;
			
			for (int i = 0; i < columnAttrs.length; i++)
			{
				columnName = (String)columnAttrs[i].get("name");
				if ((columnName != null) && (columnName.equalsIgnoreCase(name)))
					return i;
			}
			
			return -1;
		}
		else
			return -1;
	}
}

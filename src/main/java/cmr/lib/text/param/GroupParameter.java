package cmr.lib.text.param;

/**	<code>GroupParameter</code> corresponds to a <code>PARAMETER GROUP </code> entry in 
 * a <code>ParameterFile</code>
 */

public class GroupParameter extends Parameter {

	/**
	 * Rows may have different lengths; each row holds the tokens of one matching line.
	 */
	protected String[][] data=null;
	protected int nRows=0;
	
	/**	<code>GroupParameter(ParameterTemplate pt,String[][] d)</code> 
	 * Create a new <code>GroupParameter</code> from a <code>ParameterTemplate</code> and String[][]  
	 * @param pt the <code>ParameterTemplate</code>
	 * @param d the String[][] vector of values
	 */
	public GroupParameter(ParameterTemplate pt, String[][] d) {
		super(pt);
		data = d;
		// d must not be null, since its length is read here.
		nRows = d.length;
		
	}
	
	/** <code>numberRows()</code> return the number of rows in a group
	 * @return the number of rows in a group
	 */
	public int numberRows() { 
		return(nRows);
	}
	
	/** <code>numberColumns(int r)</code> return the number of columnsin row r of a group
	 * @return the number of columns
	 */
	public int numberColumns(int r) { 
		// Column counts are per row, because group rows are not forced to one width.
		return(data[r].length);
	}
	
	/** <code>getValue(int r, int c)</code> return the value in row r, column c 
	 * @param r the row number
	 * @param c the column number
	 * @return the value in row r, column c
	 */
	public String getValue(int r, int c) {
		return(data[r][c]);
	}

	/**	<code>setValue(String d, int r, int c)</code> set the value of a table entry
	 * @param d the data
	 * @param r the row
	 * @param c the column
	 */
	public void setValue(String d, int r, int c) {
		data[r][c] = d;
	}

	/** <code>doubleValue(int r, int c)</code> return the double value in row r 
	 * column c 
	 * @param r the row number
	 * @param c the column number
	 * @return the value
	 */
	public double doubleValue(int r, int c) {
		// Each typed getter parses the string on every call and throws NumberFormatException if it
		// does not parse.
		return(new Double(data[r][c]).doubleValue());
	}

	/** <code>intValue(int r, int c)</code> return the int value in row r 
	 * column c 
	 * @param r the row number
	 * @param c the column number
	 * @return the value
	 */
	public int intValue(int r, int c) {
		return(new Integer(data[r][c]).intValue());
	}

	/** <code>booleanValue(int r, int c)</code> return the boolean value 
	 * in row r column c 
	 * @param r the row number
	 * @param c the column number
	 * @return the value
	 */
	public boolean booleanValue(int r, int c) {
		// The Boolean parse never fails: any text other than "true" in any case gives false.
		return(new Boolean(data[r][c]).booleanValue());
	}

	/** <code>doubleRow(int r)</code> return row r as an double[] 
	 * @param r the row number
	 * @return the double row
	 */
	public double[] doubleRow(int r) {
		int i,n = data[r].length;
		double[] vals = new double[n];
	
		for (i=0; i<n; i++)
			vals[i] = new Double(data[r][i]).doubleValue();
	
		return(vals);
	}

	/** <code>intRow(int r)</code> return row r as an int[] 
	 * @param r the row number
	 * @return the int row
	 */
	public int[] intRow(int r) {
		int i,n = data[r].length;
		int[] vals = new int[n];

		for (i=0; i<n; i++)
			vals[i] = new Integer(data[r][i]).intValue();
		
		return(vals);
	}

	/** <code>boolRow(int r)</code> return row r as an boolean[] 
	 * @param r the row number
	 * @return the boolean row
	 */
	public boolean[] boolRow(int r) {
		int i,n = data[r].length;
		boolean[] vals = new boolean[n];
		
		for (i=0; i<n; i++)
			vals[i] = new Boolean(data[r][i]).booleanValue();
		
		return(vals);
	}

	/**	<code>doubleColumn(int c)</code> return column c as an double[] 
	 * @param c the column number
	 * @return the double column
	 */
	public double[] doubleColumn(int c) {
		int i;
		// Column readers walk every row, so a row shorter than c throws
		// ArrayIndexOutOfBoundsException.
		double[] vals = new double[nRows];

		for (i=0; i<nRows; i++)
			vals[i] = new Double(data[i][c]).doubleValue();
		
		return(vals);
	}

	/**	<code>intColumn(int c)</code> return column c as an int[] 
	 * @param c the column number
	 * @return the int column
	 */
	public int[] intColumn(int c) {
		int i;
		int[] vals = new int[nRows];
		
		for (i=0; i<nRows; i++)
			vals[i] = new Integer(data[i][c]).intValue();
		
		return(vals);
	}

	/** <code>boolColumn(int c)</code> return column c as an boolean[] 
	 * @param c the column number
	 * @return the boolean column
	 */
	public boolean[] boolColumn(int c) {
		int i;
		boolean[] vals = new boolean[nRows];
		
		for (i=0; i<nRows; i++)
			vals[i] = new Boolean(data[i][c]).booleanValue();
		
		return(vals);
	}

	/** <code>toString()</code> return a <code>String</code> representation 
	 * of a <code>GroupParameter</code>
	 * @return a <code>String</code> representation of a <code>GroupParameter</code>
	 * @exception NumberFormatException If a String cannot be parsed into a number.
	 */
	public String toString() throws NumberFormatException {
		int i,j;
		GroupTemplate st = (GroupTemplate) getTemplate();
		String out = "Group: TAG = " + super.getTag() + 
			", DESCRIPTION = " + getDescription(); 
	
		//	Formulate String
	
		out += ", DATA = (";
		for (i=0; i<data.length; i++) {
			out += "(";
			for (j=0; j<data[i].length; j++) {
				String no = getValue(i,j),nt="";
				// Columns past the template's COLUMNS list are reported as type 2, so they are not
				// checked.
				int colType = st.getColType(j);
				String colName = st.getType(colType);
				//	validate the value against its column type (0 double, 1 integer, 3 boolean)
				try {
					if (colType == 0)
						nt = new Double(no).toString();
					else if (colType==1)
						nt = new Integer(no).toString();
					else if (colType==3)
						nt = new Boolean(no).toString();
				} catch (NumberFormatException nfe) {
					throw new NumberFormatException("Can't convert " + no + 
						" to " + colName + " in column specification for parameter " + 
						getTag() + ".");
				}
				// The raw cell text is printed, not the converted value nt.
				out += " (" + getValue(i,j) + " " + colName + ")"; 
			}
			out += ")";
		}
		out += ")";
		
		return(out);
	}
}

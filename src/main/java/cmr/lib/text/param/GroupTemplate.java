package cmr.lib.text.param;

import cmr.lib.util.TypedProperties;

import java.text.ParseException;
import java.util.StringTokenizer;

public class GroupTemplate extends ParameterTemplate {
	/** Define an array of integers containing column types*/
	protected int[] colType=null;
	/** Define an array of Strings containing column headings*/
	protected String[] colHeading;

	/** <code>GroupTemplate(TypedProperties prop)</code> create a new <code>GroupTemplate</code> from 
	 * properties
	 * @param prop the properties
	 * @exception ParseException If there is a parsing error
	 */
	public GroupTemplate(TypedProperties prop) throws ParseException {
		super(prop);
		String colSpec = "",headingSpec="";
		
		try {
			colSpec = prop.getString("COLUMNS");
		} catch (Exception e) {
		}
		parseColumnSpec(colSpec);
		
		try {
			headingSpec = prop.getString("HEADINGS");
		} catch (Exception e) {
		}
		parseHeadingSpec(headingSpec);

	}

	/**	<code>parseColumnSpec(String colSpec)</code> parse a <code>String</code> containing a
	 * set of column suffices; populate the <code>colType</code> field
	 * @param colSpec the <code>String</code> containing a set of column suffices
	 * @exception ParseException If the column type in the template is not recognised 
	 */
	private void parseColumnSpec(String colSpec) throws ParseException {
		StringTokenizer parser = new StringTokenizer(colSpec);
		int i, n = parser.countTokens();
		
		// An empty spec leaves colType null, which getColType treats as all columns type 2.
		if (n == 0) return;
		
		colType = new int[n];
		
		for (i=0; i<n; i++)
			colType[i] = parseType(parser.nextToken());
	}
	
	/**	<code>parseHeadingSpec(String headingSpec)</code> parse a <code>String</code> containing 
	 * a set of heading suffices; populate <code>colHeading</code> field
	 * @param headingSpec the <code>String</code> containing a set of heading suffices
	 */
	private void parseHeadingSpec(String headingSpec) throws ParseException {
		StringTokenizer parser = new StringTokenizer(headingSpec);
		int i, n = parser.countTokens();
		
		// colHeading is always built, possibly empty, so getColHeading never sees null.
		colHeading = new String[n];
		for (i=0; i<n; i++)
			colHeading[i] = parser.nextToken();
	}
		
	/**	<code>getColType(int col)</code> returns the type number of column
	 * condition
	 * @param col the column to test
	 * @return the type number of column condition, 2 (string) if unspecified
	 */
	public int getColType(int col) {
		// Any column with no declared type reads as 2.
		if (colType == null)
			return(2);
		else 
			if (col < colType.length)
				return(colType[col]);
			else
				return(2);
	}

	/** <code>getColHeading(int col)</code>
	 * returns the heading of column condition
	 * @param col the column to test
	 * @return the heading of column condition
	 */
	public String getColHeading(int col) {
		// A column beyond the headings gets an empty string.
		if (col < colHeading.length) 
			return(colHeading[col]);
		else
			return("");
	}


}

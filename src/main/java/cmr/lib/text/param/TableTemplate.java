/*
 * Template for table parameters, read from the COLUMNS and HEADINGS spec entries. The column spec
 * is a column count, optionally followed by per-column type names. The heading spec is split on
 * whitespace, so a heading cannot contain spaces. Columns are parsed first because the heading
 * check needs nCols.
 */
package cmr.lib.text.param;

import cmr.lib.util.TypedProperties;

import java.text.ParseException;
import java.util.StringTokenizer;

// TableParameter template

public class TableTemplate extends ParameterTemplate
{
    protected int nCols; // number of columns in the table 

    protected int[] colType;

    protected String[] colHeading;

    public TableTemplate(TypedProperties paramSpec) throws ParseException
    {
	super(paramSpec);

	parseColumnSpec(paramSpec.getString("COLUMNS"));
	parseHeadingSpec(paramSpec.getString("HEADINGS"));
    }

    /**
     * For example, "3" gives DOUBLE, DOUBLE, DOUBLE. "4 I D" gives INTEGER, DOUBLE, DOUBLE,
     * DOUBLE, with the last given type repeated. "2 I D S" uses the first two types and ignores S.
     * An empty spec or a count that is not an integer throws ParseException.
     */
    private void parseColumnSpec(String spec) throws ParseException
    {
	StringTokenizer tokenizer = new StringTokenizer(spec);
	int nToks = tokenizer.countTokens();
	String tok;
	int minSpec;

	if(nToks < 1)
	    throw new ParseException("Invalid column specification for parameter " + getTag() + ".", 0);

	tok = tokenizer.nextToken();
	try
	{
	    nCols = (new Integer(tok)).intValue();
	    colType = new int[nCols];
	}
	catch(NumberFormatException nfe)
	{
	    throw new ParseException("Can't convert " + tok + " to an integer in column specification for parameter " +
		getTag() + ".", 0);
	}
	
	if(nToks == 1) // Assume default data type if only specify number of columns
	    for(int t=0; t<nCols; t++)
		 colType[t] = DOUBLE;
	else // Specify type for each column
	{
	    if((nToks-1) >= nCols)
		minSpec = nCols;
	    else
		minSpec = nToks-1;

	    // Read specification given
	    for(int j=0; j < minSpec; j++)
		colType[j] = parseType(tokenizer.nextToken());

	    // If another token is missing, fill out with previous type
	    if(minSpec < nCols)
		for(int j=minSpec; j<nCols; j++)
		    colType[j] = colType[minSpec-1];
	}
    }

    /**
     * Headings beyond nCols are ignored, and too few throw ParseException: 3 columns with "A B"
     * reports expected 3 but got 2.
     */
    private void parseHeadingSpec(String spec) throws ParseException
    {
	StringTokenizer tokenizer = new StringTokenizer(spec);
	int nToks = tokenizer.countTokens();

	if(nToks < nCols) 
	    throw new ParseException("Expected " + nCols + " column headings but got " + nToks + ".", 0);

	colHeading = new String[nCols];

	// Read the headings
	for(int j=0; j < nCols; j++)
	    colHeading[j] = tokenizer.nextToken();
    }

    public int numberColumns()
    {
	return nCols;
    }

    public int getColType(int col)
    {
	return colType[col];
    }

    public String getColHeading(int col)
    {
	return colHeading[col];
    }
}

/*
 * Parameter holding a grid of string cells, with typed views of single cells, rows and columns.
 * Typed accessors parse cells on each call and throw NumberFormatException on text that is not a
 * number; boolean accessors give true only for "true" in any case. setValue writes into the array
 * that was passed to the constructor.
 */
package cmr.lib.text.param;

public class TableParameter extends Parameter
{
    protected String[][] data;
    protected int nRows, nCols;

    /**
     * The column count comes from the first row, so every row must be at least that long. If nRows
     * is smaller than data.length, the extra rows are ignored by the column accessors and by
     * toString.
     */
    public TableParameter(ParameterTemplate template, String[][] data, int nRows)
    {
	super(template);

	this.data = data;
	this.nRows = nRows;
	nCols = data[0].length;
    }

    /**
     * Returns the stored row array itself, so writing into it changes the table.
     */
    public String[] row(int row)
    {
	return data[row];
    }

    public double[] doubleRow(int row)
    {
	double t[] = new double[nCols];

	for(int col=0; col<nCols; col++)
	    t[col] = (new Double(data[row][col])).doubleValue();

	return t;
    }

    public int[] intRow(int row)
    {
	int t[] = new int[nCols];

	for(int col=0; col<nCols; col++)
	    t[col] = (new Integer(data[row][col])).intValue();

	return t;
    }

    public boolean[] boolRow(int row)
    {
	boolean t[] = new boolean[nCols];

	for(int col=0; col<nCols; col++)
	    t[col] = (new Boolean(data[row][col])).booleanValue();

	return t;
    }


    public int numberRows()
    {
	return nRows;
    }

    public int numberColumns()
    {
	return nCols;
    }

    public String[] column(int col)
    {
	String[] t = new String[nRows];

	for(int row=0; row<nRows; row++)
	    t[row] = data[row][col];

	return t;
    }

    public double[] doubleColumn(int col)
    {
	double t[] = new double[nRows];

	for(int row=0; row<nRows; row++)
	    t[row] = (new Double(data[row][col])).doubleValue();

	return t;
    }

    public int[] intColumn(int col)
    {
	int t[] = new int[nRows];

	for(int row=0; row<nRows; row++)
	    t[row] = (new Integer(data[row][col])).intValue();

	return t;
    }

    public boolean[] boolColumn(int col)
    {
	boolean t[] = new boolean[nRows];

	for(int row=0; row<nRows; row++)
	    t[row] = (new Boolean(data[row][col])).booleanValue();

	return t;
    }

    public String getValue(int row, int col)
    {
	return data[row][col];
    }

    public void setValue(String val, int row, int col)
    {
	data[row][col] = val;
    }

    public double doubleValue(int row, int col)
    {
	return (new Double(data[row][col])).doubleValue();
    }

    public int intValue(int row, int col)
    {
	return (new Integer(data[row][col])).intValue();
    }

    public boolean booleanValue(int row, int col)
    {
	return (new Boolean(data[row][col])).booleanValue();
    }

    /**
     * For two rows {1,2} and {3,4} this gives "Table: TAG = t, DATA = (( 1 2)( 3 4))".
     */
    public String toString()	// For debug
    {
	String t = new String("Table: TAG = " + super.getTag());

	t += ", DATA = (";
	
	for(int row=0; row<nRows; row++)
	{
	    t += "(";
	    for(int col=0; col<nCols; col++)
		t += " " + getValue(row, col);

	    t += ")";
	}
	t += ")";

	return t;
    }
}

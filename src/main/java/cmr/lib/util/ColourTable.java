package cmr.lib.util;

import cmr.lib.text.StringSupport;

import java.awt.Color;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.ParseException;

/** 
 * Class <b>{@cmr.lib.util.ColourTable}</b>
 *
 * This class is a colour table specifying a range of colours and 
 * how they should be used to represent different numerical values.
 *
 * Various predesigned tables are provided (e.g. blue to red) the effect of
 * which are provide by the corresponding constants.
 */
public class ColourTable 
{
    // Predefined predesigned colour tables.

    /** 
     * Colours running from purple to red.
     */
    public static final String P2R           = "Purple to Red";

    /** 
     * Colours running from blue to red.
     */
    public static final String B2R           = "Blue to Red";

    /** 
     * Greylevels running from black to white.
     */
    public static final String B2W           = "Black to White";

    /** 
     * Discrete colours red, white and blue.
     */
    public static final String RWB           = "Red, White and Blue";

    /** 
     * Cyclical colour table from blue to red to blue.
     */
    public static final String CYCLIC        = "Cyclic";

    /** 
     * Blue to Orange
     */
    public static final String B2O     = "Blue to Orange";
    
    /** 
     * Traffic light style colour table
     */
    public static final String TRAFFIC_LIGHT = "Traffic light";


    // Values at which the colours change. These should be in ascending order.
    private static double p2rValues[] = {0.0, 0.07, 0.27, 0.52, 0.62, 0.77, 0.95, 1.00}; 
    /**
     * The colour arrays below run parallel to their values array: index i of red, green and blue
     * gives the intensities in the range 0 to 1 at values[i], so each set must have the same
     * length.
     */
    private static double p2rRed[]    = {0.5, 0.0,  0.0,  0.0,  0.666, 1.0, 1.0,  0.666};
    private static double p2rGreen[]  = {0.0, 0.0,  1.0,  1.0,  1.0, 1.0, 0.0,  0.0};
    private static double p2rBlue[]   = {0.75, 1.0, 1.0,  0.0,  0.0, 0.0, 0.0,  0.0};

    private static double b2rValues[] = {0.0, 0.05, 0.25, 0.5,  0.6, 0.75, 0.95, 1.00}; 
    private static double b2rRed[]    = {0.0, 0.0,  0.0,  0.0,  0.666, 1.0, 1.0, 0.666};
    private static double b2rGreen[]  = {0.0, 0.0,  1.0,  1.0,  1.0, 1.0, 0.0, 0.0};
    private static double b2rBlue[]   = {0.666, 1.0,1.0,  0.0,  0.0, 0.0, 0.0, 0.0};

    private static double b2wValues[] = {0.0, 1.00}; 
    private static double b2wRed[]    = {0.0, 1.000};
    private static double b2wGreen[]  = {0.0, 1.000};
    private static double b2wBlue[]   = {0.0, 1.000};

    private static double rwbValues[] = {0.0,  0.5, 1.0}; 
    private static double rwbRed[]    = {0.0,  1.0, 1.0};
    private static double rwbGreen[]  = {0.0,  1.0, 0.0};
    private static double rwbBlue[]   = {1.0,  1.0, 0.0};

    /**
     * The cyclic table starts and ends on the same colour (0.5, 0.0, 0.75), so the values 0.0 and
     * 1.0 map to one colour and the scale wraps without a visible seam.
     */
    private static double cycValues[] = {0.0, 0.0574, 0.2214, 0.4264, 0.508, 0.6314, 0.8200, 0.9020, 1.00}; 
    private static double cycRed[]    = {0.5, 0.0,  0.0,  0.0,  0.666, 1.0, 1.0, 0.666, 0.5};
    private static double cycGreen[]  = {0.0, 0.0,  1.0,  1.0,  1.0, 1.0, 0.0, 0.0, 0.0};
    private static double cycBlue[]   = {0.75, 1.0, 1.0,  0.0,  0.0, 0.0, 0.0, 0.0, 0.75};

    private static double b2oValues[] = {0.0, 0.296875, 0.5625, 0.859375, 1.00};
    private static double b2oRed[]    = {0.0, 0.000000, 0.0000, 1.000000, 1.00};
    private static double b2oGreen[]  = {0.2, 1.000000, 1.0000, 1.000000, 0.60};
    private static double b2oBlue[]   = {1.0, 1.000000, 0.0000, 0.000000, 0.00};

    private static double tlValues[] = {0.0, 0.1667, 0.40, 0.50, 0.60, 0.8333, 1.00};
    private static double tlRed[]    = {0.3, 0.3000, 1.00, 1.00, 1.00, 1.00  , 1.00};
    private static double tlGreen[]  = {1.0, 1.0000, 0.60, 0.60, 0.60, 0.00  , 0.00};
    private static double tlBlue[]   = {0.3, 0.3000, 0.00, 0.00, 0.00, 0.00  , 0.00};



    // Red green and blue resp. colour intensities. 
    // They must be the same size as values. red[i] is the red intensity
    // at the index value values[i]; between values the colours are
    // interpolated.
    private double values[], red[], green[], blue[]; 


    // The name of the colour table.
    private String name = P2R;

    // The alpha value to be applied to returned colours.
    private double alpha = 1.0;


    /**
     * Default constructor. Creates a purple to red colour scale.
     */
    public ColourTable ()
    {
	// The arrays are shared static tables, not copies, so all instances built from the same name
	// refer to the same data.
	this.name   = P2R;
	this.values = p2rValues;
	this.red    = p2rRed;
	this.green  = p2rGreen;
	this.blue   = p2rBlue;
    }

    /**
     * Create a colour table of the speciified type. 
     * 
     * @param name The name of the type of colour table to construct. One of
     * <ul><li> P2R 		Purple to red
     *     <li> B2R 		Blue to red
     *     <li> B2W 		Black to white
     *     <li> RWB 		Red white and blue
     *     <li> CYCLIC 	A cyclic colour table
     *     <li> B2O 		Blue to orange
     *     <li> TRAFFIC_LIGHT 	A traffic light colour table
     */     
    public ColourTable (final String name)
    {
	// A name that matches none of the constants leaves values and the colour arrays null, and
	// getColour then fails; a null name throws at once.
	if (name.equals (P2R))
	{
	    this.name   = name;
	    this.values = p2rValues;
	    this.red    = p2rRed;
	    this.green  = p2rGreen;
	    this.blue   = p2rBlue;
	}
	else if (name.equals (B2R))
	{
	    this.name   = name;
	    this.values = b2rValues;
	    this.red    = b2rRed;
	    this.green  = b2rGreen;
	    this.blue   = b2rBlue;
	}
	else if (name.equals (B2W))
	{
	    this.name   = name;
	    this.values = b2wValues;
	    this.red    = b2wRed;
	    this.green  = b2wGreen;
	    this.blue   = b2wBlue;
	}
	else if (name.equals (RWB))
	{
	    this.name   = name;
	    this.values = rwbValues;
	    this.red    = rwbRed;
	    this.green  = rwbGreen;
	    this.blue   = rwbBlue;
	}
	else if (name.equals (CYCLIC))
	{
	    this.name   = name;
	    this.values = cycValues;
	    this.red    = cycRed;
	    this.green  = cycGreen;
	    this.blue   = cycBlue;
	}
	else if (name.equals (B2O))
	{
	    this.name   = name;
	    this.values = b2oValues;
	    this.red    = b2oRed;
	    this.green  = b2oGreen;
	    this.blue   = b2oBlue;
	}
	else if (name.equals (TRAFFIC_LIGHT))
	{
	    this.name   = name;
	    this.values = tlValues;
	    this.red    = tlRed;
	    this.green  = tlGreen;
	    this.blue   = tlBlue;
	}
    }

    /** 
     * Create a colour table from the supplied colour table file.
     *
     * The format of the file will be:
     *<br>
     *       0.0 0.5 0.0 0.75     <br>
     *      0.07 0.0 0.0 1.00     <br>
     *      0.27 0.0 1.0 1.00     <br>
     *	0.52 0.0 1.0 0.00     <br>
     *	0.62 0.0 1.0 0.00     <br>
     *	0.77 1.0 1.0 0.00     <br>
     *	0.95 1.0 0.0 0.00     <br>
     *  	1.00 0.666 0.0 0.00   <br>
     * <br>
     * Values and colours must be ordered by ascending value.
     *
     * @param inputFile The colour table file, open to the correct position.
     * @throws IOException if there is a problem reading this file.
     * @throws SecurityException if access to the file is forbidden.
     * @throws ParseException if there is a problem with the format of the
     * file.
     */
    public ColourTable (final RandomAccessFile inputFile)
	    throws IOException, SecurityException, ParseException
	    {
	// The file is read twice, once to size the arrays and once to fill them, so it must support
	// seek back to the position where reading began.
	long startPos = inputFile.getFilePointer();
	int nValues = 0;
	String colLine;

	// Count the non-empty, non-comment lines, one per colour value.
	while ((colLine = inputFile.readLine()) != null)
	{
	    if (colLine.length() != 0 && colLine.charAt(0) != '#')
	    {
		nValues ++;
	    }
	}
	if (nValues < 1)
	{
	    // The name field still holds its default P2R here, so the message names that table rather
	    // than the file.
	    throw new ParseException ("Insufficient number of colour " +
		    "values in '" + name + "'.", 0);
	}

	// Allocate the arrays required by the colour parser.
	values = new double [nValues];
	red    = new double [nValues];
	green  = new double [nValues];
	blue   = new double [nValues];

	// Read the whole file
	inputFile.seek(startPos);
	// The seek returns to the position the caller opened the file at, so the second pass reads
	// the same lines as the first.
	nValues = 0;
	while ((colLine = inputFile.readLine()) != null)
	{
	    if (colLine.length() == 0)
	    {
		continue;
	    }
	    if (colLine.charAt(0) == '#')
	    {
		continue;
	    }

	    // Each data line must split into exactly four fields: value, red, green and blue.
	    String chopedStrings [] = StringSupport.split(colLine, 4);
	    if (chopedStrings.length != 4)
	    {
		throw new ParseException ("Incorrect colour value " +
			"specification in file '" + name + "'.", 0);
	    }

	    try 
	    {
		// Now extract the single numbers
		values [nValues] = new Double   (chopedStrings [0]).
		    doubleValue();

		red    [nValues] = new Double   (chopedStrings [1]).
		    doubleValue();

		green  [nValues] = new Double   (chopedStrings [2]).
		    doubleValue();

		blue   [nValues] = new Double   (chopedStrings [3]).
		    doubleValue();
	    }
	    catch (NumberFormatException nfe)
	    {
		throw new ParseException (nfe.getMessage(), 0);
	    }

	    // Increment the counter and stop once all values have been read.
	    nValues++;
	    // This guards against the second pass finding more lines than the first pass counted.
	    if (nValues >= values.length)
	    {
		break;
	    }
	}

	// Now validate the values.
	//
	for (int i = 1; i < values.length; i ++)
	{
	    // Values must be strictly ascending, because getColour's binary search and interpolation
	    // divide by the gap between neighbours; equal values would give a zero divisor.
	    if (values [i] <= values [i-1])
	    {
		throw new ParseException ("Colour table value out of " +
			"order.", 0);
	    }
	}
	// This assigns the field to itself, so a table read from a file keeps the default name P2R.
	this.name = name;
    }

    /**
     * Get the color corresponding to the given value.
     * 
     * @param value the value. 
     * @return The colour.
     */
    public Color getColour (final double value)
    {
	double nred = 0.0, ngreen = 0.0, nblue = 0.0;

	// Values outside the table range are clamped to the first or last colour.
	if (value <= values [0])
	{
	    nred = red [0];
	    ngreen = green [0];
	    nblue = blue [0];
	}
	else if (value >= values [values.length-1])
	{
	    nred = red [values.length-1];
	    ngreen = green [values.length-1];
	    nblue = blue [values.length-1];
	}
	else
	{
	    int i1 = 0;
	    int i2 = values.length-1;
	    // Binary search keeps values[i1] <= value < values[i2] until the two indices are adjacent.
	    // With the B2W values {0.0, 1.0} the loop does not run and i1=0, i2=1.
	    while (i2-i1>1)
	    {
		int i = (i1+i2)/2;
		if (value >= values [i])
		{
		    i1 = i;
		}
		else
		{
		    i2 = i;
		}
	    }
	    // f is the fraction of the way from values[i1] to values[i2]; for example, a value of 0.25
	    // between 0.0 and 0.5 gives f = 0.5.
	    double f = (value-values[i1])/(values[i2]-values[i1]);

	    // Tables with 100 or more entries are treated as discrete, and the nearer entry is chosen
	    // instead of blending; when f is exactly 0.5, the lower entry wins.
	    if (values.length >= 100)
	    {
		// Discrete table of colours so just find the nearest.
		int colourIdx = f<=0.5?i1:i2;
		nred   = red   [colourIdx];
		ngreen = green [colourIdx];
		nblue  = blue  [colourIdx];
	    }
	    else
	    {
		// Colours vary gradualy throughout range so interpolate.
		nred   = red   [i1]*(1.0-f)+red   [i2]*f;
		ngreen = green [i1]*(1.0-f)+green [i2]*f;
		nblue  = blue  [i1]*(1.0-f)+blue  [i2]*f;
	    }
	}
	// Components in the range 0 to 1 are scaled to 0 to 255 and truncated, so 0.666 becomes 169;
	// alpha is scaled the same way.
	return Draw.createColour ((int)(nred*255), (int)(ngreen*255), 
		(int)(nblue*255), (int)(alpha*255));
    }

    /**
     * Set the alpha component of colours to be produced.
     * @param alpha the alpha component.
     */
    public void setAlpha (final double alpha)
    {
	this.alpha = alpha;
    }

    /**
     * Return the alpha component to be applied to colours.
     *
     * @return the alpha component.
     */
    public double getAlpha()
    {
	return alpha;
    }

    /**
     * Get the colouring fucntion name.
     *
     * @return The colouring function name.
     */
    public String getName()
    {
	return name;
    }

    /**
     * Return a list of all the names available for the colour table.
     */
    public static String[] getColourTableNames ()
    {
	// The names are listed in alphabetical order, not in declaration order.
	return new String [] 
	{B2O, B2R, B2W, CYCLIC, P2R, RWB, TRAFFIC_LIGHT };
    }

    /**
     * Return an array of corresponding colours for each value held in the
     * values array. Convenience method to avoid for loops within classes
     * which use colour tables.
     * @param values The values for which an array of colours is required.
     * @param reverse Flag to indicate if the seleccted set of colours should
     * be returned in reverse order.
     * @return An array of colours.
     */
    public Color[] getColourArray(final double[] values, final boolean reverse)
    {
	Color[] cols = new Color[values.length];
	for(int i = 0; i <  values.length; i++)
	{
	    // When reverse is true, the colour of the first value goes in the last slot, so the output
	    // order is reversed while each value keeps its own colour.
	    if (reverse)
		cols[values.length - i - 1] = getColour(values[i]);
	    else
		cols[i] = getColour(values[i]);
	}
	return cols;
    }
}

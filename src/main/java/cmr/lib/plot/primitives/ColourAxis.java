package cmr.lib.plot.primitives;

import cmr.lib.util.ColourTable;

import java.awt.Color;
import java.awt.Toolkit;
import java.awt.image.ColorModel;
import java.awt.image.DirectColorModel;
import java.awt.image.IndexColorModel;
import java.beans.PropertyVetoException;

/**
 * ColourAxis is a PlotAxis for axes where the 'coordinate' is
 * determined by a colour table and the extents of the axis. The given
 * extents are mapped onto the colourtable. This is typically used
 * for colourwedges or as an axis for colour surface plots.
 **/
  


public class ColourAxis extends PlotAxis {


    /**
     * Property string for colour.axis.colour.table property.
     **/
    public static final String COLOUR_TABLE = "colour.axis.colour.table";


    /**
     * Property string for colour.axis.sat.bands property.
     **/
    public static final String SAT_BANDS    = "colour.axis.sat.bands";


    private int           numColours = 128;
    private ColourTable   ct         = new ColourTable();
    private double        colourScalef; 
    private double        colourOffset;
    private Color []      colours    = null;
    private int           numBands   = 0;

    /**
     * Default constructor.
     **/
    public ColourAxis () { setColourTable( ct ); }


    /**
     * Create an ColourAxis instance by setting the ColourTable
     * to be used.
     **/
    public ColourAxis (ColourTable ct) { setColourTable( ct ); }


    /**
     * Constructor when we want the axis to be autoScaled rather than
     * with given extents.
     **/
    public ColourAxis (boolean autoScale) {
	super(autoScale);
	setColourTable( ct );
    }



    /**
     * Axis with the given extent and (using the default colour
     * table).
     **/
    public ColourAxis (AxisExtent extent) {
	super( extent );
	setColourTable( ct );
    }


    /**
     * Axis with the given extent and (using the default colour
     * table).
     **/
    public ColourAxis (double lower, double upper) {
	super( lower, upper );
	setColourTable( ct );
    }


    /**
     * Axis with the given extent and (using the default colour
     * table). If autoScale is set then the extent is determined by
     * the data and is ignored.
     **/
    public ColourAxis (AxisExtent extent, boolean autoScale) {
	super( extent, autoScale );
	setColourTable( ct );
    }


    /**
     * Axis with the given extent and (using the default colour
     * table). If autoScale is set then the extent is determined by
     * the data and is ignored.
     **/
    public ColourAxis (double lower, double upper, boolean autoScale) {
	super( lower, upper, autoScale );
	setColourTable( ct );
    }


    /**
     * Axis with the given extent and colour table. If autoScale is
     * set then the extent is determined by the data and is ignored.
     **/
    public ColourAxis (double lower, double upper, ColourTable ct, boolean autoScale) {
	super( lower, upper, autoScale );
	setColourTable( ct );
    }


    /**
     * The instance created with given extent, ColourTable and number
     * of 'bands'. If autoScale is set then the extent is determined by
     * the data and is ignored.
     *
     * @see #setNumberBands
     **/
    public ColourAxis (AxisExtent extent, ColourTable ct, int numBands,
		       boolean inverted, boolean autoScale) {
	super( extent, autoScale );
	// These fields are set before setColourTable because it builds the colour array from them.
	this.inverted  = inverted;
	this.numBands = numBands;
	setColourTable( ct );
    }


    /**
     * Ensure that the colourScalef and colourOffset is reset when the
     * extents changed.
     **/
    @Override
	public void setAxisExtent (double lower, double upper) throws PropertyVetoException {
	super.setAxisExtent (lower, upper);
	computeConstants();
    }


    /**
     * Ensure that the colourScalef and colourOffset is reset when the
     * transform changed.
     **/
    @Override
	public void setTransformFunction (TransformFunction transform) {
	super.setTransformFunction( transform );
	computeConstants();
    }


    private void computeConstants () {
	// Scale and offset map the transformed extent onto 0..numColours: with 200 colours over 10..20
	// the scale is 20 and the offset -200, so 15 gives index 100. Equal bounds divide by zero.
	double l = transformFunction.forward( extent.getLower() );
	double u = transformFunction.forward( extent.getUpper() );
	colourScalef = numColours / ( u - l );
	colourOffset = - (double)numColours * l / ( u - l );
    }


    /**
     * Returns the ColourTable used by this ColourAxis instance.
     **/
    public ColourTable getColourTable () {  return ct;  }


    /**
     * Change the ColourTable of this ColourAxis instance. Fires a
     * colour table change event.
     **/ 
    public void setColourTable (ColourTable ct) {
	ColourTable oldValue = this.ct;
	ColourTable newValue = ct;
	this.ct = ct;
	
	try {
	    // The colour count follows the screen's colour model, a quarter of an indexed map being
	    // left over; if the query fails, 200 is used.
	    ColorModel cm = Toolkit.getDefaultToolkit().getColorModel();
	    
	    if ( cm instanceof DirectColorModel ) {
		// engineer the number of colours to be a reasonably
		// large number, i.e. large enough not to exceed the total
		// colours
		numColours = 200;	// nice number
	    }
	    else if ( cm instanceof IndexColorModel ) {
		numColours = ( ( IndexColorModel )cm ).getMapSize()
		    * 3 / 4;
	    }
	}
	catch ( Exception ex ) {
	    numColours = 200;	// nice number
	}

	// The constants are recomputed here because the colour count may have changed, and the array
	// is rebuilt to the new size.
	computeConstants();
	colours = getColourArray();
	changes.firePropertyChange (COLOUR_TABLE, oldValue, newValue);
    }


    /**
     * Bean style accessor for the number of bands.
     *
     * @see #numberBands
     **/
    public int getNumberBands() { return numBands; }


    /**
     * Returns the number of bands. When non-zero, the hue and
     * brightness of the colour array are modulated periodically so
     * that the colours appear in this many bands.
     **/
    public int numberBands () { return numBands; }


    /**
     * Set the number of bands and recompute the colour array.
     *
     * @see #numberBands
     **/
    public void setNumberBands (int numBands) {
	Integer oldValue = new Integer (this.numBands);
	Integer newValue = new Integer (numBands);
	this.numBands = numBands;
	// The array is rebuilt at once because getColour reads the cached array, not the table.
	colours = getColourArray();
	changes.firePropertyChange (SAT_BANDS, oldValue, newValue);
    }


    /**
     * Change the direction of the colourmap.
     **/
    public void setInverted (boolean inv) {
	Boolean oldValue = new Boolean (inverted);
	Boolean newValue = new Boolean (inv);
	inverted = inv;
	colours = getColourArray();
	changes.firePropertyChange ("plot.axis.inverted", oldValue, newValue);
    }



    /**
     * Returns the colour determined for a value along this axis. The
     * value is transformed by the transform and then used to index
     * into the number of colours.
     **/
    public Color getColour (double value) {
	return colours[ getColourIndex(value) ];
    }


    /**
     * Return the colour index for the real value on this axis. The
     * value is first transformed and then clamped to the range of
     * colour indices.
     **/
    public final int getColourIndex (double value) {
	double vt = transformFunction.forward( value );
	// Values outside the extent are clamped to the first or last colour, so getColour never goes
	// out of range; getColourByIndex does no such check.
	int index = (int)Math.round( vt*colourScalef + colourOffset );
	if( index < 0 ) {
	    return 0;
	}
	else if ( index >= numColours ) {
	    return numColours - 1;
	}
	else {
	    return index;
	}
    }


    /**
     * Return the colour corresponding to the index.
     **/
    public Color getColourByIndex (int index)  {
	return colours[ index ];
    }


    /**
     * Returns the number of the colours that this axis is associated
     * with.
     **/
    public int numberColours () {
	return numColours;
    }


    /**
     * Returns an array containing the Colors corresponding to each of
     * the indices for the table.
     **/
    public Color [] getColourArray () {
	double [] values = new double[ numColours ];
	for ( int i = 0; i < values.length; ++ i ) {
	    // Table positions are i/n, so they cover 0 up to but not including 1.
	    values[i] = ((double)i) / values.length;
	}

	Color [] c = ct.getColourArray( values, inverted );
	if ( numBands != 0 ) {			
	    // Each band is a half period of the cosine; the strongest darkening and hue shift fall
	    // where the cosine reaches ±1, and both values are floored at 0.
	    double lamda = (double)numColours / (double)numBands;
	    int bandRange = numColours / numBands;
	    for ( int i = 0; i < numColours; ++i ) {
		double s = Math.abs( Math.cos( i / lamda * Math.PI ) );
		float [] hsb = Color.RGBtoHSB( c[i].getRed(), c[i].getGreen(),
					       c[i].getBlue(), null );
		hsb[0] = (float)( hsb[0] * ( 1 - s ) + ( hsb[0] - 0.075 ) * s );
		hsb[0] = hsb[0] < 0 ? 0 : hsb[0];
		hsb[2] = (float)( hsb[2] * ( 1 - s ) + ( hsb[2] - 0.15  ) * s );
		hsb[2] = hsb[2] < 0 ? 0 : hsb[2];
		c[i] = Color.getHSBColor( hsb[0], hsb[1], hsb[2] );
	    }
	}
	return c;
    }
}

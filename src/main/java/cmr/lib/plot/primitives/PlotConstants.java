package cmr.lib.plot.primitives;

/**
 * Constants used with a plot & plot region, both rather undefined
 * concepts with things hanging off them that are difficult to partition.
 *
 */

public interface PlotConstants 
{
/** Left edge. */
public final static int LEFT = 0;
/** Right edge. */
public final static int RIGHT = 1;
/** Bottom edge. */
public final static int BOTTOM = 2;
/** Top edge. */
public final static int TOP = 3;


/** Tile r and c */
public final static int TILE = 1;
/** Layout horizontally */
public final static int HORIZONTAL = 2;
/** Layout vertically */
public final static int VERTICAL = 3;
/** custom layout */
public final static int CUSTOM = 4;

	// Modes to be used with setPlotMode()
	/** You're not editing the plot layer */
	public final static int SELECT   = 0;
	/** You want to pan the plot layers */
	public final static int PANNING  = 1;
	/** You want to zoom in */
	public final static int ZOOM_IN  = 2;
	/** You want to zoom out */
	public final static int ZOOM_OUT = 3;


// location codes

public final static int BOTTOM_LEFT = 1;
/**
 * Nine positions numbered as on a numeric keypad: rows from bottom to top, and left to right
 * within each row.
 */
public final static int BOTTOM_CENTRE = 2;
public final static int BOTTOM_RIGHT = 3;

public final static int CENTRE_LEFT= 4;
public final static int CENTRE = 5;
public final static int CENTRE_RIGHT= 6;

public final static int TOP_LEFT = 7;
public final static int TOP_CENTRE = 8;
public final static int TOP_RIGHT = 9;


// Axes usage code
public final static int NONE     = 0;
/**
 * Bit flags that can be ORed together, e.g. DEGREES|MINUTES = 3.
 */
public final static int DEGREES  = 1;
public final static int MINUTES  = 2;
public final static int SECONDS  = 4;
public final static int HUNDTHSEC  = 8;

// Codes used when finding extents
/** Find min and max over XY */
public final static int FIND_IN_XY = 0;
/** Find min and max over X */
public final static int FIND_IN_X  = 1;
/** Find min and max over Y */
public final static int FIND_IN_Y  = 2;

// Codes used when finding signs
/** Positive sign */
public final static int POSITIVE = 0;
/** Negative sign */
public final static int NEGATIVE = 1;


/**
 * Shared lower and upper value limits, -20000 and 20000.
 */
public final static double MINVALUE = -20000.0;
public final static double MAXVALUE = 20000.0;



}

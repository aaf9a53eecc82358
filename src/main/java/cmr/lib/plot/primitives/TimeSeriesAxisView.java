package cmr.lib.plot.primitives;

import cmr.lib.util.Assert;
import cmr.lib.util.Draw;
import cmr.lib.util.GUIUtilities;
import cmr.lib.util.PropertyEditor;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.beans.PropertyVetoException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.TimeZone;

/**
 * Class representing the axis view of a time series plot. By default uses
 * seconds (since 1970.0) as the data values so that for example all toolkit
 * functions (TimeAxis, time dials etc) work. Uses hashtables of date formats
 * to return axis values as dates properly.
 */

public class TimeSeriesAxisView extends StandardAxisView {
    /* Named constants for the property descriptors of explicitly bound
     * instance variables */
    /** see getMajorTimeStep method. */
    public static final String MAJOR_TIME_STEP =
        "basic.axis.major.time.step";
    /** see getMajorTimeStepFrequency method. */
    public static final String MAJOR_TIME_FREQ =
        "basic.axis.major.time.freq";
    /** see getMinorTimeStep method. */
    public static final String MINOR_TIME_STEP =
        "basic.axis.minor.time.step";
    /** see getMinorTimeStepFrequency method. */
    public static final String MINOR_TIME_FREQ =
        "basic.axis.minor.time.freq";

    protected int majorTimeStep;
    protected int majorTimeStepFreq = 1;
    protected int minorTimeStep;
    protected int minorTimeStepFreq = 1;
    
    private transient float majorLabelPosition;
    private transient float minorLabelPosition;
    private transient int majorLabelFormat;
    private transient int minorLabelFormat;
    private transient Hashtable majorLabelFormatLookup;
    private transient Hashtable majorLabelWidthLookup;
    private transient Hashtable minorLabelFormatLookup;
    private transient Hashtable minorLabelWidthLookup;
    
    private static final int formatHashScale = 1024;
    private static final int numMajorFormats = 4;
    private static final int numMinorFormats = 4;
 
    public TimeSeriesAxisView() {
	super();
        /* Ensure that ticks are always positive in time series */
	majorTickSize = Math.abs(majorTickSize);
	minorTickSize = Math.abs(minorTickSize);
    }

    public TimeSeriesAxisView(PlotPanel pPanel,  PlotAxis pAxis,  int just) {
	super(pPanel, pAxis, 2, just);
        /* Ensure that ticks are always positive in time series */
	majorTickSize = Math.abs(majorTickSize);
	minorTickSize = Math.abs(minorTickSize);
    }


    /**
     * Perform common inialisation tasks. Installs the TS specific renderer
     * and creates hashes for calculating and generatng labels that fit on
     * the axis.
     */
    protected void initialise(StandardAxisViewRenderer renderer) {
	// Only orientation 2 is supported here. The renderer argument is ignored and the time series
	// renderer is always installed.
	Assert.that(orientation == 2);
        super.initialise(new TSXAxisViewRenderer());
	setToolTipText("Time");
        majorLabelGap = 5.0F;

	/* Create the format string lookup tables used for labels. */
	createMajorLabelFormatLookup();
	createMajorLabelWidthLookup();
	createMinorLabelFormatLookup();
	createMinorLabelWidthLookup();
    }


    /**
     * Return TimeSeries specific property editor
     */
    public PropertyEditor getPropertyEditor() {
	return new TimeSeriesAxisViewPropertyEditor(this);
    }

    /* Get TimeSeries specific iterator */
    public AxisIterator getMajorAxisIterator(AxisExtent extent) {
        return getIterator(majorTimeStep, extent.getLower(), extent.getUpper(),
                majorTimeStepFreq);
    }

    /* Get TimeSeries specific iterator */
    public AxisIterator getMinorAxisIterator(AxisExtent extent) {
        return getIterator(minorTimeStep, extent.getLower(), extent.getUpper(),
                minorTimeStepFreq);
    }

    /**
     * Determine the appropriate label for a given axis value. This uses
     * the format hashtable to look up the Date format to use for the
     * current time step and label format.
     */
    protected String getMajorAxisLabel(double value, double scale) {
        String majorLabel = "";
        // Format 0 means no label fits, so an empty string is returned and the tables are not
        // read.
        if (majorLabelFormat != 0) {
            // The key packs the Calendar field and the format index into one int. Index 0..3 stays
            // below formatHashScale (1024), so no two pairs share a key. Example: MONTH (2) with
            // format 3 gives key 2051.
            int key = majorTimeStep * formatHashScale + majorLabelFormat;
            String str = (String)majorLabelFormatLookup.get(new Integer(key));
            SimpleDateFormat df = new SimpleDateFormat(str);
            // Axis values are seconds since 1970, while Date takes milliseconds, hence the factor
            // of 1000.
            majorLabel = df.format(new Date((long)(value * 1000.0)));
        }
        return majorLabel;
    }


    protected String getMinorAxisLabel(double value, double scale) {
        String minorLabel = "";
        if (minorLabelFormat != 0) {
            // This uses the same key packing as the major labels: the minor step times 1024 plus
            // the format index.
            int key = minorTimeStep * formatHashScale + minorLabelFormat;
            String str = (String)minorLabelFormatLookup.get(new Integer(key));
            SimpleDateFormat df = new SimpleDateFormat(str);
            minorLabel = df.format(new Date((long)(value * 1000.0)));
            /* Special case for the single letter months.  The width lookup uses
             * a dummy string for this format, and the label is cut down to
             * the first letter of the month. */
            if (minorTimeStep == Calendar.MONTH &&
                minorLabelFormat == 3) { minorLabel = minorLabel.substring(0,1); }
        }
        return minorLabel;
    }

    /**
     * Choose the major time step for the current axis range, then the
     * frequency and label format that fit in the given pixel length.
     */
    protected void computeMajorStep(float pixLen) {
        AxisExtent e = axis.getAxisExtent();
        double majorRange = e.getRange();
 	setMajorTimeStep(estimateMajorAutoInterval(majorRange));
       
        /* Can now determine the best frequency and format */
	getMajorFrequencyAndLabels(majorTimeStep, majorRange, pixLen);
    }
 
    protected void computeMinorBins(float pixLen) {
        // One major interval in seconds. For example, a HOUR step at frequency 1 gives 3600 s, and
        // minor labels must fit inside that span.
        double minorRange = getSeconds(majorTimeStep) * majorTimeStepFreq;
        // This must run after computeMajorStep, because the minor step depends on majorTimeStep
        // and majorTimeStepFreq.
        setMinorTimeStep(determineMinorTimeStep());

        /* Pixel length of one major interval */
        double prop = minorRange / (double) axis.getAxisExtent().getRange();
        float pixelRange = (float)(prop * (double) pixLen);
        getMinorFrequencyAndLabels(minorTimeStep, minorRange, pixelRange);
    }


    protected AxisIterator getIterator(int timeStep, double x0, double x1, int frequency) {
        // A zero step has no iterator. Both renderers check for null and then draw nothing.
        if (timeStep == 0) { return null; }  /* No time step, so no labels or ticks */
        AxisIterator it;

        double zoneOffset = 0.0;
        // Only a TimeAxis supplies a time zone offset. Any other axis iterates with an offset of
        // 0.
        if (axis instanceof TimeAxis) { zoneOffset = ((TimeAxis)axis).getTimeZoneOffset(); }

        Date start = new Date((long)(x0 * 1000.0));
        Date stop = new Date((long)(x1 * 1000.0));
        switch (timeStep) {
        case Calendar.YEAR:
            it = new YearIterator(start, stop, frequency, zoneOffset);
            break;
        case Calendar.MONTH:
            it = new MonthIterator(start, stop, frequency, zoneOffset);
            break;
        case Calendar.DAY_OF_MONTH:
            it = new DayIterator(start, stop, frequency, zoneOffset);
            break;
        case Calendar.HOUR:
            it = new HourIterator(start, stop, frequency, zoneOffset);
            break;
        case Calendar.MINUTE:
            it = new MinuteIterator(start, stop, frequency, zoneOffset);
            break;
        case Calendar.SECOND:
            it = new SecondIterator(start, stop, frequency, zoneOffset);
            break;
        // Unrecognised fields fall back to second steps.
        default:
            it = new SecondIterator(start, stop, frequency, zoneOffset);
        };
        return it;
    }

    public int estimateMajorAutoInterval(double range) {
 	// The thresholds are one minute, one hour, one day, two days and 365.25 days in seconds. Below
 	// 60 s seconds are used, and from 31557600 s upward years are used.
 	if (range < 60.0) { return Calendar.SECOND; }
         else if (range < 3600.0) { return Calendar.MINUTE; }
         else if (range < 86400.0) { return Calendar.HOUR; }
         else if (range < 172800.0) { return Calendar.DAY_OF_MONTH; }
         else if (range < 31557600.0) { return Calendar.MONTH; }
         else { return Calendar.YEAR; }
    }

    /**
     * Return the minor time step following the following rule: if maj time
     * frequency is >4 use same as major time step otherwise use lower number
     * of units.
     */
    public int determineMinorTimeStep()  {
        // A frequency above 4 means the major step was subsampled (10 or more). The minor ticks
        // then mark each unit of the same field instead of the next smaller one.
        if (majorTimeStepFreq > 4) { return majorTimeStep; }
        switch (majorTimeStep) {
        case Calendar.YEAR:
            return Calendar.MONTH;
        case Calendar.MONTH:
            return Calendar.DAY_OF_MONTH;
        case Calendar.DAY_OF_MONTH:
            return Calendar.HOUR;
        case Calendar.HOUR:
            return Calendar.MINUTE;
        case Calendar.MINUTE:
            return Calendar.SECOND;
        default:
            return Calendar.SECOND;
        }
    }


    /**
     * If the steps and labels do not fit this will set the frequency on the
     * axis view to a value that space them out appropriately, multiplying
     * it by 10 until one of the label formats fits.
     */
    private void getMajorFrequencyAndLabels(int timeStep, double dataRange, float pixelRange) {
	boolean notFound = true;
	// This is the fraction of the axis range taken by one time step. Multiplied by the pixel
	// length, it gives the pixels available for each label. Example: a 43200 s range gives HOUR,
	// so prop is 3600/43200 = 1/12. On 600 px that leaves 50 px per hour.
	double prop = getSeconds(timeStep) / (double) dataRange;
	float minPixelWidth = (float) (prop * pixelRange);
	int newFrequency = 1;
	boolean majorTickVisible = false;
	boolean majorLabelVisible = false;
	FontMetrics fontmetrics = getFontMetrics(getMajorFont());

	/* Start from the default label position for this time step */
	majorLabelPosition = getDefaultLabelPosition(timeStep);

	/* Default to no format */
	majorLabelFormat = 0;

	/* Loop around till one of the formats fits */
	while (notFound) {
	    // Formats are tried from index 1 upward, from the longest to the shortest text. The first
	    // one that fits is therefore the most descriptive label with room. Index 0 is never tried.
	    for (int i=1; i<numMajorFormats; i++) {
		int key = timeStep * formatHashScale + i;
		String s = (String)majorLabelWidthLookup.get(new Integer(key));
		// The width test counts the label plus a separation gap on each side. It measures the
		// widest sample text for the format, not the actual label.
		float lWidth = fontmetrics.stringWidth(s) + majorLabelSeparationGap * 2;
		/* This format fits so use it and cause loop to exit. */
		if (lWidth < minPixelWidth) {
		    majorLabelFormat = i;
		    majorLabelVisible = true;
                    majorTickVisible = true;
		    notFound = false;
		    break;
		}
	    }
	    if (notFound) {
		/* Subsample the steps and reexamine the fit */
		majorLabelPosition = 1.0F;
		// The frequency grows 1, 10, 100, ..., so each pass gives each label ten times the width
		// of the previous pass.
		newFrequency *= 10;
		prop = newFrequency * getSeconds(timeStep) / (double) dataRange;
		minPixelWidth = (float)(prop * pixelRange);
	    }
	}

	if (notFound) { newFrequency = 1; }

	setMajorTimeStepFrequency(newFrequency);
	setMajorTickVisible(majorTickVisible);
	setMajorLabelVisible(majorLabelVisible);
    }

    private void getMinorFrequencyAndLabels(int timeStep, double dataRange, float pixelRange) {
	// The minor fit is tried only once at frequency 1. If nothing fits, the format stays 0, minor
	// labels are hidden and the ticks are still shown.
	double prop = getSeconds(timeStep) / (double) dataRange;
	float minPixelWidth = (float) (prop * pixelRange);
	int newFrequency = 1;
	boolean minorTickVisible = true;
	boolean minorLabelVisible = false;
	FontMetrics fontmetrics = getFontMetrics(getMinorFont());

	/* Start from the default label position for this time step */
	minorLabelPosition = getDefaultLabelPosition(timeStep);

	/* Default to no format */
	minorLabelFormat = 0;

	/* Loop around till a label fits */
	for (int i=1; i<numMinorFormats; i++) {
	    int key = timeStep * formatHashScale + i;
	    String s = (String)minorLabelWidthLookup.get(new Integer(key));
	    float lWidth = fontmetrics.stringWidth(s) + minorLabelSeparationGap * 2;

	    /* This format fits so use it and exit */
	    if (lWidth < minPixelWidth) {
		minorLabelFormat = i;
		minorLabelVisible = true;
		minorTickVisible = true;
		break;
	    }
	}

	setMinorTimeStepFrequency(newFrequency);
	setMinorTickVisible(minorTickVisible);
	setMinorLabelVisible(minorLabelVisible);
    }



    /** 
     * Precreate all formats that may be used at some time as labels.
     * These apply to the textual representation of the Date objects.
     */
    private void createMajorLabelFormatLookup() {
	majorLabelFormatLookup = new Hashtable();
	majorLabelFormatLookup.put(new Integer(Calendar.YEAR * formatHashScale + 0),  "");
	majorLabelFormatLookup.put(new Integer(Calendar.YEAR * formatHashScale + 1),  "yyyy");
	majorLabelFormatLookup.put(new Integer(Calendar.YEAR * formatHashScale + 2),  "yyyy");
	majorLabelFormatLookup.put(new Integer(Calendar.YEAR * formatHashScale + 3),  "yyyy");
	majorLabelFormatLookup.put(new Integer(Calendar.MONTH * formatHashScale + 0), "");
	majorLabelFormatLookup.put(new Integer(Calendar.MONTH * formatHashScale + 1), "MMMM yyyy");
	majorLabelFormatLookup.put(new Integer(Calendar.MONTH * formatHashScale + 2), "MMM yyyy");
	majorLabelFormatLookup.put(new Integer(Calendar.MONTH * formatHashScale + 3), "MMM");
	majorLabelFormatLookup.put(new Integer(Calendar.DAY_OF_MONTH * formatHashScale + 0), "");
	majorLabelFormatLookup.put(new Integer(Calendar.DAY_OF_MONTH * formatHashScale + 1), "d MMMM yyyy");
	majorLabelFormatLookup.put(new Integer(Calendar.DAY_OF_MONTH * formatHashScale + 2), "d MMM");
	majorLabelFormatLookup.put(new Integer(Calendar.DAY_OF_MONTH * formatHashScale + 3), "d");
	majorLabelFormatLookup.put(new Integer(Calendar.HOUR * formatHashScale + 0), "");
	majorLabelFormatLookup.put(new Integer(Calendar.HOUR * formatHashScale + 1), "dd MMMM yy HH:00");
	majorLabelFormatLookup.put(new Integer(Calendar.HOUR * formatHashScale + 2), "dd MMM yy HH:00");
	majorLabelFormatLookup.put(new Integer(Calendar.HOUR * formatHashScale + 3), "dd/M/yy HH:00");
	majorLabelFormatLookup.put(new Integer(Calendar.MINUTE * formatHashScale + 0), "");
	majorLabelFormatLookup.put(new Integer(Calendar.MINUTE * formatHashScale + 1), "d MMMM yy HH:mm");
	majorLabelFormatLookup.put(new Integer(Calendar.MINUTE * formatHashScale + 2), "d MMM yy HH:mm");
	majorLabelFormatLookup.put(new Integer(Calendar.MINUTE * formatHashScale + 3), "d/M/yy HH:mm");
	majorLabelFormatLookup.put(new Integer(Calendar.SECOND * formatHashScale + 0), "");
	majorLabelFormatLookup.put(new Integer(Calendar.SECOND * formatHashScale + 1), "d MMMM yy HH:mm:ss");
	majorLabelFormatLookup.put(new Integer(Calendar.SECOND * formatHashScale + 2), "d MMM yy HH:mm:ss");
	majorLabelFormatLookup.put(new Integer(Calendar.SECOND * formatHashScale + 3), "d/M/yy HH:mm:ss");
    }

    /** 
     * Precreate a hashtable of sample strings for the formats created above.
     * This way, when establishing the looks and feels of the axis we can quickly select
     * one which fits given the selected fonts and panel size.
     */
    private void computeMajorLabelWidthLookup(Date d, int field) {
	// Index 0 maps to the empty format, so its sample text is also empty.
	for (int i=0; i<numMajorFormats; i++) {
	    Integer key = new Integer(field * formatHashScale + i);
	    String str = (String)majorLabelFormatLookup.get(key);
	    SimpleDateFormat df = new SimpleDateFormat(str);
	    majorLabelWidthLookup.put(key, df.format(d));
	}
    }
    private void createMajorLabelWidthLookup() {
	majorLabelWidthLookup = new Hashtable();

	/* Create date that will print the maximum possible length for the label */
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
       	// The sample date is 30 September 2000 at 23:59:59 UTC. Calendar months count from 0, so 8
       	// is September. Two-digit day, hour, minute and second, with a long month name, make the
       	// widest sample text.
       	c.set(Calendar.YEAR, 2000);
        c.set(Calendar.MONTH, 8);
        c.set(Calendar.DAY_OF_MONTH, 30);
        c.set(Calendar.HOUR_OF_DAY, 23);
        c.set(Calendar.MINUTE, 59);
        c.set(Calendar.SECOND, 59);
	Date d = (Date)c.getTime();

	/* Generate for each type of time step and add single letter month */
	computeMajorLabelWidthLookup(d, Calendar.YEAR);
	computeMajorLabelWidthLookup(d, Calendar.MONTH);
	computeMajorLabelWidthLookup(d, Calendar.DAY_OF_MONTH);
	computeMajorLabelWidthLookup(d, Calendar.HOUR);
	computeMajorLabelWidthLookup(d, Calendar.MINUTE);
	computeMajorLabelWidthLookup(d, Calendar.SECOND);
	// This overrides the sample for MONTH format 3 after the loop, so it must come after
	// computeMajorLabelWidthLookup for MONTH.
	majorLabelWidthLookup.put(new Integer(Calendar.MONTH * formatHashScale + 3), "S");
    }


    /** 
     * Precreate all formats that may be used at some time as labels.
     * These apply to the textual representation of the Date objects.
     */
    private void createMinorLabelFormatLookup() {
	minorLabelFormatLookup = new Hashtable();
	minorLabelFormatLookup.put(new Integer(Calendar.YEAR * formatHashScale + 0),  "");
	minorLabelFormatLookup.put(new Integer(Calendar.YEAR * formatHashScale + 1),  "yyyy");
	minorLabelFormatLookup.put(new Integer(Calendar.YEAR * formatHashScale + 2),  "yy");
	minorLabelFormatLookup.put(new Integer(Calendar.YEAR * formatHashScale + 3),  "yy");
	minorLabelFormatLookup.put(new Integer(Calendar.MONTH * formatHashScale + 0), "");
	minorLabelFormatLookup.put(new Integer(Calendar.MONTH * formatHashScale + 1), "MMMM");
	minorLabelFormatLookup.put(new Integer(Calendar.MONTH * formatHashScale + 2), "MMM");
	minorLabelFormatLookup.put(new Integer(Calendar.MONTH * formatHashScale + 3), "MMM");
	minorLabelFormatLookup.put(new Integer(Calendar.DAY_OF_MONTH * formatHashScale + 0), "");
	minorLabelFormatLookup.put(new Integer(Calendar.DAY_OF_MONTH * formatHashScale + 1), "d");
	minorLabelFormatLookup.put(new Integer(Calendar.DAY_OF_MONTH * formatHashScale + 2), "d");
	minorLabelFormatLookup.put(new Integer(Calendar.DAY_OF_MONTH * formatHashScale + 3), "d");
	minorLabelFormatLookup.put(new Integer(Calendar.HOUR * formatHashScale + 0), "");
	minorLabelFormatLookup.put(new Integer(Calendar.HOUR * formatHashScale + 1), "HH:00");
	minorLabelFormatLookup.put(new Integer(Calendar.HOUR * formatHashScale + 2), "H");
	minorLabelFormatLookup.put(new Integer(Calendar.HOUR * formatHashScale + 3), "h");
	minorLabelFormatLookup.put(new Integer(Calendar.MINUTE * formatHashScale + 0), "");
	minorLabelFormatLookup.put(new Integer(Calendar.MINUTE * formatHashScale + 1), "mm");
	minorLabelFormatLookup.put(new Integer(Calendar.MINUTE * formatHashScale + 2), "mm");
	minorLabelFormatLookup.put(new Integer(Calendar.MINUTE * formatHashScale + 3), "m");
	minorLabelFormatLookup.put(new Integer(Calendar.SECOND * formatHashScale + 0), "");
	minorLabelFormatLookup.put(new Integer(Calendar.SECOND * formatHashScale + 1), "ss");
	minorLabelFormatLookup.put(new Integer(Calendar.SECOND * formatHashScale + 2), "ss");
	minorLabelFormatLookup.put(new Integer(Calendar.SECOND * formatHashScale + 3), "s");
    }

    /** 
     * Precreate a hashtable of sample strings for the formats created above.
     * This way, when establishing the looks and feels of the axis we can quickly select
     * one which fits given the selected fonts and panel size.
     */
    private void computeMinorLabelWidthLookup(Date d, int field) {
	for (int i=0; i<numMinorFormats; i++) {
	    Integer key = new Integer(field * formatHashScale + i);
	    String str = (String)minorLabelFormatLookup.get(key);
	    SimpleDateFormat df = new SimpleDateFormat(str);
	    minorLabelWidthLookup.put(key, df.format(d));
	}
    }
    private void createMinorLabelWidthLookup() {
	minorLabelWidthLookup = new Hashtable();

	/* Create date that will print the maximum possible length for the label */
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
       	c.set(Calendar.YEAR, 2000);
        c.set(Calendar.MONTH, 8);
        c.set(Calendar.DAY_OF_MONTH, 30);
        c.set(Calendar.HOUR_OF_DAY, 23);
        c.set(Calendar.MINUTE, 59);
        c.set(Calendar.SECOND, 59);
	Date d = (Date)c.getTime();

	/* Generate for each type of time step and add single letter month */
	computeMinorLabelWidthLookup(d, Calendar.YEAR);
	computeMinorLabelWidthLookup(d, Calendar.MONTH);
	computeMinorLabelWidthLookup(d, Calendar.DAY_OF_MONTH);
	computeMinorLabelWidthLookup(d, Calendar.HOUR);
	computeMinorLabelWidthLookup(d, Calendar.MINUTE);
	computeMinorLabelWidthLookup(d, Calendar.SECOND);
	// This dummy one-letter sample pairs with the substring cut in getMinorAxisLabel. It must come
	// after the MONTH entries are computed, or they would overwrite it.
	minorLabelWidthLookup.put(new Integer(Calendar.MONTH * formatHashScale + 3), "S");
    }


    /**
     * These are approximate seconds per step, used only to estimate pixel widths. A month is taken
     * as 28 days, the shortest case. An unknown field gives 0, so no format can fit.
     */
    private double getSeconds(int timeStep) {
	switch (timeStep) {
	case Calendar.YEAR:
	    return 3.1356E07;
	case Calendar.MONTH:
	    return 28 * 86400.0;
	case Calendar.DAY_OF_MONTH:
	    return 86400.0;
	case Calendar.HOUR:
	    return 3600;
	case Calendar.MINUTE:
	    return 60;
	case Calendar.SECOND:
	    return 1;
	default:
	    return 0; 
	}
    }



    /**
     * Position 2 centres the label within its interval (used for day and longer steps). Position 1
     * puts it at the tick. An unknown field gives 0.
     */
    private int getDefaultLabelPosition(int timeStep) {
	switch (timeStep) {
	case Calendar.YEAR:
	    return 2;
	case Calendar.MONTH:
	    return 2;
	case Calendar.DAY_OF_MONTH:
	    return 2;
	case Calendar.HOUR:
	    return 1;
	case Calendar.MINUTE:
	    return 1;
	case Calendar.SECOND:
	    return 1; 
	default:
	    return 0; 
	}
    } 

    public int getMajorTimeStep() {
	return majorTimeStep;
    }

    public void setMajorTimeStep(int step) {
        Integer oldValue = new Integer(majorTimeStep);
        Integer newValue = new Integer(step);
        majorTimeStep = step;

        /* Ensure label position and format are also set.  These will be modified
	 * as the zoom procedure progresses */
	majorLabelPosition = getDefaultLabelPosition(majorTimeStep);
	majorLabelFormat = 1;

        // The event fires after the state is updated, so listeners that read back the view see the
        // new step.
        changes.firePropertyChange(MAJOR_TIME_STEP, oldValue, newValue);
    }

    public int getMajorTimeStepFrequency() {
	return majorTimeStepFreq;
    }

    public void setMajorTimeStepFrequency(int freq) {
        Integer oldValue = new Integer(majorTimeStepFreq);
        Integer newValue = new Integer(freq);
        majorTimeStepFreq = freq;
        changes.firePropertyChange(MAJOR_TIME_FREQ, oldValue, newValue);
    }

    public int getMinorTimeStep() {
	return minorTimeStep;
    }

    public void setMinorTimeStep(int step) {
        Integer oldValue = new Integer(minorTimeStep);
        Integer newValue = new Integer(step);
        minorTimeStep = step;

        /* Ensure label position and format are also set.  These will be modified
	 * as the zoom procedure progresses */
	minorLabelPosition = getDefaultLabelPosition(minorTimeStep);
	// These are provisional values. computeMinorBins replaces them once the fit is known.
	minorLabelFormat = 1;
        changes.firePropertyChange(MINOR_TIME_STEP, oldValue, newValue);
    }

    public int getMinorTimeStepFrequency() {
	return minorTimeStepFreq;
    }

    public void setMinorTimeStepFrequency(int freq) {
        Integer oldValue = new Integer(minorTimeStepFreq);
        Integer newValue = new Integer(freq);
        minorTimeStepFreq = freq;
        changes.firePropertyChange(MINOR_TIME_FREQ, oldValue, newValue);
    }


    /* Time series axis opt to compute major and minor bins dyanmically so block these */
    public void setMajorStep(double step) throws PropertyVetoException {
        // The step is always refused. Time series steps are set only through the time step and
        // frequency setters.
        throw new PropertyVetoException("The major TimeSeries axis step is changed using setMajorTimeStep and setMajorTimeStepFrequency", null);
    }

    /**
     * This always vetoes, as for setMajorStep.
     */
    public void setMajorBins(double bins) throws PropertyVetoException {
        throw new PropertyVetoException("The number of major TimeSeries axis bins are changed using setMajorTimeStep and setMajorTimeStepFrequency", null);
    }

    /**
     * This always vetoes. Minor spacing comes from the minor time step and frequency.
     */
    public void setMinorBins(double bins) throws PropertyVetoException {
        throw new PropertyVetoException("The number of minor TimeSeries axis bins are changed using setMinorTimeStep and setMinorTimeStepFrequency", null);
    }


    /** 
     * Handle changes in the time step information forwarded by the PlotPanel.
     */
    public void sharedAxisPropertyChanged(PlotAxisView pav, String prop)  {
	super.sharedAxisPropertyChanged(pav, prop);
	try {
        // Only time series views carry these properties. Other views are handled by the superclass
        // call alone.
        if (pav instanceof TimeSeriesAxisView) {
	    TimeSeriesAxisView view = (TimeSeriesAxisView)pav;
	    if (prop.equals(MAJOR_TIME_STEP) ) {
		// Copying through the setter fires this view's own change event again.
		setMajorTimeStep(view.getMajorTimeStep());
	    } else if (prop.equals(MAJOR_TIME_FREQ) ) {
		setMajorTimeStepFrequency(view.getMajorTimeStepFrequency());
	    } else if (prop.equals(MINOR_TIME_STEP) ) {
		setMinorTimeStep(view.getMinorTimeStep());
	    } else if (prop.equals(MINOR_TIME_FREQ) ) {
		setMinorTimeStepFrequency(view.getMinorTimeStepFrequency());
	    }

	}
	} catch (Exception ex) {
	    // Failures are shown to the user instead of being passed back to the caller.
	    GUIUtilities.displayException(ex);	
	}
    }

    /**
     * Redefine the renderer to use with time series plots.  This accounts
     * for the time spacing for the axis iterators and formats the labels
     * properly
     */
    public class TSXAxisViewRenderer extends StandardXAxisViewRenderer {
	public void setAxisView(StandardAxisView view) {
	    // The view is kept so the iterators come from the time series view rather than the
	    // standard one.
	    this.view = view;
	}

	/**
	 * Draw the major labels. When the labels are centred within their
	 * interval, the label position is adjusted at the ends of the axis so
	 * that the string stays within the plot area.
	 */
	public void drawMajorLabels(Graphics g)    {
	    FontMetrics fm = TimeSeriesAxisView.this.getFontMetrics(g.getFont());
	    float ypos = (TimeSeriesAxisView.this.isBottom()?bottom:top);
	    float borderOffset = (TimeSeriesAxisView.this.getInnerBorderGap() * (TimeSeriesAxisView.this.isBottom()?-1:1));
	    g.setFont(TimeSeriesAxisView.this.getMajorFont());
	    AxisIterator iterator = view.getMajorAxisIterator();
	    float length = getAxisLength();
	    while ((iterator != null) && iterator.hasNext()) {
		AxisExtent me = (AxisExtent)iterator.nextAxisExtent();
		// The iterator distance is the end of the current interval, so xpos is the right edge of
		// that interval.
		float xpos = left + iterator.getDistanceAlong() * length;

		if (TimeSeriesAxisView.this.getMajorLabelVisible()) {
		    String label = "";
		    float labelxpos = xpos;
		    /* Label centred within the interval */
		    if (TimeSeriesAxisView.this.majorLabelPosition == 2.0F) {
			float majorLength = iterator.getAxisExtentLength() * length;
			// A centred label shows the time at the middle of the interval.
			double value = (me.getUpper() + me.getLower()) / 2;
			label = TimeSeriesAxisView.this.getMajorAxisLabel(value, 1.0);
			// This moves the label back by half the interval width to reach the middle.
			labelxpos = xpos - majorLength / 2.0F;
			// When the middle is left of the axis, the label is centred in the visible part up to
			// xpos, but only if it fits there. Otherwise it keeps its position.
			if (labelxpos < left) {
			    float diffx = Math.min(xpos, right) - left;
			    if (diffx >= fm.stringWidth(label) + TimeSeriesAxisView.this.majorLabelSeparationGap * 2) {
				labelxpos = left + diffx / 2.0F;
			    }
			} else if (labelxpos > right) {
			    // When the middle is right of the axis, the label is centred between the interval
			    // start (or the axis start) and the right edge, again only if it fits.
			    float diffx = right - Math.max(xpos - majorLength, left);
			    if (diffx >= fm.stringWidth(label) + TimeSeriesAxisView.this.majorLabelSeparationGap * 2) {
				labelxpos = right - diffx / 2.0F;
			    }
			}
		    } else {
			// A label at the tick shows the interval's upper time.
			label = TimeSeriesAxisView.this.getMajorAxisLabel(me.getUpper(), 1.0);
		    }
		    if (labelxpos >= left || labelxpos <= right) {
                        drawMajorLabel(g, label, labelxpos, ypos); 
		    }
		}

		/* Only draw ticks that lie on the axis */
		if (xpos < left || xpos > right) { continue; }

		if (TimeSeriesAxisView.this.getMajorTickVisible()) {
		    float y = ypos + borderOffset;
		    if (TimeSeriesAxisView.this.isTop()) {
			Draw.line(g, xpos, y, xpos, y +  TimeSeriesAxisView.this.getMajorTickSize());
		    }
		    else {
			Draw.line(g, xpos, y, xpos, y - TimeSeriesAxisView.this.getMajorTickSize());
		    }
		}
	    }
	}


	/**
	 * Redefine drawMinorLabels from StandardXAxisViewRenderer to clip to
	 * the area between the major interval so that the labels do not flow
	 * over into the next major time interval.
	 */
	public void drawMinorLabels(Graphics g)    {
	    float ypos = (TimeSeriesAxisView.this.isBottom()?bottom:top);
	    float borderOffset = (TimeSeriesAxisView.this.getInnerBorderGap() * (TimeSeriesAxisView.this.isBottom()?-1:1));
	    FontMetrics fm = TimeSeriesAxisView.this.getFontMetrics(g.getFont());
	    g.setFont(TimeSeriesAxisView.this.getMinorFont());
	    AxisIterator majorIterator = view.getMajorAxisIterator();
	    float length = getAxisLength();
	    while ((majorIterator != null) && majorIterator.hasNext()) {
		AxisExtent e = (AxisExtent)majorIterator.nextAxisExtent();
		float majorEnd = left + majorIterator.getDistanceAlong() * length;
		float el = majorIterator.getAxisExtentLength();
		float majorLength = el * length;

		// Minor positions are measured from the start of the enclosing major interval.
		float majorStart = majorEnd - majorLength;
		AxisIterator minorIterator = view.getMinorAxisIterator(e);
		while ((minorIterator != null) && minorIterator.hasNext()) {
		    AxisExtent me = (AxisExtent)minorIterator.nextAxisExtent();
		    // Minor distance is a fraction of the major interval, not of the whole axis.
		    float xpos = majorStart + majorLength * minorIterator.getDistanceAlong();
		    // Minor ticks outside their major interval are skipped, so they never spill into the
		    // next one.
		    if (xpos < majorStart || xpos > majorEnd) { continue; }

		    if (TimeSeriesAxisView.this.getMinorLabelVisible()) {
			String label = "";
			float labelxpos = xpos;
			/* Label centred within the interval */
			if (TimeSeriesAxisView.this.minorLabelPosition == 2.0F) {
			    // The minor length is scaled by el, because the minor iterator's lengths are
			    // fractions of one major interval.
			    float minorLength = length * minorIterator.getAxisExtentLength() * el;
			    double value = (me.getUpper() + me.getLower()) / 2.0;
			    label = TimeSeriesAxisView.this.getMinorAxisLabel(value, 1.0);
			    labelxpos = xpos - minorLength / 2.0F;
			    if (labelxpos < left) {
				float diffx = xpos - left;
				if (diffx >= fm.stringWidth(label) + TimeSeriesAxisView.this.minorLabelSeparationGap * 2) {
				    labelxpos = left + diffx / 2.0F;
				}
			    } else if (labelxpos > right) {
				float diffx = right - (xpos - minorLength);
				if (diffx >= fm.stringWidth(label) + TimeSeriesAxisView.this.minorLabelSeparationGap * 2) {
				    labelxpos = right - diffx / 2.0F;
				}
			    }
			} else {
			    label = TimeSeriesAxisView.this.getMinorAxisLabel(me.getUpper(), 1.0);

			}
			// With centred placement the label was already positioned above. Otherwise it is drawn
			// only strictly inside its major interval.
			if (TimeSeriesAxisView.this.majorLabelPosition == 2.0F) {
			    /* Already checked that within range */
			    drawMinorLabel(g, label, labelxpos, ypos);
			} else if (labelxpos > majorStart && labelxpos < majorEnd) {
			    drawMinorLabel(g, label, labelxpos, ypos);
			}
		    }

		    /* Only draw ticks that lie on the axis */
		    if (xpos < left || xpos > right) { continue; }

		    if (TimeSeriesAxisView.this.getMinorTickVisible()) {
			float y = ypos + borderOffset;
			if (TimeSeriesAxisView.this.isTop()) {
			    Draw.line(g, xpos, y, xpos, y +  TimeSeriesAxisView.this.getMinorTickSize());
			}
			else {
			    Draw.line(g, xpos, y, xpos, y - TimeSeriesAxisView.this.getMinorTickSize());
			}
		    }
		}
	    }
	}

    }

}

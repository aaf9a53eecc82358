/*
 * Labels a longitude axis in degrees, minutes, seconds and hundredths of a second. A bit mask
 * chooses which parts appear. computeMajorStep picks the finest unit needed for the range and sets
 * the major format. computeMinorBins then reads that format and the major step to choose the minor
 * subdivision and its format. Labels wrap the value into -180 to 180. Major labels add E or W.
 */
package cmr.lib.plot.primitives;

import cmr.lib.math.MoreMath;

import java.awt.FontMetrics;
import java.text.DecimalFormat;

public class LongitudeAxisView extends StandardAxisView {

	/**
	 * The pattern "#0" prints whole numbers, so every label part is formatted as an integer.
	 */
	protected DecimalFormat df = new DecimalFormat();

	// Label format bits: 1 degrees, 2 minutes, 4 seconds, 8 hundredths of a second
	protected int majorLabelFormat = 1;
	protected int minorLabelFormat = 2;

	/********************************************************************/  
	/*                                                                  */	
	/*   LongitudeAxisView() Constructors.                              */
	/*                                                                  */
	/********************************************************************/
  
	public LongitudeAxisView(PlotPanel pp, PlotAxis a, int just) {
		// The edge argument is fixed at 2.
		super(pp, a, 2, just);
		df.setMaximumIntegerDigits(20);
		df.setDecimalSeparatorAlwaysShown(true);
		df.applyPattern("#0");

		title = "";
		units = "";

		setToolTipText("Longitude");
	}

	/********************************************************************/  
	/*                                                                  */	
	/*   computeMajorStep() Get step such that 2*label < step< 2*label  */
	/*             and step size is a power of 10/6.                    */
	/*                                                                  */
	/********************************************************************/
  
	protected void computeMajorStep(float length) {

		double step = 0.0;
		AxisExtent e = getAxisExtent();
		double range = e.getRange();
		double scale = 1.0;

		majorLabelFormat = 1;

		// Moves to finer units until the range is at least 1 in them. A range of 0.005° becomes
		// 0.3 minutes, then 18 seconds, giving scale 3600 and format 1|2|4.
		if (range < 1.0) {
			scale *= 60.0;
			majorLabelFormat |= 2;
			if (range*scale < 1.0) {
				scale *= 60.0;
				majorLabelFormat |= 4;
				if (range*scale < 1.0) {
				  scale *= 100.0;
				  majorLabelFormat |= 8;
				}
			}
		}

		FontMetrics fm = getFontMetrics(getMajorFont());
		// Minimum pixel spacing: the width of the upper end's label plus a gap on both sides.
		float minSep = fm.stringWidth(getMajorAxisLabel(e.getUpper(), 1.0)) + 2*majorLabelSeparationGap;

		range *= scale;

		int numIntervals = (int)(length/minSep);

		if (numIntervals > 0) {
			step = PlotUtilities.getCeiling(range/numIntervals);
			while (range/step > numIntervals)
				step *= 2.0;
			while (step < scale)
				step *= 2.0;
			// Halves the step, truncated to an integer with 1 as the floor, while a step still
			// spans more than two label spacings.
			while (step > 1.0 && step*length/range > minSep + minSep) {
				int nstep = (int)(step/2.0);
				step = nstep != 0 ? nstep : 1.0;
			}
		} else {
			step = 1.0;
		}

		// Turns the step back from scaled units into degrees.
		majorStep = step/scale;
	}

	/********************************************************************/  
	/*                                                                  */  
	/*  computeMinorBins() Get number of bins 2*label < step.           */
	/*                                                                  */  
	/********************************************************************/

	protected void computeMinorBins(float length) { // axisSize

		AxisExtent e = getAxisExtent();
		// Pixel length of one major step.
		float l = (float)(length*majorStep/e.getRange());

		double range = majorStep;
		double scale = 1.0;

		float minSep = 2*minorLabelSeparationGap;
		if (minorLabelVisible) {
			FontMetrics fm = getFontMetrics(getMinorFont());
			minSep += fm.stringWidth(getMinorAxisLabel(e.getUpper(),scale));
		}

		int numIntervals = 10;

		minorLabelFormat = 0;

		// A major step of one degree or less splits into 60 parts of the next finer unit than the
		// major labels use. Once seconds are shown, the candidate is 0 and the format is
		// hundredths. Larger steps try 10 whole-degree parts.
		if (range <= 1.0) {
			numIntervals = 60;
			minorLabelFormat = 2;
			if ((majorLabelFormat & 2) != 0) {
				numIntervals = 60;
				minorLabelFormat = 4;
			}
			if ((majorLabelFormat & 4) != 0) {
				numIntervals = 0;
				minorLabelFormat = 8;
			}
		} else {
			minorLabelFormat = 1;
		}

		float minSep2 = minSep+minSep;

		// Sixty-based counts fall back through 30, 12 and 4 to 0 until each part is at least two
		// spacings wide. With l = 200 and minSep2 = 10, 60 and 30 fail and 12 is kept. A count of
		// 0 also takes this branch and stays 0.
		if (numIntervals%6 == 0) { // Using 60 for Later
			if (l < minSep2*numIntervals) {
				numIntervals = 30;
			}
			if (l < minSep2*numIntervals) {
				numIntervals = 12;
			}
			if (l < minSep2*numIntervals) {
				numIntervals = 4;
			}
			if (l < minSep2*numIntervals) {
				numIntervals = 0;
			}
		} else {
			if (l < minSep2*numIntervals) {
				numIntervals = 5;
			}
			if (l < minSep2*numIntervals) {
				numIntervals = 0;
			}
		}
		minorBins = numIntervals;
	}

	protected String getMinorAxisLabel(double value, double scale) {
		// Adding 900 and reducing modulo 360 wraps the longitude into -180 to 180; 190 gives 1090,
		// then 10, then -170.
		value = MoreMath.mod(value+900, 360.0) - 180.0;
		return getAxisLabel(minorLabelFormat, value, scale);
	}

	protected String getMajorAxisLabel(double value, double scale) {
		value = MoreMath.mod(value+900.0, 360.0) - 180.0;
		String label = getAxisLabel(majorLabelFormat, value, scale);
		// Zero counts as east.
		if (value < 0.0) {
			label = label + "W";
		} else {
			label = label + "E";
		}
		return label;
	}

	private String getAxisLabel(int format, double value, double scale) {
		value = Math.abs(value);

		int i_deg  = (int)Math.floor(value);
		double min = (value - Math.floor(value))*60.0;
		int i_min  = (int)Math.floor(min);
		double sec = (min - Math.floor(min))*60.0;
		int i_sec  = (int)Math.floor(sec);
		// Hundredths are rounded. A carry to 100 rolls into seconds, then minutes, then degrees,
		// so no part shows 60 or 100.
		int i_frac = (int)((sec - i_sec)*100.0+0.5);

		if (i_frac >= 100) {
			i_frac = 0;
			if (++i_sec >= 60) {
				i_sec = 0;
				if (++i_min >= 60) {
					i_min = 0;
					++i_deg;
				}
			}
		}

		String label = "";

		if ((format & 1) != 0) {
			label += df.format(i_deg) + "\u00b0";
		}
		if ((format & 2) != 0) {
			label += df.format(i_min) + "\'";
		}
		if ((format & 4) != 0) {
			label += df.format(i_sec);
			// When hundredths follow, the seconds mark is left out and the fraction is written
			// right after the seconds.
			if ((format & 8) == 0) {
				label += "''";
			}
		}
		if ((format & 8) != 0) {
			// A leading zero keeps two digits, so 5 hundredths prints as ".05".
			label += "." + (i_frac < 10 ? "0" : "") + df.format(i_frac);
		}

		return label;
	}
}

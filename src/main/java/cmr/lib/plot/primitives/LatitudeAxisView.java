package cmr.lib.plot.primitives;

import cmr.lib.math.MoreMath;

import java.awt.FontMetrics;
import java.text.DecimalFormat;

/**
 * The base axis runs in degrees. Labels are in degrees, minutes, seconds and hundredths, selected
 * by a bit set.
 */
public class LatitudeAxisView extends StandardAxisView {

   //---Label format bits: 1 degrees, 2 minutes, 4 whole seconds,
   // 8 hundredths of seconds---
   protected DecimalFormat df = new DecimalFormat();
   protected int majorLabelFormat = 1;
   protected int minorLabelFormat = 2;

   public LatitudeAxisView(PlotPanel pp, PlotAxis a, int just) {
      super(pp, a, 3, just);

      df.setMaximumIntegerDigits(20);
      df.setDecimalSeparatorAlwaysShown(true);
      df.applyPattern("#0");

      //---No axis title or units---
      title = "";
      units = "";

      setToolTipText("Latitude");
   }

   public synchronized AxisExtent getGeogAxisExtent() {
      return getAxisExtent();
   }

   protected int getMaximumLabelWidth() {
      //---Width of the widest possible label---
      return getFontMetrics(getMajorFont()).stringWidth("000°00''00.00");
   }

   /**
    * Small ranges switch the working unit down to minutes, seconds or hundredths, and add the
    * matching label bits. For example, a 0.01 degree range scales by 60 to 0.6, which is still
    * under 1, so it becomes seconds (scale 3600).
    */
   protected void computeMajorStep(float length) {
      double step = 0.0;
      AxisExtent e = getGeogAxisExtent();
      double range = e.getRange();
      //---Latitude scale factor - convert range from degrees to found
      // subdivisons of second---
      double scale = 1.0;
      majorLabelFormat = 1;
      if (range < 0.5) {
      	scale *= 60.0;
      	majorLabelFormat |= 2;
	if (range * scale < 1.0) {
        	scale *= 60.0;
        	majorLabelFormat |= 4;
		if (range * scale < 1.0) {
        		scale *= 100.0;
        		majorLabelFormat |= 8;
		}
	}
      }

      //---Calculate label width - try with end of range (worst case)---
      FontMetrics fm = getFontMetrics(getMajorFont());
      float minSep = fm.stringWidth(getMajorAxisLabel(e.getUpper(), 1.0)) +
             2.0f*majorLabelSeparationGap;

      //---Equally space intervals between upper and lower extent avoiding
      // labels that will definitely be too close together---
      range *= scale;
      int numIntervals = (int)(length/minSep);

      if (numIntervals > 0) {
         //---Ensure intervals go from 0 up in factors of 10---
         step = PlotUtilities.getCeiling(range/numIntervals);
         while (range/step > numIntervals) step *= 10.0;

         //---Double step until within scale in order to get an easily
         // recognizable and countable pattern---
         while (step < scale) step *= 2.0;

         //---Now halve while the halved step still leaves room for the
         // labels---
         while (step > 1.0 && (step*length)/range > 2.0f * minSep) {
          	// Halving truncates to whole units, so steps stay integral in the scaled unit and
          	// never drop below 1.
          	int nstep = (int)(step/2.0);
            step = (nstep != 0) ? nstep : 1.0;
         }
      } else {
         step = 1.0;
      }

      //---Turn step back to degrees---
      majorStep = step/scale;
   }

   protected void computeMinorBins(float length) {
      //---Screen length of one major step---
   	AxisExtent e = getGeogAxisExtent();
    	// Screen length of one major step, used to test how much room minor ticks have.
    	float l = (float)((length*majorStep)/e.getRange());

      //---Calculate label width as corresponding subdivision---
      double range = majorStep;
      double scale = 1.0;
      float minSep = 2.0f * minorLabelSeparationGap;
      if (minorLabelVisible) {
       	FontMetrics fm = getFontMetrics(getMinorFont());
       	minSep += (float)(fm.stringWidth(getMinorAxisLabel(e.getUpper(),
       	                               scale)));
      }

      //---Determine number of minor bins to use---
      int numIntervals = 10;
      minorLabelFormat = 0;
      // Steps of a degree or less divide into 60 minutes, or 60 seconds. A seconds-level major
      // step gets no minor bins.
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

      //---Reduce the number of bins until they no longer clash---
      minSep *= 2.0f;
      // Divisors of 60 fall back through 30, 12 and 4. Otherwise 10 falls back to 5, then to none.
      if (numIntervals%6 == 0) {
      	if (l < minSep*numIntervals) numIntervals = 30;
      	if (l < minSep*numIntervals) numIntervals = 12;
      	if (l < minSep*numIntervals) numIntervals = 4;
      	if (l < minSep*numIntervals) numIntervals = 0;
      } else {
      	if (l < minSep*numIntervals) numIntervals = 5;
       if (l < minSep*numIntervals) numIntervals = 0;
      }
      minorBins = numIntervals;
   }

   protected String getMinorAxisLabel(double value, double scale) {
      // Wraps any value into the range -90 to 90. For example, 100 becomes -80.
      value = MoreMath.mod(value + 450.0, 180.0) - 90.0;
      return getAxisLabel(minorLabelFormat, value, scale);
   }

   protected String getMajorAxisLabel(double value, double scale) {
      value = MoreMath.mod(value + 450.0, 180.0) - 90.0;
      String label = getAxisLabel(majorLabelFormat, value, scale);
      if (value < 0.0) label += "S";
      else label += "N";
      return label;
   }

   private String getAxisLabel(int format, double value, double scale) {
      //---Get absolute value---
      double deg = Math.abs(value);

      //---Work out degrees, minutes, seconds---
      int i_deg = (int)Math.floor(deg);
      double min = (deg - Math.floor(deg))*60.0;
      int i_min = (int)Math.floor(min);
      double sec = (min - Math.floor(min))*60.0;
      int i_sec = (int)Math.floor(sec);
      // Hundredths are rounded, and the carry passes up through seconds and minutes. For example,
      // 59.996 seconds becomes 0 seconds with the minute increased by one.
      int i_frac = (int)((sec - i_sec)*100.0+0.5);
      if (i_frac >= 100) {
         i_frac = 0;
         i_sec++;
         if (i_sec >= 60) {
            i_sec = 0;
            i_min++;
            if (i_min >= 60) {
               i_min = 0;
               i_deg++;
            }
         }
      }

      //---Work out string---
      String label = "";
      if ((format & 1) != 0) {
         label += df.format(i_deg) + "°";
      }
      if ((format & 2) != 0) {
         label += df.format(i_min) + "'";
      }
      if ((format & 4) != 0) {
         label += df.format(i_sec);
         // With hundredths shown, the seconds mark is omitted so the fraction follows the seconds
         // directly.
         if ((format & 8) == 0) {
            label += "''";
         }
      }
      if ((format & 8) != 0) {
         label += "."+(i_frac < 10 ? "0" : "")+df.format(i_frac);
      }

      //---Return with string---
      return label;
   }
}

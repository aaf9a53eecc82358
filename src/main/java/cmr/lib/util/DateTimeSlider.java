package cmr.lib.util;

import cmr.lib.plot.primitives.AxisExtent;
import cmr.lib.plot.primitives.DayIterator;
import cmr.lib.plot.primitives.HourIterator;
import cmr.lib.plot.primitives.MinuteIterator;
import cmr.lib.plot.primitives.MonthIterator;
import cmr.lib.plot.primitives.PlotConstants;
import cmr.lib.plot.primitives.SecondIterator;
import cmr.lib.plot.primitives.TimeIterator;
import cmr.lib.plot.primitives.YearIterator;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.MouseInputAdapter;

/**
 * A slider for selecting a date range between a minimum and a maximum date,
 * labelled with a time axis below the track.
 */
public class DateTimeSlider extends JComponent implements PlotConstants {

    protected Date lower;
    protected Date upper;
    protected Date minimum;
    protected Date maximum;
    protected Font minorFont = GUIUtilities.standardFont(Font.PLAIN, 8);
    protected Font majorFont = GUIUtilities.standardFont(Font.BOLD, 12);
    protected float majorLabelSeparationGap = 4;   
    protected float minorLabelSeparationGap = 4;
    protected Color highlightColor;
    protected Color shadowColor;
    protected Color focusColor;
    protected boolean adjusting;

    protected float borderGap;
    protected float minorGap;
    protected float majorGap;
    protected float minorTick;
    protected float majorTick;
    protected float handleHeight;
    protected float width;
    protected float height;

    protected Vector listeners = null;

    /**
     * Dates are stored by reference, not copied. Painting and dragging divide by maximum minus
     * minimum, so equal limits give a zero divisor and no usable handle position.
     */
    public DateTimeSlider(Date lower, Date upper, Date minimum, Date maximum) {
        this.lower = lower;
        this.upper = upper;
        this.minimum = minimum;
        this.maximum = maximum;
        LookAndFeel.installBorder(this, "Slider.border");
        LookAndFeel.installColors(this, "Slider.background", "Slider.foreground");
        highlightColor = UIManager.getColor("Slider.highlight");
        shadowColor = UIManager.getColor("Slider.shadow");
        focusColor = UIManager.getColor("Slider.focus");

        borderGap = 4F;
        minorTick = 3F;
        majorTick = 5F;
        minorGap = 1F;      // vertical gap between a minor tick and its label
        majorGap = 6F;      // vertical gap between a major tick and its label
        handleHeight = 14F;
        addFocusListener(new FocusHandler());
        TrackListener trackListener = new TrackListener(this);
        addMouseListener(trackListener);
        addMouseMotionListener(trackListener);
    }

    public Date getLower() {
        return lower;
    }
    public Date getUpper() {
        return upper;
    }
    
    public void setSliderTime(Date lower, Date upper) {
        // Listeners are notified only when a bound actually changes, so repeated drags to the same
        // pixel fire nothing. Both arguments and the current bounds must be non-null.
        if (!this.lower.equals(lower) || !this.upper.equals(upper)) {
            this.lower = lower;
            this.upper = upper;
            repaint();
            notifyStateChanged();
        }
    }
    
    public Date getMinimum() {
        return minimum;
    }
    public Date getMaximum() {
        return maximum;
    }

    public Dimension getPreferredSize() {
        FontMetrics fm = getFontMetrics(majorFont);
        float majorHeight = fm.getHeight();
        fm = getFontMetrics(minorFont);
        float minorHeight = fm.getHeight();
        // Width is left at 0 so the layout decides the track length; only the height is fixed by
        // the handle, tick, gap and the two label rows.
        float totalHeight = borderGap*2 + handleHeight + majorTick + majorGap + majorHeight + minorHeight;
        return new Dimension(0, Math.round(totalHeight));
    }

    public boolean isAdjusting() {
        return adjusting;
    }

    /**
     * Both entering and leaving a drag fire a change event, so listeners can defer work until
     * isAdjusting() turns false.
     */
    protected void setAdjusting(boolean v) {
        adjusting = v;
        notifyStateChanged();
    }

    public void addChangeListener(ChangeListener listener) {
        if (listeners == null) {
            listeners = new Vector();
        }
        listeners.addElement(listener);
    }

    public void removeChangeListener(ChangeListener listener) {
        if (listeners == null) {
            return;
        }
        listeners.removeElement(listener);
    }

    /**
     * Listeners are copied under the lock, so a listener may add or remove listeners during
     * stateChanged without disturbing this loop.
     */
    protected void notifyStateChanged() {
        Vector receivers;
        synchronized (this) {
            if (listeners == null) {
                return;
            }
            receivers = (Vector) listeners.clone();
        }

        ChangeEvent e = new ChangeEvent(this);
        for (int i = 0; i < receivers.size(); i++) {
            ((ChangeListener) receivers.elementAt(i)).stateChanged(e);
        }
    }

    /**
     * The width and height fields are refreshed here, and the mouse handlers read them, so hit
     * testing matches the last paint; before the first paint they are 0.
     */
    public void paint(Graphics g) {
        super.paint(g);

        Dimension size = getSize();
        width = (float) size.width;
        height = (float) size.height;

        paintTrack(g);
        paintHandle(g);
        paintMajorLabels(g);
        paintMinorLabels(g);
    }

    protected void paintTrack(Graphics g) {
        float x1 = borderGap;
        float x2 = width - borderGap;
        // The track sits 2 pixels above the handle centre so its 4-pixel groove is centred on the
        // handle.
        float y1 = borderGap + handleHeight / 2 - 2;

        g.setColor(shadowColor);
        Draw.line(g, x1, y1, x2 - 1, y1);
        Draw.line(g, x1, y1 + 1, x2, y1 + 1);

        g.setColor(highlightColor);
        Draw.line(g, x1, y1 + 3, x2, y1 + 3);
        Draw.line(g, x2, y1, x2, y1 + 3);

        g.setColor(Color.black);
        Draw.line(g, x1 + 1, y1 + 1, x2 - 2, y1 + 1);
    }

    protected void paintHandle(Graphics g) {
        long lo = (long) lower.getTime();
        long up = (long) upper.getTime();
        long min = (long) minimum.getTime();
        long max = (long) maximum.getTime();
        float track_length = width - (2 * borderGap);
        // Dates map linearly onto the track. For example, with a 200-pixel track and lower halfway
        // between the limits, x1 = borderGap + 100.
        float x1 = borderGap + ((float) (lo - min) * track_length) / ((float) (max - min));
        float x2 = borderGap + ((float) (up - min) * track_length) / ((float) (max - min));

        float y1 = borderGap + handleHeight / 2;

        // handle outline: shadow upper left, then highlight lower right
        g.setColor(shadowColor);
        // The shadow and highlight outlines are offset by one pixel either way before the face is
        // drawn over them, so only their edges stay visible. The drawing order matters.
        Draw.roundRectangle(g, x1 - 1, y1 - handleHeight / 2 - 1, x2 - x1 - 1, handleHeight, handleHeight / 4, handleHeight / 4, true);

        g.setColor(highlightColor);
        Draw.roundRectangle(g, x1 + 1, y1 - handleHeight / 2 + 1, x2 - x1 + 1, handleHeight, handleHeight / 4, handleHeight / 4, true);

        // The handle face uses the foreground colour while focused, so focus shows without a
        // separate indicator.
        if (hasFocus()) {
            g.setColor(getForeground());
        } else {
            g.setColor(getBackground());
        }

        Draw.roundRectangle(g, x1, y1 - handleHeight / 2, x2 - x1, handleHeight, handleHeight / 4, handleHeight / 4, true);

        // grip in the middle of the handle: shadow, highlight, then background
        g.setColor(shadowColor);
        Draw.arc(g, x1 + (x2 - x1) / 2 - 4, y1 - 4, 6, 6, 0, 360, true);

        g.setColor(highlightColor);
        Draw.arc(g, x1 + (x2 - x1) / 2 - 2, y1 - 2, 6, 6, 0, 360, true);

        g.setColor(getBackground());
        Draw.arc(g, x1 + (x2 - x1) / 2 - 3, y1 - 3, 6, 6, 0, 360, true);
    }

    protected void paintMajorLabels(Graphics g) {
        float begX = borderGap;
        float maxX = width - borderGap - 1f; // minus 1 keeps line on track
        float track_length = width - (2 * borderGap);
        float begY = borderGap + handleHeight;
        boolean oneWritten = false;

        double displaySecondsSpan = (maximum.getTime() - minimum.getTime())/1000.0;
        
        g.setColor(getForeground());

        // Attempts to determine time distance between major ticks so that the ticks and labels       
        // appear at regular and meaningful intervals
        g.setFont(majorFont);
        // The step and frequency are recomputed on every paint from the full minimum to maximum
        // span, not from the selected range.
        int majorTimeStep = estimateMajorTimeStep(displaySecondsSpan);
        
        // The frequency is the number of steps per major tick, chosen so that one formatted label
        // plus its gaps fits inside one interval.
        int majorFrequency = estimateMajorFrequency(majorTimeStep, displaySecondsSpan, track_length);
        
        SimpleDateFormat simpleDateFormat= new SimpleDateFormat(getMajorTimeFormat(majorTimeStep));
        FontMetrics fm = getFontMetrics(majorFont);
        
        // Plot tick marks and labels
        // Must check to see if there is room for a label - consider:
        // - the free space (begX - maxX)
        // - and the width of the label (using string to estimate)
        TimeIterator majorIt = getMajorIterator(majorTimeStep, minimum, maximum, majorFrequency);
        while(majorIt != null && majorIt.hasNext()) {
            AxisExtent ax = majorIt.nextAxisExtent();
            float xpos = begX + (track_length * majorIt.getDistanceAlong());
            Draw.line(g, xpos, begY, xpos, begY + majorTick);

            // Write the label.
            // Centre the label on its extent, unless the location is off-screen, 
            // in which case place it where remaining room.
            // Once a label has been written, further labels without room are hidden.
            String labelTxt = "";
            float startPosX = 0.0f; // value on horizontal space at which label begins
            float extentWidth = 0.0f; // horizontal dimension of area when extent visible
            float strw = 0.0f; // width of string being plotted
            
            startPosX = xpos;
            extentWidth = track_length * majorIt.getAxisExtentLength();
            // Extent bounds are in seconds, while Date uses milliseconds; the label shows the
            // midpoint of the extent.
            double timeUTC = (ax.getUpper() + ax.getLower()) / 2.0;
            long milliTimeUTC = (long) (timeUTC * 1000.0);
            Date date = new Date(milliTimeUTC);
            labelTxt = simpleDateFormat.format(date);
            strw = fm.stringWidth(labelTxt); // width of this label

            // The tick marks the start of the extent, but the label is centred half an extent
            // width to the left of that tick.
            float labelX = startPosX - (extentWidth / 2);
            if (labelX < begX) { // label extends beyond screen
                float freeSpace = Math.min(startPosX, maxX) - begX; // available horiz space
                // A clipped label is moved to the middle of the visible part only if it fits there
                // with a gap on both sides; otherwise it keeps its off-screen position and the
                // check below applies.
                if (freeSpace >= strw + majorLabelSeparationGap * 2) { // enough room for label?
                    labelX = begX + (freeSpace / 2); // midpoint on left side
                }
            } else if (labelX > maxX) { // label extends beyond screen
                float freeSpace = maxX - Math.max(startPosX - extentWidth, begX); // available horiz space
                if (freeSpace >= strw + majorLabelSeparationGap * 2) { // enough room for label?
                    labelX = maxX - (freeSpace / 2); // midpoint on right side
                }
            }
            
            // An unplaceable label is centred on the track only while nothing has been written
            // yet, so a short span still shows one label. Later such labels are dropped.
            if ((labelX < begX) || (labelX > maxX)) {
                labelX = (begX + maxX) / 2;

                if (oneWritten) {
                    continue; // skip this label, not enough room
                }
            }
            float yBegPos = begY + majorTick;
            Draw.string(g, labelTxt, labelX - ((int) strw / 2), yBegPos + majorGap + fm.getHeight());
            oneWritten = true;
        }

    }

    protected void paintMinorLabels(Graphics g) {
        float begX = borderGap;
        float begY = borderGap + handleHeight;
        float maxX = width - borderGap - 1f; // minus 1 keeps line on track
        float track_length = width - (2 * borderGap);
        
        double displaySecondsSpan = (maximum.getTime() - minimum.getTime())/1000.0;
        
        g.setColor(getForeground());

        FontMetrics fm;
        g.setFont(minorFont);
        int majorTimeStep = estimateMajorTimeStep(displaySecondsSpan);
        int majorFrequency = estimateMajorFrequency(majorTimeStep, displaySecondsSpan, track_length);
        
        // Don't display labels if insufficient space for a label to the exclusion of all others.
        // But keep the tick
        int minorTimeStep = estimateMinorTimeStep(majorTimeStep, majorFrequency);
        // Minor ticks are always drawn; this check only hides their labels, when one minor step is
        // narrower than a minor label and its gaps.
        boolean hasLabels = hasMinorLabels(minorTimeStep, displaySecondsSpan, track_length);
        
        SimpleDateFormat simpleDateFormat= new SimpleDateFormat(getMinorTimeFormat(minorTimeStep));
        fm = getFontMetrics(minorFont);
        
        // Iterate over the major intervals
        TimeIterator majorIt = getMajorIterator(majorTimeStep, minimum, maximum, majorFrequency);
                    
        while(majorIt != null && majorIt.hasNext()) {
            
            // TICK - MAJOR
            float xMajor = begX + (track_length * majorIt.getDistanceAlong());
            // The distance along the track is read before nextAxisExtent() advances the iterator,
            // unlike paintMajorLabels, so xMajor is the start of the extent that was just
            // returned.
            AxisExtent mjxt = majorIt.nextAxisExtent();
            // We need to know the dimension (in pixels) of the major interval
            float majXExtentWidth = track_length * majorIt.getAxisExtentLength();
            // Plot tick marks - MINOR
            // Must check to see if there is room for a minor label
            TimeIterator minorIt = getMajorIterator(minorTimeStep, 
                    new Date((long) (mjxt.getLower() * 1000)), 
                    new Date((long) (mjxt.getUpper() * 1000)),
                    1 );
            
            // Plot minor ticks
            while(minorIt != null && minorIt.hasNext()) {
                AxisExtent ax = minorIt.nextAxisExtent();
                // The minor iterator measures distance as a fraction of its major extent, so it is
                // scaled by the extent's width in pixels.
                float xMinor = xMajor + (majXExtentWidth * minorIt.getDistanceAlong());
                // Minor ticks use majorTick for their length; minorTick only sets where the label
                // goes.
                Draw.line(g, xMinor, begY, xMinor, begY + majorTick);

                // Write the label.
                // Centre the label on its extent, unless the location is off-screen, 
                // in which case place it where remaining room.
                if (hasLabels) {
                    String labelTxt  = "";
                    float extentWidth = (float)(majXExtentWidth * minorIt.getAxisExtentLength());
                    double timeUTC  = (ax.getUpper() + ax.getLower())/2.0;
                    long milliTimeUTC = (long)(timeUTC  * 1000.0);
                    Date date = new Date(milliTimeUTC);
                    labelTxt = simpleDateFormat.format(date);
                    float strw = fm.stringWidth(labelTxt); // width of this label
                    float labelX = xMinor - (extentWidth/2);                    
                    if (labelX < begX) { // label extends beyond left of screen
                        float freeSpace = Math.min(xMinor, maxX) - begX;
                        if (freeSpace >= strw + minorLabelSeparationGap*2) { // enough room for label?
                            labelX = begX + (freeSpace/ 2); // midpoint on left side
                        }
                    } else if (labelX > maxX) { // label extends beyond screen
                        float freeSpace = maxX - Math.max(xMinor - extentWidth, begX); // available horiz space
                        if (freeSpace >= strw + minorLabelSeparationGap*2) { // enough room for label?
                            labelX = maxX - (freeSpace /2); // midpoint on right side
                        }
                    }

                    float yBegPos = begY + minorTick;
                    Draw.string(g, labelTxt, labelX - strw / 2f, yBegPos + minorGap + fm.getHeight());
                    
                }
            }
        }
    }
    
    // Time steps are java.util.Calendar field numbers
    /**
     * Get an iterator over regular time intervals between minimum and maximum.
     *
     * @param timeStep: Calendar field of the time step, such as Calendar.MINUTE,
     * Calendar.HOUR, Calendar.DATE
     * @param minimum: lower limit of axis range
     * @param maximum: upper limit of axis range
     * @param freq: number of timesteps per major tick
     * @return An iterator for an axis to produce AxisExtent intervals.
     */
    protected TimeIterator getMajorIterator(int timeStep, Date minimum, Date maximum, int freq) {
        TimeIterator ti;
                
        switch (timeStep) {
            case Calendar.YEAR:
                ti = new YearIterator(minimum, maximum, freq, 0d);
                break;
            case Calendar.MONTH:
                ti = new MonthIterator(minimum, maximum, freq, 0d);
                break;
            case Calendar.DATE:
                ti = new DayIterator(minimum, maximum, freq, 0d);
                break;
            case Calendar.HOUR:
                ti = new HourIterator(minimum, maximum, freq, 0d);
                break;
            case Calendar.MINUTE:
                ti = new MinuteIterator(minimum, maximum, freq, 0d);
                break;
            case Calendar.SECOND:
                ti = new SecondIterator(minimum, maximum, freq, 0d);
                break;
            // An unknown field falls back to a per-second iterator, so this never returns null,
            // although callers still check for null.
            default:
                ti = new SecondIterator(minimum, maximum, freq, 0d);
        }
        
        return ti;
    }
    
    /**
     * Given a displayable time span in seconds, estimates the best length of time
     * within that span that should contain the major subdivisions.
     *
     * @param secondsSpan - number of seconds spanned by the available display
     *
     * @return the Calendar field of the major time step
     */
    protected int estimateMajorTimeStep(double secondsSpan) {
        int majorTimeStep;
        
        // try to fit into a sensible interval
        if (secondsSpan < 60) { // less than a minute
            majorTimeStep = Calendar.SECOND;
        } else if (secondsSpan < 3600) { // less than an hour
            majorTimeStep = Calendar.MINUTE;
        } else if (secondsSpan < 86400) { // less than a day
            majorTimeStep = Calendar.HOUR;
        } else if (secondsSpan < 172800) { // less than two days
            majorTimeStep = Calendar.DATE;
        } else if (secondsSpan < 3.15576E07){ // less than a year
            majorTimeStep = Calendar.MONTH;
        } else {                                    // years
            majorTimeStep = Calendar.YEAR;
        }
        return majorTimeStep;
    }

    protected int estimateMajorFrequency(int majorTimeStep, double secondsSpan, float width) {
        int minFreq = 1;
        
        FontMetrics fm = getFontMetrics(majorFont);
        // The format pattern string stands in for the label text when measuring width, as an
        // estimate of the formatted length.
        String lblTxt = getMajorTimeFormat(majorTimeStep);
        float strw = fm.stringWidth(lblTxt); // width of this label
        strw += (majorLabelSeparationGap) * 2;

        // Determine approximate width for the display of this major time step
        // assuming a frequency of f
        int f = minFreq;
        double timeStepSeconds = getSeconds(majorTimeStep);
        
        // This is the fraction of the track that one step covers. For example, with a 30-day span,
        // MONTH steps of 28 days and a 300-pixel track, one step is 280 pixels wide.
        double timeSpanRatio = timeStepSeconds/secondsSpan;

        // Try frequencies 1, 2 and 5, then larger ones until the label fits
        if (width * timeSpanRatio * f < strw) {
            f++;
        }
        if (width * timeSpanRatio * f < strw) {
            f = 5;
        }
        while (width > 0 && width * timeSpanRatio * f < strw) {
            f++;
        }
        return f;
    }
    
    protected boolean hasMinorLabels(int minorTimeStep, double secondsSpan, float width) {
        FontMetrics fm2 = getFontMetrics(minorFont);
        String lblTxt = getMinorTimeFormat(minorTimeStep);
        float strw = fm2.stringWidth(lblTxt); // width of this label
        strw += minorLabelSeparationGap*2;
        double span = width*(getSeconds(minorTimeStep)/secondsSpan);
        boolean hasLabel = true; 
        if(span < strw) 
            hasLabel = false;             
        return hasLabel;
    }
    protected int estimateMinorTimeStep(int majorTimeStep, int freq) {
        int minorTimeStep;
        // With more than one step per major tick, the minor ticks use the same field as the major
        // ones, one per step. Otherwise they drop to the next finer field.
        if (freq > 1) {
            minorTimeStep = majorTimeStep;
        } else {
            if (majorTimeStep == Calendar.YEAR) {
                minorTimeStep = Calendar.MONTH;
            } else if (majorTimeStep == Calendar.MONTH) {
                minorTimeStep = Calendar.DATE;
            } else if (majorTimeStep == Calendar.DATE) {
                minorTimeStep = Calendar.HOUR;
            } else if (majorTimeStep == Calendar.HOUR) {
                minorTimeStep = Calendar.MINUTE;
            } else {
                minorTimeStep = Calendar.SECOND;
            }
        }
        return minorTimeStep;
    }
    
    protected String getMajorTimeFormat(int majorTimStep) {
        String format="";
        if (majorTimStep == Calendar.YEAR) {
                format = "yyyy";
        } else if (majorTimStep == Calendar.MONTH) {
            format = "MMM yy";
        } else if (majorTimStep == Calendar.DATE) {
            format = "d/M/yy";
        } else if (majorTimStep == Calendar.HOUR) {
                format = "d/M/yy HH:00";
        } else if ( majorTimStep == Calendar.MINUTE) {
                format = "d/M/yy HH:mm";
        } else {
                format = "d/M/yy HH:mm:ss";                    
        }
        return format;
    }

    protected String getMinorTimeFormat(int majorTimStep) {
        String format="";
        if (majorTimStep == Calendar.YEAR) {
                format = "yy";
        } else if (majorTimStep == Calendar.MONTH) {
            format = "MMM";
        } else if (majorTimStep == Calendar.DATE) {
            format = "d";
        } else if (majorTimStep == Calendar.HOUR) {
                format = "HH";
        } else if ( majorTimStep == Calendar.MINUTE) {
                format = "mm";
        } else {
                format = "ss";
        }
        return format;
    }
    
    private double getSeconds(int timeStep) {
        double secs = 0;
        
        switch(timeStep) {
            // This YEAR length differs from the 3.15576E07 threshold in estimateMajorTimeStep. A
            // month is taken as 28 days, the shortest month, so width estimates err toward fewer
            // labels fitting.
            case Calendar.YEAR:   secs = 3.1356E07; break;
            case Calendar.MONTH:  secs = 28*24*3600; break;
            case Calendar.DATE:   secs = 24*3600; break;
            case Calendar.HOUR:   secs = 3600; break;
            case Calendar.MINUTE: secs = 60; break;
            case Calendar.SECOND: secs = 1; break;
        }
                
        return secs;
    }
    /**
     * Repainting on focus change is needed because paintHandle picks the face colour from
     * hasFocus().
     */
    public class FocusHandler implements FocusListener {
        // Repaint so that the handle shows whether the slider has focus.

        public void focusGained(FocusEvent e) {
            repaint();
        }

        public void focusLost(FocusEvent e) {
            repaint();
        }
    }

    public static class TrackListener extends MouseInputAdapter {

        protected transient int offset;
        protected transient int currentMouseX;
        protected transient int currentMouseY;
        private final DateTimeSlider s;

        public TrackListener(DateTimeSlider s) {
            this.s = s;
        }

        public void mouseReleased(MouseEvent e) {
            if (!s.isEnabled()) {
                return;
            }

            offset = 0;
            s.setAdjusting(false);
            s.repaint();
        }

        public void mousePressed(MouseEvent e) {
            if (!s.isEnabled()) {
                return;
            }

            // Only a button-1 press can start a drag; other buttons leave adjusting false.
            if (!((e.getModifiers() & InputEvent.BUTTON1_MASK) != 0)) {
                return;
            }

            currentMouseX = e.getX();
            currentMouseY = e.getY();
            s.requestFocus();

            long lo = s.lower.getTime();
            long up = s.upper.getTime();
            long min = s.minimum.getTime();
            long max = s.maximum.getTime();
            int track_length = (int) (s.width - (2 * s.borderGap));
            // This uses integer arithmetic, unlike paintHandle, so the hit rectangle can differ
            // from the painted handle by a pixel.
            int x1 = (int) (s.borderGap + (lo - min) * track_length / (max - min));
            int x2 = (int) (s.borderGap + (up - min) * track_length / (max - min));
            int y1 = (int) (s.borderGap + s.handleHeight / 2);
            Rectangle rh = new Rectangle(x1, (int) (y1 - s.handleHeight / 2), (x2 - x1), (int) s.handleHeight);

            if (rh.contains(currentMouseX, currentMouseY)) {
                // The offset remembers where the handle was grabbed, so dragging keeps that point
                // under the cursor instead of jumping the handle's left edge to it.
                offset = currentMouseX - rh.x;
                s.setAdjusting(true);
                s.repaint();
            }
        }

        public void mouseClicked(MouseEvent e) {
            if (!s.isEnabled()) {
                return;
            }

            // This continues only when button 1 is not down; BUTTON2 then means zoom in, and any
            // other click zooms out.
            if (!((e.getModifiers() & InputEvent.BUTTON1_MASK) == 0)) {
                return;
            }

            boolean zoomIn = ((e.getModifiers() & InputEvent.BUTTON2_MASK) != 0);

            long lo = s.lower.getTime();
            long up = s.upper.getTime();
            long mid = (up + lo) / 2;
            // width is half the selected range, so zoom in gives a quarter-range either side (half
            // the range) and zoom out gives a full range either side (double). Clamping can make
            // the result asymmetric.
            long width = (up - lo) / 2;

            // Halve or double the selected range around its middle, clamped to the limits
            if (zoomIn) {
                // zoom in: halve the range
                s.setSliderTime(
                        new Date(Math.max(s.minimum.getTime(), mid - width / 2)),
                        new Date(Math.min(s.maximum.getTime(), mid + width / 2)));
            } else {
                // zoom out: double the range
                s.setSliderTime(
                        new Date(Math.max(s.minimum.getTime(), mid - width * 2)),
                        new Date(Math.min(s.maximum.getTime(), mid + width * 2)));
            }
        }

        public void mouseDragged(MouseEvent e) {
            if (!s.isEnabled()) {
                return;
            }

            if (!s.adjusting) {
                return;
            }

            if (!((e.getModifiers() & InputEvent.BUTTON1_MASK) != 0)) {
                return;
            }

            long lo = s.lower.getTime();
            long up = s.upper.getTime();
            long min = s.minimum.getTime();
            long max = s.maximum.getTime();
            long long_range = (long) (max - min);

            int y1 = (int) (s.borderGap + s.handleHeight / 2);
            int track_length = (int) (s.width - (2 * s.borderGap));

            // Convert values to pixels for easier manipulation. The slider is assumed
            // to exist between x1 and x2 which are int pixel values
            int x1 = (int) s.borderGap;
            // The handle's right edge may reach the last track pixel, not one past it, which keeps
            // the selection inside minimum and maximum.
            int x2 = x1 + (track_length - 1);

            int rect_x = x1 + (int) ((lo - min) * track_length / long_range);
            int rect_y = (int) (y1 - s.handleHeight / 2);
            // The width is taken as the difference of two rounded positions so it matches the hit
            // test, and the dragged range keeps this pixel width.
            int rect_width = x1 + (int) ((up - min) * track_length / long_range) - rect_x;
            int rect_height = (int) s.handleHeight;
            Rectangle oldRect = new Rectangle(rect_x, rect_y, rect_width, rect_height);

            // Don't allow the spinner to overlap the min and max points either
            int newX = Math.min(Math.max(e.getX() - offset, x1), x2 - oldRect.width);

            // Convert back to domain values for setting the model
            long new_lo = min + ((long) (newX - x1) * long_range)/track_length;
            long new_up = min + ((long) (newX + oldRect.width - x1) * long_range)/track_length;
            s.setSliderTime(new Date(new_lo), new Date(new_up));
        }
    }
}

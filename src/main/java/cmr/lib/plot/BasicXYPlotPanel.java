/*
 * Builds an X/Y plot panel around one default plot region and exposes the styling of that region's
 * two axis views as flat getter and setter properties. Construction runs xyInit, which asks
 * overridable factory methods for the two axes, the region and up to four axis views. xyInit also
 * adds a graticule data layer to the region and links that layer to the bottom and left views. The
 * data layer methods register the panel as a busy listener and delegate to the default region.
 * Each axis property getter walks the views of one axis and reads the first view of a matching
 * type, falling back to a fixed value when none matches, while each setter writes into every
 * matching view.
 */
package cmr.lib.plot;

import cmr.lib.plot.primitives.DataLayer;
import cmr.lib.plot.primitives.GraticuleDataLayer;
import cmr.lib.plot.primitives.LineAxisView;
import cmr.lib.plot.primitives.PlotAxis;
import cmr.lib.plot.primitives.PlotAxisView;
import cmr.lib.plot.primitives.PlotAxisViewIterator;
import cmr.lib.plot.primitives.PlotException;
import cmr.lib.plot.primitives.PlotPanel;
import cmr.lib.plot.primitives.PlotPanelAxisView;
import cmr.lib.plot.primitives.PlotRegion;
import cmr.lib.plot.primitives.StandardAxisView;
import cmr.lib.util.GUIUtilities;

import java.awt.Font;
import java.beans.PropertyVetoException;

/**
 * A panel whose own state is the default region and graticule layer created in xyInit. The X and Y
 * property sections below are symmetric and differ only in which axis of defaultPR they pass to
 * getPlotAxisViewIterator.
 */
public class BasicXYPlotPanel extends PlotPanel {
    // ----------------------------------------------------------------
    // MEMBERS
    // ----------------------------------------------------------------

    protected transient PlotRegion defaultPR = null;
    /**
     * The graticule layer is used twice: as a data layer of the default region and as a graticule
     * view of the bottom and left StandardAxisViews. It must exist before those views are created
     * in xyInit. Both fields are transient, so Java serialization of the panel leaves them out.
     */
    protected transient GraticuleDataLayer gdl = null;

    // ----------------------------------------------------------------
    // CONSTRUCTORS
    // ----------------------------------------------------------------

    public BasicXYPlotPanel() {
        // Passes init true, so a plain panel has its region, graticule layer and axis views in
        // place before the constructor returns.
        this(true);
    }

    /**
     * With init false no region is created and defaultPR stays null. Every axis property and data
     * layer method below dereferences defaultPR, so a subclass using this constructor must call
     * xyInit before any of them.
     */
    protected BasicXYPlotPanel(boolean init) {
        if(init) xyInit();
    }

    // ----------------------------------------------------------------
    // PUBLIC METHODS
    // ----------------------------------------------------------------

    public PlotRegion getDefaultPlotRegion() {return defaultPR;}

    /**
     * Throws NullPointerException while defaultPR is null. That is the state after the protected
     * constructor with false, or after a failure in xyInit before defaultPR was assigned.
     */
    public PlotAxis getDefaultXPlotAxis() {return defaultPR.getXPlotAxis();}

    /**
     * Same null rule as the X accessor; the Y axis is the second argument handed to
     * createPlotRegion.
     */
    public PlotAxis getDefaultYPlotAxis() {return defaultPR.getYPlotAxis();}

    // ----------------------------------------------------------------
    // PROTECTED METHODS
    // ----------------------------------------------------------------

    protected void xyInit() {
        // All setup steps share one try block, so the first exception ends the sequence. Steps
        // after it are skipped, and the exception goes to GUIUtilities.displayException instead of
        // propagating out of the constructor.
        try {
            // The axes are built before the region and passed into it. If either axis factory or
            // createPlotRegion throws, the assignment never happens and defaultPR keeps its null
            // initial value.
            defaultPR = createPlotRegion(createXPlotAxis(), createYPlotAxis());
            // defaultPR is assigned before addDataLayer is called two lines below, because that
            // method adds the layer to defaultPR; reversing the order would throw
            // NullPointerException.
            addPlotRegion(defaultPR);
            // gdl must be set before the axis view factories run, since createBottomAxisView and
            // createLeftAxisView pass it to addGraticuleView. Creating it after them would hand
            // those views a null layer.
            gdl = new GraticuleDataLayer();
            // Goes through this class's addDataLayer(DataLayer,int), so the panel becomes a busy
            // listener of the graticule layer. The layer is then placed in defaultPR with z value
            // 50*1280 = 64000.
            addDataLayer(gdl,50*1280);
            // axis view positions: 0 = left, 1 = right, 2 = bottom, 3 = top
            PlotAxisView pav;
            // A factory returning null skips only that side; the remaining sides are still
            // created. An override that returns null for the bottom and top leaves the X axis with
            // no view, and the X property getters then fall back to their defaults.
            pav = createBottomAxisView(defaultPR.getXPlotAxis());
            if(pav != null) addPlotAxisView(pav,2);
            pav = createTopAxisView(defaultPR.getXPlotAxis());
            if(pav != null) addPlotAxisView(pav,3);
            // Same null check as the X-axis views; the left factory, like the bottom one, reads
            // gdl.
            pav = createLeftAxisView(defaultPR.getYPlotAxis());
            if(pav != null) addPlotAxisView(pav,0);
            pav = createRightAxisView(defaultPR.getYPlotAxis());
            if(pav != null) addPlotAxisView(pav,1);
        } catch(Exception e) {GUIUtilities.displayException(e);}
        // Autoscaling is enabled per axis in its own try block, and the exception is discarded. A
        // failure on X, including a NullPointerException when defaultPR was never set, still lets
        // the Y axis be configured, and neither failure is reported.
        try {getDefaultXPlotAxis().setAutoScaling(true);} catch(Exception e) {}
        try {getDefaultYPlotAxis().setAutoScaling(true);} catch(Exception e) {}
    }

    /**
     * Overridable factory that constructs the axis with 0.0 and 1.0. xyInit switches autoscaling
     * on for whatever axis this returns.
     */
    protected PlotAxis createXPlotAxis() {return new PlotAxis(0.0,1.0); }

    /**
     * Y counterpart of createXPlotAxis, constructed with the same 0.0 and 1.0 arguments.
     */
    protected PlotAxis createYPlotAxis() {return new PlotAxis(0.0,1.0); }

    /**
     * Receives the two axes just built by the axis factories. The returned region becomes
     * defaultPR, which every later call in this class uses.
     */
    protected PlotRegion createPlotRegion(PlotAxis xpa,PlotAxis ypa) {return new PlotRegion(xpa,ypa);}

    /**
     * Called from xyInit after gdl is set. Calling it directly before xyInit has run would pass a
     * null gdl to addGraticuleView.
     */
    protected PlotAxisView createBottomAxisView(PlotAxis pa) {
        StandardAxisView sav;
        sav = new StandardAxisView(this,pa,2,3);
        // Links the shared graticule layer to this view; createLeftAxisView does the same for the
        // Y axis.
        sav.addGraticuleView(gdl);
        return sav;
    }

    /**
     * The top side gets a LineAxisView with no graticule link. From this class only the inner and
     * outer border gaps reach it, plus the title and units if it is a PlotPanelAxisView.
     */
    protected PlotAxisView createTopAxisView(PlotAxis pa) {return new LineAxisView(this,pa,2);}

    /**
     * Mirrors createBottomAxisView for the Y axis and also reads gdl, so it too depends on xyInit
     * having created the graticule layer first.
     */
    protected PlotAxisView createLeftAxisView(PlotAxis pa) {
        StandardAxisView sav;
        sav = new StandardAxisView(this,pa,3,1);
        sav.addGraticuleView(gdl);
        return sav;
    }

    /**
     * Right-side counterpart of createTopAxisView, again without a graticule link.
     */
    protected PlotAxisView createRightAxisView(PlotAxis pa) {return new LineAxisView(this,pa,0);}

    // ----------------------------------------------------------------
    // DATA LAYER METHODS
    // ----------------------------------------------------------------

    public void addDataLayer(DataLayer dl) throws PlotException {
        // Each add overload registers the panel as the layer's busy listener first and then hands
        // the layer to defaultPR. A null dl fails here with NullPointerException before the region
        // is touched.
        dl.addBusyListener(this);
        defaultPR.addDataLayer(dl);
    }

    public void addDataLayer(DataLayer dl,int z) throws PlotException {
        dl.addBusyListener(this);
        // z is passed through unchanged; xyInit uses this overload for the graticule layer with
        // 64000.
        defaultPR.addDataLayer(dl,z);
    }

    public void addDataLayer(DataLayer dl,boolean b) throws PlotException {
        dl.addBusyListener(this);
        // The boolean is passed unchanged to the matching addDataLayer overload of the region,
        // which decides its meaning.
        defaultPR.addDataLayer(dl,b);
    }

    public void removeDataLayer(DataLayer dl) throws PlotException {
        // Runs in the reverse order of addDataLayer: the layer leaves the region first, and the
        // panel's busy listener is removed afterwards.
        defaultPR.removeDataLayer(dl);
        dl.removeBusyListener(this);
    }

    // ----------------------------------------------------------------
    // PLOT AXIS VIEW METHODS
    // ----------------------------------------------------------------

    public String getXAxisTitle() {
        // Scans the views that getPlotAxisViewIterator returns for the default X axis and returns
        // the title of the first PlotPanelAxisView. When several views qualify, iteration order
        // decides which title is reported; with none, the result is an empty string.
        PlotAxisViewIterator itr = getPlotAxisViewIterator(defaultPR.getXPlotAxis());
        while(itr.hasNext()) {
            Object obj = itr.nextPlotAxisView();
            if(obj instanceof PlotPanelAxisView) return ((PlotPanelAxisView) obj).getTitle();
        }
        return "";
    }

    public void setXAxisTitle(String s) {
        // Writes the title into each PlotPanelAxisView of the X axis, rather than stopping at the
        // first one as the getter does.
        PlotAxisViewIterator itr = getPlotAxisViewIterator(defaultPR.getXPlotAxis());
        PlotAxisView pav;
        while(itr.hasNext()) {
            pav = itr.nextPlotAxisView();
            if(pav instanceof PlotPanelAxisView) ((PlotPanelAxisView)pav).setTitle(s);
        }
    }

    public String getXAxisUnits() {
        // Same first-match rule as getXAxisTitle, reading units instead; returns an empty string
        // when no PlotPanelAxisView is found.
        PlotAxisViewIterator itr = getPlotAxisViewIterator(defaultPR.getXPlotAxis());
        while(itr.hasNext()) {
            Object obj = itr.nextPlotAxisView();
            if(obj instanceof PlotPanelAxisView) return ((PlotPanelAxisView) obj).getUnits();
        }
        return "";
    }

    public void setXAxisUnits(String s) {
        // Sets units on each PlotPanelAxisView of the X axis, not only the first.
        PlotAxisViewIterator itr = getPlotAxisViewIterator(defaultPR.getXPlotAxis());
        PlotAxisView pav;
        while(itr.hasNext()) {
            pav = itr.nextPlotAxisView();
            if(pav instanceof PlotPanelAxisView) ((PlotPanelAxisView)pav).setUnits(s);
        }
    }

    public boolean getXAxisAutoInterval() {
        // Only StandardAxisView carries an auto-interval flag here, so LineAxisView instances are
        // skipped. True is reported when no StandardAxisView is found.
        PlotAxisViewIterator itr = getPlotAxisViewIterator(defaultPR.getXPlotAxis());
        while(itr.hasNext()) {
            Object obj = itr.nextPlotAxisView();
            if(obj instanceof StandardAxisView) return ((StandardAxisView) obj).getAutoInterval();
        }
        return true;
    }

    public void setXAxisAutoInterval(boolean b) {
        // Applied to each StandardAxisView of the X axis. Of the two views xyInit creates for that
        // axis, only the bottom one is a StandardAxisView.
        PlotAxisViewIterator itr = getPlotAxisViewIterator(defaultPR.getXPlotAxis());
        PlotAxisView pav;
        while(itr.hasNext()) {
            pav = itr.nextPlotAxisView();
            if(pav instanceof StandardAxisView) ((StandardAxisView)pav).setAutoInterval(b);
        }
    }

    public float getXAxisInnerBorderGap() {
        // Unlike most properties, border gaps are read from either view type. The first view that
        // is a StandardAxisView or a LineAxisView supplies the value, and 0 is the fallback when
        // neither appears.
        PlotAxisViewIterator itr = getPlotAxisViewIterator(defaultPR.getXPlotAxis());
        while(itr.hasNext()) {
            PlotAxisView pav = itr.nextPlotAxisView();
            if(pav instanceof StandardAxisView) return ((StandardAxisView) pav).getInnerBorderGap();
            else if(pav instanceof LineAxisView) return ((LineAxisView) pav).getInnerBorderGap();
        }
        return 0f;
    }

    public void setXAxisInnerBorderGap(float f) {
        // Both branches are tried for each view, so the gap lands on each StandardAxisView and
        // each LineAxisView of the X axis. With the xyInit layout that covers both the bottom and
        // top views.
        PlotAxisViewIterator itr = getPlotAxisViewIterator(defaultPR.getXPlotAxis());
        PlotAxisView pav;
        while(itr.hasNext()) {
            pav = itr.nextPlotAxisView();
            if(pav instanceof StandardAxisView) ((StandardAxisView)pav).setInnerBorderGap(f);
            else if(pav instanceof LineAxisView) ((LineAxisView)pav).setInnerBorderGap(f);
        }
    }

    public float getXAxisOuterBorderGap() {
        // Same two-type lookup as the inner gap, with 10 as the fallback when neither view type is
        // present.
        PlotAxisViewIterator itr = getPlotAxisViewIterator(defaultPR.getXPlotAxis());
        while(itr.hasNext()) {
            PlotAxisView pav = itr.nextPlotAxisView();
            if(pav instanceof StandardAxisView) return ((StandardAxisView) pav).getOuterBorderGap();
            else if(pav instanceof LineAxisView) return ((LineAxisView) pav).getOuterBorderGap();
        }
        return 10f;
    }

    public void setXAxisOuterBorderGap(float f) {
        // Sets the outer gap on both view types, as the inner gap setter does.
        PlotAxisViewIterator itr = getPlotAxisViewIterator(defaultPR.getXPlotAxis());
        PlotAxisView pav;
        while(itr.hasNext()) {
            pav = itr.nextPlotAxisView();
            if(pav instanceof StandardAxisView) ((StandardAxisView)pav).setOuterBorderGap(f);
            else if(pav instanceof LineAxisView) ((LineAxisView)pav).setOuterBorderGap(f);
        }
    }

    public float getXAxisTitleGap() {
        // The title gap, and every remaining X property down to the minor label length pattern, is
        // read only from StandardAxisView. These getters therefore skip LineAxisView and return a
        // fixed fallback when no StandardAxisView is found; here that fallback is 0.
        PlotAxisViewIterator itr = getPlotAxisViewIterator(defaultPR.getXPlotAxis());
        while(itr.hasNext()) {
            PlotAxisView pav = itr.nextPlotAxisView();
            if(pav instanceof StandardAxisView) return ((StandardAxisView) pav).getTitleGap();
        }
        return 0f;
    }

    public void setXAxisTitleGap(float f) {
        // Only StandardAxisView views receive the title gap; a LineAxisView on the top side keeps
        // whatever it had.
        PlotAxisViewIterator itr = getPlotAxisViewIterator(defaultPR.getXPlotAxis());
        PlotAxisView pav;
        while(itr.hasNext()) {
            pav = itr.nextPlotAxisView();
            if(pav instanceof StandardAxisView) ((StandardAxisView)pav).setTitleGap(f);
        }
    }

    public Font getXAxisTitleFont() {
        // With no StandardAxisView, the font comes from GUIUtilities.getFontByLabel with key
        // xaxis.title.font and default spec dialog-bold-12, not from any view.
        PlotAxisViewIterator itr = getPlotAxisViewIterator(defaultPR.getXPlotAxis());
        while(itr.hasNext()) {
            PlotAxisView pav = itr.nextPlotAxisView();
            if(pav instanceof StandardAxisView) return ((StandardAxisView) pav).getTitleFont();
        }
        return GUIUtilities.getFontByLabel("xaxis.title.font","dialog-bold-12");
    }

    public void setXAxisTitleFont(Font font) {
        // Passes the font as given, null included, to each StandardAxisView of the X axis.
        PlotAxisViewIterator itr = getPlotAxisViewIterator(defaultPR.getXPlotAxis());
        PlotAxisView pav;
        while(itr.hasNext()) {
            pav = itr.nextPlotAxisView();
            if(pav instanceof StandardAxisView) ((StandardAxisView)pav).setTitleFont(font);
        }
    }

    public boolean getXAxisMajorTickVisible() {
        // Reports true when no StandardAxisView is found.
        PlotAxisViewIterator itr = getPlotAxisViewIterator(defaultPR.getXPlotAxis());
        while(itr.hasNext()) {
            PlotAxisView pav = itr.nextPlotAxisView();
            if(pav instanceof StandardAxisView) return ((StandardAxisView) pav).getMajorTickVisible();
        }
        return true;
    }

    public void setXAxisMajorTickVisible(boolean b) {
        // Toggles major ticks on each StandardAxisView of the X axis.
        PlotAxisViewIterator itr = getPlotAxisViewIterator(defaultPR.getXPlotAxis());
        PlotAxisView pav;
        while(itr.hasNext()) {
            pav = itr.nextPlotAxisView();
            if(pav instanceof StandardAxisView) ((StandardAxisView)pav).setMajorTickVisible(b);
        }
    }

    public float getXAxisMajorTickSize() {
        // The fallback is -10 when no StandardAxisView exists, and any stored value is returned
        // with its sign unchanged.
        PlotAxisViewIterator itr = getPlotAxisViewIterator(defaultPR.getXPlotAxis());
        while(itr.hasNext()) {
            PlotAxisView pav = itr.nextPlotAxisView();
            if(pav instanceof StandardAxisView) return ((StandardAxisView) pav).getMajorTickSize();
        }
        return -10f;
    }

    public void setXAxisMajorTickSize(float f) {
        // Passes f unchanged to each StandardAxisView; no range check happens here, so negative
        // sizes such as the -10 fallback are accepted.
        PlotAxisViewIterator itr = getPlotAxisViewIterator(defaultPR.getXPlotAxis());
        PlotAxisView pav;
        while(itr.hasNext()) {
            pav = itr.nextPlotAxisView();
            if(pav instanceof StandardAxisView) ((StandardAxisView)pav).setMajorTickSize(f);
        }
    }

    public boolean getXAxisMajorLabelVisible() {
        // Fallback is true when no StandardAxisView is present.
        PlotAxisViewIterator itr = getPlotAxisViewIterator(defaultPR.getXPlotAxis());
        while(itr.hasNext()) {
            PlotAxisView pav = itr.nextPlotAxisView();
            if(pav instanceof StandardAxisView) return ((StandardAxisView) pav).getMajorLabelVisible();
        }
        return true;
    }

    public void setXAxisMajorLabelVisible(boolean b) {
        // Shows or hides major labels on each StandardAxisView of the X axis.
        PlotAxisViewIterator itr = getPlotAxisViewIterator(defaultPR.getXPlotAxis());
        PlotAxisView pav;
        while(itr.hasNext()) {
            pav = itr.nextPlotAxisView();
            if(pav instanceof StandardAxisView) ((StandardAxisView)pav).setMajorLabelVisible(b);
        }
    }

    public Font getXAxisMajorFont() {
        // With no StandardAxisView, the fallback font comes from key xaxis.major.font with default
        // spec dialog-12.
        PlotAxisViewIterator itr = getPlotAxisViewIterator(defaultPR.getXPlotAxis());
        while(itr.hasNext()) {
            PlotAxisView pav = itr.nextPlotAxisView();
            if(pav instanceof StandardAxisView) return ((StandardAxisView) pav).getMajorFont();
        }
        return GUIUtilities.getFontByLabel("xaxis.major.font","dialog-12");
    }

    public void setXAxisMajorFont(Font font) {
        // Sets the major label font on each StandardAxisView; LineAxisView has no such font here.
        PlotAxisViewIterator itr = getPlotAxisViewIterator(defaultPR.getXPlotAxis());
        PlotAxisView pav;
        while(itr.hasNext()) {
            pav = itr.nextPlotAxisView();
            if(pav instanceof StandardAxisView) ((StandardAxisView)pav).setMajorFont(font);
        }
    }

    public float getXAxisMajorLabelGap() {
        // Fallback is 1 when no StandardAxisView exists.
        PlotAxisViewIterator itr = getPlotAxisViewIterator(defaultPR.getXPlotAxis());
        while(itr.hasNext()) {
            PlotAxisView pav = itr.nextPlotAxisView();
            if(pav instanceof StandardAxisView) return ((StandardAxisView) pav).getMajorLabelGap();
        }
        return 1f;
    }

    public void setXAxisMajorLabelGap(float f) {
        // Applied to each StandardAxisView of the X axis.
        PlotAxisViewIterator itr = getPlotAxisViewIterator(defaultPR.getXPlotAxis());
        PlotAxisView pav;
        while(itr.hasNext()) {
            pav = itr.nextPlotAxisView();
            if(pav instanceof StandardAxisView) ((StandardAxisView)pav).setMajorLabelGap(f);
        }
    }

    public float getXAxisMajorLabelSeparationGap() {
        // Fallback is 8, larger than the minor counterpart's 3.
        PlotAxisViewIterator itr = getPlotAxisViewIterator(defaultPR.getXPlotAxis());
        while(itr.hasNext()) {
            PlotAxisView pav = itr.nextPlotAxisView();
            if(pav instanceof StandardAxisView) return ((StandardAxisView) pav).getMajorLabelSeparationGap();
        }
        return 8f;
    }

    public void setXAxisMajorLabelSeparationGap(float f) {
        // Sets the spacing on each StandardAxisView of the X axis.
        PlotAxisViewIterator itr = getPlotAxisViewIterator(defaultPR.getXPlotAxis());
        PlotAxisView pav;
        while(itr.hasNext()) {
            pav = itr.nextPlotAxisView();
            if(pav instanceof StandardAxisView) ((StandardAxisView)pav).setMajorLabelSeparationGap(f);
        }
    }

    public double getXAxisMajorStep() {
        // A step of 0 is returned, not an exception, when no StandardAxisView exists.
        PlotAxisViewIterator itr = getPlotAxisViewIterator(defaultPR.getXPlotAxis());
        while(itr.hasNext()) {
            PlotAxisView pav = itr.nextPlotAxisView();
            if(pav instanceof StandardAxisView) return ((StandardAxisView) pav).getMajorStep();
        }
        return 0;
    }

    public void setXAxisMajorStep(double x) throws PropertyVetoException {
        // StandardAxisView.setMajorStep may throw PropertyVetoException, which leaves this loop at
        // once. With two StandardAxisViews where the second vetoes, the first keeps x, the second
        // keeps its old step, and the exception reaches the caller.
        PlotAxisViewIterator itr = getPlotAxisViewIterator(defaultPR.getXPlotAxis());
        PlotAxisView pav;
        while(itr.hasNext()) {
            pav = itr.nextPlotAxisView();
            if(pav instanceof StandardAxisView) ((StandardAxisView)pav).setMajorStep(x);
        }
    }

    public int getXAxisMajorBins() {
        // Fallback bin count is 1 when no StandardAxisView is found.
        PlotAxisViewIterator itr = getPlotAxisViewIterator(defaultPR.getXPlotAxis());
        while(itr.hasNext()) {
            PlotAxisView pav = itr.nextPlotAxisView();
            if(pav instanceof StandardAxisView) return ((StandardAxisView) pav).getMajorBins();
        }
        return 1;
    }

    public void setXAxisMajorBins(int x) throws PropertyVetoException {
        // As with the major step, a veto from one view stops the loop, so views later in the
        // iteration keep their old bin count.
        PlotAxisViewIterator itr = getPlotAxisViewIterator(defaultPR.getXPlotAxis());
        PlotAxisView pav;
        while(itr.hasNext()) {
            pav = itr.nextPlotAxisView();
            if(pav instanceof StandardAxisView) ((StandardAxisView)pav).setMajorBins(x);
        }
    }

    public String getXAxisMajorLabelLengthPattern() {
        // Returns an empty string when no StandardAxisView is present.
        PlotAxisViewIterator itr = getPlotAxisViewIterator(defaultPR.getXPlotAxis());
        while(itr.hasNext()) {
            PlotAxisView pav = itr.nextPlotAxisView();
            if(pav instanceof StandardAxisView) return ((StandardAxisView) pav).getMajorLabelLengthPattern();
        }
        return "";
    }

    public void setXAxisMajorLabelLengthPattern(String s) {
        // Passes the pattern string unchanged to each StandardAxisView of the X axis.
        PlotAxisViewIterator itr = getPlotAxisViewIterator(defaultPR.getXPlotAxis());
        PlotAxisView pav;
        while(itr.hasNext()) {
            pav = itr.nextPlotAxisView();
            if(pav instanceof StandardAxisView) ((StandardAxisView)pav).setMajorLabelLengthPattern(s);
        }
    }

    public boolean getXAxisMinorTickVisible() {
        // Minor ticks report true when no StandardAxisView is found.
        PlotAxisViewIterator itr = getPlotAxisViewIterator(defaultPR.getXPlotAxis());
        while(itr.hasNext()) {
            PlotAxisView pav = itr.nextPlotAxisView();
            if(pav instanceof StandardAxisView) return ((StandardAxisView) pav).getMinorTickVisible();
        }
        return true;
    }

    public void setXAxisMinorTickVisible(boolean b) {
        // Toggles minor ticks on each StandardAxisView of the X axis.
        PlotAxisViewIterator itr = getPlotAxisViewIterator(defaultPR.getXPlotAxis());
        PlotAxisView pav;
        while(itr.hasNext()) {
            pav = itr.nextPlotAxisView();
            if(pav instanceof StandardAxisView) ((StandardAxisView)pav).setMinorTickVisible(b);
        }
    }

    public float getXAxisMinorTickSize() {
        // Fallback is -5, half the magnitude of the major tick fallback of -10.
        PlotAxisViewIterator itr = getPlotAxisViewIterator(defaultPR.getXPlotAxis());
        while(itr.hasNext()) {
            PlotAxisView pav = itr.nextPlotAxisView();
            if(pav instanceof StandardAxisView) return ((StandardAxisView) pav).getMinorTickSize();
        }
        return -5f;
    }

    public void setXAxisMinorTickSize(float f) {
        // Passes f unchanged to each StandardAxisView, with no range check.
        PlotAxisViewIterator itr = getPlotAxisViewIterator(defaultPR.getXPlotAxis());
        PlotAxisView pav;
        while(itr.hasNext()) {
            pav = itr.nextPlotAxisView();
            if(pav instanceof StandardAxisView) ((StandardAxisView)pav).setMinorTickSize(f);
        }
    }

    public boolean getXAxisMinorLabelVisible() {
        // Fallback is false, unlike the major label fallback of true.
        PlotAxisViewIterator itr = getPlotAxisViewIterator(defaultPR.getXPlotAxis());
        while(itr.hasNext()) {
            PlotAxisView pav = itr.nextPlotAxisView();
            if(pav instanceof StandardAxisView) return ((StandardAxisView) pav).getMinorLabelVisible();
        }
        return false;
    }

    public void setXAxisMinorLabelVisible(boolean b) {
        // Shows or hides minor labels on each StandardAxisView of the X axis.
        PlotAxisViewIterator itr = getPlotAxisViewIterator(defaultPR.getXPlotAxis());
        PlotAxisView pav;
        while(itr.hasNext()) {
            pav = itr.nextPlotAxisView();
            if(pav instanceof StandardAxisView) ((StandardAxisView)pav).setMinorLabelVisible(b);
        }
    }

    public Font getXAxisMinorFont() {
        // With no StandardAxisView, the fallback font comes from key xaxis.minor.font with default
        // spec dialog-10.
        PlotAxisViewIterator itr = getPlotAxisViewIterator(defaultPR.getXPlotAxis());
        while(itr.hasNext()) {
            PlotAxisView pav = itr.nextPlotAxisView();
            if(pav instanceof StandardAxisView) return ((StandardAxisView) pav).getMinorFont();
        }
        return GUIUtilities.getFontByLabel("xaxis.minor.font","dialog-10");
    }

    public void setXAxisMinorFont(Font font) {
        // Sets the minor label font on each StandardAxisView of the X axis.
        PlotAxisViewIterator itr = getPlotAxisViewIterator(defaultPR.getXPlotAxis());
        PlotAxisView pav;
        while(itr.hasNext()) {
            pav = itr.nextPlotAxisView();
            if(pav instanceof StandardAxisView) ((StandardAxisView)pav).setMinorFont(font);
        }
    }

    public float getXAxisMinorLabelGap() {
        // Fallback is 1, the same as the major label gap.
        PlotAxisViewIterator itr = getPlotAxisViewIterator(defaultPR.getXPlotAxis());
        while(itr.hasNext()) {
            PlotAxisView pav = itr.nextPlotAxisView();
            if(pav instanceof StandardAxisView) return ((StandardAxisView) pav).getMinorLabelGap();
        }
        return 1f;
    }

    public void setXAxisMinorLabelGap(float f) {
        // Applied to each StandardAxisView of the X axis.
        PlotAxisViewIterator itr = getPlotAxisViewIterator(defaultPR.getXPlotAxis());
        PlotAxisView pav;
        while(itr.hasNext()) {
            pav = itr.nextPlotAxisView();
            if(pav instanceof StandardAxisView) ((StandardAxisView)pav).setMinorLabelGap(f);
        }
    }

    public float getXAxisMinorLabelSeparationGap() {
        // Fallback is 3 when no StandardAxisView exists.
        PlotAxisViewIterator itr = getPlotAxisViewIterator(defaultPR.getXPlotAxis());
        while(itr.hasNext()) {
            PlotAxisView pav = itr.nextPlotAxisView();
            if(pav instanceof StandardAxisView) return ((StandardAxisView) pav).getMinorLabelSeparationGap();
        }
        return 3f;
    }

    public void setXAxisMinorLabelSeparationGap(float f) {
        // Sets the minor label spacing on each StandardAxisView.
        PlotAxisViewIterator itr = getPlotAxisViewIterator(defaultPR.getXPlotAxis());
        PlotAxisView pav;
        while(itr.hasNext()) {
            pav = itr.nextPlotAxisView();
            if(pav instanceof StandardAxisView) ((StandardAxisView)pav).setMinorLabelSeparationGap(f);
        }
    }

    public int getXAxisMinorBins() {
        // Fallback bin count is 1.
        PlotAxisViewIterator itr = getPlotAxisViewIterator(defaultPR.getXPlotAxis());
        while(itr.hasNext()) {
            PlotAxisView pav = itr.nextPlotAxisView();
            if(pav instanceof StandardAxisView) return ((StandardAxisView) pav).getMinorBins();
        }
        return 1;
    }

    public void setXAxisMinorBins(int x) throws PropertyVetoException {
        // A PropertyVetoException from any view ends the loop, leaving later views with their
        // previous minor bin count.
        PlotAxisViewIterator itr = getPlotAxisViewIterator(defaultPR.getXPlotAxis());
        PlotAxisView pav;
        while(itr.hasNext()) {
            pav = itr.nextPlotAxisView();
            if(pav instanceof StandardAxisView) ((StandardAxisView)pav).setMinorBins(x);
        }
    }

    public String getXAxisMinorLabelLengthPattern() {
        // Returns an empty string when no StandardAxisView is present.
        PlotAxisViewIterator itr = getPlotAxisViewIterator(defaultPR.getXPlotAxis());
        while(itr.hasNext()) {
            PlotAxisView pav = itr.nextPlotAxisView();
            if(pav instanceof StandardAxisView) return ((StandardAxisView) pav).getMinorLabelLengthPattern();
        }
        return "";
    }

    public void setXAxisMinorLabelLengthPattern(String s) {
        // Last X property; passes the string unchanged to each StandardAxisView of the X axis.
        PlotAxisViewIterator itr = getPlotAxisViewIterator(defaultPR.getXPlotAxis());
        PlotAxisView pav;
        while(itr.hasNext()) {
            pav = itr.nextPlotAxisView();
            if(pav instanceof StandardAxisView) ((StandardAxisView)pav).setMinorLabelLengthPattern(s);
        }
    }

    // ----------------------------------------------------------------
    // PLOT AXIS VIEW METHODS
    // ----------------------------------------------------------------

    public String getYAxisTitle() {
        // The Y section repeats the X section property by property, with defaultPR's Y axis as the
        // iterator source. The fallbacks are identical, except that the font lookup keys begin
        // with yaxis. This getter returns the first PlotPanelAxisView title, or an empty string.
        PlotAxisViewIterator itr = getPlotAxisViewIterator(defaultPR.getYPlotAxis());
        while(itr.hasNext()) {
            Object obj = itr.nextPlotAxisView();
            if(obj instanceof PlotPanelAxisView) return ((PlotPanelAxisView) obj).getTitle();
        }
        return "";
    }

    public void setYAxisTitle(String s) {
        // Writes the title into each PlotPanelAxisView of the Y axis, covering left and right if
        // both qualify.
        PlotAxisViewIterator itr = getPlotAxisViewIterator(defaultPR.getYPlotAxis());
        PlotAxisView pav;
        while(itr.hasNext()) {
            pav = itr.nextPlotAxisView();
            if(pav instanceof PlotPanelAxisView) ((PlotPanelAxisView)pav).setTitle(s);
        }
    }

    public String getYAxisUnits() {
        // Returns the first PlotPanelAxisView's units on the Y axis, or an empty string.
        PlotAxisViewIterator itr = getPlotAxisViewIterator(defaultPR.getYPlotAxis());
        while(itr.hasNext()) {
            Object obj = itr.nextPlotAxisView();
            if(obj instanceof PlotPanelAxisView) return ((PlotPanelAxisView) obj).getUnits();
        }
        return "";
    }

    public void setYAxisUnits(String s) {
        // Sets units on each PlotPanelAxisView of the Y axis.
        PlotAxisViewIterator itr = getPlotAxisViewIterator(defaultPR.getYPlotAxis());
        PlotAxisView pav;
        while(itr.hasNext()) {
            pav = itr.nextPlotAxisView();
            if(pav instanceof PlotPanelAxisView) ((PlotPanelAxisView)pav).setUnits(s);
        }
    }

    public boolean getYAxisAutoInterval() {
        // Reads only from StandardAxisView; true when none is attached to the Y axis.
        PlotAxisViewIterator itr = getPlotAxisViewIterator(defaultPR.getYPlotAxis());
        while(itr.hasNext()) {
            Object obj = itr.nextPlotAxisView();
            if(obj instanceof StandardAxisView) return ((StandardAxisView) obj).getAutoInterval();
        }
        return true;
    }

    public void setYAxisAutoInterval(boolean b) {
        // Of the two views xyInit creates for the Y axis, only the left one is a StandardAxisView,
        // so it is the one this reaches by default.
        PlotAxisViewIterator itr = getPlotAxisViewIterator(defaultPR.getYPlotAxis());
        PlotAxisView pav;
        while(itr.hasNext()) {
            pav = itr.nextPlotAxisView();
            if(pav instanceof StandardAxisView) ((StandardAxisView)pav).setAutoInterval(b);
        }
    }

    public float getYAxisInnerBorderGap() {
        // The first StandardAxisView or LineAxisView of the Y axis supplies the inner gap; the
        // fallback is 0.
        PlotAxisViewIterator itr = getPlotAxisViewIterator(defaultPR.getYPlotAxis());
        while(itr.hasNext()) {
            PlotAxisView pav = itr.nextPlotAxisView();
            if(pav instanceof StandardAxisView) return ((StandardAxisView) pav).getInnerBorderGap();
            else if(pav instanceof LineAxisView) return ((LineAxisView) pav).getInnerBorderGap();
        }
        return 0f;
    }

    public void setYAxisInnerBorderGap(float f) {
        // Sets the inner gap on both view types, so with the xyInit layout both the left and right
        // views change.
        PlotAxisViewIterator itr = getPlotAxisViewIterator(defaultPR.getYPlotAxis());
        PlotAxisView pav;
        while(itr.hasNext()) {
            pav = itr.nextPlotAxisView();
            if(pav instanceof StandardAxisView) ((StandardAxisView)pav).setInnerBorderGap(f);
            else if(pav instanceof LineAxisView) ((LineAxisView)pav).setInnerBorderGap(f);
        }
    }

    public float getYAxisOuterBorderGap() {
        // Same two-type lookup for the outer gap, with fallback 10.
        PlotAxisViewIterator itr = getPlotAxisViewIterator(defaultPR.getYPlotAxis());
        while(itr.hasNext()) {
            PlotAxisView pav = itr.nextPlotAxisView();
            if(pav instanceof StandardAxisView) return ((StandardAxisView) pav).getOuterBorderGap();
            else if(pav instanceof LineAxisView) return ((LineAxisView) pav).getOuterBorderGap();
        }
        return 10f;
    }

    public void setYAxisOuterBorderGap(float f) {
        // Sets the outer gap on every StandardAxisView and LineAxisView of the Y axis.
        PlotAxisViewIterator itr = getPlotAxisViewIterator(defaultPR.getYPlotAxis());
        PlotAxisView pav;
        while(itr.hasNext()) {
            pav = itr.nextPlotAxisView();
            if(pav instanceof StandardAxisView) ((StandardAxisView)pav).setOuterBorderGap(f);
            else if(pav instanceof LineAxisView) ((LineAxisView)pav).setOuterBorderGap(f);
        }
    }

    public float getYAxisTitleGap() {
        // From here to the end, the Y properties are read only from StandardAxisView; the title
        // gap falls back to 0.
        PlotAxisViewIterator itr = getPlotAxisViewIterator(defaultPR.getYPlotAxis());
        while(itr.hasNext()) {
            PlotAxisView pav = itr.nextPlotAxisView();
            if(pav instanceof StandardAxisView) return ((StandardAxisView) pav).getTitleGap();
        }
        return 0f;
    }

    public void setYAxisTitleGap(float f) {
        // Only StandardAxisView views on the Y axis receive the title gap.
        PlotAxisViewIterator itr = getPlotAxisViewIterator(defaultPR.getYPlotAxis());
        PlotAxisView pav;
        while(itr.hasNext()) {
            pav = itr.nextPlotAxisView();
            if(pav instanceof StandardAxisView) ((StandardAxisView)pav).setTitleGap(f);
        }
    }

    public Font getYAxisTitleFont() {
        // The fallback font comes from key yaxis.title.font with default spec dialog-bold-12.
        PlotAxisViewIterator itr = getPlotAxisViewIterator(defaultPR.getYPlotAxis());
        while(itr.hasNext()) {
            PlotAxisView pav = itr.nextPlotAxisView();
            if(pav instanceof StandardAxisView) return ((StandardAxisView) pav).getTitleFont();
        }
        return GUIUtilities.getFontByLabel("yaxis.title.font","dialog-bold-12");
    }

    public void setYAxisTitleFont(Font font) {
        // Passes the font as given to each StandardAxisView of the Y axis.
        PlotAxisViewIterator itr = getPlotAxisViewIterator(defaultPR.getYPlotAxis());
        PlotAxisView pav;
        while(itr.hasNext()) {
            pav = itr.nextPlotAxisView();
            if(pav instanceof StandardAxisView) ((StandardAxisView)pav).setTitleFont(font);
        }
    }

    public boolean getYAxisMajorTickVisible() {
        // Reports true when no StandardAxisView is found.
        PlotAxisViewIterator itr = getPlotAxisViewIterator(defaultPR.getYPlotAxis());
        while(itr.hasNext()) {
            PlotAxisView pav = itr.nextPlotAxisView();
            if(pav instanceof StandardAxisView) return ((StandardAxisView) pav).getMajorTickVisible();
        }
        return true;
    }

    public void setYAxisMajorTickVisible(boolean b) {
        // Toggles major ticks on each StandardAxisView of the Y axis.
        PlotAxisViewIterator itr = getPlotAxisViewIterator(defaultPR.getYPlotAxis());
        PlotAxisView pav;
        while(itr.hasNext()) {
            pav = itr.nextPlotAxisView();
            if(pav instanceof StandardAxisView) ((StandardAxisView)pav).setMajorTickVisible(b);
        }
    }

    public float getYAxisMajorTickSize() {
        // Fallback is -10, as on the X axis.
        PlotAxisViewIterator itr = getPlotAxisViewIterator(defaultPR.getYPlotAxis());
        while(itr.hasNext()) {
            PlotAxisView pav = itr.nextPlotAxisView();
            if(pav instanceof StandardAxisView) return ((StandardAxisView) pav).getMajorTickSize();
        }
        return -10f;
    }

    public void setYAxisMajorTickSize(float f) {
        // Passes f unchanged, with no range check.
        PlotAxisViewIterator itr = getPlotAxisViewIterator(defaultPR.getYPlotAxis());
        PlotAxisView pav;
        while(itr.hasNext()) {
            pav = itr.nextPlotAxisView();
            if(pav instanceof StandardAxisView) ((StandardAxisView)pav).setMajorTickSize(f);
        }
    }

    public boolean getYAxisMajorLabelVisible() {
        // Fallback is true.
        PlotAxisViewIterator itr = getPlotAxisViewIterator(defaultPR.getYPlotAxis());
        while(itr.hasNext()) {
            PlotAxisView pav = itr.nextPlotAxisView();
            if(pav instanceof StandardAxisView) return ((StandardAxisView) pav).getMajorLabelVisible();
        }
        return true;
    }

    public void setYAxisMajorLabelVisible(boolean b) {
        // Shows or hides major labels on each StandardAxisView of the Y axis.
        PlotAxisViewIterator itr = getPlotAxisViewIterator(defaultPR.getYPlotAxis());
        PlotAxisView pav;
        while(itr.hasNext()) {
            pav = itr.nextPlotAxisView();
            if(pav instanceof StandardAxisView) ((StandardAxisView)pav).setMajorLabelVisible(b);
        }
    }

    public Font getYAxisMajorFont() {
        // The fallback font comes from key yaxis.major.font with default spec dialog-12.
        PlotAxisViewIterator itr = getPlotAxisViewIterator(defaultPR.getYPlotAxis());
        while(itr.hasNext()) {
            PlotAxisView pav = itr.nextPlotAxisView();
            if(pav instanceof StandardAxisView) return ((StandardAxisView) pav).getMajorFont();
        }
        return GUIUtilities.getFontByLabel("yaxis.major.font","dialog-12");
    }

    public void setYAxisMajorFont(Font font) {
        // Sets the major label font on each StandardAxisView of the Y axis.
        PlotAxisViewIterator itr = getPlotAxisViewIterator(defaultPR.getYPlotAxis());
        PlotAxisView pav;
        while(itr.hasNext()) {
            pav = itr.nextPlotAxisView();
            if(pav instanceof StandardAxisView) ((StandardAxisView)pav).setMajorFont(font);
        }
    }

    public float getYAxisMajorLabelGap() {
        // Fallback is 1.
        PlotAxisViewIterator itr = getPlotAxisViewIterator(defaultPR.getYPlotAxis());
        while(itr.hasNext()) {
            PlotAxisView pav = itr.nextPlotAxisView();
            if(pav instanceof StandardAxisView) return ((StandardAxisView) pav).getMajorLabelGap();
        }
        return 1f;
    }

    public void setYAxisMajorLabelGap(float f) {
        // Applied to each StandardAxisView of the Y axis.
        PlotAxisViewIterator itr = getPlotAxisViewIterator(defaultPR.getYPlotAxis());
        PlotAxisView pav;
        while(itr.hasNext()) {
            pav = itr.nextPlotAxisView();
            if(pav instanceof StandardAxisView) ((StandardAxisView)pav).setMajorLabelGap(f);
        }
    }

    public float getYAxisMajorLabelSeparationGap() {
        // Fallback is 8.
        PlotAxisViewIterator itr = getPlotAxisViewIterator(defaultPR.getYPlotAxis());
        while(itr.hasNext()) {
            PlotAxisView pav = itr.nextPlotAxisView();
            if(pav instanceof StandardAxisView) return ((StandardAxisView) pav).getMajorLabelSeparationGap();
        }
        return 8f;
    }

    public void setYAxisMajorLabelSeparationGap(float f) {
        // Sets the major label spacing on each StandardAxisView of the Y axis.
        PlotAxisViewIterator itr = getPlotAxisViewIterator(defaultPR.getYPlotAxis());
        PlotAxisView pav;
        while(itr.hasNext()) {
            pav = itr.nextPlotAxisView();
            if(pav instanceof StandardAxisView) ((StandardAxisView)pav).setMajorLabelSeparationGap(f);
        }
    }

    public double getYAxisMajorStep() {
        // Returns 0 when no StandardAxisView exists.
        PlotAxisViewIterator itr = getPlotAxisViewIterator(defaultPR.getYPlotAxis());
        while(itr.hasNext()) {
            PlotAxisView pav = itr.nextPlotAxisView();
            if(pav instanceof StandardAxisView) return ((StandardAxisView) pav).getMajorStep();
        }
        return 0;
    }

    public void setYAxisMajorStep(double x) throws PropertyVetoException {
        // A PropertyVetoException from any view stops the loop and propagates; views already
        // visited keep x.
        PlotAxisViewIterator itr = getPlotAxisViewIterator(defaultPR.getYPlotAxis());
        PlotAxisView pav;
        while(itr.hasNext()) {
            pav = itr.nextPlotAxisView();
            if(pav instanceof StandardAxisView) ((StandardAxisView)pav).setMajorStep(x);
        }
    }

    public int getYAxisMajorBins() {
        // Fallback bin count is 1.
        PlotAxisViewIterator itr = getPlotAxisViewIterator(defaultPR.getYPlotAxis());
        while(itr.hasNext()) {
            PlotAxisView pav = itr.nextPlotAxisView();
            if(pav instanceof StandardAxisView) return ((StandardAxisView) pav).getMajorBins();
        }
        return 1;
    }

    public void setYAxisMajorBins(int x) throws PropertyVetoException {
        // A veto ends the loop early, as in the other bin and step setters.
        PlotAxisViewIterator itr = getPlotAxisViewIterator(defaultPR.getYPlotAxis());
        PlotAxisView pav;
        while(itr.hasNext()) {
            pav = itr.nextPlotAxisView();
            if(pav instanceof StandardAxisView) ((StandardAxisView)pav).setMajorBins(x);
        }
    }

    public String getYAxisMajorLabelLengthPattern() {
        // Returns an empty string when no StandardAxisView is present.
        PlotAxisViewIterator itr = getPlotAxisViewIterator(defaultPR.getYPlotAxis());
        while(itr.hasNext()) {
            PlotAxisView pav = itr.nextPlotAxisView();
            if(pav instanceof StandardAxisView) return ((StandardAxisView) pav).getMajorLabelLengthPattern();
        }
        return "";
    }

    public void setYAxisMajorLabelLengthPattern(String s) {
        // Passes the pattern unchanged to each StandardAxisView of the Y axis.
        PlotAxisViewIterator itr = getPlotAxisViewIterator(defaultPR.getYPlotAxis());
        PlotAxisView pav;
        while(itr.hasNext()) {
            pav = itr.nextPlotAxisView();
            if(pav instanceof StandardAxisView) ((StandardAxisView)pav).setMajorLabelLengthPattern(s);
        }
    }

    public boolean getYAxisMinorTickVisible() {
        // Fallback is true.
        PlotAxisViewIterator itr = getPlotAxisViewIterator(defaultPR.getYPlotAxis());
        while(itr.hasNext()) {
            PlotAxisView pav = itr.nextPlotAxisView();
            if(pav instanceof StandardAxisView) return ((StandardAxisView) pav).getMinorTickVisible();
        }
        return true;
    }

    public void setYAxisMinorTickVisible(boolean b) {
        // Toggles minor ticks on each StandardAxisView of the Y axis.
        PlotAxisViewIterator itr = getPlotAxisViewIterator(defaultPR.getYPlotAxis());
        PlotAxisView pav;
        while(itr.hasNext()) {
            pav = itr.nextPlotAxisView();
            if(pav instanceof StandardAxisView) ((StandardAxisView)pav).setMinorTickVisible(b);
        }
    }

    public float getYAxisMinorTickSize() {
        // Fallback is -5.
        PlotAxisViewIterator itr = getPlotAxisViewIterator(defaultPR.getYPlotAxis());
        while(itr.hasNext()) {
            PlotAxisView pav = itr.nextPlotAxisView();
            if(pav instanceof StandardAxisView) return ((StandardAxisView) pav).getMinorTickSize();
        }
        return -5f;
    }

    public void setYAxisMinorTickSize(float f) {
        // Passes f unchanged to each StandardAxisView, with no range check.
        PlotAxisViewIterator itr = getPlotAxisViewIterator(defaultPR.getYPlotAxis());
        PlotAxisView pav;
        while(itr.hasNext()) {
            pav = itr.nextPlotAxisView();
            if(pav instanceof StandardAxisView) ((StandardAxisView)pav).setMinorTickSize(f);
        }
    }

    public boolean getYAxisMinorLabelVisible() {
        // Fallback is false, matching the X minor label getter.
        PlotAxisViewIterator itr = getPlotAxisViewIterator(defaultPR.getYPlotAxis());
        while(itr.hasNext()) {
            PlotAxisView pav = itr.nextPlotAxisView();
            if(pav instanceof StandardAxisView) return ((StandardAxisView) pav).getMinorLabelVisible();
        }
        return false;
    }

    public void setYAxisMinorLabelVisible(boolean b) {
        // Shows or hides minor labels on each StandardAxisView of the Y axis.
        PlotAxisViewIterator itr = getPlotAxisViewIterator(defaultPR.getYPlotAxis());
        PlotAxisView pav;
        while(itr.hasNext()) {
            pav = itr.nextPlotAxisView();
            if(pav instanceof StandardAxisView) ((StandardAxisView)pav).setMinorLabelVisible(b);
        }
    }

    public Font getYAxisMinorFont() {
        // The fallback font comes from key yaxis.minor.font with default spec dialog-10.
        PlotAxisViewIterator itr = getPlotAxisViewIterator(defaultPR.getYPlotAxis());
        while(itr.hasNext()) {
            PlotAxisView pav = itr.nextPlotAxisView();
            if(pav instanceof StandardAxisView) return ((StandardAxisView) pav).getMinorFont();
        }
        return GUIUtilities.getFontByLabel("yaxis.minor.font","dialog-10");
    }

    public void setYAxisMinorFont(Font font) {
        // Sets the minor label font on each StandardAxisView of the Y axis.
        PlotAxisViewIterator itr = getPlotAxisViewIterator(defaultPR.getYPlotAxis());
        PlotAxisView pav;
        while(itr.hasNext()) {
            pav = itr.nextPlotAxisView();
            if(pav instanceof StandardAxisView) ((StandardAxisView)pav).setMinorFont(font);
        }
    }

    public float getYAxisMinorLabelGap() {
        // Fallback is 1.
        PlotAxisViewIterator itr = getPlotAxisViewIterator(defaultPR.getYPlotAxis());
        while(itr.hasNext()) {
            PlotAxisView pav = itr.nextPlotAxisView();
            if(pav instanceof StandardAxisView) return ((StandardAxisView) pav).getMinorLabelGap();
        }
        return 1f;
    }

    public void setYAxisMinorLabelGap(float f) {
        // Applied to each StandardAxisView of the Y axis.
        PlotAxisViewIterator itr = getPlotAxisViewIterator(defaultPR.getYPlotAxis());
        PlotAxisView pav;
        while(itr.hasNext()) {
            pav = itr.nextPlotAxisView();
            if(pav instanceof StandardAxisView) ((StandardAxisView)pav).setMinorLabelGap(f);
        }
    }

    public float getYAxisMinorLabelSeparationGap() {
        // Fallback is 3.
        PlotAxisViewIterator itr = getPlotAxisViewIterator(defaultPR.getYPlotAxis());
        while(itr.hasNext()) {
            PlotAxisView pav = itr.nextPlotAxisView();
            if(pav instanceof StandardAxisView) return ((StandardAxisView) pav).getMinorLabelSeparationGap();
        }
        return 3f;
    }

    public void setYAxisMinorLabelSeparationGap(float f) {
        // Sets the minor label spacing on each StandardAxisView of the Y axis.
        PlotAxisViewIterator itr = getPlotAxisViewIterator(defaultPR.getYPlotAxis());
        PlotAxisView pav;
        while(itr.hasNext()) {
            pav = itr.nextPlotAxisView();
            if(pav instanceof StandardAxisView) ((StandardAxisView)pav).setMinorLabelSeparationGap(f);
        }
    }

    public int getYAxisMinorBins() {
        // Fallback bin count is 1.
        PlotAxisViewIterator itr = getPlotAxisViewIterator(defaultPR.getYPlotAxis());
        while(itr.hasNext()) {
            PlotAxisView pav = itr.nextPlotAxisView();
            if(pav instanceof StandardAxisView) return ((StandardAxisView) pav).getMinorBins();
        }
        return 1;
    }

    public void setYAxisMinorBins(int x) throws PropertyVetoException {
        // A PropertyVetoException from one view ends the loop, leaving later views unchanged.
        PlotAxisViewIterator itr = getPlotAxisViewIterator(defaultPR.getYPlotAxis());
        PlotAxisView pav;
        while(itr.hasNext()) {
            pav = itr.nextPlotAxisView();
            if(pav instanceof StandardAxisView) ((StandardAxisView)pav).setMinorBins(x);
        }
    }

    public String getYAxisMinorLabelLengthPattern() {
        // Returns an empty string when no StandardAxisView is present.
        PlotAxisViewIterator itr = getPlotAxisViewIterator(defaultPR.getYPlotAxis());
        while(itr.hasNext()) {
            PlotAxisView pav = itr.nextPlotAxisView();
            if(pav instanceof StandardAxisView) return ((StandardAxisView) pav).getMinorLabelLengthPattern();
        }
        return "";
    }

    public void setYAxisMinorLabelLengthPattern(String s) {
        // Last Y property; passes the string unchanged to each StandardAxisView of the Y axis.
        PlotAxisViewIterator itr = getPlotAxisViewIterator(defaultPR.getYPlotAxis());
        PlotAxisView pav;
        while(itr.hasNext()) {
            pav = itr.nextPlotAxisView();
            if(pav instanceof StandardAxisView) ((StandardAxisView)pav).setMinorLabelLengthPattern(s);
        }
    }

}

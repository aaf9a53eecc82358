/*
 * A Swing test frame that builds sample plots on demand and shows them side by side in one shared
 * PlotPanelGroup. A column of buttons sends an action command to actionPerformed, which calls the
 * matching factory method; that method builds a PlotPanel with axes, regions and data layers and
 * returns it to be titled and added to the group. Every factory fills its regions with generated
 * data from createPolylines, createPolygons and createPoints, sized to the box it passes in. Those
 * generators register this frame as a selection listener, so selections in any layer are printed
 * to standard output. The coastline reader is opened once in the constructor and shared by every
 * map.
 */
import cmr.lib.coast.CoastUtilities;
import cmr.lib.coast.CoastlineDataLayer;
import cmr.lib.coast.CoastlineReader;
import cmr.lib.geom.GeoExtent;
import cmr.lib.geom.GeoImage;
import cmr.lib.geom.GeoPoint;
import cmr.lib.geom.GeoPointSet;
import cmr.lib.geom.GeoPolygon;
import cmr.lib.geom.GeoPolygonSet;
import cmr.lib.geom.GeoPolyline;
import cmr.lib.geom.GeoPolylineSet;
import cmr.lib.geom.GridDataLayer;
import cmr.lib.plot.BasicSemiLogPlotPanel;
import cmr.lib.plot.BasicTSPlotPanel;
import cmr.lib.plot.PlotPanelGroup;
import cmr.lib.plot.primitives.AspectPreservingPlotRegion;
import cmr.lib.plot.primitives.BarChartDataLayer;
import cmr.lib.plot.primitives.CategoricalAxisView;
import cmr.lib.plot.primitives.ColourAxis;
import cmr.lib.plot.primitives.ColourBarKey;
import cmr.lib.plot.primitives.DataLayer;
import cmr.lib.plot.primitives.DataSelectionEvent;
import cmr.lib.plot.primitives.DataSelectionListener;
import cmr.lib.plot.primitives.GeogPlotRegion;
import cmr.lib.plot.primitives.GeogPointDataLayer;
import cmr.lib.plot.primitives.GeogPolygonDataLayer;
import cmr.lib.plot.primitives.GeogPolylineDataLayer;
import cmr.lib.plot.primitives.GraticuleDataLayer;
import cmr.lib.plot.primitives.ImageDataLayer;
import cmr.lib.plot.primitives.IndexSelectionEvent;
import cmr.lib.plot.primitives.LineAxisView;
import cmr.lib.plot.primitives.PlotAxis;
import cmr.lib.plot.primitives.PlotConstants;
import cmr.lib.plot.primitives.PlotPanel;
import cmr.lib.plot.primitives.PlotRegion;
import cmr.lib.plot.primitives.ProjectionPlotRegion;
import cmr.lib.plot.primitives.StandardAxisView;
import cmr.lib.plot.primitives.Symbol;
import cmr.lib.plot.primitives.Symbols;
import cmr.lib.proj.AMG;
import cmr.lib.proj.EastNorth;
import cmr.lib.proj.LambertConformal;
import cmr.lib.proj.LatLong;
import cmr.lib.proj.MGA;
import cmr.lib.proj.MapProjection;
import cmr.lib.proj.Mercator;
import cmr.lib.util.GUIUtilities;
import cmr.lib.util.PropertyEditor;
import cmr.lib.util.PropertyException;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Random;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

/** Test harness for basic plotting functions + coastlines */

public class TestPlotPanel extends JFrame implements PlotConstants, ActionListener, WindowListener, DataSelectionListener {

    /**
     * Holds every panel built so far; each new panel is appended to it and the Clear button
     * empties it.
     */
    PlotPanelGroup ppg;
    /**
     * One generator shared by all layer builders, so repeated clicks give different random points
     * and squares.
     */
    Random rand;
    /**
     * Set once in the constructor and passed to the CoastlineDataLayer of every map; if opening
     * the file fails it stays null.
     */
    private CoastlineReader coastReader;
    

    /**
     * Builds the button column and the plot group and shows the frame, so creating an instance is
     * enough to start the program.
     */
    public TestPlotPanel() {

        super("Plotting test program");

        ppg = new PlotPanelGroup();
        rand = new Random();

        // The frame handles its own window events, and windowClosing ends the program.
        addWindowListener(this);

        // Add test panel selection buttons down the left side.
        JPanel buttonPane = new JPanel();
        // Zero rows and one column gives a single column that grows by one row per button.
        buttonPane.setLayout(new GridLayout(0,1,0,0));


        JButton b = new JButton("Standard");
        // Each action command must match a string tested in actionPerformed; the command differs
        // from the label in some buttons, such as "Aspect preserving" for "Aspect Preserving" and
        // "Geographic" for "Geographic map".
        b.setActionCommand("Standard");
        b.addActionListener(this);
        buttonPane.add(b);

        b = new JButton("Floating");
        b.setActionCommand("Floating");
        b.addActionListener(this);
        buttonPane.add(b);

        b = new JButton("Aspect Preserving");
        b.setActionCommand("Aspect preserving");
        b.addActionListener(this);
        buttonPane.add(b);


        b = new JButton("Semi-Log");
        b.setActionCommand("Semi-log");
        b.addActionListener(this);
        buttonPane.add(b);
        
        b = new JButton("Timeseries");
        b.setActionCommand("Timeseries");
        b.addActionListener(this);
        buttonPane.add(b);

        b = new JButton("Bar Chart");
        b.setActionCommand("Bar chart");
        b.addActionListener(this);
        buttonPane.add(b);

        b = new JButton("Geographic map");
        b.setActionCommand("Geographic");
        b.addActionListener(this);
        buttonPane.add(b);

        b = new JButton("Mercator map");
        b.setActionCommand("Mercator");
        b.addActionListener(this);
        buttonPane.add(b);

        b = new JButton("AMG map");
        b.setActionCommand("AMG");
        b.addActionListener(this);
        buttonPane.add(b);


        b = new JButton("MGA map");
        b.setActionCommand("MGA");
        b.addActionListener(this);
        buttonPane.add(b);

        b = new JButton("Lambert map");
        b.setActionCommand("Lambert");
        b.addActionListener(this);
        buttonPane.add(b);


        b = new JButton("Clear");
        // The only command that removes panels; it is lowercase and must match the lowercase test
        // in actionPerformed.
        b.setActionCommand("clear");
        b.addActionListener(this);
        buttonPane.add(b);

        // Add the button panes, then show ourselves.

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(buttonPane, BorderLayout.WEST);
        getContentPane().add(ppg, BorderLayout.CENTER);

        try {
            // The coastline file comes from the coastFile system property, with a built-in path
            // used when it is not set.
            coastReader = CoastUtilities.getCoastlineReader(System.getProperty("coastFile",
                "/home/software/coast/2.00/world_v2.cst"), true);
            PlotPanel pp = null;
            if (pp != null) {

                GUIUtilities.invalidate(ppg);
                pp.setTitle(pp.getTitle());
                ppg.addPlotPanel(pp);
                GUIUtilities.validate(ppg);
            }
        }
        catch (Exception exception) {
            // A failure to open the coastline file is shown to the user and the constructor
            // carries on, so the frame still appears and the non-map plots still work.
            GUIUtilities.displayException(exception);
        }

        // The size is set before the frame is made visible, so it first appears at 900 by 700.
        setSize(900,700);
        setVisible(true);

    }

    /**
     Show the appropriate test panel.
   
     @param evt The button that the user has clicked.
     */

    public void actionPerformed(ActionEvent evt) {

        // The command is matched by exact, case-sensitive string equality, so a command not listed
        // below leaves pp null and nothing is added.
        String cmd = evt.getActionCommand();

        try {

            PlotPanel pp = null;
            // All five map types share createMap, which receives the command itself and picks the
            // projection from it.
            if ( cmd.equals("Geographic") || cmd.equals("AMG") || cmd.equals("MGA") || cmd.equals("Lambert") || cmd.equals("Mercator")) {
                pp = createMap(cmd);
            }
            else if ( cmd.equals("Timeseries")) {
                pp = createTimeSeries();
            }
            else if (cmd.equals("Standard")) {
                pp = createStandard();
            }
            else if (cmd.equals("Floating")) {
                pp = createFloating();
            }
            else if (cmd.equals("Bar chart")) {
                pp = createBarChart();
            }
            else if (cmd.equals("Aspect preserving")) {
                pp = createAspectPreserving();
            }
            else if (cmd.equals("Semi-log")) {
                pp = createSemiLog();
            }
            else if (cmd.equals("clear")) {
                // Clearing leaves pp null, so the add step below is skipped.
                ppg.removePlotPanels();
            }

            // The group is invalidated before the panel is added and validated after, so it lays
            // its panels out again with the new one included.
            if (pp != null) {
                GUIUtilities.invalidate(ppg);
                // The title is built from the action command, for example "Semi-log plot panel".
                pp.setTitle(cmd + " plot panel");
                ppg.addPlotPanel(pp);
                GUIUtilities.validate(ppg);
            }
        }
        catch (Exception exception) {
            // An exception from any factory, including the unknown projection case in createMap,
            // is shown in a dialog here instead of reaching the event thread.
            GUIUtilities.displayException(exception);
        }

    }

    /**
     * Builds a map centred on the point tll, either in plain latitude and longitude or in one of
     * four projections, then adds test overlays and coastlines.
     */
    protected PlotPanel createMap(String projection) throws Exception {

        PlotPanel pp = null;
        MapProjection p = null;
        PlotRegion pl = null;
        EastNorth east = new EastNorth(); 
        LatLong tll = new LatLong(145.0, -40.0);
        GridDataLayer grid = null;

        GeoImage imageGL = null;

        pp = new PlotPanel();

        // The geographic region takes tll directly, while each projected region takes tll after it
        // has been converted to easting and northing.
        if ( projection.equals("Geographic") ) {

            double s = 0.347545;
            GeogPlotRegion gpl = new GeogPlotRegion(pp, tll, s);
            pl = gpl;
        }
        else {

            double s = 20000000;
            if (projection.equals("AMG")) {

                // UTM-style zone number from the longitude
                int zn = (int)((tll.getLongitude() + 180.0)/6.0+1);
                // Worked example: tll has longitude 145.0, so (145 + 180) / 6 + 1 = 55.17, which
                // the int cast truncates to zone 55.
                p = new AMG(zn);
                // forward writes the projected coordinates of tll into east, which the region then
                // receives; the same call follows in every projected branch.
                p.forward(tll, east);
                pl = new ProjectionPlotRegion(pp, p, east, s);
            }
            else if (projection.equals("MGA")) {

                // Same zone arithmetic as the AMG branch, giving zone 55 for longitude 145.
                int zn = (int)((tll.getLongitude() + 180.0)/6.0+1);
                p = new MGA(zn);
                p.forward(tll, east);
                pl = new ProjectionPlotRegion(pp, p, east, s);
            }
            else if ( projection.equals("Mercator")) {

                p = new Mercator(145.0);
                p.forward(tll, east);
                pl = new ProjectionPlotRegion(pp, p, east, s);
            }
            else if ( projection.equals("Lambert")) {
                p = new LambertConformal(150.0, -40.0, -10.0);
                p.forward(tll, east);
                pl = new ProjectionPlotRegion(pp, p, east, s);
            }
            else {
                // Reached only when createMap is called with a name not handled above;
                // actionPerformed catches it and displays it.
                throw new Exception("Unknown projection.");
            }
        }

        // Overlay a plot region with points, polylines and polygons overlaying a box
        // specified in coordinates
        GeoExtent box = new GeoExtent(tll.getLongitude() - 1.0, tll.getLatitude() - 1.0, 2.0, 2.0);

        if (imageGL != null) {
            pl.addDataLayer(new ImageDataLayer(imageGL.getImage(), imageGL.getRegion()));
        }

        // The test layers use the 2 by 2 degree box built from tll, with corners taken from
        // getMinX, getMinY, getMaxX and getMaxY. Mercator maps skip the test layers and show
        // coastlines only, while every map type gets the coastline layer.
        if ( !projection.equals("Mercator")) {
            pl.addDataLayer(createPolylines(box.getMinX(),  box.getMinY(),  box.getMaxX(),  box.getMaxY()));
            pl.addDataLayer(createPolygons(box.getMinX(),   box.getMinY(),  box.getMaxX(),  box.getMaxY()));
            pl.addDataLayer(createPoints(box.getMinX(),     box.getMinY(),  box.getMaxX(),  box.getMaxY()));
        }

        // Add coastlines
        pl.addDataLayer(new CoastlineDataLayer(coastReader));

        if (grid != null) {

            PropertyEditor pe = grid.getPropertyEditor();

            pl.addDataLayer(grid);

            if ( pe instanceof Component ) {
                JFrame frame = new JFrame(pe.getEditorTitle());
                JPanel panel = new JPanel();
                JButton btn_apply = new JButton ( "Apply" );
                JButton btn_reset = new JButton ( "Reset" );
                btn_apply.addActionListener(new PropertyEditorListener(pe));
                btn_reset.addActionListener(new PropertyEditorListener(pe));
                btn_apply.setActionCommand("apply");
                btn_reset.setActionCommand("reset");

                panel.add ( btn_apply );
                panel.add ( btn_reset );

                pe.restoreSettings();

                frame.getContentPane().add((Component)pe);
                frame.getContentPane().add("South", panel);
                frame.setBounds(0, 0, 350, 400);
                frame.setVisible(true);

            }
        }

        return pp;
    }

    /**
     * Builds a time-series panel whose x axis spans from mid May to mid September, with generated
     * data placed over that span.
     */
    protected PlotPanel createTimeSeries() throws Exception {


        // Make an empty timeseries graph
        BasicTSPlotPanel pp = new BasicTSPlotPanel();

        // Set up some records.
        Calendar startCal = GregorianCalendar.getInstance();
        // Calendar months count from zero, so month 4 is May and month 8 in endCal is September;
        // the fields the set call leaves alone, milliseconds included, keep their values from
        // getInstance.
        startCal.set(1997, 4,15,0,0,0);
        Calendar endCal = GregorianCalendar.getInstance();
        endCal.set(1997, 8,15,0,0,0);

        // Calendar times are in milliseconds, so dividing by 1000 gives seconds since the epoch,
        // the unit this axis extent is set in.
        double start = (double)startCal.getTime().getTime()/1000.0;
        double end   = (double)endCal.getTime().getTime()/1000.0;
        // The extent is set before the axis bounds are read below, so the generated layers cover
        // the chosen date range and not the default one.
        pp.getDefaultXPlotAxis().setAxisExtent(start, end);

        // Overlay point, polylines + polygons

        PlotAxis px = pp.getDefaultXPlotAxis();
        PlotAxis py = pp.getDefaultYPlotAxis();
        PlotRegion pl = pp.getDefaultPlotRegion();

        // The y range is the default axis's own range, since only the x extent is changed here.
        pl.addDataLayer(createPolylines(px.getLower(), py.getLower(), px.getUpper(), py.getUpper()));
        pl.addDataLayer(createPolygons(px.getLower(),  py.getLower(), px.getUpper(), py.getUpper()));
        pl.addDataLayer(createPoints(px.getLower(),    py.getLower(), px.getUpper(), py.getUpper()));

        return pp;
    }

    /**
     * Builds a plain panel with one region, two views on each axis, a graticule and two colour bar
     * keys.
     */
    protected PlotPanel createStandard() throws Exception {

        PlotPanel pp = new PlotPanel();

        // Set up some axes and a plot region. Use some 
        // offset values to show scrolling doesn't cause problems.
        PlotAxis xPlotAxis = new PlotAxis(0, 100, true);
        PlotAxis yPlotAxis = new PlotAxis(100, 200, true);
        // The region is built from the two axes, so the axis views added below and the region
        // share the same axes.
        PlotRegion pl = new PlotRegion(xPlotAxis, yPlotAxis);
        pp.addPlotRegion(pl);

        // Add four views: two for the x axis, two for the y axis
        StandardAxisView lv1 = new StandardAxisView(pp, xPlotAxis, 2, 3);
        StandardAxisView lv2 = new StandardAxisView(pp, xPlotAxis, 2, 2);
        StandardAxisView lv4 = new StandardAxisView(pp, yPlotAxis, 3, 1);
        StandardAxisView lv5 = new StandardAxisView(pp, yPlotAxis, 3, 0);

        lv4.setBackground(Color.gray);
        lv5.setBackground(Color.gray);
        lv1.setBackground(Color.lightGray);
        lv2.setBackground(Color.lightGray);


        int position = 0;
        // Views are placed at positions 0 and 1 for the y axis and 2 and 3 for the x axis;
        // createFloating and createAspectPreserving use the same positions for the same kinds of
        // axis.
        pp.addPlotAxisView(lv4, position);
        pp.addPlotAxisView(lv5, 1);

        pp.addPlotAxisView(lv1, 2);
        pp.addPlotAxisView(lv2, 3);

        lv1.setTitle("X axis");
        lv4.setTitle("Y axis");

        // Overlay point, polylines + polygons

        pl.addDataLayer(createPolylines(xPlotAxis.getLower(), yPlotAxis.getLower(), xPlotAxis.getUpper(), yPlotAxis.getUpper()));
        pl.addDataLayer(createPolygons(xPlotAxis.getLower(), yPlotAxis.getLower(), xPlotAxis.getUpper(), yPlotAxis.getUpper()));
        pl.addDataLayer(createPoints(xPlotAxis.getLower(), yPlotAxis.getLower(), xPlotAxis.getUpper(), yPlotAxis.getUpper()));


        // Add a graticule for fun.

        GraticuleDataLayer graticule = new GraticuleDataLayer();
        // The graticule is registered with one view per axis and then added to the region as a
        // layer.
        lv1.addGraticuleView(graticule);
        lv4.addGraticuleView(graticule);
        pl.addDataLayer(graticule, 64000);

        // Add some keys
        ColourAxis ca = new ColourAxis(26.8, 28.8);
        // Both keys share the same ColourAxis, running from 26.8 to 28.8, and differ only in their
        // title, third argument and docked location.
        ColourBarKey ck1 = new ColourBarKey("Vertical colour bar", ca, 3);
        ck1.setDockedLocation(1);
        pp.addPlotKey(ck1);

        ColourBarKey ck2 = new ColourBarKey("Horizontal colour bar", ca, 2);
        pp.addPlotKey(ck2);
        ck2.setDockedLocation(2);


        return pp;
    }

    /**
     * Builds three regions that share one y axis but split the x range, so one panel shows three
     * separate x parameters over a common vertical scale.
     */
    protected PlotPanel createFloating() throws Exception {
        PlotPanel pp = new PlotPanel();

        PlotAxis xaxis = new PlotAxis(0, 100, true);
        PlotAxis xaxis1 = new PlotAxis(0, 50, true);
        // xaxis1 covers 0 to 50 and xaxis2 covers 50 to 100, so together they span the same range
        // as xaxis.
        PlotAxis xaxis2 = new PlotAxis(50, 100, true);
        PlotAxis yaxis = new PlotAxis(0, 100, true);

        PlotRegion pl = new PlotRegion(xaxis, yaxis);
        PlotRegion pl1 = new PlotRegion(xaxis1, yaxis);
        // Every region is built with the same yaxis, which the single view lv4 labels for all
        // three.
        PlotRegion pl2 = new PlotRegion(xaxis2, yaxis);

        pp.addPlotRegion(pl);
        pp.addPlotRegion(pl1);
        pp.addPlotRegion(pl2);

        // Add views for the three x axes and the shared y axis
        StandardAxisView lv = new StandardAxisView(pp, xaxis, 2, 3);
        StandardAxisView lv1 = new StandardAxisView(pp, xaxis1, 2, 3);
        StandardAxisView lv2 = new StandardAxisView(pp, xaxis2, 2, 3);
        LineAxisView lv3 = new LineAxisView(pp, xaxis, 2);
        StandardAxisView lv4 = new StandardAxisView(pp, yaxis, 3, 1);
        LineAxisView lv5 = new LineAxisView(pp, yaxis, 0);

        // Gap the floating views so they don't overlap.
        lv1.setInnerBorderGap(Math.abs(lv1.getMajorTickSize()));
        // The absolute value keeps the gap positive whatever sign the tick size has.
        lv2.setInnerBorderGap(Math.abs(lv2.getMajorTickSize()));

        pp.addPlotAxisView(lv4, 0);
        pp.addPlotAxisView(lv5, 1);
        pp.addPlotAxisView(lv, 2);
        // lv, lv1 and lv2 are all added at position 2, so all three x views share it.
        pp.addPlotAxisView(lv1, 2);
        pp.addPlotAxisView(lv2, 2);
        pp.addPlotAxisView(lv3, 3);

        lv.setTitle("parameter one");
        lv1.setTitle("parameter two");
        lv2.setTitle("parameter three");
        lv4.setTitle("Shared axis");

        // Overlay point, polylines + polygons

        pl.addDataLayer(createPolylines(xaxis.getLower(), yaxis.getLower(), xaxis.getUpper(), yaxis.getUpper()));
        // Each region gets one kind of layer, sized to its own x axis and the shared y axis:
        // polylines over 0 to 100, polygons over 0 to 50 and points over 50 to 100.
        pl1.addDataLayer(createPolygons(xaxis1.getLower(), yaxis.getLower(), xaxis1.getUpper(), yaxis.getUpper()));
        pl2.addDataLayer(createPoints(xaxis2.getLower(), yaxis.getLower(), xaxis2.getUpper(), yaxis.getUpper()));

        return pp;
    }

    /**
     * Builds a bar chart of five data sets, ten bars each, with named bins on the bin axis.
     */
    protected PlotPanel createBarChart() throws Exception {

        PlotPanel pp = new PlotPanel();

        // Set up some test bar chart records.
        int nbars = 10;
        int nsets = 5;
        PlotAxis valaxis = new PlotAxis(0, 100);
        // The bin axis runs from 0 to nbars, giving one unit of axis per bar.
        PlotAxis binaxis = new PlotAxis(0, nbars);

        // The value axis is passed first, in the x position, and the bin axis second, so the value
        // view lv below uses the same position 2 that the x axes use elsewhere.
        PlotRegion pl = new PlotRegion(valaxis, binaxis);
        pp.addPlotRegion(pl);

        // Indexed as bardata[set][bar], so each row is one data set of ten bar heights.
        double[][] bardata = new double[nsets][nbars];
        String[] keytext = new String[nsets];
        for (int set = 0; set < nsets; set++) {
            // Each set's largest bar grows with the set number: set 0 tops out at 20 and set 4 at
            // 100, the top of the value axis.
            double max = 100.0*(set+1)/(double)nsets;
            for (int bar = 0; bar < nbars; bar++) {
                // The cast makes the division floating point, so set 0 bar 0 is 1 / 10 * 20 = 2
                // and set 4 bar 9 is 10 / 10 * 100 = 100.
                bardata[set][bar] = (double)(bar+1)/nbars*max;
            }
            keytext[set] = new StringBuffer().append("Set ").append(set).toString();
        }
        // The bin axis is passed to the layer as well as to the region, and the key texts "Set 0"
        // to "Set 4" name the five sets.
        pl.addDataLayer(new BarChartDataLayer(bardata, null, keytext, binaxis));

        StandardAxisView lv = new StandardAxisView(pp, valaxis, 2, 3);
        // The bins get a categorical view at position 0, the position the other factories give
        // their y axis views.
        CategoricalAxisView cv = new CategoricalAxisView(pp, binaxis, 3, 1);

        pp.addPlotAxisView(lv, 2);
        pp.addPlotAxisView(cv, 0);

        cv.setTitle("Bins");

        // Label the bins with something.
        String[] label = new String[nbars];
        for (int idx = 0; idx < nbars; idx++) {
            label[idx] = new StringBuffer().append("bin").append(idx).toString();
        }
        // The label array has one entry per bar, "bin0" to "bin9", matching the ten units of the
        // bin axis.
        cv.setCategoryLabels(label);

        return pp;
    }

    /**
     * Builds the same layout as createStandard but with an AspectPreservingPlotRegion and one view
     * per axis.
     */
    protected PlotPanel createAspectPreserving() throws Exception {


        PlotPanel pp = new PlotPanel();

        // Set up some axes and a plot region. Use some 
        // offset values to show scrolling doesn't cause problems.
        PlotAxis xPlotAxis = new PlotAxis(0, 100, true);
        PlotAxis yPlotAxis = new PlotAxis(100, 200, true);
        PlotRegion pl = new AspectPreservingPlotRegion(xPlotAxis, yPlotAxis, 5, new GeoPoint(50, 50), 1);
        pp.addPlotRegion(pl);

        // Add one view for each axis
        StandardAxisView lv1 = new StandardAxisView(pp, xPlotAxis, 2, 3);
        StandardAxisView lv4 = new StandardAxisView(pp, yPlotAxis, 3, 1);

        // Only positions 0 and 2 are filled, one y view and one x view.
        pp.addPlotAxisView(lv4, 0);
        pp.addPlotAxisView(lv1, 2);

        lv1.setTitle("X axis");
        lv4.setTitle("Y axis");

        // Overlay point, polylines + polygons

        pl.addDataLayer(createPolylines(xPlotAxis.getLower(), yPlotAxis.getLower(), xPlotAxis.getUpper(), yPlotAxis.getUpper()));
        pl.addDataLayer(createPolygons(xPlotAxis.getLower(), yPlotAxis.getLower(), xPlotAxis.getUpper(), yPlotAxis.getUpper()));
        pl.addDataLayer(createPoints(xPlotAxis.getLower(), yPlotAxis.getLower(), xPlotAxis.getUpper(), yPlotAxis.getUpper()));


        // Add a graticule for fun.

        GraticuleDataLayer graticule = new GraticuleDataLayer();
        lv1.addGraticuleView(graticule);
        lv4.addGraticuleView(graticule);
        pl.addDataLayer(graticule, 64000);

        return pp;

    }

    /**
     * Builds a semi-log panel and overlays polylines and points, with no polygons.
     */
    protected PlotPanel createSemiLog() throws Exception {

        // Make an empty semilog graph
        BasicSemiLogPlotPanel pp = new BasicSemiLogPlotPanel();

        // Set up some records.
        PlotAxis px = pp.getDefaultXPlotAxis();
        PlotAxis py = pp.getDefaultYPlotAxis();
        // The y extent is set before its bounds are read, so the generated data follow it: with
        // bounds 0.1 and 1000 the curves have mean 500.05 and amplitude 499.95, so their lowest
        // value is 0.1 and every point stays positive.
        py.setAxisExtent(0.1, 1000.0);
        PlotRegion pl = pp.getDefaultPlotRegion();

        // Overlay points + polylines

        pl.addDataLayer(createPolylines(px.getLower(), py.getLower(), px.getUpper(), py.getUpper()));
        pl.addDataLayer(createPoints(px.getLower(), py.getLower(), px.getUpper(), py.getUpper()));

        return pp;
    }

    /* Utility for loading images */

    protected Image loadImage(String imageFile) {

        // Stays null and is returned as null if the fallback URL cannot be formed.
        Image image = null;

        // Fall back to the image URL base if the local path is not allowed.
        try {
            // The local image path is tried first; a SecurityException from it switches to the URL
            // base.
            image = getToolkit().getImage(GUIUtilities.getImagePath()
                + imageFile);
        }
        catch (SecurityException e3) {
            try {
                URL url = new URL(GUIUtilities.imageURLBase + imageFile);
                image = getToolkit().getImage(url);
            }
            catch (MalformedURLException e2) {
                // A malformed URL is shown to the user rather than thrown, so callers must handle
                // a null result.
                GUIUtilities.displayException(e2);
            }
        }
        return image;

    }

    // Window handling functions required by the compiler. We dont really
    // care.

    public void windowOpened(WindowEvent e) { }

    /**
     * Closing the window ends the whole program, including any editor frames that are open.
     */
    public void windowClosing(WindowEvent e) { 
        System.exit(0);
    }

    public void windowClosed(WindowEvent e) { }

    public void windowIconified(WindowEvent e) { }

    public void windowDeiconified(WindowEvent e) { }

    public void windowActivated(WindowEvent e) { }

    public void windowDeactivated(WindowEvent e) { }

    /**
     * Drops the reference to the shared coastline reader.
     */
    public void finalize() {
        coastReader = null;
    }

    /*
     test creating polylines Optional user-defined dataextent.
     */

    protected DataLayer createPolylines(double xmin, double ymin, 
        double xmax, double ymax) {

        // Makes five sets of three sine-based curves, each curve running across its own third of
        // the x range.
        int nsets = 5;
        int nlines = 3;
        String name[] = new String[nsets];
        GeoPolylineSet[] polyData = new GeoPolylineSet[nsets];
        Symbol[] symbols = new Symbol[nsets];
        int N = 100;
        for (int set = 0; set < nsets; set++ ) {
            double xinc = (xmax-xmin)/nlines;
            double xlen = xinc*0.9;
            double xmean = xmin;
            // Since sin times cos squared never goes beyond plus or minus 1, yamp and ymean keep
            // every curve inside ymin to ymax.
            double yamp = (ymax-ymin)/2;
            double ymean = (ymax+ymin)/2;

            // Create a series of sinusoidal plots
            polyData[set] = new GeoPolylineSet();
            for (int line = 0; line < nlines; line ++) {
                double[] x = new double[N];
                double[] y = new double[x.length];
                for (int idx = 0; idx < x.length; idx++) {
                    // idx runs from 0 to N - 1, so val covers one full period from 0 to just below
                    // 2 pi.
                    double val = 2*Math.PI*idx/x.length;
                    // Dividing by set + 1 gives each set its own phase and so its own curve shape;
                    // set 0 gets the full value and set 4 a fifth of it.
                    double phase = 6.5973445725385655/(double)(set+1); // 2.1 pi
                    // Points are evenly spaced, xlen / N apart, starting at the left edge of the
                    // line's own third.
                    x[idx] = xlen*idx/x.length + xmean + line*xinc;
                    y[idx] = yamp*Math.sin(val)*Math.cos(phase+val)*
                        Math.cos(phase+val) + ymean;
                }
                // The third argument is the point count, the full length of the arrays here.
                polyData[set].add(new GeoPolyline(x, y, x.length));
            }
            // Place a symbol every second plot set
            symbols[set] = ((set % 2) == 0) ? 
            Symbols.getStandardSymbol(set%Symbols.NUMBER_SYMBOLS) : null;
            name[set] = new StringBuffer().append("Polyline set ").append(set).toString();
        }

        // Create a seperate dataLayer with this data.
        GeogPolylineDataLayer polyLayer = new GeogPolylineDataLayer(polyData, null, null, symbols);
        // The layer is editable and reports selections to dataSelected, as the polygon and point
        // layers below also do.
        polyLayer.setName("sin*cos*cos polyline set.");
        polyLayer.setEditable(true);
        polyLayer.addDataSelectionListener(this);
        return polyLayer;
    }

    protected DataLayer createPolygons(double xmin, double ymin, double xmax, double ymax) {
        // Makes five sets of ten small axis-aligned squares placed at random in the box.
        int nsets = 5;
        int nsquares = 10;
        String name[] = new String[nsets];
        GeoPolygonSet[] polyData = new GeoPolygonSet[nsets];

        for (int set = 0; set < nsets; set++) {
            double xrange = xmax - xmin;
            double xstart = xmin;
            double yrange = ymax - ymin;
            double ystart = ymin;

            polyData[set] = new GeoPolygonSet();
            double[] x = new double[4];
            double[] y = new double[4];
            for (int square = 0; square < nsquares; square++) {
                // Each centre is uniform over the whole box, so a square near an edge can reach
                // past the box by up to half its side.
                double xcentre = rand.nextDouble()*xrange+xmin;
                double ycentre = rand.nextDouble()*yrange+ymin;
                // Each side is 1.5% of the range on its own axis, so with a 0 to 100 range a
                // square is 1.5 units wide.
                double xsize = xrange*0.015;
                double ysize = yrange*0.015;
                // The corners go in order lower left, lower right, upper right, upper left.
                x[0] = xcentre-xsize/2;
                y[0] = ycentre-ysize/2;
                x[1] = xcentre+xsize/2;
                y[1] = ycentre-ysize/2;
                x[2] = xcentre+xsize/2;
                y[2] = ycentre+ysize/2;
                x[3] = xcentre-xsize/2;
                y[3] = ycentre+ysize/2;
                polyData[set].add(new GeoPolygon(x,y, x.length));
            }
            name[set] = new StringBuffer().append("Polygon set ").append(set).toString();
        }

        // Create a seperate dataLayer with this data.
        GeogPolygonDataLayer polyLayer = new GeogPolygonDataLayer(polyData, null, null, Color.black);
        // Polygons are drawn with the colour passed to the constructor, black here, for every set.
        polyLayer.setEditable(true);
        polyLayer.setName("Randomly placed square polygons");
        polyLayer.addDataSelectionListener(this);
        return polyLayer;
    }

    /**
     Test creating points.
     */

    protected DataLayer createPoints(double xmin, double ymin, double xmax, double ymax) {

        // Makes five sets of fifty points, each coordinate drawn uniformly from the given range.
        int nsets = 5;
        int npts = 50;
        String name[] = new String[nsets];
        GeoPointSet[] pointData = new GeoPointSet[nsets];

        for (int set = 0; set < nsets; set++) {
            double xrange = xmax - xmin;
            double xstart = xmin;
            double yrange = ymax - ymin;
            double ystart = ymin;

            pointData[set] = new GeoPointSet();
            for (int pt = 0; pt < npts; pt++) {
                // nextDouble lies in [0, 1), so x lies in [xmin, xmax) and y in [ymin, ymax).
                double x = rand.nextDouble()*xrange+xstart;
                double y = rand.nextDouble()*yrange+ystart;
                pointData[set].add(new GeoPoint(x, y));
            }
            name[set] = new StringBuffer().append("Point set ").append(set).toString();
        }

        // Create a seperate dataLayer with this data.
        GeogPointDataLayer pointLayer = 
        new GeogPointDataLayer(pointData, null, null, null);
        // No symbols are supplied here, unlike in createPolylines.
        pointLayer.setEditable(true);
        pointLayer.setName("Randomly placed symbols.");
        pointLayer.addDataSelectionListener(this);
        return pointLayer;
    }

    /**
     Handle events arising from selection within a DataLayer.
     */

    public void dataSelected(DataSelectionEvent evt) {
        // Only index-based selections are reported; any other event type is ignored.
        if (evt instanceof IndexSelectionEvent) {
            IndexSelectionEvent ev = (IndexSelectionEvent)evt;
            DataLayer dl = evt.getDataLayer();
            System.out.print(new StringBuffer().append("Selected from DataLayer: '").append(dl).append("' ").toString());
            // Adjusting events mark a selection still in progress, and Final marks the finished
            // one, so the same selection can be printed more than once.
            if (evt.isAdjusting()) {
                System.out.println("(Adjusting)");
            } 
            else {
                System.out.println("(Final)");
            }
            // Each row holds at least two indices, of which the first two are printed.
            int[][] indices = ev.getIndices();
            // The null check in the loop condition prints nothing when the event carries no
            // indices.
            for (int i = 0; indices != null && i < indices.length; i++) {
                System.out.println(new StringBuffer().append("   index = ").append(indices[i][0]).append(" ").append(indices[i][1]).toString());
            }
        }
    }


    /**
     Entry point. Create a new object.
     */

    public static void main(String[] argv) throws IOException {

        // The constructor builds and shows the frame itself, so nothing more is needed here.
        new TestPlotPanel();

    }


    /*   
     ===================================================================
     INNER CLASSES
     ===================================================================
     */

    public class PropertyEditorListener implements ActionListener 
    {
        /**
         * Every button handled by one listener calls the editor given to that listener.
         */
        private PropertyEditor propEditor = null; 

        public PropertyEditorListener ( PropertyEditor pe ) { 
            propEditor = pe;   
        }

        /**
         * Commands other than "apply" and "reset" are ignored.
         */
        public void actionPerformed ( ActionEvent actev ) 
        {   
            String cmd = actev.getActionCommand();

            // One listener class handles both buttons and picks its action from the command set on
            // btn_apply and btn_reset, so those strings have to match.
            if ( cmd.equals("apply") )  
            {   // Apply  

                try { 
                    // A PropertyException is printed to standard output and not shown to the user.
                    propEditor.applySettings ( );
                }catch ( PropertyException pexp ) { 
                    System.out.println ( pexp.getMessage() );
                }   
            }else
                if ( cmd.equals("reset") )  
                {   // Reset
                    // Reset calls restoreSettings, the same call made before the editor frame is
                    // first shown.
                    propEditor.restoreSettings ( );
                }   

        }   
    }   
}

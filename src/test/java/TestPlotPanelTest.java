/*
 * Presses each of the demo program's plot buttons and checks the PlotPanel it produces. JUnit's
 * Parameterized runner makes one instance per row of buttons(), and each test runs with that row's
 * command, exact region count and least axis view count. One TestPlotPanel is built on the Swing
 * event thread before all rows and disposed after them, so tests press "clear" first to leave only
 * their own panel. All work on the program goes through invokeAndWait, because its components
 * belong to the event thread.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cmr.lib.plot.primitives.AxisIterator;
import cmr.lib.plot.primitives.ColourBarKey;
import cmr.lib.plot.primitives.DataLayer;
import cmr.lib.plot.primitives.PlotAxisViewIterator;
import cmr.lib.plot.primitives.PlotKey;
import cmr.lib.plot.primitives.PlotPanel;
import cmr.lib.plot.primitives.PlotRegionGraphics;
import cmr.lib.plot.primitives.PlotRegionIterator;
import cmr.lib.plot.primitives.StandardAxisView;
import cmr.lib.plot.primitives.SymbolPlotKey;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;
import org.junit.runners.Parameterized.Parameters;

/**
 * Drives the program's buttons and looks at the panel each one adds.
 */
@RunWith(Parameterized.class)
public class TestPlotPanelTest {

    /**
     * Shared by every row and test; set in start() and used on the event thread through the
     * lambdas.
     */
    static TestPlotPanel program;

    @Parameters(name = "{0}")
    public static List<Object[]> buttons() {
        // Each row is {command, exact regions, least axis views}; the command also names the run,
        // as in buttonAddsTitledPanelThatDraws[Floating].
        return Arrays.asList(new Object[][] {
            {"Standard", 1, 4}, {"Floating", 3, 6}, {"Aspect preserving", 1, 2},
            {"Semi-log", 1, 4}, {"Timeseries", 1, 4}, {"Bar chart", 1, 2},
            {"Geographic", 1, 4}, {"Mercator", 1, 4}, {"AMG", 1, 4}, {"MGA", 1, 4},
            {"Lambert", 1, 4}});
    }

    private final String command;
    private final int regions;
    private final int views;

    public TestPlotPanelTest(String command, int regions, int views) {
        this.command = command;
        this.regions = regions;
        this.views = views;
    }

    @BeforeClass
    public static void start() throws Exception {
        // Set before the program is built, so any lookup of coastFile by it finds this path.
        System.setProperty("coastFile", "data/bass-strait-coast.txt");
        SwingUtilities.invokeAndWait(() -> program = new TestPlotPanel());
    }

    @AfterClass
    public static void stop() throws Exception {
        SwingUtilities.invokeAndWait(() -> program.dispose());
    }

    /**
     * After the action, the sleep lets queued resize events arrive, and the empty invokeAndWait
     * returns only once the event thread has handled everything posted before it, so layout is
     * finished when press returns.
     */
    static void press(String command) throws Exception {
        SwingUtilities.invokeAndWait(() ->
            program.actionPerformed(new ActionEvent(program, ActionEvent.ACTION_PERFORMED, command)));
        // Let the resize events that size the aspect preserving regions arrive.
        Thread.sleep(300);
        SwingUtilities.invokeAndWait(() -> { });
    }

    static List<PlotPanel> panels() {
        List<PlotPanel> l = new ArrayList<>();
        for (cmr.lib.plot.primitives.PlotPanelIterator it = program.ppg.getPlotPanelIterator(); it.hasNext();) {
            l.add((PlotPanel) it.next());
        }
        return l;
    }

    @Test
    public void buttonAddsTitledPanelThatDraws() throws Exception {
        press("clear");
        press(command);
        List<PlotPanel> l = panels();
        assertEquals(1, l.size());
        PlotPanel pp = l.get(0);
        assertEquals(command + " plot panel", pp.getTitle());

        int n = 0;
        for (PlotRegionIterator it = pp.getPlotRegionIterator(); it.hasNext(); it.next()) n++;
        assertEquals(regions, n);
        n = 0;
        // Only a lower bound on views is checked, since a panel may carry more views than the row
        // names.
        for (PlotAxisViewIterator it = pp.getPlotAxisViewIterator(); it.hasNext(); it.next()) n++;
        assertTrue(n >= views);

        JComponent dc = pp.getDrawingComponent();
        // BufferedImage rejects a zero width or height, and the 10-pixel margin below needs room
        // to scan.
        assertTrue(dc.getWidth() > 50 && dc.getHeight() > 50);
        BufferedImage im = new BufferedImage(dc.getWidth(), dc.getHeight(), BufferedImage.TYPE_INT_RGB);
        SwingUtilities.invokeAndWait(() -> dc.paint(im.getGraphics()));
        int background = dc.getBackground().getRGB(), drawn = 0;
        // The 10-pixel border is skipped, so only marks well inside the data area count toward the
        // 51 or more needed.
        for (int x = 10; x < im.getWidth() - 10; x++)
            for (int y = 10; y < im.getHeight() - 10; y++)
                if (im.getRGB(x, y) != background) drawn++;
        assertTrue("nothing drawn", drawn > 50);

        Rectangle da = dc.getBounds();
        for (Component c : pp.getComponents()) {
            // doLayout places docked keys beyond the drawing area, so each bar starts at or past
            // its right edge or its bottom edge.
            if (command.equals("Standard") && c instanceof ColourBarKey) {
                // One bar docked right of the data, one docked below it.
                assertTrue(c.getX() >= da.x + da.width || c.getY() >= da.y + da.height);
            }
            if (command.equals("Bar chart") && c instanceof SymbolPlotKey) {
                // The bar chart key floats over the bottom right of the data area.
                assertTrue(c.isVisible());
                // At keypad code 3, col 2 and row 2 give x = da.x + 2*(da.width - d.width)/2 =
                // da.x + da.width - d.width, so the key's right and bottom edges meet the data
                // area's exactly.
                assertEquals(da.x + da.width, c.getX() + c.getWidth());
                assertEquals(da.y + da.height, c.getY() + c.getHeight());
            }
        }
        if (command.equals("Standard")) {
            long bars = Arrays.stream(pp.getComponents()).filter(c -> c instanceof ColourBarKey).count();
            assertEquals(2, bars);
        }
    }

    @Test
    public void axisStepsFitTheExtentsWhenTheDataPaints() throws Exception {
        press("clear");
        List<Integer> intervals = new ArrayList<>();
        // In one event, so that the window does not paint the views first.
        SwingUtilities.invokeAndWait(() -> { try {
            program.actionPerformed(new ActionEvent(program, ActionEvent.ACTION_PERFORMED, command));
            PlotPanel pp = panels().get(0);
            // A fixed size and validate() run doLayout, giving the drawing area room without
            // waiting for the window.
            pp.setSize(600, 400);
            pp.validate();
            // Counts, as the data paints, the major intervals that graticules would step through.
            pp.getPlotRegionIterator().nextPlotRegion().addDataLayer(new DataLayer() {
                public void paint(Graphics g, PlotRegionGraphics prg) {
                    for (PlotAxisViewIterator it = pp.getPlotAxisViewIterator(); it.hasNext();) {
                        Object v = it.next();
                        if (!(v instanceof StandardAxisView)) continue;
                        AxisIterator ticks = ((StandardAxisView) v).getMajorAxisIterator();
                        int n = 0;
                        // The cap of 100 ends an iterator that would run on; a null iterator is
                        // recorded as 100 so it fails below.
                        while (ticks != null && ticks.hasNext() && n < 100) {
                            ticks.next();
                            n++;
                        }
                        intervals.add(ticks == null ? 100 : n);
                    }
                }
            });
            JComponent dc = pp.getDrawingComponent();
            // Painting the drawing component directly runs paintComponent, which computes the
            // visible StandardAxisViews' intervals before the regions, and so this layer, paint.
            dc.paint(new BufferedImage(dc.getWidth(), dc.getHeight(), BufferedImage.TYPE_INT_RGB).getGraphics());
        } catch (Exception e) { throw new RuntimeException(e); } });
        // Empty means no StandardAxisView was found or the added layer never painted.
        assertFalse(intervals.isEmpty());
        for (int n : intervals)
            assertTrue(intervals.toString(), n < 100);
    }

    @Test
    public void clearRemovesPanels() throws Exception {
        // No clear first, so earlier panels may remain; only that some exist is checked before
        // clearing.
        press(command);
        assertFalse(panels().isEmpty());
        press("clear");
        assertTrue(panels().isEmpty());
    }
}

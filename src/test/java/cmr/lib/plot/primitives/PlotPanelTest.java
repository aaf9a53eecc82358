/*
 * Exercises PlotPanel layout, painting, navigation and events. Each test builds a panel with plot
 * regions, then uses the layout helper to place it in a frame that is never shown, sized 500 by
 * 400. It then reads component bounds, or paints the drawing component into a BufferedImage and
 * samples pixels. Layout, validation and painting run on the event thread through invokeAndWait.
 * Later steps re-validate the frame and then re-read the bounds. Other tests zoom and pan regions
 * that share an axis, drag a map inset with synthetic mouse events, and record the event IDs a
 * listener receives.
 */
package cmr.lib.plot.primitives;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cmr.lib.data.DataException;
import cmr.lib.geom.GeoPoint;
import cmr.lib.proj.LatLong;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.MemoryImageSource;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class PlotPanelTest {

    /**
     * Puts the panel in an undisplayed frame, so that validate() lays it out; on the event
     * thread, which the regions' listeners also lock from.
     */
    private static JFrame layout(PlotPanel pp) throws Exception {
        JFrame f = new JFrame();
        SwingUtilities.invokeAndWait(() -> {
            f.getContentPane().add(pp);
            f.pack();
            // Setting the size after pack gives every test the same nonzero area, so drawing-area
            // bounds are never empty.
            f.setSize(500, 400);
            f.validate();
        });
        return f;
    }

    @Test
    public void axisViewsLineUpWithTheDrawingAreaAndStackOutward() throws Exception {
        PlotPanel pp = new PlotPanel();
        PlotAxis x = new PlotAxis(0, 10), y = new PlotAxis(0, 10);
        pp.addPlotRegion(new PlotRegion(x, y));
        StandardAxisView b1 = new StandardAxisView(pp, x, 2, 3);
        StandardAxisView b2 = new StandardAxisView(pp, x, 2, 3);
        StandardAxisView left = new StandardAxisView(pp, y, 3, 1);
        // The assertions below show location 2 stacking views under the drawing area and location
        // 0 placing them to its left. Two views at one location stack outward in the order they
        // were added.
        pp.addPlotAxisView(b1, 2);
        pp.addPlotAxisView(b2, 2);
        pp.addPlotAxisView(left, 0);
        layout(pp);

        Rectangle da = pp.getDrawingComponent().getBounds();
        assertTrue(da.width > 0 && da.height > 0);
        for (StandardAxisView v : new StandardAxisView[] {b1, b2}) {
            assertEquals(da.x, v.getX());
            assertEquals(da.width, v.getWidth());
        }
        // b1 begins where the drawing area ends, and b2 begins where b1 ends.
        assertEquals(da.y + da.height, b1.getY());
        assertEquals(b1.getY() + b1.getHeight(), b2.getY());
        assertEquals(da.y, left.getY());
        assertEquals(da.height, left.getHeight());
        // The left view's right edge meets the drawing area's left edge.
        assertEquals(da.x, left.getX() + left.getWidth());
    }

    @Test
    public void dockedKeysSitOutsideTheViewsAndUndockedKeysAtTheirKeypadCorner() throws Exception {
        PlotPanel pp = new PlotPanel();
        PlotAxis x = new PlotAxis(0, 10), y = new PlotAxis(0, 10);
        pp.addPlotRegion(new PlotRegion(x, y));
        StandardAxisView right = new StandardAxisView(pp, y, 3, 0);
        pp.addPlotAxisView(right, 1);
        ColourAxis ca = new ColourAxis(0, 1);
        ColourBarKey docked = new ColourBarKey("docked", ca, 3);
        ColourBarKey floating = new ColourBarKey("floating", ca, 3);
        floating.setDocked(false);
        floating.setUndockedLocation(3);
        ColourBarKey bottom = new ColourBarKey("bottom", ca, 2);
        pp.addPlotKey(docked);
        pp.addPlotKey(floating);
        pp.addPlotKey(bottom);
        JFrame f = layout(pp);

        Rectangle da = pp.getDrawingComponent().getBounds();
        // A key docked at location 3 sits just outside the right axis view, not against the
        // drawing area.
        assertEquals(right.getX() + right.getWidth(), docked.getX());
        // Undocked location 3 puts the floating key's bottom-right corner on the drawing area's
        // bottom-right corner.
        assertEquals(da.x + da.width, floating.getX() + floating.getWidth());
        assertEquals(da.y + da.height, floating.getY() + floating.getHeight());

        // Moving the key to the bottom re-lays the panel out.
        bottom.setDockedLocation(2);
        // Off the event thread the panel's revalidate() is queued there.
        SwingUtilities.invokeAndWait(f::validate);
        da = pp.getDrawingComponent().getBounds();
        // The bottom key sits directly under the drawing area and spans its full width.
        assertEquals(da.y + da.height, bottom.getY());
        assertEquals(da.width, bottom.getWidth());

        floating.setUndockedLocation(7);
        SwingUtilities.invokeAndWait(f::validate);
        // Undocked location 7 moves the key to the drawing area's top-left corner.
        assertEquals(da.x, floating.getX());
        assertEquals(da.y, floating.getY());
    }

    @Test
    public void imageLayerShowsOnceTheDrawingAreaHasItsSizeAndAfterAResize() throws Exception {
        PlotPanel pp = new PlotPanel();
        PlotRegion r = new PlotRegion(new PlotAxis(0, 10), new PlotAxis(0, 10));
        pp.addPlotRegion(r);
        int[] red = new int[40 * 20];
        // Every pixel is opaque red in ARGB form.
        Arrays.fill(red, 0xffff0000);
        // The image covers data x 1 to 5 and y 6 to 8, so data point (3, 7) is its centre.
        r.addDataLayer(new ImageDataLayer(Toolkit.getDefaultToolkit().createImage(new MemoryImageSource(40, 20, red, 0, 40)),
                                          new Rectangle2D.Double(1, 6, 4, 2)));
        JFrame f = layout(pp);
        // Pass 0 checks the first layout. Pass 1 enlarges the frame to 700 by 500, so the layer
        // must be drawn again at the new scale.
        for (int size = 0; size < 2; size++) {
            if (size == 1) {
                f.setSize(700, 500);
                SwingUtilities.invokeAndWait(f::validate);
            }
            JComponent dc = pp.getDrawingComponent();
            BufferedImage im = new BufferedImage(dc.getWidth(), dc.getHeight(), BufferedImage.TYPE_INT_RGB);
            SwingUtilities.invokeAndWait(() -> dc.paint(im.getGraphics()));
            GeoPoint at = r.toScreen(new GeoPoint(3, 7));
            // toScreen maps the data point to a pixel, and the mask drops the alpha byte before
            // comparing with red.
            assertEquals(0xff0000, im.getRGB((int) at.getX(), (int) at.getY()) & 0xffffff);
        }
    }

    @Test
    public void aLayerThatFailsToPrepareLeavesTheOthersDrawn() throws Exception {
        PlotPanel pp = new PlotPanel();
        PlotRegion r = new PlotRegion(new PlotAxis(0, 10), new PlotAxis(0, 10));
        pp.addPlotRegion(r);
        int[] red = new int[4];
        Arrays.fill(red, 0xffff0000);
        // A 2 by 2 red image stretched over the region's whole 0 to 10 extent.
        r.addDataLayer(new ImageDataLayer(Toolkit.getDefaultToolkit().createImage(new MemoryImageSource(2, 2, red, 0, 2)),
                                          new Rectangle2D.Double(0, 0, 10, 10)));
        // This layer throws from prepareData whenever the panel asks it to prepare.
        r.addDataLayer(new ImageDataLayer() {
            public void prepareData() throws DataException { throw new DataException("unreadable"); }
        });
        layout(pp);
        JComponent dc = pp.getDrawingComponent();
        BufferedImage im = new BufferedImage(dc.getWidth(), dc.getHeight(), BufferedImage.TYPE_INT_RGB);
        SwingUtilities.invokeAndWait(() -> dc.paint(im.getGraphics()));
        // The centre pixel is still red, so the failing layer did not stop the first layer from
        // drawing.
        assertEquals(0xff0000, im.getRGB(dc.getWidth() / 2, dc.getHeight() / 2) & 0xffffff);
    }

    @Test
    public void lineSymbolsCrossTheirPointAndAGridKeyMayHaveEmptyCells() {
        BufferedImage im = new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB);
        Graphics g = im.getGraphics();
        g.setColor(Color.red);
        // Size 10 centred at (10, 10). The green vertical line is drawn over the centre, so
        // samples are taken 3 pixels off-centre: left on the horizontal line, above on the
        // vertical one.
        Symbols.getStandardSymbol(Symbols.HORIZONTAL_LINE).draw(g, 10, 10, 10);
        g.setColor(Color.green);
        Symbols.getStandardSymbol(Symbols.VERTICAL_LINE).draw(g, 10, 10, 10);
        assertEquals(0xff0000, im.getRGB(7, 10) & 0xffffff);
        assertEquals(0x00ff00, im.getRGB(10, 7) & 0xffffff);

        // Five rows in a three by two grid.
        SymbolPlotKey key = new SymbolPlotKey(null, 1, 3, false, 3, 2);
        for (int i = 0; i < 5; i++)
            key.addSymbolRow("row " + i, Symbols.getStandardSymbol(i), 8, Color.blue);
        // Six cells hold five rows, so one cell stays empty. The test needs only sizing and
        // painting to finish without an exception.
        key.setSize(key.getPreferredSize());
        assertTrue(key.getWidth() > 0);
        key.paint(im.getGraphics());
    }

    @Test
    public void geographicRegionReadsLongitudeAlongXAndLatitudeAlongY() {
        GeogPlotRegion r = new GeogPlotRegion(new PlotPanel(), new LatLong(145, -40), 0.347545);
        GeoPoint p = new GeoPoint(145, -40);
        // Each text must start with the number followed by a non-digit, so a value such as 1450
        // would not match. The text itself is the failure message.
        assertTrue(r.getXPositionAsText(p), r.getXPositionAsText(p).matches("Long 145\\D.*"));
        assertTrue(r.getYPositionAsText(p), r.getYPositionAsText(p).matches("Lat -40\\D.*"));
    }

    @Test
    public void draggingTheMapInsetBoxPansTheMap() throws Exception {
        PlotPanel pp = new PlotPanel();
        GeogPlotRegion r = new GeogPlotRegion(pp, new LatLong(145, -40), 0.347545);
        // A world image of one pixel a degree, so the origin is at pixel (325, 130).
        MapInset inset = new MapInset(r, Toolkit.getDefaultToolkit().createImage(
            new MemoryImageSource(360, 180, new int[360 * 180], 0, 360)), new Rectangle2D.Double(-180, -90, 360, 180));
        pp.addPlotKey(inset);
        JFrame f = layout(pp);
        // The window system's own resizes of the frame come in later, and any one of them drops
        // a drag; they are all handled before the drag begins.
        new Robot().waitForIdle();
        // The press lands on the origin pixel. Two drags then move 20 pixels left and 10 up in
        // total before release.
        int[][] moves = {{MouseEvent.MOUSE_PRESSED, 325, 130}, {MouseEvent.MOUSE_DRAGGED, 315, 125},
                         {MouseEvent.MOUSE_DRAGGED, 305, 120}, {MouseEvent.MOUSE_RELEASED, 305, 120}};
        try {
            for (int[] m : moves)
                SwingUtilities.invokeAndWait(() -> inset.dispatchEvent(new MouseEvent(inset, m[0], 0,
                    InputEvent.BUTTON1_DOWN_MASK, m[1], m[2], 1, false, MouseEvent.BUTTON1)));
            // 145 − 20 = 125 in longitude. Screen y grows downward while latitude grows upward, so
            // −40 + 10 = −30. The tolerance is one pixel, which is one degree.
            assertEquals(125, r.getOrigin().getX(), 1);
            assertEquals(-30, r.getOrigin().getY(), 1);
        } finally {
            // Disposing in finally releases the frame even when an assertion fails.
            f.dispose();
        }
    }

    @Test
    public void sharedAxisZoomsOnceAndVetoingAxisKeepsItsExtent() throws Exception {
        PlotPanel pp = new PlotPanel();
        PlotAxis x1 = new PlotAxis(0, 100), x2 = new PlotAxis(0, 50), y = new PlotAxis(0, 100);
        PlotRegion r1 = new PlotRegion(x1, y), r2 = new PlotRegion(x2, y);
        pp.addPlotRegion(r1);
        pp.addPlotRegion(r2);
        layout(pp);
        JComponent dc = pp.getDrawingComponent();
        GeoPoint centre = new GeoPoint(dc.getWidth() / 2.0, dc.getHeight() / 2.0);

        // Clearing the record of updated axes lets the shared y axis zoom once, though both
        // regions zoom it. Its range goes from 100 to 50, not to 25.
        pp.clearUpdatedAxes();
        pp.zoomByScale(r1, centre, 0.5, 0.5);
        pp.zoomByScale(r2, centre, 0.5, 0.5);
        // Halving 0 to 100 around the centre gives 25 to 75, and halving 0 to 50 gives 12.5 to
        // 37.5.
        assertEquals(25, x1.getLower(), 1e-6);
        assertEquals(75, x1.getUpper(), 1e-6);
        assertEquals(12.5, x2.getLower(), 1e-6);
        assertEquals(50, y.getAxisExtent().getRange(), 1e-6);

        // Every change to x1 is now vetoed, so x1 keeps 25 to 75 while the pan still moves y.
        x1.addVetoableChangeListener(e -> { throw new PropertyVetoException("fixed", e); });
        pp.clearUpdatedAxes();
        pp.shiftByOffset(r1, 0.1, 0.1);
        assertEquals(25, x1.getLower(), 1e-6);
        // A 0.1 shift of y's range of 50 is 5, so y moves from 25–75 to 30–80.
        assertEquals(30, y.getLower(), 1e-6);
        assertEquals(80, y.getUpper(), 1e-6);
    }

    @Test
    public void listenersHearRegionsTitleAndRegionEvents() throws Exception {
        PlotPanel pp = new PlotPanel();
        final List<Integer> ids = new ArrayList<>();
        pp.addPlotPanelListener(new PlotPanelListener() {
            public void plotPanelPropertyChanged(PlotPanelEvent e) { ids.add(e.getID()); }
            public void plotRegionAdded(PlotPanelEvent e) { ids.add(e.getID()); }
            public void plotRegionRemoved(PlotPanelEvent e) { ids.add(e.getID()); }
            public void plotRegionLowered(PlotPanelEvent e) { ids.add(e.getID()); }
            public void plotRegionRaised(PlotPanelEvent e) { ids.add(e.getID()); }
            public void plotRegionEvent(PlotPanelEvent e) { ids.add(e.getID()); }
            public void dataLayerEvent(PlotPanelEvent e) { ids.add(e.getID()); }
            public void plotPanelNestedException(PlotPanelEvent e) { ids.add(e.getID()); }
        });
        PlotAxis x = new PlotAxis(0, 10);
        PlotRegion r = new PlotRegion(x, new PlotAxis(0, 10));
        pp.addPlotRegion(r);
        assertEquals(PlotPanelEvent.PLOT_REGION_ADDED, (int) ids.get(0));
        // A null title still fires a property event, and it is stored as the literal "". The ==
        // check tests that identity.
        pp.setTitle(null);
        assertEquals(PlotPanelEvent.PLOT_PANEL_PROPERTY_CHANGED, (int) ids.get(1));
        assertTrue(pp.title == "");
        // Changing a region's axis reaches panel listeners as a region event.
        x.setAxisExtent(0, 20);
        assertEquals(PlotPanelEvent.PLOT_REGION_EVENT, (int) ids.get(2));
    }
}

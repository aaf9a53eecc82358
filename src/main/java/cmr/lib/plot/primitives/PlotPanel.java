package cmr.lib.plot.primitives;

import cmr.lib.geom.GeoPoint;
import cmr.lib.util.BusyEvent;
import cmr.lib.util.BusyListener;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * A PlotPanel shows any number of PlotRegions overlaid on one drawing area,
 * with a title above, PlotAxisViews stacked along its sides and PlotKeys
 * docked beyond the views or floating over the drawing area.
 * <p>
 * Axis view positions and docked key locations are the PlotConstants sides:
 * 0 left, 1 right, 2 bottom and 3 top. Undocked keys are placed at keypad
 * codes 1 (bottom left) to 9 (top right) over the drawing area.
 * @see PlotRegion
 * @see PlotAxisView
 * @see PlotKey
 */
public class PlotPanel extends JComponent implements BusyListener {

   /*================= Properties =====================*/

   /**
    * The title of the panel. No title is the literal "", which
    * PlotPanelTitle compares by reference.
    */
   String title = "";

   /**
    * The font of the title.
    */
   private Font titleFont = new Font("SansSerif", Font.BOLD, 14);

   /**
    * The component drawing the title.
    */
   private PlotPanelTitle titleComponent;

   /**
    * The component the regions are drawn on.
    */
   private DrawingArea drawingArea;

   /**
    * The plot regions, in painting order.
    */
   private Vector regions = new Vector();

   /**
    * The axis views, in the order they were added, and their positions.
    */
   private Vector axisViews = new Vector();
   /**
    * Keyed by the view component. sideComponents unboxes these values without a null check, so
    * every view must be put here when it is added.
    */
   private Hashtable axisViewPositions = new Hashtable();

   /**
    * The plot keys, in the order they were added.
    */
   private Vector plotKeys = new Vector();

   /**
    * The PlotPanelListeners.
    */
   private Vector listeners = new Vector();

   /**
    * The axes changed since the last clearUpdatedAxes().
    */
   private Vector updatedAxes = new Vector();

   /**
    * The popup menu shown over the drawing area.
    */
   private JPopupMenu popupMenu = new JPopupMenu();

   /**
    * The layer drawn over the drawing area after each paint (may be null).
    */
   private DragLayer dragLayer = null;

   /**
    * Listens to the regions and passes their events on.
    */
   private transient PlotRegionListener regionListener = new RegionListener();

   /**
    * Lays out and repaints the panel when a view or key changes.
    */
   private transient PropertyChangeListener componentListener =
      new PropertyChangeListener() {
	    // Layout uses the preferred sizes of views and keys, so any property change lays the panel
	    // out again.
	    public void propertyChange( PropertyChangeEvent e ) {
	       revalidate();
	       repaint();
	    }
	 };

   /*===================== Constructor =================*/

   /**
    * Construct an empty PlotPanel.
    */
   public PlotPanel() {
      // With no layout manager, doLayout places every child itself.
      setLayout(null);
      drawingArea = new DrawingArea();
      titleComponent = new PlotPanelTitle(this);
      // The drawing area is added first. Views and keys are later inserted at index 0, so they lie
      // above it in z-order.
      add(drawingArea);
      add(titleComponent);
   }

   /*===================== Drawing area =================*/

   /**
    * @return The component the regions are drawn on; its size is the data area.
    */
   public JComponent getDrawingComponent() {
      return drawingArea;
   }

   /**
    * Set the layer drawn over the drawing area after each paint.
    * @param d The drag layer, or null for none.
    */
   public void setDragLayer( DragLayer d ) {
      dragLayer = d;
   }

   /**
    * @return The popup menu shown on the drawing area.
    */
   public JPopupMenu getPopupMenu() {
      return popupMenu;
   }

   /**
    * Undocked keys overlap the drawing area.
    */
   public boolean isOptimizedDrawingEnabled() {
      // Returning false makes Swing paint overlapping children in order, because undocked keys lie
      // over the drawing area.
      return false;
   }

   /*===================== Plot regions =================*/

   /**
    * Add a region; it is drawn over the whole drawing area, after the
    * regions added before it.
    * @param r The region to add.
    */
   public void addPlotRegion( PlotRegion r ) {
      // A repeated add is ignored, so the listener is never registered twice.
      if (regions.contains(r))
	 return;
      regions.addElement(r);
      r.setPlotPanel(this);
      r.addPlotRegionListener(regionListener);

      // Keys of the layers the region already holds are added along with it.
      DataLayerIterator it = r.getDataLayerIterator();
      while (it.hasNext()) {
	 PlotKey pk = it.nextDataLayer().getPlotKey();
	 if (pk != null)
	    addPlotKey(pk);
      }
      notifyPlotPanelListeners(new PlotPanelEvent(this, PlotPanelEvent.PLOT_REGION_ADDED, r));
      revalidate();
      repaint();
   }

   /**
    * @return An iterator over the regions, in painting order.
    */
   public PlotRegionIterator getPlotRegionIterator() {
      // Iterators get a copy, so adding regions during iteration does not affect them.
      return new PlotRegionIterator((Vector) regions.clone());
   }

   /*===================== Axis views =================*/

   /**
    * Add an axis view at a side of the drawing area. Views at the same side
    * are stacked outward in the order they are added.
    * @param v The view, a PlotPanelComponent.
    * @param position 0 left, 1 right, 2 bottom or 3 top.
    */
   public void addPlotAxisView( PlotAxisView v, int position ) {
      // A view that is not a PlotPanelComponent is ignored, because layout and painting treat
      // views as components.
      if (!(v instanceof PlotPanelComponent) || axisViews.contains(v))
	 return;
      PlotPanelComponent c = (PlotPanelComponent) v;
      axisViews.addElement(c);
      // The position is not checked. Layout only asks for sides 0 to 3, so a view at any other
      // position is never placed.
      axisViewPositions.put(c, new Integer(position));
      // A panel the view already names is kept.
      if (c.getPlotPanel() == null)
	 c.setPlotPanel(this);
      c.addPropertyChangeListener(componentListener);
      add(c, 0);
      revalidate();
      repaint();
   }

   /**
    * @return An iterator over all the axis views, in the order they were added.
    */
   public PlotAxisViewIterator getPlotAxisViewIterator() {
      return new PlotAxisViewIterator((Vector) axisViews.clone());
   }

   /**
    * @return An iterator over the axis views of the given axis.
    */
   public PlotAxisViewIterator getPlotAxisViewIterator( PlotAxis a ) {
      Vector v = new Vector();
      for (int i = 0; i < axisViews.size(); i++) {
	 PlotAxisView view = (PlotAxisView) axisViews.elementAt(i);
	 if (view.contains(a))
	    v.addElement(view);
      }
      return new PlotAxisViewIterator(v);
   }

   /*===================== Plot keys =================*/

   /**
    * Add a key; it is placed by its docked state and locations.
    * @param k The key to add.
    */
   public void addPlotKey( PlotKey k ) {
      if (plotKeys.contains(k))
	 return;
      plotKeys.addElement(k);
      k.setPlotPanel(this);
      k.addPropertyChangeListener(componentListener);
      add(k, 0);
      revalidate();
      repaint();
   }

   /**
    * Remove a key; a key not on the panel is ignored.
    * @param k The key to remove.
    */
   public void removePlotKey( PlotKey k ) {
      // removeElement returns false when the key is absent.
      if (!plotKeys.removeElement(k))
	 return;
      k.removePropertyChangeListener(componentListener);
      remove(k);
      revalidate();
      repaint();
   }

   /*===================== Title =================*/

   public String getTitle() {
      return title;
   }

   /**
    * Set the title; null or an empty string removes it.
    */
   public void setTitle( String s ) {
      // An empty string from the caller is replaced by the literal "", so the title's reference
      // comparison sees no title.
      title = (s == null || s.length() == 0) ? "" : s;
      revalidate();
      repaint();
      notifyPlotPanelListeners(new PlotPanelEvent(this, PlotPanelEvent.PLOT_PANEL_PROPERTY_CHANGED));
   }

   Font getTitleFont() {
      return titleFont;
   }

   /*===================== Navigation =================*/

   /**
    * Forget the axes changed by zoomByScale and shiftByOffset, so that they
    * can be changed again.
    */
   public void clearUpdatedAxes() {
      // Call this between gestures. Until then, setAxis ignores every axis it has already changed.
      updatedAxes.removeAllElements();
   }

   /**
    * Centre the region's axes on a screen point and scale their ranges.
    * @param pr The region.
    * @param screenPt The point on the drawing component.
    * @param xs The factor for the x range (below 1 zooms in).
    * @param ys The factor for the y range.
    */
   public void zoomByScale( PlotRegion pr, GeoPoint screenPt, double xs, double ys ) {
      // c is in data coordinates. Ranges are computed in transformed space, where they are linear.
      GeoPoint c = pr.fromScreen(screenPt);
      PlotAxis xa = pr.getXPlotAxis(), ya = pr.getYPlotAxis();
      // Both ranges are taken before either axis changes, since an aspect
      // preserving region adjusts one axis when the other is set.
      double xr = 0.5*xs*xa.getTransformedAxisExtent().getRange();
      // For xs = 0.5 and a range of 10, xr is 2.5, giving a range of 5 centred on the point.
      double yr = 0.5*ys*ya.getTransformedAxisExtent().getRange();
      double xc = xa.getTransformFunction().forward(c.getX());
      double yc = ya.getTransformFunction().forward(c.getY());
      setAxis(xa, xc - xr, xc + xr);
      setAxis(ya, yc - yr, yc + yr);
   }

   /**
    * Shift the region's axes by fractions of their ranges.
    */
   public void shiftByOffset( PlotRegion pr, double dx, double dy ) {
      AxisExtent xe = pr.getXPlotAxis().getTransformedAxisExtent();
      AxisExtent ye = pr.getYPlotAxis().getTransformedAxisExtent();
      // For dx = 0.1 and a range of 10, both bounds move by 1.
      double xd = dx*xe.getRange(), yd = dy*ye.getRange();
      setAxis(pr.getXPlotAxis(), xe.getLower() + xd, xe.getUpper() + xd);
      setAxis(pr.getYPlotAxis(), ye.getLower() + yd, ye.getUpper() + yd);
   }

   /**
    * Set the transformed extent of an axis not yet updated. An axis that
    * vetoes the change keeps its extent.
    */
   private void setAxis( PlotAxis a, double lower, double upper ) {
      // Each axis is changed at most once per clearUpdatedAxes, even when several regions share
      // it.
      if (updatedAxes.contains(a))
	 return;
      // The axis is recorded before the attempt, so an axis that vetoes still counts as updated.
      updatedAxes.addElement(a);
      TransformFunction f = a.getTransformFunction();
      // A veto from either call ends the change, and the veto is dropped. If auto scaling is
      // vetoed, the extent is not set.
      try {
	 a.setAutoScaling(false);
	 // inverse maps the transformed bounds back to data values.
	 a.setAxisExtent(f.inverse(lower), f.inverse(upper));
      } catch (PropertyVetoException e) {
      }
   }

   /**
    * @return The data position under a point of the drawing component, as text.
    */
   public String getPositionAsText( GeoPoint screenPt ) {
      // With no regions the text is empty. Otherwise only the first region is asked.
      if (regions.isEmpty())
	 return "";
      PlotRegion pr = (PlotRegion) regions.elementAt(0);
      return pr.getPositionAsText(pr.fromScreen(screenPt));
   }

   /**
    * Whether clicking an axis view may open its property editor.
    */
   boolean isUserAllowedToChangeProperties() {
      return true;
   }

   /*===================== Listeners =================*/

   public void addPlotPanelListener( PlotPanelListener l ) {
      listeners.addElement(l);
   }

   public void removePlotPanelListener( PlotPanelListener l ) {
      listeners.removeElement(l);
   }

   /**
    * Pass an event to a copy of the listener list.
    */
   protected void notifyPlotPanelListeners( PlotPanelEvent e ) {
      // The list is copied so that a listener may add or remove listeners while being notified.
      Vector targets = (Vector) listeners.clone();
      for (int i = 0; i < targets.size(); i++) {
	 PlotPanelListener l = (PlotPanelListener) targets.elementAt(i);
	 // Event IDs not listed below reach no listener.
	 switch (e.getID()) {
	    case PlotPanelEvent.PLOT_REGION_ADDED:
	       l.plotRegionAdded(e);
	       break;
	    case PlotPanelEvent.PLOT_PANEL_PROPERTY_CHANGED:
	       l.plotPanelPropertyChanged(e);
	       break;
	    case PlotPanelEvent.PLOT_REGION_EVENT:
	       l.plotRegionEvent(e);
	       break;
	    case PlotPanelEvent.DATA_LAYER_EVENT:
	       l.dataLayerEvent(e);
	       break;
	 }
      }
   }

   /**
    * Show the wait cursor while a layer is busy. Busy events come while
    * painting, so nothing is repainted here.
    */
   public void busyStatus( BusyEvent e ) {
      // BUSY shows the wait cursor; any other ID restores the default cursor.
      setCursor(Cursor.getPredefinedCursor(e.getID() == BusyEvent.BUSY ?
					   Cursor.WAIT_CURSOR : Cursor.DEFAULT_CURSOR));
   }

   /*===================== Layout =================*/

   public Dimension getPreferredSize() {
      // Preferred drawing area is 300 by 200, plus side stacks, insets and title.
      return layoutSize(300, 200);
   }

   public Dimension getMinimumSize() {
      return layoutSize(20, 20);
   }

   /**
    * The size of the panel around a drawing area of the given size.
    */
   private Dimension layoutSize( int width, int height ) {
      int[] thick = sideThicknesses();
      Insets in = getInsets();
      // With 40 pixels of views on the left, none on the right and no insets, the preferred width
      // is 340.
      return new Dimension(width + thick[0] + thick[1] + in.left + in.right,
			   height + thick[2] + thick[3] + in.top + in.bottom +
			   titleComponent.getPreferredSize().height);
   }

   /**
    * The thickness of a side component at a side.
    */
   private int thickness( Component c, int side ) {
      Dimension d = c.getPreferredSize();
      // Sides 0 and 1 stack horizontally, so their thickness is a width. Sides 2 and 3 use a
      // height.
      return (side < 2) ? d.width : d.height;
   }

   /**
    * @return The docked keys and the visible views that take room at each side.
    */
   private Vector sideComponents( int side ) {
      Vector v = new Vector();
      for (int i = 0; i < axisViews.size(); i++) {
	 Component c = (Component) axisViews.elementAt(i);
	 // Hidden views take no room.
	 if (c.isVisible() && ((Integer) axisViewPositions.get(c)).intValue() == side)
	    v.addElement(c);
      }
      for (int i = 0; i < plotKeys.size(); i++) {
	 PlotKey k = (PlotKey) plotKeys.elementAt(i);
	 // Undocked keys take no room, because they lie over the drawing area.
	 if (k.isVisible() && k.isDocked() && k.getDockedLocation() == side)
	    v.addElement(k);
      }
      return v;
   }

   /**
    * @return The total thickness of the components at each side.
    */
   private int[] sideThicknesses() {
      int[] thick = new int[4];
      for (int side = 0; side < 4; side++) {
	 Vector v = sideComponents(side);
	 for (int i = 0; i < v.size(); i++)
	    thick[side] += thickness((Component) v.elementAt(i), side);
      }
      return thick;
   }

   /**
    * Lay out the title, the drawing area, the views and docked keys stacked
    * outward from it, and the undocked keys over it.
    */
   public void doLayout() {
      Insets in = getInsets();
      int width = getWidth() - in.left - in.right;
      int titleHeight = titleComponent.getPreferredSize().height;
      titleComponent.setBounds(in.left, in.top, width, titleHeight);

      int[] thick = sideThicknesses();
      // The drawing area starts below the title and the top stack. Sizes are clamped at 0 when the
      // sides take more room than the panel has.
      Rectangle da = new Rectangle(in.left + thick[0], in.top + titleHeight + thick[3],
				   Math.max(0, width - thick[0] - thick[1]),
				   Math.max(0, getHeight() - in.top - in.bottom - titleHeight
					    - thick[2] - thick[3]));
      // The size is compared before setBounds changes it.
      boolean resized = !da.getSize().equals(drawingArea.getSize());
      drawingArea.setBounds(da);
      // The regions work out their screen positions again for the new size.
      if (resized)
	 for (int i = 0; i < regions.size(); i++)
	    ((PlotRegion) regions.elementAt(i)).markAsDirty();

      for (int side = 0; side < 4; side++) {
	 Vector v = sideComponents(side);
	 // offset grows outward, so the first component of a side sits next to the drawing area.
	 int offset = 0;
	 for (int i = 0; i < v.size(); i++) {
	    Component c = (Component) v.elementAt(i);
	    Dimension d = c.getPreferredSize();
	    int t = thickness(c, side);
	    // Views span the drawing area; a key of a preferred length is centred on it.
	    int length = (side < 2) ? d.height : d.width;
	    // Views, and keys with a zero preferred length, span the full side of the drawing area.
	    if (!(c instanceof PlotKey) || length == 0)
	       length = (side < 2) ? da.height : da.width;
	    // With da.height 300 and a key 100 high, the key starts 100 below da.y.
	    int along = (side < 2) ? da.y + (da.height - length)/2 : da.x + (da.width - length)/2;
	    switch (side) {
	       case 0:
		  // The left stack grows leftward from da.x, and the top stack grows upward from da.y.
		  c.setBounds(da.x - offset - t, along, t, length);
		  break;
	       case 1:
		  c.setBounds(da.x + da.width + offset, along, t, length);
		  break;
	       case 2:
		  c.setBounds(along, da.y + da.height + offset, length, t);
		  break;
	       case 3:
		  c.setBounds(along, da.y - offset - t, length, t);
		  break;
	    }
	    offset += t;
	 }
      }

      for (int i = 0; i < plotKeys.size(); i++) {
	 PlotKey k = (PlotKey) plotKeys.elementAt(i);
	 if (k.isDocked() || !k.isVisible())
	    continue;
	 Dimension d = k.getPreferredSize();
	 int code = k.getUndockedLocation();
	 // A key with a code outside 1 to 9 keeps its location and only takes its preferred size.
	 if (code < 1 || code > 9) {
	    k.setSize(d);
	    continue;
	 }
	 // Keypad codes: 1-3 bottom row, 7-9 top row, left to right.
	 int col = (code - 1)%3, row = 2 - (code - 1)/3;
	 k.setBounds(da.x + col*(da.width - d.width)/2, da.y + row*(da.height - d.height)/2,
		     d.width, d.height);
      }
   }

   /*===================== Inner classes =================*/

   /**
    * The component the regions are drawn on. Axis views are painted into it
    * as well, so that their inward ticks show over the data.
    */
   private class DrawingArea extends JComponent {

      DrawingArea() {
	 setOpaque(true);
	 setBackground(Color.white);
	 setFocusable(true);
	 addMouseListener(new MouseAdapter() {
	       public void mousePressed( MouseEvent e ) { showPopup(e); }
	       public void mouseReleased( MouseEvent e ) { showPopup(e); }
	    });
      }

      private void showPopup( MouseEvent e ) {
	 // Both press and release are checked, since platforms differ in which one is the popup
	 // trigger. An empty menu is never shown.
	 if (e.isPopupTrigger() && popupMenu.getComponentCount() > 0)
	    popupMenu.show(this, e.getX(), e.getY());
      }

      protected void paintComponent( Graphics g ) {
	 g.setColor(getBackground());
	 // The component is opaque, so it must fill all of its area.
	 g.fillRect(0, 0, getWidth(), getHeight());
	 // Graticule layers step through the views' intervals, so these are brought
	 // up to date for the current extents before the regions paint.
	 for (int i = 0; i < axisViews.size(); i++) {
	    Component c = (Component) axisViews.elementAt(i);
	    if (c.isVisible() && c instanceof StandardAxisView)
	       ((StandardAxisView) c).computeAutoInterval();
	 }
	 // Regions paint in the order they were added, with later ones on top.
	 for (int i = 0; i < regions.size(); i++)
	    ((PlotRegion) regions.elementAt(i)).paint(g);

	 for (int i = 0; i < axisViews.size(); i++) {
	    Component c = (Component) axisViews.elementAt(i);
	    if (c.isVisible()) {
	       Graphics vg = g.create();
	       // View bounds are in panel coordinates. A view at x 0 over a drawing area at x 40 is
	       // shifted by -40, so it paints at its own place.
	       vg.translate(c.getX() - getX(), c.getY() - getY());
	       c.paint(vg);
	       vg.dispose();
	    }
	 }

	 // The drag layer draws on the screen, so it runs after the paint reaches it.
	 final DragLayer d = dragLayer;
	 if (d != null)
	    SwingUtilities.invokeLater(new Runnable() {
		  public void run() {
		     Graphics sg = getGraphics();
		     if (d == dragLayer && sg != null)
			d.paint(sg);
		  }
	       });
      }
   }

   /**
    * Repaints on every region change and passes it on to the listeners.
    */
   private class RegionListener implements PlotRegionListener {

      private void regionChanged( PlotRegionEvent e, int id ) {
	 // Every region change lays the panel out and repaints it.
	 revalidate();
	 repaint();
	 PlotRegion pr = e.getPlotRegion();
	 // Data layer events pass on the inner layer event. All others pass on the region event.
	 notifyPlotPanelListeners((id == PlotPanelEvent.DATA_LAYER_EVENT) ?
				  new PlotPanelEvent(PlotPanel.this, id, pr, e.getDataLayerEvent()) :
				  new PlotPanelEvent(PlotPanel.this, id, pr, e));
      }

      public void extentChanged( PlotRegionEvent e ) { regionChanged(e, PlotPanelEvent.PLOT_REGION_EVENT); }
      public void dataLayerAdded( PlotRegionEvent e ) { regionChanged(e, PlotPanelEvent.PLOT_REGION_EVENT); }
      public void dataLayerRemoved( PlotRegionEvent e ) { regionChanged(e, PlotPanelEvent.PLOT_REGION_EVENT); }
      public void dataLayerLowered( PlotRegionEvent e ) { regionChanged(e, PlotPanelEvent.PLOT_REGION_EVENT); }
      public void dataLayerRaised( PlotRegionEvent e ) { regionChanged(e, PlotPanelEvent.PLOT_REGION_EVENT); }
      public void dataLayerEvent( PlotRegionEvent e ) { regionChanged(e, PlotPanelEvent.DATA_LAYER_EVENT); }
      public void plotRegionEditable( PlotRegionEvent e ) { regionChanged(e, PlotPanelEvent.PLOT_REGION_EVENT); }
   }

}

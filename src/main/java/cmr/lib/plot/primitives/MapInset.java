package cmr.lib.plot.primitives;

import cmr.lib.geom.GeoExtent;
import cmr.lib.geom.GeoPoint;
import cmr.lib.proj.EastNorth;
import cmr.lib.proj.LatLong;
import cmr.lib.proj.MapProjection;
import cmr.lib.util.Draw;
import cmr.lib.util.GUIUtilities;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyVetoException;

/**
 * An inset map that can zoom and pan on a MapPlotRegion, and which
 * uses a (base map) image as background.
 *
 */

public class MapInset extends PlotKey
  implements PlotRegionListener, MouseListener, MouseMotionListener 
{
	/** The image used as the background of this map. */
	protected Image image;
	
	/** A media tracker to help with loading the image. */
	protected MediaTracker tracker;

	/** The size of the parent panel as it was when last we got resized */
	protected Dimension lastParentSize;

	/** The map plot region we derive our display from. */
	protected MapPlotRegion mapPR;
	
	/** The geographical bounds of the background image of this map. */
	protected Rectangle2D imageBounds;
	
	/** The projection used on this navigator image (if geographic and rectangular). */
	protected MapProjection imageProj = null;

	/** The point for start of drag. */
	protected Point dragPoint = null;
	
	/** The drag rect. */
	protected Rectangle dragRect = null;
	
	/**
	 * Multiplier applied to the plot region's scale factor per click; two clicks change the scale
	 * by exactly 2 (sqrt(2) * sqrt(2)).
	 */
	protected double zoomFactor = Math.sqrt(2.0);


	/**
	 * Create a new navigation map for the given image. Assumes the image is
	 * in geographic coordinates (decimal degrees).
	 *
	 */
	public MapInset(MapPlotRegion mapPR, Image image, Rectangle2D imageBounds) {
		this(mapPR, image, imageBounds, null);
	}
	
	/**
	 * Create a new navigation map for the given image. Set the coordinate
	 * system of the image to be the projection given (or plain geogs if null).
	 *
	 */
	public MapInset(MapPlotRegion mapPR, Image image, Rectangle2D imageBounds, MapProjection imageProj) {
		super(null, 1, 0, false);
		this.image = image;
		this.mapPR = mapPR;
		this.imageBounds = imageBounds;
		this.imageProj = imageProj;
		mapPR.addPlotRegionListener(this);
		
		addMouseListener(this);
		addMouseMotionListener(this);
		
		tracker = new MediaTracker(this);
		tracker.addImage(image, 0);
		try {
			// Blocks the constructor until the image has loaded, so getImageSize below returns
			// real dimensions rather than -1 for an unloaded image.
			tracker.waitForID(0);
		}
		catch (InterruptedException ex) {
			// should ignore this I think.
		}
		
		// Set up our size.
		Dimension d = getImageSize();
		// Sized to the image one to one, so inset pixels map linearly onto imageBounds in toScreen
		// and fromScreen.
		setSize(d.width, d.height);	
	}

	/**
	 * Find the size we'd like to be.
	 */
	public Dimension getPreferredSize() {
		return getImageSize();
	}

	/**
	 * Get the size of the navigator image.
	 */
	public Dimension getImageSize() {
		return new Dimension(image.getWidth(null), image.getHeight(null));
	}

	/**
	 * We always completely repaint.
	 */
	public void update(Graphics g) {
		paint(g);
	}

	/**
	 * Repaint the navigator map (IFF the image's finished loading).
	 */
	public void paint(Graphics g) {
		// Until the tracker reports COMPLETE nothing is drawn, not even the superclass content.
		if (tracker.statusID(0, false) == MediaTracker.COMPLETE) {
      super.paint(g);
      
      Dimension d = getSize();
      g.setClip(0, 0, d.width, d.height);
			g.drawImage(image, 0, 0, this);
			g.setColor(Color.red);
			
			drawMapBounds(g, getMapBounds());
			drawDraggedBounds(g);
		}
	}

  /**
   * Whenever an extent changes, drop any drag in progress.
   */ 
	public void extentChanged(PlotRegionEvent e) {
		dragRect = null;
	}
	
	public void dataLayerAdded(PlotRegionEvent e) {}
	public void dataLayerRemoved(PlotRegionEvent e) {}
	public void dataLayerLowered(PlotRegionEvent e) {}
	public void dataLayerRaised(PlotRegionEvent e) {}
	public void dataLayerEvent(PlotRegionEvent e) {}
	public void plotRegionEditable(PlotRegionEvent e) {}

	public synchronized void mouseMoved(MouseEvent e) {
	}

	public synchronized void mouseDragged(MouseEvent e) {
		if (dragRect != null) {
			Rectangle r = getMapBounds();
			Point np = e.getPoint();
			int dx = np.x - dragPoint.x;
			int dy = np.y - dragPoint.y;
			
			// XOR drawing: drawing the old rectangle a second time erases it, so the erase must
			// come before dragRect is replaced.
			drawDraggedBounds(e.getComponent().getGraphics());
			
			synchronized (dragRect) {
				// Rebuilt from the current map bounds plus the total offset since the press, not
				// from the previous dragRect, so small moves do not add up rounding drift.
				dragRect = new Rectangle(r);
				dragRect.translate(dx, dy);
			}
			
			drawDraggedBounds(e.getComponent().getGraphics());
		}
	}

  /**
   * Mouse click - zoom in/out.
   */ 
	public void mouseClicked(MouseEvent e) {
		if (mapPR instanceof AspectPreservingPlotRegion) {
			AspectPreservingPlotRegion appr = (AspectPreservingPlotRegion)mapPR;
			// Left and right zoom by zoomFactor in opposite directions while keeping justification
			// and origin; middle returns both axes to autoscaling.
			final boolean isLeft = (e.getModifiers() & InputEvent.BUTTON1_MASK) != 0;
			final boolean isMiddle = (e.getModifiers() & InputEvent.BUTTON2_MASK) != 0;
			final boolean isRight = (e.getModifiers() & InputEvent.BUTTON3_MASK) != 0;

			PlotAxis xaxis = appr.getXPlotAxis();
			PlotAxis yaxis = appr.getYPlotAxis();

			if (isLeft || isRight) {
				// Right click multiplies the scale factor by sqrt(2) and left click divides it by
				// sqrt(2).
				double scale = isRight ? zoomFactor : 1.0/zoomFactor;
				try {
					xaxis.setAutoScaling(false);
					yaxis.setAutoScaling(false);
				}
				catch (PropertyVetoException ex) {
					GUIUtilities.displayException(ex);
				}
				
				// Autoscaling is turned off first, so the new extent is not replaced by an
				// automatic rescale.
				appr.setExtent(appr.getJustification(), appr.getOrigin(), appr.getScaleFactor()*scale);
			}
			else if (isMiddle) {
				try {
					xaxis.setAutoScaling(true);
					yaxis.setAutoScaling(true);
				}
				catch (PropertyVetoException ex) {
					GUIUtilities.displayException(ex);
				}
			}
		}
	}

	/**
	 * Remember where the drag started.
	 */
	public synchronized void mousePressed(MouseEvent e) {
		if (dragRect == null) {
			Rectangle r = getMapBounds();
			// A drag starts only when the press lands inside the current map bounds; a press
			// outside is ignored.
			if (r.contains(e.getPoint())) {
				dragPoint = new Point(e.getPoint());
				dragRect = r;
				drawDraggedBounds(e.getComponent().getGraphics());
			}
		}
	}

	public synchronized void mouseReleased(MouseEvent e) {
		if (dragRect != null && mapPR instanceof AspectPreservingPlotRegion) {
			AspectPreservingPlotRegion pr = (AspectPreservingPlotRegion)mapPR;
			// Erases the last XOR rectangle before dragRect is cleared.
			drawDraggedBounds(e.getComponent().getGraphics());
			
			// work out the new center point of the drag
			GeoPoint o = new LatLong();
			// The justification point of the dragged rectangle, found from the region's X/Y
			// offsets. Y is flipped because screen y grows downwards. For example, offsets 0.5/0.5
			// on a 40x20 rectangle at (10,10) give the point (30,20).
			fromScreen(new Point(dragRect.x + (int)(dragRect.width * pr.getXOffset()), dragRect.y + (int)(dragRect.height * (1.0 - pr.getYOffset()))), (LatLong)o);
			
			// project it back using the projection of the map plot region
			if (pr instanceof MapPlotRegion) {
				MapProjection mp = ((MapPlotRegion)pr).getProjection();
				if (mp != null) {
					EastNorth en = new EastNorth();
					// The origin must be in the region's own coordinate system, so lat/long is
					// projected whenever the region has a projection.
					mp.forward((LatLong)o, en);
					o = en;
				}
			}
	
			dragPoint = null;
			dragRect = null;
			
			try {
				pr.getXPlotAxis().setAutoScaling(false);
				pr.getYPlotAxis().setAutoScaling(false);
			}
			catch (PropertyVetoException ex) {
				GUIUtilities.displayException(ex);
			}
			
			pr.setOrigin(o);
		}
	}

	public void mouseEntered(MouseEvent e) {}

	public void mouseExited(MouseEvent e) {}

	/**
	 * Get the map bounds, converted to screen coords.
	 */
	private final Rectangle getMapBounds() {
		GeoExtent bounds = mapPR.getGeogExtent();
		Point p0 = new Point(), p1 = new Point();
		toScreen(new LatLong(bounds.getMinX(), bounds.getMinY()), p0);
		toScreen(new LatLong(bounds.getMaxX(), bounds.getMaxY()), p1);
		// p1 is the north-east corner, so it has the smaller screen y; the +1 counts both edge
		// pixels, e.g. x 10..49 gives width 40.
		return new Rectangle(p0.x, p1.y, p1.x - p0.x + 1, p0.y - p1.y + 1);
	}

	/**
	 * Go from lat/long to screen coords.
	 */
	private final void toScreen(LatLong ll, Point p) {
		final Dimension d = getImageSize();
		
		// project it into the coordinate system of the inset image
		GeoPoint c = ll;
		if (imageProj != null) {
			EastNorth en = new EastNorth();
			imageProj.forward(ll, en);
			c = en;
		}
		
		// Geographic units per pixel. For example, bounds 360 degrees wide on a 720-pixel image
		// give 0.5 degrees per pixel.
		final double scalex = imageBounds.getWidth() / d.width;
		final double scaley = imageBounds.getHeight() / d.height;

		p.x = (int)((c.getX() - imageBounds.getMinX()) / scalex + 0.5);
		// Image rows run top-down while northings and latitudes grow upwards, so y is measured
		// back from the bottom edge.
		p.y = d.height - (int)((c.getY() - imageBounds.getMinY()) / scaley + 0.5);
	}

	/**
	 * Go from screen coords to lat/longs.
	 */ 
	private final void fromScreen(Point p, LatLong ll) {
		final Dimension d = getImageSize();
		
		final double scalex = imageBounds.getWidth() / d.width;
		final double scaley = imageBounds.getHeight() / d.height;

		// Inverse of toScreen without the +0.5 rounding, so a round trip can differ by a fraction
		// of a pixel.
		GeoPoint c = new GeoPoint(p.x * scalex + imageBounds.getMinX(), (d.height - p.y) * scaley + imageBounds.getMinY());
		if (imageProj != null) {
			EastNorth en = new EastNorth(c.getX(), c.getY());
			imageProj.inverse(en, ll);
		}
		else
			ll.setLocation(c.getX(), c.getY());
	}

	/**
	 * Draw the 'current' (ie, possibly being dragged) map bounds,
	 * if there are any.
	 */
	private final void drawDraggedBounds(Graphics g) {
		if (dragRect != null) {
			g.setColor(Color.blue);
			// With XOR mode, painting the same rectangle twice restores the background; the drag
			// code relies on this to erase.
			g.setXORMode(Color.red);
			drawMapBounds(g, dragRect);
			g.setPaintMode();
		}
	}
	
	/**
	 * Draw a given set of bounds.
	 */
	private final void drawMapBounds(Graphics g, Rectangle r) {
		Rectangle oc = g.getClipBounds();
		// A Graphics from getGraphics() has no clip; the component's own area stands in for it.
		Rectangle cb = (oc != null) ? oc : new Rectangle(getSize());
		
		// Corners of the bounds clipped to the current clip, used to keep the hatching inside both
		// rectangles.
		int x0 = r.x < cb.x ? cb.x : r.x, y0 = r.y < cb.y ? cb.y : r.y;
		int x1 = r.x + r.width - 1 > cb.x + cb.width - 1 ? cb.x + cb.width - 1 : r.x + r.width - 1,
			y1 = r.y + r.height - 1 > cb.y + cb.height - 1 ? cb.y + cb.height - 1 : r.y + r.height - 1;
		
		Draw.rectangle(g, r.x, r.y, r.width, r.height, false);
		
		g.clipRect(x0, y0, x1 - x0 + 1, y1 - y0 + 1);
		// 45-degree hatch lines every 10 pixels. They start one width to the left so that the
		// diagonals still cover the left part of the rectangle.
		for (int x = r.x - r.width; x < r.x + r.width; x+=10)
			Draw.line(g, x, r.y, x + (float)r.height, r.y + (float)r.height);
			
		// Restores the caller's clip, which clipRect above had narrowed.
		if (oc != null)
			g.setClip(oc.x, oc.y, oc.width, oc.height);
	}
}

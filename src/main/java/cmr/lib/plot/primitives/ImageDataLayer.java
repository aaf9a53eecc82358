package cmr.lib.plot.primitives;

import cmr.lib.geom.GeoExtent;
import cmr.lib.geom.GeoPoint;
import cmr.lib.util.Screen;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Rectangle2D;
import java.awt.image.CropImageFilter;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageObserver;

/**
 * Image layer drawn into a world rectangle. Only the part of the image visible in the plot extent
 * is cropped out, tracked and scaled into screen bounds.
 */
public
class ImageDataLayer extends DataLayer implements ComputableExtents,
    ImageObserver, PlotRegionListener, MouseListener, MouseMotionListener {

  /**
   * Tracker IDs. The full image and the current crop are waited on separately.
   */
  private static final int ORIGINAL_IMAGE_ID = 0;
  private static final int CROPPED_IMAGE_ID = 1;

  private MediaTracker tracker;
  private Image image;
  private Image croppedImage;
  private Rectangle2D worldBounds;
  private Rectangle screenBounds;
  private Rectangle cropBounds;
  private boolean allowFitting;
  private ColourBarKey colourBar = null;

  public ImageDataLayer() {
    this(null, null, true);
  }

  public ImageDataLayer(boolean allowFitting) {
    this(null, null, allowFitting);
  }

  public ImageDataLayer(Image image, Rectangle2D worldBounds) {
    this(image, worldBounds, true);
  }

  public ImageDataLayer(Image image, Rectangle2D worldBounds,
      boolean allowFitting) {
    this.image = image;
    this.worldBounds = worldBounds;
    this.allowFitting = allowFitting;
  }

  /**
   * The old crop is cleared before the image changes, because clearCroppedImage needs the tracker
   * that still holds it. createMediaTracker blocks until the new image has loaded.
   */
  public void setImage(Image im) {
    //---Remove image tracker for old image and build new tracker---
    clearCroppedImage();
    image = im;
    createMediaTracker();

    //---Build new cropped image for new image---
    buildCroppedImage();

    //---Notify data layer listeners to redraw---
    notifyDataLayerListeners(1);
  }

  public void setColourBar(ColourBarKey cb) {
    if (cb == colourBar) {
      return;
    }
    if (colourBar != null) {
      getPlotRegion().getPlotPanel().removePlotKey(colourBar);
    }
    colourBar = cb;
    if (colourBar != null) {
      getPlotRegion().getPlotPanel().addPlotKey(colourBar);
    }
    notifyDataLayerListeners(1);
  }

  /**
   * World bounds change the crop region, so the cached crop is dropped and rebuilt before
   * listeners redraw.
   */
  public void setRegion(Rectangle2D worldBounds) {
    //---Clear old cropped image---
    clearCroppedImage();
    this.worldBounds = worldBounds;

    //---Build new cropped image for new image---
    buildCroppedImage();

    //---Notify data layer listeners to redraw---
    notifyDataLayerListeners(1);
  }

  /**
   * Returns null when fitting is disabled or there are no bounds, so this layer then has no say in
   * the axis extent.
   */
  public AxisExtent computeXAxisExtent() {
    if (!allowFitting) {
      return null;
    }
    if (worldBounds == null) {
      return null;
    }
    return new AxisExtent(worldBounds.getMinX(), worldBounds.getMaxX());
  }

  public AxisExtent computeYAxisExtent() {
    if (!allowFitting) {
      return null;
    }
    if (worldBounds == null) {
      return null;
    }
    return new AxisExtent(worldBounds.getMinY(), worldBounds.getMaxY());
  }

  public boolean imageUpdate(Image img, int flags, int x, int y, int w,
      int h) {
    // "finished" is true once ALLBITS or ABORT is set. Its negation is returned, so
    // updates keep arriving until loading completes or aborts.
    boolean finished = ( (flags & (ALLBITS | ABORT)) != 0);
    if (img != image) {
      notifyDataLayerListeners(1);
    }
    return !finished;
  }

  /**
   * Paints nothing until a tracker, an image, world bounds and screen bounds all exist. Screen
   * bounds first appear after buildCroppedImage has run.
   */
  public synchronized void paint(Graphics g, PlotRegionGraphics prg) {
    //---Ensure correct state---
    if (tracker == null || image == null || worldBounds == null
        || screenBounds == null) {
      return;
    }

    //---Allow superclass to do its stuff---
    super.paint(g, prg);

    //---See if image is ready to paint---
    if (tracker.statusID(CROPPED_IMAGE_ID, false) == MediaTracker.COMPLETE) {

      try {

        //---If image is complete, draw it to the plot---
        g.drawImage(croppedImage,
            screenBounds.x, screenBounds.y,
            screenBounds.width, screenBounds.height,
            this);
      }
      catch (NullPointerException npe) {

        //---drawImage can throw an NPE; catch it so the rest of the plot
        // still gets drawn---

        System.err.println("NPE drawing image - PNG bug");
      }
    }
  }

  /**
   * The tracker needs the drawing component, so it is created when the layer is added to a region,
   * not in the constructor.
   */
  protected void added(PlotRegion pr) {
    //---Register listeners---
    pr.getDrawingComponent().addMouseMotionListener(this);
    pr.getDrawingComponent().addMouseListener(this);
    pr.addPlotRegionListener(this);

    //---Create media tracker---
    createMediaTracker();
  }

  protected void removed(PlotRegion pr) {
    //---Remove listeners---
    pr.removePlotRegionListener(this);
    pr.getDrawingComponent().removeMouseMotionListener(this);
    pr.getDrawingComponent().removeMouseListener(this);

    //---Remove media tracker---
    removeMediaTracker();
  }

  /**
   * Synchronized with paint so screenBounds and croppedImage are not swapped mid-draw.
   */
  public synchronized void extentChanged(PlotRegionEvent e) {
    //---Plot extent changed, possibly need to rebuild image---
    buildCroppedImage();
  }

  public void dataLayerAdded(PlotRegionEvent e) {
    //---If our layer has been added, rebuild image---
    if (e.getDataLayer() == this) {
      buildCroppedImage();
    }
  }

  public void dataLayerRemoved(PlotRegionEvent e) {
  }

  public void dataLayerLowered(PlotRegionEvent e) {
  }

  public void dataLayerRaised(PlotRegionEvent e) {
  }

  public void dataLayerEvent(PlotRegionEvent e) {
  }

  public void plotRegionEditable(PlotRegionEvent e) {
  }

  /**
   * Replaces any old tracker and blocks the calling thread until the original image has loaded. An
   * interrupt ends the wait silently.
   */
  protected void createMediaTracker() {
    //---Start tracking the original image---
    if (image != null) {
      removeMediaTracker();
      tracker = new MediaTracker(getDrawingComponent());
      tracker.addImage(image, ORIGINAL_IMAGE_ID);
      try {
        tracker.waitForID(ORIGINAL_IMAGE_ID);
      }
      catch (InterruptedException ix) {
      }
    }
  }

  /**
   * Also flushes the original image, so it must be reloaded if tracked again.
   */
  protected void removeMediaTracker() {
    //---Get rid of the media tracker---
    clearCroppedImage();
    if (tracker != null) {
      tracker.removeImage(image);
      if (image != null) {
        image.flush();
      }
    }
    tracker = null;
  }

  protected void clearCroppedImage() {
    //---Remove the old cropped image---
    if (tracker != null && croppedImage != null) {
      tracker.removeImage(croppedImage);
      croppedImage.flush();
    }
    croppedImage = null;
    cropBounds = null;
  }

  /**
   * Maps the visible world region to a pixel rectangle of the source image. Pixels are treated as
   * points at their centres: lower indices round down, upper ones round up. For example, with
   * world width 100 over 50 pixels, dx is 2. A visible x range of 10 to 31 gives ix0 5 and ix1 16.
   */
  protected void buildCroppedImage() {
    //---Ensure we have a tracker---
    if (tracker != null && image != null && worldBounds != null) {

      //---Determine size of original image (unscaled and uncropped)---
      Rectangle origBounds = new Rectangle(0, 0,
          image.getWidth(null), image.getHeight(null));

      //---Determine scaling factors---
      double dx = worldBounds.getWidth() / origBounds.width;
      double dy = worldBounds.getHeight() / origBounds.height;

      //---Find the region of the image we want to show with current extent---
      GeoExtent extent = getPlotRegion().getExtent();

      //---Crop world bounds to actually visible region---
      Rectangle2D cropRegion = extent.createIntersection(worldBounds);

      //---Find crop region of original image---
      //     We're painting each pixel as a point sort of thing, so we want to
      //     make sure we round down for lower coords and up for upper coords.
      //     This stops missing pixel edges on right and bottom---
      int ix0 = (int) ( (cropRegion.getMinX() - worldBounds.getMinX()) / dx);
      // Both y indices are measured from worldBounds' minimum Y, that is from the bottom of the
      // world rectangle.
      int iy0 = (int) ( (cropRegion.getMinY() - worldBounds.getMinY()) / dy);
      int ix1 = (int) ( (cropRegion.getMaxX() - worldBounds.getMinX()) / dx +
          0.9999999);
      int iy1 = (int) ( (cropRegion.getMaxY() - worldBounds.getMinY()) / dy +
          0.9999999);

      //---Make sure we are in bounds---
      ix0 = Math.max(0, ix0);
      iy0 = Math.max(0, iy0);
      // Upper indices are clamped to the last pixel, width minus 1, not to the width itself.
      ix1 = Math.min(origBounds.width - 1, ix1);
      iy1 = Math.min(origBounds.height - 1, iy1);

      //---We drew the cropped region based on the pixel centres, so lets now
      //    make sure we got back to the correct region---
      double x0 = worldBounds.getMinX() + (ix0 - 0.5) * dx;
      double y0 = worldBounds.getMinY() + (iy0 - 0.5) * dy;
      double x1 = worldBounds.getMinX() + (ix1 + 0.5) * dx;
      double y1 = worldBounds.getMinY() + (iy1 + 0.5) * dy;
      cropRegion.setRect(x0, y0, x1 - x0, y1 - y0);

      //---Now we need to calculate the screen bounds associated with this crop
      //    region---
      GeoPoint p2d = getPlotRegion().toScreen(new GeoPoint(cropRegion.getMinX(),
          cropRegion.getMinY()));
      Point p1 = Screen.toDevice(p2d);
      p2d = getPlotRegion().toScreen(new GeoPoint(cropRegion.getMaxX(),
          cropRegion.getMaxY()));
      Point p2 = Screen.toDevice(p2d);
      // Screen y grows downward, so the top edge comes from the max-Y point (p2). The +1 makes the
      // range inclusive of both end pixels.
      screenBounds = new Rectangle(p1.x, p2.y, p2.x - p1.x + 1,
          p1.y - p2.y + 1);

      //---Check whether we need to make a new cropped image; skip if the
      //     crop bounds are unchanged---
      Rectangle newCropBounds = new Rectangle(ix0,
          origBounds.height - iy1 - 1,
          ix1 - ix0 + 1, iy1 - iy0 + 1);
      // An unchanged crop keeps the existing image, but the screen bounds above are still updated
      // for the new extent.
      if (cropBounds != null && newCropBounds.equals(cropBounds)) {
        return;
      }

      //---Remove the old cropped image---
      clearCroppedImage();

      //---Build new cropped image---
      cropBounds = newCropBounds;
      // Built through the drawing component so the crop comes from the original image's producer
      // without copying the pixels by hand.
      croppedImage = getDrawingComponent().createImage(
          new FilteredImageSource(image.getSource(),
          new CropImageFilter(
          cropBounds.x, cropBounds.y,
          cropBounds.width, cropBounds.height)));

      //---Start tracking new image---
      tracker.addImage(croppedImage, CROPPED_IMAGE_ID);
      try {
        // Blocks until the crop is ready, so the next paint normally finds it COMPLETE.
        tracker.waitForID(CROPPED_IMAGE_ID);
      }
      catch (InterruptedException ix) {
      }
    }
  }

  public void mouseMoved(MouseEvent e) {
  }

  public void mouseDragged(MouseEvent e) {
  }

  public void mouseReleased(MouseEvent e) {
  }

  public void mouseClicked(MouseEvent e) {
  }

  public void mouseEntered(MouseEvent e) {
  }

  public void mouseExited(MouseEvent e) {
  }

  public void mousePressed(MouseEvent e) {
  }
}

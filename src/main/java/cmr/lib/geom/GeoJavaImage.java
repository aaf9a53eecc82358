package cmr.lib.geom;

import cmr.lib.data.DimensionInfo;
import cmr.lib.proj.MapProjection;
import cmr.lib.util.GUIUtilities;
import cmr.lib.util.ProgressDialog;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;
import java.io.IOException;

/**
* A geo-referenced image.
*/
public class GeoJavaImage implements GeoImage {
   protected Image image;
   protected GeoRectangle region;
   protected MapProjection proj;

   /**
   * Constructor: loads from disk.
   *
   * @param filename Name of the file on disk.
   * @param region The geographic coordinates of the area of
   * the Earth viewed by the image.
   */
   public GeoJavaImage(String filename, GeoRectangle region) throws IOException {
      // No projection is given, so remap treats this image as already being in plain geographic
      // coordinates.
      image = GUIUtilities.getImage(filename);
      this.region = region;
      proj = null;
   }

   /**
   * Constructor: loads from disk.
   *
   * @param filename Name of the file on disk.
   * @param region The geographic coordinates of the area of
   * the Earth viewed by the image.
   * @param proj The projection information. 
   */
   public GeoJavaImage(String filename, GeoRectangle region, 
               MapProjection proj) throws IOException {
      image = GUIUtilities.getImage(filename);
      this.region = region;
      this.proj = proj;
   }

   /**
   * Constructor.
   *
   * @param image The image.
   * @param region The geographic coordinates of the area of
   * the Earth viewed by the image.
   */
   public GeoJavaImage(Image image, GeoRectangle region) {
      this.image = image;
      this.region = region;
      proj = null;
   }

   /**
   * Constructor.
   *
   * @param image The image.
   * @param region The geographic coordinates of the area of
   * the Earth viewed by the image.
   * @param proj The projection information. 
   */
   public GeoJavaImage(Image image, GeoRectangle region, 
       MapProjection proj) {
      this.image = image;
      this.region = region;
      this.proj = proj;
   }

   /**
   * Returns a remapped version of the image.
   */
   public GeoImage remap(MapProjection proj, ProgressDialog progress) {
      // Get a map of the projected region in geographic coordinates.
      GeoExtent geogExtent = GeometryUtilities.getGeogExtent(
                             getRegion(),getProjection());

      // Convert back to projection system.
      GeoExtent projExtent = GeometryUtilities.getProjExtent(
                             geogExtent,proj);

      if (progress != null) {
          progress.setMessage("Loading image");
          progress.setRange(0,100);
      }
      // ImageLoader is expected to supply the image size; width * height sets the pixel buffer
      // sizes.
      ImageLoader loader = new ImageLoader(progress,getImage());
      int width = loader.getWidth();
      int height = loader.getHeight();
      
      int[] srcPixels = new int[width*height];
      int[] dstPixels = new int[width*height];

      PixelGrabber pg = new PixelGrabber(getImage(), 0, 0, width, height, srcPixels, 0, width);
      try {
          pg.grabPixels();
      } catch (InterruptedException exception) {
          GUIUtilities.displayMessage("An error occured when remapping the image.");
          return null;
      }
      // An aborted grab returns null, the same as an interruption. Callers must handle a null
      // result from remap.
      if ((pg.getStatus() & ImageObserver.ABORT) != 0) {
          GUIUtilities.displayMessage("An error occured when remapping the image.");
          return null;
      }      

      // Remapping is skipped when both projections are the same object, or when both are non-null
      // and their toString values are equal. If only one of them is null, the image is remapped.
      if (getProjection() != proj && (getProjection() == null
          || proj == null || !getProjection().toString().equals(proj.toString()))) {
          // The projections are not the identical.
          // Avoid the overhead of remapping each pixel by remapping in terms
          // of scanlines.
          if (progress != null) {
              progress.setMessage("Remapping image");
          }
          
          GeoRectangle extent = getRegion();

          double pixSize1 = extent.getWidth() / width;
          double pixSize2 = extent.getHeight() / height;

          double[] xProj = new double[width];
          double[] yProj = new double[width];
          double[] xProj2 = new double[width];
          double[] yProj2 = new double[width];
          double[] xGeog = new double[width];
          double[] yGeog = new double[width];

          // These map projected coordinates to pixels. The y scale is negative so that minY falls
          // on the bottom row, height - 1. For example, with height 100, minY 0 and height of
          // extent 50, y = 50 maps to row -1, just off the top.
          double scaleFactorX = width / projExtent.getWidth();
          double delX = -projExtent.getMinX() * scaleFactorX;
          double scaleFactorY = -height / projExtent.getHeight();
          double delY = height - 1 - projExtent.getMinY() * scaleFactorY;
          
          // x coordinates of each pixel column in the source region.
          for (int i = 0; i < width; i++) {
              xProj[i] = extent.getMinX() + i * pixSize1;
          }

          // Could use ij row to do this.
          int[] xOff = new int[height];
          xOff[0] = 0;
          for (int k = 1; k < height; k++) {
              xOff[k] = xOff[k - 1] + width;
          }

          // Source rows are scanned from the top down, starting at maxY and stepping down by one
          // pixel height per row.
          double y0 = extent.getMaxY();
            
          for (int j = 0; j < height; j++) {
              if (progress != null) {
                  // Divides by zero when height is 1; for double operands the result is Infinity,
                  // which the int cast turns into Integer.MAX_VALUE.
                  int t = (int) ((double) (100 * j) / (height - 1));
                  progress.setValue(t,t + "%");
              }

              // Could use ij row to do this.
              for (int d = 0; d < width; d++) {
                  yProj[d] = y0;
              }
              
              if (getProjection() != null) {
                  getProjection().inverse(xProj,yProj,width,xGeog,yGeog);
              } else {
                  // Without a projection the arrays are shared rather than copied. On later rows
                  // the projection's inverse then writes into these shared arrays.
                  xGeog = xProj;
                  yGeog = yProj;
              }
              
              if (proj != null) {
                  proj.forward(xGeog,yGeog,width,xProj2,yProj2);
              } else {
                  xProj2 = xGeog;
                  yProj2 = yGeog;
              }

              // Add to the destination colours.
              for (int r = 0; r < width; r++) {
                  int xx = (int) (xProj2[r] * scaleFactorX + delX);
                  int yy = (int) (yProj2[r] * scaleFactorY + delY);

                  // Insert colour value in relevant position if 
                  // still within the map partition.
                  if (xx >= 0 && xx <= width - 1) {
                      if (yy >= 0 && yy <= height - 1) {
                          // Forward mapping means several source pixels can land on the same
                          // destination pixel, where the last one written wins, and some
                          // destination pixels are never filled.
                          dstPixels[xx + xOff[yy]] = srcPixels[r + xOff[j]];
                      }
                  }
              }
              y0 -= pixSize2;
          }
          
          // Copy data back from dstPixels into srcPixels, otherwise always be using dstPixels as the base
          // image.
          System.arraycopy(dstPixels,0,srcPixels,0,dstPixels.length);

          // Interpolate image.
          if (progress != null) {
              progress.setMessage("Interpolating image");
          }

          int iPixel;
          int count;

          int[] r = new int[9];
          int[] g = new int[9];
          int[] b = new int[9];
          
          iPixel = 0;
          for (int k = 0; k < height; k++) {
              if (progress != null) {
                  int t = (int) ((double) (100 * k) / (height - 1));
                  progress.setValue(t,t + "%");
              }                
              for (int i = 0; i < width; i++) {
                  // Only interpolate if the point is not set.
                  if (dstPixels[iPixel] == 0) {
                      // Obtain array of processed pixels
                      // containing the 3x3 matrix centred around
                      // the point of interest.
                      count = 0;
                      
                      for (int j = -1; j <= 1; j++) {
                          if ((k + j) >= 0 && ((k + j) <= height - 1))
                          {
                              for (int h = -1; h <= 1; h++) {
                                  if ((i + h) >= 0 && ((i + h) <= width - 1)) {
                                      // Only dstPixels is read, so newly filled pixels do not
                                      // spread further; holes wider than one pixel stay 0.
                                      int pixel = dstPixels[xOff[(k + j)]+ (i + h)];
                                      if (pixel != 0) {
                                          r[count] = (pixel >> 16) & 0xff;
                                          g[count] = (pixel >> 8) & 0xff;
                                          b[count] = pixel & 0xff;
                                          count++;
                                      }
                                  }
                              }
                          }
                      }
                      
                      if (count != 0) {
                          if (count == 1) {
                              // Alpha is forced to fully opaque, so the source transparency is
                              // lost in filled pixels.
                              srcPixels[iPixel] = (255 << 24 | r[0] << 16 | g[0] << 8 | b[0]);
                          } else {
                              int red = 0;
                              int green = 0;
                              int blue = 0;
                              
                              for (int idx = 0; idx < count; idx++) {
                                  red = red + r[idx];
                                  green = green + g[idx];
                                  blue = blue + b[idx];
                              }
                              
                              red /= count;
                              green /= count;
                              blue /= count;

                              // Compare to all of the neighbours: choose the most 
                              // similar.
                              // TODO: Create method for this...
                              int tolerance = 1 << 24;
                              // Picks the real neighbour whose colour is closest to the mean, so
                              // the filled colour is one that exists in the image rather than a
                              // blend.
                              int best = -1;
                              
                              for (int w = 0; w < count; w++) {
                                  int dist = Math.abs(red - r[w]);
                                  dist += Math.abs(green - g[w]);
                                  dist += Math.abs(blue - b[w]);
                                  
                                  if (dist < tolerance) {
                                      tolerance = dist;
                                      best = w;
                                  }
                              }
                              
                              srcPixels[iPixel] = (255 << 24 | r[best] << 16 | g[best] << 8 | b[best]);
                          }
                      }
                  }
                  
                  iPixel++;
              }
          }

          MemoryImageSource imSrc = new MemoryImageSource(width,height,srcPixels,0,width);
          Image image2 = (Toolkit.getDefaultToolkit()).createImage(imSrc);
          if (progress != null) {
              progress.finished();
          }
          
          // The result's region is the target projection's extent, not the original region.
          return new GeoJavaImage(image2,projExtent,proj);
      }

      if (progress != null) {
          progress.finished();
      }
      
      // When the projections match, this same object is returned rather than a copy.
      return this;
   }

   /**
   * Returns the image.
   */
   public Image getImage() {
      return image;
   }

   /**
   * Returns the geographical region contained in the image.
   */
   public GeoRectangle getRegion() {
      return region;
   }

   /**
   * Returns the projection information. If the projection is
   * unknown or 'generic' then this should return null.
   */
   public MapProjection getProjection() {
      return proj;
   }

   /**
   * Flush this image. Useful for non-garbage collected implementations.
   */
   public void flush() {
       image.flush();
   }
   
   //
   // GeoShape APIs Implementation.
   //
  
   /**
    * Returns the extent of the GeoImage object.
    * 
    * @return The extent.
    */
   public GeoExtent getExtent() {
       return new GeoExtent(getRegion());
   } 
   
   /**
    * Returns the boundary of the GeoImage object, which is the
    * boundary of its region.
    * 
    * @return The boundary.
    */
   public GeoPolygon getBoundary() {
       return getRegion().getBoundary();
   }
   
   /**
    * Returns the area of the GeoImage. Returns the region
    * area, not the sum of the number of pixels, each of which
    * may have a discrete area.
    * 
    * @return The area in units of the coordinates/units associated
    * with the image's geographical region.
    */
   public double calculateArea() {
       GeoRectangle region = getRegion();
       return region.getWidth() * region.getHeight();
   }
   
   /**
   * Returns the rank, which is uniquely two for geo-referenced
   * images.
   */
   public int rank() {     	   
   	   return 2;
   }
   
   /**
    * Returns the dimensional information about the grid.
    * The array contains two elements:
    * 0=e1, 1=e2   
    */
   public DimensionInfo[] getDimensions() {
       // Dummy the dimensional information.
       ImageLoader loader = new ImageLoader(null,getImage());
       
       int e1 = loader.getWidth();
       int e2 = loader.getHeight();
       // Passes the pixel count, whereas GeoGridBase passes count minus one.
       DimensionInfo dimInfo1 = new DimensionInfo("e1",e1);
       DimensionInfo dimInfo2 = new DimensionInfo("e2",e2);
       return new DimensionInfo[]{dimInfo1,dimInfo2};
   }
}

/*
 * Represents an axis-aligned bounding box as a GeoShape by building on Rectangle2D.Double's x, y,
 * width and height fields. It derives an extent, a four-corner boundary polygon and an area from
 * those fields. It also writes and reads the four values through its own serialization methods.
 */
package cmr.lib.geom;

import cmr.lib.data.DimensionInfo;

import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Class to represent bounding boxes.
 */

public class GeoRectangle extends Rectangle2D.Double implements GeoShape, Serializable {
  /**
   * Create empty rectangle.
   */

  public GeoRectangle() {
  }

  /**
   * Create the specified rectangle.
   */

  public GeoRectangle(double x, double y, double width, double height) {
    super(x, y, width, height);
  }
  /**
   * Get extent.
   */

  public GeoExtent getExtent() {
    return new GeoExtent(getX(), getY(), getWidth(), getHeight());
  }

  /**
   * Get boundary polygon.
   */

  public GeoPolygon getBoundary() {
    // Corners start at (x, y) and go through x+width, then y+height; e.g. x=1, y=2, width=3,
    // height=4 gives (1,2), (4,2), (4,6), (1,6).
    double[] xpoints = new double[4];
    double[] ypoints = new double[4];

    xpoints[0] = getX();
    xpoints[1] = getX() + getWidth();
    xpoints[2] = getX() + getWidth();
    xpoints[3] = getX();

    ypoints[0] = getY();
    ypoints[1] = getY();
    ypoints[2] = getY() + getHeight();
    ypoints[3] = getY() + getHeight();

    return new GeoPolygon(xpoints, ypoints, 4);
  }

  /**
   * Area.
   */

  public double calculateArea() {
    // A rectangle from the empty constructor has zero width and height, so its area is 0.
    return width * height;
  }

  /**
   * Rank of object.
   */

  public int rank() {
    return 1;
  }

  /**
   * Dimensions.
   */

  public DimensionInfo[] getDimensions() {
    // Always reports the four corner vertices, whatever the rectangle's size.
    DimensionInfo[] info = new DimensionInfo[1];

    info[0] = new DimensionInfo("vertices", 4);

    return info;
  }

  /**
   * Serialize data.
   */

  private void writeObject(ObjectOutputStream oos) throws IOException {
    // The order x, y, width, height must match the reads in readObject.
    oos.writeDouble(x);
    oos.writeDouble(y);
    oos.writeDouble(width);
    oos.writeDouble(height);
  }

  /**
   * Read serialized data.
   */

  private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException {
    // Fields are read back in the order writeObject wrote them.
    x = ois.readDouble();
    y = ois.readDouble();
    width = ois.readDouble();
    height = ois.readDouble();
  }
}

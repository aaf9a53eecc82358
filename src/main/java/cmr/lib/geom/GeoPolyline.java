package cmr.lib.geom;

import cmr.lib.data.DimensionInfo;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Vector;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Polyline made of a sequence of vertices.
 */

public class GeoPolyline implements GeoShape, Serializable {
  /**
   * When true, writeObject stores full double arrays; when false, coordinates are quantized to
   * shorts and lose precision.
   */
  public static boolean rawSerialization = false;
  /**
   * Point count above which the quantized coordinates are gzipped into a nested byte array instead
   * of written directly.
   */
  public static int compressionLimit = 500;

  /**
   * Only the first npoints entries of xpoints and ypoints are vertices; the arrays may be longer
   * to leave room for addPoint.
   */
  public transient int npoints = 0;
  public transient double[] xpoints = null;
  public transient double[] ypoints = null;

  /**
   * Cached bounding box, rebuilt lazily by calculateExtents; every mutator must reset it to null.
   */
  protected transient GeoExtent extent = null;

  /**
   * Initialize the transient fields.
   */

  public GeoPolyline() {
    npoints = 0;

    // Starts with capacity 4 so addPoint can store the first vertex without growing.
    xpoints = new double[4];
    ypoints = new double[4];

    extent = null;
  }

  /**
   * Initialize the transient fields.
   */

  public GeoPolyline(double x1, double y1, double x2, double y2) {
    this.npoints = 2;

    xpoints = new double[4];
    ypoints = new double[4];

    xpoints[0] = x1;
    ypoints[0] = y1;

    xpoints[1] = x2;
    ypoints[1] = y2;

    extent = null;
  }

  /**
   * Initialize the transient fields.
   */

  public GeoPolyline(double[] xpoints, double[] ypoints, int npoints) {
    this.npoints = npoints;

    // Arrays are sized exactly to npoints, so the first addPoint after this constructor doubles
    // them.
    this.xpoints = new double[npoints];
    this.ypoints = new double[npoints];

    System.arraycopy(xpoints, 0, this.xpoints, 0, npoints);
    System.arraycopy(ypoints, 0, this.ypoints, 0, npoints);

    this.extent = null;
  }

  /**
   * Initialize the transient fields.
   */

  public GeoPolyline(GeoPoint[] points) {
    this.npoints = points.length;

    xpoints = new double[npoints];
    ypoints = new double[npoints];

    for (int i=0; i<npoints; i++) {
      xpoints[i] = points[i].getX();
      ypoints[i] = points[i].getY();
    }

    extent = null;
  }

  /**
   * Copy constructor.
   */

  public GeoPolyline(GeoPolyline polyline) {
    copy(polyline);
  }

  public int numberPoints() {
    return npoints;
  }

  public double[] getXCoords() {
    return xpoints;
  }

  public double[] getYCoords() {
    return ypoints;
  }

  public GeoPoint[] toArray() {
    GeoPoint[] points = new GeoPoint[npoints];

    for (int i=0; i<npoints; i++) points[i] = new GeoPoint(xpoints[i], ypoints[i]);

    return points;
  }

  /**
   * Interpolate (x, y) coordinates for parametric distance.
   */

  public void eval(double[] t, double[] x, double[] y, int n) {
    // Cumulative arc length normalized to 0..1; lt[i] is the fraction of total length reached at
    // vertex i.
    double[] lt = getUnitDistances();

    for (int i=0; i<n; i++) {
      int min = 0;
      int max = lt.length - 1;

      if (t[i] <= 0) {
        x[i] = xpoints[min];
        y[i] = ypoints[min];
        continue;
      }
      else if (t[i] >= 1) {
        x[i] = xpoints[max];
        y[i] = ypoints[max];
        continue;
      }

      // Binary search for the edge with lt[min] <= t < lt[max]; e.g. lt = {0, 0.25, 1} and t = 0.5
      // ends with min = 1, max = 2.
      while (max - min > 1) {
        int mid = (max + min) / 2;

        if (lt[mid] > t[i]) max = mid;
        else min = mid;
      }

      // Linear weight within that edge; for the example above ap = (0.5 - 0.25) / 0.75 = 1/3.
      double ap = (t[i] - lt[min]) / (lt[max] - lt[min]);
      double bp = 1.0 - ap;

      x[i] = ap * xpoints[max] + bp * xpoints[min];
      y[i] = ap * ypoints[max] + bp * ypoints[min];
    }
  }

  /**
   * Find the points where edges of the polyline cross the path
   * defined by p0 to p1.  Returns null if there are none.
   */

  public GeoPoint[] intersections(GeoPoint p0, GeoPoint p1) {
    // Tolerance below which the two segments are treated as parallel and skipped.
    double e = 1e-5;
    double x2 = p1.getX() - p0.getX(), y2 = p1.getY() - p0.getY();
    Vector hits = null;
    int last = npoints - 1;

    for (int i=0; i<last; i++) {
      double x4 = xpoints[i+1] - xpoints[i], y4 = ypoints[i+1] - ypoints[i];
      double x13 = p0.getX() - xpoints[i], y13 = p0.getY() - ypoints[i];
      // Cross product of edge direction and path direction; near zero means parallel or collinear.
      double denom = x4 * y2 - y4 * x2;

      if (Math.abs(denom) > e) {
        // u2 is the position along the polyline edge, u1 the position along p0 to p1; both ranges
        // exclude 0 and include 1.
        double u2 = (x13 * y2 - y13 * x2) / denom;

        if (0 < u2 && u2 <= 1.0) {
          // Solves for u1 with the same cross-product denominator, so any path direction works.
          double u1 = (x13 * y4 - y13 * x4) / denom;

          if (0 < u1 && u1 <= 1.0) {
            GeoPoint hit = new GeoPoint(p0.getX() + u1 * x2, p0.getY() + u1 * y2);

            if (hits == null) hits = new Vector();

            hits.addElement(hit);
          }
        }
      }
    }

    // Callers get null rather than an empty array when nothing crosses.
    if (hits == null) return null;

    GeoPoint[] array = new GeoPoint[hits.size()];

    hits.copyInto(array);

    return array;
  }

  public Object clone() {
    return new GeoPolyline(xpoints, ypoints, npoints);
  }

  /**
   * Create string representation of object.
   */

  public String toString() {
    // Prints at most the first three vertices, then an ellipsis.
    String buf = new String("GeoPolyline[" + npoints + " vertices: ");

    int n = (npoints < 3) ? npoints : 3;

    for (int i=0; i<n; i++) {
      if (i != 0) buf += ", ";

      buf += "{" + xpoints[i] + "," + ypoints[i] + "}";
    }

    if (npoints > 3) buf += ", ...";

    return buf += "]";
  }

  /**
   * Has identical vertices?
   */

  public boolean equals(Object object) {
    if (object == null) return false;
    if (this == object) return true;

    // Objects that are not GeoPolyline are never equal.
    if (!(object instanceof GeoPolyline)) return false;
    GeoPolyline other = (GeoPolyline)object;

    if (this.npoints != other.npoints) return false;

    for (int i=0; i<npoints; i++) {
      if (xpoints[i] != other.xpoints[i] || ypoints[i] != other.ypoints[i]) return false;
    }

    return true;
  }

  /**
   * Close the polyline by repeating the first vertex if it is not closed.
   */

  public void close() {
    if (isClosed() == false)
      addPoint(xpoints[0], ypoints[0]);
  }

  /**
   * Is the polyline a closed loop?
   */

  public boolean isClosed() {
    // Closed means more than two vertices and first and last within a squared distance of 1e-5.
    return npoints > 2 && GeoPoint.distanceSq(xpoints[0], ypoints[0], xpoints[npoints-1], ypoints[npoints-1]) < 1.0e-5;
  }

  /**
   * Get bounding polygon.
   */

  public GeoPolygon getBoundary() {
    return getExtent().getBoundary();
  }

  /**
   * Get extent.
   */

  public GeoExtent getExtent() {
    calculateExtents();

    return extent;
  }

  /**
   * Area of polyline; always zero.
   */

  public double calculateArea() {
    return 0;
  }

  /**
   * Rank of object.
   */

  public int rank() {
    return 1;
  }

  /**
   * Size of data along each dimension.
   */

  public DimensionInfo[] getDimensions() {
    // The size reported is the number of edges, one less than the vertex count.
    return new DimensionInfo[] {
      new DimensionInfo("vertices", npoints - 1)
    };
  }

  /**
   * Get x coordinates.
   */

  public final double[] getXCoords(int i0, int i1) {
    return extractByIndex(xpoints, i0, i1);
  }

  /**
   * Get y coordinates.
   */

  public final double[] getYCoords(int i0, int i1) {
    return extractByIndex(ypoints, i0, i1);
  }

  /**
   * Get subset by index.
   */

  private final double[] extractByIndex(double[] array, int i1, int i2) {
    // Two index ranges: when i1 >= i2 the range wraps, taking i1..end of the array and then 0..i2.
    int[] i = new int[2];
    int[] j = new int[2];

    if (i1 >= i2) {
      i[0] = i1;
      // Wrapping stops at npoints, ignoring any spare capacity left by addPoint.
      j[0] = npoints - 1;

      i[1] = 0;
      j[1] = i2;
    }
    else {
      i[0] = i1;
      j[0] = i2;

      // Marks the second range as empty so the inner loop runs zero times and the size is not
      // increased.
      i[1] = -1;
      j[1] = -2;
    }

    int n = j[0] - i[0] + 1;

    if (i[1] >= 0) n += j[1] - i[1] + 1;

    double[] x = new double[n];

    for (int m=0, k=0; k<2; k++)
      for (int l=i[k]; l<=j[k]; l++)
        x[m++] = array[l];

    return x;
  }

  /**
   * Resize and copy vertices of the argument.
   */

  public void copy(GeoPolyline polyline) {
    npoints = polyline.npoints;

    xpoints = new double[polyline.npoints];
    ypoints = new double[polyline.npoints];

    System.arraycopy(polyline.xpoints, 0, xpoints, 0, polyline.npoints);
    System.arraycopy(polyline.ypoints, 0, ypoints, 0, polyline.npoints);

    // Reuses an existing extent object and overwrites its rectangle with the source's bounds.
    if (extent == null)
      extent = new GeoExtent();

    GeoExtent e = polyline.getExtent();

    extent.setRect(e.getX(), e.getY(), e.getWidth(), e.getHeight());
  }

  /**
   * Write data to an object stream preceded by a flag for raw
   * serialization.  Raw coordinates are written as x and y arrays.
   * Otherwise a compression flag follows and the points are stored as
   * short integers with scale and offset factors for expanding the values,
   * written in x and y order and gzipped when there are many points.
   */

  private void writeObject(ObjectOutputStream oos) throws IOException {
    oos.writeBoolean(rawSerialization);

    if (rawSerialization == true) {
      oos.writeObject(Arrays.copyOf(xpoints, npoints));
      oos.writeObject(Arrays.copyOf(ypoints, npoints));
    }
    else {
      // os is the stream the scaled data goes to: the outer stream, or a nested buffer that is
      // gzipped later.
      ObjectOutputStream os = oos;
      ByteArrayOutputStream baos = null;

      if (npoints > compressionLimit) {
        baos = new ByteArrayOutputStream();
        os = new ObjectOutputStream(baos);

        // The compression flag always goes to the outer stream, ahead of any coordinate data, so
        // readObject can choose its input.
        oos.writeBoolean(true);
      }
      else {
        oos.writeBoolean(false);
      }

      double minx = xpoints[0];
      double maxx = xpoints[0];
      double miny = ypoints[0];
      double maxy = ypoints[0];

      for (int i=1; i<npoints; i++) {
        if (xpoints[i] < minx) minx = xpoints[i];
        if (xpoints[i] > maxx) maxx = xpoints[i];

        if (ypoints[i] < miny) miny = ypoints[i];
        if (ypoints[i] > maxy) maxy = ypoints[i];
      }

      // Maps the coordinate range onto about -16000..16000 to fit a short; e.g. x from 10 to 20
      // gives scale 3200 and offset -48000. A zero range uses a scale of 1.
      double scalex = (maxx > minx) ? 32000.0 / (maxx - minx) : 1.0;
      double bx = -16000 - minx * scalex;

      double scaley = (maxy > miny) ? 32000.0 / (maxy - miny) : 1.0;
      double by = -16000 - miny * scaley;

      // Scale and offset are stored as floats, adding rounding on top of the short quantization.
      os.writeFloat((float) scalex);
      os.writeFloat((float) bx);

      short[] sx = new short[npoints];

      for (int i=0; i<npoints; i++)
        sx[i] = (short) (xpoints[i] * scalex + bx);

      os.writeObject(sx);

      os.writeFloat((float) scaley);
      os.writeFloat((float) by);

      short[] sy = new short[npoints];

      for (int i=0; i<npoints; i++)
        sy[i] = (short) (ypoints[i] * scaley + by);

      os.writeObject(sy);

      if (npoints > compressionLimit) {
        os.flush();
        // The nested stream must be closed before toByteArray so all its buffered output is in
        // baos.
        os.close();

        byte[] bytearray = baos.toByteArray();
        baos = new ByteArrayOutputStream();
        BufferedOutputStream bos = new BufferedOutputStream(new GZIPOutputStream(baos));

        bos.write(bytearray);
        bos.close();

        oos.writeObject(baos.toByteArray());
      }
    }
  }

  /**
   * Read data written by writeObject: a raw serialization flag, then
   * either the raw x and y arrays, or a compression flag followed by
   * the scaled short integer coordinates in x and y order.
   */

  private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException {
    // Order of reads must match writeObject exactly: raw flag, compression flag, then x scale,
    // offset and array, then the same for y.
    if (ois.readBoolean() == true) {
      xpoints = (double[]) ois.readObject();
      ypoints = (double[]) ois.readObject();

      // Raw arrays are written trimmed to npoints, so npoints becomes the array length.
      npoints = xpoints.length;
    }
    else {
      ObjectInputStream is = ois;

      if (ois.readBoolean() == true) {
        byte[] array = (byte[]) ois.readObject();
        ByteArrayInputStream bais = new ByteArrayInputStream(array);
        BufferedInputStream bis = new BufferedInputStream(new GZIPInputStream(bais));
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int c;

        while ((c = bis.read()) != -1) baos.write(c);

        bis.close();
        baos.close();

        bais = new ByteArrayInputStream(baos.toByteArray());

        is = new ObjectInputStream(bais);
      }

      double scalex = (double) is.readFloat();
      double bx = (double) is.readFloat();

      short[] sx = (short[]) is.readObject();

      // Both arrays come from the x array's length; the y array is assumed to be the same length.
      npoints = sx.length;

      xpoints = new double[npoints];
      ypoints = new double[npoints];

      for (int i=0; i<npoints; i++)
        xpoints[i] = ((double) sx[i] - bx) / scalex;

      double scaley = (double) is.readFloat();
      double by = (double) is.readFloat();

      short[] sy = (short[]) is.readObject();

      for (int i=0; i<npoints; i++)
        ypoints[i] = ((double) sy[i] - by) / scaley;

      // Decoded coordinates differ from the originals, so any extent must be recomputed.
      extent = null;
    }
  }

  /**
   * Calculate extents.
   */

  private final synchronized void calculateExtents() {
    // synchronized so two threads do not both build the cached extent.
    if (extent == null) extent = new GeoExtent(xpoints, ypoints, npoints);
  }

  /**
   * Calculate parametric distance along edges.
   */

  protected synchronized double[] getUnitDistances() {
    double[] s = new double[npoints];

    s[0] = 0.0;

    for (int i=1; i<s.length; i++) {
      double dx = xpoints[i] - xpoints[i-1];
      double dy = ypoints[i] - ypoints[i-1];

      s[i] = s[i-1] + Math.sqrt(dx * dx + dy * dy);
    }

    // Divides by total length; zero-length lines give NaN entries.
    for (int i=0; i<s.length; i++) s[i] /= s[npoints-1];

    return s;
  }

  // Editing methods.

  /**
   * Add point to PolyLine.
   */

  public void addPoint(double x, double y) {
    // Doubles capacity when full; an empty polyline reuses its existing arrays without growing.
    if (npoints != 0 && npoints == xpoints.length) {
      double[] nx = new double[npoints * 2];
      System.arraycopy(xpoints, 0, nx, 0, npoints);
      xpoints = nx;

      double[] ny = new double[npoints * 2];
      System.arraycopy(ypoints, 0, ny, 0, npoints);
      ypoints = ny;
    }

    xpoints[npoints] = x;
    ypoints[npoints] = y;

    npoints++;

    extent = null;
  }

  /**
   * Add point to PolyLine.
   */

  public void addPoint(GeoPoint p) {
    addPoint(p.getX(), p.getY());
  }

  /**
   * Add points to this PolyLine, appended when reset is true and
   * prepended otherwise.
   */

  public void addPoints(double[] xpoints, double[] ypoints, int index, int ndata, boolean reset) {
    int new_size = npoints + ndata;

    // Fast path appends in place when spare capacity allows; prepend always reallocates.
    if (reset == true && new_size <= this.xpoints.length) {
      System.arraycopy(xpoints, index, this.xpoints, npoints, ndata);
      System.arraycopy(ypoints, index, this.ypoints, npoints, ndata);
    }
    else {
      // Reserves 25 extra slots so later appends can take the fast path.
      double[] x = new double[new_size + 25];
      double[] y = new double[new_size + 25];

      if (reset == true) {
        System.arraycopy(this.xpoints, 0, x, 0, npoints);
        System.arraycopy(this.ypoints, 0, y, 0, npoints);

        System.arraycopy(xpoints, index, x, npoints, ndata);
        System.arraycopy(ypoints, index, y, npoints, ndata);
      }
      else {
        System.arraycopy(xpoints, index, x, 0, ndata);
        System.arraycopy(ypoints, index, y, 0, ndata);

        System.arraycopy(this.xpoints, 0, x, ndata, npoints);
        System.arraycopy(this.ypoints, 0, y, ndata, npoints);
      }

      this.xpoints = x;
      this.ypoints = y;
    }

    npoints = new_size;

    extent = null;
  }

  /**
   * Delete point where index corresponds to position in the sequence
   * of vertices.
   */

  public void removePoint(int index) {
    // Indices at or beyond npoints are ignored; negative indices are not checked.
    if (index >= npoints) return;

    double[] x = new double[npoints-1];
    double[] y = new double[npoints-1];

    System.arraycopy(xpoints, 0, x, 0, index);
    System.arraycopy(xpoints, index + 1, x, index, npoints - index - 1);

    System.arraycopy(ypoints, 0, y, 0, index);
    System.arraycopy(ypoints, index + 1, y, index, npoints - index - 1);

    xpoints = x;
    ypoints = y;

    npoints--;

    extent = null;
  }

  /**
   * Delete close spikes.
   */

  public void despike(double tolerance) {
    if (npoints < 3) return;

    // A vertex is a spike when its two neighbours coincide within tolerance; endpoints are never
    // discarded.
    boolean[] discard = new boolean[npoints];

    for (int i=1; i<npoints-1; i++)
      discard[i] = GeometryUtilities.equalPoints(xpoints[i-1], ypoints[i-1], xpoints[i+1], ypoints[i+1], tolerance);

    int last = 0;

    // Compacts kept vertices in place; array capacity stays the same.
    for (int i=0; i<npoints; i++) {
      if (discard[i] == false) {
        xpoints[last] = xpoints[i];
        ypoints[last++] = ypoints[i];
      }
    }

    npoints = last;

    extent = null;
  }

  /**
   * Reverse the ordering of the polypoints.
   */

  public void reverse() {
    if (npoints < 2) return;

    int half = npoints / 2;

    for (int i=0, j=npoints-1; i<half; i++, j--) {
      double x = xpoints[i];
      double y = ypoints[i];

      xpoints[i] = xpoints[j];
      ypoints[i] = ypoints[j];

      xpoints[j] = x;
      ypoints[j] = y;
    }
  }

  /**
   * Is point inside polyline?
   */

  public boolean contains(double x, double y) {
    if (getExtent().contains(x, y) == true) {
      int windingNumber = 0;
      double higher = 0.0;
      int first = 0;

      // Starts from the first vertex not on the test point's horizontal line, to handle vertices
      // lying on the ray.
      for (; first<npoints && ypoints[first] == y; first++);

      for (int second = 0; second < npoints; second++) {
        // Wraps from the last vertex back to the first, so the shape is tested as if closed.
        int next = (first + 1) % npoints;
        double a1 = xpoints[next] - xpoints[first];
        double b1 = ypoints[next] - ypoints[first];

        if (b1 != 0.0) {
          double a2 = x - xpoints[first];
          double b2 = y - ypoints[first];

          if (ypoints[next] == y && xpoints[next] >= x) higher = ypoints[first];
          if (ypoints[first] == y && xpoints[first] >= x && (higher > y) != (ypoints[next] > y))
            windingNumber--;

          double t1 = b2 / b1;

          if (t1 >= 0.0 && t1 <= 1.0 && t1 * a1 >= a2) windingNumber++;
        }

        first = next;
      }

      // Odd crossing count means inside (even-odd rule).
      return windingNumber % 2 != 0;
    }
    else
      return false;
  }

  /**
   * Is point inside polyline?
   */

  public boolean contains(GeoPoint p) {
    return contains(p.getX(), p.getY());
  }

  /**
   * Find the minimum Euclidean distance from polyline to point.
   */

  public double distanceFromLine(GeoPoint point) {
    double distanceSquared = Double.NaN;
    double x = point.getX();
    double y = point.getY();

    // A single vertex has no segments, so the distance is measured to that point directly.
    if (npoints != 1) {
      for (int i=1; i<npoints; i++) {
        double segmentDistanceSquared = GeometryUtilities.distanceOfflineSquared(xpoints[i-1], ypoints[i-1], xpoints[i], ypoints[i], x, y);

        if (Double.isNaN(distanceSquared) || segmentDistanceSquared < distanceSquared)
          distanceSquared = segmentDistanceSquared;
      }
    }
    else {
      double dx = xpoints[0] - x;
      double dy = ypoints[0] - y;

      distanceSquared = dx * dx + dy * dy;
    }

    return Math.sqrt(distanceSquared);
  }

  /**
   * Does the coordinate lie on one of the polyline vertices?
   */

  public boolean hasPoint(double lon, double lat) {
    // Checks the bounding box first to avoid scanning the vertices; the match needs exact
    // equality.
    if (getExtent().contains(lon, lat) == true) {
      for (int i=0; i<npoints; i++) {
        if (xpoints[i] == lon && ypoints[i] == lat) return true;
      }

      return false;
    }
    else return false;
  }

  /**
   * What vertex index corresponds to point (x, y)?  Returns
   * -1 if point is not a vertex.
   */

  public int findIndex(double x, double y) {
    if (getExtent().contains(x, y) == true) {
      for (int i=0; i<npoints; i++) {
        if (xpoints[i] == x && ypoints[i] == y) return i;
      }

      return -1;
    }
    else return -1;
  }

  /**
   * Get the ith vertex.
   */

  public GeoPoint getVertex(int i) {
    return new GeoPoint(xpoints[i], ypoints[i]);
  }

  /**
   * Is the polyline a simple polyline <i>i.e.</i> by visiting each of the
   * polyline vertices in sequence, no vertex or edge are visited more
   * than once.
   */

  public boolean isSimple() {
    // Two or fewer vertices always count as not simple.
    if (npoints <= 2) return false;

    for (int i=0; i<npoints-1; i++) {
      // Returning to the vertex two steps back means the path retraces an edge.
      if (i + 2 < npoints && xpoints[i] == xpoints[i+2] && ypoints[i] == ypoints[i+2]) return false;

      for (int j=i+2; j<npoints-1; j++) {
	if (GeometryUtilities.findIntersection(new GeoPoint(xpoints[i], ypoints[i]), new GeoPoint(xpoints[i+1], ypoints[i+1]), new GeoPoint(xpoints[j], ypoints[j]), new GeoPoint(xpoints[j+1], ypoints[j+1])) != null) return false;
      }
    }

    return true;
  }
}

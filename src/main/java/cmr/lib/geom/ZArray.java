package cmr.lib.geom;

import cmr.lib.data.DimensionInfo;
import cmr.lib.util.ArrayUtilities;
import cmr.lib.util.Assert;

import java.io.Serializable;

/**
  * ZArray is a simple array class with useful methods for converting
  * thickness, depth and height arrays. Implements the Geometry interface.
  * @see Geometry
  * @see GeoPolygon
  */

public class ZArray implements Geometry, Serializable {

  protected double[] data = null;
  protected double datum = 0.d;
  protected boolean storedAsDepths = false;
  protected boolean monotonicallyIncreasing = true;

  /**
    * Default constructor.
    */
  public ZArray() {
    super();
  }

  /**
   * Only the data must be passed as an argument. Depths default to false.
   */
  public ZArray(double[] pdata) {
    this(pdata, false, 0.);
  }

  /**
    * Constructor with a boolean flag indicating if values are positive depth
    * values or negative height values.
    */
  public ZArray(double[] pdata, boolean depths) {
    this(pdata, depths, 0.);
  }

  /**
    * Constructor with respecting vertical datums. Pdata values are relative,
    * Absolute data values are obtained by adding the pdat value to the datum.
    */
  public ZArray(double[] pdata, boolean depths, double pdatum) {
    super();

    data = pdata;
    storedAsDepths = depths;
    datum = pdatum;

    // A null array is allowed and stays flagged as increasing; otherwise the data must be
    // monotonic one way or the other, and the assertion checks decreasing when increasing fails.
    if (data != null) {
      monotonicallyIncreasing = ArrayUtilities.isMonotonic(data, true);
      if (!monotonicallyIncreasing) {
        Assert.that(ArrayUtilities.isMonotonic(data, false));
      }
    }
  }

  /**
    * Deep clone including array contents.
    */
  public Object clone() {
      // Fails with a NullPointerException when data is null, as after the default constructor.
      return new ZArray((double[])data.clone(), storedAsDepths, datum);
  }

  /**
   * Test for deep equality, including array data.
   */
   public boolean equals(Object obj) {

      if (obj == null) return false;
      if (this == obj) return true;

      // Returns false for a non-ZArray argument. Only the values are compared; datum
      // and storedAsDepths are not.
      if (!(obj instanceof ZArray)) return false;
      ZArray zai = (ZArray) obj;
      if ((zai.data.length != data.length)) return false;
      for (int k = 0; k < data.length; k++) {
        if ((zai.data[k] != data[k])) return false;
      }
      return true;
   }

  public String toString() {
    String s = new String("ZArray[" +data.length+" nodes");
    // At most the first three values are listed, for example "ZArray[5 nodes: 1.0, 2.0, 3.0,...]".
    int n = (data.length < 3 ? data.length : 3);
    for (int i = 0; i < n; i++) {
      s += (i > 0 ? ", " : ": ") + data[i];
    }
    if (data.length > 3) s += ",...";
    s += "]";
    return s;
  }

  /**
   * Returns the number of layers/nodes along the Z axis.
   */
  public int numberLayers() {
    return (data != null ? data.length : 0);
  }

  /**
    * Returns true if the z-values are depths (positive down).
    */
  public boolean isStoredAsDepths() {
    return storedAsDepths;
  }

  /**
    * Returns the datum.
    */
  public double getDatum() {
    return datum;
  }

  /**
    * Returns true is the z value array is monotonically increasing.
    */
  public boolean isZMonotonicallyIncreasing() {
    return monotonicallyIncreasing;
  }

  /**
    * Returns the array of layer coordinates.  Note that these may be depths
    * or heights and will either increasing or decreasing according to the
    * storedAsDepths flag.
    */
  public double[] getCoords() {
    return data;
  }

  /**
    * Returns the Z array as a depth array (positive down) but without
    * respecting the datum.  Layers will be monotonically increasing
    * from zero if the datum value is zero.
    */
  public double[] getDepths() {
    // With null data, null is returned; otherwise a new array, so callers may change it freely.
    double[] depths = data;
    if (data != null) {
      // Heights are stored with the opposite sign, so -1 flips them into depths.
      double f = (storedAsDepths ? 1.0 : -1.0);
      depths = new double[data.length];
      for (int i = 0; i < depths.length; i++) depths[i] = f * data[i];
    }
    return depths;
  }

  /**
    * Returns the Z array as an absolute depth array (positive down).
    * The datum is respected here.
    */
  public double[] getAbsoluteDepths() {
    double[] depths = data;
    if (data != null) {
      double f = (storedAsDepths ? 1.0 : -1.0);
      depths = new double[data.length];
      // The datum is added before the sign flip: height data 5 with datum 10 gives depth -15.
      for (int i = 0; i < depths.length; i++) depths[i] = f * (data[i] + datum);
    }
    return depths;
  }

  /**
    * Returns the Z array as an height array (positive up) but without
    * respecting the datum. Layers will be monotonically decreasing
    * from zero if the datum value is zero.
    */
  public double[] getHeights() {
      double[] heights = data;
      if (data != null) {
        double f = (storedAsDepths ? -1.0 : 1.0);
        heights = new double[data.length];
        for (int i = 0; i < heights.length; i++) heights[i] = f * data[i];
      }
      return heights;
  }

  /**
    * Returns the Z array as an height array (positive up). Datum is respected.
    */
  public double[] getAbsoluteHeights() {
    double[] heights = data;
    if (data != null) {
      double f = (storedAsDepths ? -1.0 : 1.0);
      heights = new double[data.length];
      for (int i = 0; i < heights.length; i++) heights[i] = f * (data[i] + datum);
    }
    return heights;
  }

  //Metadata accessors.

  /**
    * 1.
    */
  public int rank() {
    return 1;
  }

  /**
    * Returns an array of a single dimension, Z, with a length one less than
    * this layer array, usually interior nodes.
    */
   public DimensionInfo[] getDimensions() {
     // Length is one less than the data, so an array of 4 gives a Z dimension of 3.
     return new DimensionInfo[] {new DimensionInfo("Z", data.length-1) };
   }

  /**
    * Returns the indexed location of a specific Z value.  Monotonicity
    * is respected, values are treated as positive heights or positive depths.
    */
  public int ZtoK(double z) {
    return ArrayUtilities.convertValueToIndex(data, monotonicallyIncreasing, z);
  }

  /**
    * Returns the Z value of an array index K.
    */
  public double KtoZ(int k) {
    return data[k];
  }

  /**
    * Returns the Z value of an array index K (taken as a double to
    * furnish for interpolation between the layers.)
    */
  public double KtoZ(double k) {

    //Linear interpolation between node i and node i+1
    int i = (int)k;
    if (i == data.length-1) return data[i];
    double dz = data[i+1]-data[i];

    if (dz == 0.) return data[i];
    else return data[i]+dz*(k-i);
  }

   /**
    * General purpose method for converting a positive thickness array to node
    * depths (or heights) for nlayers, starting from the reference height h0.
    */
   public static double[] convertThicknessesToDepths(double[] thicknesses, double h0, boolean depths) {
  int nlayers = thicknesses.length;
  double f = (depths ? 1.0 : -1.0);
  // The reference height is negated into the stored sign convention, so with depths true and h0=3
  // the first node is -3.
  double d0 = -f * h0;

  double zarray[] = new double[nlayers+1];  //Add one to save interfaces

  zarray[0] = d0;
  for (int i = 0; i < nlayers; i++) {
      // Each thickness moves one node further; with thicknesses {1,2}, h0=3 and depths true the
      // result is {-3,-2,0}.
      d0 = d0 + f * thicknesses[i];
      zarray[i+1] = d0;
  }

  return zarray;
   } //convert

    /**
     * Converts a positive thickness array to node depths (or heights), using
     * the sum of the first nlayers thicknesses as the reference height.
     */
    public static double[] convertThicknessesToDepths(double[] thicknesses, int nlayers, boolean depths) {

      //Sum the thicknesses to derive a reference height = -datum
      double h0 = 0.;
      for (int i = 0; i < nlayers; i++) h0 += thicknesses[i];

      return convertThicknessesToDepths(thicknesses, h0, depths);

    } //convert


}

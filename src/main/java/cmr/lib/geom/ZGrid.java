package cmr.lib.geom;

import cmr.lib.util.Assert;

import java.io.Serializable;

/**
  * ZGrid is a simple, layered array class with useful methods for converting
  * thickness, depth and height arrays. It subtypes ZArray in that there
  * is a property, "layers" which represents some layered node coordiante
  * grid. ZArray holds mid-layer points for each of the layered grids.
  * This property holds all of the nodes (ie: nlayers+1) as opposed to
  * nlayers data points.
  * <p>
  * Implements the Geometry interface.<p>
  */

public class ZGrid extends ZArray implements Serializable{

  protected double[] layers = null;

  /**
    * Default constructor.
    */
  public ZGrid() {
    super();
  }

  /**
   * Only the data must be passed as an argument. Depths default to false.
   */
  public ZGrid(double[] pdata) {
    this(pdata, false, 0.);
  }

  /**
    * Constructor with a boolean flag indicating if values are positive depth
    * values or negative height values.
    */
  public ZGrid(double[] pdata, boolean depths) {
    this(pdata, depths, 0.);
  }

  /**
    * Constructor with respecting vertical datums. Pdata array values
    * are relative to the datum. Absolute data values are obtained by
    * adding the pdat value to the datum.
    */
  public ZGrid(double[] pdata, boolean depths, double pdatum) {
    // The ZArray data holds the centres between nodes, so data has one fewer entry than layers.
    super(getLayerCentres(pdata), depths, pdatum);
    // layers keeps the caller's array itself, while data holds the new centres computed from it.
    layers = pdata;
  }

  /**
    * Deep clone including array contents.
    */
  public Object clone() {
      // Rebuilt from layers so that the centres are computed again from the copied nodes.
      return new ZGrid((double[])layers.clone(), storedAsDepths, datum);
  }

  /**
   * Returns the layers array.
   */
  public double[] getLayers() {
    return layers;
  }

  /**
    * Returns the layers array as a depth array but without respecting
    * the datum. Layers will be monotonically increasing from zero if
    * the datum value is zero.
    */
  public double[] getLayerDepths() {
    double[] depths = layers;
    if (layers != null) {
      double f = (storedAsDepths ? 1.0 : -1.0);
      depths = new double[layers.length];
      for (int i = 0; i < depths.length; i++) depths[i] = f * layers[i];
    }
    return depths;
  }

  /**
    * Returns the Z layers array as an absolute depth array (positive down).
    * The datum is respected here.
    */
  public double[] getAbsoluteLayerDepths() {
    double[] depths = layers;
    if (layers != null) {
      double f = (storedAsDepths ? 1.0 : -1.0);
      depths = new double[layers.length];
      for (int i = 0; i < depths.length; i++) depths[i] = f * (layers[i] + datum);
    }
    return depths;
  }

  /**
    * Returns the layers array as an height array (positive up) but without
    * respecting the datum. Layers will be monotonically decreasing from
    * zero if the datum value is zero.
    */
  public double[] getLayerHeights() {
    double[] heights = layers;
    if (layers != null) {
      double f = (storedAsDepths ? -1.0 : 1.0);
      heights = new double[layers.length];
      for (int i = 0; i < heights.length; i++) heights[i] = f * layers[i];
    }
    return heights;
  }

  /**
    * Returns the Z layers array as an absolute height array (positive up).
    * The datum is respected here.
    */
  public double[] getAbsoluteLayerHeights() {
    double[] heights = layers;
    if (layers != null) {
      double f = (storedAsDepths ? -1.0 : 1.0);
      heights = new double[layers.length];
      for (int i = 0; i < heights.length; i++) heights[i] = f * (layers[i] + datum);
    }
    return heights;
  }

  /**
    * Static method for converting a layer coord array into an interior coord array.
    */
  public static double[] getLayerCentres(double[] layers) {

    // At least two nodes are needed to form one centre; a null or one-node array fails the
    // assertion.
    Assert.that(layers!= null && layers.length > 1);

    double[] coords = new double[layers.length-1];
    // Each centre is the midpoint of two neighbouring nodes: {0, 10, 30} gives {5, 20}.
    for (int i = 0; i < coords.length; i++) coords[i] = (layers[i+1]+layers[i])/2.;
    return coords;
  }


}

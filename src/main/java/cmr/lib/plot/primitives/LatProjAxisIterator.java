package cmr.lib.plot.primitives;

import cmr.lib.proj.EastNorth;
import cmr.lib.proj.LatLong;
import cmr.lib.proj.MapProjection;

import java.util.NoSuchElementException;

/**
 * Steps through latitude values along a projected northing axis. Each latitude is mapped back to a
 * fraction of the axis at a fixed easting taken from the adjacent axis.
 */
public class LatProjAxisIterator implements AxisIterator {

  private AxisExtent pe; //northings along axis
  private PlotAxis adjAxis; //adjacent axis for easting
  private boolean useLower; //true if lower extent of adjacent axis preferred
  private MapProjection projection;
  private AxisExtent extent, full;
  private float extentLength;
  private double step;

  protected double value;
  protected boolean extend;
  protected int count = 0;
  protected boolean next = true;
  protected boolean inverted;

  public LatProjAxisIterator(
      AxisExtent pe, PlotAxis adjAxis, boolean useLower,
      MapProjection projection, double step,
      boolean extend, boolean inverted) {
    //---Save all parameters---
    this.pe = pe;
    this.adjAxis = adjAxis;
    this.useLower = useLower;
    this.projection = projection;
    this.extend = extend;
    this.step = step;
    this.inverted = inverted;

    //---Find latitude extent coresponding to pe along adjAxis---
    extent = new AxisExtent();

    //---Use easting of adjacent axis position---
    AxisExtent ae = adjAxis.getAxisExtent();
    EastNorth en = new EastNorth();
    LatLong ll = new LatLong();
    // Latitude varies with easting under a projection, so the easting is fixed at one end of the
    // adjacent axis.
    en.x = useLower ? ae.getLower() : ae.getUpper();
    en.y = pe.getLower();
    projection.inverse(en, ll);
    extent.setLower(ll.getLatitude());
    en.y = pe.getUpper();
    projection.inverse(en, ll);
    extent.setUpper(ll.getLatitude());

    //---Set and extend iterator---
    full = new AxisExtent(extent);
    // Extending snaps the start down to a multiple of step and the end one step beyond the
    // rounded-up top. For example, 12.3 to 17.8 with step 5 becomes 10 to 25.
    if (extend) {
      full.setLower(Math.floor(extent.getLower() / step) * step);
      full.setUpper( (Math.ceil(extent.getUpper() / step) + 1.0) * step);
    }

    //---Get set for iterator---
    value = full.getLower() - step;
    extentLength = 0.0f;
  }

  public boolean hasNext() {
    return next;
  }

  public Object next() {
    return new Double(nextValue());
  }

  public void remove() {
  }

  public double nextValue() {
    if (!next) {
      throw new NoSuchElementException();
    }
    // Values come from count times step, not repeated addition, so errors do not accumulate.
    // hasNext turns false once the next value would exceed full's upper bound.
    value = full.getLower() + (count++) * step;
    next = !(value + step > full.getUpper());
    return value;
  }

  public float getDistanceAlong() {
    //---Get easting along adjacent axis to do northing conversion---
    AxisExtent ae = adjAxis.getAxisExtent();
    double x = useLower ? ae.getLower() : ae.getUpper();
    // Half the northing range is passed as the starting guess for the iterative solve.
    double y = LatProjAxisView.computeNorthing(
        projection, value, x, pe.getRange() / 2.0);
    // The result is the fraction along the northing extent, flipped for inverted axes. It can fall
    // outside 0 to 1 when the iterator is extended.
    float l = (float) ( (y - pe.getLower()) / pe.getRange());
    return inverted ? (1.0f - l) : l;
  }

  public AxisExtent nextAxisExtent() {
    //---Ensure we are on correct point---
    value = full.getLower() + (count - 1) * step;

    //---Get position for start of this next step---
    double ovalue = value;
    float odist = getDistanceAlong();

    //---Now step on---
    double nvalue = nextValue();

    //---Return extent associated with old value to next value---
    extentLength = getDistanceAlong() - odist;
    return new AxisExtent(ovalue, nvalue);
  }

  public float getAxisExtentLength() {
    return extentLength;
  }
}

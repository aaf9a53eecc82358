package cmr.lib.plot.primitives;

import java.util.NoSuchElementException;

/**
* An AxisIterator for a linear axis of type double.
*/
public class StandardAxisIterator implements AxisIterator {
    private AxisExtent extent, full;
    private float extentLength;
    private double step;
    protected double value;
    protected boolean extend;
    protected int count = 0;
    protected boolean next = true;
    protected boolean inverted;
    protected TransformFunction function = TransformFunction.NO_TRANSFORM;
        
    /**
    * Construct a StandardAxisIterator.
    * @param e The AxisExtent to be divided.
    * @param step Size of step
    * @param extend Indicates whether the returned steps should extend outside
    *                the range covered by the AxisExtent.
    * @param inverted Indicates whether the axis runs in reverse direction,
    *                valid range values are between 1 and 0.
    * @param function The transform function applied to returned values.
    */    
    public StandardAxisIterator(AxisExtent e, double step, boolean extend, 
                            boolean inverted, TransformFunction function) {

        extent = new AxisExtent(e);
        this.step = step;
        this.inverted = inverted;
        this.function = function;

        full = new AxisExtent(extent);
        if (extend) {
            // Extending rounds the lower bound down to a step multiple and the upper bound up by
            // one extra step, e.g. 3..17 with step 5 gives 0..25.
            full.setLower(Math.floor(extent.getLower()/step)*step);
            full.setUpper((Math.ceil(extent.getUpper()/step)+1.0)*step);
        }
        // Starts one step below the lower bound; nextValue recomputes from count and does not use
        // this value.
        value = full.getLower()-step;
        extentLength = 0.0f;
    }
    
    public StandardAxisIterator(AxisExtent e, double step, boolean extend, 
                                    boolean inverted) {
      this(e, step, extend, inverted, TransformFunction.NO_TRANSFORM);
    }
    
    public void setTransformFunction(TransformFunction tf) {
      function = tf;
    }
    
  /**
  * Determine if another value can be obtained from the iterator.
  */    
    public boolean hasNext() {
        return next;
    }
    
  /**
  * Return the next value in the axis.
  * Overides inherited method, returns a Double object.
  * @return A Double object.
  */
    public Object next() {
        return new Double(nextValue());
    }
    
  /**
  * Not implemented.
  */    
    public void remove() {
    }
    
  /**
  * Return the next position in the axis.
  */
    public double nextValue() {
        if (!next)
            throw new NoSuchElementException();
        value = full.getLower()+(count++)*step;
        // Becomes false once the following value would go past the upper bound, so the last value
        // returned may equal but never exceed it.
        next = !(value+step > full.getUpper());
        // value stays in axis space; only the returned value goes through the inverse transform.
        return function.inverse(value);
    }
    
  /**
  * Get the distance along the axis to the current value.
  */
    public synchronized float getDistanceAlong() {
        // Fraction along the visible extent, not the extended one, so it may fall outside 0..1
        // when extending.
        float l = (float)((value-extent.getLower())/extent.getRange());
        return inverted ? 1.0f-l : l;
    }

    public AxisExtent nextAxisExtent() {
        // Steps value back to the last value returned, so the extent runs from it to the next
        // value; nextValue also advances count.
        value = full.getLower()+(count-1)*step;
        double ovalue = function.inverse(value);
        float odist = getDistanceAlong();
        double nvalue = nextValue();
        // Length is measured as a fraction of the axis, and is negative on inverted axes.
        extentLength = getDistanceAlong()-odist;
        return new AxisExtent(ovalue, nvalue);
    }
    
    public float getAxisExtentLength() {
        return extentLength;
    }
}

/*
 * Steps through longitude ticks for a map axis whose plotted coordinate is projected easting. The
 * constructor turns the easting ends into longitudes with the inverse projection, at the northing
 * of the adjacent axis's lower or upper end. Ticks then advance in even longitude steps. Each
 * tick's position comes back through LongProjAxisView.computeEasting as a fraction of the easting
 * range, flipped when the axis is inverted.
 */
package cmr.lib.plot.primitives;

import cmr.lib.proj.EastNorth;
import cmr.lib.proj.LatLong;
import cmr.lib.proj.MapProjection;

import java.util.NoSuchElementException;

public class LongProjAxisIterator implements AxisIterator {

	private AxisExtent pe;
	private PlotAxis adjAxis;
	private boolean useLower;
	private MapProjection projection;
	private AxisExtent extent;
	private AxisExtent full;
	private float extentLength;
	private double step;

	protected double value;
	protected boolean extend;
	protected int count = 0;
	protected boolean next = true;

	protected boolean inverted;

	public LongProjAxisIterator(AxisExtent pe, PlotAxis adjAxis, boolean useLower, MapProjection projection, double step, boolean extend, boolean inverted) {
		this.pe = pe;
		this.adjAxis = adjAxis;
		this.useLower = useLower;
		this.projection = projection;
		this.extend = extend;
		this.step = step;
		this.inverted = inverted;

		extent = new AxisExtent();
		AxisExtent ae = adjAxis.getAxisExtent();
		EastNorth en = new EastNorth();
		LatLong ll = new LatLong();

		en.x = pe.getLower();
		en.y = useLower ? ae.getLower() : ae.getUpper();
		projection.inverse(en, ll);
		extent.setLower(ll.getLongitude());
		en.x = pe.getUpper();
		projection.inverse(en, ll);
		extent.setUpper(ll.getLongitude());

		full = new AxisExtent(extent);
		// When extending, the ends are rounded outward to multiples of step, with one extra step
		// on top. Extent 3 to 17 with step 5 becomes 0 to 25.
		if (extend) {
			full.setLower(Math.floor(extent.getLower()/step)*step);
			full.setUpper((Math.ceil(extent.getUpper()/step)+1)*step);
		}

		// One step below the start, so a position asked for before the first tick lies before the
		// range.
		value = full.getLower()-step;
		extentLength = 0F;
	}

	/*
	* The following methods define the Iterator Interface
	*/

	public boolean hasNext() {
		return next;
	}

	public Object next() {
		return new Double(nextValue());
	}

	public void remove() {}

	public double nextValue() {
		if (!next) {
			throw new NoSuchElementException();
		}

		// Each tick is computed from the count rather than by adding to the last value, so
		// rounding does not build up.
		value = full.getLower() + (count++)*step;

		// Iteration stops when the following tick would pass the upper bound; over 0 to 25 with
		// step 5 the ticks are 0, 5, ..., 25.
		next = !(value + step > full.getUpper());

		return value;
	}

	public float getDistanceAlong() {
		AxisExtent ae = adjAxis.getAxisExtent();
		double y = useLower ? ae.getLower() : ae.getUpper();
		// The tick's longitude goes back to easting at the same northing, starting the search from
		// the middle of the easting range.
		double x = LongProjAxisView.computeEasting(projection, value, (pe.getLower()+pe.getUpper())/2.0, y);

		float l = (float)((x - pe.getLower())/pe.getRange());
		return inverted ? 1f-l : l;
	}

	public AxisExtent nextAxisExtent() {
		// Rebuilds the last returned tick from count - 1, so the extent starts there. Before any
		// tick, this gives the value one step below the start.
		value = full.getLower() + (count-1)*step;
		double ovalue = value;
		float odist = getDistanceAlong();
		double nvalue = nextValue();
		extentLength = getDistanceAlong() - odist;
		return new AxisExtent(ovalue, nvalue);
	}

	public float getAxisExtentLength() {
		return extentLength;
	}
}

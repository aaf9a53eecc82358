/*
 * Edits a GeoRectangularGrid through seven spinners: origin X and Y, cell width and height, counts
 * along E1 and E2, and rotation. Each spinner's increment and decrement hooks write straight to
 * the grid, while applySettings writes all values at once and restoreSettings reloads them. The
 * sheet listens to the grid, so changes the grid reports are copied into the matching spinners.
 * The E1 and E2 spinners hold the grid's E1 and E2 minus one, and every path converts by that
 * offset.
 */
package cmr.lib.geom;

import cmr.lib.util.DoubleSpinner;
import cmr.lib.util.IntegerSpinner;
import cmr.lib.util.PropertyException;
import cmr.lib.util.PropertySheet;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JLabel;

/**
 * Regular rectangular grid property sheet implementation, used to
 * modify the GeoRectangularGrid instance structure by directly
 * manipulating the fundamental parameters such as coordinates,
 * dimensions, etc. This property sheet is linked to a specific
 * GeoRectangularGrid instance.
 * 
 * @see cmr.lib.util.PropertySheet
 * @see cmr.lib.util.DoubleSpinner
 * @see cmr.lib.util.IntegerSpinner
 * @see cmr.lib.geom.GeoRectangularGrid
 * @see cmr.lib.geom.RectangularGridDataLayer
 */
public class RectangularGridPropertySheet extends PropertySheet implements PropertyChangeListener {
	// For spinner increment action, shift grid origin by a preset fraction
	// of a grid cell in IJ space
	double gridFraction = 1.0 / 5.0;
	/**
	 * Grid read and written by every spinner hook; set once in the constructor.
	 */
	GeoRectangularGrid grid = null;

	// Internal subcomponent references
	private DoubleSpinner xSpin = new DoubleSpinner(0.0, 10, "X component of the grid origin (bottom left).") {
		// Moves the origin to IJ point (gridFraction, 0), a fifth of a cell along I, and returns
		// its new X clamped to the maximum. The passed value is ignored, the grid changes before
		// clamping, and on a rotated grid Y shifts too.
		public double incrementValue(double in) {
			GeoPoint test = new GeoPoint(gridFraction, 0.0);
			GeoPoint test2 = grid.unvalidatedIJtoXY(test);
			double out = test2.getX();
			grid.setOrigin(test2);
			return out > maximumValue ? maximumValue: out;
		}

		public double decrementValue(double in) {
			GeoPoint test = new GeoPoint(0.0 - gridFraction, 0.0);
			GeoPoint test2 = grid.unvalidatedIJtoXY(test);
			double out = test2.getX();
			grid.setOrigin(test2);
			return out < minimumValue ? minimumValue: out;
		}
	};

	private DoubleSpinner ySpin = new DoubleSpinner(0.0, 10, "Y component of the grid origin (bottom left).") {
		// As xSpin, but steps along J and returns the new Y.
		public double incrementValue(double in) {
			GeoPoint test = new GeoPoint(0.0, gridFraction);
			GeoPoint test2 = grid.unvalidatedIJtoXY(test);
			double out = test2.getY();
			grid.setOrigin(test2);
			return out > maximumValue ? maximumValue: out;
		}

		public double decrementValue(double in) {
			GeoPoint test = new GeoPoint(0.0, 0.0 - gridFraction);
			GeoPoint test2 = grid.unvalidatedIJtoXY(test);
			double out = test2.getY();
			grid.setOrigin(test2);
			return out < minimumValue ? minimumValue: out;
		}
	};

	private IntegerSpinner e1Spin = new IntegerSpinner(0, 5, "Number of cells along the E1 axis.") {
		public int incrementValue(int in) {
			// Steps by one, clamps to the spinner range and stores the value plus one, so 3 sets
			// E1 to 4.
			in++;
			in = in > maximumValue ? maximumValue: in;
			grid.setE1(in + 1);
			return in;
		}

		public int decrementValue(int in) {
			in--;
			in = in < minimumValue ? minimumValue: in;
			grid.setE1(in + 1);
			return in;
		}
	};

	private IntegerSpinner e2Spin = new IntegerSpinner(0, 5, "Number of cells along the E2 axis.") {
		// Same offset of one as e1Spin, applied to E2.
		public int incrementValue(int in) {
			in++;
			in = in > maximumValue ? maximumValue: in;
			grid.setE2(in + 1);
			return in;
		}

		public int decrementValue(int in) {
			in--;
			in = in < minimumValue ? minimumValue: in;
			grid.setE2(in + 1);
			return in;
		}
	};

	private DoubleSpinner dxSpin = new DoubleSpinner(0.0, 10, "Grid cell width.") {
		// Doubles or halves the cell width, e.g. 0.5 to 1.0, and writes it to the grid before the
		// returned value is clamped.
		public double incrementValue(double in) {
			in *= 2.0;
			grid.setDx(in);
			return in > maximumValue ? maximumValue: in;
		}

		public double decrementValue(double in) {
			in /= 2.0;
			grid.setDx(in);
			return in < minimumValue ? minimumValue: in;
		}
	};

	private DoubleSpinner dySpin = new DoubleSpinner(0.0, 10, "Grid cell height.") {
		public double incrementValue(double in) {
			in *= 2.0;
			grid.setDy(in);
			return in > maximumValue ? maximumValue: in;
		}

		public double decrementValue(double in) {
			in /= 2.0;
			grid.setDy(in);
			return in < minimumValue ? minimumValue: in;
		}
	};

	private DoubleSpinner rotSpin = new DoubleSpinner(0.0, 10, "Grid rotation angle in degrees (0 degrees is east).") {
		// Steps by one degree; the unclamped angle is written to the grid.
		public double incrementValue(double in) {
			in += 1.0;
			grid.setRotation(in);
			return in > maximumValue ? maximumValue: in;
		}

		public double decrementValue(double in) {
			in -= 1.0;
			grid.setRotation(in);
			return in < minimumValue ? minimumValue: in;
		}
	};

	public RectangularGridPropertySheet(GeoRectangularGrid grid) {
		super("Rectangular");
		this.grid = grid;
		// Registering lets propertyChange keep the spinners in step with the grid.
		grid.addPropertyChangeListener(this);

		GridBagLayout gb = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();

		// Constrain specific properties
		dxSpin.setMinimumValue(0.0);
		// Cell sizes may not go negative, and a count of 1 maps to E1 or E2 of 2.
		dySpin.setMinimumValue(0.0);
		e1Spin.setMinimumValue(1);
		e2Spin.setMinimumValue(1);

		setLayout(gb);
		// Labels fill rows 0, 2, 4 and 6 at full width; spinners fill the odd rows below, X, dx,
		// E1 and rotation in column 1, Y, dy and E2 in column 2.
		gbc.gridx = 0; // Set initial constraints
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.WEST;

		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.insets = new Insets(0, 4, 2, 4);
		add(new JLabel("Grid origin coordinate"), gbc);
		gbc.gridy += 2;
		add(new JLabel("Cell width and height"), gbc);
		gbc.gridy += 2;
		add(new JLabel("Number of cells along E1 and E2 axes"), gbc);
		gbc.gridy += 2;
		add(new JLabel("Grid rotation angle (degrees)"), gbc);

		gbc.insets = new Insets(0, 4, 6, 4);
		// RELATIVE leaves the row's last cell for the column 2 spinner; rotation has no partner,
		// so it takes REMAINDER.
		gbc.gridwidth = GridBagConstraints.RELATIVE;
		gbc.gridx = 1;
		gbc.gridy = 1;
		add(xSpin, gbc);
		gbc.gridy += 2;
		add(dxSpin, gbc);
		gbc.gridy += 2;
		add(e1Spin, gbc);
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.gridy += 2;
		add(rotSpin, gbc);

		gbc.weightx = 1.0;
		gbc.gridy = 1;
		gbc.gridx = 2;
		add(ySpin, gbc);
		gbc.gridy += 2;
		add(dySpin, gbc);
		gbc.gridy += 2;
		add(e2Spin, gbc);


	}

	// Overridden PropertySheet methods
	// ---------------------------------------
	public void restoreSettings() {
		GeoPoint o = grid.getOrigin();
		xSpin.setValue(o.getX());
		ySpin.setValue(o.getY());
		// Spinners hold E1 and E2 minus one, the inverse of applySettings.
		e1Spin.setValue(grid.getE1() - 1);
		e2Spin.setValue(grid.getE2() - 1);
		dxSpin.setValue(grid.getDx());
		dySpin.setValue(grid.getDy());
		rotSpin.setValue(grid.getRotation());
	}

	/**
	 * The origin is rebuilt from both spinners, and the counts get their one added back.
	 */
	public void applySettings() throws PropertyException {
		GeoPoint coord = new GeoPoint();
		coord.setLocation(xSpin.getValue(), ySpin.getValue());
		grid.setOrigin(coord);
		grid.setE1(e1Spin.getValue() + 1);
		grid.setE2(e2Spin.getValue() + 1);
		grid.setDx(dxSpin.getValue());
		grid.setDy(dySpin.getValue());
		grid.setRotation(rotSpin.getValue());
	}

	// Overridden PropertyChangeListener methods
	// ---------------------------------------
	public void propertyChange(PropertyChangeEvent pce) {
		String pname = pce.getPropertyName();
		// Matches each grid property name to its spinner and casts the new value to GeoPoint,
		// Double or Integer accordingly. An origin change updates both X and Y, counts drop by
		// one, and other names are ignored.
		if (pname.equals("xy.grid.origin")) {
			GeoPoint p = (GeoPoint)pce.getNewValue();
			xSpin.setValue(p.getX());
			ySpin.setValue(p.getY());
		}
		else if (pname.equals("rect.grid.dx")) {
			dxSpin.setValue(((Double)pce.getNewValue()).doubleValue());
		}
		else if (pname.equals("rect.grid.dy")) {
			dySpin.setValue(((Double)pce.getNewValue()).doubleValue());
		}
		else if (pname.equals("rect.grid.rotation")) {
			rotSpin.setValue(((Double)pce.getNewValue()).doubleValue());
		}
		else if (pname.equals("xy.grid.e1")) {
			e1Spin.setValue(((Integer)pce.getNewValue()).intValue() - 1);
		}
		else if (pname.equals("xy.grid.e2")) {
			e2Spin.setValue(((Integer)pce.getNewValue()).intValue() - 1);
		}
	}
}

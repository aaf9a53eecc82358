/*
 * Builds a Swing property sheet that edits a polar grid's origin, cell arc, minimum radius, cell
 * counts and rotation. Each spinner's increment or decrement writes its new value straight into
 * the shared grid. The sheet listens to the grid, so grid property events refresh the matching
 * spinners. restoreSettings copies the grid into the spinners, and applySettings copies them back.
 * The E1 and E2 spinners show one less than the grid's E1 and E2 values.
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

public class SquareCellPolarGridPropertySheet extends PropertySheet
  implements PropertyChangeListener {

  /**
   * Fraction of a grid unit in IJ space that one origin nudge moves. At 0.2, five increments shift
   * the origin by one full IJ unit.
   */
  double gridFraction = 0.2; //Grid fraction for 20%
  GeoSquareCellPolarGrid grid = null;

  private DoubleSpinner xSpin =
    new DoubleSpinner(0., 10, "X component of the polar grid origin.") {

      public double incrementValue(double v) {

        //Move origin along the I axis by the gridFraction amount
        GeoPoint wPc = new GeoPoint(0., 0.);
        // Subtracting the image of (0,0) cancels wherever the grid currently places its origin,
        // leaving only the displacement.
        wPc = grid.unvalidatedIJtoXY(wPc);
        GeoPoint pPc = new GeoPoint(gridFraction, 0.);
        pPc = grid.unvalidatedIJtoXY(pPc);
        GeoPoint oPc = grid.getOrigin();
        grid.setOrigin(
          new GeoPoint(
            oPc.getX()+(pPc.getX()-wPc.getX()),
            oPc.getY()+(pPc.getY()-wPc.getY())));

        return grid.getOrigin().getX();
      }

      // Same as incrementValue, using (-gridFraction,0) to step backwards along I.
      public double decrementValue(double v) {

        //Move origin back along the I axis by the gridFraction amount
        GeoPoint wPc = new GeoPoint(0., 0.);
        wPc = grid.unvalidatedIJtoXY(wPc);
        GeoPoint pPc = new GeoPoint(-gridFraction, 0.);
        pPc = grid.unvalidatedIJtoXY(pPc);
        GeoPoint oPc = grid.getOrigin();
        grid.setOrigin(
          new GeoPoint(
            oPc.getX()+(pPc.getX()-wPc.getX()),
            oPc.getY()+(pPc.getY()-wPc.getY())));

        return grid.getOrigin().getX();
      }
    };

  private DoubleSpinner ySpin =
    new DoubleSpinner(0., 10, "Y component of the polar grid origin.") {

      // Same displacement method along the J axis, returning the new origin Y.
      public double incrementValue(double v) {

        //Move origin along the J axis by the gridFraction amount
        GeoPoint wPc = new GeoPoint(0., 0.);
        wPc = grid.unvalidatedIJtoXY(wPc);
        GeoPoint pPc = new GeoPoint(0., gridFraction);
        pPc = grid.unvalidatedIJtoXY(pPc);
        GeoPoint oPc = grid.getOrigin();
        grid.setOrigin(
          new GeoPoint(
            oPc.getX()+(pPc.getX()-wPc.getX()),
            oPc.getY()+(pPc.getY()-wPc.getY())));

        return grid.getOrigin().getY();
      }

      public double decrementValue(double v) {

        //Move origin back along the J axis by the grid fraction
        GeoPoint wPc = new GeoPoint(0., 0.);
        wPc = grid.unvalidatedIJtoXY(wPc);
        GeoPoint pPc = new GeoPoint(0., -gridFraction);
        pPc = grid.unvalidatedIJtoXY(pPc);
        GeoPoint oPc = grid.getOrigin();
        grid.setOrigin(
          new GeoPoint(
            oPc.getX()+(pPc.getX()-wPc.getX()),
            oPc.getY()+(pPc.getY()-wPc.getY())));

        return grid.getOrigin().getY();
      }
    };

  private IntegerSpinner e1Spin =
    new IntegerSpinner(0, 5, "Number of cells along the E1 axis.") {

      // The displayed value is one less than the grid's E1. For example, a display of 3 becomes 4
      // after clamping, and the grid receives setE1(5).
      public int incrementValue(int v) {

        v++;
        if (v > maximumValue) v = maximumValue;

        grid.setE1(v+1);
        return v;
      }

      // Clamps at minimumValue, which the constructor sets to 1, so spinner steps never set E1
      // below 2.
      public int decrementValue(int v) {

        v--;
        if (v < minimumValue) v = minimumValue;

        grid.setE1(v+1);
        return v;
      }
    };

  private IntegerSpinner e2Spin =
    new IntegerSpinner(0, 5, "Number of cells along the E2 axis.") {

      // Mirrors e1Spin for E2, keeping the same offset of one.
      public int incrementValue(int v) {

        v++;
        if (v > maximumValue) v = maximumValue;

        grid.setE2(v+1);
        return v;
      }

      public int decrementValue(int v) {

        v--;
        if (v < minimumValue) v = minimumValue;

        grid.setE2(v+1);
        return v;
      }
    };

  private DoubleSpinner arcSpin =
    new DoubleSpinner(0., 10, "Grid arc width in degrees.") {

      // Steps geometrically, so 2 becomes 4 and 4 becomes 8. Halving a positive value never
      // reaches zero.
      public double incrementValue(double v) {

        //Increase the arc width by a factor of 2
        v = 2*v;

        grid.setArc(v);
        if (v > maximumValue) v = maximumValue;
        return v;
      }

      public double decrementValue(double v) {

        //Reduce the arc width by a factor of two.
        v = v/2;

        grid.setArc(v);
        if (v < minimumValue) v = minimumValue;
        return v;
      }
    };

  private DoubleSpinner rminSpin =
    new DoubleSpinner(0., 10, "Minimum radius distance.") {

      // Doubles or halves like arcSpin, so a minimum radius of exactly 0 stays 0 under either
      // step.
      public double incrementValue(double v) {

        //Double the minumum radius coord
        v = 2*v;

        grid.setMinimumRadius(v);
        if (v > maximumValue) v = maximumValue;
        return v;
      }

      public double decrementValue(double v) {

        //Reduce the minimum radius coord by a factor of two.
        v = v/2;

        grid.setMinimumRadius(v);
        if (v < minimumValue) v = minimumValue;
        return v;
      }
    };

  private DoubleSpinner rotSpin =
    new DoubleSpinner(0., 10, "Grid rotation angle in degrees (0 degrees is east).") {

      // Steps the rotation by one degree per click.
      public double incrementValue(double v) {

        v = v+1;

        grid.setRotation(v);
        if (v > maximumValue) v = maximumValue;

        return v;
      }

      public double decrementValue(double v) {

        v = v-1;

        grid.setRotation(v);
        if (v < minimumValue) v = minimumValue;

        return v;
      }
    };


  /**
   * Registers as a listener on the grid, so the grid's property events drive the spinners.
   */
  public SquareCellPolarGridPropertySheet(GeoSquareCellPolarGrid pgrid) {
    super("Polar");

    grid = pgrid;
    grid.addPropertyChangeListener(this);

    GridBagLayout gb = new GridBagLayout();
    GridBagConstraints cb = new GridBagConstraints();

    // Arc and minimum radius cannot step below zero. The E1 and E2 displays cannot step below 1.
    arcSpin.setMinimumValue(0.d);
    rminSpin.setMinimumValue(0.d);
    e1Spin.setMinimumValue(1);
    e2Spin.setMinimumValue(1);

    setLayout(gb);

    //Labels
    cb.gridx = 0;
    // Labels span the full width on rows 0, 2, 4 and 6. Each label's spinners sit on the row
    // beneath it.
    cb.gridy = 0;
    cb.anchor = GridBagConstraints.WEST;
    cb.gridwidth = GridBagConstraints.REMAINDER;
    cb.insets = new Insets(0, 4, 2, 4);
    add(new JLabel("Grid origin coordinate"), cb);
    cb.gridy += 2;
    add(new JLabel("Cell arc length and minimum radius"), cb);
    cb.gridy += 2;
    add(new JLabel("Number of cells along E1 and E2 axes"), cb);
    cb.gridy += 2;
    add(new JLabel("Grid rotation angle (degrees)"), cb);

    //Spinners
    cb.insets = new Insets(0, 4, 6, 4);
    // RELATIVE makes each column-1 spinner the next-to-last cell of its row, leaving column 2 for
    // its partner.
    cb.gridwidth = GridBagConstraints.RELATIVE;
    cb.gridx = 1;
    cb.gridy = 1;
    add(xSpin, cb);
    cb.gridy += 2;
    add(arcSpin, cb);
    cb.gridy += 2;
    add(e1Spin, cb);
    // The rotation row has no partner, so rotSpin takes the rest of the row.
    cb.gridwidth = GridBagConstraints.REMAINDER;
    cb.gridy += 2;
    add(rotSpin, cb);

    // Only column 2 gets horizontal weight, so it absorbs any extra width.
    cb.weightx = 1.0;
    cb.gridy = 1;
    cb.gridx = 2;
    add(ySpin, cb);
    cb.gridy += 2;
    add(rminSpin, cb);
    cb.gridy += 2;
    add(e2Spin, cb);

  }

  /**
   * Subtracts 1 from E1 and E2 to match the spinners' displayed offset.
   */
  public void restoreSettings() {
    GeoPoint p = grid.getOrigin();
    xSpin.setValue(p.getX());
    ySpin.setValue(p.getY());
    e1Spin.setValue(grid.getE1()-1);
    e2Spin.setValue(grid.getE2()-1);
    arcSpin.setValue(grid.getArc());
    rminSpin.setValue(grid.getMinimumRadius());
    rotSpin.setValue(grid.getRotation());
  }

  /**
   * Pushes every spinner value into the grid, adding 1 back to the E1 and E2 displays.
   */
  public void applySettings() throws PropertyException {

    //Set the Geogrid specific settings
    GeoPoint p = new GeoPoint();
    p.setLocation(xSpin.getValue(), ySpin.getValue());
    grid.setOrigin(p);

    grid.setE1(e1Spin.getValue()+1);
    grid.setE2(e2Spin.getValue()+1);
    grid.setArc(arcSpin.getValue());
    grid.setMinimumRadius(rminSpin.getValue());
    grid.setRotation(rotSpin.getValue());
  }


  /**
   * Matches the event's property name. Names that are not listed are ignored. The casts expect a
   * GeoPoint for the origin, a Double for arc, radius and rotation, and an Integer for E1 and E2.
   */
  public void propertyChange(PropertyChangeEvent e) {
    String key = e.getPropertyName();

    //Get the new values and restore them to the property sheet
    if (key.equals("xy.grid.origin")) {
      GeoPoint p = (GeoPoint)e.getNewValue();
      xSpin.setValue(p.getX());
      ySpin.setValue(p.getY());
    } else if (key.equals("square.polar.grid.arc")) {
      arcSpin.setValue((Double)e.getNewValue());
    } else if (key.equals("square.polar.grid.rmin")) {
      rminSpin.setValue((Double)e.getNewValue());
    } else if (key.equals("square.polar.grid.rotation")) {
      rotSpin.setValue((Double)e.getNewValue());
    }else if (key.equals("xy.grid.e1")) {
      // Converts the grid's E1 back to the display value, which is one less.
      e1Spin.setValue(((Integer)e.getNewValue()).intValue()-1);
    } else if (key.equals("xy.grid.e2")) {
      e2Spin.setValue(((Integer)e.getNewValue()).intValue()-1);
    }

  }
}

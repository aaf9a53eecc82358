package cmr.lib.geom;

import cmr.lib.util.ArrayUtilities;
import cmr.lib.util.Assert;
import cmr.lib.util.PropertyEditor;

import java.io.Serializable;

/**
   Represents an irregular rectangular grid given by the coordinates
   along each of its two axes.
  
   The gridded coordinates are specified in two arrays, one containing 
   e1 elements representing the X coordinates along the E1 dimension,
   the second one containing e2 elements representing the 
   Y coordinates along the E2 dimension.

   The origin is (gx[0], gy[0]).  Rotating, moving and rescaling
   are not supported.

   The grid supports E1/E2 dimensions only.

   GeoGrid public interface is generally inherited from GeoGridBase.

   See also GeoGridBase for important notes on i,j coordinates.
*/
public 
class GeoNumericalRectangularGrid extends GeoGridBase implements Serializable {

    /** All cell and faces coordinates */
    protected double[] gx = null;
    protected double[] gy = null;

    public GeoNumericalRectangularGrid(GeoNumericalRectangularGrid g) {
	super();
        // copy() allocates fresh arrays, so the new grid shares no storage with g.
        copy(g);
    }

    public GeoNumericalRectangularGrid(double[] x_, double[] y_) {
	super();
	// Both axes need at least one value, since the origin is taken from the first entries.
	Assert.that(x_.length != 0 && y_.length !=0);
	// The arrays are kept, not copied, so later changes by the caller show through this grid.
	gx = x_;
	gy = y_;
	setOrigin(new GeoPoint(x_[0], y_[0]));
	setE1(x_.length);
	setE2(y_.length);
    }

    public Object clone() {
        return new GeoNumericalRectangularGrid(this); 
    }

    public String toString() {
        String sout = new String();
        sout += "GeoNumericalRectangularGrid[";
        sout += "x: " + gx.length + " points: {" + gx[0];
        if (gx.length > 1)
            sout += " ... " + gx[gx.length - 1];
        sout += "}, y: " + gy.length + " points:{" + gy[0];
        if (gy.length > 1)
            sout += " ... " + gy[gy.length - 1];
        sout += "}]";
        return sout;
    }
    
    public boolean equals(Object obj) {
	if (obj == null) {
	    return false;
	}
	if (this == obj) {
	    return true;
	}
	// Any object of another type is not equal to this grid, so false is returned before the cast.
	if (!(obj instanceof GeoNumericalRectangularGrid)) {
	    return false;
	}
	GeoNumericalRectangularGrid grid = (GeoNumericalRectangularGrid) obj;
	
	if ((this.gx.length != grid.gx.length) || (this.gy.length != grid.gy.length)) {
	    return false;
	}

	for (int i = 0;  i < this.gx.length; i++) {
	    if (this.gx[i] != grid.gx[i]) {
		return false;
	    }
	}
	for (int j = 0;  j < this.gy.length; j++) {
	    if (this.gy[j] != grid.gy[j]) {
		return false;
	    }
	}
	return true;

    }
    
    public GeoExtent getExtent() {
        // Width and height assume ascending coordinates; with gx = {0, 2, 5} the width is 5.
        return new GeoExtent(gx[0], gy[0], 
			     gx[gx.length - 1] - gx[0],
			     gy[gy.length - 1] - gy[0]);
    }

    public GeoPolygon getBoundary() {
        return new GeoPolygon(
            new double[] {gx[0            ], gx[gx.length - 1], gx[gx.length - 1], gx[0            ]},
            new double[] {gy[0            ], gy[0            ], gy[gy.length - 1], gy[gy.length - 1]},
            4
        );
    }

    public double calculateArea() {
        // Only the outer box counts, so gx = {0, 5} and gy = {1, 3} give 5 * 2 = 10.
        return (gx[gx.length - 1] - gx[0]) * (gy[gy.length - 1] - gy[0]);
    }

    public void copy(GeoGrid grid) {
	// Only grids of this exact family can be copied, because the coordinate arrays are read
	// directly.
	Assert.that(grid instanceof GeoNumericalRectangularGrid);
        GeoNumericalRectangularGrid tiltedGrid = (GeoNumericalRectangularGrid) grid;
        setOrigin(tiltedGrid.getOrigin());
        setE1(tiltedGrid.getE1());
        setE2(tiltedGrid.getE2());

        // Lengths come from e1 and e2 rather than the source arrays, so they must agree with the
        // source's array lengths.
        gx = new double[e1];
        gy = new double[e2];
        System.arraycopy(tiltedGrid.gx, 0, gx, 0, e1);
        System.arraycopy(tiltedGrid.gy, 0, gy, 0, e2);
    }

    public void rotate(double angle) {
      // Does nothing.  
      // coordinates are specified in double[], so the coordinates
      // of the points are what they are.
    } 
	

    
    public void move(double shift_x, double shift_y) {
        // Not supported.
	;
	}


    /**
       Returns an array containing only the x coordinates 
    */
    public double[][] getXCoords() {
       // Rows follow E2 and columns E1; each row repeats the same X values, so a 3 by 2 grid gives
       // {{x0,x1,x2},{x0,x1,x2}}.
       double[][] gx2 = new double[e2][e1];
       for (int j = 0; j < e2; j++) {
	 for (int i = 0; i < e1; i++) {
	   gx2[j][i] = gx[i];
	 }
       }
       return gx2;
    }

    /**
       Returns an array containing only the y coordinates
    */
    public double[][] getYCoords() {
       double[][] gy2 = new double[e2][e1];
       for (int j = 0; j < e2; j++) {
	 for (int i = 0; i < e1; i++) {
	   // Every entry in row j holds gy[j], the same Y across that row.
	   gy2[j][i] = gy[j];
	 }
       }
       return gy2;
    }

    public void rescaleAlongEdge(int dimension, GeoPoint point) {
      // Not available, besides making little sense for this grid
	;
	}


    /**
       Converts fractional index to coordinates.
       It ignores its argument's Z value.
       Returns null if the index is out of bounds.
    */
    public GeoPoint unvalidatedIJtoXY(GeoPoint ijk) {
        GeoPoint p = null;
        try {
	  // The X index is read from the point's X and the Y index from its Y.
	  double x = indexToCoord(gx, ijk.getX());
	  double y = indexToCoord(gy, ijk.getY());
          p = new GeoPoint(x, y);
        }
        catch (Exception e) {
        }
        // Null means one of the conversions failed, because any exception leaves p unset.
        return p;
    }

    /**
       Converts coordinates to fractional index.
       It ignores its argument's Z value.
       Returns null if the coordinates are out of bounds.
    */
    public GeoPoint unvalidatedXYtoIJ(GeoPoint p) {
        GeoPoint ijk = null;
        try {
            double x = coordToIndex(gx, p.getX());
            double y = coordToIndex(gy, p.getY());
            ijk = new GeoPoint(x, y);
        }
        catch (Exception e) {
        }
        // Null signals that at least one coordinate fell outside its axis.
        return ijk;
    }

    public PropertyEditor getPropertyEditor() {
        return new GridPropertyEditor(this);
    }



    /**
       Converts a coordinate value to a fractional index.
    */
    protected double coordToIndex(double[] edges, double val) 
        throws GridOutOfBoundsException {
        double index;
        try {
	  index = ArrayUtilities.miConvertValueToFractionalIndex(edges, val);
        } catch (ArrayIndexOutOfBoundsException e) {
            // The array exception is turned into a grid exception so callers get a single failure
            // type.
            throw new GridOutOfBoundsException("Could not convert value out of bounds.");
        }
        return index;
    }

    /**
       Converts a fractional index to a coordinate value
       along one of the axis.
    */
    protected double indexToCoord(double[] edges, double dim)
        throws GridOutOfBoundsException {
        double value;
        try {
	    value = ArrayUtilities.convertFractionalIndexToValue(edges, dim);
        }
        catch (ArrayIndexOutOfBoundsException e) {
            // An out-of-range index is reported the same way as an out-of-range value.
            throw new GridOutOfBoundsException("Could not convert index out of bounds.");
        }
        return value;
    }


}

package cmr.lib.geom;

import cmr.lib.util.Assert;

/**
 * Computes cubic splines for interpolation.
 * 
 * <PRE>
 * This object computes a cubic spline for a given set of (x,y)
 * data, in order to facilitate the interpolation of the data.
 *
 * Example:
 *   Spline sp = new Spline(x,y,npts);
 *   sp.eval(xtest,ytest,ntest); 
 * 
 * </PRE>
 */
public class Spline {
    private double[] x; // Raw x values
    private double[] y; // Raw y values
    private double[] ydd; // Second derivative values
    private int n; // Number of x,y pairs

    /**
     * Compute a natural cubic spline with zero 2nd deriv at end-points.
     */
    public Spline(double[] x, double[] y, int n) {
        // NaN end derivatives select the natural spline, so both ends get a zero second
        // derivative.
        this(x, y, n, Double.NaN, Double.NaN);
    }

    /**
     * Compute a cubic spline with given 1st derivatives at end-points.
     */
    public Spline(double[] x, double[] y, int n, double deriv1, double derivn) {
        // Some simple tests on the starting data

        Assert.that(n >= 3, "Requires at least 3 points.");
        // Strictly increasing x is required; equal neighbours would divide by zero in the interval
        // widths and break the bisection in eval.
        for (int i = 0; i < n - 1; i++) {
            if (x[i + 1] <= x[i]) {
                throw new RuntimeException("X values not monotonic increasing.");
            }
        }

        // Forward-elimination workspace of n-1 right-hand sides; it is only needed while the
        // constructor runs.
        double[] delta = new double[n - 1];

        // Save away the raw data
        this.x = x;
        // The arrays are kept by reference, so changing them afterwards changes later evaluations
        // without refitting ydd.
        this.y = y;
        this.n = n;

        // Calculate the second derivative values i.e. y''
        ydd = new double[n];
        if (Double.isNaN(deriv1)) {
            ydd[0] = delta[0] = 0; // Natural spline zero at end
                                   // points
        } else {
            // A clamped start turns the first row into y''0 = -0.5*y''1 + delta0, which is how the
            // forward sweep uses it.
            ydd[0] = -0.5; // Fixed y' values.
            delta[0] = 3 / (x[1] - x[0]) * ((y[1] - y[0]) / (x[1] - x[0]) - deriv1);
        }

        // Decomposition of the tridiagonal system
        for (int i = 1; i < n - 1; i++) {
            // sig is where x[i] sits across [x[i-1], x[i+1]]; equal spacing gives sig = 0.5, so p
            // = 0.5*ydd[i-1] + 2.
            double sig = (x[i] - x[i - 1]) / (x[i + 1] - x[i - 1]); // Ratio of deltas
            double p = sig * ydd[i - 1] + 2.0; // Generic intermediate calc.
            // During the sweep ydd holds elimination coefficients rather than second derivatives;
            // the back substitution below turns them into y''.
            ydd[i] = (sig - 1.0) / p;
            // This is the difference of the right and left slopes at x[i], i.e. the jump in first
            // derivative.
            delta[i] = (y[i + 1] - y[i]) / (x[i + 1] - x[i]) - (y[i] - y[i - 1]) / (x[i] - x[i - 1]);
            delta[i] = (6.0 * delta[i] / (x[i + 1] - x[i - 1]) - sig * delta[i - 1]) / p;
        }

        // Now back-substitute to complete the process
        double qn, un;
        if (Double.isNaN(derivn)) {
            qn = un = 0.0; // Zero if natural spline.
        } else {
            qn = 0.5; // Or fixed.
            un = 3 / (x[n - 1] - x[n - 2]) * (derivn - (y[n - 1] - y[n - 2]) / (x[n - 1] - x[n - 2]));
        }
        // The last row is solved directly; qn = un = 0 makes it 0, which is the natural end.
        ydd[n - 1] = (un - qn * delta[n - 2]) / (qn * ydd[n - 2] + 1);
        for (int i = n - 2; i >= 0; i--) {
            // This must run from high to low index because each y''i needs y''(i+1), which is
            // already final.
            ydd[i] = ydd[i] * ydd[i + 1] + delta[i];
        }
        delta = null;
    }

    /**
     * Evaluate spline at given point X.
     */
    public double eval(double xval) {
        int lo = 0;
        int hi = n - 1;
        // Evaluation is interpolation only; points outside [x[0], x[n-1]] are rejected rather than
        // extrapolated.
        Assert.that(xval >= x[lo] && xval <= x[hi], "Evaluation " + "point outside original data.");

        // Standard bisection

        while (hi - lo > 1) {
            // The loop keeps x[lo] <= xval < x[hi], or xval == x[hi] at the top end, and ends on a
            // single interval with hi = lo + 1.
            int k = (hi + lo) >> 1;
            if (x[k] > xval) {
                hi = k;
            } else {
                lo = k;
            }
        }

        // Standard spline evaluation

        double h = (x[hi] - x[lo]);
        // a and b are linear weights that sum to 1; at xval = x[lo], a = 1 and b = 0, so the cubic
        // terms vanish and y[lo] is returned exactly.
        double a = (x[hi] - xval) / h;
        double b = (xval - x[lo]) / h;
        double yval = a * y[lo] + b * y[hi] + ((a * a * a - a) * ydd[lo] + (b * b * b - b) * ydd[hi]) * (h * h) / 6;

        return yval;
    }

    /**
     * Evaluate spline at given points X.
     */
    public void eval(double[] xval, double[] yval) {
        eval(xval, yval, xval.length);
    }

    /**
     * Evaluate spline at given points X.
     */
    public void eval(double[] xval, double[] yval, int ntest) {
        // ntest may be smaller than xval.length; yval must hold at least ntest entries.
        for (int i = 0; i < ntest; i++)
            yval[i] = eval(xval[i]);
    }

}

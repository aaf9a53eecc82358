package cmr.lib.math;

/**
 * Mathematical functions that java.lang.Math does not supply.
 */
public class MoreMath {

    /**
     * Returns the base 10 logarithm of x.
     */
    public static double log10(double x) {
        return Math.log10(x);
    }

    /**
     * Returns a modulo b, floored so that the result lies in [0, b)
     * for positive b, also when a is negative.
     */
    public static double mod(double a, double b) {
        // mod(-1, 3) = -1 - 3*floor(-1/3) = 2, where -1 % 3 gives -1.
        return a - b * Math.floor(a / b);
    }

}

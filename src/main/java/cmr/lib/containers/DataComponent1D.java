package cmr.lib.containers;

import cmr.lib.data.RangeSet;

public abstract class DataComponent1D extends DataComponent {

    /**
     * Length of the single axis; setData in subclasses updates it from the new array.
     */
    protected int ni = 0;

    public DataComponent1D(int dataType, int ni) {
        super(dataType);
        this.ni = ni;
    }

    public final int rank() { return 1; }
    public final int[] getDimensions() { return new int[] { ni }; }

    /**
     * returns the raw double array. Preconditions apply, such as that the
     * raw data is a Number array.
     */
    public double[] getDouble() {
        // Converts through castArray to DOUBLE, so the result may be a new array rather than the
        // stored one.
        return (double[])DataContainer.castArray(getData(), DataContainer.DOUBLE);
    }

    /**
     * returns an unpacked array, where computed value is:
     * val = retval * scale + offset
     */
    public double[] getDouble(double scale, double offset) {
        double[] val = getDouble();
        // Modifies the array from getDouble in place, e.g. 4 with scale 2 and offset 1 becomes 9.
        for(int i = 0; i < val.length; i++) val[i] = val[i] * scale + offset;
        return val;
    }

    /**
     * returns the raw array, with values set to NaN if they fall
     * outside the defined range.
     */
    public double[] getDouble(double validMin, double validMax, double missingValue) {
        double[] val = getDouble();
        for(int i = 0; i < val.length; i++) {
            double d = val[i];
            // Range limits apply to raw values; each out-of-range or missing element becomes NaN
            // and the rest stay raw.
            if((d == missingValue) || (d < validMin) || (d > validMax)) {
                val[i] = Double.NaN;
            }
        }
        return val;
    }

    /**
     * returns the unpacked array, with values set to NaN if they fall
     * outside the defined range.
     */
    public double[] getDouble(double scale, double offset, double validMin, double validMax, double missingValue) {
        double[] val = getDouble();
        for(int i = 0; i < val.length; i++) {
            double d = val[i];
            // Values are tested raw and only those in range are scaled, e.g. raw 5 with scale 2,
            // offset 0 and validMax 4 becomes NaN, not 10.
            if((d == missingValue) || (d < validMin) || (d > validMax)) {
                val[i] = Double.NaN;
            } else {
                val[i] = d * scale + offset;
            }
        }
        return val;
    }

    /**
     * returns the raw float array. Preconditions apply, such as that the
     * raw data is a Number array.
     */
    public float[] getFloat() {
        return (float[])DataContainer.castArray(getData(), DataContainer.FLOAT);
    }

    /**
     * returns the raw short array. Preconditions apply, such as that the
     * raw data is a Number array.
     */
    public short[] getShort() {
        return (short[])DataContainer.castArray(getData(), DataContainer.SHORT);
    }

    /**
     * returns the raw int array. Preconditions apply, such as that the
     * raw data is a Number array.
     */
    public int[] getInteger() {
        return (int[])DataContainer.castArray(getData(), DataContainer.INTEGER);
    }

    /**
     * returns the raw long array. Preconditions apply, such as that the
     * raw data is a Number array.
     */
    public long[] getLong() {
        return (long[])DataContainer.castArray(getData(), DataContainer.LONG);
    }

    /**
     * returns the raw byte array. Preconditions apply, such as that the
     * raw data is a Number array.
     */
    public byte[] getByte() {
        return (byte[])DataContainer.castArray(getData(), DataContainer.BYTE);
    }

    /**
     * returns the raw boolean array. Preconditions apply, such as that the
     * raw data is a Boolean array.
     */
    public boolean[] getBoolean() {
        return (boolean[])DataContainer.castArray(getData(), DataContainer.BOOLEAN);
    }

    public Object clone() {
        // Clones by taking the full range 0..ni-1 as a subset, so the copy has its own array.
        return getSubset(new RangeSet[] { new RangeSet(0, ni-1) });
    }

}

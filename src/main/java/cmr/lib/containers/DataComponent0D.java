package cmr.lib.containers;

import cmr.lib.util.Assert;

public abstract class DataComponent0D extends DataComponent {

    protected DataComponent0D(int dataType) {
        super(dataType);
    }

    /**
     * Scalars have no axes, so getDimensions returns null rather than an empty array.
     */
    public final int rank() { return 0; }
    public final int[] getDimensions() { return null; }

    /**
     * returns the raw double value. Preconditions apply, such as that the
     * raw data is a Number.
     */
    public double getDouble() {
        Object o = getData();
        // Fails for boolean data, since Boolean is not a Number; narrower getters share this rule.
        Assert.that(o instanceof Number);
        return ((Number)o).doubleValue();
    }

    /**
     * returns a scaled value, unpacked. computed value is:
     * val = retval * scale + offset
     */
    public double getDouble(double scale, double offset) {
        // Unpacks a stored value, e.g. raw 100 with scale 0.5 and offset 10 gives 60.
        return getDouble() * scale + offset;
    }

    /**
     * returns the raw double value, or NaN if it falls outside the defined range.
     */
    public double getDouble(double validMin, double validMax, double missingValue) {
        double d = getDouble();
        // The range test runs on the raw value before scaling, so limits are in stored units; a
        // NaN raw value passes every comparison and is returned as NaN.
        if((d == missingValue) || (d < validMin) || (d > validMax))
            return Double.NaN;
        else
            return d;
    }

    /**
     * returns the unpacked double value, or NaN if it falls outside the defined range.
     */
    public double getDouble(double scale, double offset, double validMin, double validMax, double missingValue) {
        double d = getDouble();
        // Limits and missing value are compared against the raw value, e.g. raw 100 with validMax
        // 90 gives NaN even if the scaled value would be in range.
        if((d == missingValue) || (d < validMin) || (d > validMax))
            return Double.NaN;
        else
            return d * scale + offset;
    }

    /**
     * returns the raw float value. Preconditions apply, such as that the
     * raw data is a Number.
     */
    public float getFloat() {
        Object o = getData();
        Assert.that(o instanceof Number);
        return ((Number)o).floatValue();
    }

    /**
     * returns the raw short value. Preconditions apply, such as that the
     * raw data is a Number.
     */
    public short getShort() {
        Object o = getData();
        Assert.that(o instanceof Number);
        // Narrowing follows Number.shortValue, so larger values wrap instead of failing.
        return ((Number)o).shortValue();
    }

    /**
     * returns the raw integer value. Preconditions apply, such as that the
     * raw data is a Number.
     */
    public int getInteger() {
        Object o = getData();
        Assert.that(o instanceof Number);
        return ((Number)o).intValue();
    }

    /**
     * returns the raw long value. Preconditions apply, such as that the
     * raw data is a Number.
     */
    public long getLong() {
        Object o = getData();
        Assert.that(o instanceof Number);
        return ((Number)o).longValue();
    }

    /**
     * returns the raw byte value. Preconditions apply, such as that the
     * raw data is a Number.
     */
    public byte getByte() {
        Object o = getData();
        Assert.that(o instanceof Number);
        // Narrowing follows Number.byteValue, so values outside -128..127 wrap.
        return ((Number)o).byteValue();
    }

    /**
     * returns the raw boolean value. Preconditions apply, such as that the
     * raw data is a Boolean.
     */
    public boolean getBoolean() {
        Object o = getData();
        // Only boolean components pass; numeric data fails this check.
        Assert.that(o instanceof Boolean);
        return ((Boolean)o).booleanValue();
    }

}

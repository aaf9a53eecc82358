/*
 * Data0D container fixed to type code 6, whose createComponent yields Boolean0D; clone goes
 * through the copy constructor.
 */
package cmr.lib.containers;

public class BooleanData0D extends Data0D {

    public BooleanData0D(BooleanData0D data) { super(data); }

    public BooleanData0D() { super(6); }

    public BooleanData0D(int enhancements) { super(6, enhancements); }

    public Object clone() { return new BooleanData0D(this); }

    public String toString() { return "BooleanData0D"; }

}

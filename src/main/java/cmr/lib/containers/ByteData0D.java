/*
 * Data0D container fixed to type code 7, whose createComponent yields Byte0D; clone goes through
 * the copy constructor.
 */
package cmr.lib.containers;

public class ByteData0D extends Data0D {

    public ByteData0D(ByteData0D data) { super(data); }

    public ByteData0D() { super(7); }

    public ByteData0D(int enhancements) { super(7, enhancements); }

    public Object clone() { return new ByteData0D(this); }

    public String toString() { return "ByteData0D"; }

}

package cmr.lib.util;

/**
 * Class <b>{@cmr.lib.util.DBField}</b>
 * 
 * <p>
 * A single field (column) of a dbf table and its values.
 * </p>
 * 
 */
class DBField
{
	/**
	 * Every value in values has the Java class that DBFReader picks from type, and length is the
	 * field width in bytes from the header.
	 */
	public String name;
	public char type;
	public int length;
	public Object[] values;
}

package cmr.lib.containers.readers;

import cmr.lib.containers.VariableInfo;
import cmr.lib.data.AttributeInfo;
import cmr.lib.data.DimensionInfo;

import java.io.IOException;

/**
 * Readers return data as flat arrays in row-major order, with one start and count entry per
 * dimension of the variable.
 */
public interface NetCDF {
	/** open the NetCDF file
	 */
	public void open(String name) throws IOException;

	/** close the NetCDF file
	 */
	public void close() throws IOException;

	/** @return number of records in the data file
	 */
	public int numberRecords();

	/** @return an array containing all of the DimensionInfos from the netCDF file
	 */
	public DimensionInfo[] getDimensions();

	/** @param name name of variable information to get
	 */
	public VariableInfo getVariable(String name, boolean lazy);

	/** @return an array containing the names of all of the variables in the NetCDF file
	 */
	public String[] getVariableNames();

	/** @return an array containing the global attributes in the NetCDF file
	 */
	public AttributeInfo[] getGlobalAttributes();

	/** @param name of variable to read
	 * @param start starting index
	 * @param count how many to read
	 */
	public Object readObject(String name, int[] start, int[] count) throws IOException;

	/** @param name of variable to read
	 * @param start starting index
	 * @param count how many to read
	 */
	public byte[] readBytes(String name, int[] start, int[] count) throws IOException;

	/** @param name of variable to read
	 * @param start starting index
	 * @param count how many to read
	 */
	public short[] readShorts(String name, int[] start, int[] count) throws IOException;

	/** @param name of variable to read
	 * @param start starting index
	 * @param count how many to read
	 */
	public int[] readInts(String name, int[] start, int[] count) throws IOException;

	/** @param name of variable to read
	 * @param start starting index
	 * @param count how many to read
	 */
	public float[] readFloats(String name, int[] start, int[] count) throws IOException;

	/** @param name of variable to read
	 * @param start starting index
	 * @param count how many to read
	 */
	public double[] readDoubles(String name, int[] start, int[] count) throws IOException;
}

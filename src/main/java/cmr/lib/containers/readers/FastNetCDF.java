package cmr.lib.containers.readers;

import cmr.lib.containers.VariableInfo;
import cmr.lib.data.AttributeInfo;
import cmr.lib.data.DimensionInfo;
import cmr.lib.util.Assert;

import java.io.IOException;
import java.io.RandomAccessFile;

public class FastNetCDF implements NetCDF {
	protected static final int DIMENSION_TYPE = 10;
	protected static final int VARIABLE_TYPE = 11;
	protected static final int ATTRIBUTE_TYPE = 12;

	/* maps netCDF type codes (byte, char, short, int, float, double) to internal data types */
	protected static final int[] ncTypeMap = {
		0,
		7,
		7,
		3,
		4,
		2,
		1
	};

	protected RandomAccessFile in;
	protected int numberRecords = 0;
	protected int recordSize = 0;
	protected DimensionInfo[] dims;
	protected NetCDFVariableInfo[] vars ;
	protected AttributeInfo[] atts;

	/** open the NetCDF file
	 */
	public void open(String filename) throws IOException {
		// Reopening releases any previously open file first, so one instance can be reused.
		close();
		in = new RandomAccessFile(filename, "r");
		readHeader();
	}

	/** close the NetCDF file
	 */
	public void close() {
		if (in != null) {
			try {
				// A failure on close is ignored and the handle is still cleared.
				in.close();
			} catch (IOException e) {
			}
			in = null;
		}
	}

	/** @return number of records in the data file
	 */
	public int numberRecords() {
		return numberRecords;
	}

	/** @return an array containing all of the DimensionInfos from the netCDF file
	 */
	public DimensionInfo[] getDimensions() {
		return dims;
	}

	/** @param name name of variable information to get
	 */
	public VariableInfo getVariable(String name, boolean lazy) {
		// The lazy flag is ignored; all variable info is read eagerly by open.
		return VariableInfo.getVariable(vars, name);
	}

	/** @return an array containing the names of all of the variables in the NetCDF file
	 */
	public String[] getVariableNames() {
		if (vars == null) return null;
		String[] names = new String[vars.length];
		for (int i=0; i< names.length; i++) {
			names[i] = vars[i].name;
		}
		return names;
	}

	/** @return an array containing the global attributes in the NetCDF file
	 */
	public AttributeInfo[] getGlobalAttributes() {
		return atts;
	}

	/** @param name of variable to read
	 * @param start starting index
	 * @param count how many to read
	 */
	public Object readObject(String name, int[] start, int[] count) throws IOException {
		// Types that have no case here return null rather than throwing.
		switch (getNetCDFVariableInfo(name).dataType) {
		case 7:
			return readBytes(name, start, count);
		case 3:
			return readShorts(name, start, count);
		case 4:
			return readInts(name, start, count);
		case 1:
			return readDoubles(name, start, count);
		case 2:
			return readFloats(name, start, count);
		}
		return null;
	}

	/** @param name of variable to read
	 * @param start starting index
	 * @param count how many to read
	 */
	public byte[] readBytes(String name, int[] start, int[] count) throws IOException {
		NetCDFVariableInfo info = getNetCDFVariableInfo(name);
		assertDataRead(info, 7, start, count);
		ByteReader reader = new ByteReader(info, start, count);
		byte[] data = new byte[computeSize(count)];
		byte[] block;
		int pos = 0;
		while ((block = reader.read()) != null) {
			System.arraycopy(block, 0, data, pos, block.length);
			pos += block.length;
		}
		return data;
	}

	/** @param name of variable to read
	 * @param start starting index
	 * @param count how many to read
	 */
	public short[] readShorts(String name, int[] start, int[] count) throws IOException {
		NetCDFVariableInfo info = getNetCDFVariableInfo(name);
		assertDataRead(info, 3, start, count);
		ByteReader reader = new ByteReader(info, start, count);
		short[] data = new short[computeSize(count)];
		byte[] block;
		int pos = 0;
		while ((block = reader.read()) != null) {
			pos = convertToShorts(block,data,pos);
		}
		return data;
	}

	/** @param name of variable to read
	 * @param start starting index
	 * @param count how many to read
	 */
	public int[] readInts(String name, int[] start, int[] count) throws IOException {
		NetCDFVariableInfo info = getNetCDFVariableInfo(name);
		assertDataRead(info, 4, start, count);
		ByteReader reader = new ByteReader(info, start, count);
		int[] data = new int[computeSize(count)];
		byte[] block;
		int pos = 0;
		while ((block = reader.read()) != null) {
			pos = convertToInts(block,data,pos);
		}
		return data;
	}

	/** @param name of variable to read
	 * @param start starting index
	 * @param count how many to read
	 */
	public float[] readFloats(String name, int[] start, int[] count) throws IOException {
		NetCDFVariableInfo info = getNetCDFVariableInfo(name);
		assertDataRead(info, 2, start, count);
		ByteReader reader = new ByteReader(info, start, count);
		float[] data = new float[computeSize(count)];
		byte[] block;
		int pos = 0;
		while ((block = reader.read()) != null) {
			pos = convertToFloats(block,data,pos);
		}
		return data;
	}

	/** @param name of variable to read
	 * @param start starting index
	 * @param count how many to read
	 */
	public double[] readDoubles(String name, int[] start, int[] count) throws IOException {
		NetCDFVariableInfo info = getNetCDFVariableInfo(name);
		assertDataRead(info, 1, start, count);
		ByteReader reader = new ByteReader(info, start, count);
		double[] data = new double[computeSize(count)];
		byte[] block;
		int pos = 0;
		while ((block = reader.read()) != null) {
			pos = convertToDoubles(block,data,pos);
		}
		return data;
	}

	/** do some sanity checking
	 */
	private void assertDataRead(NetCDFVariableInfo info,
						   int dataType,
						   int[] start,
						   int[] count) {
		Assert.that(info != null);
		Assert.that(info.dims.length == start.length);
		Assert.that(info.dims.length == count.length);
		Assert.that(info.dataType == dataType);
		for (int i = 0; i < info.dims.length; i++) {
			Assert.that(start[i] >= 0);
			// The requested range must lie within each dimension; for a record dimension that
			// length is the record count.
			Assert.that(start[i] + count[i] <= info.dims[i].length);
		}
	}

	/** @param name of variable to get
	 * @returns NetCDFVariableInfo for specified variable
	 */
	private NetCDFVariableInfo getNetCDFVariableInfo(String name) {
		return (NetCDFVariableInfo)VariableInfo.getVariable(vars, name);
	}

	/** @param counts number of values to be read for each dimension
	 * @return total number of items
	 */
	private int computeSize(int[] counts) {
		int total = 1;
		for (int i= 0; counts != null && i < counts.length; i++) {
			// With no counts, or a zero-length array, the total is 1, one scalar element; any zero
			// count gives 0.
			total *= counts[i];
		}
		return total;
	}

	/** parse the netCDF structure
	 */
	private void readHeader() throws IOException {
		byte[] magic = new byte[4];

		in.readFully(magic);
		// Only the classic format with version byte 1 is accepted.
		if (!((magic[0] == 'C') &&
		      (magic[1] == 'D') &&
		      (magic[2] == 'F') &&
		      (magic[3] == '\01'))) {
			throw new IOException("Not a netCDF version 1 file");
		}

		/* read header */
		numberRecords = in.readInt();
		recordSize = 0;
		dims = null;
		vars = null;
		atts = null;

		/* dimensions, attribute, variables */
		readDimensions();
		readGlobalAttributes();
		readVariables();
	}

	/** parse dimensions
	 */
	private void readDimensions() throws IOException {
		int dimension = in.readInt();
		int count = readCount();
		// An absent list is written with count 0, and its tag may be zero, so the tag is checked
		// only when items follow.
		if (count == 0) return;
		if (dimension != DIMENSION_TYPE) {
			throw new IOException("File corrupted ? -- Expected netCDF dimension type");
		}
		dims = new DimensionInfo[count];
		for (int i = 0; i < dims.length; i++) {
			String name = readString();
			int length = in.readInt();
			if (length == 0) {
				// Length 0 marks the unlimited record dimension; its real length is the record
				// count read from the header.
				dims[i] = new UnlimitedDimensionInfo(name, numberRecords);
			} else {
				dims[i] = new DimensionInfo(name, length);
			}
		}
	}

	/** parse variables
	 */
	private void readVariables() throws IOException {
		int variable = in.readInt();
		int count = readCount();
		if (count == 0) return;
		if (variable != VARIABLE_TYPE) {
			throw new IOException("File corrupted ? -- Expected netCDF variable type");
		}
		vars = new NetCDFVariableInfo[count];
		for (int i = 0; i < vars.length; i++) {
			vars[i] = readVariable();
		}
	}

	/** read one variable
	 */
	private NetCDFVariableInfo readVariable() throws IOException {
		/* read name, # of dims, dim, # attributes, attribute */
		String name = readString();
		DimensionInfo[] dims = new DimensionInfo[readCount()];
		boolean isRecordVarying = false;
		for (int i = 0; i < dims.length; i++) {
			int index = in.readInt();
			// A variable can only refer to dimensions already read, and an index outside that
			// table means the header is corrupt.
			if (this.dims == null || index < 0 || index >= this.dims.length) {
				throw new IOException("File corrupted ? -- Invalid netCDF dimension index");
			}
			dims[i] = this.dims[index];
			if (dims[i] instanceof UnlimitedDimensionInfo) {
				isRecordVarying = true;
			}
		}

		AttributeInfo[] atts = readAttributes();

		/* read data type and size/offset of each record */
		int dataType = in.readInt();
		int size = in.readInt();
		int offset = in.readInt();

		if (isRecordVarying) {
			// recordSize is the sum over every record variable, so it is complete only after all
			// variables are read; ByteReader must not be built before readHeader finishes.
			recordSize += size;
		}

		/* create variable info object */
		AttributeInfo attr = AttributeInfo.getAttribute(atts, "long_name");
		// Falls back to the variable name when no long_name attribute exists; units fall back to
		// an empty string.
		String longName = attr != null ? (String)attr.data : name;
		attr = AttributeInfo.getAttribute(atts, "units");
		String units = attr != null ? (String)attr.data : "";
		return new NetCDFVariableInfo(name, longName, units,
			mapType(dataType), isRecordVarying, dims, atts, offset);
	}

	/** parse attributes
	 */
	private AttributeInfo[] readAttributes() throws IOException {
		int attribute = in.readInt();
		int count = readCount();
		if (count == 0) return null;
		if (attribute != ATTRIBUTE_TYPE) {
			throw new IOException("File corrupted ? -- Expected netCDF attribute type");
		}
		AttributeInfo[] atts = new AttributeInfo[count];
		for (int i = 0; i < atts.length; i++) {
			atts[i] = readAttribute();
		}
		return atts;
	}

	/** read one attribute
	 */
	private AttributeInfo readAttribute() throws IOException {
		String name = readString();
		int dataType = in.readInt();
		int count = readCount();
		if (count == 0) {
			return new AttributeInfo(name, null);
		}
		Object data = null;
		// Computed as long so a large count times an element size cannot wrap to a small or
		// negative int before the bounds check.
		long nbytes = (long)count * VariableInfo.sizeOf(mapType(dataType));
		if (nbytes < 0 || nbytes > in.length() - in.getFilePointer()) {
			throw new IOException("File corrupted ? -- Invalid netCDF attribute size");
		}
		byte[] bdata = new byte[(int)nbytes];
		in.readFully(bdata);
		// dataType was already range-checked by mapType on the line above, so this index cannot go
		// out of bounds.
		switch (ncTypeMap[dataType]) {
		case 7:
			/* netCDF char attributes become strings */
			if (dataType == 2) {
				data = new String(bdata);
			} else {
				data = (Object)bdata;
			}
			break;
		case 3:
			short[] shorts = new short[count];
			// A single value is returned boxed rather than as a one-element array; callers must
			// handle both shapes.
			if (convertToShorts(bdata,shorts, 0) == 1) {
				data = new Short(shorts[0]);
			} else {
				data = (Object)shorts;
			}
			break;
		case 4:
			int[] ints = new int[count];
			if (convertToInts(bdata,ints,0) == 1) {
				data = new Integer(ints[0]);
			} else {
				data = (Object)ints;
			}
			break;
		case 2:
			float[] floats = new float[count];
			if (convertToFloats(bdata,floats,0) == 1) {
				data = new Float(floats[0]);
			} else {
				data = (Object)floats;
			}
			break;
		case 1:
			double[] doubles= new double[count];
			if (convertToDoubles(bdata,doubles,0) == 1) {
				data = new Double(doubles[0]);
			} else {
				data = (Object)doubles;
			}
			break;
		}
		// Attribute values are padded to a 4-byte boundary, so the next field starts aligned.
		pad();
		return new AttributeInfo(name, data);
	}

	/** parse global attributes
	 */
	private void readGlobalAttributes() throws IOException {
		int attribute = in.readInt();
		int count = readCount();
		if (count == 0) return;
		if (attribute != ATTRIBUTE_TYPE) {
			throw new IOException("File corrupted ? -- Expected netCDF attribute type");
		}
		atts = new AttributeInfo[count];
		for (int i = 0; i < atts.length; i++) {
			atts[i] = readAttribute();
		}
	}

	/** skip padding
	 */
	public void pad() throws IOException {
		// Header fields are aligned to 4 bytes; a pointer at 13 gives len 1 and skips 3 bytes, at
		// 16 it skips 0.
		int len = (int)(in.getFilePointer() % 4L);
		in.skipBytes((4 - len) % 4);
	}

	/** read a string
	 */
	private String readString() throws IOException {
		int len = in.readInt();
		if (len < 0 || len > in.length() - in.getFilePointer()) throw new IOException("Invalid NetCDF string");
		byte[] text = new byte[len];
		in.readFully(text);
		pad();
		return new String(text);
	}

	/** read an element count, which cannot exceed the bytes left in the file
	 */
	private int readCount() throws IOException {
		int count = in.readInt();
		// Each counted item takes at least one byte, so a count larger than the bytes left marks a
		// corrupt header before any large array is allocated.
		if (count < 0 || count > in.length() - in.getFilePointer()) {
			throw new IOException("File corrupted ? -- Invalid netCDF count");
		}
		return count;
	}

	/** map a netCDF type code to an internal data type
	 */
	private int mapType(int ncType) throws IOException {
		if (ncType < 0 || ncType >= ncTypeMap.length) {
			throw new IOException("File corrupted ? -- Invalid netCDF data type");
		}
		return ncTypeMap[ncType];
	}

	/* helper functions for conversions */
	private static final short toShort(byte[] b, int pos) {
		// netCDF stores values big-endian; bytes {0x01,0x02} give 258.
		return (short)(((b[pos + 0] & 0xFF) << 8) |
			       ((b[pos + 1] & 0xFF)));
	}

	private static final int toInt(byte[] b, int pos) {
		return ((b[pos + 0] & 0xFF) << 24) |
			   ((b[pos + 1] & 0xFF) << 16) |
			   ((b[pos + 2] & 0xFF) << 8) |
			   ((b[pos + 3] & 0xFF));
	}

	private static final long toLong(byte[] b, int pos) {
		return ((((long)toInt(b, pos + 0) & 0xFFFFFFFFL) << 32) |
			(((long)toInt(b, pos + 4) & 0xFFFFFFFFL)));
	}

	/** convert a block of bytes to shorts
	 */
	public static final int convertToShorts(byte[] block, short[] array, int start) {
		// Each block must hold whole values; the returned position is where the next block's
		// values continue.
		Assert.that(block.length % 2 == 0);
		int pos = start;
		for (int i=0; i < block.length; i+= 2) {
			array[pos++] = toShort(block, i);
		}
		return pos;
	}

	/** convert a block of bytes to ints
	 */
	public static final int convertToInts(byte[] block, int[] array, int start) {
		Assert.that(block.length % 4 == 0);
		int pos = start;
		for (int i=0; i < block.length; i+= 4) {
			array[pos++] = toInt(block, i);
		}
		return pos;
	}

	/** convert a block of bytes to floats
	 */
	public static final int convertToFloats(byte[] block, float[] array, int start) {
		Assert.that(block.length % 4 == 0);
		int pos = start;
		for (int i=0; i < block.length; i+= 4) {
			array[pos++] = Float.intBitsToFloat(toInt(block, i));
		}
		return pos;
	}

	/** convert a block of bytes to doubles
	 */
	public static final int convertToDoubles(byte[] block, double[] array, int start) {
		Assert.that(block.length % 8 == 0);
		int pos = start;
		for (int i=0; i < block.length; i+= 8) {
			array[pos++] = Double.longBitsToDouble(toLong(block, i));
		}
		return pos;
	}

	/** blocked i/o for variable data
	 */
	public class ByteReader {
		private int[] index;
		private int[] start;
		private int[] end;
		private int[] sizes;
		private int[] products;
		private int baseOffset;
		private int sizeOf;
		private boolean isRecord = false;
		private boolean allRead = false;
		private int lastOffset = 0;

		/** constructor
		 * @param info NetCDFVariableInfo for variable being read
		 * @param start starting index of each dimension of variable
		 * @param count number of items to read for each dimension
		 */
		public ByteReader(NetCDFVariableInfo info, int[] start, int[] count) {
			sizeOf = VariableInfo.sizeOf(info.dataType);
			baseOffset = info.offset;
			isRecord = info.isRecordVarying;
			index = new int[count.length];
			sizes = new int[count.length];
			products = new int[count.length];
			this.start = start;
			end = new int[count.length];

			/* build index arrays */
			for (int i=0; i < count.length; i++) {
				index[i] = start[i];
				end[i] = start[i] + count[i]-1;
				sizes[i] = info.dims[i].length;
				products[i] = 1;
				if (count[i] == 0) allRead = true;
			}
			/* compute products */
			for (int i=products.length-2; i >= 0; i--) {
				products[i] *= sizes[i+1] * products[i+1];
			}
			/* correct for multi-byte size */
			for (int i=0; i < products.length; i++) {
				products[i] *= sizeOf;
			}
			/* correct for record */
			if (isRecord) {
				// Record variables are interleaved, so stepping one record skips the sum of all
				// record-variable sizes rather than this variable's own slab.
				products[0] = recordSize;
			}
			// Offset of the first element requested; nextBlock starts each run here.
			lastOffset = computeOffset(index);
		}

		private int nextOffset(int[] index, int lastOffset) {
			if (index.length == 0) return -1;
			return internalNextOffset(index.length - 1, index, lastOffset);
		}

		private int internalNextOffset(int dim, int[] index, int lastOffset) {
			index[dim]++;
			int offset;
			// Within a row the next element sits sizeOf bytes on; after a carry, or when stepping
			// the record dimension, the offset must be recomputed because the stride is no longer
			// one element.
			if (lastOffset >= 0 && !(dim == 0 && isRecord)) {
				offset = lastOffset + sizeOf;
			} else {
				offset = computeOffset(index);
			}
			if (index[dim] > end[dim]) {
				if (dim > 0) {
					index[dim] = start[dim];
					// Passing -1 forces the outer dimension to recompute its offset from the index
					// instead of adding sizeOf.
					return internalNextOffset(dim-1, index, -1);
				} else {
					return -1;
				}
			} else {
				return offset;
			}
		}

		private int computeOffset(int[] index) {
			int offset = baseOffset;
			for (int i=0; i < index.length; i++) {
				offset += index[i] * products[i];
			}
			return offset;
		}

		private Block nextBlock() {
			if (allRead) {
				return null;
			} else {
				Block block = null;
				int startOffset = lastOffset;
				do {
					int offset = nextOffset(index, lastOffset);
					if (offset < 0) allRead = true;
					// A gap between consecutive offsets, or the end marker, closes the current
					// run, so each block covers only bytes that lie contiguously in the file.
					if (offset - lastOffset != sizeOf) {
						block = new Block(startOffset,lastOffset-startOffset+sizeOf);
					}
					lastOffset = offset;
				} while (!allRead && block == null);
				return block;
			}
		}

		/**
		 * @returns next block of bytes
		 */
		public byte[] read() throws IOException {
			Block b = nextBlock();
			if (b == null) {
				return null;
			} else {
				byte[] data = new byte[b.length];
				in.seek(b.offset);
				in.readFully(data);
				return data;
			}
		}

		/**
		 * A contiguous byte range in the file: starting offset and length in bytes.
		 */
		public class Block {
			public int offset;
			public int length;

			public Block(int offset, int length) {
				this.offset = offset;
				this.length = length;
			}
		}
	}

	/** NetCDF unlimited dimension
	 */
	public class UnlimitedDimensionInfo extends DimensionInfo {
		public UnlimitedDimensionInfo(String name, int length) {
			this.name = name;
			this.length = length;
		}
		public String toString() {
			return "UnlimitedDimensionInfo[" + name + "," + length + "]";
		}
	}


	public class NetCDFVariableInfo extends VariableInfo {
		public int offset = 0;

		public NetCDFVariableInfo(String name, String longName, String units,
			   			   int dataType, boolean isRecordVarying,
						   DimensionInfo[] dims, AttributeInfo[] atts,
						   int offset) {
			super(name,	longName, units, dataType, isRecordVarying, dims, atts);
			this.offset = offset;
		}
	}
}

package cmr.lib.containers.readers;

import cmr.lib.data.DataException;
import cmr.lib.text.ISODateFormat;

/** Time series data container
 */
public class TimeSeries extends ColumnFile {

	/** Load the specified file.
	 * @param filename of file to open
	 */
	public void open(String filename) throws DataException {
		super.open(filename);
		// The time column is found by name, "t" preferred over "time"; a null name yields a
		// negative index and the file is rejected.
		int index = findComponentByName(getRecordVariableName());
		if (index >= 0) {
			/* check format */
			ISODateFormat f = new ISODateFormat();
			// Units of the time column must be an ISO date/time string, which fixes how the stored
			// numbers are read as times.
			if (!f.validate(getRecordVariableUnits())) {
				throw new DataException("TimeSeries file units do not conform to the ISO date/time format.");
			}
			/* create records */
			double[] times = new double[numberRecords()];
			for (int i=0; i < numberRecords(); i++) {
				times[i] = recordData.getDataContainer(i).getDouble0D(index);
			}
			/* assign records */
			recordData.setRecords(times);
		} else {
			throw new DataException("TimeSeries file must contain a time column.");
		}
	}

	/**
	 * @return name of the record variable, or null if the time series does not contain a record variable
	 */
	public String getRecordVariableName() throws DataException {
		if (findHashtableByName("t") != null) {
			return "t";
		} else if (findHashtableByName("time") != null) {
			return "time";
		}
		return null;
	}

	/** @return true if a time column serves as the record variable
	 */
	public boolean isTimeTheRecordVariable() throws DataException {
		return getRecordVariableName() != null;
	}
}

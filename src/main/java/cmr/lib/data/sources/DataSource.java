/*
 * Declares the contract for a dataset that lists its variables, returns one by name, and reads its
 * global attributes; NetCDFDataSource implements it.
 */
package cmr.lib.data.sources;

import cmr.lib.data.AttributeInfo;
import cmr.lib.data.DataConstants;
import cmr.lib.data.DataException;

public interface DataSource extends DataConstants {
	public abstract String[] getVariableNames()
		throws DataException;

	/**
	 * NetCDFDataSource throws DataException for an unknown name, while CMRCoordConvention also
	 * checks the result for null.
	 */
	public abstract DataVariable getVariable(String name)
		throws DataException;

	public abstract AttributeInfo[] getAttributes()
		throws DataException;

	public abstract AttributeInfo getAttribute(String name)
		throws DataException;
}

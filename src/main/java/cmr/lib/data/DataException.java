package cmr.lib.data;

import cmr.lib.util.ExceptionCollection;
import cmr.lib.util.NestedException;

/**
 * The DataException class is the exception thrown by the data package. It
 * can wrap a causing exception or a collection of exceptions.
 */
public class DataException extends NestedException
{
	//- PUBLIC CONSTRUCTORS ----------------------------------------------------
	public DataException(String msg)
	{
		// Each constructor only forwards to NestedException.
		super(msg);
	}
	public DataException(String msg, Exception cause)
	{
		super(msg, cause);
	}
	public DataException(Exception cause)
	{
		super(cause);
	}
	public DataException(String msg, ExceptionCollection col)
	{
		super(msg, col);
	}
	public DataException(ExceptionCollection col)
	{
		super(col);
	}
}

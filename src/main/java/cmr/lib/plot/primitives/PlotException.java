/*
 * Exception for plotting built on NestedException; its five constructors pass a message, a single
 * inner exception, a collection of inner exceptions, or a message with either of those straight to
 * the superclass.
 */
package cmr.lib.plot.primitives;

import cmr.lib.util.ExceptionCollection;
import cmr.lib.util.NestedException;

/**
 * Exceptions associated with plotting.
 * 
 */

public class PlotException extends NestedException
{
	public PlotException(String message) {
		super(message);
	}
	public PlotException(String message, Exception innerException) {
		super(message, innerException);
	}
	public PlotException(Exception innerException) {
		super(innerException);
	}
	public PlotException(String message, ExceptionCollection innerExceptions) {
		super(message, innerExceptions);
	}
	public PlotException(ExceptionCollection innerExceptions) {
		super(innerExceptions);
	}
}

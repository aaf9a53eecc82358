package cmr.lib.util;

import java.io.PrintStream;

/**
 * Wraps either one exception or an ExceptionCollection. The constructors set only one of them.
 */
public class NestedException extends Exception {
  private Exception exception;
  private ExceptionCollection collection;

  public NestedException() {
    super();
  }

  public NestedException(String str){
    super(str);
  }

  public NestedException(String str, Exception e){
    super(str);
    exception = e;
  }

  public NestedException(Exception e){
    super();
    exception = e;
  }

  public NestedException(String str, ExceptionCollection e) {
    super(str);
    collection = e;
  }

  public NestedException(ExceptionCollection e) {
    super();
    collection = e;
  }

  /**
   * Retrieves if this exceptions encapsulates another nested exception.
   */
  public boolean hasNestedException(){
    return exception != null;
  }

  /**
   * Retrieves if this exceptions encapsulates a collection of exceptions.
   */
  public boolean hasExceptionCollection(){
    return collection != null;
  }

  /**
   * Checks whether or not this exception is holding or has collected
   * any other exceptions.
   */
  public boolean hasAnyExceptions() {
    if(exception != null) {
      return true;
    } else {
      if(collection != null) {
        return collection.numberExceptions() > 0;
      } else return false;
    }
  }

  /**
   * Returns the nested exception.
   */
  public Exception getNestedException(){
    return exception;
  }

  /**
   * Returns the collection of exceptions.
   */
  public ExceptionCollection getExceptionCollection() {
    return collection;
  }

  public Throwable getCause() {
    if(exception != null) {
      // A single nested exception takes precedence over the collection.
      return exception;
    } else if(collection != null) {
      return collection.getCause();
    } else return exception;
  }

  /**
   * Returns the message details of the nested exception (if present).
   */
  public String getMessage(){
    String message = super.getMessage();

    // Its own message takes priority; otherwise the wrapped exception or the collection supplies
    // one.
    if(message != null) {
      return message;
    } else if(exception != null) {
      return exception.getMessage();
    } else if(collection != null) {
      return collection.getMessage();
    } else return null;
  }

  /**
   * Outputs this exception and the nested exception (if present)
   * to the PrintStream <CODE>p</CODE>.
   */
  public void printStackTrace(PrintStream p) {
    // The nested trace is printed after this one under a separate lock on p, so output from
    // another thread can still fall between the two.
    super.printStackTrace(p);

    // Synchronize the stream ...
    synchronized(p) {
      if(exception != null) {
        p.println("#### NESTED EXCEPTION ####");
        exception.printStackTrace(p);
      } else if(collection != null) {
        collection.printStackTrace(p);
      }
    }
  }
}

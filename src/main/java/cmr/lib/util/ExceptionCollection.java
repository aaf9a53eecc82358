package cmr.lib.util;

import java.io.PrintStream;
import java.util.Vector;

/**
 * Provides a collection of java exceptions.
 * 
 * This allows grouping of exceptions together, for example when running
 * a lot of tests in sequence, so that they can be reported at once.
 *
 */
public class ExceptionCollection
{
  /** Vector of contained exceptions. */
  Vector exceptions = new Vector();

  /**
   * Default constructor. Does nothing.
   */
  public ExceptionCollection() {
    super();
  }

  /**
   * Construct an ExceptionCollection containing a single exception.
   * 
   * @param exc the exception to collect
   */
  public ExceptionCollection(Exception exc) {
    super();
    addException(exc);
  }

  /**
   * Construct an ExceptionCollection representing a collection of
   * <code>Exception</code> objects.
   * 
   * @param excs an array of exceptions (which may be partly or completely
   * empty).
   */
  public ExceptionCollection(Exception[] excs) {
    super();
    // A null array gives an empty collection; null entries are skipped.
    for (int i = 0; (excs != null) && (i < excs.length); i++) {
      if (excs[i] != null) {
        addException(excs[i]);
      }
    }
  }

  /**
   * Add a new exception to the internal vector.
   * 
   * @param exc the new exception to add.
   */
  public void addException(Exception exc) {
    // Every access locks the vector, so the collection can be filled from several threads.
    synchronized (exceptions) {
      exceptions.addElement(exc);
    }
  }
  /**
   * Get the number of excepetions collected in this object.
   * 
   * @return the number of excepetions collected in this object.
   */
  public int numberExceptions() {
    synchronized (exceptions) {
      return exceptions.size();
    }
  }

  /**
   * Get the exceptions from this object as an array.
   * 
   * @return an array of <code>Exception</code> objects representing the
   *         contents of this object.
   */
  public Exception[] getExceptions() {
    synchronized (exceptions) {
      Exception[] e = new Exception[exceptions.size()];
      for (int i = 0; i < e.length; i++) {
        e[i] = (Exception) exceptions.elementAt(i);
      }
      return e;
    }
  }

  /**
   * Get the collated exception messages.
   * 
   * @return a string containing all exception messages on separate lines and
   *         indented for readability.
   */
  public String getMessage() {
    synchronized (exceptions) {
      String s = "List of exceptions\n";
      for (int i = 0; i < exceptions.size(); i++) {
        Exception exc = (Exception) exceptions.elementAt(i);
        // Exceptions without a message are skipped, so the list may show fewer lines than
        // numberExceptions().
        if (exc.getMessage() != null) {
          s += "   " + exc.getMessage() + "\n";
        }
      }
      return s;
    }
  }
  
  public Throwable getCause() {
    Exception e[] = getExceptions();
    // With more than one exception there is no single cause. With none, e[0] throws
    // ArrayIndexOutOfBoundsException.
    if ((e != null) && (e.length > 1))
    {
      throw new RuntimeException("Multiple possible causes for exception.\nUse getExceptions and getCause for each exception separately.");
    }
    return e[0];
  }

  /**
   * Print the stack traces of all collected exceptions.
   * 
   * @param pw the output print stream being written to.
   */
  public void printStackTrace(java.io.PrintStream pw) {
    // Locking the stream keeps the whole report together when other threads print to the same
    // stream.
    synchronized (pw) {
      Exception[] es = getExceptions();
      pw.println("#### START EXCEPTION COLLECTION ####");
      for (int i = 0; (es != null) && (i < es.length); i++) {
        pw.println("EXCEPTION: " + i);
        // A null entry collected earlier would throw NullPointerException here.
        es[i].printStackTrace(pw);
        pw.println("");
      }
      pw.println("#### FINISH EXCEPTION COLLECTION ####");
    }
  }
}

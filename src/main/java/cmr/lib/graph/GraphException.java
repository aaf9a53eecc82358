package cmr.lib.graph;

/**
* Exceptions in Graph implementation
*/
public class GraphException extends RuntimeException {

  /**
  * Construct a graph exception
  * @param message the error message
  */
  public GraphException(String message) {
    // Unchecked, so graph methods can throw it without declaring it.
    super(message);
  }
}

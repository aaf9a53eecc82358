package cmr.lib.graph;

import java.util.Vector;

/**
* A graph region held as an ordered list of vertex ids
* (an edge path).
*/
public class GraphRegion extends Vector {

  /**
   * Identifier of the region itself, apart from the vertex ids it holds.
   */
  private int id;

  /**
  * Create a new empty edge path with 0 identifier
  */
  public GraphRegion() {
    this(0);
  }

  /**
  * Create a new empty edge path
  * @param id the edge path identifier
  */
  public GraphRegion(int id) {
    this.id = id;
  }

  /**
  * Set the edge path identifier
  * @param id new edge path identifier
  */
  public void setIdentifier(int id) {
    this.id = id;
  }

  /**
  * Get the edge path identifier
  * @return the edge path id
  */
  public int getIdentifier() {
    return id;
  }

  /**
  * Add a new vertex to the edge path (at the end).
  * @param vertexId the id of the vertex to add
  */
  public void addVertexId(int vertexId) {
    // Ids are boxed because the backing Vector holds objects; the same id may be added more than
    // once.
    addElement(new Integer(vertexId));
  }

  /**
  * Get the vertex id at an index
  * @return the vertex id
  */
  public int getVertexIdByIndex(int index) {
    // Fails with a ClassCastException if an element was added other than through addVertexId.
    return ((Integer)elementAt(index)).intValue();
  }

  /**
  * reverse the edge path
  */
  public void reverse() {
    // Paths of zero or one vertex are already their own reverse.
    if (size() > 1) {
      Object[] tmp = new Object[size()];
      for (int i=0; i<size(); i++) tmp[i] = elementAt(i);
      // The elements are copied out first because the Vector is cleared before being refilled in
      // reverse.
      removeAllElements();
      for (int i=tmp.length-1; i>=0; i--) addElement(tmp[i]);
    }
  }
}

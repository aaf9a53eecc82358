package cmr.lib.util;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

/** Allows for multiple iterators to be generated over a single vector.
  * This provides similar behaviour to collection iterators
  * in that multiple iterators can be generated for a single instance of
  * a collection. Simply instantiate a VectorIterator, with a reference to the
  * vector to be iterated. To reset, just call clone(), or
  * copy() to an existing VectorIterator, each of which generates a new
  * internal copy of the vector.
  *
  * For true Java 2 style iterators, look at the Collections framework.
  *
  * @see   java.util.Collections
  */

public class VectorIterator implements Iterator, Serializable, Cloneable {

  /**
   * Created lazily on first use and never serialised; it is rebuilt after reading.
   */
  private transient Enumeration enumeration = null;
  protected Vector vector = null;

  public VectorIterator(Vector xvector) {

    this.enumeration = null;
    this.vector = xvector;
  }

  /** @return A new VectorIterator over a copy of the Vector. */
  public Object clone() {

    // Makes a shallow copy of the vector, so the clone starts from the first element again.
    return new VectorIterator((Vector)vector.clone());
  }

  /** Set vector to a copy of that contained in superg.
    */
  public void copy(VectorIterator superg) {

    this.enumeration = null;
    this.vector = (Vector)superg.vector.clone();
  }

  /** @return true, if iterator is not exhausted, false otherwise. */
  public boolean hasNext() {

    if (enumeration==null) {
      // Created lazily, so elements added before the first call are included.
      enumeration = vector.elements();
    }

    return enumeration.hasMoreElements();
  }

  /** @return The next element in the iterator. */
  public Object next() {

    if (enumeration==null)
      enumeration = vector.elements();

    // Throws NoSuchElementException once the elements run out.
    return enumeration.nextElement();
  }

  /** Not implemented. */
  public void remove() {}

// PRIVATE METHODS

  private void writeObject(ObjectOutputStream s) throws IOException {

    s.writeObject(vector);
  }

  private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException {

    vector = (Vector) s.readObject();
    // A deserialised iterator starts again from the first element.
    enumeration = null;
  }
}

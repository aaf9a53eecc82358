package cmr.lib.util;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * A dynamic array class. This class is implemented by constructing
 * a list of pointers to fixed size blocks of elements rather than
 * allocating one large block and extending (or creating a new block).
 * The time required to look up an element at any position in the
 * array is constant.
 * <br>
 * The scheme used is as follows: Let M be the number of elements per
 * block, where M is required to be a power of 2. The nth element is
 * stored in block[n/M] for n &gt;= 0. This can be calculated using
 * a bit shift (by upperBlockShift) of the array index n.
 * The index in that block of the particular element
 * is (n mod M), so that 0 &lt;= (n mod M) &lt; M. As M is a power of
 * 2, we can compute (n mod M) as n &amp; mask, where mask = M-1. 
 *
 */
public class DynArray {
  /**
   * A power of two, as required by the shift-and-mask indexing.
   */
  protected static final int DEFAULT_BLOCK_SIZE = 512;

  /** Contains the data blocks for the array. */
  protected Block[] blocks = null;
  /** The number of elements per block. */
  protected int blockSize;
  /** Number of bits by which to shift the array index n to give the
      block containing the required element. */
  protected int upperBlockShift;
  /** Mask to apply to the array index n to give the index in the block
      of the required element. */
  protected int lowerBlockMask;

  /**
   * The number of valid components in this <tt>DynArray</tt> object.
   * <tt>data[k]</tt> for <tt>k >= numberElements</tt> are considered "invalid"
   * and may be removed or overwritten. The next element to be added
   * to the array will be added at index <tt>numberElements</tt>.
   *
   */
  protected int numberElements;

  /**
   * The number of elements for which this <tt>DynArray</tt> has space
   * allocated.
   * <tt>allocatedElements >= numberElements</tt> should always be true.
   * @see #numberElements
   */
  protected int allocatedElements;

  /**
   * The number of blocks of <tt>blockSize</tt> elements for which
   * this <tt>DynArray</tt> has space allocated.
   */
  protected int allocatedBlocks;

  /**
   * Constructs an empty dynamic array using the default block size.
   */
  public DynArray() {
    // Uses the 512-element block size.
    this(DEFAULT_BLOCK_SIZE);
  }
  /**
   * Constructs an empty dynamic array using the requested block size.
   */
  public DynArray(int blockSize) {
    // No blocks are allocated until the first element is added.
    numberElements = 0;
    allocatedElements = 0;
    allocatedBlocks = 0;
    // calculate block shift factor
    int i = 0;
    // This finds the smallest power of two not below the requested size, which indexing needs;
    // e.g. 512 gives shift 9 and mask 511, and 500 is rounded up to 512.
    while ((1<<i) < blockSize && i < 30) {
      i++;
    }
    this.blockSize = 1<<i;
    upperBlockShift = i;
    lowerBlockMask = (1<<i) - 1;
  }

  /**
   * Constructs a dynamic array from the given array.
   * This does the same as constructing an empty array and then
   * appending <code>a</code> to the new array.
   *
   * @param a the array from which this object is to be initialized.
   */
  public DynArray(DynArray a) {
    // Uses the default block size, whatever block size a has.
    this();
    append(a);
  }

  /**
   * Copies the components of this array into the specified array.
   *
   * @param anArray the array into which the components get copied
   */
  public final synchronized void copyInto(Object anArray[]) {
    int i = size();
    // Copies from the end back to the start; anArray must hold at least size() slots.
    while (i-- > 0) {
        anArray[i] = getElement(i);
    }
  }

  /**
   * Currently does nothing; allocated storage is not released.
   */
  public final synchronized void trimToSize() {
  }

  /**
   * Currently does nothing; storage is allocated as elements are added.
   *
   * @param minCapacity the desired minimum capacity
   */
  public final synchronized void ensureCapacity(int minCapacity) {
  }

  /**
   * Tests if the specified object is a component in this vector.
   *
   * @param elem an object.
   * @return true if and only if the specified object is the same
   *           as a component in this vector, as determined by the
   *           <tt>equals</tt> method; false otherwise.
   */
  public final boolean contains(Object elem) {
    return indexOf(elem, 0) >= 0;
  }

  /**
   * Returns the current capacity of this vector.
   *
   * @return  the current capacity (the number of allocated element
   *            slots, kept in the field <tt>allocatedElements</tt>
   *            of the <tt>DynArray</tt> object).
   */
  public final int capacity() {
    return allocatedElements;
  }

  /**
   * Returns the number of components in this vector.
   *
   * @return  the number of components in this vector.
   */
  public final int size() {
    return numberElements;
  }

  /**
   * Tests if this vector has no components.
   *
   * @return  <code>true</code> if and only if this vector has 
   *          no components, that is, its size is zero; <code>false</code>
   *          otherwise.
   */
  public final boolean isEmpty() {
    return numberElements == 0;
  }

  /**
   * Returns an enumeration of the components of this vector.
   *
   * @return  an enumeration of the components of this vector.
   */
  public final synchronized Enumeration elements() {
    return new DynArrayEnumerator(this);
  }

  /**
   * Searches for the first occurence of the given argument, beginning
   * the search at <code>index</code>, and testing for equality using 
   * the <tt>equals</tt> method. 
   *
   * @param elem an object.
   * @param index the non-negative index to start searching from.
   * @return  the index of the first occurrence of the object argument in 
   *          this vector at at position <code>index</code> or later in the 
   *          vector; returns <code>-1</code> if the object is not found.
   * @see     Object#equals(Object)
   */
  public final synchronized int indexOf(Object elem, int index) {
    // elem must be non-null, since equals is called on it.
    for (int i = index ; i < numberElements ; i++) {
      if (elem.equals(getElement(i))) {
        return i;
      }
    } 
    return -1;
  }

  /**
   * Searches for the first occurence of the given argument, beginning
   * the search at the start of the array, and testing for equality using 
   * the <tt>equals</tt> method. 
   *
   * @param elem an object.
   * @return  the index of the first occurrence of the argument in this
   *          vector; returns <tt>-1</tt> if the object is not found.
   * @see     Object#equals(Object)
   */
  public final int indexOf(Object elem) {
    return indexOf(elem, 0);
  }

  /**
   * Returns the index of the last occurrence of the specified object in
   * this vector.
   *
   * @param elem   the desired component.
   * @return  the index of the last occurrence of the specified object in
   *          this vector, i.e., the highest value <tt>k</tt> such that
   *          <tt>elem.equals(str[k])</tt> is <tt>true</tt>; 
   *          returns <code>-1</code> if the object is not found.
   * @see     Object#equals(Object)
   */
  public final int lastIndexOf(Object elem) {
    // On an empty array this starts at -1, so the loop never runs and -1 is returned.
    return lastIndexOf(elem, numberElements - 1);
  }

  /**
   * Searches backwards for the specified object, starting from the
   * specified index, and returns an index to it. 
   *
   * @param elem the desired component.
   * @param index the index to start searching from.
   * @return  the index of the last occurrence of the specified object in
   * this vector at position <tt>index</tt> or earlier in the vector; 
   * <tt>-1</tt> if the object is not found.
   * (Returns <tt>-1</tt> if <tt>index</tt> is negative.)
   * @see Object#equals(Object)
   */
  public final synchronized int lastIndexOf(Object elem, int index) {
    // An index at or above size() reads a stale or unallocated slot; only negative indexes are
    // handled.
    for (int i = index ; i >= 0 ; i--) {
      if (elem.equals(getElement(i))) {
        return i;
      }
    }
    return -1;
  }

  /**
   * Returns the component at the specified index.
   *
   * @param index an index into this vector.
   * @return     the component at the specified index.
   * @exception  ArrayIndexOutOfBoundsException  if the <tt>index</tt>
   *             is negative or not less than the current size of this
   *             <tt>DynArray</tt> object.
   * @see        DynArray#size()
   */
  public final synchronized Object elementAt(int index) {
    // Only the upper bound is checked here; a negative index falls through to the array access
    // below.
    if (index >= numberElements) {
        throw new ArrayIndexOutOfBoundsException(index + " >= " + numberElements);
    }
    try {
      return getElement(index);
    } catch (ArrayIndexOutOfBoundsException e) {
      // Any array fault past the upper bound check can only come from a negative index.
      throw new ArrayIndexOutOfBoundsException(index + " < 0");
    }
  }

  /**
   * Returns the first component of this vector.
   *
   * @return     the first component of this vector.
   * @exception  NoSuchElementException  if this vector has no components.
   */
  public final synchronized Object firstElement() {
    // Empty arrays throw rather than returning null.
    if (numberElements == 0) {
        throw new NoSuchElementException();
    }
    return getElement(0);
  }

  /**
   * Returns the last component of the vector.
   *
   * @return  the last component of the vector, i.e., the component at index
   *			<code>size() - 1</code>.
   * @exception  NoSuchElementException  if this vector is empty.
   */
  public final synchronized Object lastElement() {
    if (numberElements == 0) {
        throw new NoSuchElementException();
    }
    return getElement(numberElements - 1);
  }

  /**
   * Sets the component at the specified <code>index</code> of this
   * vector to be the specified object. The previous component at that
   * position is discarded.
   * <p>
   * The index must be a value greater than or equal to <code>0</code>
   * and less than the current size of the vector. 
   *
   * @param obj   what the component is to be set to.
   * @param index the specified index.
   * @exception ArrayIndexOutOfBoundsException if the index was invalid.
   */
  public final synchronized void setElementAt(Object obj, int index) {
    // Only the upper bound is checked before writing.
    if (index >= numberElements) {
        throw new ArrayIndexOutOfBoundsException(index + " >= " +
                                                 numberElements);
    }
    setElement(index, obj);
  }

  /**
   * Deletes the component at the specified index. Each component in
   * this vector with an index greater or equal to the specified
   * <code>index</code> is shifted downward to have an index one
   * smaller than the value it had previously. 
   * <p>
   * The index must be a value greater than or equal to <code>0</code>
   * and less than the current size of the vector. 
   *
   * @param index the index of the object to remove.
   * @exception ArrayIndexOutOfBoundsException if the index was invalid.
   */
  public final synchronized void removeElementAt(int index) {
    if (index >= numberElements) {
        throw new ArrayIndexOutOfBoundsException(index + " >= " +
                                                 numberElements);
    }
    else if (index < 0) {
        throw new ArrayIndexOutOfBoundsException(index);
    }
    int j = index;
    // The size shrinks first so the loop stops one short of the old end; each later element moves
    // down one slot.
    numberElements--;
    for ( ; j < numberElements ; j++) {
      setElement(j, getElement(j+1));
    }
    // The vacated last slot is cleared so it no longer holds a reference.
    setElement(numberElements, null);
  }

  /**
   * Inserts the specified object as a component in this vector at the
   * specified <code>index</code>. Each component in this vector with
   * an index greater or equal to the specified <code>index</code> is
   * shifted upward to have an index one greater than the value it had
   * previously. 
   * <p>
   * The index must be a value greater than or equal to <code>0</code>
   * and not greater than the current size of the vector. (If the index is
   * invalid, an exception is thrown and the object is not inserted.)
   * The <code>addElement</code> method can be used to insert a new component
   * as the last item of the vector.
   *
   * @param obj   the component to insert.
   * @param index   where to insert the new component.
   * @exception ArrayIndexOutOfBoundsException if the index was invalid.
   * @see       DynArray#size()
   */
  public final synchronized void insertElementAt(Object obj, int index) {
    // Inserting at index size() is allowed and appends.
    int i = numberElements + 1;
    if (index >= i) {
        throw new ArrayIndexOutOfBoundsException(index + " > " +
                                                 numberElements);
    }
    if (i > allocatedElements) {
      // Growth is one block at a time, enough because only one element is added.
      increaseArraySize(allocatedBlocks+1);
    }
    // Elements are moved from the end backward so none is overwritten before it is copied.
    for (int j = numberElements ; j > index ; j--) {
      setElement(j, getElement(j-1));
    }
    setElement(index, obj);
    numberElements++;
  }

  /**
   * Adds the specified component to the end of this vector,
   * increasing its size by one.
   *
   * @param obj   the component to be added.
   */
  public final synchronized void addElement(Object obj) {
    // One extra block is added when the current ones are full; e.g. with block size 512 the 513th
    // element allocates block 1.
    if (numberElements+1 > allocatedElements) {
      increaseArraySize(allocatedBlocks+1);
    }
    setElement(numberElements, obj);
    numberElements++;
  }

  /**
   * Removes the first occurrence of the argument from this vector. 
   * If the object is found in this vector, each component in the vector 
   * with an index greater or equal to the object's index is shifted
   * downward to have an index one smaller than the value it had
   * previously. 
   *
   * @param obj   the component to be removed.
   * @return  <code>true</code> if the argument was a component of this
   *		vector; <code>false</code> otherwise.
   */
  public final synchronized boolean removeElement(Object obj) {
    int i = indexOf(obj);
    if (i >= 0) {
      removeElementAt(i);
      return true;
    }
    return false;
  }

  /**
   * Removes all components from this vector and sets its size to zero.
   */
  public final synchronized void removeAllElements() {
    // Let gc do its work
    for (int i = 0; i < numberElements ; i++) {
      // Slots are cleared but blocks are kept, so capacity never shrinks.
      setElement(i, null);
    }

    numberElements = 0;
  }

  /**
   * Returns a copy of this vector, holding the same elements in new
   * storage.
   *
   * @return  a clone of this vector.
   */
  public synchronized Object clone() {
    // The clone gets fresh blocks with the default block size; the elements themselves are shared,
    // not copied.
    return new DynArray(this);
  }

  /**
   * Add the components of the argument <code>DynArray</code> to this one.
   *
   * @param dynArray the vector to append.
   */
  public void append(DynArray dynArray) {
    // Appending an array to itself never ends, since its size grows with each added element.
    for (int i = 0; i < dynArray.size(); i++) {
      addElement(dynArray.elementAt(i));
    }
  }

  /**
   * Set the element at the given array index.
   *
   * @param offset index of the element to set.
   * @param value  new data value
   */
  final protected void setElement(int offset, Object value) {
    // Block index comes from the shift, slot from the mask; e.g. with 512 per block, offset 1000
    // is block 1, slot 488.
    int blockNumber = offset>>upperBlockShift;
    blocks[blockNumber].data[offset&lowerBlockMask] = value;
  }

  /**
   * Get the element at the given array index.
   *
   * @param offset the index of the element to get.
   * @return value data value at given location.
   */
  final protected Object getElement(int offset) {
    // No bounds check; callers must keep offset below allocatedElements.
    Block b = blocks[offset>>upperBlockShift];
    return b.data[offset&lowerBlockMask];
  }

  /**
   * Increase the size of the array to nBlocks blocks.
   */
  protected void increaseArraySize(int nBlocks) {
    Block[] bNew = new Block[nBlocks];
    // copy existing blocks into new array
    if (blocks != null) {
      // Existing blocks are reused, not copied, so elements keep their place.
      System.arraycopy(blocks, 0, bNew, 0, allocatedBlocks);
    }
    // allocate new blocks
    for (int i = allocatedBlocks; i < nBlocks; i++) {
      bNew[i] = new Block(blockSize);
    }
    // This adds only one block's worth of capacity, so nBlocks must be exactly one more than
    // allocatedBlocks.
    allocatedElements += blockSize;
    allocatedBlocks = nBlocks;
    blocks = bNew;
  }
}

package cmr.lib.text;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * Enumeration for strings in an array.
 */
public class StringEnumerator implements Enumeration {
	private String[] table = null;
	private int index = 0;

/**
 * Initialize this class to enumerate over the strings of the given array.
 * @param strings The strings to enumerate over.
 */
	public StringEnumerator(String[] strings) {
		// The array is cloned, so later changes to the caller's array do not affect this
		// enumeration.
		table = (String[]) strings.clone();
		index = 0;
	}

/**
 * Returns true if enumeration contains more elements.
 * @return true if the enumeration contains more elements.
 */
	public boolean hasMoreElements() {
		return index < table.length;
	}

/**
 * Returns the next element of the enumeration.
 */
	public Object nextElement()
	throws NoSuchElementException {
		// The index is advanced even when it runs past the end, and every later call keeps
		// throwing.
		index++;
		if (index <= table.length)
			return table[index - 1];
		else
			throw new NoSuchElementException("StringEnumerator");
	}

/**
 * Returns the next string of the enumeration as a String.
 */
	public String nextString()
	throws NoSuchElementException {
		return (String) nextElement();
	}
}

package cmr.lib.util;

/**
* Internally used to grow an array array dynamically but it
* has use as a general class. Blocks have a max
* size established at construction.
*/

final class Block {
	// Instance variables

	public Object[] data;

	/**
	 * The capacity is fixed here; data is never resized.
	 */
	public Block(int size) {
		data = new Object[size];
	}
}

package cmr.lib.math;

/**
 * Marker for classes that share the library's mathematical constants.
 */
public interface Constants {
}

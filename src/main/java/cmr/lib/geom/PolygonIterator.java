package cmr.lib.geom;

import cmr.lib.util.VectorIterator;

import java.util.Vector;

/** An iterator to walk a list of <a href="GeoPolygon.html">GeoPolygon</a>s.
    @see VectorIterator
    @see GeoPolygon
 */
public class PolygonIterator extends VectorIterator {
    // ========================================================================
    // Constructor(s)
    // ========================================================================
    /** Constructor.
        @param v The Vector containing the set of GeoPolygons.
     */
    public PolygonIterator(Vector v) { super(v); }
    // ========================================================================
    // VectorIterator interface functions...
    // ========================================================================
    /** Get the next polygon in the list. */
    public GeoPolygon nextPolygon() { return (GeoPolygon) next(); }
}

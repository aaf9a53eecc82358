package cmr.lib.geom;

import cmr.lib.data.DimensionInfo;

/**
 * <code>Geometry</code> describes the properties of a geometrical object.
 */
public interface Geometry extends Cloneable {

    /**
     * Returns the rank of this geometry object.
     *
     * @return the rank
     */
    int rank();

    /**
     * Returns an array describing the dimensions of this geometry object;
     * the first element is the major index, etc.
     *
     * @return an array of dimensional information
     */
    DimensionInfo[] getDimensions();

}

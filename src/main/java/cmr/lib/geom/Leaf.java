package cmr.lib.geom;

/**
 * A node of a binary tree that breaks a polygon up into bits,
 * oriented to make rapid area contain searches.
 */
class Leaf {
    GeoPolygon boundary; 
    /**
     * The index bounds are inclusive first and last positions of this sub-polygon in each
     * dimension.
     */
    int mini, maxi, minj, maxj; // Pointers to first and last values for both dimensions bounding the sub-polygon. 
    Leaf half1, half2; // References to leaves constructed from dividing the volume.     
}

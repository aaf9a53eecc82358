package cmr.lib.geom;

import cmr.lib.proj.MapProjection;
import cmr.lib.util.ProgressDialog;

import java.awt.Image;

/**
* Interface for fundamental functionality of a geo-referenced images.
*/
public interface GeoImage extends GeoShape {
    /**
     * Returns the image.
     */
    public Image getImage();

    /**
     * Returns the geographical region contained in the image.
     */
    public GeoRectangle getRegion();

    /**
    * Returns the projection information. If the projection is
    * unknown or 'generic' then this should return null.
    */
    public MapProjection getProjection();

    /**
    * Returns a remapped version of the image.
    */
    public GeoImage remap(MapProjection projection,ProgressDialog progress);

    /**
    * Flush this image. Useful for non-garbage collected implementations.
    */
    public void flush();
}

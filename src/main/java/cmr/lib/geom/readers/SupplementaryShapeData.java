/*
 * Carries optional extras for one shape: a title, where to place it, and per-vertex labels. When a
 * title has no explicit location, getTitleLocation derives one from the centre of the shape's
 * boundary.
 */
package cmr.lib.geom.readers;

import cmr.lib.geom.GeoPoint;
import cmr.lib.geom.GeoShape;

/**
 * Additional information for shapes.
 */
public class SupplementaryShapeData
{
   private GeoShape geoShape;
   
   private String title;
   private GeoPoint titleLocation;
   private String[] vertexLabels;

   public SupplementaryShapeData(GeoShape geoShape)
   {
      this(geoShape, null, null, null);
   }

   public SupplementaryShapeData(GeoShape geoShape, String title, GeoPoint titleLocation, String[] vertexLabels)
   {
      this.geoShape = geoShape;
      this.title = title;
      this.titleLocation = titleLocation;
      this.vertexLabels = vertexLabels;
   }

   public boolean hasTitle()
   {
      return title != null;
   }
   
   public String getTitle()
   {
      // Never returns null; an untitled shape gives an empty string, so hasTitle is the test for a
      // title.
      return (title != null) ? title : "";
   }
   
   public GeoPoint getTitleLocation()
   {
      // Without a title there is no location, even when one was supplied.
      if (title == null)
         return null;
      
      if (titleLocation == null)
         return new GeoPoint(geoShape.getBoundary().calculateCenter());

      return titleLocation;
   }

   public String[] getVertexLabels()
   {
      return vertexLabels;
   }
}

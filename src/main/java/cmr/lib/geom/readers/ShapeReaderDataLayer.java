/*
 * Paints every shape a ShapeReader supplies onto a plot region, one shape type at a time. paint
 * walks the types in a set order. For each type, draw takes each shape id from the reader's
 * iterator, fetches the geometry, style and optional supplementary data, and dispatches on the
 * geometry class to a draw method. When the plot region is a map region and the reader reports
 * geographic data, coordinates go through the reader's projection inverse, if it has one, and are
 * drawn with the map region's geographic calls; otherwise they go to the region's plain calls. All
 * of these share the reader field, which stays null until a reader is supplied.
 */
package cmr.lib.geom.readers;

import cmr.lib.geom.GeoGraph;
import cmr.lib.geom.GeoGrid;
import cmr.lib.geom.GeoPoint;
import cmr.lib.geom.GeoPointSet;
import cmr.lib.geom.GeoPolygon;
import cmr.lib.geom.GeoPolyline;
import cmr.lib.geom.GeoShape;
import cmr.lib.geom.GridUtilities;
import cmr.lib.graph.Edge;
import cmr.lib.graph.EdgeIterator;
import cmr.lib.graph.VertexIterator;
import cmr.lib.graph.VertexPoint;
import cmr.lib.plot.primitives.DataLayer;
import cmr.lib.plot.primitives.MapPlotRegionGraphics;
import cmr.lib.plot.primitives.PlotRegionGraphics;
import cmr.lib.proj.MapProjection;
import cmr.lib.util.Draw;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.io.Serializable;

public class ShapeReaderDataLayer extends DataLayer implements Serializable
{
   
   /**
    * Source of shapes, styles and supplementary data; paint does nothing while this is null.
    */
   private ShapeReader reader;
   
   public ShapeReaderDataLayer()
   {
      reader = null;
   }
   
   public ShapeReaderDataLayer(ShapeReader reader)
   {
      this.reader = reader;
   }
   
   public void setShapeReader(ShapeReader reader)
   {
      this.reader = reader;
      // Listeners registered through DataLayer are told of the swap with event code 1.
      notifyDataLayerListeners(1);
   }
   
   public synchronized void paint(Graphics g, PlotRegionGraphics prg)
   {
      // With no reader there is nothing to iterate, and draw would fail on reader.iterator.
      if (reader == null)
         return;

      // Shape types are drawn in a fixed back-to-front order.
      draw(g, prg, 6);
      draw(g, prg, 4);
      draw(g, prg, 3);
      draw(g, prg, 5);
      draw(g, prg, 2);
      // Each later call paints over earlier ones, so type 1 lies above everything else, including
      // type 2 drawn just before it.
      draw(g, prg, 1);
   }
   
   protected void draw(Graphics g, PlotRegionGraphics prg, int type)
   {
      // The iterator yields integer ids, and geometry, style and supplementary data are all
      // fetched from the reader with that same id.
      ShapeIterator si = reader.iterator(type);
      while (si.hasNext())
      {
         int id = si.nextShape();
         GeoShape gs = reader.getShape(id);
         ShapeStyle style = reader.getStyle(id);
         // A reader with no style for the shape leaves it to the default style of its type.
         if (style == null)
            style = ShapeStyle.getDefaultStyle("default", type);
         // May be null; each draw method checks for a missing record before using it.
         SupplementaryShapeData ssd = reader.getSupplementaryData(id);
         
         // Polygons reach drawPolyline either way, and it fills them itself when the style has a
         // fill colour; a shape of any other class is skipped silently.
         if (gs instanceof GeoPointSet)
            drawPoints(g, prg, (GeoPointSet)gs, style, ssd);
         else if (gs instanceof GeoPolyline)
            drawPolyline(g, prg, (GeoPolyline)gs, style, ssd);
         else if (gs instanceof GeoPolygon)
            drawPolyline(g, prg, (GeoPolygon)gs, style, ssd);
         else if (gs instanceof GeoGraph)
            drawGraph(g, prg, (GeoGraph)gs, style, ssd);
         else if (gs instanceof GeoGrid)
            drawGrid(g, prg, (GeoGrid)gs, style, ssd);
      }
   }
   
   /**
    * Draws a symbol at each point and, when supplementary vertex labels exist, the matching label
    * beside it; labels[i] pairs with point i, so the label array must hold at least numberPoints
    * entries.
    */
   protected void drawPoints(Graphics g, PlotRegionGraphics prg, GeoPointSet points, ShapeStyle style, SupplementaryShapeData ssd)
   {
      int n = points.numberPoints();
      GeoPoint gp = null;
      GeoPoint screenXY = null;
      String[] labels = (ssd != null) ? ssd.getVertexLabels() : null;
      FontMetrics fm = null;
      
      if (labels != null)
      {
         // The label font is set once before the loop because every label shares it.
         fm = g.getFontMetrics(style.getLabelFont());
         g.setFont(fm.getFont());
      }
      
      for (int i = 0; i < n; i++)
      {
         // The projection inverse below writes into gp, a new GeoPoint built from the stored
         // point, not into the object getPoint returned.
         gp = new GeoPoint(points.getPoint(i));
         if (prg instanceof MapPlotRegionGraphics && reader.isGeographic())
         {
            MapProjection mp = reader.getProjection();
            if (mp != null)
               mp.inverse(gp, gp);
            screenXY = ((MapPlotRegionGraphics)prg).geogToScreen(gp);
         }
         else
         {
            screenXY = prg.toScreen(gp);
         }
      
         float symbolSize = style.getPointSymbolSize();
         g.setColor(style.getPointColour());
         Draw.symbol(g, style.getPointSymbol(), screenXY.getX(), screenXY.getY(), symbolSize);
         if (labels != null)
         {
            g.setColor(style.getLabelColour());
            // The label starts symbolSize + 2 to the right of the point; with the type 1 default
            // size of 8 that is x + 10.
            Draw.string(g, labels[i], screenXY.getX() + symbolSize + 2.0, screenXY.getY(), 0.0, 0.5);
         }
      }
   }
   
   /**
    * Draws a polyline or polygon as optional fill, then outline, then optional vertex symbols,
    * then an optional title marker and text; both branches keep this order, so the outline lies
    * over the fill.
    */
   protected void drawPolyline(Graphics g, PlotRegionGraphics prg, GeoPolyline polyline, ShapeStyle style, SupplementaryShapeData ssd)
   {
      g.setFont(g.getFontMetrics(style.getLabelFont()).getFont());
      
      // nSegs is the vertex count and is passed as the length for every coordinate array below.
      int nSegs = polyline.npoints;
      double[] xCoords = polyline.xpoints;
      double[] yCoords = polyline.ypoints;
      GeoPoint labelCoords = null;
      if (prg instanceof MapPlotRegionGraphics && reader.isGeographic())
      {
         MapProjection mp = reader.getProjection();
         MapPlotRegionGraphics mprg = (MapPlotRegionGraphics)prg;
         
         if (mp != null)
         {
            // Fresh arrays receive the inverse-projected coordinates, so the polyline's own
            // xpoints and ypoints are left as read.
            double[] geogXCoords = new double[nSegs];
            double[] geogYCoords = new double[nSegs];
            mp.inverse(xCoords, yCoords, nSegs, geogXCoords, geogYCoords);
            xCoords = geogXCoords;
            yCoords = geogYCoords;
         }

         // Only polygons are filled, and only when the style gives a fill colour; the type 3 and 4
         // defaults set none.
         if (polyline instanceof GeoPolygon && style.getFillColour() != null)
         {
            g.setColor(style.getFillColour());
            mprg.drawGeogPolygon(g, xCoords, yCoords, nSegs, true);
         }
         g.setColor(style.getLineColour());
         mprg.drawGeogPolyline(g, xCoords, yCoords, nSegs);
         // The type 3 and 4 defaults leave pointSymbol null, so vertex symbols appear only for
         // styles that set one.
         if (style.getPointSymbol() != null)
         {
            g.setColor(style.getPointColour());
            mprg.drawGeogSymbols(g, xCoords, yCoords, nSegs, style.getPointSymbol(), style.getPointSymbolSize());
         }
         
         if (ssd != null)
         {
            GeoPoint gp = ssd.getTitleLocation();
            // getTitleLocation yields null when there is no title and otherwise falls back to the
            // boundary centre, so any titled shape reaches this block.
            if (ssd.getTitle() != null && gp != null)
            {
               // gp2 starts as a copy of the location, so with no projection the stored
               // coordinates are used unchanged.
               GeoPoint gp2 = new GeoPoint(gp.getX(), gp.getY());
               // Convert the title location back to geographic coordinates.
               if (mp != null)
                  mp.inverse(gp, gp2);
               labelCoords = mprg.geogToScreen(gp2);
            }
         }
      }
      else
      {
         
         if (polyline instanceof GeoPolygon && style.getFillColour() != null)
         {
            g.setColor(style.getFillColour());
            prg.drawPolygon(g, xCoords, yCoords, nSegs, true);
         }
         g.setColor(style.getLineColour());
         prg.drawPolyline(g, xCoords, yCoords, nSegs);
         if (style.getPointSymbol() != null)
         {
            g.setColor(style.getPointColour());
            prg.drawSymbols(g, xCoords, yCoords, nSegs, style.getPointSymbol(), style.getPointSymbolSize());
         }
         
         if (ssd != null)
         {
            GeoPoint gp = ssd.getTitleLocation();
            if (ssd.getTitle() != null && gp != null)
               labelCoords = prg.toScreen(gp);
         }
      }
   
      // labelCoords stays null unless a titled supplementary record was found, so untitled shapes
      // get no marker.
      if (labelCoords != null)
      {
         // The title marker takes the point colour; under the type 3 and 4 defaults it is blue
         // symbol 5 at size 8, and the text starts 10 to its right.
         g.setColor(style.getPointColour());
         Draw.symbol(g, style.getLabelSymbol(), labelCoords.getX(), labelCoords.getY(), style.getLabelSymbolSize());
         g.setColor(style.getLabelColour());
         Draw.string(g, ssd.getTitle(), labelCoords.getX() + style.getLabelSymbolSize() + 2.0, labelCoords.getY(), 0.0, 0.5);
      }
   }

   /**
    * Draws each edge of the graph as a two-point line and then, if the style has a point symbol,
    * every vertex.
    */
   protected void drawGraph(Graphics g, PlotRegionGraphics prg, GeoGraph graph, ShapeStyle style, SupplementaryShapeData ssd)
   {
      MapPlotRegionGraphics mprg = null;
      int nVertices = graph.size();
      double[] xCoords = new double[nVertices];
      double[] yCoords = new double[nVertices];
      int pos = 0;

      // Vertex coordinates are stored in iterator order, and the edge loop relies on
      // getIndexByVertex returning that same position for each vertex.
      VertexIterator vi = graph.getVertexIterator();
      while (vi.hasNext())
      {
         VertexPoint vp = (VertexPoint)vi.nextVertex();
         xCoords[pos] = vp.getX();
         yCoords[pos] = vp.getY();
         pos++;
      }

      if (prg instanceof MapPlotRegionGraphics && reader.isGeographic())
      {
         MapProjection mp = reader.getProjection();
         mprg = (MapPlotRegionGraphics)prg;
         
         if (mp != null)
         {
            double[] geogXCoords = new double[nVertices];
            double[] geogYCoords = new double[nVertices];
            mp.inverse(xCoords, yCoords, nVertices, geogXCoords, geogYCoords);
            xCoords = geogXCoords;
            yCoords = geogYCoords;
         }
      }
      
      g.setColor(style.getLineColour());
      // Two-element scratch arrays are refilled for every edge rather than allocated per edge.
      double[] x = new double[2];
      double[] y = new double[2];
      EdgeIterator ei = graph.getEdges();
      while (ei.hasNext())
      {
         Edge e = ei.nextEdge();
         int i0 = graph.getIndexByVertex(e.v0);
         int i1 = graph.getIndexByVertex(e.v1);
         x[0] = xCoords[i0];
         x[1] = xCoords[i1];
         y[0] = yCoords[i0];
         y[1] = yCoords[i1];
         // mprg is set only on the geographic map branch above, so it chooses between geographic
         // and plain drawing here.
         if (mprg != null)
            mprg.drawGeogPolyline(g, x, y, 2);
         else
            prg.drawPolyline(g, x, y, 2);
      }

      // The type 5 default sets no point symbol, so its vertices are drawn only when a reader
      // style supplies one.
      if (style.getPointSymbol() != null)
      {
         g.setColor(style.getPointColour());
         if (mprg != null)
            mprg.drawGeogSymbols(g, xCoords, yCoords, nVertices, style.getPointSymbol(), style.getPointSymbolSize());
         else
            prg.drawSymbols(g, xCoords, yCoords, nVertices, style.getPointSymbol(), style.getPointSymbolSize());
      }
   }

   /**
    * Only the style's line colour is used; the grid coordinates and the reader's projection, which
    * may be null, are handed straight to GridUtilities.
    */
   protected void drawGrid(Graphics g, PlotRegionGraphics prg, GeoGrid grid, ShapeStyle style, SupplementaryShapeData ssd)
   {
      g.setColor(style.getLineColour());
      GridUtilities.drawGrid(g, prg, reader.getProjection(), grid.getXCoords(), grid.getYCoords());
   }
   
   public String toString()
   {
      return reader.toString();
   }
}

/*
 * Holds the named set of colours, symbols, sizes and font used to paint one shape. Attributes
 * start unset (null or zero) and are filled either by the setters or by getDefaultStyle, which
 * picks preset values by the integer shape type the drawing layer passes in.
 */
package cmr.lib.geom.readers;

import cmr.lib.plot.primitives.Symbol;
import cmr.lib.plot.primitives.Symbols;
import cmr.lib.util.GUIUtilities;

import java.awt.Color;
import java.awt.Font;

/**
 * Styling for map shapes.
 */
public class ShapeStyle
{
   // Styling attributes:
   private String styleName;

   /**
    * Colour of vertex symbols and, for polylines, of the title marker.
    */
   private Color pointColour;
   private Symbol pointSymbol;
   /**
    * Size handed to the symbol drawing calls; drawPoints also adds it to the label's horizontal
    * offset.
    */
   private float pointSymbolSize;
   private Color lineColour;
   /**
    * Polygons are filled only when this is non-null.
    */
   private Color fillColour;

   private Font labelFont;
   /**
    * Marker drawn at a polyline's title location; labelSymbolSize also sets how far the title text
    * is pushed right.
    */
   private Symbol labelSymbol;
   private float labelSymbolSize;
   private Color labelColour;

   /**
    * Creates a <code>ShapeStyle</code> with the given name. 
    */
   public ShapeStyle(String styleName)
   {
      this.styleName = styleName;
   }

   /**
    * Returns the name of this <code>ShapeStyle</code>.
    */
   public String getStyleName()
   {
      return styleName;
   }

   public Color getPointColour()
   {
      return pointColour;
   }

   public void setPointColour(Color pointColour)
   {
      this.pointColour = pointColour;
   }

   public Symbol getPointSymbol()
   {
      return pointSymbol;
   }

   public void setPointSymbol(Symbol pointSymbol)
   {
      this.pointSymbol = pointSymbol;
   }

   public float getPointSymbolSize()
   {
      return pointSymbolSize;
   }

   public void setPointSymbolSize(float pointSymbolSize)
   {
      this.pointSymbolSize = pointSymbolSize;
   }

   public Color getLineColour()
   {
      return lineColour;
   }

   public void setLineColour(Color lineColour)
   {
      this.lineColour = lineColour;
   }

   public Color getFillColour()
   {
      return fillColour;
   }

   public void setFillColour(Color fillColour)
   {
      this.fillColour = fillColour;
   }

   public Color getLabelColour()
   {
      return labelColour;
   }

   public void setLabelColour(Color labelColour)
   {
      this.labelColour = labelColour;
   }

   public Font getLabelFont()
   {
      return labelFont;
   }

   public void setLabelFont(Font labelFont)
   {
      this.labelFont = labelFont;
   }

   public Symbol getLabelSymbol()
   {
      return labelSymbol;
   }

   public void setLabelSymbol(Symbol labelSymbol)
   {
      this.labelSymbol = labelSymbol;
   }

   public float getLabelSymbolSize()
   {
      return labelSymbolSize;
   }

   public void setLabelSymbolSize(float labelSymbolSize)
   {
      this.labelSymbolSize = labelSymbolSize;
   }

   /**
    * Builds a new style on each call with presets for the type: 1 and 2 get red symbol 2 at size 8
    * with black labels, 3 and 4 black lines with a blue size 8 title marker, 5 black lines and
    * green points with no symbol, and 6 only black lines. Any other type returns a style with
    * every attribute unset.
    */
   public static final ShapeStyle getDefaultStyle(String styleName, int shapeType)
   {
      ShapeStyle ss = new ShapeStyle(styleName);

      switch (shapeType)
      {
         case 1:
         case 2:
            ss.pointColour = Color.red;
            ss.pointSymbol = Symbols.getStandardSymbol(2);
            ss.pointSymbolSize = 8.0f;
            ss.labelFont = GUIUtilities.getFontByLabel("shape.point.font", "dialog-12");
            ss.labelColour = Color.black;
            break;
         case 3:
         case 4:
            ss.lineColour = Color.black;
            ss.pointColour = Color.blue;
            ss.labelSymbol = Symbols.getStandardSymbol(5);
            ss.labelSymbolSize = 8.0f;
            ss.labelFont = GUIUtilities.getFontByLabel("shape.polyline.font", "dialog-12");
            ss.labelColour = Color.black;
            break;
         case 5:
            ss.pointColour = Color.green;
            // A null symbol makes the drawing code skip vertex symbols for this type.
            ss.pointSymbol = null;
            ss.pointSymbolSize = 8.0f;
            ss.lineColour = Color.black;
            break;
         case 6:
            ss.lineColour = Color.black;
            break;
      }
      return ss;
   }
}

package cmr.lib.plot.primitives;

import cmr.lib.geom.GeoPoint;
import cmr.lib.util.Draw;
import cmr.lib.util.GUIUtilities;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.border.LineBorder;

/**
 * Subclass of PlotKey which specifically handles symbols.
 */
public class SymbolPlotKey extends PlotKey {

    /**
     * The currently defined set of symbols.
     */
    private Vector symbolSet = new Vector();

    // Restricting these to a single gap value makes it easier both
    // to write the code, and to see how much space is available for
    // the main drawing area of the plot.

    private int vgap = 4; // the gap between rows (pixels)
    private int hgap = 4; // the gap between columns (pixels)

    private float maxLabelWidth = 0; // the largest label in the key
    private float maxSymbolWidth = 0; // the largest symbol in the key
    private float maxRowWidth = 0; // the largest width occupied by a row
    /**
     * Rows and columns are both required for the grid layout; if either stays at -1 the key falls
     * back to a single column holding every row.
     */
    private int rows = -1; 		// number of rows, and columns. Not defined.
    private int columns = -1;	// -1 for either means the key is laid out as a single column

    /**
     * Constructor for a symbol key with no specified parent DataLayer.
     * Use one of the other constructors if you wish to actually link
     * the key with a DataLayer.
     */
    public SymbolPlotKey() {
        // This key has no parent layer, sets no font and no border, and leaves rows and columns at
        // -1, so it uses the single-column layout.
        super(null, 1, 3, false);
    }

    /**
     * Constructor for a symbol key with a specified parent DataLayer.
     * This is the constructor you should normally use with this class,
     * as it allows the key to specify - in the case of a docked
     * key - the position relative to which the docked key is
     * drawn. If you do not specify a DataLayer, the key will
     * be drawn just outside the plot area, but its actual position
     * depends on the layout of the other layers in your plot.
     * Specifying a parent layer gives you better control because it allows
     * you to specify a docking and undocking position for the key relative
     * to that layer.
     * @param parentLayer the layer to which this key belongs.
     * @param posn the compass position relative to the parent layer at which this key should be drawn
     * @param undockedPosn the position to which the key will be relegated should it become undocked.
     * @param dockedState whether or not this key is initially docked to the layer's frame.
     */
    public SymbolPlotKey(DataLayer parentLayer, int posn, int undockedPosn,
                         boolean dockedState) {
        super(parentLayer, posn, undockedPosn, dockedState);
        setFont(GUIUtilities.getFontByLabel("symbol.key.label.font", "dialog-11"));
        setBorder(LineBorder.createBlackLineBorder());
    }

    /**
     * Constructor for a symbol key with a specified parent DataLayer.
     * This is the constructor you should normally use with this class,
     * as it allows the key to specify - in the case of a docked
     * key - the position relative to which the docked key is
     * drawn. If you do not specify a DataLayer, the key will
     * be drawn just outside the plot area, but its actual position
     * depends on the layout of the other layers in your plot.
     * Specifying a parent layer gives you better control because it allows
     * you to specify a docking and undocking position for the key relative
     * to that layer. Specifies the number of rows and columns this key should display
     * @param parentLayer the layer to which this key belongs.
     * @param posn the compass position relative to the parent layer at which this key should be drawn
     * @param undockedPosn the position to which the key will be relegated should it become undocked.
     * @param dockedState whether or not this key is initially docked to the layer's frame.
     * @param rows the number of rows this key should display
     * @param columns the number of columns this key should display
     *
     */

    public SymbolPlotKey(DataLayer parentLayer, int posn, int undockedPosn,
                         boolean dockedState, int rows, int columns) {
        super(parentLayer, posn, undockedPosn, dockedState);
        // Rows times columns may exceed the number of key rows added: the sizing and painting
        // passes stop at the last row, so the last column may be short.
        this.rows = rows;
        this.columns = columns;
        setFont(GUIUtilities.getFontByLabel("symbol.key.label.font", "dialog-11"));
        setBorder(LineBorder.createBlackLineBorder());
    }

    /**
     * Clears out all the rows in the key
     */

    public void clearRows() {
        // Wrapping the change in invalidate and validate lets the layout pick up the new preferred
        // size; clearing an empty key is harmless.
        GUIUtilities.invalidate(this);
        symbolSet.removeAllElements();
        GUIUtilities.validate(this);
    }

    /**
     * Public method to add a row to the symbol key consisting of a single
     * symbol. This is only a front for addKeyRow, wrapping the symbol, size
     * and colour in single-element arrays.
     */

    public void addSymbolRow(String labelText, Symbol symbol, float size, Color colour) {
        // The single symbol, size and colour are wrapped in one-element arrays so that the sizing
        // and painting loops treat every row the same way; a line length of 0 means no line is
        // drawn.
        addKeyRow(labelText, new Symbol[]{symbol}, new float[]{size}, new Color[]{colour}, 0, null);
    }

    /**
     * Add a row to the key consisting of a line of a specified length and colour.
     * @param labelText the text describing the row.
     * @param lineLength the length in pixels.
     * @param lineColour the colour of the line.
     */

    public void addLineRow(String labelText, int lineLength, Color lineColour) {
        // Symbols are null for a line row, so the loops that scan symbol sizes are skipped;
        // lineLength still counts toward maxSymbolWidth.
        addKeyRow(labelText, null, null, null, lineLength, lineColour);
    }

    /**
     * Add a row to the symbol key consisting of one or more symbols
     * plus a line (either of which can be legitimately specified as
     * null). Thus this method can be used for both symbol-type
     * and line-type rows. For the former, specify the symbols, sizes,
     * and colours of the symbols, while for the latter specify the
     * length and colour of the line.
     * @param labelText the text describing the row.
     * @param symbols an array of symbol objects.
     * @param symbolSizes an array of sizes of the same length as symbols.
     * @param symbolColours an array of colours of the same length as symbols.
     * @param lineLength the length in pixels.
     * @param lineColour the colour of the line.
     */

    public void addKeyRow(String labelText, Symbol[] symbols, float[] symbolSizes, Color[] symbolColours, int lineLength, Color lineColour) {
        // The symbol, size and colour arrays are stored as given and are not copied. They must be
        // of equal length, because all three are indexed with the same j when sizing and painting.
        GUIUtilities.invalidate(this);
        RowInfo info = new RowInfo();
        info.label = labelText;
        info.symbols = symbols;
        info.symbolSizes = symbolSizes;
        info.symbolColours = symbolColours;
        info.lineLength = lineLength;
        info.lineColour = lineColour;
        symbolSet.addElement(info);
        GUIUtilities.validate(this);
    }

    /**
     * Defines what the preferred size of this class is. Overidden here, it returns
     * the size needed to show the full width of the text rows
     *
     */

    public Dimension getPreferredSize()

    {
        // The grid layout is chosen only when both dimensions are set. The same test in paint must
        // stay identical so that sizing and drawing agree on the layout.
        if(rows != -1 && columns != -1){
            return getSizeWithRowsAndCols();
        }
        else{
            return getSizeWithNoRowsAndCols();
        }
    }

    /**
     * Besides returning a size, this method resets maxLabelWidth, maxSymbolWidth and maxRowWidth.
     * The painting code reads those fields, so this method must have run before the key is
     * painted.
     */
    private Dimension getSizeWithRowsAndCols(){
        int fontHeight = 0;
        float rowWidth = 0;
        float totalRowWidth = 0; //total width for a full set of columns
        int rowCount = 0;
        int labelLength = 0;
        float height = 0, rowHeight = 0, maxHeight = 0;
        synchronized(symbolSet) {
            // The size defaults to zero for the empty case.

            if(symbolSet.size()==0) {
                return new Dimension(0, 0);
            }
            FontMetrics fm = getFontMetrics(getFont());
            maxLabelWidth = 0;
            maxSymbolWidth = 0;
            maxRowWidth = 0;
            int j = 0;
            fontHeight = fm.getHeight();
            // Element i + rowCount is read, where rowCount grows by rows - 1 per column. With rows
            // = 3, columns = 2 the cells read are 0, 1, 2 and then 3, 4, 5.
            for(int i = 0; i < columns && i + rowCount < symbolSet.size(); i++){
                for(int k = 0; k < rows && i + rowCount < symbolSet.size(); k++){
                    RowInfo ri = (RowInfo) symbolSet.elementAt(i + rowCount);
                    rowWidth = 0;
                    rowHeight = fontHeight;
                    // Find the largest symbol.
                    for(j = 0; ri.symbols != null && j < ri.symbols.length; j++) {
                        if(ri.symbolSizes[j] > maxSymbolWidth) {
                            maxSymbolWidth = ri.symbolSizes[j];
                        }
                        if(ri.symbolSizes[j] > rowHeight){
                            rowHeight = ri.symbolSizes[j];
                        }
                    }
                    if(ri.lineLength > maxSymbolWidth) {
                        maxSymbolWidth = ri.lineLength;
                    }
                    labelLength = fm.stringWidth(ri.label);
                    if(labelLength > maxLabelWidth) {
                        maxLabelWidth = labelLength;
                    }
                    // The running maxima carry over between columns, so a wide row in an earlier
                    // column also widens every later column.
                    rowWidth = maxSymbolWidth + hgap + maxLabelWidth;
                    if(rowWidth > maxRowWidth) maxRowWidth = rowWidth;

                    height += vgap;
                    height += rowHeight;
                    // rowCount is not advanced on the last row of a column, because i grows by one
                    // at the start of the next column and supplies that step.
                    if(k < (rows - 1)){
                        rowCount++;
                    }
                }
                if(height > maxHeight){
                    maxHeight = height;
                }
                height = 0;
                // Every column is as wide as the latest maximum, matching the shift used in paint.
                // For example, if the maxima after columns one and two are 80 and 100, the width
                // is 200 plus the insets and 2*hgap.
                totalRowWidth = maxRowWidth * (i + 1);
            }
            Insets insets = getInsets();
            Dimension dim = new Dimension(0, 0);
            dim.width = (int)totalRowWidth;
            dim.height = (int)maxHeight;
            // One hgap is added on each side. Only one extra vgap is added to the height, because
            // each row already adds its own vgap above itself.
            dim.width += insets.left + insets.right + 2*hgap;
            dim.height += insets.top + insets.bottom + vgap;

            return dim;
        } // END: synchronized(symbolSet)...
    }

    /**
     * This method also sets maxSymbolWidth and maxLabelWidth, which the single-column painting
     * code reads.
     */
    private Dimension getSizeWithNoRowsAndCols(){
        int fontHeight = 0;
        int labelLength = 0;
        float height = 0, rowHeight = 0;
        synchronized(symbolSet) {
            // The size defaults to zero for the empty case.

            if(symbolSet.size()==0) {
                return new Dimension(0, 0);
            }
            maxLabelWidth = 0;
            maxSymbolWidth = 0;
            FontMetrics fm = getFontMetrics(getFont());
            int j = 0;
            fontHeight = fm.getHeight();
            for(int i = 0; i < (symbolSet.size()); i++){
                RowInfo ri = (RowInfo) symbolSet.elementAt(i);
                rowHeight = fontHeight;
                // Find the largest symbol.
                for(j = 0; ri.symbols != null && j < ri.symbols.length; j++) {
                    if(ri.symbolSizes[j] > maxSymbolWidth) {
                        maxSymbolWidth = ri.symbolSizes[j];
                    }
                    if(ri.symbolSizes[j] > rowHeight){
                        rowHeight = ri.symbolSizes[j];
                    }
                }
                if(ri.lineLength > maxSymbolWidth) {
                    maxSymbolWidth = ri.lineLength;
                }
                labelLength = fm.stringWidth(ri.label);
                if(labelLength > maxLabelWidth) {
                    maxLabelWidth = labelLength;
                }

                height += vgap;
                height += rowHeight;
            }
            Insets insets = getInsets();
            Dimension dim = new Dimension(0, 0);
            // The width is the symbol column, one gap and the label column. For example, a symbol
            // of 10, an hgap of 4 and a label of 50 give 64, before the insets and 2*hgap are
            // added.
            dim.width = (int)(maxSymbolWidth + hgap + maxLabelWidth);
            dim.height = (int)(height);
            dim.width += insets.left + insets.right + 2*hgap;
            dim.height += insets.top + insets.bottom + vgap;

            return dim;
        } // END: synchronized(symbolSet)...
    }

    /**
     * Overrides the PlotKey paint method.
     */
    public void paint(Graphics g) {
        // The superclass is painted first, so the rows are drawn on top of whatever it paints.
        super.paint(g);
        if(rows != -1 && columns != -1){
            drawPlotKeyWithRowsAndCols(g);
        }
        else{
            drawPlotKeyWithNoRowsAndCols(g);
        }
    } // END: public void paint(Graphics g)...

    private void drawPlotKeyWithRowsAndCols(Graphics g){

        synchronized (symbolSet) {

            if(symbolSet.size() == 0) {
                return;
            }

            Insets insets = getInsets();
            Dimension size = getSize();
            // The "left" and "right" refer to the limits of the
            // main drawing area, while height refers to the
            // top of each row.

            float top = insets.top + vgap;
            float bottom = (size.height - insets.bottom) - vgap;
            float left = insets.left + hgap;
            float right = (size.width - insets.right) - hgap;
            float height = top;
            float startingHeight = height; // for use with further rows
            FontMetrics fm = getFontMetrics(getFont());
            // Leading is left out here, although the sizing pass uses the full height, so the
            // painted rows come out slightly tighter than the space that was measured.
            float fontHeight = fm.getHeight() - fm.getLeading();
            float rowHeight = fontHeight;
            // Now main drawing.
            float x = 0, y = 0;
            int j = 0;
            int rowCount = 0;
            for(int i = 0; i < columns && i + rowCount < symbolSet.size(); i++){
                for(int k = 0; k < rows && i + rowCount < symbolSet.size(); k++){
                    RowInfo ri = (RowInfo) symbolSet.elementAt(i + rowCount);
                    rowHeight = fontHeight;
                    if(ri.symbols != null) {
                        for(j=0; j < ri.symbols.length; j++) {
                            if(ri.symbolSizes[j] > rowHeight) {
                                rowHeight = (float)Math.round(ri.symbolSizes[j]);
                            }
                        }
                    }

                    // Symbols are centred in the symbol column. Lines start at the left edge and
                    // run lineLength pixels to the right.
                    x = left + maxSymbolWidth / 2;
                    // y is the vertical centre of the row, including half of the gap. The label is
                    // drawn at this y with a vertical alignment of 0.5, so it lines up with the
                    // symbols.
                    y = height + (rowHeight + vgap) / 2;

                    if(ri.lineLength > 0) {
                        g.setColor(ri.lineColour);
                        Draw.line(g,
                            left, y,
                            left + ri.lineLength, y);
                    }

                    if(ri.symbols != null) {
                        GeoPoint p = new GeoPoint(x, y);
                        for(j = 0; j < ri.symbols.length; j++) {
                            g.setColor(ri.symbolColours[j]);
                            Draw.symbol(g, ri.symbols[j], p.getX(), p.getY(),
                                ri.symbolSizes[j]);
                        }
                    }
                    x = (float)Math.round(left + maxSymbolWidth + hgap);
                    g.setColor(Color.black);
                    Draw.string(g, ri.label, x, y, 0, 0.5);
                    if(k < (rows - 1)){
                        rowCount++;
                    }
                    height += vgap;
                    height += rowHeight;
                }
                // Each column is shifted right by maxRowWidth as it stood after the last sizing
                // pass. This matches the width that getSizeWithRowsAndCols adds for each column.
                left = left + maxRowWidth;
                height = top;
            }
        } // END: synchronized (symbolSet)...

    }

    /**
     * This method uses maxSymbolWidth from the most recent sizing pass. If the key is painted
     * before its size has been computed, the symbol column has zero width.
     */
    private void drawPlotKeyWithNoRowsAndCols(Graphics g){
      synchronized (symbolSet) {
    if(symbolSet.size() == 0) {
        return;
    }

    Insets insets = getInsets();
    Dimension size = getSize();

    // The "left" and "right" refer to the limits of the
    // main drawing area, while height refers to the
    // top of each row.

    float top = insets.top + vgap;
    float bottom = (size.height - insets.bottom) - vgap;
    float left = insets.left + hgap;
    float right = (size.width - insets.right) - hgap;
    float height = top;

    FontMetrics fm = getFontMetrics(getFont());
    float fontHeight = fm.getHeight() - fm.getLeading();
    float rowHeight = fontHeight;
    // Now main drawing.
    float x = 0, y = 0;
    int j = 0;
    for(int i = 0; i < symbolSet.size(); i++) {
        RowInfo ri = (RowInfo) symbolSet.elementAt(i);
        rowHeight = fontHeight;
        if(ri.symbols != null) {
            for(j=0; j < ri.symbols.length; j++) {
                if(ri.symbolSizes[j] > rowHeight) {
                    // Symbol sizes are rounded when they set the row height, so the painted rows
                    // can differ by a fraction of a pixel from the unrounded heights used when
                    // sizing.
                    rowHeight = (float)Math.round(ri.symbolSizes[j]);
                }
            }
        }
        x = left + maxSymbolWidth / 2;
        y = height + (rowHeight + vgap) / 2;

        if(ri.lineLength > 0) {
            g.setColor(ri.lineColour);
            Draw.line(g,
                                      left, y,
                                      left + ri.lineLength, y);
        }

        if(ri.symbols != null) {
            GeoPoint p = new GeoPoint(x, y);
            for(j = 0; j < ri.symbols.length; j++) {
                g.setColor(ri.symbolColours[j]);
                Draw.symbol(g, ri.symbols[j], p.getX(), p.getY(),
                                            ri.symbolSizes[j]);
            }
        }

        x = (float)Math.round(left + maxSymbolWidth + hgap);
        g.setColor(Color.black);
        Draw.string(g, ri.label, x, y, 0, 0.5);
        height += vgap;
        height += rowHeight;
    }
      } // END: synchronized (symbolSet)...
    }

    /*
     * *************************
     * Classes for organizing the information about the different
     * rows of a key.
     * *************************
     */



    /**
     * A class to store details of the symbols, size and colors in each row.
     */


    public class RowInfo {
        /**
         * The fields are protected and are filled in directly by addKeyRow, so no accessors are
         * needed.
         */
        protected String label;
        protected Symbol[] symbols;
        protected float[] symbolSizes;
        protected Color[] symbolColours;
        protected int lineLength;
        protected Color lineColour;
    }
} // END: class SymbolPlotKey...

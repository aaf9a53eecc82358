/*
 * Draws several sets of points as symbols, each set with its own colour, symbol and optional
 * label, and reports the nearest point under mouse hover or click to selection listeners. The
 * arrays run in parallel by set index. Colours and symbols cycle by index modulo their length and
 * fall back to package defaults when null. Each setter stores its value, rebuilds the symbol key
 * if one exists, then notifies data-layer listeners. The extent methods return the rounded range
 * of all finite coordinates.
 */
package cmr.lib.plot.primitives;

import cmr.lib.geom.GeoPoint;
import cmr.lib.geom.GeoPointSet;
import cmr.lib.util.Assert;
import cmr.lib.util.Screen;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

public class PointDataLayer extends DataLayer
                                implements ComputableExtents, MouseListener, MouseMotionListener {
    protected   GeoPointSet[]   points;
    protected   String[]        labels;
    protected   Color[]         colours;
    protected   Symbol[]        symbols;
    protected   float           symSize = 8f;
    protected   SymbolPlotKey   plotKey = null;

    public PointDataLayer() { this( null, null, null, null ); }
    
    public PointDataLayer( GeoPointSet[] points, Color[] colours, String[] labels, Symbol[] symbols ) {
        // When both are given, labels must match point sets one to one; colours and symbols need
        // not, since they are read modulo their length.
        if ( points != null && labels != null ) Assert.that( points.length == labels.length );
        this.points = points;
        this.colours = colours;
        this.labels = labels;
        this.symbols = symbols;
    }

    /**
     * Same as getNumberSets; a null set array counts as zero sets.
     */
    public int numberSets() { return ( points != null ? points.length : 0 ); }
    public int getNumberSets() { return ( points != null ? points.length : 0 ); }
    public final GeoPointSet getPointSet( int setIndex ) {
        Assert.that( points != null );
        Assert.that( setIndex >= 0 && setIndex < points.length );
        return points[setIndex];
    }
    public void setPointSet( int setIndex, GeoPointSet point ) {
        Assert.that( points != null );
        Assert.that( setIndex >= 0 && setIndex < points.length );
        points[ setIndex ] = point;
        // Passes the same code 1 as every other setter in this class.
        notifyDataLayerListeners( 1 );
    }
    
    public GeoPointSet[] getPointSets() { return points; }
    public void setPointSets( GeoPointSet[] points ) { 
        this.points = points; 
        this.labels = labels;
        // The key is rebuilt from the labels already held.
        updateKey();
        notifyDataLayerListeners( 1 );
    }

    /**
     * The index wraps, e.g. with three colours, set 4 gets colours[1]. A null array cycles the
     * 13-entry package sequence instead, and an empty array throws ArithmeticException on the
     * modulo.
     */
    public Color getColour( int index ) {
        if ( colours == null ) {
            Color[] c = PlotUtilities.getColourSequence();
            
            return c[ index % c.length ];
        } else return colours[ index % colours.length ];
    }
    public Color[] getColours() { return colours; }
    public void setColours( Color[] colours ) { 
        this.colours = colours;
        updateKey();
        notifyDataLayerListeners( 1 );
    }

    public String[] getLabels() { return labels; }
    public void setLabels( String[] labels ) { 
        if ( points != null && labels != null ) Assert.that( labels.length == points.length );
        this.labels = labels;
        updateKey();
        notifyDataLayerListeners( 1 );
    }

    public Symbol getSymbol( int index ) {
        if ( symbols == null ) {
            // With no symbols set, cycles through the standard symbols by index.
            return Symbols.getStandardSymbol( index % Symbols.NUMBER_SYMBOLS );
        } else return symbols[ index % symbols.length ];
    }
    public Symbol[] getSymbols() { return symbols; }
    public void setSymbols( Symbol[] symbols ) { 
        this.symbols = symbols;
        updateKey();
        notifyDataLayerListeners( 1 );
    }

    public float getSymbolSize() { return symSize; }
    public void setSymbolSize( float symSize ) { 
        this.symSize = symSize;
        updateKey();
        notifyDataLayerListeners( 1 );
    }
    
    /**
     * index[0] picks the set and index[1] the point within it, the same pair findNearestPoint
     * returns.
     */
    public GeoPoint getPointByIndex( int[] index ) {
        return points[ index[0] ].toArray()[ index[1] ];
    }
    
    /**
     * Built on first request and filled at once, because updateKey does nothing while plotKey is
     * null.
     */
    public PlotKey getPlotKey() {
        if ( plotKey == null ) {
            plotKey = new SymbolPlotKey( this, 1, 3, false );
            updateKey();
        }
        
        return plotKey;
    }
    
    /**
     * Rebuilds the key from scratch. It is hidden when labels is null; otherwise each non-null
     * label gets one row with that set's symbol, colour and the shared size. Sets with a null
     * label get no row, so row order need not match set indexes.
     */
    protected void updateKey() {
        Symbol[]    symArray;
        Symbol      sym;
        
        if ( plotKey != null ) {
            plotKey.setVisible( labels != null );
            plotKey.clearRows();
            for ( int i = 0; labels != null && i < labels.length; i++ ) {
                if ( labels[i] != null ) {
                    sym = getSymbol( i );
                    symArray = ( sym != null ? new Symbol[] { sym } : null );
                    plotKey.addKeyRow( labels[i], symArray, new float[] { symSize }, new Color[] { getColour( i ) }, 0, null );
                }
            }
        }
    }

// ComputableExtents interface
    public AxisExtent computeXAxisExtent() {
        // Returns null with no sets, or when every X is NaN or infinite. Otherwise the min and max
        // of the finite X values are widened by roundExtent, e.g. 0.3, NaN and 7.6 give [0, 8].
        if ( points == null ) return null;

        // These starting bounds are always replaced by the first finite value, since input with no
        // finite value returns null first.
        double l = -.5, u = .5;
        boolean allNaN = true, first = true;
        
        for ( int i = 0; i < points.length; i++ ) {
            GeoPoint[] pls = points[i].toArray();
            for ( int j = 0; j < pls.length; j++ ) {
                double c = pls[j].getX();
                if ( ! Double.isNaN( c ) && ! Double.isInfinite( c ) ) {
                    if ( first ) {
                        l = u = c;
                        first = false;
                    } else {
                        if ( c < l ) l = c;
                        if ( c > u ) u = c;
                    }
                    allNaN = false;
                }                   
            }
        }
        
        if ( allNaN ) return null;
        else return PlotUtilities.roundExtent( new AxisExtent( l, u ) );
    }
    
    public AxisExtent computeYAxisExtent() {
        // Same scan as computeXAxisExtent, applied to Y.
        if ( points == null ) return null;

        double l = -.5, u = .5;
        boolean allNaN = true, first = true;
        
        for ( int i = 0; i < points.length; i++ ) {
            GeoPoint[] pls = points[i].toArray();
            for ( int j = 0; j < pls.length; j++ ) {
                double c = pls[j].getY();
                if ( ! Double.isNaN( c ) && ! Double.isInfinite( c ) ) {
                    if ( first ) {
                        l = u = c;
                        first = false;
                    } else {
                        if ( c < l ) l = c;
                        if ( c > u ) u = c;
                    }
                    allNaN = false;
                }
            }
        }

        if ( allNaN ) return null;
        else return PlotUtilities.roundExtent( new AxisExtent( l, u ) );
    }

// DataLayer abstract method implementation
    public void paint( Graphics g, PlotRegionGraphics prg ) {
        // Each set is drawn in its own colour and symbol; its coordinates are copied into parallel
        // arrays because drawSymbols takes data coordinates in that form.
        if ( points == null ) return;
        
        for ( int i = 0; i < points.length; i++ ) {
            g.setColor( getColour( i ) );
            Symbol s = getSymbol( i );
            GeoPoint[] ps = points[i].toArray();
            double[] x = new double[ ps.length ];
            double[] y = new double[ ps.length ];
            for ( int j = 0; j < ps.length; j++ ) {
                x[j] = ps[j].getX();
                y[j] = ps[j].getY();
            }
            prg.drawSymbols( g, x, y, ps.length, s, symSize );
        }
    }
    
    public void added( PlotRegion pr ) {
        // Hover and click reach findNearestPoint only through these registrations; removed must
        // get the same region to detach both.
        pr.getDrawingComponent().addMouseMotionListener( this );
        pr.getDrawingComponent().addMouseListener( this );
    }
    public void removed( PlotRegion pr ) {
        pr.getDrawingComponent().removeMouseMotionListener( this );
        pr.getDrawingComponent().removeMouseListener( this );
    }

// Mouse methods
    public int[] findNearestPoint( Point p, float radius ) {
        // Returns early when there are no selection listeners. Compares squared screen distances
        // with radius squared, so a point must lie strictly inside the radius, and the closest
        // wins, with ties keeping the earlier one. For example, radius 8 gives a limit of 64, and
        // a point 5 right and 6 down scores 61 and is accepted. Returns {set, point} or null.
        if ( selectionListeners == null || points == null ) return null;
        
        PlotRegion  pr = getPlotRegion();
        int         setIndex = -1, pointIndex = -1;
        GeoPoint[]  ps;
        GeoPoint    p0, p1;
        double      d, dx, dy, lastDist = (double) ( radius * radius );

        // The mouse point goes through Screen.toLogical before it is compared with each point's
        // position from nativeToScreen.
        p0 = Screen.toLogical( p );
        
        for ( int i = 0; i < points.length; i++ ) {
            ps = points[i].toArray();
            for ( int j = 0; j < ps.length; j++ ) {
                p1 = nativeToScreen( pr, ps[j] );
                dx = p1.getX() - p0.getX();
                dy = p1.getY() - p0.getY();
                d = dx * dx + dy * dy;
                if ( d < lastDist ) {
                    lastDist = d;
                    setIndex = i;
                    pointIndex = j;
                }
            }
        }
        
        return ( setIndex >= 0 && pointIndex >= 0 ? new int[] { setIndex, pointIndex } : null );
    }
    
    /**
     * Overridable hook that maps a point to the screen through the region; findNearestPoint calls
     * it for every point.
     */
    protected GeoPoint nativeToScreen( PlotRegion pr, GeoPoint p2d ) { return pr.toScreen( p2d ); }
    
    public void mouseMoved( MouseEvent e ) {
        // The symbol size doubles as the pick radius; hover passes true in the selection event,
        // while clicks below pass false.
        int[] index = findNearestPoint( e.getPoint(), symSize );
        if ( index != null ) notifyDataSelectionListeners( new IndexSelectionEvent( this, e, true, new int[][] { index } ) );
    }
    
    public void mouseDragged( MouseEvent e ) { }
    public void mouseReleased( MouseEvent e ) { }
    public void mouseClicked( MouseEvent e ) { 
        int[] index = findNearestPoint( e.getPoint(), symSize );
        if ( index != null ) notifyDataSelectionListeners( new IndexSelectionEvent( this, e, false, new int[][] { index } ) );
    }
    public void mouseEntered( MouseEvent e ) { }
    public void mouseExited( MouseEvent e ) { }
    public void mousePressed( MouseEvent e ) { }
}

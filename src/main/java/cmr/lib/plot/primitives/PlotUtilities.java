/*
 * Static helpers for the plotting package: a default colour cycle, conversion between colour names
 * and Color objects in both directions, nice-number rounding for axis extents and steps, powers of
 * ten, and a Swing repaint request. The only state is the fixed colour array, which
 * getColourSequence returns directly, so any write to it changes what every later caller sees.
 */
package cmr.lib.plot.primitives;

import cmr.lib.math.MoreMath;
import cmr.lib.text.StringSupport;
import cmr.lib.util.Draw;

import java.awt.Color;
import java.text.ParseException;

import javax.swing.JComponent;
import javax.swing.RepaintManager;

/**
 * General utilities for the plotting package.
 */
public class PlotUtilities {
// Class elements
    private static final Color[] colourSeq = {  Color.red,              // default sequence for PlotRegions
                                                Color.blue, 
                                                Color.orange, 
                                                Color.green,
                                                Color.magenta,
                                                Color.lightGray,
                                                Color.black,
                                                Color.cyan,
                                                Color.yellow,
                                                Color.pink,
                                                Color.darkGray,
                                                Color.white,
                                                Color.gray
                                             };

// Class methods
	public static final Color[] getColourSequence() { return colourSeq; }
    /**
     * Color.equals compares alpha too, so a translucent red falls through to the numeric form.
     * That form drops alpha, e.g. new Color(10, 20, 30) gives "10, 20, 30", which getColour parses
     * back.
     */
    public static final String getColourName( Color c ) {
        if ( c.equals( Color.white ) ) return "white";
        if ( c.equals( Color.gray ) ) return "gray";
        if ( c.equals( Color.darkGray ) ) return "darkGray";
        if ( c.equals( Color.black ) ) return "black";
        if ( c.equals( Color.red ) ) return "red";
        if ( c.equals( Color.pink ) ) return "pink";
        if ( c.equals( Color.orange ) ) return "orange";
        if ( c.equals( Color.yellow ) ) return "yellow";
        if ( c.equals( Color.green ) ) return "green";
        if ( c.equals( Color.magenta ) ) return "magenta";
        if ( c.equals( Color.cyan ) ) return "cyan";
        if ( c.equals( Color.blue ) ) return "blue";
        
        return new StringBuffer().append( c.getRed() ).append( ", " )
                .append( c.getGreen() ).append( ", " )
                .append( c.getBlue() ).toString();
    }
    public static final Color getColour( String name ) throws ParseException {
        // A null name throws NullPointerException at the first comparison, outside the try.
        Color c = Color.black;
        
        if ( name.equalsIgnoreCase( "white" ) ) c = Color.white;
        else if ( name.equalsIgnoreCase( "gray" ) ) c = Color.gray;
        else if ( name.equalsIgnoreCase( "darkGray" ) ) c = Color.darkGray;
        else if ( name.equalsIgnoreCase( "black" ) ) c = Color.black;
        else if ( name.equalsIgnoreCase( "red" ) ) c = Color.red;
        else if ( name.equalsIgnoreCase( "pink" ) ) c = Color.pink;
        else if ( name.equalsIgnoreCase( "orange" ) ) c = Color.orange;
        else if ( name.equalsIgnoreCase( "yellow" ) ) c = Color.yellow;
        else if ( name.equalsIgnoreCase( "green" ) ) c = Color.green;
        else if ( name.equalsIgnoreCase( "magenta" ) ) c = Color.magenta;
        else if ( name.equalsIgnoreCase( "cyan" ) ) c = Color.cyan;
        else if ( name.equalsIgnoreCase( "blue" ) ) c = Color.blue;
        else { // might be color in format red <sep> green <sep> blue [<sep> alpha]
            try {
                // Splits on spaces, commas, tabs and line breaks. Fewer than three tokens, or a
                // token that is not an integer, raises an exception here that the catch turns into
                // a ParseException.
                String[]    cs = StringSupport.split( name, " ,\t\n\r", 4 );
                int         r = Integer.valueOf( cs[0] ).intValue(),
                            g = Integer.valueOf( cs[1] ).intValue(),
                            b = Integer.valueOf( cs[2] ).intValue(),
                            a = 255;
                
                // A fourth token is read as alpha; with only three, the colour is opaque.
                if ( cs.length > 3 ) a = Integer.valueOf( cs[3] ).intValue();
                c = Draw.createColour( r, g, b, a );
            } catch ( Exception ex ) {
                // Every exception in the parse, whatever its type, becomes a ParseException at
                // offset 0 naming the input.
                throw new ParseException( new StringBuffer().append( name ).append( ": Invalid colour definition" ).toString(), 0 );
            }
        }
        
        return c;
    }

    /**
     * Widens a copy outward and leaves e untouched. Ranges over 1 snap to whole numbers, e.g.
     * [0.3, 7.6] gives [0, 8]. Smaller positive ranges snap to multiples of getFloor(range), e.g.
     * range 0.34 gives step 0.3, so [0.12, 0.46] gives [0.0, 0.6]. A zero or negative range is
     * returned as an unchanged copy.
     */
    public static AxisExtent roundExtent( AxisExtent e ) {
        AxisExtent  ne = new AxisExtent( e );
        double      step;
            
        if ( e.getRange() > 1.0 ) {
            ne.setLower( Math.floor( e.getLower() ) );
            ne.setUpper( Math.ceil( e.getUpper() ) );
        } else if ( e.getRange() > 0.0 ) {
            step = getFloor( e.getRange() );
            ne.setLower( Math.floor( e.getLower() / step ) * step );
            ne.setUpper( Math.ceil( e.getUpper() / step ) * step );
        }
            
        return ne;
    }

    /**
     * Rounds away from zero to the power of ten at or above |v|. Because v / pow10 is then at most
     * 1, the ceiling factor is 1, e.g. 37 gives 100 and -37 gives -100.
     */
    public static final double getCeiling( double v ) {
        if ( v == 0.0 ) return 0.0;
        else if ( v < 0.0 ) {
            double pow10 = Math.pow( 10.0, Math.ceil( MoreMath.log10( -v ) ) );
            return -pow10 * Math.ceil( -v / pow10 );
        } else {
            double pow10 = Math.pow( 10.0, Math.ceil( MoreMath.log10( v ) ) );
            return pow10 * Math.ceil( v / pow10 );
        }
    }
    
    /**
     * Multiplies x by itself |y| times, with |y| rounded up, and inverts the result for negative
     * y, e.g. (10, -2.3) uses three factors and gives 0.001. A zero y gives 1.
     */
    public static final double getPowerCeiling( double x, double y ) {
        int     ay = (int) Math.ceil( Math.abs( y ) );
        double  val = 1.0;
        
        for ( int i = 0; i < ay; i++ ) val *= x;
        
        return ( y < 0.0 ? 1.0 / val : val );
    }

    /**
     * Like getPowerCeiling but rounds |y| down, e.g. (10, 2.7) gives 100.
     */
    public static final double getPowerFloor( double x, double y ) {
        int     ay = (int) Math.floor( Math.abs( y ) );
        double  val = 1.0;
        
        for ( int i = 0; i < ay; i++ ) val *= x;
        
        return ( y < 0.0 ? 1.0 / val : val );
    }

    /**
     * Smallest power of ten at or above x, e.g. 370 gives 1000, and 0.037 has log -1.43, which
     * rounds up to -1 and gives 0.1.
     */
    public static final double getLog10Ceiling( double x ) {
        return PlotUtilities.getPowerCeiling( 10.0, Math.ceil( MoreMath.log10( x ) ) );
    }
    
    /**
     * Largest power of ten at or below x, e.g. 370 gives 100, and 0.037 has log -1.43, which
     * rounds down to -2 and gives 0.01.
     */
    public static final double getLog10Floor( double x ) {
        return PlotUtilities.getPowerFloor( 10.0, Math.floor( MoreMath.log10( x ) ) );
    }
    
    /**
     * Keeps only the leading digit of v, truncated toward zero, e.g. 0.34 gives 0.3 and -370 gives
     * -300.
     */
    public static final double getFloor( double v ) {
        if ( v == 0.0 ) return 0.0;
        else if ( v < 0.0 ) {
            double pow10 = Math.pow( 10.0, Math.floor( MoreMath.log10( -v ) ) );
            return -pow10 * Math.floor( -v / pow10 );
        } else {
            double pow10 = Math.pow( 10.0, Math.floor( MoreMath.log10( v ) ) );
            return pow10 * Math.floor( v / pow10 );
        }
    }
    
    /**
     * Splits |v| into a mantissa in [1, 10) and a power of ten, then snaps the mantissa to 1, 2, 5
     * or 10 at the thresholds and restores the sign. For example, 37 has mantissa 3.7 and gives
     * 50, 0.25 gives 0.2, and 8 gives 10.
     */
    public static final double getStep( double v ) {
        if ( v == 0.0 ) return 0.0;
        
        double  absValue = Math.abs( v );
        double  exp = Math.pow( 10.0, Math.floor( MoreMath.log10( absValue ) ) );
        double  mant = absValue / exp;
        
        if ( mant < 1.4 ) mant = 1.0;
        else if ( mant < 3.2 ) mant = 2.0;
        else if ( mant < 7.1 ) mant = 5.0;
        else mant = 10.0;
        return ( v > 0.0 ? mant * exp : -mant * exp );
    }

    /**
     * Moves one rung down the 1-2-5 ladder by the integer part of the mantissa: 50 gives 20, 20
     * gives 10, and 10 gives 5. Other leading digits are kept, e.g. 30 stays 30.
     */
    public static final double stepDown( double v ) {
        if ( v == 0.0 ) return 0.0;
        
        double  absValue = Math.abs( v );
        double  exp = Math.pow( 10.0, Math.floor( MoreMath.log10( absValue ) ) );
        double  mant = absValue / exp;
        
        if ( (int) mant == 1 ) mant = .5;
        else if ( (int) mant == 2 ) mant = 1.0;
        else if ( (int) mant == 5 ) mant = 2.0;
        else if ( (int) mant == 10 ) mant = 5.0;
        return ( v > 0.0 ? mant * exp : -mant * exp );
    }

    /**
     * Moves one rung up the same ladder: 10 gives 20, 20 gives 50, and 50 gives 100. As in
     * stepDown, other leading digits come back unchanged.
     */
    public static final double stepUp( double v ) {
        if ( v == 0.0 ) return 0.0;
        
        double  absValue = Math.abs( v );
        double  exp = Math.pow( 10.0, Math.floor( MoreMath.log10( absValue ) ) );
        double  mant = absValue / exp;
        
        if ( (int) mant == 1 ) mant = 2.0;
        else if ( (int) mant == 2 ) mant = 5.0;
        else if ( (int) mant == 5 ) mant = 10.0;
        else if ( (int) mant == 10 ) mant = 20.0;
        return ( v > 0.0 ? mant * exp : -mant * exp );
    }

    /**
     * Asks Swing's RepaintManager to repaint the whole of c on its next pass, not just a dirty
     * rectangle.
     */
    public static void markCompletelyDirty( JComponent c ) {
        RepaintManager  manager = RepaintManager.currentManager( c );
        
        manager.markCompletelyDirty( c );
    }
}

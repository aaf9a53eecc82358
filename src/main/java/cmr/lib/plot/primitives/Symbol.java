package cmr.lib.plot.primitives;

import java.awt.Graphics;

/** Interface to describe a symbol to be plotted.
 *
 */
public interface Symbol {

    /** The x,y coordinates are the beginning of a text string.
    */
    void draw(Graphics g, float xx, float yy, float size);
    
};

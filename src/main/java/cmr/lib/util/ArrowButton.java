package cmr.lib.util;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JButton;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * SwingConstants supplies the NORTH, SOUTH, EAST and WEST values accepted as a direction.
 */
public class ArrowButton extends JButton implements SwingConstants {
	// Arrow direction

	protected int direction;

	public ArrowButton(int direction){
		setDirection(direction);
		setBackground(UIManager.getColor("control"));
	}

	public int getDirection() { return(direction); }
 	
	public void setDirection(int direction) {
		this.direction = direction;
	}

	public void paint(Graphics g) {
		int w, h, size;
		w = getSize().width;
		h = getSize().height;
		Color origColor = g.getColor();
		boolean isPressed = getModel().isPressed();
		boolean isEnabled = isEnabled();

		g.setColor(getBackground());
		g.fillRect(0, 0, w-1, h-1);

		g.drawRect(0, 0, w-1, h-1);

		// Draw the arrow

		if(h < 5 || w < 5) {
			g.setColor(origColor);
			return;
		}
		// A pressed button shifts the arrow one pixel down and right, and the shift is undone
		// before returning.
		if(isPressed) g.translate(1,1);
		// The arrow is a third of the smaller inner dimension, never below 2 pixels. Example: a
		// 11x11 button gives size 3.
		size = Math.max((int)Math.min((h-2)/3, (w-2)/3), 2);
		paintTriangle(g, (w-size)/2, (h-size)/2, size, direction, isEnabled);
		if(isPressed)	g.translate(-1,-1);
		g.setColor(origColor);
    }
	/**
     * Returns the preferred size of the <code>Button</code>.
     */
    public Dimension getPreferredSize() { return(new Dimension(11,11)); }
    /**
     * Returns the minimum size of the <code>Button</code>.
     */
    public Dimension getMinimumSize() { return(new Dimension(5,5)); }
    /**
     * Returns the <code>JButton</code>'s maximum size, which is unbounded.
     */
    public Dimension getMaximumSize() { return(new Dimension(Integer.MAX_VALUE,Integer.MAX_VALUE)); }

	/**
	 * Together with the empty requestFocus, this keeps the button from ever taking keyboard focus.
	 */
	public boolean isFocusTraversable() {
		return false;
	}
	public void requestFocus() { }

	/**
	* Render the arrow shapes (up, down, left, right) used in the 
	* common Swing UI.
	* @param g
	* 		The graphics Context
	* @param x, y
	* 		The location to draw the triangle
	* @param size
	* 		The size of the triangle to draw
	* @param direction
	* 		The direction to point the arrow.
	* @param isEnabled
	* 		Whether the arrow is drawn in the enabled or disabled colour
	*/

	public void paintTriangle(Graphics g, int x, int y, int size, int direction, boolean isEnabled) {
		Color oldColor = g.getColor();
		int mid, i, j;

		j = 0;
		// Each row or column i spans mid-i to mid+i, so the arrow is 2*size-1 pixels wide and size
		// pixels deep.
		size = Math.max(size, 2);
		mid = (size / 2);

		g.translate(x,y);
		if(isEnabled)
			g.setColor(UIManager.getColor("controlDkShadow"));
		else
			g.setColor(UIManager.getColor("controlShadow"));

		switch(direction) {
		case NORTH:
			for(i = 0; i < size; i++) {
				g.drawLine(mid-i, i, mid+i, i);
			}
			break;
		case SOUTH:
			j = 0;
			for(i = size-1; i >= 0; i--) {
				g.drawLine(mid-i, j, mid+i, j);
				j++;
			}
			break;
		case WEST:
			for(i = 0; i < size; i++) {
				g.drawLine(i, mid-i, i, mid+i);
			}
			break;
		case EAST:
			j = 0;
			for(i = size-1; i >= 0; i--) {
				g.drawLine(j, mid-i, j, mid+i);
				j++;
			}
			break;
		// Diagonal directions, and any other value, draw nothing.
		case NORTH_EAST:
		case NORTH_WEST:
		case SOUTH_EAST:
		case SOUTH_WEST:
			break;
		}
		g.translate(-x,-y);
		g.setColor(oldColor);
        }
}

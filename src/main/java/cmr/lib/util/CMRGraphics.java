/*
 * Declares drawing, text and printing operations behind one interface. Each drawing method takes
 * the Graphics context as its first argument along with float coordinates, so the target is
 * supplied on every call. Boolean fill flags select between the filled and outline forms of the
 * same shape.
 */
package cmr.lib.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

/**
* This class represents a generic interface for a Graphics
* Support.
*/

public interface CMRGraphics {
	/**
	* Set rendering hints. These are optional and can
	* be ignored in most applications.
	*/

	public void setRenderingHints(Graphics g, String name);

	public void setStroke(Graphics g, float width, float pattern[]);

	public Color createColour(int rgb);

	public void drawLine(Graphics g,
		float x1, float y1, float x2, float y2);

	public void drawRect(Graphics g,
		float x1, float y1,
		float width, float height, boolean fill);

	public void clearRect(Graphics g,
		float x1, float y1,
		float width, float height);

	public void drawRoundRect(Graphics g,
		float x, float y, float width, float height,
		float arc1, float arc2, boolean fill);

	public void draw3DRect(Graphics g,
		float x, float y, float width, float height,
		boolean raise, boolean fill);

	public void drawOval(Graphics g,
		float x1, float y1, float width, float height, boolean fill);

	public void drawArc(Graphics g,
		float x1, float y1,
		float width, float height,
		float start, float arc, boolean fill);

	/**
	 * The point count n is passed apart from the arrays, so both x and y should hold at least n
	 * entries.
	 */
	public void drawPolyline(Graphics g,
		float x[], float y[], int n);

	public void drawPolygon(Graphics g,
		float x[], float y[], int n, boolean fill);

	/**
	 * Lets a caller check the given Graphics before passing a nonzero angle to drawString.
	 */
	public boolean allowStringRotation(Graphics g);
	/**
	* Graphics support is responsible for rendering fonts.
	*/

	public void drawString(Graphics g, 
		String s, float x, float y,
		float xJustification, float yJustification,
		float angle);

	public void printComponent(String label,
		Component c);

	/**
	 * Can be queried before calling printPreview.
	 */
	public boolean allowPrintPreview();

	public void printPreview(String label, Component c);
}

/*
 * Draws onto an AWT Graphics with whole-pixel calls and prints components through an AWT PrintJob,
 * as the Java 1.x form of CMRGraphics. Each float coordinate, size and angle is cut to an int by
 * ftoi before the matching Graphics call. Rendering hints, strokes, string rotation and print
 * preview are not supported and leave drawing unchanged. Filled polygons first pass through
 * hackedFillPolygon, which drops repeated points and short loops. printComponent opens a print
 * dialog, then scales the component onto one page.
 */
package cmr.lib.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.PrintJob;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Encapsulates platform dependent functionality (Java 1.x version).
 */
public class CMRGraphicsJava1 implements CMRGraphics
{
	/**
	 * Fixed-point scale for drawThickLine, which works in 8192 units per pixel and starts the
	 * accumulator half a pixel in so each division rounds to the nearest pixel.
	 */
	private static final int DDA_SCALE = 1024 * 8;

	/**
	 * This method and setStroke do nothing, so later drawing uses the Graphics exactly as it is.
	 */
	public void setRenderingHints (Graphics g, String renderQuality)
	{
	}

	public void setStroke (Graphics g, float width, float dash[])
	{
	}

	public Color createColour (int rgb)
	{
		// The low 24 bits give red, green and blue; the top byte is ignored, so the colour is
		// always opaque.
		return new Color (rgb);
	}

	public void drawLine (Graphics g, float x1, float y1, float x2, float y2)
	{
		// ftoi truncates toward zero, so 1.9 becomes 1 and -0.5 becomes 0.
		g.drawLine (ftoi (x1), ftoi (y1), ftoi (x2), ftoi (y2));
	}

	public void drawRect (Graphics g, float x, float y, float width, float height, boolean fill)
	{
		if (fill)
			g.fillRect (ftoi (x), ftoi (y), ftoi (width), ftoi (height));
		else
			g.drawRect (ftoi (x), ftoi (y), ftoi (width), ftoi (height));
	}

	public void clearRect (Graphics g, float x, float y, float width, float height)
	{
		g.clearRect (ftoi (x), ftoi (y), ftoi (width), ftoi (height));
	}

	public void drawRoundRect (Graphics g, float x, float y, float width, float height,
							   float arcWidth, float arcHeight, boolean fill)
	{
		if (fill)
			g.fillRoundRect (ftoi (x), ftoi (y), ftoi (width), ftoi (height),
							 ftoi (arcWidth), ftoi (arcHeight));
		else
			g.drawRoundRect (ftoi (x), ftoi (y), ftoi (width), ftoi (height),
							 ftoi (arcWidth), ftoi (arcHeight));
	}

	public void draw3DRect (Graphics g, float x, float y, float width, float height, boolean raised, boolean fill)
	{
		if (fill)
			g.fill3DRect (ftoi (x), ftoi (y), ftoi (width), ftoi (height), raised);
		else
			g.draw3DRect (ftoi (x), ftoi (y), ftoi (width), ftoi (height), raised);
	}

	public void drawOval (Graphics g, float x, float y, float width, float height, boolean fill)
	{
		if (fill)
			g.fillOval (ftoi (x), ftoi (y), ftoi (width), ftoi (height));
		else
			g.drawOval (ftoi (x), ftoi (y), ftoi (width), ftoi (height));
	}

	public void drawArc (Graphics g, float x, float y, float width, float height, float startAngle, float arcAngle,
						 boolean fill)
	{
		// Angles are cut to whole degrees, so a start of 44.9 becomes 44.
		if (fill)
			g.fillArc (ftoi (x), ftoi (y), ftoi (width), ftoi (height), ftoi (startAngle), ftoi (arcAngle));
		else
			g.drawArc (ftoi (x), ftoi (y), ftoi (width), ftoi (height), ftoi (startAngle), ftoi (arcAngle));
	}

	public void drawPolyline (Graphics g, float x[], float y[], int n)
	{
		// Only the first n points are used, so both arrays need at least n entries.
		int[]	xi = new int[n];
		int[]	yi = new int[n];

		for (int i = 0; i < n; i++)
		{
			xi[i] = ftoi (x[i]);
			yi[i] = ftoi (y[i]);
		}

		g.drawPolyline (xi, yi, n);
	}

	public void drawPolygon (Graphics g, float x[], float y[], int n, boolean fill)
	{
		int[]	xi = new int[n];
		int[]	yi = new int[n];

		for (int i = 0; i < n; i++)
		{
			xi[i] = ftoi (x[i]);
			yi[i] = ftoi (y[i]);
		}

		// hackedFillPolygon compacts xi and yi in place; they are local copies, so the caller's
		// float arrays stay unchanged.
		if (fill)
			hackedFillPolygon (g, xi, yi, n);
		else
			g.drawPolygon (xi, yi, n);
	}

	public boolean allowStringRotation (Graphics g)
	{
		return false;
	}

	public void drawString (Graphics g, String str, float x, float y, float xAlign, float yAlign, float theta)
	{
		FontMetrics		fm = g.getFontMetrics (g.getFont ());
		// xAlign is a fraction of the text width: with a width of 40, 0.5 gives w = 20, which
		// centres the text on x.
		float	w = xAlign * (float)fm.stringWidth (str);
		// With a height of 12 and a descent of 3, yAlign 0 puts the baseline at y - 3, so the text
		// sits above y; yAlign 1 puts it at y + 9, so the text hangs below y. theta is ignored.
		float	h = yAlign * (float)fm.getHeight () - (float)fm.getDescent ();

		g.drawString (str, ftoi (x - w), ftoi (y + h));
	}

	/**
	 * Looked up on the first printComponent call and reused after that.
	 */
	private static Class frameClass;

	/**
	 * print the specified component's graphics.
	 *
	 * @param title		title of document
	 * @param which		component to print.
	 */
	public void printComponent (String title, Component which)
	{
		if (Print.allowPrinting () == false)
			return;
			
		// The component's enclosing Frame owns the print dialog; when there is none, a new JFrame
		// stands in and is disposed afterwards.
		Frame	frame = (Frame)SwingUtilities.getAncestorOfClass ((frameClass != null) ? frameClass : (frameClass = classForName ("java.awt.Frame")), which);
		Frame	hiddenFrame = (frame != null) ? frame : new JFrame ();
		// getPrintJob returns null when the dialog is cancelled, and then nothing is printed.
		PrintJob	pjob = hiddenFrame.getToolkit ().getPrintJob (hiddenFrame, title, null);

		if (pjob != null)
		{
			try
			{
				printComponent (pjob, which);
			}
			finally
			{
				pjob.end ();
			}
		}

		if (frame != hiddenFrame)
			hiddenFrame.dispose ();
	}
	
	/**
	 * print the specified component's graphics on the specified PrintJob.
	 *
	 * @param pjob PrintJob
	 * @param which component to print
	 */
	private void printComponent (PrintJob pjob, Component which)
	{
		if (pjob == null)
			return;
	
		try
		{
			Graphics	pg = pjob.getGraphics ();
	
			if (pg != null)
			{
				Color	oldBackground = which.getBackground ();
				boolean	dbflag = false;
	
				// Double buffering is switched off so that printAll paints straight into the
				// printer graphics; the old flag is restored afterwards.
				if (which instanceof JComponent)
				{
					dbflag = ((JComponent)which).isDoubleBuffered ();
					((JComponent)which).setDoubleBuffered (false);
				}
				Dimension	ld = which.getSize ();
				Dimension	pd = pjob.getPageDimension ();
				double	ar1 = (double)ld.width / (double)ld.height;
				double	ar2 = (double)pd.width / (double)pd.height;
	
				int		pw  = pd.width, ph = pd.height;
				// Example: a 400x200 component on a 600x800 page gives csw 570 and csh 760; ar1
				// (2) exceeds ar2 (0.75), so csh becomes 285 and the translate is (15, 257).
				int		csw = ftoi (95*pw/100), csh = ftoi (95*ph/100);
					
				if (ar1 > ar2)
					csh = (int)((double)csw / ar1);
				else
					csw = (int)((double)csh * ar1);
	
				pg.translate ((pd.width - csw)/2, (pd.height - csh)/2);
	
				// The size and background are changed only for printing, so the component lays
				// itself out at page size; both are put back after printAll.
				which.setBackground (Color.white);
				which.setSize (csw, csh);
				try
				{
					which.printAll (pg);
				}
				finally
				{
					pg.dispose ();
				}

				which.setSize (ld.width, ld.height);
				which.setBackground (oldBackground);
				// A JComponent is revalidated to redo layout at its restored size; any other
				// Component is only repainted.
				if (which instanceof JComponent)
				{
					((JComponent)which).setDoubleBuffered (dbflag);
					((JComponent)which).revalidate ();
				}
				else
					which.repaint ();
			}
		}
		finally
		{
			pjob.end ();
		}
	}

	public boolean allowPrintPreview () { return false; }
	public void printPreview (String title, Component which) {}

	/**
	 * fills the polygon after dropping repeated points and short loops back
	 * to one of the recent points.
	 */
	private void hackedFillPolygon (Graphics g, int[] xi, int[] yi, int n)
	{
		int xList[] = new int[n], yList[] = new int[n] ;
		// len counts the kept points and always equals last + 1; kept points are packed at the
		// front of xi and yi, which is in-place safe because last never passes next; last2 limits
		// how far back a loop is searched.
		int len = 1, last = 0, last2 = 20;
	
		for (int next = 1; next < n; next++)
		{
			if (xi[next] == xi[last] && yi[next] == yi[last])
				continue;
	
			if (len > 2)
			{
				boolean broken = false;
	
				// Example: kept A B C D (len 4) and next is B: j starts at 2, xi[1] matches, so C
				// and D are dropped and B is last. Since j stays at most len - 2, the first point
				// is never rewound to.
				for (int j = ((len > last2) ? last2 : len - 1) - 1; j >= 1; j--)
				{
					if (xi[next] == xi[last - j] && yi[next] == yi[last - j])
					{
						last -= j;
						len -= j;
	
						broken = true;
						break;
					}
				}
	
				if (broken)
					continue;
			}
	
			len++;
			last++;
			xi[last] = xi[next];
			yi[last] = yi[next];
		}
	
		xi[0] = xi[0];
		yi[0] = yi[0];
	
		// The final input point always ends the list, even when it was dropped as a repeat or by a
		// loop.
		xi[last] = xi[n-1];
		yi[last] = yi[n-1];
	
		// Fewer than three points fills nothing.
		if (len > 2)
			g.fillPolygon (xi, yi, len);
	}

	private void drawThickLine (Graphics g, int xs, int ys, int xf, int yf, int lineWidth)
	{
		int lw2 = lineWidth / 2;

		g.fillOval (xs - lw2, ys - lw2, lineWidth, lineWidth);

		if (xs == xf && ys == yf)
			return;
		// The axis with the larger change is stepped one pixel at a time, so the other axis moves
		// at most one pixel per step; from (0,0) to (4,1) the step is 2048 and y turns to 1 at x =
		// 2.
		if (Math.abs (xf - xs) > Math.abs (yf - ys))
		{
			int dir = xf > xs ? 1 : -1;
			int step = ((yf-ys)*DDA_SCALE)/Math.abs(xf-xs);

			for (int x = xs, y = ys, t = ys, a = y * DDA_SCALE + DDA_SCALE/2; ; x += dir)
			{
				// When the minor coordinate changes, an extra circle at the old value fills the
				// corner gap of the diagonal step.
				if (y != t)
				{
					g.drawOval (x - lw2, t - lw2, lineWidth, lineWidth);
					t = y;
				}

				g.drawOval (x - lw2, y - lw2, lineWidth, lineWidth);

				if (x == xf)
					break;

				a += step;
				y = a / DDA_SCALE;
			}
		}
		else
		{
			int dir = yf > ys ? 1 : -1;
			int step = ((xf-xs)*DDA_SCALE)/Math.abs(yf-ys);

			for (int x = xs, y = ys, t = xs, a = x * DDA_SCALE + DDA_SCALE/2; ; y += dir)
			{
				if (x != t)
				{
					g.drawOval (t - lw2, y - lw2, lineWidth, lineWidth);
					t = x;
				}

				g.drawOval (x - lw2, y - lw2, lineWidth, lineWidth);

				if (y == yf)
					break;

				a += step;
				x = a / DDA_SCALE;
			}
		}
	}
		
    /**
     * Java's cast truncates toward zero, turns NaN into 0 and clamps values out of range to the
     * int limits.
     */
    private static final int ftoi (float f) { return (int)f; }
   
	/**
	 * class loader helper.
	 */
	static Class classForName (String name)
	{
		try
		{
			return (Class.forName (name));
		}
		catch (ClassNotFoundException cnfe)
		{
			// The checked exception becomes an Error with the same message, so callers need no try
			// block.
			throw new NoClassDefFoundError (cnfe.getMessage ());
		}
	}

}

package cmr.lib.util;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.border.MatteBorder;

/**
  * This class has methods to allow drawing anti-aliased, dashed lines with
  * partial transparency
  */
public class CMRGraphicsJava2 extends CMRGraphicsJava1
{
	/**
	  * enable anti-aliasing
	  * @param g the Graphics object to set the anti-aliasing on
	  * @param text passed on to the fallback implementation
	  */
	public final void setRenderingHints(Graphics g,String text)
	{
		if (g instanceof Graphics2D)
		{
			Graphics2D g2 = (Graphics2D)g;
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
			g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
				RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
			// Fractional metrics also change measured string widths, which drawString uses for
			// justification.
			g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS,
				RenderingHints.VALUE_FRACTIONALMETRICS_ON);
		}
		else
			super.setRenderingHints(g,text);
	}

	/**
	  * Sets the graphics context stroke
	  * @param g the Graphics object to set the stroke on
	  * @param width width of line
	  * @param dashPattern dash pattern to use, or null for a solid line
	  */
	public final void setStroke(Graphics g,float width, float[] dashPattern)
	{
		if (g instanceof Graphics2D)
		{
			((Graphics2D)g).setStroke(new BasicStroke(width, BasicStroke.CAP_ROUND,
				BasicStroke.JOIN_ROUND, 10.0f, dashPattern, 0.0f));
		}
		else
			super.setStroke(g,width,dashPattern);
	}

	/**
	  * create Color from an integer RGB value
	  * @param rgb colour to create
	  */
	public final Color createColour(int rgb)
	{
		// The colour is treated as non-transparent if the
		// 'alpha' value is 255 or 0
		boolean hasATransparency = (((rgb >> 24) != 0)
			&& ((rgb >> 24) != 255));
		// Color(rgb,false) ignores the top byte, so a plain 0xRRGGBB value with a zero alpha byte
		// gives an opaque colour rather than an invisible one.
		return new Color(rgb,hasATransparency);
	}

	/**
	  * Draw a line into the graphics context.
	  * @param g Graphics context
	  * @param x1 starting x co-ordinate
	  * @param y1 starting y co-ordinate
	  * @param x2 ending x co-ordinate
	  * @param y2 ending y co-ordinate
	  */
	public final void drawLine(Graphics g, float x1,float y1,float x2,
		float y2)
	{
		if (g instanceof Graphics2D)
		{
			Graphics2D g2 = (Graphics2D)g;
			g2.draw(new Line2D.Float(x1,y1,x2,y2));
		}
		else
			super.drawLine(g,x1,y1,x2,y2);
	}

	/**
	  * draw rectangle
	  * @param g Graphics context
	  * @param xcentre x co-ordinate of rectangle's top-left corner
	  * @param ycentre y co-ordinate of rectangle's top-left corner
	  * @param w width of rectangle
	  * @param h height of rectangle
	  * @param fillShape if true, fill rectangle, else only draw an outline
	  */
	public final void drawRect(Graphics g,float xcentre,float ycentre,
		float w,float h, boolean fillShape)
	{
		if (g instanceof Graphics2D)
		{
			Graphics2D g2 = (Graphics2D)g;
			Shape shape = new Rectangle2D.Float(xcentre,ycentre,w,h);
			if (fillShape)
				g2.fill(shape);
			else
				g2.draw(shape);
		}
		else
			super.drawRect(g,xcentre,ycentre,w,h,fillShape);
	}

	/**
	  * This is similar to drawRect, but fill the rectangle with the
	  * background colour before drawing it. This can be used to emulate the
	  * "setXORMode()" methods
	  * @param g Graphics context
	  * @param xcentre x co-ordinate of rectangle's top-left corner
	  * @param ycentre y co-ordinate of rectangle's top-left corner
	  * @param w width of rectangle
	  * @param h height of rectangle
	  */
	public final void clearRect(Graphics g,float xcentre,float ycentre,
		float w,float h)
	{
		if (g instanceof Graphics2D)
		{
			Graphics2D g2 = (Graphics2D)g;
			Shape shape = new Rectangle2D.Float(xcentre,ycentre,w,h);
			Color saveColour = g.getColor();
			// The fill uses the context's background colour, and the caller's current colour is
			// restored afterwards.
			g.setColor(g2.getBackground());
			g2.fill(shape);
			g.setColor(saveColour);
		}
		else
			super.clearRect(g,xcentre,ycentre,w,h);
	}

	/**
	  * Draw a rectangle with rounded corners. This is really a
	  * 'rectangular bubble'
	  * @param g Graphics context
	  * @param xcentre x co-ordinate of rectangle's top-left corner
	  * @param ycentre y co-ordinate of rectangle's top-left corner
	  * @param w width of rectangle
	  * @param h height of rectangle
	  * @param arcw arc width
	  * @param arch arc height
	  * @param fillShape if true, fill rectangle, else only draw an outline
	  */
	public final void drawRoundRect(Graphics g,float xcentre,float ycentre,
		float w, float h,float arcw,float arch,boolean fillShape)
	{
		if (g instanceof Graphics2D)
		{
			Graphics2D g2 = (Graphics2D)g;
			Shape shape = new RoundRectangle2D.Float(xcentre,ycentre,w,h,
				arcw,arch);
			if (fillShape)
				g2.fill(shape);
			else
				g2.draw(shape);
		}
		else
			super.drawRoundRect(g,xcentre,ycentre,w,h,arcw,arch,fillShape);
	}

	/**
	  * draw ellipse
	  * @param g Graphics context
	  * @param xcentre x co-ordinate of the bounding box's top-left corner
	  * @param ycentre y co-ordinate of the bounding box's top-left corner
	  * @param w x diameter of ellipse
	  * @param h y diameter of ellipse
	  * @param fillShape if true, fill ellipse, else only draw an outline
	  */
	public final void drawOval(Graphics g,float xcentre,float ycentre,
		float w, float h,boolean fillShape)
	{
		if (g instanceof Graphics2D)
		{
			Graphics2D g2 = (Graphics2D)g;
			Shape shape = new Ellipse2D.Float(xcentre,ycentre,w,h);
			if (fillShape)
				g2.fill(shape);
			else
				g2.draw(shape);
		}
		else
			super.drawOval(g,xcentre,ycentre,w,h,fillShape);
	}

	/**
	  * Draws an elliptical arc
	  * @param g Graphics context
	  * @param xcentre x co-ordinate of the bounding box's top-left corner
	  * @param ycentre y co-ordinate of the bounding box's top-left corner
	  * @param w x diameter of ellipse
	  * @param h y diameter of ellipse
	  * @param start_angle start angle, in degrees
	  * @param end_angle angular extent, in degrees
	  * @param fillArc true to fill arc, else only draw outline
	  */
	public final void drawArc(Graphics g,float xcentre,float ycentre,
		float w, float h,float start_angle,float end_angle,
		boolean fillArc)
	{
		if (g instanceof Graphics2D)
		{
			Graphics2D g2 = (Graphics2D)g;
			Arc2D arc;
			if (fillArc)
			{
				// PIE joins the arc ends to the centre so the fill is a wedge. OPEN, used for
				// outlines, draws only the curve. end_angle is an extent, not an end position.
				arc = new Arc2D.Float(xcentre,ycentre,w,h,start_angle,
					end_angle,Arc2D.PIE);
				g2.fill(arc);
			}
			else
			{
				arc = new Arc2D.Float(xcentre,ycentre,w,h,start_angle,
					end_angle,Arc2D.OPEN);
				g2.draw(arc);
			}
		}
		else
			super.drawArc(g,xcentre,ycentre,w,h,start_angle,end_angle,
				fillArc);
	}

	/**
	  * Draw a polyline
	  * @param g Graphics context
	  * @param x array of x co-ordinates
	  * @param y array of y co-ordinates
	  * @param length number of points to use from the coordinate arrays
	  */
	public final void drawPolyline(Graphics g,float[] x,float[] y,int length)
	{
		if (g instanceof Graphics2D)
		{
			Graphics2D g2 = (Graphics2D)g;
			// With fewer than two points there is no segment to draw. length must not exceed
			// either array's length.
			if (length < 2)
				return;
			GeneralPath path = new GeneralPath();
			path.moveTo(x[0],y[0]);
			for (int i = 1;i < length;i++)
				path.lineTo(x[i],y[i]);
			g2.draw(path);
		}
		else
			super.drawPolyline(g,x,y,length);
	}

	/**
	  * draw a polygon
	  * @param g Graphics context
	  * @param x array of x co-ordinates
	  * @param y array of y co-ordinates
	  * @param length number of points to use from the coordinate arrays
	  * @param fillArea true to fill polygon, else outline only
	  */
	public final void drawPolygon(Graphics g, float[] x,float[] y,int length,
		boolean fillArea)
	{
		if (g instanceof Graphics2D)
		{
			Graphics2D g2 = (Graphics2D)g;
			if (length < 2)
				return;
			GeneralPath path = new GeneralPath();
			path.moveTo(x[0],y[0]);
			for (int i = 1;i < length;i++)
				path.lineTo(x[i],y[i]);
			// This joins the last point back to the first. Fewer than two points draws nothing.
			path.closePath();
			if (fillArea)
				g2.fill(path);
			else
				g2.draw(path);
		}
		else
			super.drawPolygon(g,x,y,length,fillArea);
	}

	/**
	  * Tell if string rotation is allowed for this Graphics context
	  * @param g Graphics context
	  * @return true if string rotation is allowed, false otherwise
	  */
	public final boolean allowStringRotation(Graphics g)
	{
		// Rotation is only done on the Graphics2D path of drawString, so other contexts report
		// false.
		return (g instanceof Graphics2D);
	}

	/**
	  * Draw a string into the graphics context, rotating it if necessary
	  * @param g Graphics context
	  * @param s string to draw
	  * @param x x co-ordinate
	  * @param y y co-ordinate
	  * @param justifyx x-component of string justification. Left justify is
	  * 0, centre justify is 0.5, right justify is 1
	  * @param justifyy y-component of string justification. Baseline justify
	  * is 0, centre justify is 0.5, top justify is 1
	  * @param radians rotation, in radians
	  */
	public final void drawString(Graphics g,String s,float x,float y,
		float justifyx,float justifyy,float radians)
	{
		// Null or empty strings return before the transform is touched.
		if ((s == null) || (s.length() == 0))
			return;
		if (g instanceof Graphics2D)
		{
			Graphics2D g2 = (Graphics2D)g;

			// Get the current font
			Font f0 = g2.getFont();

			// Figure out the size of the string if it was using 0 rotation
			FontMetrics f0m = g2.getFontMetrics(f0);
			// The height is measured with an identity transform, so it does not depend on any
			// scale or rotation already set on g2.
			FontRenderContext frc0 = new FontRenderContext(new AffineTransform(),
				true,true);
			LineMetrics f0lm = f0.getLineMetrics(s,frc0);
			// The width is negated so that justifyx 1 shifts the whole string left of x (right
			// justify). Positive sh0 moves it down, so justifyy 1 lowers the baseline by the line
			// height.
			float sw0 = justifyx * (float)(-f0m.stringWidth(s));
			float sh0 = justifyy * (float)f0lm.getHeight();

			// Save original transform
			AffineTransform xform = g2.getTransform();

			// Translate, rotate, translate graphics.
			g2.translate(x,y);
			g2.rotate(radians);
			// This offset is applied after the rotation, so justification follows the text
			// direction. For example, justifyx 0.5 on an 80-unit-wide string moves it 40 units
			// back along its own baseline, not along the screen x axis.
			g2.translate(sw0,sh0);

			// Write string
			g2.drawString(s,0.0f,0.0f);

			// Reset original transformation
			g2.setTransform(xform);
		}
		else
			super.drawString(g,s,x,y,justifyx,justifyy,radians);
	}

	/**
	  * Print the contents of a component
	  * @param title title for the print job
	  * @param component component to print
	  */
	public final void printComponent(String title, Component component)
	{
		// Returns before any printer job is created when printing is not allowed.
		if (!Print.allowPrinting())
			return;

		// Create PrinterJob instance
		PrinterJob pj = PrinterJob.getPrinterJob();
		pj.setJobName(title);

		// Use a default page layout
		PageFormat pageFormat = pj.defaultPage();

		// The component may already implement the Printable interface
		if (component instanceof Printable)
			pj.setPrintable((Printable)component,pageFormat);
		else
		{
			// Use the PrintablePage method.
			pj.setPrintable(new PrintablePage(component),pageFormat);
		}

		// Display a printing dialog box
		if (pj.printDialog())
		{
			try
			{
				pj.print();
			}
			catch (Exception ex)
			{
				GUIUtilities.displayException(ex);
			}
		}
	}

	/**
	  * Tell if print preview is allowed
	  */
	public final boolean allowPrintPreview()
	{
		return Print.allowPrinting();
	}

	/**
	  * Shows a print preview window
	  */
	public final void printPreview(String title, Component component)
	{
		if (!allowPrintPreview())
			return;
		Printable myPrintable;

		// The component may already implement the Printable interface
		if (component instanceof Printable)
			myPrintable = (Printable)component;
		else
		{
			// Use the PrintablePage method.
			myPrintable = new PrintablePage(component);
		}

		// For preview:
		new PrintPreview(this,title,myPrintable);
	}

	/**
	  * This is a source for printing: a component's image
	  */
	protected class PrintablePage implements Printable
	{
		Component component;

		// Constructor
		public PrintablePage(Component component)
		{
			this.component = component;
		}

		public int print(Graphics g, PageFormat pageFormat, int pageIndex)
			throws PrinterException
		{
			// Returning NO_SUCH_PAGE from index 1 onwards is what ends the page loop in
			// createPreview; without it that loop would render pages forever.
			if (pageIndex >= 1)	// We have only one page, and 'page' is zero-based
				return NO_SUCH_PAGE;

			// Use a 0.5 point stroke.
			Draw.setStroke(g,0.5f,null);

			// Display JComponent... without double buffering
			boolean doubleBufferingIsEnabled = false;	// We don't do double buffering by default
			Dimension dim = component.getSize();
			if (component instanceof JComponent)
			{
				// Get current double-buffering setting
				JComponent jcomp = (JComponent)component;
				doubleBufferingIsEnabled = jcomp.isDoubleBuffered();
				// Disable double-buffering if enabled
				jcomp.setDoubleBuffered(false);
			}

			// Temporarily change the background.
			// Backup the defined one and set to white.
			Color backgroundColor = component.getBackground();
			// The component is printed on white and its own background is put back afterwards.
			// Double buffering is handled the same way below.
			component.setBackground(Color.white);

			// Move to the imageable area and scale graphics to fit page
			double s = Math.min(pageFormat.getImageableWidth()/( double)dim.width,
				pageFormat.getImageableHeight()/(double)dim.height);
			((Graphics2D)g).translate(pageFormat.getImageableX(),pageFormat.getImageableY());
			((Graphics2D)g).scale(s,s);
			// Print the component
			component.print(g);

			// Restore background
			component.setBackground(backgroundColor);

			// Restore double buffering, if disabled
			if (doubleBufferingIsEnabled)
				((JComponent)component).setDoubleBuffered(true);

			// Tell that we have - successfully - rendered the page
			return PAGE_EXISTS;
		}
	}

	/**
	  * Print preview window
	  */
	static protected class PrintPreview extends JFrame
	{
		protected int m_wPage;
		protected int m_hPage;

		protected Printable m_target;

		protected JComboBox m_cbScale;

		protected JScrollPane scrollPane;

		protected PreviewContainer m_preview;
		protected PrinterJob prnJob;
		protected PageFormat pageFormat;

		public PrintPreview(CMRGraphicsJava2 parent, String title,
			Printable target)
		{
			super("Print preview " + title);
			scrollPane = new JScrollPane();

			setSize(750, 550);
			m_target = target;

			prnJob = PrinterJob.getPrinterJob();
			pageFormat = prnJob.defaultPage();

			JToolBar bar = new JToolBar();
			JButton bt = new JButton(GUIUtilities.getImageIcon("print.gif","print"));
			bt.setToolTipText("Print");
			bt.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					try
					{
						if (prnJob.printDialog())
						{
							CMRGraphicsJava2.PrintPreview.this.setCursor(
								Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
							prnJob.setPrintable(m_target, pageFormat);
							prnJob.print();
							CMRGraphicsJava2.PrintPreview.this.setCursor(
								Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
							dispose();
						}
					}
					catch (PrinterException PrtE)
					{
						GUIUtilities.displayException(PrtE);
					}
				}
			});
			bt.setAlignmentY(0.5f);
			bar.add(bt);

			bt = new JButton(GUIUtilities.getImageIcon("page_setup.gif","page_setup"));
			bt.setToolTipText("Page setup");
			bt.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// The imageable area is reset on whatever format comes back from the dialog,
					// so the half-inch margins always apply.
					pageFormat = prnJob.pageDialog(pageFormat);
					// Half-inch margins; 1 point is 1/72 of an inch.
					double inch = 72;
					Paper paper = pageFormat.getPaper();
					// Leaves 36-point margins on every side. For example, a 612x792 page gets a
					// 540x720 imageable area starting at (36,36).
					paper.setImageableArea(inch /2, inch/2, paper.getWidth() - inch, paper.getHeight() - inch);
					pageFormat.setPaper(paper);

					displayPreview();
				}
			});
			bt.setAlignmentY(0.5f);
			bar.add(bt);

			// This gives 40 zoom levels, 5 % to 200 % in 5 % steps. The default "50 %" must match
			// this exact text to be selected.
			String[] zooms = new String[40];
			for (int i=0; i < zooms.length; i++)
				zooms[i] = "" +(5 +i*5) + " %";
			m_cbScale = new JComboBox(zooms);
			m_cbScale.setSelectedItem("50 %");
			ActionListener lst = new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					displayPreview();
				}
			};
			m_cbScale.addActionListener(lst);
			m_cbScale.setMaximumSize(m_cbScale.getPreferredSize());
			m_cbScale.setEditable(true);

			bar.addSeparator();
			bar.add(m_cbScale);

			getContentPane().add(bar, BorderLayout.NORTH);

			bt = new JButton("Close");
			bt.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					dispose();
				}
			});
			bt.setAlignmentY(0.5f);
			bt.setMargin(new Insets(2, 6, 2, 6));
			bar.add(bt);

			setDefaultCloseOperation(DISPOSE_ON_CLOSE);
			setVisible(true);

			createPreview();	// Create and populate preview container

			getContentPane().add(scrollPane, BorderLayout.CENTER);
			// The frame is already showing, so it is laid out again to place the scroll pane.
			validate();
		}

		void createPreview()
		{
			m_preview = new PreviewContainer(this);
			if ((pageFormat.getHeight() == 0) || (pageFormat.getWidth() == 0))
			{
				System.err.println("Unable to determine default page size");
				return;
			}
			// The page size is in points, so for a 612x792 page the first thumbnails are 306x396.
			m_wPage = (int)(pageFormat.getWidth());
			m_hPage = (int)(pageFormat.getHeight());
			int scale = 50;
			// Thumbnails start at 50 %, matching the default choice in the scale box.
			int w = (m_wPage * scale)/100;
			int h = (m_hPage * scale)/100;

			int pageIndex = 0;
			try
			{ // Render each page into an image until the target runs out of pages
				while (true)
				{
					// Each page is rendered at one pixel per point of the full page and is only
					// shrunk for display. TYPE_INT_RGB starts black, so the image is filled white
					// first.
					BufferedImage img = new BufferedImage(m_wPage, m_hPage, BufferedImage.TYPE_INT_RGB);
					Graphics g = img.getGraphics();
					g.setColor(Color.white);
					g.fillRect(0, 0, m_wPage, m_hPage);
					if (m_target.print(g, pageFormat, pageIndex) != Printable.PAGE_EXISTS)
						break;
					PagePreview pp = new PagePreview(this, w, h, img);
					m_preview.add(pp);
					pageIndex++;
				}
			}
			catch (PrinterException e)
			{
				GUIUtilities.displayException(e);
			}

			scrollPane.setViewportView(m_preview);
		}

		void displayPreview()
		{
			// Every page is rendered again, for example after a page setup change, before the new
			// zoom is applied.
			createPreview();

			// The new pages are resized and laid out on the event thread, after the events
			// already queued there.
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					// The box is editable, so any text may arrive here. A trailing "%" is dropped,
					// and text that is not a whole number leaves the preview unchanged.
					String selected = m_cbScale.getSelectedItem().toString();
					if (selected.endsWith("%"))
						selected = selected.substring(0, selected.length()-1);
					String txt = selected.trim();
					int scale = 0;

					try
					{
						scale = Integer.parseInt(txt);
					}
					catch (NumberFormatException e)
					{
						return;
					}
					// For example, a 612-point-wide page at 75 % gives thumbnails 459 pixels wide.
					int w = (m_wPage * scale) / 100;
					int h = (m_hPage * scale) / 100;
					Component[] comps = m_preview.getComponents();
					for (int k = 0; k < comps.length; k++)
					{
						if (comps[k] instanceof PagePreview)
						{
							PagePreview pp = (PagePreview)comps[k];
							pp.setScaledSize(w, h);
						}
					}
					m_preview.doLayout();
					// The preview's parent is the scroll pane's viewport, so this re-validates the
					// scroll pane and updates its scroll bars to the new size.
					m_preview.getParent().getParent().validate();
				}
			});
		}

		// Wrapper class
		static class PreviewContainer extends JPanel
		{
			protected int H_GAP;
			protected int V_GAP;

			private final CMRGraphicsJava2.PrintPreview owner;

			PreviewContainer(CMRGraphicsJava2.PrintPreview owner)
			{
				this.owner = owner;
				H_GAP = 16;
				V_GAP = 10;
			}

			public Dimension getPreferredSize()
			{
				int n = getComponentCount();
				if (n == 0)
					return new Dimension(H_GAP, V_GAP);
				Component comp = getComponent(0);
				Dimension dc = comp.getPreferredSize();
				int w = dc.width;
				int h = dc.height;

				Dimension dp = getParent().getSize();
				// All pages are assumed to be the size of the first. For example, with a parent
				// 1000 wide, pages 306 wide and a 16 gap, (1000-16)/322 = 3 columns, and 7 pages
				// need 3 rows. At least one column is always used.
				int nCol = Math.max((dp.width - H_GAP)/(w+H_GAP), 1);
				int nRow = n / nCol;

				// Rounds the row count up so a partly filled last row is counted.
				if (nRow * nCol < n)
					nRow++;
				int ww = nCol * (w + H_GAP) +H_GAP;
				int hh = nRow * (h + V_GAP) +V_GAP;
				Insets ins = getInsets();
				return new Dimension(ww + ins.left + ins.right,
					hh + ins.top + ins.bottom);
			}

			public Dimension getMaximumSize()
			{
				return getPreferredSize();
			}

			public Dimension getMinimumSize()
			{
				return getPreferredSize();
			}

			/**
			 * This must use the same column and row rule as getPreferredSize, or the pages would
			 * not fit the size reported. Pages are placed row by row, left to right.
			 */
			public void doLayout()
			{
				Insets ins = getInsets();
				int x = ins.left + H_GAP;
				int y = ins.top + V_GAP;

				int n = getComponentCount();
				if (n == 0)
					return;
				Component comp = getComponent(0);
				Dimension dc = comp.getPreferredSize();
				int w = dc.width;
				int h = dc.height;

				Dimension dp = getParent().getSize();
				int nCol = Math.max((dp.width - H_GAP) / (w + H_GAP), 1);
				int nRow = n / nCol;

				if (nRow * nCol < n)
					nRow++;
				int index = 0;
				for (int k = 0; k < nRow; k++)
				{
					for (int l = 0; l < nCol; l++)
					{
						if (index >= n)
							return;
						comp = getComponent(index++);
						comp.setBounds(x, y, w, h);
						x += w + H_GAP;
					}
					y += h + V_GAP;
					x = ins.left + H_GAP;
				}
			}
		}

		// This single (=one page) preview component
		static class PagePreview extends JPanel
		{
			protected int m_w;
			protected int m_h;
			protected Image m_source;
			protected Image m_img;

			private final CMRGraphicsJava2.PrintPreview owner;

			public PagePreview(CMRGraphicsJava2.PrintPreview owner, int w, int h, Image source)
			{
				this.owner = owner;
				m_w = w;
				m_h = h;
				m_source = source;
				m_img = m_source.getScaledInstance(m_w, m_h, Image.SCALE_SMOOTH);
				m_img.flush();
				setBackground(Color.white);
				// The right and bottom edges are thicker than the others. The border's insets are
				// counted in getPreferredSize.
				setBorder(new MatteBorder(1, 1, 2, 2, Color.black));
			}

			public void setScaledSize(int w, int h)
			{
				m_w = w;
				m_h = h;
				// Scaling always starts from the full-size source, so repeated zooms do not lose
				// quality.
				m_img = m_source.getScaledInstance(m_w, m_h, Image.SCALE_SMOOTH);
				repaint(); 
			}

			public Dimension getPreferredSize()
			{
				Insets ins = getInsets();
				return new Dimension(m_w + ins.left + ins.right,
					m_h + ins.top+ins.bottom);
			}

			/**
			 * Maximum and minimum equal the preferred size, so layouts cannot stretch or shrink a
			 * page.
			 */
			public Dimension getMaximumSize()
			{
				return getPreferredSize();
			}

			public Dimension getMinimumSize()
			{
				return getPreferredSize();
			}

			public void paint(Graphics g)
			{
				g.setColor(getBackground());
				g.fillRect(0, 0, getWidth(), getHeight());

				// Passing this component as the image observer makes it repaint as the scaled
				// pixels become available. The border is painted last, so it sits over the image
				// edges.
				g.drawImage(m_img, 0, 0, this);
				paintBorder(g);
			}
		}
	}
}

package cmr.lib.plot.primitives;

import cmr.lib.util.Draw;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * Provide a separate space on the PlotPanel for the (centered) main title
 * of the PlotPanel.
 */
class PlotPanelTitle 
    extends JComponent {

   /*========================== Properties ==========================*/

   /**
    * The PlotPanel onto which this component exists.
    */
   private final PlotPanel plotPanel;

   /*========================== Constructor ==========================*/

   /**
    * Construct a title component for the given PlotPanel.
    * @param plotPanel The PlotPanel whose title is drawn.
    */
   PlotPanelTitle( PlotPanel plotPanel ) {
      super();
      this.plotPanel = plotPanel;
   }

   /*=========================== Paint ==========================*/

   /**
    * Paint the contents of the PlotPanelTitle.
    * @param g The graphics to draw into.
    */
   public void paint( Graphics g ) {
      super.paint(g);

      Dimension sz = getSize();
      g.setColor(getBackground());
      // The whole area is cleared with the background colour first, so an old title does not show
      // through when the text changes.
      g.fillRect(0, 0, sz.width, sz.height);

      // This compares references, not contents, so only the same empty-string instance counts as
      // no title; a fresh empty string is still drawn.
      if (plotPanel.title != "") {
	 FontMetrics fm = getFontMetrics(plotPanel.getTitleFont());

	 float height = sz.height;
	 float centre = 0.5f*sz.width;

	 // Plot the plot panel title
	 g.setFont(plotPanel.getTitleFont());
	 g.setColor(Color.black);
	 // The baseline sits 2 pixels above the bottom edge, and the 0.5 anchor centres the text
	 // horizontally on the midpoint.
	 Draw.string(g,plotPanel.title,centre,height - 2f,0.5f,0f);
      }
   }

   /*========================== Sizing ==========================*/

   /**
    * Return the requested size of the panel title.
    * @return The preferred size.
    */
   public Dimension getPreferredSize() {
      Dimension d = super.getPreferredSize();
      if (plotPanel.title != "") {
	 // For example, a font height of 14 gives a preferred height of 18: 2 pixels for the baseline
	 // offset plus 2 spare.
	 d.height = getFontMetrics(plotPanel.getTitleFont()).getHeight()+4;	// allow for drawn offset of 2
      } else {
	 // A zero height lets the layout collapse the title row completely.
	 d.height = 0;											// no title - no height
      }
      return d;
   }
}

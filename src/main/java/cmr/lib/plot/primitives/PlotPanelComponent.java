package cmr.lib.plot.primitives;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.VetoableChangeListener;
import java.beans.VetoableChangeSupport;

import javax.swing.JComponent;

/**
 * The base class of the components (axis views and keys) that sit on a
 * PlotPanel around its drawing area.
 */
public abstract class PlotPanelComponent extends JComponent {

   /*================= Properties =====================*/

   /**
    * The PlotPanel this component belongs to.
    */
   private transient PlotPanel plotPanel = null;

   /**
    * Support for the bound properties of this component.
    */
   protected PropertyChangeSupport changes = new PropertyChangeSupport(this);

   /**
    * Support for the constrained properties of this component.
    */
   protected VetoableChangeSupport vetos = new VetoableChangeSupport(this);

   /*===================== Constructors =================*/

   /**
    * Construct a component that does not yet belong to a PlotPanel.
    */
   protected PlotPanelComponent() {
   }

   /**
    * Construct a component for the given PlotPanel. The component is not
    * added to the panel.
    * @param pp The panel that this component is to go into.
    */
   protected PlotPanelComponent( PlotPanel pp ) {
      // The panel is only recorded. addPlotAxisView keeps a panel already set here.
      plotPanel = pp;
   }

   /*===================== Accessors =================*/

   /**
    * @return The PlotPanel this component belongs to (may be null).
    */
   public PlotPanel getPlotPanel() {
      // Null until a panel is given or set.
      return plotPanel;
   }

   /**
    * Set the PlotPanel this component belongs to.
    */
   void setPlotPanel( PlotPanel pp ) {
      // Package private, so only classes of this package reassign the panel.
      plotPanel = pp;
   }

   /*===================== Listeners =================*/

   public void addPropertyChangeListener( PropertyChangeListener l ) {
      // JComponent's constructor registers listeners before changes exists.
      if (changes == null)
	 super.addPropertyChangeListener(l);
      else
	 changes.addPropertyChangeListener(l);
   }

   public void removePropertyChangeListener( PropertyChangeListener l ) {
      // A listener added while JComponent's constructor ran is held by JComponent's own support,
      // not by changes.
      if (changes == null)
	 super.removePropertyChangeListener(l);
      else
	 changes.removePropertyChangeListener(l);
   }

   public void addVetoableChangeListener( VetoableChangeListener l ) {
      // vetos is also still null while JComponent's constructor runs.
      if (vetos == null)
	 super.addVetoableChangeListener(l);
      else
	 vetos.addVetoableChangeListener(l);
   }

   public void removeVetoableChangeListener( VetoableChangeListener l ) {
      if (vetos == null)
	 super.removeVetoableChangeListener(l);
      else
	 vetos.removeVetoableChangeListener(l);
   }

}

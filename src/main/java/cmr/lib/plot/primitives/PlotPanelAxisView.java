package cmr.lib.plot.primitives;

import cmr.lib.util.PropertyEditor;
import cmr.lib.util.PropertyException;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * The base class of the on-line PlotAxisViews.
 * Extension of PlotPanelComponent and implementation of PlotAxisView.
 */
public abstract class PlotPanelAxisView extends PlotPanelComponent
				 implements PlotAxisView,
					    ActionListener {

   /*============ Constants =================*/

   /**
    * The property change name used in PropertyChangeEvents to indicate changes
    * in the title string for the PlotAxisPanel.
    */
   public final static String TITLE = "plot.panel.axis.title";

   /**
    * The property change name used in PropertyChangeEvents to indicate changes
    * in the units string for the PlotAxisPanel.
    */
   public final static String UNITS = "plot.panel.axis.units";

   /*================= Properties =====================*/

   /**
    * List of axis views that are sharing properties.
    */
   private Vector shared = null;

   /**
    * The title of the axis (without units - fancy name!?).
    */
   protected String title = "";

   /**
    * The units of the axis.
    */
   protected String units = "";

   /**
    * The shared plot axis (data axis).
    */
   protected transient PlotAxis axis = null;

   /**
    * Editor frame used for changing the properties of this extent panel.
    */
   protected transient JDialog editorFrame = null;

   /**
    * The property editor shown in the editor frame.
    */
   protected transient PropertyEditor propEditor = null;

   /**
    * Delegate responsible for the implementation of the drawing of this
    * PlotAxisView.
    */
   protected transient AxisViewRenderer renderer;

   /**
    * Transformation function applied to data before being plotted.
    */
   protected TransformFunction transformFunction = TransformFunction.NO_TRANSFORM;

   /**
    * A transient property change listener.
    */
   private transient PropertyChangeListener pcl = new AxisPropertyChangeListener();

   /*===================== Constructors and Initialisation =================*/

   /**
    * Null constructor required by this class for initialisation in serialisation.
    */
   protected PlotPanelAxisView() {
   }

   /**
    * Construct a PlotAxisPanel for the given axis.
    * @param pp The panel that this panel is to go into.
    * @param a The axis to be responsible for.
    */
   protected PlotPanelAxisView( PlotPanel pp, PlotAxis a ) {
      super(pp);
      setPlotAxis(a);
   }

   /**
    * Tidy up internals.
    */
   public void dispose() {
      // The listener is detached here so that the axis stops holding a reference to this view.
      if (axis != null)
	 axis.removePropertyChangeListener(pcl);

      if (shared != null) {
	 // Each call removes element 0 and also unlinks the partner, so the loop shrinks the vector
	 // until it is empty.
	 while (shared.size() > 0)
	    dontShareAxisProperties((PlotAxisView) shared.elementAt(0));
	 shared = null;
      }
   }

   /*======================== On-line PlotAxisView Interface ==========================*/

   /**
    * Return whether this PlotAxisPanel is dealing with the given axis.
    * @return True if it is - false otherwise.
    */
   public synchronized boolean contains(PlotAxis a) {
      // A view with no axis contains nothing, not even a null axis.
      return (axis != null) ?
	 axis.equals(a) :
	 false;
   }

   /**
    * Return the plot axis that this PlotAxisPanel is managing.
    * @return The axis.
    * @see #setPlotAxis
    */
   public synchronized PlotAxis getPlotAxis() {
      return axis;
   }

   /**
    * Reset the PlotAxis on which this panel is set.
    * @param a The axis to associate with this PlotAxisPainter.
    * @see #getPlotAxis
    */
   public synchronized void setPlotAxis( PlotAxis a ) {
      // The listener is detached from the old axis before the swap, so only the current axis can
      // mark this view dirty.
      if (axis != null)
	 axis.removePropertyChangeListener(pcl);
      axis = a;
      if (axis != null)
	 axis.addPropertyChangeListener(pcl);
   }

   /**
    * Return the renderer used to draw the axis.
    * @return The renderer.
    */
   public AxisViewRenderer getAxisViewRenderer() {
      return renderer;
   }

   /**
    * Set the renderer used to draw the axis.
    * @param r The renderer.
    */
   public void setAxisViewRenderer( AxisViewRenderer r ) {
      renderer = r;
   }

   /**
    * Set the transform function used by this view.
    * @param tf The transform function or null for no transformation.
    */
   public void setTransformFunction( TransformFunction tf ) {
      // A null argument falls through and is stored as NO_TRANSFORM, so transformFunction is never
      // null.
      if (transformFunction == tf)
	 return;
      TransformFunction oldValue = transformFunction;
      transformFunction = (tf == null) ? TransformFunction.NO_TRANSFORM : tf;
   }

   /**
    * Get the transform function used by this view.
    * @return The transform function.
    */
   public TransformFunction getTransformFunction() {
      return transformFunction;
   }

   /**
    * Return the axis extent of the axis on which this panel is set.
    * @return The axis extent.
    * @see #setAxisExtent(double,double)
    */
   public synchronized AxisExtent getAxisExtent() {
      // This throws NullPointerException when no axis is set.
      return axis.getAxisExtent();
   }

   /**
    * Set the axis extent of the axis on which this panel is set.
    * @param e The axis extent.
    * @see #getAxisExtent()
    */
   public synchronized void setAxisExtent( AxisExtent e ) throws PropertyVetoException {
      axis.setAxisExtent(e);
   }

   /**
    * Return the axis title - without units.
    * @return The axis title - without units.
    * @see #setTitle
    */
   public String getTitle() {
      return title;
   }

   /**
    * Set the axis title - without units.
    * @param t The axis title - without units.
    * @see #getTitle
    */
   public void setTitle( String t ) {
      // This throws NullPointerException if title is null, which setTitle(null) can cause.
      String oldValue = new String(title);

      // Set the property
      title = t;

      // Reset the tool tip to help out (title and units)
      if ((units != null) && (units.length() != 0))
	 setToolTipText(title + "(" + units + ")");
      else
	 setToolTipText(title);

      changes.firePropertyChange(TITLE, oldValue,  title);
   }

   /**
    * Return the axis units - without title.
    * @return The axis units - without title.
    * @see #setUnits
    */
   public String getUnits() {
      return units;
   }

   /**
    * Set the axis units - without title.
    * @param u The axis units - without title.
    * @see #getUnits
    */
   public void setUnits( String u ) {
      // This throws NullPointerException if units is null, which setUnits(null) can cause.
      String oldValue = new String(units);

      // Set the property
      units = u;

      // Reset the tool tip to help out (title and units)
      if ((units != null) && (units.length() != 0))
	 setToolTipText(title + "(" + units + ")");
      else
	 setToolTipText(title);

      changes.firePropertyChange(UNITS, oldValue, units);
   }

   /**
    * Set the axis extent of the axis on which this panel is set.
    * @param lower The lower bound of the axis.
    * @param upper The upper bound of the axis.
    * @see #getAxisExtent()
    */
   public synchronized void setAxisExtent( double lower, double upper ) throws PropertyVetoException {
      setAxisExtent(new AxisExtent(lower, upper));
   }

   /*=============== Property Changing ==============*/

   /**
    * Edit the properties of this component.
    */
   public void changeProperties() {
      PlotPanel pp = getPlotPanel();
      if (pp == null)
	 return;

      // If the component doesn't want to be changed then don't bother about it...
      if (! pp.isUserAllowedToChangeProperties())
	 return;

      // The dialog is built once and reused. If the editor is not a Component, nothing is built
      // and the method does nothing, so the build is retried on every call.
      if (editorFrame == null) {
	 // Build the editor frame
	 propEditor = getPropertyEditor();
	 if (propEditor instanceof Component) {
	    // The dialog is modal, so setVisible(true) blocks until it is hidden.
	    editorFrame = new JDialog(
	       (Frame) null,
	       propEditor.getEditorTitle(),
	       true
	    );

	    // Make the buttons to apply or close down the window.
	    JPanel buttonPanel  = new JPanel();
	    JButton ok     = new JButton("Ok"),
		    apply  = new JButton("Apply"),
		    cancel = new JButton("Cancel");

	    ok.addActionListener(this);
	    apply.addActionListener(this);
	    cancel.addActionListener(this);

	    ok.setActionCommand("ok");
	    apply.setActionCommand("apply");
	    cancel.setActionCommand("cancel");

	    buttonPanel.add(ok);
	    buttonPanel.add(apply);
	    buttonPanel.add(cancel);

	    // Add to the window
	    editorFrame.getContentPane().add((Component)propEditor);
	    // The "South" constraint relies on the content pane using a BorderLayout; the editor
	    // itself goes to the centre.
	    editorFrame.getContentPane().add("South", buttonPanel);
	    editorFrame.setSize(350, 400);
	 }
      }

      // Show the propEditor window
      if (editorFrame != null) {
	 // The editor shows the current settings; setVisible blocks until the modal dialog closes.
	 propEditor.restoreSettings();
	 editorFrame.setVisible(true);
	 editorFrame.repaint();
      }
   }

   /**
    * Return the property editor that is used to manage the PlotAxisPanel properties.
    * @return The property editor (null in this class).
    */
   public PropertyEditor getPropertyEditor() {
      return null;
   }

   /*============= Editor Interaction ===============*/

   /**
    * On response to user interaction (key pressing in the propEditor window), apply,
    * ok or cancel the current editor.
    * @param e The action event.
    */
   public void actionPerformed( ActionEvent e ) {
      String cmd = e.getActionCommand();
      // Ok and Apply both apply the settings, but only Ok closes the dialog, and only when no
      // PropertyException was thrown.
      if (cmd.equals("ok") || cmd.equals("apply")) {
	 // On ok or apply try and apply the settings.
	 boolean errorOccured = false;
	 try {
	    propEditor.applySettings();
	 } catch (PropertyException pe) {
	    JOptionPane.showMessageDialog(
	       editorFrame,
	       pe.getMessage(),
	       "Property input error",
	       JOptionPane.ERROR_MESSAGE
	    );
	    errorOccured = true;
	 }
	 // Hide the frame if apply was ok.
	 if ((! errorOccured) && cmd.equals("ok"))
	    editorFrame.setVisible(false);
      } else if (cmd.equals("cancel")) {
	 // On cancel, just hide the frame.
	 editorFrame.setVisible(false);
      }
   }


   /*====================== Axis Properties Sharing ==========================*/
   
   /**
    * Set up the axis to share properties with the given axis.
    * Do nothing if already sharing.
    * @param pav The axis to share properties with.
    */
   public void shareAxisProperties( PlotAxisView pav ) {
      if (pav == null)
	 return;

      if (shared == null)
	 shared = new Vector();

      // This check ends the mutual recursion: the partner's call back into this view returns here.
      if (shared.contains(pav))
	 return;

      shared.addElement(pav);
      // This view now hears the partner's property changes and routes them to
      // sharedAxisPropertyChanged.
      pav.addPropertyChangeListener(pcl);

      // Sharing is made symmetric by asking the partner to share back.
      pav.shareAxisProperties(this);
   }

   /**
    * Stop sharing axis properties with the specified view.
    * Does nothing if not sharing.
    * @param pav The axis view not to share with.
    */
   public void dontShareAxisProperties( PlotAxisView pav ) {
      if (pav == null)
	 return;

      if (shared == null)
	 return;

      if (! shared.contains(pav))
	 return;

      // The element is removed before the reciprocal call, so the partner's call back sees it gone
      // and stops.
      shared.removeElement(pav);
      pav.removePropertyChangeListener(pcl);

      pav.dontShareAxisProperties(this);
   }

   /**
    * Hook called when a shared property has been changed for one of the axes
    * that is being shared.
    * Default implementation does nothing.
    * @param pav The axis view that was changed.
    * @param prop The name of the property that changed.
    */
   public void sharedAxisPropertyChanged( PlotAxisView pav, String prop ) {
   }

   /*========================= The transient AxisPropertyChangeListener =========================*/

   /**
    * The property change listener that reacts to plot panel axis property changes.
    */
   protected class AxisPropertyChangeListener 
	     implements PropertyChangeListener {

      public void propertyChange( PropertyChangeEvent pce ) {
	 // A change on the axis itself forces a full redraw; a change on a shared view only triggers
	 // the hook.
	 if (pce.getSource() instanceof PlotAxis) {
	    PlotUtilities.markCompletelyDirty(PlotPanelAxisView.this);
	 } else if (pce.getSource() instanceof PlotAxisView) {
	    sharedAxisPropertyChanged((PlotAxisView) pce.getSource(), pce.getPropertyName());
	 }
      }
   }

}

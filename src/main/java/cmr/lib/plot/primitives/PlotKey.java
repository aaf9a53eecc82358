package cmr.lib.plot.primitives;

import cmr.lib.util.GUIUtilities;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JComponent;
import javax.swing.KeyStroke;

/**
 * Provide the basic functionality used by the on-line key (plot legend) as
 * distinct from the key display at the bottom of the PlotPanel.
 * <p>
 * Extension of PlotPanelComponent.
 * <p>
 * A Plot Key can be docked or undocked. When <i>undocked</i> the Plot Key can be freely
 * positioned on the component of the Plot Panel. When <i>docked</i> the
 * Plot Key is positioned at one side of the component (top, bottom, left and
 * right are available). The position is selected based on another property
 * of the key - the <i>undocked location</i>. What determines this is a Plot
 * Key specific property.
 * <p>
 * The keyboard can be used to change the state of the Plot Key: 
 * <p><table cellspacing=0 cellspacing=0>
 *  <tr><td>1. </td><td> Press <kbd>D</kbd> to set the Plot Key to <i>docked</i> mode.</td></tr>
 *  <tr><td>2. </td><td> Press <kbd>U</kbd> to set the Plot Key to <i>undocked</i> mode.</td></tr>
 *  <tr><td>3. </td><td> Press <kbd>I</kbd> to set the Plot Key to <i>invisible</i>.</td></tr>
 * </table>
 * <p>
 * It should be noted that docking has precedence over undocking. In other
 * words, if not docked the Plot Key apperance section is ignored and the
 * locational information becomes active.
 * <p>
 * The Plot Key positions:
 * <p>
 *  <table cellspacing=0 cellpadding=0><tbody>
 *  <tr><td>&nbsp;</td><td><center>Top Left</center></td><td>&nbsp;</td><td><center>Top</center></td><td>&nbsp;</td><td><center>Top Right</center></td></tr>
 *  <tr><td><center><img src="../../lib/plot/primitives/doc-images/key-top-left.gif"></a></center></td><td>&nbsp;</td><td><center><img src="../../lib/plot/primitives/doc-images/key-top.gif"></a></center></td><td>&nbsp;</td><td><center><img src="../../lib/plot/primitives/doc-images/key-top-right.gif"></a></center></td></tr>
 *  <tr><td>&nbsp;</td><td><center>Left</center></td><td>&nbsp;</td><td><center>Centre</center></td><td>&nbsp;</td><td><center>Right</center></td></tr>
 *  <tr><td><center><img src="../../lib/plot/primitives/doc-images/key-left.gif"></a></center></td><td>&nbsp;</td><td><center><img src="../../lib/plot/primitives/doc-images/key-centre.gif"></a></center></td><td>&nbsp;</td><td><center><img src="../../lib/plot/primitives/doc-images/key-right.gif"></a></center></td></tr>
 *  <tr><td>&nbsp;</td><td><center>Bottom Left</center></td><td>&nbsp;</td><td><center>Bottom</center></td><td>&nbsp;</td><td><center>Bottom Right</center></td></tr>
 *  <tr><td><center><img src="../../lib/plot/primitives/doc-images/key-bottom-left.gif"></a></center></td><td>&nbsp;</td><td><center><img src="../../lib/plot/primitives/doc-images/key-bottom.gif"></a></center></td><td>&nbsp;</td><td><center><img src="../../lib/plot/primitives/doc-images/key-bottom-right.gif"></a></center></td></tr>
 * </tbody></table>
 * <p>
 * @see PlotKeyIterator
 */
public abstract class PlotKey 
             extends PlotPanelComponent
          implements ActionListener,
                     DataLayerListener {

   /*=============== Constants ==================*/

   /**
    * The core name of the Plot Key propertyChange Event for how to
    * be docked to the onscreen key or not.
    */
   public final static String DOCKED = "plot.key.docked";

   /**
    * The core name of the Plot Key propertyChange Event for queries of
    * where to draw the key when it is docked to the onscreen key.
    */
   public final static String DOCKED_LOCATION = "plot.key.docked.location";

   /**
    * The core name of the Plot Key propertyChange Event for queries of
    * where to draw the key when it is not docked to the onscreen key.
    */
   public final static String UNDOCKED_LOCATION = "plot.key.undocked.location";

   /*=================== Properties ===================*/

   /**
    * Whether the key is docked or not.
    */
   private boolean docked;

   /**
    * The docked location of the key always known.
    */
   private int dockedLocation;

   /**
    * The undocked location of the key.
    */
   private int undockedLocation;

   /**
    * The data layer for which the key holds the legend. (may be null).
    */
   private DataLayer dataLayer;

   /**
    * Whether the key is currently registered as a listener on its data layer.
    */
   private boolean listening;

   /*=================== Constructor and Copying ===================*/

   /**
    * Construct an (invalid) key with no data layer and default
    * locations and off (not docked).
    */
   public PlotKey() {
      // The docked location 1 and undocked location 3 are raw PlotConstant values, and the key
      // starts undocked with no data layer, so it never registers as a listener.
      this(null,1,3,false);
   }

   /**
    * Construct a plot key referring to the given data layer. The key is positioned
    * relative to the plot panel on which it is to be drawn at the given docked and
    * undocked locations with the given docking state.
    * @param dataLayer The associated data layer (may be null).
    * @param dockedLocation The docked location (PlotConstant).
    * @param undockedLocation The undocked location (PlotConstant).
    * @param docked The docked state - docked (true) or undocked (false).
    */
   public PlotKey( DataLayer dataLayer,
                   int dockedLocation,
                   int undockedLocation,
                   boolean docked ) {
      // Fields are set before the key bindings and listener registration so that any early
      // callback sees a fully initialised key.
      this.dockedLocation = dockedLocation;
      this.undockedLocation = undockedLocation;
      this.docked = docked;
      this.dataLayer = dataLayer;
 
      // Add keyboard interface
      registerKeyboardAction(this,"dock",KeyStroke.getKeyStroke(KeyEvent.VK_D,0),JComponent.WHEN_FOCUSED);
      registerKeyboardAction(this,"undock",KeyStroke.getKeyStroke(KeyEvent.VK_U,0),JComponent.WHEN_FOCUSED);
      registerKeyboardAction(this,"make_invisible",KeyStroke.getKeyStroke(KeyEvent.VK_I,0),JComponent.WHEN_FOCUSED);

      // Add mouse interface
      MouseListener ml = new MouseAdapter() {
                               public void mouseEntered(MouseEvent e) {
                                  requestFocus();
                               }
                               // Left empty on purpose: focus stays with the key after the pointer
                               // leaves it.
                               public void mouseExited(MouseEvent e) {
                               }
                            };
      addMouseListener(ml);

      // Register
      if (dataLayer != null) {
         // The key registers only when it has a layer; removeNotify and finalize unregister it.
         dataLayer.addDataLayerListener(this);
         listening = true;
      }
   }

   /**
    * Clean up when the key is disposed.
    */
   public void finalize() {
      // Removal also runs when the key leaves its container, via removeNotify.
      if (dataLayer != null && listening) {
         dataLayer.removeDataLayerListener(this);
      }
      listening = false;
      dataLayer = null;
   }

   /**
    * Register with the data layer when the key is added to a container.
    */
   public void addNotify() {
      super.addNotify();
      if (dataLayer != null && !listening) {
         dataLayer.addDataLayerListener(this);
         listening = true;
      }
   }

   /**
    * Unregister from the data layer when the key is removed from its container.
    */
   public void removeNotify() {
      if (dataLayer != null && listening) {
         dataLayer.removeDataLayerListener(this);
         listening = false;
      }
      super.removeNotify();
   }

   /*================== PlotKey Interface ==================*/

   /**
    * Whether this PlotComponent is visible - a key is hidden whenever
    * its data layer is hidden.
    * @return <code>false</code> if the data layer is not visible,
    *         otherwise the visible state of the component.
    */
   public boolean isVisible() {
      // A hidden layer always hides its key, whatever setVisible said; a key with no layer follows
      // only its own visible flag.
      if (dataLayer != null && ! dataLayer.isVisible())
         return false;
      return super.isVisible();
   }

   /**
    * Return whether the layer is using docking or not.
    * @return The docking state of the PlotKey.
    */
   public boolean isDocked() { 
      return docked;
   }

   /**
    * Set the docking state of the PlotKey.
    * @param docked The new docking state of the PlotKey.
    */
   public void setDocked( boolean docked ) {
      // Boxed values are passed because firePropertyChange takes objects; the event is dropped
      // when old and new values are equal.
      Boolean oldValue = new Boolean(this.docked);
      Boolean newValue = new Boolean(docked);
      this.docked = docked;
      changes.firePropertyChange(DOCKED,oldValue,newValue);
   }

   /**
    * Return the current docked location. This is always a known place to draw
    * the key.
    * @return The docked location of the PlotKey.
    */
   public int getDockedLocation() {
      return dockedLocation; 
   }

   /**
    * Set the docked location of the PlotKey.
    * @param dockedLocation The new docked location of the PlotKey.
    */
   public void setDockedLocation( int dockedLocation ) {
      // Any int is accepted, with no range check against the PlotConstant positions.
      Integer oldValue = new Integer(this.dockedLocation);
      Integer newValue = new Integer(dockedLocation);
      this.dockedLocation = dockedLocation;
      changes.firePropertyChange(DOCKED_LOCATION, oldValue, newValue);
   }

   /**
    * Return the current undocked location. This is always a known place to draw
    * the key.
    * @return The undocked location of the PlotKey.
    */
   public int getUndockedLocation() {
      return undockedLocation; 
   }

   /**
    * Set the undocked location of the PlotKey.
    * @param undockedLocation The new undocked location of the PlotKey.
    */
   public void setUndockedLocation( int undockedLocation ) {
      Integer oldValue = new Integer(this.undockedLocation);
      Integer newValue = new Integer(undockedLocation);
      this.undockedLocation = undockedLocation;
      changes.firePropertyChange(UNDOCKED_LOCATION, oldValue, newValue);
   }

   /*================== Interaction ==================*/

   /**
    * Respond to the keyboard input.
    */
   public void actionPerformed(ActionEvent e) {
      // Commands come only from the three key bindings registered in the constructor; any other
      // command is ignored.
      String cmd = e.getActionCommand();
      if (cmd.equals("dock")) {
         setDocked(true);
      } else if (cmd.equals("undock")) {
         setDocked(false);
      } else if (cmd.equals("make_invisible")) {
         // Nothing here makes the key visible again, so only a setVisible(true) call from
         // elsewhere restores it.
         setVisible(false);
      }
   }

   /*================== DataLayer ==================*/

   /**
    * Return the associated data layer.
    * @return The data layer (may be null).
    */
   public DataLayer getDataLayer() {
      return dataLayer;
   }

   /**
    * Handle change events on the associated DataLayer.
    * @param e The relevant event with information on what happened.
    */
   public void dataLayerChanged( DataLayerEvent e ) {
      // Invalidating first and then validating forces a layout pass even when the component was
      // already marked valid.
      GUIUtilities.invalidate(this);
      GUIUtilities.validate(this);
   }

   /**
    * Not used.
    */
   public void dataLayerVisibility( DataLayerEvent e ) {
   }

   /**
    * Not used.
    */
   public void dataLayerEditable( DataLayerEvent e ) {
   }

   /**
    * Not used.
    */
   public void dataLayerEditStarted( DataLayerEvent e ) {
   }

   /**
    * Not used.
    */
   public void dataLayerEditStopped( DataLayerEvent e ) {
   }

   /**
    * Not used.
    */
   public void dataLayerEditCancelled( DataLayerEvent e ) {
   }

}

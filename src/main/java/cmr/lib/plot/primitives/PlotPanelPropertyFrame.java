/*
 * A modal dialog that lets a user browse the objects making up one or more plot panels and edit
 * their bean properties. The constructor builds a tree of panel, regions, each region's two axes
 * with their views, and its data layers. Selecting a node introspects that node's user object and
 * rebuilds the property tabs: a "Standard" table of readable, writable properties of supported
 * types, preceded by a "Custom" tab when the object supplies a component editor. The dialog
 * listens to every attached panel, so each panel event rebuilds the tabs for the current
 * selection. Cell edits go through PropertyEditorTableModel, which turns the typed text back into
 * a value and calls the setter reflectively.
 */
package cmr.lib.plot.primitives;

import cmr.lib.geom.GeoPoint;
import cmr.lib.geom.GeometryUtilities;
import cmr.lib.proj.EastNorth;
import cmr.lib.proj.LatLong;
import cmr.lib.text.Formatting;
import cmr.lib.util.ArrayUtilities;
import cmr.lib.util.GUIUtilities;
import cmr.lib.util.PropertyEditor;
import cmr.lib.util.PropertyEditorControls;
import cmr.lib.util.PropertyException;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.text.ParseException;
import java.util.Comparator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * A dialog showing a tree of PlotPanels, PlotRegions, axes and data
 * layers, with a table of editable properties for the selected item.
 */
public class PlotPanelPropertyFrame extends JDialog
  implements TreeSelectionListener, PlotPanelListener, ActionListener, ListSelectionListener {
  /**
   * Panels already in the tree; checked by addPlotPanelToTree so that a panel passed twice gets
   * only one node and one listener registration.
   */
  private Vector plotPanels = new Vector();
  /**
   * Hidden root, since root visibility is switched off; each attached panel becomes a direct child
   * of it.
   */
  protected DefaultMutableTreeNode rootNode =
    new DefaultMutableTreeNode("root");
  private JTree propTree =
    new JTree(rootNode);
  private JTabbedPane propTabs =
    new JTabbedPane(JTabbedPane.TOP);
  /**
   * User object of the last selected tree node, or null when the selected path does not end in a
   * DefaultMutableTreeNode.
   */
  private Object selectedObject;
  private JTable tableView;
  private JScrollPane tableScrollPane;
  /**
   * Editor behind the "Custom" tab, which the Apply and Reset buttons act on; set to null when the
   * object's editor is not a Component.
   */
  private PropertyEditor propEditor;
  /**
   * Static caches shared by all dialogs, filled lazily on the first property scan and reused by
   * later scans.
   */
  private static Class colorClass, stringClass, latLongClass, 
    eastNorthClass, geoPointClass, axisExtentClass, fontClass;

  /**
   * Creates a new PlotPanelPropertyFrame given a PlotPanel.
   *
   * @param pp the PlotPanel to attach.
   */
  public PlotPanelPropertyFrame(PlotPanel pp) {
    // Built by string concatenation, so a null panel title yields the text "null properties."
    // rather than failing.
    this("" + pp.getTitle() + " properties.",
         new PlotPanel[]{pp});
  }

  /**
   * Creates a new PlotPanelPropertyFrame given a title and PlotPanels.
   *
   * @param title the title of this frame.
   * @param pp the PlotPanels to attach.
   */
  public PlotPanelPropertyFrame(String title,
                                PlotPanel [] pp) {
    // No owner frame and modal set to true, so showing the dialog blocks the caller until it is
    // hidden.
    super((Frame)null, title, true);
    getContentPane().setLayout(new BorderLayout());
    JScrollPane scrollPane = new JScrollPane(propTree);
    // Only the width of 200 matters here; in the west slot the height is set by the layout.
    scrollPane.setPreferredSize(new Dimension(200, 0));
    getContentPane().add("West", scrollPane);
    getContentPane().add("Center", propTabs);
    propTree.setRootVisible(false);
    propTree.setShowsRootHandles(true);
    propTree.putClientProperty("JTree.lineStyle", "Angled");
    // Closing only hides the dialog, so it can be shown again with its tree and listeners intact.
    setDefaultCloseOperation(HIDE_ON_CLOSE);
    propTree.getSelectionModel().
      setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
    propTree.addTreeSelectionListener(this);
    // Add the plot panels to the property tree.
    for (int i = 0; i < pp.length;i++) {
      addPlotPanelToTree(pp[i]);
    }
  }

  /**
   * Every panel listener callback ignores the event's contents and rebuilds the tabs from whatever
   * node is selected in the tree.
   */
  public void plotPanelPropertyChanged(PlotPanelEvent e) {
    updatePropertyEditor();
  }

  public void plotRegionAdded(PlotPanelEvent e) {
    updatePropertyEditor();
  }

  public void plotRegionRemoved(PlotPanelEvent e){
    updatePropertyEditor();
  }

  public void plotRegionLowered(PlotPanelEvent e){
    updatePropertyEditor();
  }

  public void plotRegionRaised(PlotPanelEvent e){
    updatePropertyEditor();
  }

  public void plotRegionEvent(PlotPanelEvent e){
    updatePropertyEditor();
  }

  public void dataLayerEvent(PlotPanelEvent e){
    updatePropertyEditor();
  }

  public void plotPanelNestedException(PlotPanelEvent e){
    updatePropertyEditor();
  }

  /**
   * Reads the node from the event's path rather than from the tree; a node whose user object is
   * null updates selectedObject but leaves the current tabs in place.
   */
  public void valueChanged(TreeSelectionEvent e) {
    Object o = e.getPath().getLastPathComponent();
    if (o instanceof DefaultMutableTreeNode) {
      selectedObject = ((DefaultMutableTreeNode)o).getUserObject();
      if (selectedObject != null) {
        internalUpdatePropertyEditor(selectedObject);
      }
    } else
      selectedObject = null;
  }

  /**
   * Same steps as the tree listener, but takes the node from the tree's current selection; with
   * nothing selected, selectedObject becomes null and the tabs are left as they are.
   */
  public void updatePropertyEditor() {
    Object o = propTree.getLastSelectedPathComponent();
    if (o != null && o instanceof DefaultMutableTreeNode) {
      selectedObject = ((DefaultMutableTreeNode)o).getUserObject();
      if (selectedObject != null) {
        internalUpdatePropertyEditor(selectedObject);
      }
    } else
      selectedObject = null;
  }

  public String toString() {
    return getTitle();
  }

  /**
   * Registers this dialog as a listener on the panel, then appends the panel node and fills in
   * every region under it; a duplicate panel returns at once, before any of this.
   */
  private synchronized void addPlotPanelToTree(PlotPanel pp) {
    if (plotPanels.contains(pp)) {
      return;
    }
    plotPanels.addElement(pp);
    pp.addPlotPanelListener(this);
    DefaultMutableTreeNode ppNode = new DefaultMutableTreeNode(pp);
    addNode(rootNode, ppNode);
    PlotRegionIterator it = pp.getPlotRegionIterator();
    while (it.hasNext()) {
      PlotRegion pr = it.nextPlotRegion();
      addPlotRegionToTree(ppNode, pr);
    }
    // Expanded only after the regions are inserted, so the panel opens with its regions visible.
    propTree.expandPath(getTreePath(ppNode));
  }

  /**
   * Removes the first node, searching depth-first from the root, whose user object equals the
   * panel; a panel not in the tree leaves the tree unchanged.
   */
  private synchronized void removePlotPanelFromTree(PlotPanel pp) {
    removeNode(locateNodeOfObject(rootNode, pp));
    plotPanels.removeElement(pp);
  }

  private void addPlotRegionToTree(DefaultMutableTreeNode parent,
                                   PlotRegion pr) {
    DefaultMutableTreeNode prNode = new DefaultMutableTreeNode(pr);
    addNode(parent, prNode);
    // Selecting the last visible row fires the tree selection listener, so the property tabs are
    // rebuilt for that row's object while the tree is still being filled.
    propTree.setSelectionRow(propTree.getRowCount() - 1);
    // Add x and y plot axes.
    addPlotAxisToTree(prNode, pr, pr.getXPlotAxis());
    // The x axis is added before the y axis and both before the data layers, so a region's first
    // two children are always its axes.
    addPlotAxisToTree(prNode, pr, pr.getYPlotAxis());
    // Add data layers.
    DataLayerIterator it = pr.getDataLayerIterator();
    while (it.hasNext()) {
      DataLayer dl = it.nextDataLayer();
      addDataLayerToTree(prNode, dl);
    }
    propTree.expandPath(getTreePath(prNode));
  }

  private void removePlotRegionFromTree(PlotRegion pr) {
    removeNode(locateNodeOfObject(rootNode, pr));
  }

  /**
   * Under the axis node it adds one child for each view the owning panel holds whose axis is this
   * exact instance, compared by reference rather than equals.
   */
  private void addPlotAxisToTree(DefaultMutableTreeNode parent,
                                 PlotRegion pr, PlotAxis pa) {
    DefaultMutableTreeNode paNode = new DefaultMutableTreeNode(pa);
    PlotPanel pp = pr.getPlotPanel();
    addNode(parent, paNode);
    PlotAxisViewIterator it = pp.getPlotAxisViewIterator();
    while (it.hasNext()) {
      PlotAxisView view = it.nextPlotAxisView();
      if (view.getPlotAxis() != pa)
        continue;
      DefaultMutableTreeNode pavNode = new DefaultMutableTreeNode(view);
      addNode(paNode, pavNode);
    }
    propTree.expandPath(getTreePath(paNode));
  }

  /**
   * Searches only beneath the given region node, so an equal axis under another region is not
   * touched.
   */
  private void removePlotAxisFromTree(DefaultMutableTreeNode prNode,
                                      PlotAxis pa) {
    removeNode(locateNodeOfObject(prNode, pa));
  }

  private void addDataLayerToTree(DefaultMutableTreeNode parent, DataLayer dl) {
    DefaultMutableTreeNode dlNode = new DefaultMutableTreeNode(dl);
    addNode(parent, dlNode);
  }

  /**
   * Searches the whole tree from the root and removes the first matching node.
   */
  private void removeDataLaterFromTree(DataLayer dl) {
    removeNode(locateNodeOfObject(rootNode, dl));
  }

  /**
   * Inserting through the model notifies the JTree; using the parent's child count as the index
   * appends the child after its existing siblings.
   */
  private void addNode(DefaultMutableTreeNode parent,
                       DefaultMutableTreeNode child) {
    ((DefaultTreeModel)propTree.getModel()).
      insertNodeInto(child, parent, parent.getChildCount());
  }

  /**
   * Path from the root to the node, needed by expandPath.
   */
  private TreePath getTreePath(TreeNode node){
    return new TreePath(((DefaultTreeModel)propTree.getModel()).
                        getPathToRoot(node));
  }

  /**
   * Null-safe, so removing an object that was never located is a no-op; removal goes through the
   * model so the tree view refreshes.
   */
  private void removeNode(DefaultMutableTreeNode node) {
    if (node != null) {
      ((DefaultTreeModel)propTree.getModel()).
        removeNodeFromParent(node);
    }
  }

  /**
   * Pre-order depth-first search using equals: each child is checked before its own subtree. For
   * root, panel, region, a search for the region checks the panel, then recurses into it and finds
   * the region. Returns null when nothing matches.
   */
  private DefaultMutableTreeNode locateNodeOfObject(DefaultMutableTreeNode parent,
                                                    Object o) {
    for (int i = 0; i < parent.getChildCount(); i++) {
      DefaultMutableTreeNode tn =
        (DefaultMutableTreeNode)parent.getChildAt(i);
      Object ud = tn.getUserObject();
      if (ud != null && ud.equals(o)) {
        return tn;
      }
      tn = locateNodeOfObject(tn, o);
      if (tn != null)
        return tn;
    }
    return null;
  }

  /**
   * Rebuilds every tab for the target: an optional custom editor tab, then a table of its
   * filtered, name-sorted bean properties. The previously chosen tab index is kept when it is
   * still in range.
   */
  private void internalUpdatePropertyEditor(Object target) {
    BeanInfo bi;
    // Saved before the tabs are removed; with a Custom tab at 0 and Standard at 1, a user viewing
    // index 1 stays on Standard after a refresh.
    int origSelectedIndex = propTabs.getSelectedIndex();

    // Remove all of the tabs, their tables, and their scroll panes.
    propTabs.removeAll();
    // The custom tab is added first, so when present it is index 0 and Standard is index 1;
    // otherwise Standard is index 0.
    if (target instanceof PropertyEditorControls) {
      addCustomPropertyEditor("Custom", (PropertyEditorControls)target);
    }
    // Update table.
    PropertyEditorTableModel tModel = new PropertyEditorTableModel(this);
    tableView = new JTable(tModel);
    tableView.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    tableView.setRowSelectionAllowed(true);
    tableView.setCellSelectionEnabled(true);
    // Each selection change in the table starts editing the selected value cell; see the list
    // selection valueChanged.
    tableView.getSelectionModel().addListSelectionListener(this);
    tableView.getTableHeader().setReorderingAllowed(true);

    // Create tabs as necessary.
    JPanel panel = new JPanel(new BorderLayout());
    tableScrollPane = new JScrollPane(tableView);
    panel.add(tableScrollPane);
    propTabs.addTab("Standard", panel);

    // For each property candidate, get all writable properties and 
    // place in table.
    Vector propDescs = new Vector();
    try {
      bi = Introspector.getBeanInfo(target.getClass());
      if (bi != null) {
        PropertyDescriptor[] pd = bi.getPropertyDescriptors();
        if (pd != null) {
          for (int i = 0;i < pd.length;i++) {
            // A property is listed only if it is neither hidden nor expert, has both a getter and
            // a setter, and its type is primitive or a supertype of one of the cached classes.
            // Since Object is a supertype of Color, a property typed Object also qualifies.
            if (!pd[i].isHidden() && !pd[i].isExpert()) {
              if (pd[i].getReadMethod() != null &&
                  pd[i].getWriteMethod() != null) {
                Class ot = pd[i].getPropertyType();
                // Each conditional loads and caches its class on first use only; a class that
                // cannot be loaded raises NoClassDefFoundError through loadClass.
                if (ot != null && 
                    (ot.isPrimitive() || 
                     ot.isAssignableFrom(colorClass == null ? colorClass = loadClass("java.awt.Color") : colorClass) ||
                     ot.isAssignableFrom(stringClass == null ? stringClass = loadClass("java.lang.String") : stringClass) ||
                     ot.isAssignableFrom(latLongClass == null ? latLongClass = loadClass("cmr.lib.proj.LatLong") : latLongClass) ||
                     ot.isAssignableFrom(eastNorthClass == null ? eastNorthClass = loadClass("cmr.lib.proj.EastNorth") : eastNorthClass) ||
                     ot.isAssignableFrom(geoPointClass == null ? geoPointClass = loadClass("cmr.lib.geom.GeoPoint") : geoPointClass) ||
                     ot.isAssignableFrom(axisExtentClass == null ? axisExtentClass = loadClass("cmr.lib.plot.primitives.AxisExtent") : axisExtentClass) ||
                     ot.isAssignableFrom(fontClass == null ? fontClass = loadClass("java.awt.Font") : fontClass))) {
                  propDescs.addElement(pd[i]);
                }
              }
            }
          }
        }
        // Orders rows by property name, so "background" appears before "title".
        Comparator comparator = new Comparator() {
            public int compare(Object o1, Object o2) {
              PropertyDescriptor pd1 = (PropertyDescriptor)o1;
              PropertyDescriptor pd2 = (PropertyDescriptor)o2;
              return pd1.getName().compareTo(pd2.getName());
            }
          };
        ArrayUtilities.sort(propDescs, comparator);

        GUIUtilities.invalidate(propTree);
        tModel.setData(target, propDescs);
        GUIUtilities.validate(propTree);
      }
    } catch (IntrospectionException ex) {
      // On introspection failure the exception is shown, and the Standard tab remains with an
      // empty table.
      GUIUtilities.displayException(ex);
    }

    GUIUtilities.invalidate(propTabs);
    // Adjust the selected tab index.
    if (origSelectedIndex >= 0 && origSelectedIndex < propTabs.getTabCount()) {
      propTabs.setSelectedIndex(origSelectedIndex);
    }
    GUIUtilities.validate(propTabs);
  }

  /**
   * Adds a tab containing the object's editor component plus Apply and Reset buttons, whose action
   * commands route back to actionPerformed.
   */
  private void addCustomPropertyEditor(String title, PropertyEditorControls pec) {
    propEditor = pec.getPropertyEditor();
    if (propEditor instanceof Component) {
      JPanel panel = new JPanel(new BorderLayout());
      JPanel buttonPanel = new JPanel();
      JButton apply = new JButton("Apply");
      JButton reset = new JButton("Reset");
      apply.addActionListener(this);
      reset.addActionListener(this);
      apply.setActionCommand("apply");
      reset.setActionCommand("reset");
      buttonPanel.add(apply);
      buttonPanel.add(reset);
      // Loads the editor's settings before it is shown.
      propEditor.restoreSettings();
      panel.add((Component)propEditor);
      panel.add("South", buttonPanel);
      propTabs.addTab(title, panel);
    } else
      propEditor = null;
  }

  /**
   * "apply" pushes the custom editor's settings to the object and shows any PropertyException as
   * an error dialog; "reset" reloads the settings, discarding unapplied input.
   */
  public void actionPerformed(ActionEvent e) {
    String cmd = e.getActionCommand();
    if (cmd.equals("apply")) {
      try {
        propEditor.applySettings();
      } catch (PropertyException pe) {
        JOptionPane.showMessageDialog(this, pe.getMessage(),
                                      "Property input error", JOptionPane.ERROR_MESSAGE);
      }
    } else if (cmd.equals("reset")) {
      propEditor.restoreSettings();
    }
  }

  public void valueChanged(ListSelectionEvent e) {
    // Ignores the intermediate events of a drag and acts only once the selection is settled.
    if (e.getValueIsAdjusting()) {
      return;
    }
    int selectedRow  = tableView.getSelectedRow();
    int selectedCol = tableView.getSelectedColumn();
    // Column 0 holds property names, which are not editable, so editing starts only on the value
    // column.
    if(selectedCol != 0) {
      tableView.editCellAt(selectedRow, selectedCol);
    }
  }

  /**
   * Turns the checked ClassNotFoundException into an unchecked error, so it can be used inside the
   * filter expression.
   */
  static Class loadClass(String className) {
    Class c;
    try {
      c = Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
    return c;
  }

  /**
   * Two-column model of property name and display text. It also keeps the typed value of each row
   * in objects, and stringToObject uses that value to pick its conversion.
   */
  public static class PropertyEditorTableModel extends AbstractTableModel {
    private String [] names;
    private String[][] values;
    private Object [] objects;
    private Object target;
    private Vector propDescs;
    private final PlotPanelPropertyFrame frame;

    public PropertyEditorTableModel(PlotPanelPropertyFrame frame) {
      this.frame = frame;
      names = new String[] {"Property", "Value"};
      values = null;
      objects = null;
      target = null;
      propDescs = null;
    }

    /**
     * With an empty vector every field is cleared and the table shows zero rows. Otherwise each
     * getter is invoked; a row whose getter or conversion throws is logged and skipped, so its
     * cells stay null.
     */
    public void setData(Object target, Vector propDescs) {
      if (propDescs.size() > 0) {
        this.target = target;
        this.propDescs = propDescs;
        values = new String[propDescs.size()][names.length];
        objects = new Object[propDescs.size()];

        for (int i = 0;i < propDescs.size();i++) {
          PropertyDescriptor pd = (PropertyDescriptor)propDescs.elementAt(i);
          String name = pd.getName();
          try {
            Object [] args = new Object [] {};
            Object value = pd.getReadMethod().invoke(target, args);
            values[i][0] = name;
            if (value == null) {
              // A null value is replaced by a new instance made by the type's no-argument
              // constructor, so later edits have a typed value to convert against; a type without
              // one throws and the row is skipped.
              value = pd.getPropertyType().newInstance();
            }
            values[i][1] = objectToString(value);
            objects[i] = value;
          } catch (InvocationTargetException ex) {
            System.err.println("Skipping property " + name + " ; exception on target: " + ex.getTargetException());
          }
          catch (Exception ex) {
            System.err.println("Skipping property " + name + " ; exception: " + ex);
          }
        }
      } else {
        target = null;
        propDescs = null;
        values = null;
        objects = null;
      }
    }

    public int getColumnCount() {
      return names.length;
    }

    public int getRowCount() {
      // Zero rows when setData was given no properties.
      return values != null ? values.length : 0;
    }

    public Object getValueAt(int row, int col) {
      return values[row][col];
    }

    public String getColumnName(int column) {
      return names[column];
    }

    public Class getColumnClass(int c) {
      // Every cell holds a String, so each column reports String whatever row 0 holds.
      return String.class;
    }

    /**
     * Only the value column is editable.
     */
    public boolean isCellEditable(int row, int col) {
      return col != 0;
    }

    /**
     * Converts the edited text, calls the setter, and only after it succeeds updates the cached
     * value and the displayed text; if the setter throws, the error is logged and the cell keeps
     * its old text.
     */
    public void setValueAt(Object aValue, int row, int column) {
      if (aValue != null) {
        String s = (String)aValue;
        PropertyDescriptor pd = (PropertyDescriptor) propDescs.elementAt(row);
        try {
          Object newObject = stringToObject(objects[row], s);
          Object [] args = new Object [] {newObject};
          pd.getWriteMethod().invoke(target, args);
          objects[row] = newObject;
          values[row][column] = s;
        } catch (InvocationTargetException ex) {
          System.err.println(pd.getName() + " exception on target: " + 
                             ex.getTargetException());
        }
        catch (Exception ex) {
          System.err.println(pd.getName() + " exception: " + ex);
        }        
      }
    }

    /**
     * Gives each value its display text: doubles and floats through Formatting.convert, a GeoPoint
     * as "x, y", a colour by its name, and a Font as family, style and size. Serif bold size 14
     * gives "Serif-bold-14"; plain size 12 gives "Serif-12".
     */
    private String objectToString(Object o) {
      if (o instanceof Double) {
        return Formatting.convert(((Double)o).doubleValue());
      } else if (o instanceof Float) {
        return Formatting.convert(((Float)o).doubleValue());
      } else if (o instanceof GeoPoint) {
        GeoPoint p = (GeoPoint)o;
        return "" + Formatting.convert(p.getX()) + ", " +
          Formatting.convert(p.getY());
      } else if (o instanceof Color) {
        return PlotUtilities.getColourName((Color)o);
      } else if (o instanceof Font) {
        Font f  = (Font)o;
        String label = f.getFamily();
        int fontStyle = f.getStyle();
        if ((fontStyle & (Font.BOLD | Font.ITALIC)) == (Font.BOLD | Font.ITALIC)){
          label += "-bolditalic";
        }
        else if ((fontStyle & Font.ITALIC) != 0){
          label += "-italic";
        }
        else if ((fontStyle & Font.BOLD) != 0){
          label += "-bold";
        }
        label += "-" + Integer.toString(f.getSize());
        return label;
      } else
        return o.toString();
    }

    /**
     * Chooses the conversion by the runtime type of the row's current value, not by the declared
     * property type; any other type returns the original value unchanged. After a parse error a
     * message is shown and the original is returned, so the setter is called with the old value.
     */
    private Object stringToObject(Object origObject, String s) {
      Object newObject = origObject;
      try {
        if (origObject instanceof Double) {
          newObject = new Double(s);
        } else if (origObject instanceof Float) {
          newObject = new Float(s);
        } else if (origObject instanceof Long) {
          newObject = new Long(s);
        } else if (origObject instanceof Integer) {
          newObject = new Integer(s);
        } else if (origObject instanceof Boolean) {
          newObject = new Boolean(s);
        } else if (origObject instanceof String) {
          newObject = new String(s);
        } else if (origObject instanceof EastNorth) {
          newObject = new EastNorth(s);
        } else if (origObject instanceof LatLong) {
          newObject = new LatLong(s);
        } else if (origObject instanceof GeoPoint) {
          newObject = GeometryUtilities.stringToPoint(s);
        } else if (origObject instanceof AxisExtent) {
          newObject = new AxisExtent(s);
        } else if (origObject instanceof Color) {
          newObject = PlotUtilities.getColour(s);
        } else if (origObject instanceof Font) {
          // Lower-cased first, so the style keywords match and the family name passed on is lower
          // case.
          String str = s.toLowerCase();
          newObject = Font.decode(str);
          // Try and deduce a font from a name and size.
          String fontName = str;
          // Defaults used when no '-' is present: "serif" becomes plain serif at size 12.
          int fontSize = 12;
          int fontStyle = 0;
          // Parsing "serif-bold-14": the first '-' gives name "serif" and leaves "bold-14"; its
          // '-' marks a style, "bold-" sets BOLD, and "14" remains as the size. "serif-14" has no
          // second '-', so it stays plain at size 14.
          int i = str.indexOf('-');
          if (i >= 0) {
            fontName = str.substring(0, i);
            str = str.substring(i+1);
            // Check for specifics in font style.
            if ((i = str.indexOf('-')) >= 0) {
              if (str.startsWith("bold-"))
                fontStyle = Font.BOLD;
              else if (str.startsWith("italic-"))
                fontStyle = Font.ITALIC;
              else if (str.startsWith("bolditalic-"))
                fontStyle = Font.BOLD | Font.ITALIC;
              str = str.substring(i+1);
            }
            // A non-numeric size throws NumberFormatException, which is caught below and shown as
            // "Expected a numeric value."
            fontSize = Integer.valueOf(str).intValue();
          }
          newObject = new Font(fontName, fontStyle, fontSize);
        }
        return newObject;
      } catch (NumberFormatException ex) {
        GUIUtilities.displayMessage("Expected a numeric value.");
      } catch (ParseException ex) {
        GUIUtilities.displayMessage("Failed to parse field: " + ex.getMessage());
      }
      return origObject;
    }
  }
}

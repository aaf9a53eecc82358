/*
 * Arranges a set of plot panels and plain components in one Swing panel with a toolbar, a title
 * strip and an optional user component, and turns mouse and key input on the plots into select,
 * pan and zoom actions. Plots and plain components share one list, and a second list holds
 * grid-bag constraints at the same indices. setupDrawingPane either rebuilds those constraints
 * (grid, row or column styles) or uses them as supplied. Toolbar buttons call startInput to set
 * the shared inputMode, which the inner mouse handler reads to decide what a click, drag or
 * release does. stopInput runs before every mode change so that an XOR zoom box is erased and the
 * drag layer detached. Events from each member panel are sent on to group listeners, tagged with a
 * numeric id.
 */
package cmr.lib.plot;

import cmr.lib.geom.GeoPoint;
import cmr.lib.plot.primitives.DataLayerEvent;
import cmr.lib.plot.primitives.DragLayer;
import cmr.lib.plot.primitives.PlotConstants;
import cmr.lib.plot.primitives.PlotPanel;
import cmr.lib.plot.primitives.PlotPanelEvent;
import cmr.lib.plot.primitives.PlotPanelIterator;
import cmr.lib.plot.primitives.PlotPanelListener;
import cmr.lib.plot.primitives.PlotRegion;
import cmr.lib.plot.primitives.PlotRegionEvent;
import cmr.lib.plot.primitives.PlotRegionIterator;
import cmr.lib.util.Draw;
import cmr.lib.util.GUIUtilities;
import cmr.lib.util.NestedException;
import cmr.lib.util.Print;
import cmr.lib.util.Screen;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;

/**
 * Implements PlotPanelListener so each member panel's events reach this group for re-broadcast,
 * and ActionListener so toolbar buttons report their commands here.
 */
public class PlotPanelGroup extends JPanel 
        implements PlotConstants, ActionListener, PlotPanelListener {
    /** This tracks the current mode that a mouse should be in
     *  (0 select, 1 pan, 2 zoom in, 3 zoom out). */
    protected int inputMode = 0;
    /**
     * When true, finishing a zoom click or zoom drag restarts the same mode. When false the group
     * falls back to select mode (0), because stopInput always leaves inputMode at 0. The "locked"
     * command toggles it.
     */
    protected boolean lockModes = true;

    /** The title for this group. */
    protected PPGTitle titlePanel = new PPGTitle(this);
    /** Used during mouse drags. */
    private transient PlotPanel activeZoomPlotPanel = null;
    /**
     * True while an XOR rectangle is on screen. Drawing the same rectangle again with XOR erases
     * it, so this flag decides whether the old box must be redrawn to remove it.
     */
    private transient boolean zoomBoxDrawn = false;
    /**
     * Anchor and latest corner of the zoom box in component pixels. They are changed in place
     * rather than replaced, so the drag layer always reads the current values.
     */
    private transient Point first = new Point(),
                            last = new Point();
    /** The lock button.  */
    protected transient AbstractButton lockButton = null;
    /**
     * Factor for single-click and keyboard zooms. zoomByScale passes its reciprocal (about 0.707)
     * for zoom in and the factor itself (about 1.414) for zoom out, so two steps compound to 0.5
     * or 2.
     */
    protected double zoomFactor = Math.sqrt(2);

    /**
     * Cursor for the current mode. It is applied to a plot's drawing component only in
     * mouseEntered, so a mode change shows when the pointer next enters a plot.
     */
    protected Cursor currentCursor = Cursor.getPredefinedCursor(
            Cursor.DEFAULT_CURSOR);

    /** The collection of objects listening for changes to this group of plot panels
     *  like adding and removing any of them.**/
    protected Vector pplListeners = null;
    
    /**
     * Layout style read by setupDrawingPane: 1 is a near-square grid, 2 a single row and 3 a
     * single column. Any other value (addPlotPanels sets 4 when constraints are given) uses the
     * constraints already in layoutBags.
     */
    private int style = 1;
    /**
     * plots holds both PlotPanels and plain components in display order. layoutBags is kept
     * parallel by index, so element i is laid out with bag i, and a removal must take the same
     * index from both lists.
     */
    private Vector plots = new Vector(),
                   layoutBags = new Vector();
    private Component userComponent = null;
    /**
     * Side of centrePanel that holds the user component: 0 West, 1 East, 2 South, 3 North.
     */
    private int userLocation = 2;
    /**
     * Built once by initialise. setupDrawingPane then refills drawingPane and swaps userPanel
     * inside centrePanel.
     */
    private transient JPanel  drawingPane = null, 
                              centrePanel = null,
                              northPanel = null,
                              userPanel = null;
    protected transient JToggleButton 
                    selectTb, 
                    panTb, 
                    zoomInTb, 
                    zoomOutTb;
    /**
     * Adds and removes mouse and key handling on each PlotPanel's drawing component. It keeps its
     * own list of PlotPanels only, so components added with addComponent get no input handling.
     */
    private transient PlotPanelUIEvents mevents = new PlotPanelUIEvents();
    private transient JToolBar toolBar = null;
    /**
     * One drag layer is reused for every zoom drag and attached to whichever panel the drag starts
     * in.
     */
    private transient ZoomDragLayer activeDragLayer = new ZoomDragLayer();
    
    public PlotPanelGroup() {
        super(new BorderLayout());
        // Builds the toolbar, title and drawing pane, then enters select mode. Field initialisers
        // have already run, so titlePanel and mevents exist. A subclass override of createToolBar
        // or addUserButtonsToToolbar runs here, before the subclass's own fields are initialised.
        initialise();
    }
    
    public PlotPanelGroup(PlotPanel plot) {
        this();
        addPlotPanel(plot);
    }

    public PlotPanelGroup(PlotPanel plot, GridBagConstraints gbc) {
        this();
        addPlotPanel(plot, gbc);
    }

    public PlotPanelGroup(PlotPanel[] plots, int style) {
        this();
        // The style is stored before adding so the first relayout uses it. addPlotPanels switches
        // to 4 only when constraints are passed, which this path never does.
        this.style = style;
        addPlotPanels(plots);
    }

    public PlotPanelGroup(PlotPanel[] plots, GridBagConstraints[] gbc) {
        this();
        addPlotPanels(plots, gbc);
    }

    public void addPlotPanels(PlotPanel plots[]) {
        addPlotPanels(plots, null);
    }

    public void addPlotPanels(
            PlotPanel[] plots,
            GridBagConstraints[] gbc) {
        // Replaces rather than appends: every existing plot panel is detached and reported as
        // removed, and plain components are dropped too.
        removePlotPanels();
        if (gbc != null) {
            // user defined layout
            this.style = 4;
        }
        // A null array adds nothing but still leaves the group emptied and re-laid out. When gbc
        // is given it needs at least as many entries as plots. Each bag is cloned, so later edits
        // by the caller do not move the plot.
        for (int cnt = 0; plots != null && cnt < plots.length; cnt++) {
            PlotPanel plot = plots[cnt];
            this.plots.addElement(plot);
            if (gbc != null) {
                layoutBags.addElement(gbc[cnt].clone());
            }
            mevents.addPlotPanel(plot);
            plot.addPlotPanelListener(this);
            // Id 1 reaches listeners as plotPanelAdded.
            notifyPlotPanelGroupListeners(1, plot);
        }
        // New panels' regions must match the current mode: they are editable only in select mode.
        setPlotRegionEditability();
        setupDrawingPane();
    }

    public void addPlotPanel(PlotPanel plot) {
        addPlotPanel(plot, null);
    }

    public void addPlotPanel(
            PlotPanel plot, 
            GridBagConstraints gbc) {
        // A panel already in the group is ignored, along with its constraints, but the layout is
        // still rebuilt below.
        if (plots.contains(plot) == false) {
            plots.addElement(plot);
            if (gbc != null) {
                layoutBags.addElement(gbc.clone());
            }
            mevents.addPlotPanel(plot);
            plot.addPlotPanelListener(this);
            notifyPlotPanelGroupListeners(1, plot);
            setPlotRegionEditability();
        }
        setupDrawingPane();
    }

    public void removePlotPanels() {
        // Stop listening to each plot panel and report its removal.
        PlotPanelIterator it = getPlotPanelIterator();
        PlotPanel plot;
        while (it.hasNext()) {
            plot = it.nextPlotPanel();
            mevents.removePlotPanel(plot);
            plot.removePlotPanelListener(this);
            notifyPlotPanelGroupListeners(2, plot);
        }
        // Both lists are cleared together so their indices stay paired.
        layoutBags.removeAllElements();
        plots.removeAllElements();
        setupDrawingPane();
    }

    public void removePlotPanel(PlotPanel plot) {
        if (plots.contains(plot) == true) {
            int chk = plots.indexOf(plot);
            // layoutBags may be shorter than plots, for example when no constraints were supplied,
            // so a bag is removed only if one exists at the plot's index. This runs before the
            // plot is removed, while indexOf still finds it.
            if (chk >= 0 && chk < layoutBags.size()) {
                layoutBags.removeElementAt(chk);
            }
            plots.removeElement(plot);
            mevents.removePlotPanel(plot);
            plot.removePlotPanelListener(this);
            notifyPlotPanelGroupListeners(2, plot);
        }
        setupDrawingPane();
    }
    
    public void replacePlotPanel(PlotPanel original, PlotPanel replacement) {
        // Nothing happens unless original is in the group and replacement is non-null and not
        // already present, so the list never holds a duplicate.
        if (plots.contains(original) && replacement != null
                && plots.contains(replacement) == false) {
            mevents.removePlotPanel(original);
            original.removePlotPanelListener(this);
            notifyPlotPanelGroupListeners(2, original);
            int index;
            // Note that elements in the array are not cloned so the index for
            // both the plot component and layout bag are the same. No change
            // needed there.
            index = plots.indexOf(original);
            plots.setElementAt(replacement, index);
            mevents.addPlotPanel(replacement);
            replacement.addPlotPanelListener(this);
            notifyPlotPanelGroupListeners(1, replacement);
            setupDrawingPane();
        }
    }
    
    /** Adds an arbitrary component to the group of plots, for example
     *  for spacing or for placing UI components among the plot panels.
     */
    public void addComponent(Component c) {
        addComponent(c, null); 
    }
    
    public void addComponent(Component c, GridBagConstraints constraints) {
        // Plain components join the layout only. They get no input handling, and no group listener
        // is told.
        if (plots.contains(c) == false) {
            plots.addElement(c);
            if (constraints != null)
                layoutBags.addElement(constraints.clone());
        }
        setupDrawingPane();
    }

    public void removeComponent(Component c) {
        if (plots.contains(c) == true) {
            int chk = plots.indexOf(c);
            if (chk >= 0 && chk < layoutBags.size()) {
                layoutBags.removeElementAt(chk);
            }
            plots.removeElement(c);
        }
        setupDrawingPane();
    }
    
    public boolean contains(Component c) {
        return plots != null && c != null && plots.contains(c);
    }

    /** Returns an iterator for the collection of plot panels contained within 
     *  this object. */
    public PlotPanelIterator getPlotPanelIterator() {
        // Builds a new vector on each call and skips plain components, so the iterator is a
        // snapshot that later additions or removals do not change.
        Vector vec = new Vector();
        for (int cnt = 0; cnt < plots.size(); cnt++) {
            if (plots.elementAt(cnt) instanceof PlotPanel) {
                vec.addElement(plots.elementAt(cnt));
            }
        }
        return new PlotPanelIterator(vec);
    }
    
    /** Sets the user defined component, placed below the plots. */
    public void setUserComponent(Component comp) {
        this.userComponent = comp;
        // The one-argument form always places the component below the plots (South).
        userLocation = 2;
        setupDrawingPane();
    }
    
    public void setUserComponent(Component comp, int loc) {
        this.userComponent = comp;
        this.userLocation = loc;
        setupDrawingPane();
    }
    
    public Component getUserComponent() {
        return userComponent;
    }

    public void setTitle(String title) {
        titlePanel.setTitle(title);
    }

    public String getTitle() {
        return titlePanel.getTitle();
    }

    public void setLayoutStyle(int style) {
        // An unchanged style returns early with no relayout. Switching to style 1, 2 or 3 rebuilds
        // layoutBags and discards any constraints supplied earlier.
        if (this.style == style) {
            return;
        }
        this.style = style;
        setupDrawingPane();
    }

    public void addPlotPanelGroupListener(PlotPanelGroupListener l) {
        // The listener list is created on first use. Adding the same listener twice makes it
        // receive each event twice.
        if (pplListeners == null) {
            pplListeners = new Vector();
        }
        pplListeners.addElement(l);
    }

    public void removePlotPanelGroupListener(PlotPanelGroupListener l) {
        if (pplListeners == null) return;
        pplListeners.removeElement(l);
    }

    protected void notifyPlotPanelGroupListeners(
            int id, 
            PlotPanel src) {
        notifyPlotPanelGroupListeners(new PlotPanelGroupEvent(this, id, src));
    }
    
    protected void notifyPlotPanelGroupListeners(
            int id, 
            PlotPanel src, 
            PlotPanelEvent pevt) {
        notifyPlotPanelGroupListeners(new PlotPanelGroupEvent(this, id, src, 
                pevt));
    }
    
    protected void notifyPlotPanelGroupListeners(int id, 
            PlotPanel src, 
            PlotRegionEvent prevt) {
        notifyPlotPanelGroupListeners(new PlotPanelGroupEvent(this, id, src, 
                prevt));
    }
    
    protected void notifyPlotPanelGroupListeners(int id, 
            PlotPanel src, 
            DataLayerEvent dlevt) {
        notifyPlotPanelGroupListeners(new PlotPanelGroupEvent(this, id, src, 
                dlevt));
    }
    
    protected void notifyPlotPanelGroupListeners(int id, 
            PlotPanel src,
            NestedException nex) {
        notifyPlotPanelGroupListeners(new PlotPanelGroupEvent(this, id, src,
                nex));
    }
    
    /**
     * Notify all listeners that have registered interest for
     * notification on this event type.
     */
    protected void notifyPlotPanelGroupListeners(PlotPanelGroupEvent pgevt) {
        Vector listeners;
        // The list is copied under the lock and dispatched from the copy, so a listener may add or
        // remove listeners during its callback without disturbing this loop.
        synchronized (this) {
            if (pplListeners == null) {
                return;
            }
            listeners = (Vector)pplListeners.clone();
        }
        for (int cnt = 0; cnt < listeners.size(); cnt++) {
            PlotPanelGroupListener l = 
                    (PlotPanelGroupListener) listeners.elementAt(cnt);

            // Ids: 1 added, 2 removed, 3 panel event, 4 region event, 5 data layer event, 6 nested
            // exception. Any other id is dropped without a call.
            switch (pgevt.getID()) {
                case 1:
                    l.plotPanelAdded(pgevt);
                    break;
                case 2:
                    l.plotPanelRemoved(pgevt);
                    break;
                case 3:
                    l.plotPanelEvent(pgevt);
                    break;
                case 4:
                    l.plotRegionEvent(pgevt);
                    break;
                case 5:
                    l.dataLayerEvent(pgevt);
                    break;
                case 6:
                    l.plotPanelNestedException(pgevt);
                    break;
                    
            }
        }
    }
    
    public void actionPerformed(ActionEvent evt){
        // Commands are the action commands set on toolbar buttons by addToolButton and
        // addToolToggleButton.
        String cmd = evt.getActionCommand();
        if (cmd.equals("select")) {
            startInput(0);
        } else if (cmd.equals("pan")) {
            startInput(1);
        } else if (cmd.equals("zoom_in")) {
            startInput(2);
        } else if (cmd.equals("zoom_out")) {
            startInput(3);
        } else if (cmd.equals("locked")) {
            // The lock button's selected icon stands for locked and its disabled icon for
            // unlocked. The shown icon is swapped to match after lockModes flips.
            Icon selected  = lockButton.getSelectedIcon();
            Icon deselected = lockButton.getDisabledIcon();
            lockModes = !lockModes;
            if (lockModes) {
                lockButton.setIcon(selected);
            } else {
                lockButton.setIcon(deselected);
            }
        } else if (cmd.equals("print")) {
            // Printing permission is checked again at click time, not only when the button was
            // made.
            if (Print.allowPrinting()) {
                Print.component(getTitle(), drawingPane);
            }
        } else if (cmd.equals("print_preview")) {
            if (Print.allowPrintPreview()) {
                Print.preview(getTitle(), drawingPane);
            }
        }
    }
    
    /** Returns the panel that holds the plots. */
    public Component getDrawingPane() {
        return drawingPane;
    }
    
    private void initialise() {
        // The toolbar sits in the centre of the north strip with the title below it. If an
        // override returns a null toolbar, only the title appears.
        northPanel = new JPanel();
            northPanel.setLayout(new BorderLayout());
            toolBar = createToolBar();
            if (toolBar != null) {
                addStandardButtonsToToolbar(toolBar);
                addUserButtonsToToolbar(toolBar);
                northPanel.add("Center", toolBar);
            }
            northPanel.add("South", titlePanel);
        add("North", northPanel);
        centrePanel = new JPanel(new BorderLayout());
            drawingPane = new JPanel();
            centrePanel.add("Center", drawingPane);
        add("Center", centrePanel);
        // Entering select mode here brings the toggle buttons and region editability in line with
        // the initial mode.
        startInput(0);
    }

    /**
     * Every add, remove and style change ends here. The method is synchronized because it rewrites
     * layoutBags while reading plots.
     */
    private synchronized void setupDrawingPane() {
        // All children are removed and re-added in list order, so list order decides the
        // GridBagLayout add order.
        drawingPane.removeAll();

        drawingPane.setBackground(getBackground());
        // With no members the pane is left empty and its layout is unchanged.
        if (plots.size() > 0) {
            int nrows = 0, ncols = 0;
            GridBagConstraints gbc = null;
            switch (style) {
                case 1 :
                    {
                        // Obtain the appropriate dimensions for the grid
                        nrows = ncols = (int) Math.ceil(Math.sqrt(plots.size())); // rows and cols
                        // Starts square and drops a row while the grid without its last row would
                        // still have more cells than members. Example with 5 members: ceil(sqrt 5)
                        // = 3, and 3×2 = 6 > 5, so rows become 2; then 3×1 = 3 is not above 5,
                        // giving 2 rows by 3 columns.
                        while ((ncols * (nrows - 1)) - plots.size() > 0)
                            nrows--;

                        // Now construct the layout constraints.
                        layoutBags.removeAllElements();
                        // Column is the outer loop and row the inner, so bag k gets column k /
                        // nrows and row k % nrows. Members therefore fill each column top to
                        // bottom before moving right; with 2 rows, member 2 lands in column 1, row
                        // 0.
                        for (int col = 0; col < ncols; col++) {
                            for (int row = 0; row < nrows; row++) {
                                gbc = new GridBagConstraints();
                                gbc.gridx = col;
                                gbc.gridy = row;
                                // Equal weights share spare space evenly, and BOTH stretches each
                                // member to fill its cell.
                                gbc.weightx = 1E0;
                                gbc.weighty = 1E0;
                                gbc.fill = GridBagConstraints.BOTH;
                                layoutBags.addElement(gbc);
                            }
                        }
                        break;
                    }

                // One column per member, all in row 0.
                case 2 :
                    nrows = 1;
                    ncols = plots.size();
                    layoutBags.removeAllElements();
                    for (int col = 0; col < ncols; col++) {
                        gbc = new GridBagConstraints();
                        gbc.gridx = col;
                        gbc.gridy = 0;

                        gbc.weightx = 1E0;
                        gbc.weighty = 1E0;
                        gbc.fill = GridBagConstraints.BOTH;

                        layoutBags.addElement(gbc);
                    }
                    break;

                // One row per member, all in column 0.
                case 3 :
                    ncols = 1;
                    nrows = plots.size();
                    layoutBags.removeAllElements();
                    for (int row = 0; row < nrows; row++) {
                        gbc = new GridBagConstraints();
                        gbc.gridx = 0;
                        gbc.gridy = row;
                        gbc.weightx = 1E0;
                        gbc.weighty = 1E0;
                        gbc.fill = GridBagConstraints.BOTH;
                        layoutBags.addElement(gbc);
                    }
                    break;

                default :
                    // Do nothing with the constraints. Used the supplied constraints
                    break;
            }
        
            // In the default style each member needs a bag at its own index. If layoutBags is
            // shorter than plots, elementAt throws.
            drawingPane.setLayout(new GridBagLayout());
            for (int cnt = 0; cnt < plots.size(); cnt++) {
                drawingPane.add(
                        (Component)plots.elementAt(cnt), 
                        (GridBagConstraints)layoutBags.elementAt(cnt));
            }
        }
        // The old user panel is always removed and a fresh one built, so setting the user
        // component to null takes it off screen.
        if (userPanel != null) centrePanel.remove(userPanel);
        if (userComponent != null) {
            userPanel = new JPanel();
            // A location outside 0 to 3 matches no case, so the new panel is never added to
            // centrePanel.
            switch (userLocation) {
                case 0:
                    centrePanel.add("West", userPanel);
                    break;
                case 1:
                    centrePanel.add("East", userPanel);
                    break;
                case 2:
                    centrePanel.add("South", userPanel);
                    break;
                case 3:
                    centrePanel.add("North", userPanel);
                    break;
            }
            userPanel.add(userComponent);
        } else {
            userPanel = null;
        }
        // Invalidate, mark the pane completely dirty, then validate, so the new layout is computed
        // and the whole pane is repainted.
        GUIUtilities.invalidate(this);
        GUIUtilities.markCompletelyDirty(drawingPane);
        GUIUtilities.validate(this);
    }
    
    /** Meant for overriding by subclasses that display the cursor location. */
    public void setLocationLabel(String str) {
    }

    /** Meant for overriding by subclasses that display status messages. */
    public void setStatusLabel(String str) {
    }

    /**
     * A subclass may return null to omit the toolbar. The standard buttons are then never created
     * and selectTb stays null.
     */
    protected JToolBar createToolBar() {
        return new JToolBar();
    }

    protected void addStandardButtonsToToolbar(JToolBar toolBar) {
        // Print and its separator are added only when printing is allowed, and preview only when
        // both printing and preview are allowed.
        if (Print.allowPrinting()) {
            addToolButton(toolBar, "print","Print");
            if (Print.allowPrintPreview()) {
                addToolButton(toolBar, "print_preview","Print preview");
            }
            toolBar.addSeparator();
        }
        // The four toggle fields are set together here. startInput tests only selectTb and relies
        // on the other three existing whenever it does.
        selectTb = addToolToggleButton(toolBar, "select","Select");
        panTb = addToolToggleButton(toolBar, "pan", "Move origin");
        zoomInTb = addToolToggleButton(toolBar, "zoom_in", "Zoom in");
        zoomOutTb = addToolToggleButton(toolBar, "zoom_out", "Zoom out");
        toolBar.addSeparator();        
    }

    protected void addUserButtonsToToolbar(JToolBar toolBar) {
    }

    protected JButton addToolButton(
            JToolBar toolBar, 
            String command, 
            String tooltip) {
        // The icon resource is named after the command plus .gif, and the same string becomes the
        // action command handled in actionPerformed.
        ImageIcon icon = GUIUtilities.getImageIcon(command+".gif", command);
        JButton toolButton = new JButton(icon);
        toolButton.setToolTipText(tooltip);
        toolButton.setMargin(new Insets(0, 0, 0, 0));
        toolButton.setActionCommand(command);
        toolButton.addActionListener(this);

        return (JButton) toolBar.add(toolButton);
    }

    /** Allows buttons to be selective on the type of graphic image by which
     *  mode the viewer is in. 
     */
    protected JButton addToolButton(
            JToolBar toolBar, 
            String pickImagePath,
            String depressedImagePath,
            String tooltip) {
        ImageIcon pickIcon = GUIUtilities.getImageIcon(pickImagePath+".gif", pickImagePath);
        ImageIcon depressedIcon = GUIUtilities.getImageIcon(depressedImagePath+".gif", depressedImagePath);
        // The starting icon follows lockModes at creation time: the pick icon when locked, the
        // depressed icon otherwise, matching how the "locked" command swaps them. The action
        // command is the pick image name.
        JButton toolButton = new JButton((lockModes) ? pickIcon : depressedIcon);
        toolButton.setSelectedIcon(pickIcon);
        toolButton.setDisabledIcon(depressedIcon);
        toolButton.setMargin(new Insets(0, 0, 0, 0));
        toolButton.setToolTipText(tooltip);
        toolButton.setActionCommand(pickImagePath);
        toolButton.addActionListener(this);

        return (JButton) toolBar.add(toolButton);
    }

    protected JToggleButton addToolToggleButton(
            JToolBar toolBar, 
            String command, 
            String tooltip) {
        ImageIcon icon = GUIUtilities.getImageIcon(command+".gif",command);
        JToggleButton toolButton = new JToggleButton(icon);
        toolButton.setToolTipText(tooltip);
        toolButton.setMargin(new Insets(0, 0, 0, 0));
        toolButton.setActionCommand(command);
        toolButton.addActionListener(this);

        return (JToggleButton) toolBar.add(toolButton);
    }

    protected JToggleButton addToolToggleButton(
            JToolBar toolBar, 
            String pickImagePath,
            String depressedImagePath,
            String tooltip) {
        ImageIcon pickIcon = GUIUtilities.getImageIcon(pickImagePath+".gif", pickImagePath);
        ImageIcon depressedIcon = GUIUtilities.getImageIcon(depressedImagePath+".gif", depressedImagePath);
        // Uses the same icon and command rule as the four-argument addToolButton, on a toggle
        // button.
        JToggleButton toolButton = new JToggleButton((lockModes) ? pickIcon : depressedIcon);
        toolButton.setSelectedIcon(pickIcon);
        toolButton.setDisabledIcon(depressedIcon);
        toolButton.setMargin(new Insets(0, 0, 0, 0));
        toolButton.setToolTipText(tooltip);
        toolButton.setActionCommand(pickImagePath);
        toolButton.addActionListener(this);

        return (JToggleButton) toolBar.add(toolButton);
    }

    public synchronized int getInputMode() {
        return inputMode;
    }

    /**
     * stopInput runs first, so any zoom box is erased and the drag layer detached before the new
     * mode is stored. It also resets inputMode to 0 for a moment.
     */
    public void startInput(int inputMode) {
        stopInput();
        this.inputMode = inputMode;
        activeZoomPlotPanel = null;
        zoomBoxDrawn = false;
        // Only the toggle matching the mode shows as selected; a mode outside 0 to 3 selects none.
        if (selectTb != null) {
            selectTb.setSelected(this.inputMode == 0);
            panTb.setSelected(this.inputMode == 1);
            zoomInTb.setSelected(this.inputMode == 2);
            zoomOutTb.setSelected(this.inputMode == 3);    
        }
        setPlotRegionEditability();
        // Mode 0 keeps the default cursor that stopInput just set and leaves the status label
        // empty.
        switch (inputMode) {
            case 0:
                break;
            case 1:
                currentCursor =
                        Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR);
                setStatusLabel("Change the origin by clicking the"
                + " left mouse button over the desired location.");
                break;
            case 2:
            case 3:
                currentCursor = Cursor.getPredefinedCursor(
                        Cursor.CROSSHAIR_CURSOR);
                setStatusLabel("Click left mouse button to drag or zoom.");
                break;
        }
    }

    public void cancelInput() {
        stopInput();
        setStatusLabel("Input cancelled");
    }

    public void stopInput() {
        setStatusLabel("");
        switch (inputMode) {
            case 0:
                break;
            case 1:
                break;
            case 2:
            case 3:
                // Drawing the same XOR rectangle again erases it, so a visible box is drawn once
                // more before the drag state is dropped.
                if (zoomBoxDrawn) {
                    drawZoomBox(first, last);
                }
                break;
            default:
        }
        currentCursor =
                Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
        zoomBoxDrawn = false;
        // Detaching the drag layer ends its link to the panel once the drag is over.
        if (activeZoomPlotPanel != null) {
            activeZoomPlotPanel.setDragLayer(null);
        }
        activeZoomPlotPanel = null;
        // Always leaves select mode, which makes plot regions editable again.
        inputMode = 0;
        setPlotRegionEditability();
    }

    protected void drawZoomBox(Point a, Point b) {
        // Nothing is drawn until a drag has chosen a panel.
        if (activeZoomPlotPanel == null) return;
        activeDragLayer.drawZoomBox(a, b);
    }

    /** Allows selective editing of plot regions. */
    protected void setPlotRegionEditability() {
        // Walks every region of every member panel. Regions are editable only in select mode (0),
        // so pan and zoom clicks do not also edit regions.
        PlotRegionIterator pit;
        PlotRegion pr;
        for (PlotPanelIterator it = getPlotPanelIterator(); it.hasNext();) {
            pit = it.nextPlotPanel().getPlotRegionIterator();
            while (pit.hasNext()) {
                pr = pit.nextPlotRegion();
                pr.setEditable(inputMode == 0);
            }
        }
    }
    
    /**
     * Sent on as id 3. A newly added region also gets the current mode's editability.
     */
    public void plotRegionAdded(cmr.lib.plot.primitives.PlotPanelEvent event) {
        notifyPlotPanelGroupListeners(3, event.getPlotPanel(), event);
        setPlotRegionEditability();
    }

    /**
     * Region removal, lowering and raising are sent on as id 3 with no other action.
     */
    public void plotRegionRemoved(cmr.lib.plot.primitives.PlotPanelEvent event) {
        notifyPlotPanelGroupListeners(3, event.getPlotPanel(), event);
    }

    public void plotRegionLowered(cmr.lib.plot.primitives.PlotPanelEvent event) {
        notifyPlotPanelGroupListeners(3, event.getPlotPanel(), event);
    }

    public void plotRegionRaised(cmr.lib.plot.primitives.PlotPanelEvent event) {
        notifyPlotPanelGroupListeners(3, event.getPlotPanel(), event);
    }

    public void plotPanelPropertyChanged(cmr.lib.plot.primitives.PlotPanelEvent event) {
        notifyPlotPanelGroupListeners(3, event.getPlotPanel(), event);
        // Repaint the whole plot panel after a property change.
        GUIUtilities.markCompletelyDirty(event.getPlotPanel());
    }

    /**
     * The nested region event, not the panel event, goes to listeners as id 4.
     */
    public void plotRegionEvent(cmr.lib.plot.primitives.PlotPanelEvent event) {
        notifyPlotPanelGroupListeners(4, 
                event.getPlotPanel(), 
                event.getPlotRegionEvent());
    }
    
    /**
     * Sent on as id 5, carrying the data layer event.
     */
    public void dataLayerEvent(cmr.lib.plot.primitives.PlotPanelEvent event) {
        notifyPlotPanelGroupListeners(5, 
                event.getPlotPanel(), 
                event.getDataLayerEvent());
    }
    
    /**
     * Sent on as id 6, carrying the panel's nested exception.
     */
    public void plotPanelNestedException(cmr.lib.plot.primitives.PlotPanelEvent event) {
        notifyPlotPanelGroupListeners(6, 
                event.getPlotPanel(), 
                event.getNestedException());
    }

    /**
     * Draws the rubber-band zoom box with XOR on the active panel's drawing component, using first
     * and last from the enclosing group.
     */
    protected class ZoomDragLayer implements DragLayer {
        public void paint(Graphics g) {
            // Redraws the box from the shared corners. The Graphics argument is unused, because
            // drawZoomBox fetches its own from the component.
            drawZoomBox(first, last);
        }

        public synchronized void drawZoomBox(Point a, Point b) {
            if (activeZoomPlotPanel != null) {
                Component c = activeZoomPlotPanel.getDrawingComponent();
                Graphics g = c.getGraphics();
                // XOR against the background means a second identical draw restores the pixels.
                // This is how stopInput and mouseDragged erase the previous box.
                g.setXORMode(c.getBackground());
                // Corners are normalised to the top-left, with width and height one pixel larger
                // than the distance. For a=(10,20) and b=(4,25) the box starts at x=4, y=20 and is
                // 7 by 6.
                Draw.rectangle(g,
                        (a.x < b.x) ? a.x : b.x,
                        (a.y < b.y) ? a.y : b.y,
                        Math.abs(b.x - a.x) + 1F,
                        Math.abs(b.y - a.y) + 1F,
                        false);
                // Restores paint mode so later drawing with this Graphics is not XORed.
                g.setPaintMode();
                // Set after every call, including an erasing redraw. Callers clear the flag
                // themselves when the box is gone.
                zoomBoxDrawn = true;
            }
        }
    }
    
    // Mouse and keyboard handling for the plot panels in this group.

    protected class PlotPanelUIEvents
            implements
            ActionListener,
            MouseListener,
            MouseMotionListener {
        /**
         * Holds only PlotPanels registered through addPlotPanel. It is used to map an event's
         * source component back to its panel.
         */
        private Vector plots = new Vector();
        /**
         * Latest mouse event on any registered panel. Keyboard zooms centre on its point, and it
         * also supplies the Ctrl and Shift state.
         */
        private MouseEvent lastMouseEvent = null;

        public PlotPanelUIEvents() {
        }

        public void addPlotPanel(PlotPanel plot) {
            // The bindings use WHEN_FOCUSED, so keys act only on the focused drawing component.
            // mouseEntered requests focus, so hovering over a plot enables them.
            JComponent comp = plot.getDrawingComponent();
            
            comp.registerKeyboardAction(
                    this,
                    "left",
                    KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0),
                    JComponent.WHEN_FOCUSED);
            comp.registerKeyboardAction(
                    this,
                    "right",
                    KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0),
                    JComponent.WHEN_FOCUSED);
            comp.registerKeyboardAction(
                    this,
                    "up",
                    KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0),
                    JComponent.WHEN_FOCUSED);
            comp.registerKeyboardAction(
                    this,
                    "down",
                    KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0),
                    JComponent.WHEN_FOCUSED);
            comp.registerKeyboardAction(
                    this,
                    "cancel",
                    KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                    JComponent.WHEN_FOCUSED);
            comp.addMouseMotionListener(this);
            comp.addMouseListener(this);
            plots.addElement(plot);
        }

        public void removePlotPanel(PlotPanel plot) {
            JComponent comp = plot.getDrawingComponent();
            // Unregistering the same keystrokes undoes each binding made in addPlotPanel.
            comp.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0));
            comp.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0));
            comp.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0));
            comp.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0));
            comp.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0));
            comp.removeMouseMotionListener(this);
            comp.removeMouseListener(this);
            plots.removeElement(plot);
        }

        /** Listens for arrow key presses and shifts the plot regions
         *  by an offset of 0.1, for zoom commands and for cancelling input.
         */
        public void actionPerformed(ActionEvent evt) {
            String cmd = evt.getActionCommand();
            PlotPanel plot;
            PlotRegionIterator it;
            if (cmd.equals("left") || cmd.equals("right") || cmd.equals("up")
                    || cmd.equals("down")) {
                // Arrow keys shift every region of the panel by 0.1 on one axis; up is positive y
                // and down negative.
                double dx = 0,
                        dy = 0;
                if (cmd.equals("left")) {
                    dx = -0.1;
                } else if (cmd.equals("right")) {
                    dx = 0.1;
                } else if (cmd.equals("up")) {
                    dy = 0.1;
                } else if (cmd.equals("down")) {
                    dy = -0.1;
                }
                new GeoPoint();
                // The panel is found from the component that received the key.
                plot = findPlotPanel((Component) evt.getSource());
                plot.clearUpdatedAxes();
                for (it = plot.getPlotRegionIterator(); it.hasNext();) {
                    plot.shiftByOffset(it.nextPlotRegion(), dx, dy);
                }
            } else if (cmd.equals("zoom_in") || cmd.equals("zoom_out")) {
                // Zoom commands map to modes 2 and 3 and use zoomFactor around the last mouse
                // position. If no mouse event has been seen yet, no region changes.
                int mode = (cmd.equals("zoom_in")) ? 2 : 3;
                new GeoPoint();
                plot = findPlotPanel((Component) evt.getSource());
                plot.clearUpdatedAxes();
                for (it = plot.getPlotRegionIterator(); it.hasNext();) {
                    PlotRegion pr = it.nextPlotRegion();
                    if (lastMouseEvent != null) {
                        // Always centre the zoom to the previous location of the cursor
                        zoomByScale(pr,
                                mode,
                                lastMouseEvent.getPoint(),
                                zoomFactor,
                                zoomFactor,
                                lastMouseEvent);

                    }
                }
            } else if (cmd.equals("cancel")) {
                // Escape ends any current input and returns to select mode.
                cancelInput();
            }
        }

        /**
         * Linear search by identity of the drawing component. Returns null for a component not
         * registered here.
         */
        protected synchronized PlotPanel findPlotPanel(Component comp) {
            PlotPanel plot;
            for (int cnt = 0; cnt < plots.size(); cnt++) {
                plot = (PlotPanel) plots.elementAt(cnt);
                if (plot.getDrawingComponent() == comp) {
                    return plot;
                }
            }
            return null;
        }

        /**
         * A null event, or a point over no registered panel, clears the location label. Otherwise
         * the point is converted with Screen.toLogical and the panel formats it.
         */
        protected synchronized void setLocationLabel(MouseEvent evt) {
            if (evt == null) {
                PlotPanelGroup.this.setLocationLabel("");
                return;
            }
            PlotPanel plot = findPlotPanel(evt.getComponent());
            if (plot != null) {
                PlotPanelGroup.this.setLocationLabel(
                        plot.getPositionAsText(Screen.toLogical(evt.getPoint())));
            } else {
                PlotPanelGroup.this.setLocationLabel("");
            }
        }
        
        /** If the CTRL key is pressed, then this returns false,
         *  otherwise true;
         */
        protected boolean allowChangeToXAxis(MouseEvent mouseEvent) {
            // A null event allows the change.
            return mouseEvent == null || !mouseEvent.isControlDown();
        }
        
        /** If the SHIFT key is pressed, then this returns false,
         *  otherwise true;
         */
        protected boolean allowChangeToYAxis(MouseEvent mouseEvent) {
            return mouseEvent == null || !mouseEvent.isShiftDown();
        }

        /**
         * Passes scale 1 on both axes with mode 2. The reciprocal step keeps 1 as 1, so only the
         * clicked point varies in this call, not the scale.
         */
        protected void setOrigin(PlotRegion pr, MouseEvent evt) {
            zoomByScale(pr, 2, evt.getPoint(), 1, 1, evt);
        }

        protected void zoomByScale(
                PlotRegion pr,
                int mode,
                Point pt,
                double xs,
                double ys,
                MouseEvent evt) {
            new GeoPoint();
            // Zooming out uses the factors as given, anything else their reciprocals.
            if (mode != 3) {
                xs = 1 / xs;
                ys = 1 / ys;
            }
            // Ctrl pins the x scale to 1 and Shift pins y. With Shift held, a zoom-in click at the
            // default factor passes about 0.707 for x and 1 for y.
            if (!allowChangeToXAxis(evt)) xs = 1;
            if (!allowChangeToYAxis(evt)) ys = 1;

            // The screen point is converted with Screen.toLogical before the panel applies the
            // scales.
            pr.getPlotPanel().zoomByScale(pr, Screen.toLogical(pt), xs, ys);

        }

        protected void zoomByExtent(
                PlotRegion pr,
                int mode,
                Point pt0,
                Point pt1,
                MouseEvent evt) {
            Dimension dim = pr.getSize();
            // work out the zoom factors from each side
            int wpx = Math.abs(pt0.x - pt1.x),
                    hpx = Math.abs(pt0.y - pt1.y);
            // Scale is region size over box size, using double division, so a zero-width box gives
            // infinity rather than an exception; the size test below then discards it. Example: a
            // 400 by 300 region and a box from (100,50) to (200,125) give 100 by 75 pixels,
            // factors 4 and 4, centred at (150,87). Zoom in then passes 0.25 on each axis.
            double xscaleFactor = (double) dim.width / wpx,
                    yscaleFactor = (double) dim.height / hpx;
            // Both sides must exceed 3 pixels. A thinner box counts as a click and zooms by
            // zoomFactor at the press corner.
            if (wpx > 3 && hpx > 3) {
                zoomByScale(pr,
                        mode,
                        new Point((pt0.x + pt1.x) / 2, (pt0.y + pt1.y) / 2),
                        xscaleFactor,
                        yscaleFactor,
                        evt);
            } else {
                // Zoom direct on the location
                zoomByScale(pr, mode, pt0, zoomFactor, zoomFactor, evt);
            }
        }

        /* (non-Javadoc)
         * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
         */
        public void mouseEntered(MouseEvent evt) {
            lastMouseEvent = evt;
            // Applies the current mode's cursor on entry and requests focus so the key bindings
            // work.
            evt.getComponent().setCursor(currentCursor);
            evt.getComponent().requestFocus();
        }

        /* (non-Javadoc)
         * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
         */
        public void mouseExited(MouseEvent evt) {
            lastMouseEvent = evt;
            // Leaving a plot restores the default cursor and clears the location label.
            evt.getComponent().setCursor(
                    Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            setLocationLabel(null);
        }

        /* (non-Javadoc)
         * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
         */
        public void mousePressed(MouseEvent evt) {
            // Only recorded here; clicks and releases do the work.
            lastMouseEvent = evt;
        }

        /* (non-Javadoc)
         * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
         */
        public void mouseClicked(MouseEvent evt) {
            lastMouseEvent = evt;
            Point pt = evt.getPoint();
            PlotRegion pr;
            boolean resetInputMode = false;
            PlotPanel plot = findPlotPanel(evt.getComponent());
            plot.clearUpdatedAxes();
            // Pan (1) and zoom (2, 3) respond to clicks. Select mode does nothing here.
            switch (inputMode) {
                // In pan mode the panel is marked dirty even without a left click, and pan mode is
                // never reset afterwards.
                case 1:
                    // Left click changes the origin of the plots
                    if ((evt.getModifiers() & MouseEvent.BUTTON1_MASK) != 0) {
                        // Do all plot regions in this plot panel.
                        PlotRegionIterator it = plot.getPlotRegionIterator();
                        while (it.hasNext()) {
                            pr = it.nextPlotRegion();
                            setOrigin(pr, evt);
                        }
                    }
                    GUIUtilities.markCompletelyDirty(plot);
                    break;

                case 2:
                // A left click zooms every region by zoomFactor around the clicked point, and the
                // mode is then restarted.
                case 3:
                    if ((evt.getModifiers() & MouseEvent.BUTTON1_MASK) != 0) {
                        PlotRegionIterator it = plot.getPlotRegionIterator();
                        while (it.hasNext()) {
                            pr = it.nextPlotRegion();
                            zoomByScale(pr,
                                    inputMode,
                                    pt,
                                    zoomFactor,
                                    zoomFactor,
                                    evt);
                        }
                        resetInputMode = true;
                        GUIUtilities.markCompletelyDirty(plot);
                    }
                    break;

            }
            // The mode is saved because stopInput sets it to 0. With lockModes off, the group
            // stays in select mode after one zoom.
            if (resetInputMode) {
                int mode = inputMode;
                stopInput();
                if (PlotPanelGroup.this.lockModes) {
                    PlotPanelGroup.this.startInput(mode);
                }
            }


        }

        /* (non-Javadoc)
         * @see java.awt.event.MouseMotionListener#mouseDragged(java.awt.event.MouseEvent)
         */
        public void mouseDragged(MouseEvent evt) {
            lastMouseEvent = evt;
            Point pt = evt.getPoint();
            PlotPanel plot = findPlotPanel(evt.getComponent());
            // Drags on components not registered here are ignored.
            if (plot == null) return;

            switch (inputMode) {
                case 2:
                case 3:
                    
                    // A drag continuing in the panel where it began erases the old box if one is
                    // shown, draws the new one and stores the new corner.
                    if (activeZoomPlotPanel == plot) {
                        if (zoomBoxDrawn) {
                            drawZoomBox(first, last);
                        }
                        drawZoomBox(first, pt);
                        last.x = pt.x;
                        last.y = pt.y;
                    } else {
                        first.x = last.x = pt.x;
                        first.y = last.y = pt.y;

                        activeZoomPlotPanel = plot;
                        activeZoomPlotPanel.setDragLayer(activeDragLayer);
                        PlotPanelGroup.this.setStatusLabel(
                                "Drag the cursor to define the zoom box.");
                    }
                    break;
            }
            // The location label follows the pointer in every mode.
            setLocationLabel(evt);
        }

        /* (non-Javadoc)
         * @see java.awt.event.MouseMotionListener#mouseMoved(java.awt.event.MouseEvent)
         */
        public void mouseMoved(MouseEvent evt) {
            lastMouseEvent = evt;
            setLocationLabel(evt);
            evt.getComponent();
        }

        /* (non-Javadoc)
         * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
         */
        public void mouseReleased(MouseEvent evt) {
            lastMouseEvent = evt;
            Point pt = evt.getPoint();
            PlotRegion pr;
            boolean resetInputMode = false;
            PlotPanel plot = findPlotPanel(evt.getComponent());
            switch (inputMode) {
                case 2:
                case 3:
                    // Only a left-button release in the panel where the drag started completes a
                    // box zoom. zoomByExtent runs from the anchored first corner to the release
                    // point.
                    if ((evt.getModifiers() & MouseEvent.BUTTON1_MASK) != 0 
                            && activeZoomPlotPanel == plot) {
                        plot.clearUpdatedAxes();
                        PlotRegionIterator it = plot.getPlotRegionIterator();
                        while (it.hasNext()) {
                            pr = (PlotRegion)it.nextPlotRegion();
                            zoomByExtent(pr, inputMode, first, pt, evt);
                        }

                        // The flag is cleared so stopInput does not redraw the box, and the panel
                        // is marked completely dirty.
                        zoomBoxDrawn = false;
                        resetInputMode = true;
                        GUIUtilities.markCompletelyDirty(plot);
                    }
                    break;
            }
            // Same restart rule as mouseClicked.
            if (resetInputMode) {
                int mode = inputMode;
                stopInput();
                if (PlotPanelGroup.this.lockModes) {
                    PlotPanelGroup.this.startInput(mode);
                }
            }
        }
    }
    
    /**
     * Title strip that draws one string in a configurable font, centred in its own bounds.
     */
    public static class PPGTitle extends JPanel {
        protected Font titleFont;
        protected float labelSeparationGap;
        protected String title;
        private final PlotPanelGroup owner;
        public PPGTitle(PlotPanelGroup owner) {
            this.owner = owner;
            titleFont = GUIUtilities.getFontByLabel("ppg.title.font", 
                    "dialog-bold-14");
            labelSeparationGap = 2E0F;
            title = "";
        }

        /* (non-Javadoc)
         * @see java.awt.Component#getPreferredSize()
         */
        public Dimension getPreferredSize() {
            // Height is the font height plus the gap above and below. With a 17-pixel font height
            // and the 2-pixel gap that gives 21. A width of 0 lets the enclosing BorderLayout
            // stretch it across.
            FontMetrics fm = getFontMetrics(titleFont);
            return new Dimension(0, 
                    (int) (fm.getHeight()+ 2E0F * labelSeparationGap));
        }

        public void setTitle(String t) {
            // Invalidate before and validate after so the layout around the title refreshes. The
            // title text itself does not change the preferred height.
            GUIUtilities.invalidate(this);
            title = t;
            GUIUtilities.validate(this);
        }

        public String getTitle() {
            return title;
        }

        public void paint(Graphics g) {
            super.paint(g);
            Dimension size = getSize();

            g.setFont(titleFont);
            // Places the string at the panel's centre with 0.5 alignment factors on both axes.
            Draw.string(g, title, (float) size.width / 2, (float) size.height / 2, 0.5f, 0.5f);

        }
    
    }
}

/*
 * Edits a Graph drawn on a plot: it paints the vertices and edges, and turns mouse presses, drags
 * and moves into graph changes chosen by an integer edit mode. Popup menu items, keyboard
 * shortcuts and toolbar toggle buttons all go through actionPerformed, which drops any pending
 * edge state and then calls setEditMode. While editing, each change is shown without a full
 * repaint by XOR-drawing the affected vertices and edges once before the change (erasing them) and
 * once after (redrawing them). Two fields, lastVertex and eolVertex, carry state from one mouse
 * event to the next. The same vertices also supply the X and Y axis extents.
 */
package cmr.lib.graph;

import cmr.lib.geom.GeoExtent;
import cmr.lib.geom.GeoPoint;
import cmr.lib.geom.ShapeEditorDataLayer;
import cmr.lib.plot.primitives.AxisExtent;
import cmr.lib.plot.primitives.ComputableExtents;
import cmr.lib.plot.primitives.PlotRegion;
import cmr.lib.plot.primitives.PlotRegionGraphics;
import cmr.lib.plot.primitives.Symbols;
import cmr.lib.util.Draw;
import cmr.lib.util.GUIUtilities;
import cmr.lib.util.Screen;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;

/**
* Add, remove and edit points and edges
* @see Graph
* @see ShapeEditorDataLayer
*/
public class GraphEditDataLayer extends ShapeEditorDataLayer
       implements ActionListener, ComputableExtents {

  /**
   * Mode values, with 0 meaning no editing. They also serve as indices into buttons, because
   * setEditMode selects the button whose index equals the mode.
   */
  public static final int ADD_EDGE = 1;
  public static final int EDIT_POINT = 2;
  public static final int REMOVE_POINT = 3;
  public static final int REMOVE_EDGE = 4;

  /**
   * The graph that is both edited and drawn. The constructor keeps the reference it is given, and
   * getGraph returns that same object.
   */
  protected Graph graph;

  /**
   * In ADD_EDGE mode this is the end of the chain being built, and the next click connects to it.
   * In EDIT_POINT mode it is the vertex being dragged. actionPerformed resets it to null on every
   * command.
   */
  protected VertexPoint lastVertex;
  /**
   * A temporary vertex with identifier 0 that mouseMoved adds to the graph, joined to lastVertex,
   * so the pending edge follows the cursor. removeEOLVertex takes it out of the graph again.
   */
  protected VertexPoint eolVertex;

  protected Color graphLineColour = Color.blue;
  protected Color graphSymbolColour = Color.orange;
  protected Color graphEditColour = Color.cyan;
  /**
   * Besides the symbol size, this is the snap radius in pixels that toleranceDistance converts to
   * plot units.
   */
  protected int graphSymbolSize = 6; //pixels

  protected JMenu menu;
  protected JToggleButton[] buttons;

  /**
   * When true, drawGraph also writes each vertex identifier at its screen position.
   */
  protected boolean DEBUG = false;

  /**
  * Create a new graph editor with an empty graph
  */
  public GraphEditDataLayer() {
    this(new Graph());
  }

  /**
  * Create a new graph editor from an existing graph
  */
  public GraphEditDataLayer(Graph graph) {
    this.graph = graph;
  }

  /**
  * Add edit info to the popup menu
  */
  protected void registerControls() {
    // Drops any earlier menu and keystrokes first, so calling this twice does not add a second
    // menu to the popup.
    if (menu != null) {
      deregisterControls();
    }

    // The cast requires the drawing component to be a JComponent, which registerKeyboardAction
    // needs.
    JComponent panel = (JComponent)getDrawingComponent();

    menu = new JMenu("Graph edit mode");
    getPlotRegion().getPlotPanel().getPopupMenu().add(menu);

    JMenuItem item = new JMenuItem("None", KeyEvent.VK_N);
    item.addActionListener(this);
    item.setActionCommand("none");
    item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, 0));
    item.setEnabled(true);
    // WHEN_IN_FOCUSED_WINDOW makes the plain N key act whenever the window has focus, not only
    // when the panel does. Each item below pairs its menu accelerator with the same keystroke
    // here.
    panel.registerKeyboardAction(this,"none",
           KeyStroke.getKeyStroke(KeyEvent.VK_N, 0),
           JComponent.WHEN_IN_FOCUSED_WINDOW);
    menu.add(item);

    item = new JMenuItem("Add edge", KeyEvent.VK_A);
    item.addActionListener(this);
    item.setActionCommand("add_edge");
    item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0));
    item.setEnabled(true);
    panel.registerKeyboardAction(this,"add_edge",
           KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0),
           JComponent.WHEN_IN_FOCUSED_WINDOW);
    menu.add(item);

    item = new JMenuItem("Edit point", KeyEvent.VK_E);
    item.addActionListener(this);
    item.setActionCommand("edit_point");
    item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E, 0));
    item.setEnabled(true);
    panel.registerKeyboardAction(this,"edit_point",
           KeyStroke.getKeyStroke(KeyEvent.VK_E, 0),
           JComponent.WHEN_IN_FOCUSED_WINDOW);
    menu.add(item);

    item = new JMenuItem("Remove point", KeyEvent.VK_R);
    item.addActionListener(this);
    item.setActionCommand("remove_point");
    item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R, 0));
    item.setEnabled(true);
    panel.registerKeyboardAction(this,"remove_point",
           KeyStroke.getKeyStroke(KeyEvent.VK_R, 0),
           JComponent.WHEN_IN_FOCUSED_WINDOW);
    menu.add(item);

    item = new JMenuItem("Remove edge");
    item.addActionListener(this);
    item.setActionCommand("remove_edge");
    // This keystroke differs from the Remove point key only by the Ctrl modifier, so the two are
    // registered and unregistered as separate keystrokes.
    item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R, InputEvent.CTRL_MASK));
    item.setEnabled(true);
    panel.registerKeyboardAction(this,"remove_edge",
           KeyStroke.getKeyStroke(KeyEvent.VK_R, InputEvent.CTRL_MASK),
           JComponent.WHEN_IN_FOCUSED_WINDOW);
    menu.add(item);
  }

  /**
  * Remove editor options from the popup menu
  */
  protected void deregisterControls() {
    if (menu == null) return;
    getPlotRegion().getPlotPanel().getPopupMenu().remove(menu);
    JComponent panel = (JComponent)getDrawingComponent();
    // Must unregister exactly the keystrokes that registerControls registered; a new shortcut has
    // to be added in both places.
    panel.unregisterKeyboardAction(
          KeyStroke.getKeyStroke(KeyEvent.VK_R, InputEvent.CTRL_MASK));
    panel.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_R, 0));
    panel.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_E, 0));
    panel.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0));
    panel.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_N, 0));
    // A null menu marks the controls as removed, which is what registerControls and this method
    // both test.
    menu = null;
  }

  /**
  * Get an edit mode pane with edit mode buttons
  */
  public Component getEditModeControls() {
    JToolBar toolbar = new JToolBar();
    // The order must match the mode values (0 none, 1 ADD_EDGE … 4 REMOVE_EDGE), because
    // setEditMode selects buttons[i] when i equals the mode.
    buttons = new JToggleButton[5];

    buttons[0] = addToolToggleButton(toolbar, "none", "select", "Turn editing off.");
    buttons[1] = addToolToggleButton(toolbar, "add_edge", "add_edge", "Add new edges.");
    buttons[2] = addToolToggleButton(toolbar, "edit_point", "edit_point", "Edit or add new points.");
    buttons[3] = addToolToggleButton(toolbar, "remove_point", "remove_point", "Remove points");
    buttons[4] = addToolToggleButton(toolbar, "remove_edge", "remove_edge", "Remove edges");

    toolbar.setFloatable(false);
    // Brings the newly built buttons into line with the mode that is already set.
    setEditMode(getEditMode());

    return toolbar;
  }

  /**
  * add a icon button
  */
  protected JButton addToolButton(JToolBar toolbar, String action,
                String file, String helpMessage) {
    // The icon is looked up by the name plus ".gif". A zero margin keeps the button as small as
    // its icon.
    JButton button = new JButton(GUIUtilities.getImageIcon(file+".gif", file));
    button.setToolTipText(helpMessage);
    button.setMargin(new Insets(0,0,0,0));
    button.setActionCommand(action);
    button.addActionListener(this);
    return (JButton)toolbar.add(button);
  }

  /**
  * add a toggle button
  */
  protected JToggleButton addToolToggleButton(JToolBar toolbar, String action,
                String file, String helpMessage) {
    JToggleButton button = new JToggleButton(GUIUtilities.getImageIcon(file+".gif", file));
    button.setToolTipText(helpMessage);
    button.setMargin(new Insets(0,0,0,0));
    button.setActionCommand(action);
    button.addActionListener(this);
    return (JToggleButton)toolbar.add(button);
  }

  /**
  * Set the edit mode
  */
  public void setEditMode(int editMode) {
    // The superclass stores the mode. Selecting by index leaves at most one button pressed, and
    // none at all when the mode is outside 0 to 4.
    super.setEditMode(editMode);

    // select the matching edit button, if any
    for (int i=0; buttons != null && i<buttons.length; i++) {
      buttons[i].setSelected( i == editMode );
    }

    // Entering any edit mode turns off axis autoscaling, so the view does not rescale while
    // vertices move. Any exception from this is ignored, and the mode stays set.
    if (editMode != 0) {
      PlotRegion pr = getPlotRegion();
      try {
        pr.getXPlotAxis().setAutoScaling(false);
        pr.getYPlotAxis().setAutoScaling(false);
      } catch (Exception e) {
      }
    }
  }

  /**
  * Compute the axis extent in X direction.
  * Can return null
  * @see AxisExtent
  */
  public AxisExtent computeXAxisExtent() {
    // NaN means no vertex has been seen yet, so an empty graph returns null. For x values 3, -1
    // and 5 the result is the extent from -1 to 5.
    double xleast=Double.NaN, xgreatest=Double.NaN;
    VertexIterator iter = graph.getVertexIterator();
    while (iter.hasNext()) {
      VertexPoint pt = (VertexPoint)iter.nextVertex();
      if (Double.isNaN(xleast) || pt.getX() < xleast) xleast = pt.getX();
      if (Double.isNaN(xgreatest) || pt.getX() > xgreatest) xgreatest = pt.getX();
    }
    if (Double.isNaN(xleast)) return null;
    return new AxisExtent(xleast, xgreatest);
  }

  /**
  * Compute the axis extent in Y direction
  * Can return null
  * @see AxisExtent
  */
  public AxisExtent computeYAxisExtent() {
    // Same scan as computeXAxisExtent, on y: for y values 2, 8 and 4 the result is the extent from
    // 2 to 8, and an empty graph gives null.
    double yleast=Double.NaN, ygreatest=Double.NaN;
    VertexIterator iter = graph.getVertexIterator();
    while (iter.hasNext()) {
      VertexPoint pt = (VertexPoint)iter.nextVertex();
      if (Double.isNaN(yleast) || pt.getY() < yleast) yleast = pt.getY();
      if (Double.isNaN(ygreatest) || pt.getY() > ygreatest) ygreatest = pt.getY();
    }
    if (Double.isNaN(yleast)) return null;
    return new AxisExtent(yleast, ygreatest);
  }

  /**
  * Draw the graph
  */
  public synchronized void paint(Graphics graphics, PlotRegionGraphics pr) {
    // While editing, the graph is painted in XOR mode so that later XOR calls erase and redraw it
    // consistently. Otherwise the temporary vertex is removed first so that it and its edge are
    // not painted.
    if (isEditing()) {
      graphics.setXORMode(graphEditColour);
      drawGraph(graphics, pr, graph);
      graphics.setPaintMode();
    }
    else {
      removeEOLVertex();
      drawGraph(graphics, pr, graph);
    }
  }

  /**
  * Get the graph
  * @see Graph
  */
  public Graph getGraph() {
    return graph;
  }

  protected synchronized void drawGraph(Graphics graphics,
                PlotRegionGraphics pr, Graph graph) {

    // collect the vertex coordinates
    int n = graph.size();
    // The arrays are sized by graph.size(), so the iterator must yield exactly that many vertices,
    // in the order that getIndexByVertex indexes.
    double[] xv = new double[n];
    double[] yv = new double[n];
    int cnt = 0;
    VertexIterator iter = graph.getVertexIterator();
    while (iter.hasNext()) {
      VertexPoint pt = (VertexPoint)iter.nextVertex();
      xv[cnt] = pt.getX();
      yv[cnt++] = pt.getY();
    }

    // plot the edges, reusing the indices looked up for the previous edge
    graphics.setColor(graphLineColour);
    // Two-point buffers reused for every edge instead of being allocated per edge.
    double[] lXv = new double[2];
    double[] lYv = new double[2];
    int[] vp = new int[2];
    // np holds the vertex ids of the previous edge's ends and vp their array indices, with -1
    // meaning nothing is cached. For edges (2,5) then (2,7), the second edge reuses the index of 2
    // and looks up only 7.
    int[] np = new int[] {-1,-1};
    EdgeIterator ei = graph.getEdges();
    while (ei.hasNext()) {
      Edge edge = ei.nextEdge();
      // Ends are ordered lower id first, which keeps the cache comparison consistent. It also
      // draws each segment in the same direction as xorDrawVertex, so a line XORed again falls on
      // the same pixels and erases cleanly.
      int v0 = edge.v0<edge.v1 ? edge.v0 : edge.v1;
      int v1 = edge.v0<edge.v1 ? edge.v1 : edge.v0;

      // get indicies into vectors
      int i0 = (np[0] == v0) ? vp[0] : graph.getIndexByVertex(v0);
      int i1 = (np[1] == v1) ? vp[1] : graph.getIndexByVertex(v1);

      lXv[0] = xv[i0];
      lXv[1] = xv[i1];
      lYv[0] = yv[i0];
      lYv[1] = yv[i1];
      np[0] = v0;
      vp[0] = i0;
      np[1] = v1;
      vp[1] = i1;
      pr.drawPolyline(graphics, lXv, lYv, 2);
    }

    // draw the points
    graphics.setColor(graphSymbolColour);
    // The size is in pixels. All n vertices are drawn in one call from the collected arrays.
    pr.drawSymbols(graphics, xv, yv, n, Symbols.getStandardSymbol(5), graphSymbolSize);

    // The font is small so the identifier labels stay close to the symbols.
    if (DEBUG) {
      Font font = GUIUtilities.standardFont(Font.PLAIN, 8);
      graphics.getFontMetrics(font);
      graphics.setFont(font);
      iter = graph.getVertexIterator();
      while (iter.hasNext()) {
        VertexPoint pt = (VertexPoint)iter.nextVertex();
        GeoPoint location = pr.toScreen(pt.getLocation());
        Draw.string(graphics, (new Integer(pt.getIdentifier())).toString(),
                    location.getX(), location.getY(), 0.5, 0.5);
      }
    }
  }

  /**
  * Redraw in xor mode
  */
  protected synchronized void xorDrawGraph() {
    // Draws straight onto the component rather than through paint. Because the drawing is XOR,
    // calling this twice restores the original picture.
    Graphics graphics = getDrawingComponent().getGraphics();
    PlotRegion pr = getPlotRegion();
    graphics.setXORMode(graphEditColour);
    drawGraph(graphics, pr, graph);
    graphics.setPaintMode();
  }

  /**
  * Draw a vertex and its edges in xor mode
  */
  protected void xorDrawVertex(VertexPoint pt) {
    // A null argument is accepted because mouseMoved passes eolVertex, which is still null on the
    // first move.
    if (pt == null) return;
    Graphics graphics = getDrawingComponent().getGraphics();
    PlotRegionGraphics pr = getPlotRegion();
    graphics.setXORMode(graphEditColour);

    // plot the edges to the neighbours
    graphics.setColor(graphLineColour);
    VertexPoint neighbour;
    GeoPoint p1, p2;
    // Draws every edge from pt to its neighbours, then pt's own symbol, so a second call with the
    // same state erases them all.
    AdjacencyIterator iter = new AdjacencyIterator(pt);
    while (iter.hasNext()) {
      Adjacency adj = iter.nextAdjacency();
      neighbour = (VertexPoint)graph.getVertex(adj.id);
      p1 = pr.toScreen(pt.getLocation());
      p2 = pr.toScreen(neighbour.getLocation());
      // Draws from the lower id to the higher, the same direction drawGraph uses, so XOR erasing
      // hits the same pixels.
      if (pt.getIdentifier() < adj.id) {
        Draw.line(graphics, p1.getX(), p1.getY(), p2.getX(), p2.getY());
      }
      else {
        Draw.line(graphics, p2.getX(), p2.getY(), p1.getX(), p1.getY());
      }
    }

    graphics.setColor(graphSymbolColour);
    double[] xv = new double[1];
    double[] yv = new double[1];
    xv[0] = pt.getLocation().getX();
    yv[0] = pt.getLocation().getY();
    pr.drawSymbols(graphics, xv, yv, 1, Symbols.getStandardSymbol(5), graphSymbolSize);

    graphics.setPaintMode();
  }

  /**
   * Draws one edge in XOR mode, from v0 to v1 in the order the Edge holds them.
   */
  protected void xorDrawEdge(Edge edge) {
    if (edge == null) return;
    Graphics graphics = getDrawingComponent().getGraphics();
    PlotRegionGraphics pr = getPlotRegion();
    graphics.setXORMode(graphEditColour);
    graphics.setColor(graphLineColour);
    VertexPoint p1, p2;
    p1 = (VertexPoint)graph.getVertex(edge.v0);
    p2 = (VertexPoint)graph.getVertex(edge.v1);
    GeoPoint s1 = pr.toScreen(p1.getLocation());
    GeoPoint s2 = pr.toScreen(p2.getLocation());
    Draw.line(graphics, s1.getX(), s1.getY(), s2.getX(), s2.getY());
    graphics.setPaintMode();
  }

  /**
   * Removes the temporary vertex from the graph if there is one, and always clears the field.
   */
  protected synchronized void removeEOLVertex() {
    if (eolVertex != null) {
      graph.removeVertex(eolVertex);
    }
    eolVertex = null;
  }

  /**
  * Snap distance in plot units, used in MouseEvents
  */
  protected double toleranceDistance() {
    // Converts graphSymbolSize pixels to plot units using the horizontal scale only. An extent 200
    // units wide over 400 pixels gives 0.5 units per pixel, times 6, which is 3 units.
    PlotRegion pr = getPlotRegion();
    GeoExtent ext = pr.getExtent();
    Dimension size = pr.getSize();
    return graphSymbolSize*(ext.getWidth()/size.width);
  }

  /**
  * Whether a vertex may be snapped to; subclasses can override
  */
  protected boolean canSnapToVertex(Vertex vertex) {
    // Returning false makes ADD_EDGE create a new vertex rather than reuse a nearby one, and makes
    // EDIT_POINT skip the merge on release.
    return true;
  }

  // --------------- MouseMotionListener interface ----------------

  public synchronized void mouseDragged(MouseEvent event) {
    // In EDIT_POINT mode the vertex and its edges are erased, the vertex's location is moved in
    // place to the cursor, and everything is redrawn.
    if (!isEditing()) return;

    switch (getEditMode()) {
    case (EDIT_POINT) :
      if (lastVertex != null) {
        xorDrawVertex(lastVertex);
        PlotRegion pr = getPlotRegion();
        // Converts the pixel position to logical screen units and then to plot coordinates.
        GeoPoint gp = pr.fromScreen(Screen.toLogical(event.getPoint()));
        lastVertex.getLocation().setLocation(gp.getX(), gp.getY());
        xorDrawVertex(lastVertex);
      }
      break;
    default :
      break;
    }
  }

  public synchronized void mouseMoved(MouseEvent event) {
    if (!isEditing()) return;

    switch (getEditMode()) {
    case (ADD_EDGE) :
      // Acts only after the first click has set lastVertex. The previous rubber-band vertex and
      // edge are erased, which does nothing on the first move because eolVertex is still null.
      if (lastVertex != null) {
        xorDrawVertex(eolVertex);
        if (eolVertex == null) {
          // Created once per rubber band; later moves only relocate it.
          eolVertex = new VertexPoint(0);
          graph.addVertex( eolVertex );
          if (!graph.edgeExists(lastVertex, eolVertex)) {
            graph.addEdge(lastVertex, eolVertex);
          }
        }
        PlotRegion pr = getPlotRegion();
        GeoPoint point = pr.fromScreen(Screen.toLogical(event.getPoint()));
        eolVertex.getLocation().setLocation(point.getX(), point.getY());
        xorDrawVertex(eolVertex);
      }
      break;
    default :
      break;
    }
  }

  // --------------- MouseListener interface ----------------

  public synchronized void mousePressed(MouseEvent event) {
    if (!isEditing()) return;

    PlotRegion pr = getPlotRegion();
    GeoPoint point = pr.fromScreen(Screen.toLogical(event.getPoint()));
    VertexPoint pointElement;
    Edge edge;

    switch (getEditMode()) {
    case (ADD_EDGE) :
      {
      boolean newElement = false;
      // The rubber band is erased and removed before the search, so the click cannot snap to the
      // temporary vertex sitting under the cursor.
      xorDrawVertex(eolVertex);
      removeEOLVertex();

      // Snaps to an existing vertex within the tolerance unless canSnapToVertex refuses it.
      // Otherwise a new vertex is made at the click point with the graph's next id.
      pointElement = VPointAlgorithms.findClosestVertex(graph, point, null, toleranceDistance());
      if (pointElement == null || !canSnapToVertex(pointElement)) {
        pointElement = new VertexPoint(graph.getNextVertexId(), new GeoPoint(point));
        graph.addVertex(pointElement);
        newElement = true;
      }

      // Duplicate edges are skipped. For an existing vertex only the new edge is XOR-drawn,
      // because redrawing the whole vertex would erase its other edges. For a new vertex, the
      // xorDrawVertex call below draws it together with this edge.
      if (lastVertex != null && !graph.edgeExists(lastVertex, pointElement)) {
        graph.addEdge(lastVertex, pointElement);
        if (!newElement) {
          xorDrawEdge(new Edge(lastVertex.getIdentifier(), pointElement.getIdentifier()));
        }
      }

      // The clicked vertex becomes the start of the next edge, so successive clicks build a chain.
      lastVertex = pointElement;
      if (newElement) xorDrawVertex(pointElement);
      }
      break;

    case (EDIT_POINT) :
      // Picks the nearest vertex to drag. If none is close enough, a new vertex is made; near an
      // edge it splits that edge, and the edge is erased first because xorDrawVertex then draws
      // the two edges that replace it.
      lastVertex = VPointAlgorithms.findClosestVertex(graph, point, null, toleranceDistance());
      if (lastVertex == null) {
        // either insert vertex along an edge, or add to the graph
        lastVertex = new VertexPoint(graph.getNextVertexId(), new GeoPoint(point));

        edge = VPointAlgorithms.findClosestEdge(graph, point, toleranceDistance());
        if (edge != null) {
          xorDrawEdge(edge);
          graph.insertVertexAlongEdge(lastVertex, edge);
        }
        else {
          graph.addVertex(lastVertex);
        }
        xorDrawVertex(lastVertex);
      }
      break;

    case (REMOVE_POINT) :
      {
      // Erases the nearest vertex within the tolerance, together with its edges.
      lastVertex = VPointAlgorithms.findClosestVertex(graph, point, null, toleranceDistance());
      if (lastVertex != null) {
        xorDrawVertex(lastVertex);

        // For a vertex with exactly two neighbours, the segment joining those neighbours is also
        // XOR-drawn before removal, in step with removeVertex being called with true.
        if (lastVertex.size() == 2) {
          int d1 = lastVertex.getAdjacencyByIndex(0).id;
          int d2 = lastVertex.getAdjacencyByIndex(1).id;
          xorDrawEdge(new Edge(d1, d2));
        }

        graph.removeVertex(lastVertex, true);
        // Cleared so that no reference to the removed vertex is kept.
        lastVertex = null;
      }
      }
      break;

    case (REMOVE_EDGE) :
      // Erases the nearest edge within the tolerance, then removes it from the graph.
      edge = VPointAlgorithms.findClosestEdge(graph, point, toleranceDistance());
      if (edge != null) {
        xorDrawEdge(edge);
        graph.removeEdge(edge);
      }
      break;

    default :
      break;
    }
  }

  public synchronized void mouseReleased(MouseEvent event) {
    if (!isEditing()) return;

    VertexPoint pointElement;

    switch (getEditMode()) {
    case (EDIT_POINT) :
      // After a drag, the nearest other vertex is searched for; lastVertex is passed so it cannot
      // match itself. Because a merge can change many edges, the whole graph is XORed out before
      // it and back in after it.
      if (lastVertex != null && canSnapToVertex(lastVertex)) {
        PlotRegion pr = getPlotRegion();
        GeoPoint point = pr.fromScreen(Screen.toLogical(event.getPoint()));
        pointElement = VPointAlgorithms.findClosestVertex(graph, point, lastVertex, toleranceDistance());
        if (pointElement != null) {
          xorDrawGraph();
          graph.mergeVertices(pointElement, lastVertex);
          xorDrawGraph();
        }
      }
      break;
    default :
      break;
    }
  }

  // --------------- ActionListener interface ----------------

  /**
  * the popup menu listener
  */
  public synchronized void actionPerformed(ActionEvent event) {
    // Every command first discards the rubber band and lastVertex, so changing mode never leaves a
    // half-built edge behind.
    String command = event.getActionCommand();

    removeEOLVertex();
    lastVertex = null;

    if (command.equals("none")) {
      // The none command sets mode 0 and does not call startEditing.
      setEditMode(0);
    }
    else {
      if (command.equals("add_edge")) {
        setEditMode(ADD_EDGE);
      }
      else if (command.equals("edit_point")) {
        setEditMode(EDIT_POINT);
      }
      else if (command.equals("remove_point")) {
        setEditMode(REMOVE_POINT);
      }
      else if (command.equals("remove_edge")) {
        setEditMode(REMOVE_EDGE);
      }

      // Called for every command other than none, including one that matches no mode and leaves
      // the mode unchanged.
      startEditing();
    }
  }
}

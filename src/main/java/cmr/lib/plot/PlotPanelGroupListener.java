package cmr.lib.plot;

import java.util.EventListener;

/**
 * The listener interface for receiving "interesting" events
 * on a PlotPanelGroup.  The class that is interested in processing
 * events from PlotPanelGroup implements this interface, and the
 * object created with that class is registered with the
 * PlotPanelGroup's addPlotPanelGroupListener method.  When an event 
 * for PlotpanelGroup happens, that object's appropriate method 
 * is invoked.
 */
public interface PlotPanelGroupListener extends EventListener {
    /**
     * Called when a Nested PlotPanel is added to this group.
     */
    public void plotPanelAdded(PlotPanelGroupEvent e);

    /**
     * Called when a Nested PlotPanel is removed from this group.
     */
    public void plotPanelRemoved(PlotPanelGroupEvent e);

    /**
     * Called when there is some <b>interesting</b> event from a Nested
     * PlotPanel.
     */
    public void plotPanelEvent(PlotPanelGroupEvent e);
    
    /**
     * Called when there is an exceptional conditions regarding a PlotRegion
     */
    public void plotRegionEvent(PlotPanelGroupEvent e);
    
    /**
     * Called when there is an exceptional conditions regarding a DataLayer
     */
    public void dataLayerEvent(PlotPanelGroupEvent e);
    
    /**
     * Called when there is an exceptional conditions from a nested PlotPanel.
     * Parent/Nested exceptions are reported through this mechanism.
     */
    public void plotPanelNestedException(PlotPanelGroupEvent e);
}

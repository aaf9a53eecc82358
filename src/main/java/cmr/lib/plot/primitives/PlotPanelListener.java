package cmr.lib.plot.primitives;

import java.util.EventListener;

/**
 * The PlotPanel listener.
 */
public interface PlotPanelListener
         extends EventListener {

   /**
    * Called when a plot panel property is changed.
    * @param e The change event - PLOT_PANEL_PROPERTY_CHANGED.
    */
   public void plotPanelPropertyChanged( PlotPanelEvent e );

   /**
    * Called when a plot region added onto the plot - possibly bounded
    * by a master region.
    * @param e The change event - PLOT_REGION_ADDED.
    */
   public void plotRegionAdded( PlotPanelEvent e );

   /**
    * Called when a plot region removed from the plot - possibly bounded
    * by a master region.
    * @param e The change event - PLOT_REGION_REMOVED.
    */
   public void plotRegionRemoved( PlotPanelEvent e );

   /**
    * Called when a plot region lowered on the plot - possibly bounded
    * by a master region.
    * @param e The change event - PLOT_REGION_LOWERED.
    */
   public void plotRegionLowered( PlotPanelEvent e );

   /**
    * Called when a plot region raised on the plot - possibly bounded
    * by a master region.
    * @param e The change event - PLOT_REGION_RAISED.
    */
   public void plotRegionRaised( PlotPanelEvent e );

   /**
    * Called when a plot region has been changed.
    * @param e The change event - PLOT_REGION_EVENT.
    */
   public void plotRegionEvent( PlotPanelEvent e );

   /**
    * Called when a data layer has been changed.
    * @param e The change event - DATA_LAYER_EVENT.
    */
   public void dataLayerEvent( PlotPanelEvent e );

   /**
    * Called when there are possible exceptions on the PlotPanel
    * that would not be thrown elsewhere.
    * @param e the exception event. NESTED_EXCEPTIONS.
    */
   public void plotPanelNestedException( PlotPanelEvent e );
}

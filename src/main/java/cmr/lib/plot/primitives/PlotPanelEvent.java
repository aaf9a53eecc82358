package cmr.lib.plot.primitives;

import cmr.lib.util.NestedException;

import java.io.Serializable;
import java.util.EventObject;

/**
 * A plot panel event indicates events for the plot panel - basically
 * changing of the properties of the plot panel and plot region
 * and data layer changes for the plot regions.
 * <p>
 * An event of a particular type is indicated by using one of the
 * event constants.
 */
public class PlotPanelEvent
         extends EventObject
      implements Serializable {

   /** The event id when a plot region is added to the plot panel */
   public static final int PLOT_REGION_ADDED = 1;

   /** The event id when a plot region is removed from the plot panel */
   public static final int PLOT_REGION_REMOVED = 2;

   /** The event id when a plot region is lowered in the plot panel */
   public static final int PLOT_REGION_LOWERED = 3;

   /** The event id when a plot region is raised in the plot panel */
   public static final int PLOT_REGION_RAISED = 4;

   /** The event id for any recorded property change */
   public static final int PLOT_PANEL_PROPERTY_CHANGED = 5;

   /** The event id when something has happened in a plot region */
   public static final int PLOT_REGION_EVENT = 6;

   /** The event id when something has happened in a data layer.*/
   public static final int DATA_LAYER_EVENT = 7;

   /** When nested exceptions have occurred during synchonous processing of changes. */
   public static final int NESTED_EXCEPTIONS = 8;

   /**
    * The event id (one of the static constants).
    */
   protected int ident;

   /**
    * A reference to the plot region (ie what!?)
    */
   protected PlotRegion plotRegion  = null;

   /**
    * A reference to the original event (if this is a PLOT_REGION_EVENT)
    */
   protected PlotRegionEvent plotRegionEvent  = null;

   /**
    * A reference to the original event (if this is a DATA_LAYER_EVENT)
    */
   protected DataLayerEvent dlEvent  = null;

   /**
    * A reference to a possible nested exception during proagation of the event.
    */
   protected NestedException nestedException = null;

   /**
    * Construct a PlotPanelEvent.
    * @param pp The plot panel.
    * @param id The event id (one of the static constants).
    */
   public PlotPanelEvent( PlotPanel pp, int id ) {
      // The plot panel is the event source, and getPlotPanel casts it back.
      super(pp);
      ident = id;
   }

   /**
    * Construct a plot panel event. This constructor is used for events
    * involving the region being added, removed etc.
    * @param pp The plotPanel.
    * @param id The event id (one of the static constants).
    * @param pr The region.
    */
   public PlotPanelEvent( PlotPanel pp, int id, PlotRegion pr ) {
      // This constructor is used for add, remove, raise and lower events; the region event, the
      // layer event and the exception stay null.
      super(pp);
      ident = id;
      plotRegion = pr;
   }

   /**
    * Construct a plot panel event. This construct is used where
    * a change event has happened in a plot region.
    * @param pp The plotPanel.
    * @param id The event id (one of the static constants).
    * @param pr The region.
    * @param prEvent The change event.
    */
   public PlotPanelEvent( PlotPanel pp, int id, PlotRegion pr, PlotRegionEvent prEvent ) {
      // This constructor is meant for PLOT_REGION_EVENT, though the id is not checked against the
      // arguments.
      super(pp);
      ident = id;
      plotRegion  = pr;
      plotRegionEvent = prEvent;
   }

   /**
    * Construct a plot panel event. This construct is used where
    * a change event has happened in a data layer.
    * @param pp The plotPanel.
    * @param id The event id (one of the static constants).
    * @param pr The region.
    * @param dlEvent The data layer change event.
    */
   public PlotPanelEvent( PlotPanel pp, int id, PlotRegion pr, DataLayerEvent dlEvent ) {
      // This constructor is meant for DATA_LAYER_EVENT; getDataLayer derives the layer from the
      // event passed here.
      super(pp);
      ident = id;
      plotRegion  = pr;
      this.dlEvent = dlEvent;
   }

   /**
    * Construct a plot panel event containing exceptions.
    * @param pp The plotPanel.
    * @param id The event id (one of the static constants).
    * @param ne A nested exception from the plot panel.
    */
   public PlotPanelEvent( PlotPanel pp, int id, NestedException ne ) {
      // This constructor is used for NESTED_EXCEPTIONS; the region stays null.
      super(pp);
      ident = id;
      nestedException = ne;
   }

   /**
    * Return the plotPanel.
    * @return The plotPanel.
    */
   public PlotPanel getPlotPanel() {
      // The cast always succeeds, because every constructor passes a PlotPanel as the source.
      return (PlotPanel) getSource();
   }

   /**
    * Return the plotRegion.
    * @return The plotRegion.
    */
   public PlotRegion getPlotRegion() {
      return plotRegion;
   }

   /**
    * Return the plotRegionEvent.
    * @return The plotRegionEvent.
    */
   public PlotRegionEvent getPlotRegionEvent() {
      return plotRegionEvent;
   }

   /**
    * Return the data layer (can be null).
    * @return The data layer.
    */
   public DataLayer getDataLayer() {
      // Returns null for every event built without a data layer event.
      return (dlEvent != null) ? dlEvent.getDataLayer() : null;
   }

   /**
    * Return the data layer change event.
    * @return The change event.
    */
   public DataLayerEvent getDataLayerEvent() {
      return dlEvent;
   }

   /**
    * Return the NestedException if available
    * @return the NestedException or NULL;
    */
   public NestedException getNestedException() {
      return this.nestedException;
   }

   /**
    * Return the event id code of the plotPanel.
    * @return The identifier code.
    */
   public int getID() {
      // The id is one of the constants 1 to 8, though the constructors accept any int.
      return ident;
   }
}

/*
 * Carries a change notification from a PlotRegion to its listeners. The region is the event
 * source, and an integer code says what changed. Layer-related events can also carry the affected
 * DataLayer and, through the four-argument constructor, a forwarded DataLayerEvent. Any field the
 * chosen constructor does not set stays null.
 */
package cmr.lib.plot.primitives;

import java.io.Serializable;
import java.util.EventObject;

/**
 * One of the basic building blocks for the generic plotting package.
 * This event class is passed to listeners of PlotRegion objects to indicate
 * an update has occurred.
 */
public class PlotRegionEvent extends EventObject implements Serializable {
    /**
     * Codes stored in ident; no constructor checks that the id given is one of them.
     */
    public static final int
                EXTENT_CHANGED      = 1,
                DATA_LAYER_ADDED    = 2,
                DATA_LAYER_REMOVED  = 3,
                DATA_LAYER_LOWERED  = 4,
                DATA_LAYER_RAISED   = 5,
                DATA_LAYER_EVENT    = 6,
                PLOT_REGION_EDITABLE= 7;
    protected   DataLayer       dataLayer      = null;
    protected   DataLayerEvent  dataLayerEvent = null;
    protected   int             ident;

    public PlotRegionEvent( PlotRegion pr, int id ) {
        super( pr );
        ident = id;
    }
    
    public PlotRegionEvent( PlotRegion pr, int id, DataLayer dl ) {
        super( pr );
        ident = id;
        dataLayer = dl;
    }

    public PlotRegionEvent( PlotRegion pr, int id, DataLayer dl, DataLayerEvent dlEvent ) {
        super( pr );
        ident = id;
        dataLayer = dl;
        dataLayerEvent = dlEvent;
    }

    /**
     * The cast holds for events built here, since every constructor takes a PlotRegion as the
     * source.
     */
    public PlotRegion getPlotRegion() { return (PlotRegion) getSource(); }
    public DataLayer getDataLayer() { return dataLayer; }
    public DataLayerEvent getDataLayerEvent() { return dataLayerEvent; }
    public int getID() { return ident; }
}

package cmr.lib.plot;

import cmr.lib.plot.primitives.DataLayer;
import cmr.lib.plot.primitives.DataLayerEvent;
import cmr.lib.plot.primitives.PlotPanel;
import cmr.lib.plot.primitives.PlotPanelEvent;
import cmr.lib.plot.primitives.PlotRegion;
import cmr.lib.plot.primitives.PlotRegionEvent;
import cmr.lib.util.NestedException;

import java.io.Serializable;
import java.util.EventObject;

/**
 * The PlotPanelGroupEvent class is used to pass information between a PlotPanelGroup
 * and any interested listeners.
 * <p>
 * The PlotPanelGroup creates a variety of different types of events:
 * <ul>
 * <li>Plot panel was added to the set</li>
 * <li>Plot panel was removed from the set</li>
 * <li>Plot panel event resulted</li>
 * <li>Plot region event resulted</li>
 * <li>Data layer event resulted</li>
 * <li>Nested plot panel exception thrown</li>
 * </ul>
 * If the event was caused by a plot panel, plot region or data layer event,
 * then the original event is also captured.
 */

public class PlotPanelGroupEvent extends EventObject implements Serializable {

	/**
	 * Plot panel was added to the set.
	 */
	public static final int PLOT_PANEL_ADDED = 1;

	/**
	 * Plot panel was removed from the set.
	 */
	public static final int PLOT_PANEL_REMOVED = 2;

	/**
	 * Plot panel event resulted.
	 */
	public static final int PLOT_PANEL_EVENT = 3;

	/**
	 * Plot region event resulted.
	 */
	public static final int PLOT_REGION_EVENT = 4;

	/**
	 * Data layer event resulted.
	 */
	public static final int DATA_LAYER_EVENT = 5;

	/**
	 * Nested plot panel exception thrown.
	 */
	public static final int NESTED_EXCEPTION = 6;

	/**
	 * Plot panel associated with this event.
	 */
	protected PlotPanel ppanel = null;

	/**
	 * Plot panel event that generated this event.
	 */
	protected PlotPanelEvent ppEvent = null;

	/**
	 * Plot region event that generated this event.
	 */
	protected PlotRegionEvent prEvent = null;

	/**
	 * Data layer event that generated this event.
	 */
	protected DataLayerEvent dlEvent = null;

	/**
	 * Nested exception associated with a NestedException
	 */
	protected NestedException nestedException = null;

	/**
	 * Identifier associated with this event.
	 */
	protected int ident;

	/**
	 * Construct a plot panel group event.
	 * @param source PlotPanelGroup that created this event.
	 * @param id Type of identifier associated with this event.
	 */
	public PlotPanelGroupEvent(PlotPanelGroup source, int id) {

		// source is returned by getPlotPanelGroup, which casts it back to PlotPanelGroup.
		super(source);

		// ident is expected to be one of the constants above, but no check is made.
		ident = id;
	}

	/**
	 * Constructs a plot panel group event.
	 * @param source PlotPanelGroup that created this event.
	 * @param id Type of identifier associated with this event.
	 * @param ppanel Plot panel associated with this event.
	 */
	public PlotPanelGroupEvent(PlotPanelGroup source, int id, PlotPanel ppanel) {

		super(source);

		ident = id;
		// ppanel may be null; getPlotPanel returns it unchanged.
		this.ppanel = ppanel;

	}

	/**
	 * Constructs a plot panel group event.
	 * @param source PlotPanelGroup that created this event.
	 * @param id Type of identifier associated with this event.
	 * @param ppanel Plot panel associated with this event.
	 * @param ev Plot Panel Event that caused this event.
	 */
	public PlotPanelGroupEvent(PlotPanelGroup source, int id, PlotPanel ppanel, PlotPanelEvent ev) {

		super(source);

		ident = id;
		this.ppanel = ppanel;
		// Only one nested event field is set per constructor; the others stay null.
		this.ppEvent = ev;

	}

	/**
	 * Constructs a plot panel group event.
	 * @param source PlotPanelGroup that created this event.
	 * @param id Type of identifier associated with this event.
	 * @param ppanel Plot panel associated with this event.
	 * @param ev Plot Region Event that caused this event.
	 */
	public PlotPanelGroupEvent(PlotPanelGroup source, int id, PlotPanel ppanel, PlotRegionEvent ev) {

		super(source);

		ident = id;
		this.ppanel = ppanel;
		this.prEvent = ev;

	}

	/**
	 * Constructs a plot panel group event.
	 * @param source PlotPanelGroup that created this event.
	 * @param id Type of identifier associated with this event.
	 * @param ppanel Plot panel associated with this event.
	 * @param ev Data Layer Event that caused this event.
	 */
	public PlotPanelGroupEvent(PlotPanelGroup source, int id, PlotPanel ppanel, DataLayerEvent ev) {

		super(source);

		ident = id;
		this.ppanel = ppanel;
		this.dlEvent = ev;

	}

	/**
	 * Constructs a plot panel group event.
	 * @param source PlotPanelGroup that created this event.
	 * @param id Type of identifier associated with this event.
	 * @param ppanel Plot panel associated with this event.
	 * @param ne Nested exception associated with this exception.
	 */
	public PlotPanelGroupEvent(PlotPanelGroup source, int id, PlotPanel ppanel, NestedException ne) {

		super(source);

		ident = id;
		this.ppanel = ppanel;
		this.nestedException = ne;

	}

	/**
	 * Get the plot panel group that generated this event.
	 * @return PlotPanelGroup that generated this event.
	 */
	public PlotPanelGroup getPlotPanelGroup() {

		// The cast succeeds because every constructor takes a PlotPanelGroup as the source.
		return (PlotPanelGroup) getSource();
	}

	/**
	 * Gets the PlotPanel associated with this event.
	 * This provides the PlotPanel that either created this event or started up whatever caused this
	 * event to occur, or null if none was given.
	 * @return The plotPanel.
	 */
	public PlotPanel getPlotPanel() {

		return ppanel;
	}

	/**
	 * Gets the PlotRegion associated with this event.
	 * This comes from the nested plot region event. If there is none, then null
     * is returned.
	 * @return                          The plotRegion.
	 */
	public PlotRegion getPlotRegion() {

        if (prEvent != null) {
            // The region is taken from the nested region event, so events built from a panel or
            // data layer event return null here.
            return prEvent.getPlotRegion();
        } else {
            return null;
        }
	}

	/**
	 * Gets the DataLayer associated with this event.
	 * This comes from the nested data layer event. If there is none, then null
	 * is returned.
	 * @return                          The dataLayer.
	 */
	public DataLayer getDataLayer() {

		if (dlEvent != null) {
			// Non-null only for events built with a DataLayerEvent.
			return dlEvent.getDataLayer();
		} else {
			return null;
		}
	}

	/**
	 * Gets the NestedException associated with this event.
	 * Normally, this is called because of a NESTED_EXCEPTION. If not, then null
	 * @return                          The nestedException.
	 */
	public NestedException getNestedException() {
		// Set only by the NestedException constructor; null otherwise.
		return this.nestedException;
	}

	/**
	 * Returns the plot panel event, if any, that generated this event.
	 * @return                          The plotPanelEvent.
	 */
	public PlotPanelEvent getPlotPanelEvent() {
		return this.ppEvent;
	}

	/**
	 * Used to access any nested plot region event.
	 * @return                          The plotRegionEvent.
	 */
	public PlotRegionEvent getPlotRegionEvent() {
		return this.prEvent;
	}

	/**
	 * Get the nested Data Layer Event, if any.
	 * @return                          The dataLayerEvent.
	 */
	public DataLayerEvent getDataLayerEvent() {
		return this.dlEvent;
	}

	/**
	 * Get the identifier.
	 * @return Identifier.
	 */
	public int getID() {
		// The type code passed in at construction, which callers switch on to decide which nested
		// getter applies.
		return this.ident;
	}
}

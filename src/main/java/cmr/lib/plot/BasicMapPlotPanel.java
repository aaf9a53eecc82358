package cmr.lib.plot;

import cmr.lib.coast.CoastlineDataLayer;
import cmr.lib.geom.readers.ShapeReaderDataLayer;
import cmr.lib.plot.primitives.DataLayer;
import cmr.lib.plot.primitives.DataLayerIterator;
import cmr.lib.plot.primitives.GeogPlotRegion;
import cmr.lib.plot.primitives.MapPlotRegion;
import cmr.lib.plot.primitives.PlotException;
import cmr.lib.plot.primitives.ProjectionPlotRegion;
import cmr.lib.proj.EastNorth;
import cmr.lib.proj.LatLong;
import cmr.lib.proj.MapProjection;

import java.beans.PropertyVetoException;
import java.util.Vector;

/**
 * The BasicMapPlotPanel class extends an XYPlotPanel to support
 * a map panel.
 * <p>
 * The purpose of this class beyond the cartographic
 * capabilities provided by XY panels and lat/long conversions that
 * takes place in GeogPlotRegions and ProjectionPlotRegion, is to create a framework to provide
 * coastline and shape data plotting.
 * <p>
 * To add coastline data layers, you should use the addCoastlineLayer(layer)
 * method. This routine is an encapsulation of addDataLayer(layer, COASTLINE_LEVEL)
 * so that the CoastlineDataLayer can be added, removed, and referenced easily.
 */

public class BasicMapPlotPanel extends BasicXYPlotPanel {

    /**
     * Drawing level for coastline layers.
     */
    private static final int COASTLINE_LEVEL = 1000;

    /**
     * Drawing level for shape layers, above coastlines.
     */
    private static final int SHAPE_LEVEL = 2000;

    /**
     * The map projection, or null if none.
     */
    transient MapProjection projection = null;

    /**
     * Create a map plot.
     */

    public BasicMapPlotPanel() {

        // Defaults: origin at 0,0 latitude/longitude, scale 1, and no flipping.
        this(new LatLong(0.0, 0.0), 1., false);
    }

    /**
     * Construct a map panel.
     * @param origin Center of the map.
     * @param scale2World Desired scale.
     * @param allowFlip If true, allow the plot to be flipped.
     */
    public BasicMapPlotPanel(LatLong origin, double scale2World, boolean allowFlip) {

        // false skips the default data layers; the plot region is replaced right after with a
        // geographic one.
        super(false);
        defaultPR = new GeogPlotRegion(this, origin, scale2World, allowFlip);
        try {
            // A vetoed auto-scaling change is ignored, leaving the axes as they were.
            getDefaultXPlotAxis().setAutoScaling(true);
            getDefaultYPlotAxis().setAutoScaling(true);
        } catch (PropertyVetoException e) {
        }
    }

    /**
     * Create a map panel.
     * @param projection Map projection, used to project the origin.
     * @param scale2World Desired scale.
     */
    public BasicMapPlotPanel(MapProjection projection, LatLong origin, double scale2World, boolean allowRotation, boolean allowFlip) {

        super(false);
        this.projection = projection;
        EastNorth centerEN = new EastNorth();
        // The projection turns the lat/long origin into an east/north center for the region;
        // projection must be non-null.
        projection.forward(origin, centerEN);
        defaultPR = new ProjectionPlotRegion(this, projection, centerEN, scale2World, allowRotation, allowFlip);
        try {
            getDefaultXPlotAxis().setAutoScaling(true);
            getDefaultYPlotAxis().setAutoScaling(true);
        } catch (PropertyVetoException e) {
        }
    }

    /**
     * Create a map panel.
     * @param projection Map projection.
     */
    public BasicMapPlotPanel(MapProjection projection, EastNorth centerEN, double scale2World, boolean allowRotation, boolean allowFlip) {

        super(false);
        this.projection = projection;
        defaultPR = new ProjectionPlotRegion(this, projection, centerEN, scale2World, allowRotation, allowFlip);
        try {
            getDefaultXPlotAxis().setAutoScaling(true);
            getDefaultYPlotAxis().setAutoScaling(true);
        } catch (PropertyVetoException e) {
        }
    }

    /**
     * Get the projection, if any.
     * @return map projection or null if none.
     */
    
     public MapProjection getProjection() {
        return projection;
     }

    /**
     * Gets the mapPlotRegion attribute of the BasicMapPlotPanel.
     * This is really just an encapsulation of the
     * default plot region.
     * @return                          The mapPlotRegion.
     */
    public MapPlotRegion getMapPlotRegion() {
        // The cast only works because every constructor installs a MapPlotRegion subtype as
        // defaultPR.
        return (MapPlotRegion) defaultPR;
    }

	/**
	 * Add a coastline data layer to the panel.
	 * @param dl Coastline data layer to be added to this list.
	 * @exception PlotException If the layer can't be added.
	 */
	public void addCoastlineLayer(CoastlineDataLayer dl) throws PlotException {
        // Coastlines use their own level so the removal methods and shape layers can be ordered
        // relative to them.
        addDataLayer(dl, COASTLINE_LEVEL);
	}

	/**
	 * Remove a coastline data layer from the panel.
	 * @param dl Coastline data layer to be removed.
	 */
	public void removeCoastlineLayer(CoastlineDataLayer dl) throws PlotException {
        removeDataLayer(dl);
	}

	/**
	 * Remove all coastline layers.
	 */
	public void removeCoastlineLayers() throws PlotException {

		// Run through all layers in the default plot region and zap ones
        // that are coastline data layers.
        Vector v = new Vector();
        // Matches are collected first and removed afterwards, so the region's layer list never
        // changes while it is being iterated.
        DataLayerIterator dli = defaultPR.getDataLayerIterator();
        while (dli.hasNext()) {
            DataLayer dl = dli.nextDataLayer();
            if (dl instanceof CoastlineDataLayer) {
                v.addElement(dl);
            }
        }
    	for (int i=0; i<v.size(); ++i) {
    		removeDataLayer((DataLayer) v.elementAt(i));
		}
	}

	/**
	 * Add a shape layer to the panel.
	 * @param dl Shape layer.
	 * @exception PlotException Bad data layer.
	 */
	public void addShapeLayer(ShapeReaderDataLayer dl) throws PlotException {
        // Shape layers report busy state to the panel, and they are added straight to the default
        // region at a level above coastlines.
        dl.addBusyListener(this);
        defaultPR.addDataLayer(dl, SHAPE_LEVEL);
	}

	/**
	 * Remove a shape layer from the panel.
	 * @param dl Shape layer.
	 */
	public void removeShapeLayer(ShapeReaderDataLayer dl)
			throws PlotException {
		removeDataLayer(dl);
	}

	/**
	 * Remove all shape layers from the panel.
	 */
	public void removeShapeLayers() throws PlotException {

		// Run through all layers in the default plot region and zap ones
        // that are shape data layers.
        Vector v = new Vector();
        // Collects before removing, as removeCoastlineLayers does, so the iterator stays valid.
        DataLayerIterator dli = defaultPR.getDataLayerIterator();
        while (dli.hasNext()) {
            DataLayer dl = dli.nextDataLayer();
            if (dl instanceof ShapeReaderDataLayer) {
                v.addElement(dl);
            }
        }
    	for (int i=0; i<v.size(); ++i) {
    		removeDataLayer((DataLayer) v.elementAt(i));
		}
	}
}

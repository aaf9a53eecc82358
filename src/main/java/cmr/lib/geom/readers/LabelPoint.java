/*
 * Holds a GeoPoint location paired with a text label, as plain data.
 */
package cmr.lib.geom.readers;

import cmr.lib.geom.GeoPoint;

class LabelPoint {
	public GeoPoint location;
	public String label;
}

/*
 * Sets up a UTM projection for the given zone on the agd66 ellipsoid, named amg when printed.
 */
package cmr.lib.proj;

public class AMG
extends UTM
implements java.io.Serializable
{
	public AMG (
		int zone
		)
	{
		super(zone, true);
		super.setEllipsoid(Ellipsoids.find("agd66"));
	}

	@Override
	public String toString()
	{
		return "proj=amg zone="+getZone();
	}


}

package cmr.lib.proj;

/**
 * Defined by the major axis in metres and the flattening f; eccentricity is derived from f when
 * asked for.
 */
public class Ellipsoid
implements java.io.Serializable
{
	protected String name;

	protected double radius;

	protected double f;

	public Ellipsoid ()
	{
		// Default ellipsoid: WGS84
		this.name = "wgs84";
		this.radius = 6378137.0;
		this.f = 0.0033528106647474805;
	}

	public Ellipsoid (
		String name,
		double radius,
		double f
		)
	{
		this.name = name;
		this.radius = radius;
		this.f = f;
	}

	public Ellipsoid (
		String name,
		String projection
		)
	throws java.text.ParseException
	{
		MapProjection.ProjHashtable pt = MapProjection.decode(projection);

		this.name = name;
		// "a" is read first because "b" is turned into a flattening through radius. Without "a",
		// radius keeps its default of 0.
		if (pt .containsKey("a")) {
			radius = pt.getDouble("a");
		}
		if (pt .containsKey("b")) {
			f = 1 - pt.getDouble("b") / radius;
		}
		if (pt .containsKey("rf")) {
			f = 1 / pt.getDouble("rf");
		}
		// Later keys override earlier ones: es wins over rf, and rf wins over b.
		if (pt .containsKey("es")) {
			double e = pt.getDouble("es");
			f = 1 - Math.sqrt(1 - e);
		}
	}

	/**
	Get the name of this ellipsoid.
	@return Name of this ellipsoid.
	*/
	public String getName ()
	{
		return name;
	}

	/**
	Get the ellipsoid's major axis.
	@return Major axis of the ellipsoid, meters.
	*/
	public double getMajorAxis()
	{
		return radius;
	}

	/**
	Get the ellipsoid's flattening ratio.
	@return Flattening ratio of the ellipsoid.
	*/
	public double getFlattening()
	{
		return f;
	}

	/**
	Get the square of the ellipsoid's eccentricity, computed from the flattening.
	@return Ellipsoid eccentricity squared.
	*/
	public double getEccentricitySquared()
	{
		// e² = 2f − f²; the WGS84 f of about 0.0033528 gives about 0.0066944.
		return 2 * f - f * f;
	}

	/**
	Returns a string representation of this object.
	*/
	public String toString ()
	{
		Ellipsoid e = Ellipsoids.find(name);
		if (e != null) {
			// The short "ellps=" form is used only when the named table entry matches both values
			// exactly.
			if (e .f == f && e.radius == radius)
				return new StringBuffer("ellps=")
					.append(name)
					.toString()
					;
		}
		return new StringBuffer("a=")
			.append(radius)
			.append(" rf=")
			.append(1/f)
			.toString()
			;
	}

}

/*
 * Plain holder for a name, a scale factor and an integer type code.
 */
package cmr.lib.text;

class TimeUnits {
	public String name;
	public double scale;
	int unitType;
	
	public TimeUnits(String name, double scale, int unitType) {
		this.name = name;
		this.scale = scale;
		this.unitType = unitType;
	}
}

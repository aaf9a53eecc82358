/*
 * Holds a line's input coordinates, its screen points and their count.
 */
package cmr.lib.plot.primitives;

public class ProjectedLine {
    public double[] x;
    public double[] y;
    /**
     * Maps each input vertex index to its position in sx and sy.
     */
    public int[] indexMap;
    public float[] sx;
    public float[] sy;
    /**
     * Count of filled screen points; sx and sy may be longer.
     */
    public int n;
}

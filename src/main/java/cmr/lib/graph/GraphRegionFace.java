package cmr.lib.graph;

/**
* A face running from a start vertex to an end vertex, with the
* regions on its left and right.
*/
public class GraphRegionFace {
  /**
   * Ids of the vertices and regions; no check links them to any graph.
   */
  public int startId;
  public int endId;
  public int leftRegion;
  public int rightRegion;
}

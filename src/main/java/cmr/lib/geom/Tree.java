package cmr.lib.geom;

//Package-private holder for a tree of grid cells
class  Tree {
  /**
   * Plain holder; all fields are filled by code that builds the tree.
   */
  int leaves = 0;   //Number of leaves
  GeoPolygon outline = null;
  Leaf trunk = null;
  int lasti;
  int lastj;
  GeoPolygon lastcell = null;
  int nce1 = 0;  //Number of cells represented in the tree
  int nce2 = 0;
}

/*
 * Maps between world coordinates and fractional grid indices for a curvilinear grid whose nodes
 * come from two coordinate matrices indexed [row][column], with NaN marking a missing node. When
 * it is built, copied or deserialized, it traces the outline of the non-NaN nodes. It then
 * recursively cuts that polygon along middle rows and columns into a binary tree whose leaves are
 * single cells. An (x, y) lookup descends the tree to a cell and inverts that cell's bilinear
 * interpolation. The reverse direction interpolates bilinearly inside the cell given by the
 * integer parts of the indices.
 */
package cmr.lib.geom;

import cmr.lib.util.Assert;
import cmr.lib.util.PropertyEditor;

import java.awt.Point;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

public class GeoNumericalGrid extends GeoGridBase implements Serializable {
	/**
	 * Nudge that keeps an index lying on the upper grid edge inside the last cell in fijtoxy.
	 */
	private static final double EPS = .00000001;
	/**
	 * Half-width of the open interval that isZero treats as zero, used to decide whether the
	 * inverse equation is linear and whether a divisor is too small.
	 */
	private static final double EPS_ZERO = .00001;
	
	/**
	 * Node coordinates as gx[row][column] and gy[row][column]; both must have the same shape, and
	 * NaN in gx marks a node outside the grid.
	 */
	protected double[][] gx = null, gy = null;
	/**
	 * Cell-location tree built by xytoijInit; the constructor, copy and readObject each rebuild it
	 * after setting the matrices, and both conversions read it.
	 */
	private transient Tree partition;

	/**
	 * Deep-copies the other grid's matrices through copy, which also builds the tree.
	 */
	public GeoNumericalGrid(GeoNumericalGrid s) {
		copy(s);
	}

	/**
	 * Keeps the given arrays themselves rather than copies, so later writes by the caller change
	 * this grid without rebuilding the tree; only the row counts and first-row lengths are
	 * checked.
	 */
	public GeoNumericalGrid(double[][] gx, double[][] gy) {
		Assert.that(gx.length == gy.length);
		Assert.that(gx[0].length == gy[0].length);
		this.gx = gx;
		this.gy = gy;
		
		int i = 0, j = 0;
		// find the first point that is not NaN
		search:
		for (i = 0; i < gx.length; i++)
			for (j = 0; j < gx[0].length; j++)
				if (!Double.isNaN(gx[i][j]))
					break search;
		
		if (i > gx.length || Double.isNaN(gx[i][j]))
			i = j = 0;
		
		// The origin is the first non-NaN node in row-major order; if only gx[0][0] is NaN, it is
		// node [0][1].
		setOrigin(new GeoPoint(gx[i][j], gy[i][j]));
		
		// E1 counts columns and E2 counts rows, and copy reads them back as the matrix shape.
		setE1(gx[0].length);
		setE2(gx.length);
		partition = xytoijInit();
	}

	public Object clone() {
		return new GeoNumericalGrid(this);
	}

	/**
	 * Shows the column count with up to three x values from the first row, then the row count with
	 * up to three y values from the first column; a five-column grid prints three values and then
	 * ",...".
	 */
	public String toString() {
		String s = new String();
		
		s += "GeoNumericalGrid[x: " + gx[0].length + " points: {";
		for (int i = 0, N = gx[0].length < 3 ? gx[0].length : 3; i < N; i++) {
			if (i != 0)
				s += ", ";
			s += gx[0][i];
		}
		if (gx[0].length > 3)
			s += ",...";
		s += "}, y: " + gy.length + " points: {";
		for (int i = 0, N = gy.length < 3 ? gy.length : 3; i < N; i++) {
			if (i != 0)
				s += ", ";
			s += gy[i][0];
		}
		if (gy.length > 3)
			s += ",...";
		s += "}]";
		
		return s;
	}

	public boolean equals(Object o) {
		if (o == null)
			return false;
		if (this == o)
			return true;
		// A non-GeoNumericalGrid argument returns false.
		if (!(o instanceof GeoNumericalGrid))
			return false;
		GeoNumericalGrid s = (GeoNumericalGrid)o;
		
		// Only gx's shape is compared, on the basis that gy shares it as the constructor asserts.
		if (gx.length != s.gx.length || gx[0].length != s.gx[0].length)
			return false;
		for (int i = 0; i < gx.length; i++)
			for (int j = 0; j < gx[0].length; j++)
				if (gx[i][j] != s.gx[i][j] || gy[i][j] != s.gy[i][j])
					return false;
		return true;
	}

	/**
	 * Area enclosed by the outline that formBoundary traces around the non-NaN nodes.
	 */
	public double calculateArea() {
		return getBoundary().calculateArea();
	}

	/**
	 * Traces a new polygon on every call instead of reusing the tree's outline.
	 */
	public GeoPolygon getBoundary() {
		return formBoundary();
	}

	/**
	 * Requires another GeoNumericalGrid; takes its origin and size, copies row by row into new
	 * matrices so that no arrays are shared, then builds the tree.
	 */
	public void copy(GeoGrid other) {
		Assert.that(other instanceof GeoNumericalGrid);
		GeoNumericalGrid s = (GeoNumericalGrid)other;

		setOrigin(s.getOrigin());
		setE1(s.getE1());
		setE2(s.getE2());
		
		gx = new double[e2][e1];
		gy = new double[e2][e1];
		
		for (int i = 0; i < e2; i++) {
			System.arraycopy(s.gx[i], 0, gx[i], 0, e1);
			System.arraycopy(s.gy[i], 0, gy[i], 0, e1);
		}
		partition = xytoijInit();
	}

	public void rotate(double angle) {
	}

	public void move(double dx, double dy) {
	}

	/**
	 * Returns the stored matrix itself; writing to it does not rebuild the tree.
	 */
	public double[][] getXCoords() {
		return gx;
	}

	public double[][] getYCoords() {
		return gy;
	}

	public void rescaleAlongEdge(int edge, GeoPoint point) {
	}

	/**
	 * Gives fractional (column, row) indices for a world point, or null when no cell is found for
	 * it.
	 */
	public GeoPoint unvalidatedXYtoIJ(GeoPoint src) {
		return xytofij(partition, src.getX(), src.getY());
	}

	/**
	 * Takes fractional (column, row) indices and returns the interpolated world point, or null if
	 * either index lies outside 0 to the last index.
	 */
	public GeoPoint unvalidatedIJtoXY(GeoPoint src) {
		return fijtoxy(partition, src.getX(), src.getY());
	}

	// The partition tree is transient, so a deserialized grid builds it again.
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		partition = xytoijInit();
	}

	public PropertyEditor getPropertyEditor() {
		return new GridPropertyEditor(this);
	}
	
	/**
		Private area
	*/
	private final boolean isZero(double a) {
		// The interval is open, so exactly plus or minus EPS_ZERO does not count as zero.
		return a > -EPS_ZERO && a < EPS_ZERO;
	}

	/**
	 * Builds a leaf for a polygon whose consecutive vertices are the same or neighbouring grid
	 * nodes, and sets its box to the column and row ranges the polygon visits, searching only
	 * inside the given window.
	 */
	private final Leaf createLeaf(GeoPolygon boundary, int mini, int maxi, int minj, int maxj) {
		Leaf leaf = new Leaf();

		leaf.boundary = boundary;
		leaf.half1 = null;
		leaf.half2 = null;
		// These inverted sentinels survive when vertex 0 is not found; divideLeaf then sees i1 + 1
		// overflow to Integer.MIN_VALUE, so such a leaf is never split.
		leaf.mini = Integer.MAX_VALUE;
		leaf.maxi = Integer.MIN_VALUE;
		leaf.minj = Integer.MAX_VALUE;
		leaf.maxj = Integer.MIN_VALUE;

		// x - column in the matrix, y - row in the matrix
		int xcenter = gx[0].length;
		int ycenter = gx.length;
		// Exact == matching works because every boundary vertex is copied from gx and gy, never
		// computed.
		GeoPoint p = boundary.getVertex(0);
		int x = -1, x_m1, y = -1;
		search:
		for (x = mini, y = minj; y <= maxj; y++)
			for (x = mini; x <= maxi; x++)
				if (p.x == gx[y][x] && p.y == gy[y][x])
					break search;

		if (y == ycenter) {
			System.out.println("GeoNumericalGrid::createLeaf1(): boundary vertex No. 0 not in the grid");
			return leaf;
		}

		leaf.mini = leaf.maxi = x;
		leaf.minj = leaf.maxj = y;
		// Each later vertex must be the current node or one of its four neighbours inside the
		// window, and the walk moves there and widens the box; from (3,2), a vertex equal to node
		// [2][4] moves x to 4 and raises maxi to 4.
		for (int i = 1, N = boundary.npoints; i < N; i++) {
			p = boundary.getVertex(i);
			if (x > mini && p.x == gx[y][x - 1] && p.y == gy[y][x - 1])
				x--;
			else if (x < maxi && p.x == gx[y][x + 1] && p.y == gy[y][x + 1])
				x++;
			else if (y > minj && p.x == gx[y - 1][x] && p.y == gy[y - 1][x])
				y--;
			else if (y < maxj && p.x == gx[y + 1][x] && p.y == gy[y + 1][x])
				y++;
			else if (!(p.x == gx[y][x] && p.y == gy[y][x])) {
				// A vertex that is neither the current node nor a neighbour is reported and
				// skipped, leaving the position and the box unchanged.
				System.out.println("GeoNumericalGrid::createLeaf1(): boundary vertex No. " + i + " not in the grid");
				continue;
			}

			if (leaf.mini > x)
				leaf.mini = x;
			if (leaf.maxi < x)
				leaf.maxi = x;
			if (leaf.minj > y)
				leaf.minj = y;
			if (leaf.maxj < y)
				leaf.maxj = y;
		}

		return leaf;
	}

	private final Tree createTree(Leaf initial, GeoPolygon outline) {
		Tree tree = new Tree();

		// The count starts at 1 for the trunk, and addToTree adds one per child, so inner nodes
		// are counted too.
		tree.leaves = 1;
		tree.outline = outline;
		tree.trunk = initial;
		// lasti starts negative and xytoij tests it before reading lastcell, so the null lastcell
		// is not read.
		tree.lasti = -1;
		tree.lastj = -1;
		tree.lastcell = null;

		return tree;
	}

	private final void addtoLeaf(Leaf leaf, Leaf l1, Leaf l2) {
		leaf.half1 = l1;
		leaf.half2 = l2;
	}

	// tree - tree to add leaves to, l - parent, l1 - half1, l2 - half2
	private final void addToTree(Tree tree, Leaf l, Leaf l1, Leaf l2) {
		addtoLeaf(l, l1, l2);
		if (l1 != null)
			tree.leaves++;
		if (l2 != null)
			tree.leaves++;
	}

	/**
	 * Truncates, so (3, 8) gives 5.
	 */
	private final int integerAverage(int i1, int i2) {
		return (i1 + i2) / 2;
	}

	/**
	 * Returns an empty polygon when every node is NaN; otherwise the walk usually ends by adding
	 * the start node again, which cutBoundary allows for.
	 */
	private final GeoPolygon formBoundary() {
		// the indices show the boundary tracking direction to find a neighbouring cell
		GeoPolygon grid = new GeoPolygon();
		int xcenter = gx[0].length, ycenter = gx.length;
		int dp1 = xcenter - 1, dp2 = ycenter - 1;
		// Direction d moves (xdirs[d], ydirs[d]) in (column, row): 0 is the next row, 1 the next
		// column, 2 the previous row and 3 the previous column.
		int[] xdirs = new int[] {0, 1, 0, -1};
		int[] ydirs = new int[] {1, 0, -1, 0};
		int strspx = 0, strspy = 0, x = 0, y;
		
		// find the first point that is not NaN
		search:
		for (y = 0; y <= dp2; y++)
			for (x = 0; x <= dp1; x++)
				if (!Double.isNaN(gx[y][x]))
					break search;

		if (y > dp2)
			return grid;

		int dir = 0;
		strspx = x; strspy = y;
		grid.addPoint(gx[y][x], gy[y][x]);
		do {
			// Turning back one direction before rotating forward makes the walk try the
			// edge-hugging neighbour first; the loop skips neighbours that are off the matrix or
			// NaN.
			dir = (dir + 3) % 4;
			int i = x + xdirs[dir], j = y + ydirs[dir], k;
			
			for (k = 0; (i < 0 || j < 0 || i > dp1 || j > dp2 || Double.isNaN(gx[j][i])) && k < 4; k++, dir = (dir + 1) % 4, i = x + xdirs[dir], j = y + ydirs[dir]) 
				;
			// All four neighbours missing means an isolated node, so the polygon is that single
			// point.
			if (k == 4)
				break;
			x = i;
			y = j;
			// k == 3 means the walk reversed out of a dead-end spur; removing the dead-end node
			// leaves the node just returned to as the last point, instead of adding it again.
			if (k != 3)
				grid.addPoint(gx[y][x], gy[y][x]);
			else
				grid.removePoint(grid.npoints - 1); // to avoid doubling the same too many times
		} while (y != strspy || x != strspx);
		
		return grid;
	}

	/**
	 * Splits a closed polygon along row mid (lineVer true, stepping columns d1 to d2) or column
	 * mid (stepping rows). The cut starts at the first node that is a vertex and whose next node
	 * is inside the polygon or is a non-adjacent vertex, and it ends at the next node that is a
	 * vertex. Returns null when either end is missing.
	 */
	public GeoPolygon[] cutBoundary(GeoPolygon bnd, double[][] gx, double[][] gy, boolean lineVer, int mid, int d1, int d2) {
		GeoPolygon[] rc = null;
		int i = -1, i1 = -1, j = -1, j1 = -1, k, k1;
		int n1, n2, m1, m2, M; // M - number of distinct boundary vertices

		M = bnd.npoints;
		// A repeated closing vertex is left out of M, so walks modulo M visit each vertex once.
		if (bnd.xpoints[0] == bnd.xpoints[M - 1] && bnd.ypoints[0] == bnd.ypoints[M - 1])
			M--;
		
		if (lineVer) { // cut along row mid
			for (k = d1; k < d2; k++) {
				i = bnd.findIndex(gx[mid][k], gy[mid][k]);
				if (i < 0)
					continue;
				k1 = bnd.findIndex(gx[mid][k + 1], gy[mid][k + 1]);
				// Indices differing by 1 or M - 1 (the wrap from last to first) are neighbours
				// along the polygon, so only an interior next node or a non-neighbouring vertex
				// means the line crosses the interior.
				if (k1 < 0 && bnd.contains(gx[mid][k + 1], gy[mid][k + 1]) || k1 >= 0 && Math.abs(k1 - i) > 1 && Math.abs(k1 - i) < M - 1)
					break;
			}
			if (k >= d2)
				return rc;
			j = j1 = k;
			k++;
			do {
				j1 = k;
				i1 = bnd.findIndex(gx[mid][k], gy[mid][k]);
				k++;
			} while (i1 < 0 && k <= d2);
			if (i1 < 0)
				return rc;

			rc = new GeoPolygon[2];
			rc[0] = new GeoPolygon();
			rc[1] = new GeoPolygon();

			// rc[0] follows the polygon from i to just before i1, then comes back along the cut
			// from j1 down to j + 1; rc[1] goes from i1 to just before i, then along the cut from
			// j to j1 - 1. Entry at column 2 and exit at 5 gives cut nodes 5,4,3 and 2,3,4.
			n1 = i; n2 = i1;
			for (k = n1; k != n2; k = (k + 1) % M)
				rc[0].addPoint(bnd.getVertex(k));
			m1 = j1; m2 = j;
			for (k = m1; k > m2; k--)
				rc[0].addPoint(gx[mid][k], gy[mid][k]);
			
			for (k = n2; k != n1; k = (k + 1) % M)
				rc[1].addPoint(bnd.getVertex(k));
			m1 = j; m2 = j1;
			for (k = m1; k < m2; k++)
				rc[1].addPoint(gx[mid][k], gy[mid][k]);
		} else { // cut along column mid
			for (k = d1; k < d2; k++) {
				i = bnd.findIndex(gx[k][mid], gy[k][mid]);
				if (i < 0)
					continue;
				k1 = bnd.findIndex(gx[k + 1][mid], gy[k + 1][mid]);
				if (k1 < 0 && bnd.contains(gx[k + 1][mid], gy[k + 1][mid]) || k1 >= 0 && Math.abs(k1 - i) > 1 && Math.abs(k1 - i) < M - 1)
					break;
			}
			if (k >= d2)
				return rc;
			j = j1 = k;
			k++;
			do {
				j1 = k;
				i1 = bnd.findIndex(gx[k][mid], gy[k][mid]);
				k++;
			} while (i1 < 0 && k <= d2);
			if (i1 < 0)
				return rc;

			rc = new GeoPolygon[2];
			rc[0] = new GeoPolygon();
			rc[1] = new GeoPolygon();

			n1 = i; n2 = i1;
			for (k = n1; k != n2; k = (k + 1) % M) {
				rc[0].addPoint(bnd.getVertex(k));
			}
			m1 = j1; m2 = j;
			for (k = m1; k > m2; k--) 
				rc[0].addPoint(gx[k][mid], gy[k][mid]);
			
			for (k = n2; k != n1; k = (k + 1) % M)
				rc[1].addPoint(bnd.getVertex(k));
			m1 = j; m2 = j1;
			for (k = m1; k < m2; k++)
				rc[1].addPoint(gx[k][mid], gy[k][mid]);
		}
		// Repeats each half's first vertex to close it, like the input.
		rc[0].addPoint(rc[0].getVertex(0));
		rc[1].addPoint(rc[1].getVertex(0));

		return rc;
	}

	/**
	 * Returns two entries, both null when the leaf spans at most one cell each way or no cut is
	 * found. Otherwise it cuts across the longer span: columns 0..10 and rows 0..4 are cut along
	 * column 5.
	 */
	private final Leaf[] divideLeaf(Leaf l) {
		Leaf[] rc = null;
		int i1 = l.mini, i2 = l.maxi, j1 = l.minj, j2 = l.maxj;

		rc = new Leaf[2];
		
		if (i2 <= i1 + 1 && j2 <= j1 + 1) {
			rc[1] = rc[0] = null;
			return rc;
		}
		
		GeoPolygon[] s = null;
		int mid;
		if (i2 - i1 > j2 - j1) { // cut along the middle column
			mid = integerAverage(i1, i2);
			s = cutBoundary(l.boundary, gx, gy, false, mid, j1, j2);
		} else { // cut along the middle row
			mid = integerAverage(j1, j2);
			s = cutBoundary(l.boundary, gx, gy, true, mid, i1, i2);
		}

		if (s == null) {
			rc[1] = rc[0] = null;
			return rc;
		}

		// Both halves are located within the parent's whole window, and each box is recomputed
		// from the half's own vertices.
		rc[0] = createLeaf(s[0], i1, i2, j1, j2);
		rc[1] = createLeaf(s[1], i1, i2, j1, j2);
		
		return rc;
	}

	/**
	 * Splits depth-first until divideLeaf gives no halves.
	 */
	private final void subdivide(Tree c, Leaf l) {
		Leaf[] s = divideLeaf(l);

		addToTree(c, l, s[0], s[1]);
		if (s[0] != null)
			subdivide(c, s[0]);
		if (s[1] != null)
			subdivide(c, s[1]);
	}

	private final Tree xytoijInit() {
		Tree tree = null;
		Leaf l = null;
		int n1 = gx[0].length - 1, n2 = gx.length - 1;
		GeoPolygon bnd = formBoundary();

		l = createLeaf(bnd, 0, n1, 0, n2);
		tree = createTree(l, bnd);
		subdivide(tree, l);
		// Last column and last row index, the upper bounds that fijtoxy checks.
		tree.nce1 = n1;
		tree.nce2 = n2;
			
		return tree;
	}

	/**
	 * Returns the lower-corner (column, row) of the leaf holding the point, or null outside the
	 * trunk's polygon; at each node it goes to half1 if that contains the point, else to half2
	 * without testing it.
	 */
	private final Point xytoij(Tree c, double x, double y) {
		if ((c.lasti >= 0) && c.lastcell.contains(x, y))
			return new Point(c.lasti, c.lastj);

		Leaf l = c.trunk;
		if (!l.boundary.contains(x, y)) // the point is outside the grid
			return null;

		while (l.half1 != null)
			l = l.half1.boundary.contains(x, y) ? l.half1 : l.half2;

		c.lastcell = l.boundary;
		return new Point(l.mini, l.minj);
	}

	/**
	 * After the range checks, the integer parts pick the cell's lower corner and the fractional
	 * parts become (u, v) inside it.
	 */
	private final GeoPoint fijtoxy(Tree c, double fi, double fj) {
		double u, v;
		int i1, j1;
		
		if (fi < 0.) {
			u = 0. + 0.d;
			return null;
		} else if (fi > c.nce1) {
		    u = (c.nce1 - EPS) + 0.d;
			return null;
		}

	    if (fj < 0.) {
		    v = 0. + 0.d;
			return null;
		} else if (fj > c.nce2) {
			v = (c.nce2 - EPS) + 0.d;
			return null;
		}
		
		// keep points on the upper edges inside the last cell
		if (fi == c.nce1)
			fi = c.nce1 - EPS;
		if (fj == c.nce2)
			fj = c.nce2 - EPS;

		// With nce1 = 4, fi = 4 became 3.99999999, so i1 = 3 and i1 + 1 = 4 stays in range.
		i1 = (int)fi;
		j1 = (int)fj;
		u = fi - i1;
		v = fj - j1;

		double Ax = gx[j1][i1] - gx[j1][i1 + 1] - gx[j1 + 1][i1] + gx[j1 + 1][i1 + 1];
		double Bx = gx[j1][i1 + 1] - gx[j1][i1];
		double Cx = gx[j1 + 1][i1] - gx[j1][i1];
		double Dx = gx[j1][i1];

		double Ay = gy[j1][i1] - gy[j1][i1 + 1] - gy[j1 + 1][i1] + gy[j1 + 1][i1 + 1];
		double By = gy[j1][i1 + 1] - gy[j1][i1];
		double Cy = gy[j1 + 1][i1] - gy[j1][i1];
		double Dy = gy[j1][i1];
		
		// (u, v) = (0,0), (1,0), (0,1) give nodes [j1][i1], [j1][i1+1], [j1+1][i1], and (1,1)
		// gives [j1+1][i1+1] because A + B + C + D reduces to that node.
		double x = Ax * u * v + Bx * u + Cx * v + Dx;
		double y = Ay * u * v + By * u + Cy * v + Dy;

		return new GeoPoint(x, y);
	}

	/**
	 * Returns the node itself for integer (column, row) indices, or null when either is out of
	 * range.
	 */
	private final GeoPoint ijtoxy(Tree c, int fi, int fj) {
		if (fi < 0.) {
    		return null;
	    } else if (fi > c.nce1) {
			return null;
		}

	    if (fj < 0.) {
		    return null;
	    } else if (fj > c.nce2) {
			return null;
		}
		
		return new GeoPoint(gx[fj][fi], gy[fj][fi]);
	}

	// returns +1 or -1, the sign of the root that keeps the point inside its cell; 0 if the point is outside the grid
	private final int calculateBranch(Tree c, double x, double y) {
		Point p = xytoij(c, x, y);
		int i, j;
		int sign1 = 1;
		double[] qt = new double[2];
		
		if (p == null)
			return 0;
		
		i = p.x; 
		j = p.y;

		// The cell maps (u, v) by x = ax*u*v + bx*u + cx*v + dx and likewise for y; eliminating v
		// between the two gives the quadratic below.
		double ax = gx[j][i] - gx[j][i + 1] - gx[j + 1][i] + gx[j + 1][i + 1];
		double bx = gx[j][i + 1] - gx[j][i];
		double cx = gx[j + 1][i] - gx[j][i];
		double dx = gx[j][i];
					
		double ay = gy[j][i] - gy[j][i + 1] - gy[j + 1][i] + gy[j + 1][i + 1];
		double by = gy[j][i + 1] - gy[j][i];
		double cy = gy[j + 1][i] - gy[j][i];
		double dy = gy[j][i];
		
		// coefficients of the quadratic a*u0^2 + b*u0 + q = 0
		double a = ax * by - bx * ay;
		double b = ay * x - ax * y + ax * dy - dx * ay + cx * by - bx * cy;
		double q = cy * x - cx * y + cx * dy - dx * cy;
		
		// The first pass takes the + root and the second the - root, since sign1 turns -1 only in
		// the update.
		for (int k = 0; k < 2; k++, sign1 = -1) {
			double u0, v0;
			if (isZero(a))
				// linear equation b*u0 + q = 0
				u0 = -q / b;
			else
				u0 = (-b + sign1 * Math.sqrt(b * b - 4. * a * q)) / (2. * a);
				
			// v0 comes from the x equation unless its divisor is near zero, then from the y
			// equation.
			double u1 = ax * u0 + cx;
			if (!isZero(u1))
				v0 = (x - bx * u0 - dx) / u1;
			else
				v0 = (y - by * u0 - dy) / (ay * u0 + cy);

			// sum up how far (u0, v0) lies outside the unit cell
			if (u0 < 0.)
				qt[k] -= u0;
			else if (u0 > 1.)
				qt[k] += (u0 - 1.);
			
			if (v0 < 0.)
				qt[k] -= v0;
			else if (v0 > 1.)
				qt[k] += (v0 - 1.);
		}

		// The root landing nearer the unit square wins; a tie, as when both passes used the same
		// linear root, gives -1.
		if (qt[0] < qt[1])
			sign1 = 1;
		else
			sign1 = -1;

		return sign1;
	}

	// returns fi & fj by the x & y
	private final GeoPoint xytofij(Tree c, double x, double y) {
		double u0, v0;
		
		// The branch sign is computed for each point from the cell that contains it.
		int sign = calculateBranch(c, x, y);
		if (sign == 0)
			return null;
		
		// The tree is descended once inside calculateBranch and once more here.
		Point p = xytoij(c, x, y);
		if (p == null)
			return null;
		
		int i = p.x, j = p.y;

		double ax = gx[j][i] - gx[j][i + 1] - gx[j + 1][i] + gx[j + 1][i + 1];
		double bx = gx[j][i + 1] - gx[j][i];
		double cx = gx[j + 1][i] - gx[j][i];
		double dx = gx[j][i];
					
		double ay = gy[j][i] - gy[j][i + 1] - gy[j + 1][i] + gy[j + 1][i + 1];
		double by = gy[j][i + 1] - gy[j][i];
		double cy = gy[j + 1][i] - gy[j][i];
		double dy = gy[j][i];

		// coefficients of the quadratic a*u0^2 + b*u0 + q = 0
		double a = ax * by - bx * ay;
		double b = ay * x - ax * y + ax * dy - dx * ay + cx * by - bx * cy;
		double q = cy * x - cx * y + cx * dy - dx * cy;
		
		if (isZero(a))
			u0 = -q / b;
		else 
			u0 = (-b + sign * Math.sqrt(b * b - 4. * a * q)) / (2. * a);
		
		double u1 = ax * u0 + cx;
		double v1 = ay * u0 + cy;
		// Dividing by the divisor of larger magnitude keeps v0 bounded when the other is near
		// zero.
		if (Math.abs(v1) > Math.abs(u1))
			v0 = (y - by * u0 - dy) / v1; 
		else
			v0 = (x - bx * u0 - dx) / u1;

		// Clamping keeps the result in the found cell: in cell i = 2, u0 = 1.3 becomes 0.99999999,
		// giving 2.99999999 rather than a value in cell 3.
		if (u0 <= 0.)
			u0 = 0.;
		else if (u0 >= 1.)
			u0 = 0.99999999;
		if (v0 <= 0.)
			v0 = 0.;
		else if (v0 >= 1.)
			v0 = 0.99999999;
		return new GeoPoint(i + u0, j + v0);
	}
};

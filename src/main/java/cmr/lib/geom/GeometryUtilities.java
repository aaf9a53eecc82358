package cmr.lib.geom;

import cmr.lib.geom.readers.ESRIShapeReader;
import cmr.lib.geom.readers.SFFReader;
import cmr.lib.geom.readers.ShapeReader;
import cmr.lib.plot.primitives.ColourAxis;
import cmr.lib.plot.primitives.PlotRegionGraphics;
import cmr.lib.proj.MapProjection;
import cmr.lib.text.StringSupport;
import cmr.lib.util.GUIUtilities;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.geom.Rectangle2D;
import java.text.ParseException;

/**
 *
 * This class holds various methods used in dealing with Geometry.
 *
 * @see cmr.lib.geom.GeoPoint
 * @see cmr.lib.geom.GeoExtent
 * @see cmr.lib.geom.GeoPolygon
 * @see cmr.lib.geom.GeoPolygonPatch
 */
public class GeometryUtilities {

  /**
   * Computes a point on the normal to the line between points pt1 and pt2.
   * 
   * @param pt1 point from which normal goes (perpendicular to "pt1"-"pt2" line)
   * @param pt2 other end-point of the line
   * @param left true, normal is taken at pt1; false, it is taken at pt2
   *             with the distance negated
   * @param distance distance (in pixels), length of normal line
   * 
   * @return point on normal point
   */
  public static final GeoPoint computeNormalPoint(GeoPoint pt1,
						  GeoPoint pt2,
						  boolean left,
						  double  distance) {
    // With left false the ends are swapped and the distance negated, so the normal is taken at pt2
    // but stays on the same side of the pt1-pt2 direction.
    if (left) {
      return computeNormalPoint(pt1.getX(),pt1.getY(),
				pt2.getX(),pt2.getY(),distance);      
    } else {
      return computeNormalPoint(pt2.getX(),pt2.getY(),
				pt1.getX(),pt1.getY(),-distance);
    }
  }
  
  /**
   * Compute a point on the normal line to the line between 
   * two given points. If both points coincide the result is NaN.
   * 
   * @param x1 start-point x-coord
   * @param y1 start-point y-coord
   * @param x2 end-point x-coord
   * @param y2 end-point y-coord
   * @param distance distance of output normal line fromm start-point x1,y1
   * 
   * @return a normal point on a line running from the given start-point
   *         to end-point, at distance as specified.
   */
  public static final GeoPoint computeNormalPoint(double x1,  double y1,
						  double x2,  double y2,
						  double distance) {

    // The normal is the direction vector (vx,vy) turned to (vy,-vx) and scaled to length distance.
    // With start (0,0), end (1,0) and distance 2 the result is (0,-2). If both points coincide,
    // mag is 0 and both coordinates become NaN, which createPolygonLine checks for.
    double vx = x2-x1; 
    double vy = y2-y1;
    double mag = Math.sqrt(vx*vx+vy*vy);

    // Compute normal point at the given distance:
    return new GeoPoint(x1 + distance * vy / mag,
			y1 - distance * vx / mag);
  }

  /**
   * Compute the distance from the given outside point to the point on
   * the line segment which is perpendicular to it.
   * If this perpendicular point is off the segment, the closer
   * end-point is used.
   *
   * @param pt1 line end-point.
   * @param pt2 line end-point.
   * @param pt  a point some distance off the line 
   *            
   * @return distance, in pixels, from pt to the segment
   * 
   * @see cmr.lib.geom.GeometryUtilities#distanceOfflineSquared
   */
  public static final double distanceOffline(GeoPoint pt1,
					     GeoPoint pt2,
					     GeoPoint pt) {
    return distanceOffline(pt1.getX(),pt1.getY(),
			   pt2.getX(),pt2.getY(),
			   pt.getX(), pt.getY());
  }
    
  /**
   * Compute the distance from the given outside point to the point on
   * the line segment which is perpendicular to it.
   * If this perpendicular point is off the segment, the closer
   * end-point is used.
   *
   * @param x1 x-coord of a line end-point.
   * @param y1 y-coord of a line end-point.
   * @param x2 x-coord of a line end-point.
   * @param y2 y-coord of a line end-point.
   * @param px x-coord of point some distance off the line 
   * @param py y-coord of point some distance off the line 
   * @return distance, in pixels, from the point to the segment
   * 
   * @see cmr.lib.geom.GeometryUtilities#distanceOfflineSquared
   */
  public static final double distanceOffline(double x1,double y1,
					     double x2,double y2,
					     double px,double py) {
    return Math.sqrt(distanceOfflineSquared(x1,y1,x2,y2,px,py));
  }
    
  /**
   * Compute the squared distance from the given external point to the
   * point on the line segment perpendicular to it. If the perpendicular
   * falls off this line segment, choose the closer end-point.
   * 
   * @param x1 x-coord of a line end-point.
   * @param y1 y-coord of a line end-point.
   * @param x2 x-coord of a line end-point.
   * @param y2 y-coord of a line end-point.
   * @param px x-coord of external point.
   * @param py y-coord of external point.
   * @return squared distance from p to the segment
   * 
   * @see cmr.lib.geom.GeometryUtilities#distanceOffline
   */
  public static final double distanceOfflineSquared(double x1,double y1,
						    double x2,double y2,
						    double px,double py) {
    // b and c are the constant terms of the line through the end-points and of its perpendicular
    // through (px,py). Solving the two together gives the foot (x,y) of the perpendicular. For
    // segment (0,0)-(2,0) and point (1,1): b=0, c=-2, d=4, foot (1,0), result 1.
    double dy = y2-y1;
    double dx = x2-x1;
    double b = x1*y2 - x2*y1;
    double c = -(dx*px + dy*py);

    // Compute the foot of the normal line which crosses the specified 
    // line under consideration and which crosses the specified external
    // point:
    double d = dx*dx + dy*dy;
    // If the two end-points coincide, d is 0 and the foot is NaN. Every comparison below is then
    // false, so no clamping happens and NaN is returned.
    double x = -(dx*c - dy*b)/d;
    double y = -(dy*c + dx*b)/d;

    // If point on normal is off the line under consideration, 
    // use the nearer end-point:
    if (dx != 0.) {

      // The segment may run in either direction along x, so the tests for the lower and upper end
      // swap with its orientation.
      if (x1<x2) {
	if (x <= x1) {
	  x = x1;
	  y = y1;
	} else if (x >= x2) {
	  x = x2;
	  y = y2;
	}
      } else  {
	if (x >= x1) {
	  x = x1;
	  y = y1;
	} else if (x <= x2) {
	  x = x2;
	  y = y2;
	}
      }

    } else {

      // A vertical segment is clamped by y in the same way, again for either direction.
      if (y1<y2) {
	if (y <= y1) {
	  x = x1;
	  y = y1;
	} else if (y >= y2) {
	  x = x2;
	  y = y2;
	}
      } else {
	if (y >= y1) {
	  x = x1;
	  y = y1;
	} else if (y <= y2) {
	  x = x2;
	  y = y2;
	}
      }

    }
    
    // Offset from the external point:
    x -= px;
    y -= py;
    return (x*x+y*y);
  }

  /**
   * Find intersection point of lines with end-points x1-y1, x2-y2 and
   * x3-y3, x4-y4.
   *
   * @return intersection point, null if none
   */
  public final static GeoPoint findIntersection(GeoPoint a,GeoPoint b,
                                                GeoPoint c,GeoPoint d) {
    // epsilon treats near-parallel lines (cross product of directions at most 1e-8) as having no
    // intersection.
    double epsilon = 1.e-8;

    double dx1=b.getX()-a.getX();
    double dy1=b.getY()-a.getY();
    double dx2=d.getX()-c.getX();
    double dy2=d.getY()-c.getY();

    double u=(dx2*dy1-dy2*dx1);
    double ip_x,ip_y;

    if (Math.abs(u)>epsilon) {
      // The parameter along a-b comes from the same cross-product denominator, so a-b may run
      // in any direction.
      double t=((a.getX()-c.getX())*dy2-(a.getY()-c.getY())*dx2)/u;
      // This u is the parameter along c-d. Because of 0<u<=1, a crossing exactly at c is rejected,
      // while one at d is accepted.
      u=((a.getX()-c.getX())*dy1-(a.getY()-c.getY())*dx1)/u;
      if ((0<u) && (u<=1)) {
        // The parameter along a-b must also lie in (0,1].
        u=t;
	if ((0<u) && (u<=1)) {
	  ip_x=a.getX()+u*dx1;
	  ip_y=a.getY()+u*dy1;
	  return new GeoPoint(ip_x,ip_y);
	}
      }
    }
    return null;
  }
  
  /**
   * Returns a GeoExtent which corresponds to a Rectangle2D
   * in projected units to degrees, using the 
   * given MapProjection.
   */
  public final static GeoExtent getGeogExtent(Rectangle2D r,MapProjection mp) {
    // Without a projection the rectangle is taken to be already in degrees and is copied as is.
    if (mp==null) {
      return new GeoExtent(r);
    }

    // A projected rectangle's edges can map to curves, so the corners alone may not bound its
    // image. The four corners, the four edge midpoints and an interior point are each inverted,
    // and their min/max is kept.
    GeoPoint prjPoint=new GeoPoint();
    GeoPoint geoPoint=new GeoPoint();
    GeoPoint minXY=new GeoPoint();
    GeoPoint maxXY=new GeoPoint();

    // The first sample seeds both minXY and maxXY, so the later samples only widen the box.
    prjPoint.x=r.getMinX();
    prjPoint.y=r.getMinY();
    mp.inverse(prjPoint,geoPoint);
    minXY.x=geoPoint.x;
    minXY.y=geoPoint.y;
    maxXY.x=geoPoint.x;
    maxXY.y=geoPoint.y;

    prjPoint.x=r.getMaxX();
    prjPoint.y=r.getMaxY();
    mp.inverse(prjPoint,geoPoint);
    minXY.x=Math.min(geoPoint.x,minXY.x);
    minXY.y=Math.min(geoPoint.y,minXY.y);
    maxXY.x=Math.max(geoPoint.x,maxXY.x);
    maxXY.y=Math.max(geoPoint.y,maxXY.y);

    prjPoint.x=r.getMinX();
    prjPoint.y=r.getMaxY();
    mp.inverse(prjPoint,geoPoint);
    minXY.x=Math.min(geoPoint.x,minXY.x);
    minXY.y=Math.min(geoPoint.y,minXY.y);
    maxXY.x=Math.max(geoPoint.x,maxXY.x);
    maxXY.y=Math.max(geoPoint.y,maxXY.y);

    prjPoint.x=r.getMaxX();
    prjPoint.y=r.getMinY();
    mp.inverse(prjPoint,geoPoint);
    minXY.x=Math.min(geoPoint.x,minXY.x);
    minXY.y=Math.min(geoPoint.y,minXY.y);
    maxXY.x=Math.max(geoPoint.x,maxXY.x);
    maxXY.y=Math.max(geoPoint.y,maxXY.y);

    prjPoint.x=r.getCenterX();
    prjPoint.y=r.getMinY();
    mp.inverse(prjPoint,geoPoint);
    minXY.x=Math.min(geoPoint.x,minXY.x);
    minXY.y=Math.min(geoPoint.y,minXY.y);
    maxXY.x=Math.max(geoPoint.x,maxXY.x);
    maxXY.y=Math.max(geoPoint.y,maxXY.y);

    prjPoint.x=r.getCenterX();
    prjPoint.y=r.getMaxY();
    mp.inverse(prjPoint,geoPoint);
    minXY.x=Math.min(geoPoint.x,minXY.x);
    minXY.y=Math.min(geoPoint.y,minXY.y);
    maxXY.x=Math.max(geoPoint.x,maxXY.x);
    maxXY.y=Math.max(geoPoint.y,maxXY.y);

    prjPoint.x=r.getMaxX();
    prjPoint.y=r.getCenterY();
    mp.inverse(prjPoint,geoPoint);
    minXY.x=Math.min(geoPoint.x,minXY.x);
    minXY.y=Math.min(geoPoint.y,minXY.y);
    maxXY.x=Math.max(geoPoint.x,maxXY.x);
    maxXY.y=Math.max(geoPoint.y,maxXY.y);

    prjPoint.x=r.getMinX();
    prjPoint.y=r.getCenterY();
    mp.inverse(prjPoint,geoPoint);
    minXY.x=Math.min(geoPoint.x,minXY.x);
    minXY.y=Math.min(geoPoint.y,minXY.y);
    maxXY.x=Math.max(geoPoint.x,maxXY.x);
    maxXY.y=Math.max(geoPoint.y,maxXY.y);

    prjPoint.x=r.getCenterX();
    prjPoint.y=r.getCenterY();

    // When the rectangle spans zero on an axis, the interior sample is taken at 0 on that axis
    // instead of at the centre, since extremes tend to lie there.
    if (r.getMinX()<0.0 && r.getMaxX()>0.0) {
      prjPoint.x=0.0;
    }
    if (r.getMinY()<0.0 && r.getMaxY()>0.0) {
      prjPoint.y=0.0;
    }

    mp.inverse(prjPoint,geoPoint);
    minXY.x=Math.min(geoPoint.x,minXY.x);
    minXY.y=Math.min(geoPoint.y,minXY.y);
    maxXY.x=Math.max(geoPoint.x,maxXY.x);
    maxXY.y=Math.max(geoPoint.y,maxXY.y);

    // GeoExtent is built from an origin plus width and height, not from two corners.
    return new GeoExtent(minXY.x,minXY.y,maxXY.x-minXY.x,maxXY.y-minXY.y);
  }

    /**
   * Returns a projected GeoExtent which corresponds to a Rectangle2D
   * in degrees, using the given MapProjection.
   */
  public final static GeoExtent getProjExtent(Rectangle2D r,MapProjection mp) {
    // Mirror of getGeogExtent, using forward() from degrees to projected units, with the same nine
    // sample points.
    if (mp==null)
      return new GeoExtent(r);
    
    GeoPoint prjPoint=new GeoPoint();
    GeoPoint geoPoint=new GeoPoint();
    GeoPoint minXY=new GeoPoint();
    GeoPoint maxXY=new GeoPoint();

    geoPoint.x=r.getMinX();
    geoPoint.y=r.getMinY();
    mp.forward(geoPoint,prjPoint);
    minXY.x=prjPoint.x;
    minXY.y=prjPoint.y;
    maxXY.x=prjPoint.x;
    maxXY.y=prjPoint.y;

    geoPoint.x=r.getMaxX();
    geoPoint.y=r.getMaxY();
    mp.forward(geoPoint,prjPoint);
    minXY.x=Math.min(prjPoint.x,minXY.x);
    minXY.y=Math.min(prjPoint.y,minXY.y);
    maxXY.x=Math.max(prjPoint.x,maxXY.x);
    maxXY.y=Math.max(prjPoint.y,maxXY.y);

    geoPoint.x=r.getMinX();
    geoPoint.y=r.getMaxY();
    mp.forward(geoPoint,prjPoint);
    minXY.x=Math.min(prjPoint.x,minXY.x);
    minXY.y=Math.min(prjPoint.y,minXY.y);
    maxXY.x=Math.max(prjPoint.x,maxXY.x);
    maxXY.y=Math.max(prjPoint.y,maxXY.y);

    geoPoint.x=r.getMaxX();
    geoPoint.y=r.getMinY();
    mp.forward(geoPoint,prjPoint);
    minXY.x=Math.min(prjPoint.x,minXY.x);
    minXY.y=Math.min(prjPoint.y,minXY.y);
    maxXY.x=Math.max(prjPoint.x,maxXY.x);
    maxXY.y=Math.max(prjPoint.y,maxXY.y);

    geoPoint.x=r.getCenterX();
    geoPoint.y=r.getMinY();
    mp.forward(geoPoint,prjPoint);
    minXY.x=Math.min(prjPoint.x,minXY.x);
    minXY.y=Math.min(prjPoint.y,minXY.y);
    maxXY.x=Math.max(prjPoint.x,maxXY.x);
    maxXY.y=Math.max(prjPoint.y,maxXY.y);

    geoPoint.x=r.getCenterX();
    geoPoint.y=r.getMaxY();
    mp.forward(geoPoint,prjPoint);
    minXY.x=Math.min(prjPoint.x,minXY.x);
    minXY.y=Math.min(prjPoint.y,minXY.y);
    maxXY.x=Math.max(prjPoint.x,maxXY.x);
    maxXY.y=Math.max(prjPoint.y,maxXY.y);

    geoPoint.x=r.getMaxX();
    geoPoint.y=r.getCenterY();
    mp.forward(geoPoint,prjPoint);
    minXY.x=Math.min(prjPoint.x,minXY.x);
    minXY.y=Math.min(prjPoint.y,minXY.y);
    maxXY.x=Math.max(prjPoint.x,maxXY.x);
    maxXY.y=Math.max(prjPoint.y,maxXY.y);

    geoPoint.x=r.getMinX();
    geoPoint.y=r.getCenterY();
    mp.forward(geoPoint,prjPoint);
    minXY.x=Math.min(prjPoint.x,minXY.x);
    minXY.y=Math.min(prjPoint.y,minXY.y);
    maxXY.x=Math.max(prjPoint.x,maxXY.x);
    maxXY.y=Math.max(prjPoint.y,maxXY.y);

    geoPoint.x=r.getCenterX();
    geoPoint.y=r.getCenterY();

    // Here the zero crossing tested is in degrees, such as the equator or prime meridian.
    if (r.getMinX()<0.0 && r.getMaxX()>0.0) {
      geoPoint.x=0.0;
    }
    if (r.getMinY()<0.0 && r.getMaxY()>0.0) {
      geoPoint.y=0.0;
    }

    mp.forward(geoPoint,prjPoint);
    minXY.x=Math.min(prjPoint.x,minXY.x);
    minXY.y=Math.min(prjPoint.y,minXY.y);
    maxXY.x=Math.max(prjPoint.x,maxXY.x);
    maxXY.y=Math.max(prjPoint.y,maxXY.y);

    return new GeoExtent(minXY.x,minXY.y,maxXY.x-minXY.x,maxXY.y-minXY.y);
  }  

  /**
   * Calculate the average of each of the items in an array of GeoPoints.
   *
   * @param geoPoint vertices used to compute the average
   *
   * @return the average is returned
   */
  public final static GeoPoint calculateAverage(GeoPoint[] geoPoint) {
    // An empty array gives 0/0, so both coordinates are NaN.
    double cx=0.;
    double cy=0.;
    
    for (int i=0;i<geoPoint.length;i++) {
      cx += geoPoint[i].getX();
      cy += geoPoint[i].getY();
    }
    return new GeoPoint(cx/geoPoint.length,
			cy/geoPoint.length);
  }

  /**
   * Calculate the average of each of the items of an array of doubles,
   * representing x and y axis values passed in seperate arrays.
   */
  public final static GeoPoint calculateAverage(double[] ax,double[] ay) {
    // The two arrays are averaged separately and may differ in length. An empty one gives NaN for
    // that coordinate.
    double cx=0.;
    double cy=0.;
    
    for (int i=0;i<ax.length;i++) {
      cx += ax[i];
    }
    for (int i=0;i<ay.length;i++) {
      cy += ay[i];
    }
    return new GeoPoint(cx/ax.length,
			cy/ay.length);
  }

    /**
   * Calculate the area of a polygon which is defined by an array of points.
   *
   * The sign of the result gives the orientation of the vertices.
   *
   * @param ax points which define the vertices of the polygon
   * @param ay points which define the vertices of the polygon
   *
   * @return signed area
   */
  public final static double calculatePolygonArea(double[] ax,double[] ay) {
    // Each edge adds a trapezoid term (dx times the sum of y). The polygon closes by wrapping the
    // last vertex to index 0. ay must be at least as long as ax. For the square
    // (0,0),(1,0),(1,1),(0,1) the result is -1, so a counterclockwise order in y-up axes gives a
    // negative sign.
    double signedArea=0.;
    for (int i=0;i<ax.length;i++) {
      signedArea+=(ax[(i+1)%ax.length]-ax[i])*(ay[(i+1)%ax.length]+ay[i]);
    }
    return signedArea/2.0;
  }

  /**
   * Calculate the area of a triangle which has vertices at x0,y0; x1,y1; x2,y2.
   *
   * The area (sign A) is given by:<br>
   * 2A = x0(y1 - y2) + x1(y2 - y0) + x2(y0 - y1)
   *
   * @param ax points which define the vertices of the triangle
   * @param ay points which define the vertices of the triangle
   *
   * @return absolute area
   */
  public final static double calculateTriangleArea(double[] ax,double[] ay) {
    // Only the first three entries are read, and the sign is dropped.
    return Math.abs(ax[0]*(ay[1]-ay[2])+
                    ax[1]*(ay[2]-ay[0])+
                    ax[2]*(ay[0]-ay[1]))/2.0;
  }
  
  /**
   * Calculate the area of a triangle which has vertices at x0,y0; x1,y1; x2,y2.
   *
   * The area (sign A) is given by:<br>
   * 2A = x0*(y1 - y2) + x1*(y2 - y0) + x2*(y0 - y1)
   *
   * @param x0 point which defines one vertex of the triangle
   * @param y0 point which defines one vertex of the triangle
   * @param x1 point which defines another vertex of the triangle
   * @param y1 point which defines another vertex of the triangle
   * @param x2 point which defines another vertex of the triangle
   * @param y2 point which defines another vertex of the triangle
   *
   * @return absolute area
   */
  public final static double calculateTriangleArea(double x0,double y0,
                                                   double x1,double y1,
                                                   double x2,double y2) {
    return Math.abs(x0*(y1-y2)+
                    x1*(y2-y0)+
                    x2*(y0-y1))/2.0;
  }

  /**
   * Find if two segments intersect or not. The x-coordinate of the
   * intersection of the two lines is computed and tested to lie within
   * the x-range of both segments.
   * 
   * @param x1 start-pt x, seg 1
   * @param y1 start-pt y, seg 1
   * @param x2 end-pt x, seg 1
   * @param y2 end-pt y, seg 1
   * @param x3 start-pt x, seg 2
   * @param y3 start-pt y, seg 2
   * @param x4 end-pt x, seg 2
   * @param y4 end-pt y, seg 2
   *
   * @return true if intersection is found, false otherwise (also for
   *         parallel segments)
   */
  public final static boolean twoSegmentsDoIntersect(double x1,double y1,
                                               double x2,double y2,
                                               double x3,double y3,
                                               double x4,double y4) {
    boolean bool=false;
    // den is zero only for exactly parallel (or degenerate) segments, which count as not
    // intersecting.
    double den=((y2-y1)*(x4-x3)-(y4-y3)*(x2-x1));
    
    if (den!=0.) {
      // ix is the x of the crossing of the two infinite lines.
      double ix=((x4*y3-x3*y4)*(x2-x1)-(x2*y1-x1*y2)*(x4-x3))/den;

      // A product of at least 0 means ix lies between the segment's two x values, ends included.
      if ((ix-x1)*(x2-ix)>=0.) {
        if ((ix-x3)*(x4-ix)>=0.) {
          bool=true;
        }
      }
    }
    return bool;
  }

  /**
   * Find if a segment and a line intersect, or not.
   *
   * The segment intersects if (ax,ay) and (bx,by) are on opposite sides 
   * of (or on) the line going through (lx1,ly1) and (lx2,ly2).
   *  
   * @param ax x-value of segment start-point
   * @param ay y-value of segment start-point
   * @param bx x-value of segment end-point
   * @param by y-value of segment end-point
   * @param lx1 x-value of line point1
   * @param ly1 y-value of line point1
   * @param lx2 x-value of line point2
   * @param ly2 y-value of line point2
   *
   * @return true, segment crosses or touches line, false otherwise
   */
  public final static boolean segmentAndLineDoIntersect(double ax,double ay,
                                                        double bx,double by,
                                                        double lx1,double ly1,
                                                        double lx2,double ly2) {
    double c=(lx1*ly2-lx2*ly1);
    // Each factor is the signed side of a point relative to the line. A product of at most 0 means
    // opposite sides, or at least one point on the line.
    return (((ly1-ly2)*ax-(lx1-lx2)*ay+c)*((ly1-ly2)*bx-(lx1-lx2)*by+c)<=0.0);
  }
    
  /**
   * Determine if two points are on one side or not of a given line.
   * A point lying on the line counts as being on either side.
   *  
   * @param ax x-value of first point
   * @param ay y-value of first point
   * @param bx x-value of second point
   * @param by y-value of second point
   * @param lx1 x-value of line point1
   * @param ly1 y-value of line point1
   * @param lx2 x-value of line point2
   * @param ly2 y-value of line point2
   *
   * @return true if both points are on one side of line, false otherwise
   */
  public final static boolean onOneSide(double ax,double ay,
                                        double bx,double by,
                                        double lx1,double ly1,double lx2,double ly2) {
    double c=(lx1*ly2-lx2*ly1);
    // The same side test with the opposite inequality, so a point on the line satisfies both this
    // and segmentAndLineDoIntersect.
    return (((ly1-ly2)*ax-(lx1-lx2)*ay+c)*((ly1-ly2)*bx-(lx1-lx2)*by+c)>=0.0);
  }

  /**
   * Tests whether a point lies inside (or on the border of) a triangle,
   * by checking that it lies on the same side of each edge as the
   * opposite vertex.
   * 
   * @param px x-value of point to be tested
   * @param py y-value of point to be tested
   * @param p0x x-value of triangle fan center point
   * @param p0y y-value of triangle fan center point
   * @param p1x x-value of triangle fan start point
   * @param p1y y-value of triangle fan start point
   * @param p2x x-value of triangle fan end point
   * @param p2y y-value of triangle fan end point

   * @return true if the point is inside the triangle
   */
  public final static boolean insideTriangle(double px,double py,
                                             double p0x,double p0y,
                                             double p1x,double p1y,double p2x,double p2y) {
    
    // Each call checks that p lies on the same side of one edge as the vertex opposite that edge.
    // Border points pass because onOneSide accepts zero. The result does not depend on the vertex
    // order.
    return (onOneSide(px,py,p0x,p0y,p1x,p1y,p2x,p2y) && 
            onOneSide(px,py,p1x,p1y,p2x,p2y,p0x,p0y) &&
            onOneSide(px,py,p2x,p2y,p0x,p0y,p1x,p1y));
  }
  
  /**
   * Draws each polygon of a GeoPolygonPatch filled with the colour for its
   * value, then outlines it in black (yellow for the "Black to White"
   * colour table).
   *
   * @param g graphics context with which to draw the boxes
   * @param prg PlotRegionGraphics that holds the GeoPolygonPatch
   * @param ca ColourAxis that gives the colour for each value
   * @param geoPolyPatch GeoPolygonPatch to be drawn on Graphics g
   * @param displayV values to be displayed (including those not visible)
   *                  in the shaded-region variable.
   */
  public static void drawShadedRegion(Graphics g,
				      PlotRegionGraphics prg,
				      ColourAxis ca,
                                      GeoPolygonPatch geoPolyPatch,
				      double[][] displayV) {
    // Row i of displayV is drawn with polygon i of the patch, so the patch must hold at least as
    // many polygons as there are rows. Only column 0 sets the colour.
    int ncells=displayV.length;

    GeoPolygon geoPoly;

    for (int row=0;row<ncells;row++) {
        g.setColor(ca.getColour(displayV[row][0]));
        geoPoly = geoPolyPatch.getPolygon(row);
        // The fill is drawn first so that the outline drawn afterwards stays visible on top of it.
        prg.drawPolygon(g,geoPoly.xpoints,geoPoly.ypoints,geoPoly.npoints,true);
        // The outline colour depends only on the colour table's name, which is compared exactly.
        if (ca.getColourTable().getName().equals("Black to White")) {
          g.setColor(Color.yellow);
        } else {
          g.setColor(Color.black);
        }
        prg.drawPolygon(g,geoPoly.xpoints,geoPoly.ypoints,geoPoly.npoints,false);
    }
  }

  /**
   * Creates a new line of polygons lineWidth wide at given node positions, and
   * returns it.
   *
   * @param nodeX X-values of the path's nodes
   * @param nodeY Y-values of the path's nodes
   * @param nodes number of nodes that make up the line
   * @param lineWidth width of poly-line
   * @return one polygon per node (an entry stays null where a normal point
   *         could not be computed), or null if there are no nodes
   */
  public final static GeoPolygon[] createPolygonLine(double[] nodeX, double[] nodeY,
						     int nodes, double lineWidth) {

    GeoPolygon[] polygons=null;

    // nodes may be less than the array lengths; only the first nodes entries are read.
    if (nodes < 1) {
      // Draw nothing:
      return polygons;
      
    } else if (nodes == 1) {
      // The node point is one-value, draw into a box:
      double[] boxX = new double[4];
      double[] boxY = new double[4];
      // A single node becomes a square of side |lineWidth| centred on it.
      double maxline=Math.abs(lineWidth/2.);
      boxX[0] = nodeX[0]-maxline;boxY[0] = nodeY[0]-maxline;
      boxX[1] = nodeX[0]+maxline;boxY[1] = nodeY[0]-maxline;
      boxX[2] = nodeX[0]+maxline;boxY[2] = nodeY[0]+maxline;
      boxX[3] = nodeX[0]-maxline;boxY[3] = nodeY[0]+maxline;
      polygons = new GeoPolygon[1];
      polygons[0] = new GeoPolygon(boxX,boxY,4);
      return polygons;
    } else {
      // Draw a line of one or more polygons:
      double[] xNew = new double[nodes+1];
      double[] yNew = new double[nodes+1];
      // Internal new points, all of which are half-way between 
      // consecutive nodes:
      for (int j=1;j<nodes;j++) {
        // xNew[j] lies between nodes j-1 and j, so each node i sits between xNew[i] and xNew[i+1].
        xNew[j] = (nodeX[j-1]+nodeX[j])/2.;
        yNew[j] = (nodeY[j-1]+nodeY[j])/2.;
      }

      // External two points are given by original endpoints, 
      // but "backwards" and "forwards" respectively.
      xNew[0] = nodeX[0]-(nodeX[1]-nodeX[0]);
      yNew[0] = nodeY[0]-(nodeY[1]-nodeY[0]);
      xNew[nodes] = nodeX[nodes-1]+(nodeX[nodes-1]-nodeX[nodes-2]);
      yNew[nodes] = nodeY[nodes-1]+(nodeY[nodes-1]-nodeY[nodes-2]);
      polygons = new GeoPolygon[nodes];
    
      for (int i=0;i<nodes;i++) {
        double[] x=new double[6];
        double[] y=new double[6];
    
        // A negative width gives the same polygon as a positive one.
        double maxline=Math.abs(lineWidth/2.);

        // Compute the normal points around the main feature point;
        // the polygon is skipped if any of them is undefined:
        GeoPoint normal0 = computeNormalPoint(xNew[i],yNew[i],nodeX[i],nodeY[i],maxline);
        // A NaN normal means that two consecutive nodes coincide, so the bounding point equals the
        // node. That polygon is left null in the result.
        if (Double.isNaN(normal0.getX())) {
          continue;
        }
        GeoPoint normal1 = computeNormalPoint(xNew[i],yNew[i],nodeX[i],nodeY[i],-maxline);
        if (Double.isNaN(normal1.getX())) {
          continue;
        }
        GeoPoint normal2 = computeNormalPoint(nodeX[i],nodeY[i],xNew[i],yNew[i],-maxline);
        if (Double.isNaN(normal2.getX())) {
          continue;
        }
        GeoPoint normal3 = computeNormalPoint(nodeX[i],nodeY[i],xNew[i],yNew[i],maxline);
        if (Double.isNaN(normal3.getX())) {
          continue;
        }
        GeoPoint normal4 = computeNormalPoint(nodeX[i],nodeY[i],xNew[i+1],yNew[i+1],maxline);
        if (Double.isNaN(normal4.getX())) {
          continue;
        }
        GeoPoint normal5 = computeNormalPoint(nodeX[i],nodeY[i],xNew[i+1],yNew[i+1],-maxline);
        if (Double.isNaN(normal5.getX())) {
          continue;
        }
        GeoPoint normal6 = computeNormalPoint(xNew[i+1],yNew[i+1],nodeX[i],nodeY[i],-maxline);
        if (Double.isNaN(normal6.getX())) {
          continue;
        }
        GeoPoint normal7 = computeNormalPoint(xNew[i+1],yNew[i+1],nodeX[i],nodeY[i],maxline);
        if (Double.isNaN(normal7.getX())) {
          continue;
        }

        // The six vertices run around the node: the offsets at the rear bound, the averaged offset
        // at the node, the offsets at the front bound, then the other averaged offset. The result
        // is a hexagon along the local direction. At a bend, averaging the normals of the two
        // half-segments joins neighbouring polygons.
        x[0]=normal0.getX();
        y[0]=normal0.getY();
        x[1]=normal1.getX();
        y[1]=normal1.getY();
        x[2]=((normal3.getX()+normal5.getX())/2.);
        y[2]=((normal3.getY()+normal5.getY())/2.);
        x[3]=normal7.getX();
        y[3]=normal7.getY();
        x[4]=normal6.getX();
        y[4]=normal6.getY();
        x[5]=((normal2.getX()+normal4.getX())/2.);
        y[5]=((normal2.getY()+normal4.getY())/2.);
        
        polygons[i] = new GeoPolygon(x,y,x.length);
      }
    }
    return polygons;
  }

  /**
   * Formats the first n points as a brace-enclosed, comma-separated list.
   */
  public static String printPoints(double[] x,double[] y,int n) {
    String str="{";
    // n must not exceed the length of either array.
    for (int i=0;i<n;i++) {
      if (i==0) {
        str=str+(new GeoPoint(x[0],y[0])).toString(); 
      } else {
        str=str+", "+(new GeoPoint(x[i],y[i])).toString(); 
      } 
    }
    str=str+"}";
    return str;
  }

  /**
   * Calculate the center-of-mass of a triangle which has vertices at
   * (x1,y1); (x2,y2); (x3,y3).
   *
   * 1) Compute 2 of the medians, running from a vertex to the
   * midpoint of the opposite side.
   * 2) Compute the intersection of these two lines: this is 
   * the center of mass of the input triangle
   *
   * @param x1 point which defines one vertex of the triangle
   * @param y1 point which defines one vertex of the triangle
   * @param x2 point which defines another vertex of the triangle
   * @param y2 point which defines another vertex of the triangle
   * @param x3 point which defines another vertex of the triangle
   * @param y3 point which defines another vertex of the triangle
   *
   * @return center of mass point
   */
  public final static GeoPoint calculateTriangleCenter(double x1,double y1,
                                                       double x2,double y2,
                                                       double x3,double y3) {
    // m1 and m2 are the midpoints of the sides opposite vertex 1 and vertex 2. The centre is where
    // the medians from those vertices meet. For (0,0),(1,0),(2,3) the result is (1,1).
    double m1x=(x2+x3)/2.,m1y=(y2+y3)/2.;
    double cx;double cy;
    double m2x=(x3+x1)/2.,m2y=(y3+y1)/2.;
    // Solve the equations of the medians:
    /*
     * y=slp1*x+b1 => b1=y1-slp1*x1
     * y=slp2*x+b2 => b2=y2-slp2*x2
     * y=slp1*x+b1=slp2*x+b2
     * x*(slp1-slp2)=b1-b2
     * x=(b1-b2)/(slp1-slp2)
     * 
     */
    if (x1 == m1x) {
      // No need solving a line formula.
      // The center must be on this vertical line: 
      cx = x1;
      // If the median from vertex 1 is vertical, the x is known and y is read off the other
      // median. This divides by m2x-x2, which is zero if both medians are vertical, as for a
      // degenerate triangle.
      cy = y2 + (m2y-y2)*(x1-x2)/(m2x-x2);
    } else if (x2 == m2x) {
      // No need solving a line formula:
      // The center must be on this vertical line: 
      cx = x2;
      cy = y1 + (m1y-y1)*(x2-x1)/(m1x-x1);
    } else {
      // Two finite-slope lines to deal with:
      double slope1=(m1y-y1)/(m1x-x1);
      // A zero difference in slopes, as for collinear vertices, makes the division yield infinity
      // or NaN.
      double slope2=(m2y-y2)/(m2x-x2);
      double c1=y1-slope1*x1;
      cx=(y2-slope2*x2-c1)/(slope1-slope2);
      cy=slope1*cx+c1; 
    }
    return new GeoPoint(cx,cy);
  }

  /**
   * This method determines whether three points are in a 
   * counterclockwise order, using the sign of the cross product
   * (x2-x1)*(y3-y1) - (x3-x1)*(y2-y1).
   *
   * @param x1 point which defines one vertex of the triangle
   * @param y1 point which defines one vertex of the triangle
   * @param x2 point which defines another vertex of the triangle
   * @param y2 point which defines another vertex of the triangle
   * @param x3 point which defines another vertex of the triangle
   * @param y3 point which defines another vertex of the triangle
   *
   * @return triangle point triplet was in a counterclockwise arrangement
   *
   * @see cmr.lib.geom.GeoPoint
   */
  public final static boolean isCounterclockwiseTriplet(double x1,double y1,
							double x2,double y2,
							double x3,double y3) {
    // Note that this matches the case where all three points are 
    // collinear as "counterclockwise".
    return (((x2-x1)*(y3-y1)-(x3-x1)*(y2-y1))>=0);
  }

  /**
   * Convert a Point string (which must be at least an "x" and "y") into
   * the main x- and y-coordinate values, and return a GeoPoint object which
   * contains them.
   *
   * @param str whitespace/comma seperated base-10 numbers representing
   *           x,y coordinates
   *
   * @return GeoPoint with the x- and y-coords of the first numbers in str
   *
   * @throws ParseException if str does not contain two possible coordinate
   * values
   *
   * @see cmr.lib.geom.GeoPoint
   */
  public static final GeoPoint stringToPoint(String str) 
    throws ParseException {
    
    // The input is split on spaces and commas into at most two pieces, so a third number stays in
    // the second piece and fails to parse.
    String s[]=StringSupport.split(str," ,",2);
    
    // A null split result is reported as a ParseException.
    if (s!=null) {
      
      if (s.length!=2) {
	throw new ParseException("Expected paired coordinates.",0);
      }
      
      // Possible number/values causing a number-format problem here 
      // will generate an exception:
      try {
	// Any conversion failure is rethrown as a ParseException at offset 0, keeping the original
	// message.
	double px=Double.valueOf(s[0]).doubleValue();
	double py=Double.valueOf(s[1]).doubleValue();
	return new GeoPoint(px,py);
      } catch (Exception e) {
	throw new ParseException(e.getMessage(),0);
      }
    }
    throw new ParseException("Expected paired coordinates, too many.",0);
  }

  /**
   * A method that returns true if (x0,y0) and (x1,y1) are within maxDelta
   * of eachother in each dimension.
   *
   * @param x0 point, x dimension
   * @param y0 point, y dimension
   * @param x1 point, x dimension
   * @param y1 point, y dimension
   * @param maxDelta tolerance(maxDelta) for x0->x1 and y0->y1 to be equal, 
   * 0.01 ~ 2 decimal points
   *
   * @return boolean = true if points (x0,y0) and (x1,y1) are equal
   */
  public static final boolean equalPoints(double x0,double y0,
                                          double x1,double y1,double maxDelta) {

    // Each axis is tested separately with an inclusive bound, so this is a square tolerance box,
    // not a Euclidean radius.
    return ((Math.abs(x1-x0) <= maxDelta)
            && ((Math.abs(y1-y0) <= maxDelta)));
  }

  /**
   * If either of the x- or y-coordinate values are invalid (NaN), then then
   * the point is invalid.
   *
   * @return true if gp has a valid (not NaN) x- and y-coordinate values
   */
  public static final boolean isPointValid(GeoPoint gp) {
    if (Double.isNaN(gp.getX())) {
      return false;
    }
    if (Double.isNaN(gp.getY())) {
      return false;
    }
    return true;
  }

  /**
   * Gets a subclass of ShapeReader according to the format of the shape file
   * represented by the given String.
   *
   * @param xyName name of a vector GIS format file containing geometry
   *
   * @return the ShapeReader or null if one could not be identified from xyName
   *
   * @see cmr.lib.geom.readers.ESRIShapeReader
   * @see cmr.lib.geom.readers.SFFReader
   */
  public static final ShapeReader getShapeReader(String xyName) {
    ShapeReader shapeReader=null;

    try {
      // SFF is tried before ESRI, so a name that both accept gets an SFFReader.
      if (SFFReader.isValid(xyName)) {
	shapeReader = new SFFReader(xyName);
      } else if (ESRIShapeReader.isValid(xyName)) {
	shapeReader = new ESRIShapeReader(xyName);
      } else {
	GUIUtilities.displayMessage(xyName+": Unsupported shape file.\n");
      }

    } catch (Exception e) {
      // Construction failures are shown to the user and turn into a null return instead of
      // propagating.
      GUIUtilities.displayException(e);
      shapeReader=null;
    }

    return shapeReader;
  }

  /**
   * Prints the centres of two triangles, covering both the sloped-median branch and the
   * vertical-median branch of calculateTriangleCenter.
   */
  public static final void main(String[] args) {
    System.out.println("Testing \"calculateTriangleCenter\":");
    double[] x=new double[3];double[] y=new double[3];
    x[0]=0.0;x[1]=1.0;x[2]=2.0;
    y[0]=0.0;y[1]=0.0;y[2]=3.0;
    System.out.println("  (x,y) = "+printPoints(x,y,3)+"; Center of mass = "+calculateTriangleCenter(x[0],y[0],x[1],y[1],x[2],y[2]));
    x[1]=2.0;x[2]=1.0;
    System.out.println("  (x,y) = "+printPoints(x,y,3)+"; Center of mass = "+calculateTriangleCenter(x[0],y[0],x[1],y[1],x[2],y[2]));
  }
}

package cmr.lib.util;

import cmr.lib.geom.GeoPoint;

import java.awt.Point;

/** Handy routines for dealing with screen objects or parameters.
  */
public class Screen {

  public static final GeoPoint toLogical(Point pt) {

    // Integer screen coordinates become a logical point.
    return new GeoPoint(pt.x, pt.y);
  }

  public static final Point toDevice(GeoPoint lPt) {

    // Each coordinate is truncated and then cast to short, so values outside -32768..32767 wrap
    // around.
    return new Point((short)lPt.getX(), (short)lPt.getY());
  }
}

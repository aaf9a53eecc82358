/*
 * Shared constants naming three consecutive socket port numbers, 1299 to 1301.
 */
package cmr.lib.util;

public interface SocketPorts {

  public static final int COOE               = 1299;
  public static final int STANDARD_COASTLINE = 1300;
  public static final int DISPERSION         = 1301;
}

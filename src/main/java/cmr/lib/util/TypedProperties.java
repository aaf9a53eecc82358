/*
 * Stores typed values in a Properties table as strings and parses them back. Each setter writes
 * the value's string form with put, and each getter reads getProperty, which also consults any
 * defaults table passed to the constructor, before converting. Dates are kept as seconds, colors
 * as names or hex ARGB, and fonts in a family, style and size form that Font.decode reads.
 */
package cmr.lib.util;

import java.awt.Color;
import java.awt.Font;
import java.util.Date;
import java.util.Enumeration;
import java.util.Properties;

/** Extends java.util.Properties, adding get* and set* methods
    that use native types instead of strings.
  */
public class TypedProperties extends Properties {

  public TypedProperties() {
    super();
  }

  public TypedProperties(Properties defProperties) {
    super(defProperties);
  }

  /**
   * A missing key or non-numeric text makes the conversion throw; the other numeric getters behave
   * the same way.
   */
  public double getDouble(String key) {
    String val = getProperty(key);
    return new Double(val).doubleValue();
  }

  public void setDouble(String key, double val) {
    put(key, Double.toString(val));
  }

  public float getFloat(String key) {
    String val = getProperty(key);
    return new Float(val).floatValue();
  }

  public void setFloat(String key, float val) {
    put(key, Float.toString(val));
  }

  public int getInteger(String key) {
    String val = getProperty(key);
    return new Integer(val).intValue();
  }

  public void setInteger(String key, int val) {
    put(key, Integer.toString(val));
  }

  public short getShort(String key) {
    String val = getProperty(key);
    return new Short(val).shortValue();
  }

  public void setShort(String key, short val) {
    put(key, Short.toString(val));
  }

  public long getLong(String key) {
    String val = getProperty(key);
    return new Long(val).longValue();
  }

  public void setLong(String key, long val) {
    put(key, Long.toString(val));
  }

  /**
   * Only "true", in any case, gives true; a missing key or any other text gives false.
   */
  public boolean getBoolean(String key) {
    String val = getProperty(key);
    return new Boolean(val).booleanValue();
  }

  public void setBoolean(String key, boolean val) {
    put(key, (new Boolean(val)).toString());
  }

  /**
   * Unlike the other getters, a missing key gives an empty string rather than failing.
   */
  public String getString(String key) {
    return getProperty(key, "");
  }

  public void setString(String key, String val) {
    put(key, val);
  }

  /**
   * The stored number is seconds, so 1.5 becomes 1500 milliseconds; the cast drops any fraction of
   * a millisecond.
   */
  public Date getDate(String key) {
    double val = getDouble(key);
    return new Date((long)(val*1000));
  }

  public void setDate(String key, Date val) {
    // Dividing as a double keeps milliseconds, so 1500 ms is stored as 1.5.
    setDouble(key, (double)val.getTime()/1000);
  }

  public Color getColor(String key) {
    String col = getProperty(key);
    // Known names are checked first, then hex ARGB as written by setColor; anything else is
    // looked up through Color.getColor, which reads system properties and may return null.
    if ("white".equals(col))
      return Color.white;
    else if ("gray".equals(col))
      return Color.gray;
    else if ("darkGray".equals(col))
      return Color.darkGray;
    else if ("black".equals(col))
      return Color.black;
    else if ("red".equals(col))
      return Color.red;
    else if ("pink".equals(col))
      return Color.pink;
    else if ("orange".equals(col))
      return Color.orange;
    else if ("yellow".equals(col))
      return Color.yellow;
    else if ("green".equals(col))
      return Color.green;
    else if ("magenta".equals(col))
      return Color.magenta;
    else if ("cyan".equals(col))
      return Color.cyan;
    else if ("blue".equals(col))
      return Color.blue;
    else if (col != null && col.matches("[0-9a-fA-F]{1,8}"))
      return new Color((int)Long.parseLong(col, 16), true);
    else
      return Color.getColor(col);
  }

  public void setColor(String key, Color col) {
    // Stores ARGB in hex, so opaque red becomes "ffff0000". getColor parses this form back.
    put(key, Integer.toHexString(col.getRGB()));
  }

  /**
   * Stores the text unchanged, so a name such as "blue" or a hex ARGB string round-trips through
   * getColor.
   */
  public void setColor(String key, String color) {
    put(key, color);
  }

  public Font getFont(String key) {
    // Font.decode treats a null string, as from a missing key, as a plain 12 point Dialog font.
    return Font.decode(getProperty(key));
  }

  /**
   * Builds the form Font.decode parses: a bold italic 14 point Serif font is stored as
   * "Serif-bolditalic-14" and a plain one as "Serif-14".
   */
  public void setFont(String key, Font val) {
    String style = val.getFamily();
    int f = val.getStyle();
    if ((f & (Font.BOLD | Font.ITALIC)) == (Font.BOLD | Font.ITALIC))
      style += "-bolditalic";
    else if ((f & Font.ITALIC) != 0)
      style += "-italic";
    else if ((f & Font.BOLD) != 0)
      style += "-bold";
    put(key, style + "-" + Integer.toString(val.getSize()));
  }

  /** Add all the properties defined in p to this object,
    * overwriting any existing properties with the same key
    * and inserting any new ones.
    */
  public void mergeProperties(Properties p) {

    // propertyNames also lists keys from p's defaults, and getProperty resolves them, so inherited
    // values are copied into this table too.
    Enumeration enumP = p.propertyNames();
    while (enumP.hasMoreElements()) {
      String key = (String)enumP.nextElement();
      put(key, p.getProperty(key));
    }
  }
}

package cmr.lib.plot.primitives;

import java.text.ParseException;

/**
 * This class defines a wide variety of symbol types. It defines
 * standard symbol types in terms of GeneralSymbol objects. It also
 * defines symbol types in terms of EllipseSymbol objects for
 * filled and open circles and ellipses. Symbols are typically used
 * to represent a data and can be applied in a number of contexts.
 * For example, the SymbolPlotKey class provides classes to show the
 * relationship between labels on graphs and the symbols used.
 * see SymbolPlotKey
 */
public class Symbols
{

  /** symbol of a cross (x shaped) */
  public static final int CROSS = 0;

  /** symbol of a plus (+ shaped) */
  public static final int PLUS = 1;

  /** symbol of a triangle */
  public static final int FILLED_TRIANGLE = 2;

  /** symbol of a square */
  public static final int FILLED_SQUARE = 3;

  /** symbol of a diamond shape */
  public static final int FILLED_DIAMOND = 4;

  /** symbol of a circle */
  public static final int FILLED_CIRCLE = 5;

  /** symbol of an horizontal ellipse */
  public static final int FILLED_HORIZONTAL_ELLIPSE = 6;

  /** symbol of a vertical ellipse */
  public static final int FILLED_VERTICAL_ELLIPSE = 7;

  /** symbol of a triangle */
  public static final int OPEN_TRIANGLE = 8;

  /** symbol of a square */
  public static final int OPEN_SQUARE = 9;

  /** symbol of a diamond */
  public static final int OPEN_DIAMOND = 10;

  /** symbol of a circle */
  public static final int OPEN_CIRCLE = 11;

  /** symbol of a horizontal ellipse */
  public static final int OPEN_HORIZONTAL_ELLIPSE = 12;

  /** symbol of a vertical ellipse */
  public static final int OPEN_VERTICAL_ELLIPSE = 13;

  /** symbol of a filled locator */
  public static final int FILLED_LOCATOR = 14;

  /** symbol of an open locator */
  public static final int OPEN_LOCATOR = 15;

  /** symbol of a filled bomb */
  public static final int FILLED_BOMB = 16;

  /** symbol of an open bomb */
  public static final int OPEN_BOMB = 17;

  /** symbol of a horizontal line */
  public static final int HORIZONTAL_LINE = 18;

  /** symbol of a vertical line */
  public static final int VERTICAL_LINE = 19;


  /** data lines defining a cross */
  public static final float[][][] crossData = {{
    {-0.5f,  0.5f},
    {0.5f, -0.5f}},
    {{-0.5f, -0.5f},
    {0.5f,  0.5f}}};

  /** data lines defining a plus */
  public static final float[][][] plusData = {{
    {0f, -0.5f},
    {0f,  0.5f}},
    {{-0.5f,  0f},
    {0.5f, 0f}}};

  /** data lines defining a triangle */
  public static final float[][][] triangleData = {{
    { 0.5f, 0.5f},
    {-0.5f, 0.5f},
    { 0f ,-0.5f},
    { 0.5f, 0.5f}}};

  /** data lines defining a square */
  public static final float[][][] squareData =  {{
    {-0.5f, -0.5f},
    { 0.5f, -0.5f},
    { 0.5f,  0.5f},
    {-0.5f,  0.5f},
    {-0.5f, -0.5f}}};

  /** data lines defining a diamond */
  public static final float[][][] diamondData = {{
    {0f,  0.707107f},
    {0.5f,  0f},
    {0f ,-0.707107f},
    {-0.5f,  0f},
    {0f,  0.707107f}}};

  /** data lines defining a bomb */
  public static final float[][][] bombData =
  {{
    {-0.08f, 0.3f},
    {-0.08f,  0.f},
    {-0.04f, -0.3f},
    {-0.08f, -0.34f},
    {-0.08f, -0.5f},
    {-0.04f, -0.5f},
    {0f, -0.46f},
    {0.04f, -0.5f},
    {0.08f, -0.5f},
    {0.08f, -0.34f},
    {0.04f, -0.3f},
    {0.08f,  0.f},
    {0.08f,  0.3f},
    {0.06f,  0.38f},
    {0.025f, 0.5f},
    {-0.025f, 0.5f},
    {-0.06f, 0.38f},
    {-0.08f, 0.3f}}
  };

  /**
   * The line runs through the centre, as the bars of plusData do; vertLineData likewise.
   */
  public static final float[][][] horizLineData = {{
    {-0.5f, 0f},
    { 0.5f, 0f}}};

  public static final float[][][] vertLineData = {{
    {0f, -0.5f},
    {0f,  0.5f}}};

  /**
   * The position of each entry must match the integer constants above: CROSS is 0, VERTICAL_LINE
   * is 19, and so on. getStandardSymbol(int) indexes this array directly, so reordering the
   * entries changes which symbol each constant returns.
   */
  private static final SymbolInfo[] standardSymbols = {
    new SymbolInfo("cross",
		   new GeneralSymbol(crossData,false)), // false -> not filled
    new SymbolInfo("plus",
		   new GeneralSymbol(plusData,false)),
    new SymbolInfo("triangle",
		   new GeneralSymbol(triangleData,true)),
    new SymbolInfo("square",
		   new GeneralSymbol(squareData,true)),
    new SymbolInfo("diamond",
		   new GeneralSymbol(diamondData,true)),
    new SymbolInfo("circle",
		   new EllipseSymbol(1f,1f,true)),
    new SymbolInfo("horizontal ellipse",
		   new EllipseSymbol(1f,0.55f,true)),
    new SymbolInfo("vertical ellipse",
		   new EllipseSymbol(0.55f,1f,true)),
    new SymbolInfo("hollow triangle",
		   new GeneralSymbol(triangleData,false)),
    new SymbolInfo("hollow square",
		   new GeneralSymbol(squareData,false)),
    new SymbolInfo("hollow diamond",
		   new GeneralSymbol(diamondData,false)),
    new SymbolInfo("hollow circle",
		   new EllipseSymbol(1f,1f,false)),
    new SymbolInfo("hollow horizontal ellipse",
		   new EllipseSymbol(1f,0.55f,false)),
    new SymbolInfo("hollow vertical ellipse",
		   new EllipseSymbol(0.55f,1f,false)),
    new SymbolInfo("locator",
		   new LocatorSymbol(true)),
    new SymbolInfo("hollow locator",
		   new LocatorSymbol(false)),
    new SymbolInfo("bomb",
		   new GeneralSymbol(bombData,true)),
    new SymbolInfo("hollow bomb",
		   new GeneralSymbol(bombData,false)),
    new SymbolInfo("horizontal line",
		   new GeneralSymbol(horizLineData,false)),
    new SymbolInfo("vertical line",
		   new GeneralSymbol(vertLineData,false))
  };

  public static final int NUMBER_SYMBOLS = standardSymbols.length;

  /**
   * get a standard symbol by name
   * @param name the symbol name
   * @throws ParseException if no standard symbol has that name
   * @return Symbol the symbol
   */
  public static final Symbol getStandardSymbol(String name)
    throws ParseException {
    // Names are matched without regard to case, and the first match wins. A null name throws a
    // NullPointerException rather than a ParseException.
    for(int i=0; i<NUMBER_SYMBOLS; i++)
      if(name.equalsIgnoreCase(standardSymbols[i].name))
	return standardSymbols[i].symbol;
    throw new
      ParseException(name + ": Invalid symbol definition.", 0);
  }

  /**
   * get a standard symbol by id
   * @param symType the symbol id
   * @return Symbol the symbol
   */
  public static final Symbol getStandardSymbol(int symType) {
    // There is no range check. An id outside 0 to NUMBER_SYMBOLS - 1 throws an
    // ArrayIndexOutOfBoundsException.
    return standardSymbols[symType].symbol;
  }

} // END: class Symbols...

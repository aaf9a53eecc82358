package cmr.lib.plot.primitives;

import cmr.lib.text.Formatting;
import cmr.lib.util.Assert;
import cmr.lib.util.GUIUtilities;
import cmr.lib.util.PropertyEditor;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyVetoException;
import java.util.Vector;

/**
 * The <code>StandardAxisView</code> class draws an axis with
 * tick marks, labels and a title.
 */


public class StandardAxisView extends PlotPanelAxisView implements Graticule, PlotConstants,MouseListener {

 /**
  * the size of the major tick marks.
  */

 public static final String MAJOR_TICK_SIZE = "basic.axis.major.tick.size";

 /**
  * whether the major tick marks are visible.
  */

 public static final String MAJOR_TICK_VISIBLE = "basic.axis.major.tick.visible";

 /**
  * whether the major labels are visible.
  */

 public static final String MAJOR_LABEL_VISIBLE = "basic.axis.major.label.visible";

 /**
  * the font used for major labels.
  */

 public static final String MAJOR_FONT = "basic.axis.major.font";

 /**
  * the gap in pixels between the major tick marks and the major labels.
  */

 public static final String MAJOR_LABEL_GAP = "basic.axis.major.label.gap";

 /**
  * the gap between major labels.
  */

 public static final String MAJOR_LABEL_SEPARATION_GAP = "basic.axis.major.label.separation.gap";

 /**
  * the size of the minor tick marks.
  */

 public static final String MINOR_TICK_SIZE = "basic.axis.minor.tick.size";

 /**
  * whether the minor tick marks are visible.
  */

 public static final String MINOR_TICK_VISIBLE = "basic.axis.minor.tick.visible";


 /**
  * whether the minor labels are visible.
  */

 public static final String MINOR_LABEL_VISIBLE = "basic.axis.minor.label.visible";

 /**
  * the font used for minor labels.
  */

 public static final String MINOR_FONT = "basic.axis.minor.font";

 /**
  * the gap in pixels between the minor tick marks and the minor labels.
  */

 public static final String MINOR_LABEL_GAP = "basic.axis.minor.label.gap";

 /**
  * the gap between minor labels.
  */

 public static final String MINOR_LABEL_SEPARATION_GAP = "basic.axis.minor.label.separation.gap";

 /**
  * the gap between the end of any label, whether tick or title and
  * the boundaries of the containing <code>PlotPanel</code>.
  */

 public static final String OUTER_BORDER_GAP = "basic.axis.outer.border.gap";

 /**
  * the gap between the end of the axis and the beginning
  */

 public static final String INNER_BORDER_GAP = "basic.axis.inner.border.gap";

 /**
  * auto interval property.
  */

 public static final String AUTO_INTERVAL = "basic.axis.auto.interval";

 /**
  * the font used for the title.
  */

 public static final String TITLE_FONT = "basic.axis.title.font";

 /**
  * the gap between the labels and the title.
  */

 public static final String TITLE_GAP = "basic.axis.title.gap";

 /**
  * where the axis appears in relation to the <code>TransformGroup</code>
  */

 public static final String JUSTIFICATION = "basic.axis.justification";

 /**
  * the label-length pattern used to determine gaps if auto interval
  * is true.
  */

 public static final String MAJOR_LABEL_LENGTH_PATTERN = "basic.axis.major.label.length.pattern";

 /**
  * the label-length pattern used to determine gaps if auto interval
  * is true.
  */

 public static final String MINOR_LABEL_LENGTH_PATTERN = "basic.axis.minor.label.length.pattern";


 /**
  * orientation (TOP, RIGHT, LEFT, BOTTOM)
  */

 protected int orientation = 2;

 /**
  * where the axis appears relative to its transform group.
  * For example an x axis may appear either on the BOTTOM (below it)
  * or on the TOP (above it).
  */

 protected int justification = 2;

 /**
  * the size of the major tick marks.
  */

 protected float majorTickSize = -10;

 /**
  * the size of the minor tick marks.
  */

 protected float minorTickSize = -5;

 /**
  * whether the major tick marks are visible.
  */

 protected boolean majorTickVisible = true;

 /**
  * whether the minor tick marks are visible.
  */

 protected boolean minorTickVisible = true;

 /**
  * whether the major labels are visible.
  */

 protected boolean majorLabelVisible = true;

 /**
  * whether the minor labels are visible.
  */

 protected boolean minorLabelVisible = false;

 /**
  * whether the major graticule is visible.
  */

 protected boolean majorGraticuleVisible = false;


 /**
  * whether the minor graticule is visible.
  */

 protected boolean minorGraticuleVisible = false;

 /**
  * the <code>GraticuleView</code>s currently using this axis
  * as a graticule rather than as a normal axis.
  */

 protected Vector graticuleViews = null;

 /**
  * the font used for the title.
  */

 protected Font titleFont = GUIUtilities.getFontByLabel("standard.axis.view.title.font", "dialog-bold-12");

 /**
  * the font used for major labels.
  */

 protected Font majorFont = GUIUtilities.getFontByLabel("standard.axis.view.major.font", "dialog-12");

 /**
  * the font used for minor labels.
  */

 protected Font minorFont = GUIUtilities.getFontByLabel("standard.axis.view.minor.font", "dialog-10");

 /**
  * if true, the <code>AxisView</code> ajusts its major step
  * and minor bins so the labels fit the <code>AxisView</code>'s
  * length.
  */

 protected boolean autoInterval = true;

 /**
  * the gap between the end of the <code>AxisView</code> and
  * any other object (such as a tick mark or a label).
  */

 protected float outerBorderGap = 10;

 /**
  * the gap between the end of the <code>AxisView</code> axis and
  * the beginning.
  */

 protected float innerBorderGap = 0;

 /**
  * the gap between the major ticks and the major labels.
  */

 protected float majorLabelGap = 3;

 /**
  * the gap between the minor ticks and the minor labels.
  */

 protected float minorLabelGap = 2;

 /**
  * the gap between the major labels.
  */

 protected float majorLabelSeparationGap = 8;

 /**
  * the gap between the minor labels.
  */

 protected float minorLabelSeparationGap = 3;

 /**
  * the gap between the labels and the axis title.
  */

 protected float titleGap = 3;

 /**
  * the size of the major interval.
  */

 protected double majorStep = 0;

 /**
  * the number of major bins.
  */

 protected int majorBins = 1;

 /**
  * if true, use majorStep to place major ticks.
  * if false use majorBins.
  */

 protected boolean useMajorStep = true;

 /**
  * the number of minor bins per major interval.
  */

 protected int minorBins = 1;

 /**
  * a sample label digit pattern that is used to find the maximum length of a major label.
  * (if this String is empty, actual labels values are used instead).
  */

 protected String majorLabelLengthPattern = "";

 /**
  * a sample label digit pattern that is used to find the maximum length of a minor label.
  * (if this String is empty, actual labels values are used instead).
  */

 protected String minorLabelLengthPattern = "";

 /**
  * construct a <code>StandardAxisView</code>.
  * Orientation is set to HORIZONTAL, the renderer default is set to
  * an instance of <code>StandardXAxisViewRenderer</code>.
  */

 public StandardAxisView()
 {
  initialise(null);
 }

 /**
  * construct a <code>StandardAxisView</code> with a default renderer.
  * The renderer is set to the default renderer appropriate to the
  * orientation setting.
  */

 public StandardAxisView(PlotPanel pp,PlotAxis pa,int orientation,int justification)
 {
  super(pp,pa);
  this.orientation = orientation;
  this.justification = justification;
  initialise(null);
 }
 /**
  * construct a <code>StandardAxisView</code>
  * Orientation is set to HORIZONTAL, the specified renderer is installed as the
  * renderer.
  */


 public StandardAxisView(PlotPanel pp,PlotAxis pa,StandardAxisViewRenderer renderer,int justification)
 {
  super(pp,pa);
  this.justification = justification;
  initialise(renderer);
 }

 /**
  * helper method called by the various constructors.
  * registers this view as its own mouse listener and installs the
  * given renderer, or the default one if it is null.
  */

 protected void initialise(StandardAxisViewRenderer renderer)
 {
  // Clicking on the axis opens its properties, through mouseClicked below.
  addMouseListener(this);
  if (renderer == null)
  {
   // Only orientation 2, the default, gets the X renderer. Every other value gets the Y renderer.
   if (orientation == 2)
   {
    setAxisViewRenderer(new StandardXAxisViewRenderer());
   }
   else
   {
    setAxisViewRenderer(new StandardYAxisViewRenderer());
   }
  }
  else
  {
   setAxisViewRenderer(renderer);
  }
  ((StandardAxisViewRenderer)this.renderer).setAxisView(this);
 }


 public void setAxisViewRenderer(AxisViewRenderer renderer)
 {
  // Only StandardAxisViewRenderer is accepted, because this class casts the renderer to that type
  // in several places.
  Assert.that(renderer instanceof StandardAxisViewRenderer);
  // The old renderer is detached before it is replaced, so it no longer refers back to this view.
  if (this.renderer != null)
  {
   ((StandardAxisViewRenderer)this.renderer).setAxisView(null);
  }
  super.setAxisViewRenderer(renderer);
  ((StandardAxisViewRenderer)this.renderer).setAxisView(this);
 }

 public float getMajorTickSize()
 {
  return majorTickSize;
 }

 public void setMajorTickSize(float size)
 {
  Float oldValue = new Float(majorTickSize);
  Float newValue = new Float(size);
  majorTickSize = size;
  changes.firePropertyChange(MAJOR_TICK_SIZE,oldValue,newValue);
 }

 public float getMinorTickSize()
 {
  return minorTickSize;
 }

 public void setMinorTickSize(float size)
 {
  Float oldValue = new Float(minorTickSize);
  Float newValue = new Float(size);
  minorTickSize = size;
  changes.firePropertyChange(MINOR_TICK_SIZE,oldValue,newValue);
 }

 public float getOuterBorderGap()
 {
  return outerBorderGap;
 }

 public void setOuterBorderGap(float gap)
 {
  Float oldValue = new Float(outerBorderGap);
  Float newValue = new Float(gap);
  outerBorderGap = gap;
  changes.firePropertyChange(OUTER_BORDER_GAP,oldValue,newValue);
 }

 public float getInnerBorderGap()
 {
  return innerBorderGap;
 }

 public void setInnerBorderGap(float gap)
 {
  Float oldValue = new Float(innerBorderGap);
  Float newValue = new Float(gap);
  innerBorderGap = gap;
  changes.firePropertyChange(INNER_BORDER_GAP,oldValue,newValue);
 }



 public float getMajorLabelGap()
 {
  return majorLabelGap;
 }

 public float getMinorLabelGap()
 {
  return minorLabelGap;
 }

 public void setMajorLabelGap(float gap)
 {
  Float oldValue = new Float(majorLabelGap);
  Float newValue = new Float(gap);
  majorLabelGap = gap;
  changes.firePropertyChange(MAJOR_LABEL_GAP,oldValue,newValue);
 }

 public void setMinorLabelGap(float gap)
 {
  Float oldValue = new Float(minorLabelGap);
  Float newValue = new Float(gap);
  minorLabelGap = gap;
  changes.firePropertyChange(MINOR_LABEL_GAP,oldValue,newValue);
 }

 public float getMajorLabelSeparationGap()
 {
  return majorLabelSeparationGap;
 }

 public void setMajorLabelSeparationGap(float gap)
 {
  Float oldValue = new Float(majorLabelSeparationGap);
  Float newValue = new Float(gap);
  majorLabelSeparationGap = gap;
  changes.firePropertyChange(MAJOR_LABEL_SEPARATION_GAP,oldValue,newValue);
 }

 public float getMinorLabelSeparationGap()
 {
  return minorLabelSeparationGap;
 }

 public void setMinorLabelSeparationGap(float gap)
 {
  Float oldValue = new Float(minorLabelSeparationGap);
  Float newValue = new Float(gap );
  minorLabelSeparationGap = gap;
  changes.firePropertyChange(MINOR_LABEL_SEPARATION_GAP,oldValue,newValue);
 }

 public float getTitleGap()
 {
  return titleGap;
 }

 public void setTitleGap(float gap)
 {
  Float oldValue = new Float(titleGap);
  Float newValue = new Float(gap);
  titleGap = gap;
  changes.firePropertyChange(TITLE_GAP,oldValue,newValue);
 }

 public boolean getMinorTickVisible()
 {
  return minorTickVisible;
 }

 public void setMinorTickVisible(boolean visible)
 {
  Boolean oldValue = new Boolean(minorTickVisible);
  Boolean newValue = new Boolean(visible);
  minorTickVisible = visible;
  changes.firePropertyChange(MINOR_TICK_VISIBLE,oldValue,newValue);
 }


 public boolean getMajorTickVisible()
 {
  return majorTickVisible;
 }

 public void setMajorTickVisible(boolean visible)
 {
  Boolean oldValue = new Boolean(majorTickVisible);
  Boolean newValue = new Boolean(visible);
  majorTickVisible = visible;
  changes.firePropertyChange(MAJOR_TICK_VISIBLE,oldValue,newValue);
 }


 public boolean getMinorLabelVisible()
 {
  return minorLabelVisible;
 }

 public void setMinorLabelVisible(boolean visible)
 {
  Boolean oldValue = new Boolean(minorLabelVisible);
  Boolean newValue = new Boolean(visible);
  minorLabelVisible = visible;
  changes.firePropertyChange(MINOR_LABEL_VISIBLE,oldValue,newValue);
 }


 public boolean getMajorLabelVisible()
 {
  return majorLabelVisible;
 }

 public void setMajorLabelVisible(boolean visible)
 {
  Boolean oldValue = new Boolean(majorLabelVisible);
  Boolean newValue = new Boolean(visible);
  majorLabelVisible = visible;
  changes.firePropertyChange(MAJOR_LABEL_VISIBLE,oldValue,newValue);
 }

 public Font getTitleFont()
 {
  // A null font means the component's own font is used, and the same holds for the major and minor
  // fonts.
  return titleFont == null ? getFont() : titleFont;
 }

 /**
  * set the title font.
  * if the argument is null the component's font setting is used instead.
  */

 public void setTitleFont(Font font)
 {
  Font oldValue = this.titleFont;
  Font newValue = font;
  this.titleFont = font;
  changes.firePropertyChange(TITLE_FONT,oldValue,newValue);
 }

 public Font getMajorFont()
 {
  return majorFont == null ? getFont() : majorFont;
 }

 /**
  * set the major label font.
  * if the argument is null the component's font setting is used instead.
  */

 public void setMajorFont(Font font)
 {
  Font oldValue = this.majorFont;
  Font newValue = font;
  this.majorFont = font;
  changes.firePropertyChange(MAJOR_FONT,oldValue,newValue);
 }

 public Font getMinorFont()
 {
  return minorFont == null ? getFont() : minorFont;
 }

 /**
  * set the minor label font.
  * if the argument is null the component's font setting is used instead.
  */

 public void setMinorFont(Font font)
 {
  Font oldValue = this.minorFont;
  Font newValue = font;
  this.minorFont = font;
  changes.firePropertyChange(MINOR_FONT,oldValue,newValue);
 }

 public int getOrientation()
 {
  return orientation;
 }


 public int getJustification()
 {
  return justification;
 }

 /**
  * set the justification.
  * @see PlotConstants#RIGHT
  * @see PlotConstants#LEFT
  * @see PlotConstants#TOP
  * @see PlotConstants#BOTTOM
  */

 public void setJustification(int justification)
 {
  Integer oldValue = new Integer(this.justification);
  Integer newValue = new Integer(justification);
  this.justification = justification;
  changes.firePropertyChange(JUSTIFICATION,oldValue,newValue);
 }

 public boolean getMajorGraticuleVisible()
 {
  // A graticule is reported as visible only while at least one GraticuleView is registered,
  // whatever the stored flag says.
  return graticuleViews == null ? false : majorGraticuleVisible;
 }

 public void setMajorGraticuleVisible(boolean visible)
 {
  Boolean oldValue = new Boolean(majorGraticuleVisible);
  Boolean newValue = new Boolean(visible);
  majorGraticuleVisible = visible;
  changes.firePropertyChange("graticule.major.visible",oldValue,newValue);
 }

 public boolean getMinorGraticuleVisible()
 {
  return graticuleViews == null ? false : minorGraticuleVisible;
 }

 public void setMinorGraticuleVisible(boolean visible)
 {
  Boolean oldValue = new Boolean(minorGraticuleVisible);
  Boolean newValue = new Boolean(visible);
  minorGraticuleVisible = visible;
  changes.firePropertyChange("graticule.minor.visible",oldValue,newValue);
 }


 public void addGraticuleView(GraticuleView graticuleView)
 {
  if (graticuleViews == null) graticuleViews = new Vector();

  // Adding the same view twice is ignored, so setGraticule is called only once for each view.
  if (graticuleViews.contains(graticuleView))
  {
   return;
  }
  graticuleViews.addElement(graticuleView);

  // if the GraticuleView is added twice it doesn't matter, it will not
  // be added twice to the <code>StandardAxisView</code>.

  graticuleView.setGraticule(orientation,this);
 }

 public void removeGraticuleView(GraticuleView graticuleView)
 {
  if (graticuleViews == null)
  {
   return;
  }
  if (!graticuleViews.contains(graticuleView))
  {
   return;
  }
  graticuleViews.removeElement(graticuleView);
  if (graticuleViews.size() == 0)
  {
   // The vector is dropped when it becomes empty so that getMajorGraticuleVisible and
   // getMinorGraticuleVisible report false again.
   graticuleViews = null;
  }
  // The view is told to drop this axis as its graticule for this orientation.
  graticuleView.setGraticule(orientation,null);
 }

 public boolean usesMajorStep()
 {
  return useMajorStep;
 }

 public double getMajorStep()
 {
  // With auto interval on, each read recomputes the interval from the current length and extent.
  // That recompute also calls the setters, so it fires property changes.
  if (autoInterval) computeAutoInterval();
  return majorStep;
 }

 /**
  * set the major interval setp.
  * if the step is not cleanly divisible into the range,
  * the actual axis uses an integer number of bins and the
  * displayed unit will be someting of the form majorStep + delta.
  */

 public void setMajorStep(double step) throws PropertyVetoException
 {
  Double oldValue = new Double(majorStep);
  Double newValue = new Double(step);
  // A veto throws before any field changes, so a rejected step leaves the state as it was.
  vetos.fireVetoableChange("graticule.major.step",oldValue,newValue);
  useMajorStep = true;
  majorStep = step;
  AxisExtent e = getAxisExtent();
  // A step that does not divide the range evenly is truncated to whole bins. For example, range 10
  // with step 3 gives 3 bins. A step that is not positive falls back to 1 bin.
  majorBins = majorStep > 0 ? (int)(e.getRange()/majorStep) : 1;
  changes.firePropertyChange("graticule.major.step",oldValue,newValue);
 }

 public int getMajorBins()
 {
  if (autoInterval) computeAutoInterval();
  return majorBins;
 }

 /**
  * set the number of major bins.
  * if the number of bins is not cleanly divisible into the range,
  * the actual axis uses an integer number of bins and the
  * displayed unit will be someting of the form majorStep + delta.
  */

 public void setMajorBins(int bins) throws PropertyVetoException
 {
  Integer oldValue = new Integer(majorBins);
  Integer newValue = new Integer(bins);
  vetos.fireVetoableChange("graticule.major.bins",oldValue,newValue);
  // Setting bins switches the axis to bin mode, and setMajorStep switches it back to step mode.
  // getMajorAxisIterator reads this flag to decide which value places the ticks.
  useMajorStep = false;
  majorBins = bins;
  AxisExtent e = getAxisExtent();
  // No zero check is made here. Zero bins gives a division by zero, which is infinite for a
  // positive range.
  majorStep = e.getRange()/majorBins;
  changes.firePropertyChange("graticule.major.bins",oldValue,newValue);
 }

 public int getMinorBins()
 {
  if (autoInterval) computeAutoInterval();
  return minorBins;
 }

 /**
  * set the number of minor bins.
  * if the number of bins is not cleanly divisible into the range,
  * the actual axis uses an integer number of bins and the
  * displayed unit will be someting of the form majorStep + delta.
  */

 public void setMinorBins(int bins) throws PropertyVetoException
 {
  Integer oldValue = new Integer(minorBins);
  Integer newValue = new Integer(bins);
  vetos.fireVetoableChange("graticule.minor.bins",oldValue,newValue);
  minorBins = bins;
  changes.firePropertyChange("graticule.minor.bins",oldValue,newValue);
 }



 public boolean getAutoInterval()
 {
  return autoInterval;
 }

 public void setAutoInterval(boolean ai)
 {
  Boolean oldValue = new Boolean(autoInterval);
  Boolean newValue = new Boolean(ai);
  autoInterval = ai;
  changes.firePropertyChange(AUTO_INTERVAL,oldValue,newValue);
 }

 public String getMajorLabelLengthPattern()
 {
  return majorLabelLengthPattern;
 }

 public void setMajorLabelLengthPattern(String llp)
 {
  String oldValue = majorLabelLengthPattern;
  this.majorLabelLengthPattern = llp;
  changes.firePropertyChange(MAJOR_LABEL_LENGTH_PATTERN,oldValue,majorLabelLengthPattern);
 }

 public String getMinorLabelLengthPattern()
 {
  return minorLabelLengthPattern;
 }

 public void setMinorLabelLengthPattern(String llp)
 {
  String oldValue = minorLabelLengthPattern;
  this.minorLabelLengthPattern = llp;
  changes.firePropertyChange(MINOR_LABEL_LENGTH_PATTERN,oldValue,minorLabelLengthPattern);
 }

 /**
  * return a human-friendly title and units.
  * @return a String containing the title and units of the form "title (units)" unless
  * either of the two values is zero length in which case just the other string
  * is returned. Returns an empty string if both are zero-length.
  */

 public String getTitleAndUnits()
 {
  String title = getTitle();
  String units = getUnits();
  // If one of the two strings is empty, the other one is returned, which may also be empty.
  // getTitle and getUnits must not return null here, or length() will throw.
  if (title.length() == 0 || units.length() == 0)
  {
   return units.length() == 0 ? title : units;
  }
  return title + " (" + units + ")";
 }

 /**
  * sets the renderer's <code>Dimension</code> as well.
  */

 public void setSize(int width,int height)
 {
  super.setSize(width,height);
  // The renderer is kept the same size as the component, because it computes the axis length and
  // preferred size.
  renderer.setSize(width,height);
 }

 /**
  * sets the renderer's <code>Dimension</code> as well.
  */

 public void setBounds(int x,int y,int width,int height)
 {
  super.setBounds(x,y,width,height);
  // setBounds has to resize the renderer as well, because layout managers may call it instead of
  // setSize.
  renderer.setSize(width,height);
 }

 protected boolean isBottom()
 {
  return justification == 2;
 }

 protected boolean isTop()
 {
  return justification == 3;
 }

 protected boolean isLeft()
 {
  return justification == 0;
 }

 protected boolean isRight()
 {
  return justification == 1;
 }


 protected String getMinorAxisLabel(double axis,double gap)
 {
  // A gap of 1 leaves the value unscaled. Larger gaps show the value in units of the gap.
  return cmr.lib.text.Formatting.convert(axis/gap);
 }

 protected String getMajorAxisLabel(double axis,double gap)
 {
  return cmr.lib.text.Formatting.convert(axis/gap);
 }

 /**
  * return the preferred size of the renderer.
  */

 public Dimension getPreferredSize()
 {
  return renderer.getPreferredSize();
 }

 /**
  * return the length of the axis.
  */

 public float getAxisLength()
 {
  return renderer.getAxisLength();
 }

 public AxisIterator getMajorAxisIterator()
 {
  return getMajorAxisIterator(getAxisExtent());
 }


 /**
  * return an <code>Iterator</code> for the major axis.
  * if both the major step and the major bins are zero the return value is <code>null</code>.
  */

 public AxisIterator getMajorAxisIterator(AxisExtent axisExtent)
 {
  // In step mode, a step that is not positive gives null even when majorBins is positive. In bin
  // mode, majorBins is used only when both it and the range are positive.
  if (useMajorStep)
  {
   if (majorStep > 0)
   {
    return new StandardAxisIterator(axisExtent,majorStep,true,axis.isInverted(), transformFunction);
   }
  }
  else
  if (majorBins > 0 && axisExtent.getRange() > 0)
  {
   // The tick spacing is taken again from the given extent, so it can differ from the stored
   // majorStep when a different extent is passed in.
   return new StandardAxisIterator(axisExtent,axisExtent.getRange()/majorBins,false, axis.isInverted(), transformFunction);
  }
  return null;
 }

 /**
  * return an <code>Iterator</code> for the minor axis.
  * if there are no minor bins or the range is empty the return value is <code>null</code>.
  */

 public AxisIterator getMinorAxisIterator(AxisExtent axisExtent)
 {
  if (minorBins > 0 && axisExtent.getRange() > 0)
  {
   return new StandardAxisIterator(axisExtent,axisExtent.getRange()/minorBins,false,axis.isInverted(), transformFunction);
  }
  return null;
 }

 public void paint(Graphics g)
 {
  Font gFont = g.getFont();
  super.paint(g);
  // The drawing runs under the AWT tree lock so that component layout cannot change while the
  // renderer draws.
  synchronized (getTreeLock())
  {
   renderer.prePaint(g);
   // The interval is computed once, after prePaint and before any drawing, so every draw call sees
   // the same step and bins.
   if (autoInterval) computeAutoInterval();

   // the interval is fixed while drawing so the renderer's queries don't recompute it
   boolean ai = autoInterval;
   autoInterval = false;
   renderer.drawBackground(g);
   renderer.drawLabels(g);
   String titleAndUnits = getTitleAndUnits();
   if (titleAndUnits != null)
   {
    renderer.drawTitle(g,titleAndUnits);
   }
   // The caller's auto-interval setting is restored. These two assignments fire no property
   // change, so listeners and shared axes never see the temporary false.
   autoInterval = ai;
  }
  // The graphics font is put back because the renderer may change it while drawing labels and the
  // title.
  g.setFont(gFont);
 }

 public PropertyEditor getPropertyEditor()
 {
  return new StandardAxisViewPropertyEditor(this);
 }

 protected void computeAutoInterval()
 {
  if (autoInterval)
  {
   computeMajorStep(getAxisLength());
   computeMinorBins(getAxisLength());
  }
 }

 protected void computeMajorStep(float axisPixelLength)
 {
  double step = 0;
  double range = getAxisExtent().getRange();
  float minSep = getMaximumMajorLabelLength() + 2*majorLabelSeparationGap;
  // This is the number of label-sized slots that fit along the axis. For example, 300 pixels with
  // a 40-pixel label and a separation gap of 8 gives minSep 56, so 5 slots.
  int numIntervals = (int)(axisPixelLength/minSep);
  if (numIntervals > 0)
  {
   step = PlotUtilities.getStep(range/numIntervals);
   // Widen the step until each interval is at least minSep pixels long, so labels cannot overlap.
   // With 400 pixels, range 100 and minSep 50, a step of 10 gives 40 pixels per interval and is
   // stepped up.
   while (axisPixelLength/(range/step) < minSep)
   {
    step = PlotUtilities.stepUp(step);
   }
   // Once spacing fits, narrow the step until the range holds at least two intervals, so the axis
   // shows at least two major ticks. This loop can leave intervals shorter than minSep.
   while (range/step < 2)
   {
    step = PlotUtilities.stepDown(step);
   }
  }
  else
  {
   // When the axis is shorter than one label slot, the step is chosen from the whole range.
   step = PlotUtilities.getStep(range);
  }
  try
  {
   // Auto interval keeps the current mode. A step-based axis gets a new step, and a bin-based axis
   // gets the number of whole steps that fit in the range.
   if (useMajorStep)
   {
    setMajorStep(step);
   }
   else
   {
    setMajorBins(step > 0 ? (int)(range/step) : 1);
   }
  }
  catch (PropertyVetoException ex)
  {
   GUIUtilities.displayException(ex);
  }
 }

 /**
  * called from computeAutoInterval.
  * picks the largest of 10, 5, 4, 2 or 1 minor bins per major interval
  * whose labels still fit; 0 if none fit.
  */

 protected void computeMinorBins(float axisPixelLength)
 {
  // This is the pixel length of one major interval. For example, 400 pixels, a major step of 20
  // and a range of 100 give 80 pixels. It uses the majorStep just set by computeMajorStep, so it
  // must run after it.
  float l = (float)(axisPixelLength*majorStep/getAxisExtent().getRange());

  // Hidden minor labels still keep a gap on each side of every minor tick. Only visible labels add
  // their own width.
  float minSep = 2*minorLabelSeparationGap;

  if (minorLabelVisible)
  {
   minSep += getMaximumMinorLabelLength();
  }
  // Each test uses the count chosen on the line before, so the result is the first count in 10, 5,
  // 4, 2, 1 whose interval is at least minSep. With l = 80 and minSep = 10, the result is 5,
  // because 80/10 is less than 10 and 80/5 is not.
  int numIntervals = 10;
  if (l/numIntervals < minSep) numIntervals = 5;
  if (l/numIntervals < minSep) numIntervals = 4;
  if (l/numIntervals < minSep) numIntervals = 2;
  if (l/numIntervals < minSep) numIntervals = 1;
  // Zero minor bins makes getMinorAxisIterator return null, so no minor ticks are drawn.
  if (l/numIntervals < minSep) numIntervals = 0;
  try
  {
   setMinorBins(numIntervals);
  }
  catch (PropertyVetoException ex)
  {
   GUIUtilities.displayException(ex);
  }
 }

 protected float getMaximumMajorLabelLength()
 {
  FontMetrics fm = getFontMetrics(getMajorFont());
  // A non-empty pattern replaces measuring real labels, so the width stays fixed whatever the
  // extent.
  if (!"".equals(majorLabelLengthPattern))
  {
   return fm.stringWidth(majorLabelLengthPattern);
  }
  AxisExtent e = getAxisExtent();
  // Only the upper value and the midpoint are measured, as samples of the widest label.
  float upperWidth = fm.stringWidth(getMajorAxisLabel(e.getUpper(),1));
  float iWidth = fm.stringWidth(getMajorAxisLabel(e.getLower() + e.getRange()/2,1));
  return Math.max(iWidth,upperWidth);
 }

 protected float getMaximumMinorLabelLength()
 {
  FontMetrics fm = getFontMetrics(getMinorFont());
  if (!"".equals(minorLabelLengthPattern))
  {
   return fm.stringWidth(minorLabelLengthPattern);
  }
  AxisExtent e = getAxisExtent();
  float upperWidth = fm.stringWidth(getMinorAxisLabel(e.getUpper(),1));
  float iWidth = fm.stringWidth(getMinorAxisLabel(e.getLower() + e.getRange()/2,1));
  return Math.max(iWidth,upperWidth);
 }


 protected float getMaximumMajorLabelHeight()
 {
  FontMetrics fm = getFontMetrics(getMajorFont());
  return fm.getHeight();
 }

 protected float getMaximumMinorLabelHeight()
 {
  FontMetrics fm = getFontMetrics(getMinorFont());
  return fm.getHeight();
 }

 public void sharedAxisPropertyChanged(PlotAxisView other,String property)
 {
  // Only StandardAxisView peers are copied. Each setter fires its own change event, and the step,
  // bins and visibility events use the literal names that these branches match.
  super.sharedAxisPropertyChanged(other,property);
  try
  {
   if (other instanceof StandardAxisView)
   {
    StandardAxisView otherAxis = (StandardAxisView)other;
    if (property.equals("graticule.major.step"))
    {
     // Reading the peer's step may make the peer recompute its auto interval first.
     setMajorStep(otherAxis.getMajorStep());
    }
    else
    if (property.equals("graticule.major.bins"))
    {
     setMajorBins(otherAxis.getMajorBins());
    }
    else
    if (property.equals("graticule.minor.bins"))
    {
     setMinorBins(otherAxis.getMinorBins());
    }
    else
    if (property.equals("graticule.major.visible"))
    {
     setMajorGraticuleVisible(otherAxis.getMajorGraticuleVisible());
    }
    else
    if (property.equals(MAJOR_TICK_SIZE))
    {
     setMajorTickSize(otherAxis.getMajorTickSize());
    }
    else
    if (property.equals(MAJOR_TICK_VISIBLE))
    {
     setMajorTickVisible(otherAxis.getMajorTickVisible());
    }
    else
    if (property.equals(MAJOR_LABEL_VISIBLE))
    {
     setMajorLabelVisible(otherAxis.getMajorLabelVisible());
    }
    else
    if (property.equals(MAJOR_FONT))
    {
     setMajorFont(otherAxis.getMajorFont());
    }
    else
    if (property.equals(MAJOR_LABEL_GAP))
    {
     setMajorLabelGap(otherAxis.getMajorLabelGap());
    }
    else
    if (property.equals(MAJOR_LABEL_SEPARATION_GAP))
    {
     setMajorLabelSeparationGap(otherAxis.getMajorLabelSeparationGap());
    }
    else
    if (property.equals(MINOR_TICK_SIZE))
    {
     setMinorTickSize(otherAxis.getMinorTickSize());
    }
    else
    if (property.equals(MINOR_TICK_VISIBLE))
    {
     setMinorTickVisible(otherAxis.getMinorTickVisible());
    }
    else
    if (property.equals(MINOR_LABEL_VISIBLE))
    {
     setMinorLabelVisible(otherAxis.getMinorLabelVisible());
    }
    else
    if (property.equals("graticule.minor.visible"))
    {
     setMinorGraticuleVisible(otherAxis.getMinorGraticuleVisible());
    }
    else
    if (property.equals(MINOR_FONT))
    {
     setMinorFont(otherAxis.getMinorFont());
    }
    else
    if (property.equals(MINOR_LABEL_GAP))
    {
     setMinorLabelGap(otherAxis.getMinorLabelGap());
    }
    else
    if (property.equals(MINOR_LABEL_SEPARATION_GAP))
    {
     setMinorLabelSeparationGap(otherAxis.getMinorLabelSeparationGap());
    }
    else
    if (property.equals(OUTER_BORDER_GAP))
    {
     setOuterBorderGap(otherAxis.getOuterBorderGap());
    }
    else
    if (property.equals(INNER_BORDER_GAP))
    {
     setInnerBorderGap(otherAxis.getInnerBorderGap());
    }
    else
    if (property.equals(AUTO_INTERVAL))
    {
     setAutoInterval(otherAxis.getAutoInterval());
    }
    else
    if (property.equals(TITLE_FONT))
    {
     setTitleFont(otherAxis.getTitleFont());
    }
    else
    if (property.equals(TITLE_GAP))
    {
     setTitleGap(otherAxis.getTitleGap());
    }
    else
    if (property.equals(JUSTIFICATION))
    {
     setJustification(otherAxis.getJustification());
    }
    else
    if (property.equals(MAJOR_LABEL_LENGTH_PATTERN))
    {
     setMajorLabelLengthPattern(otherAxis.getMajorLabelLengthPattern());
    }
    else
    if (property.equals(MINOR_LABEL_LENGTH_PATTERN))
    {
     setMinorLabelLengthPattern(otherAxis.getMinorLabelLengthPattern());
    }
   }
  }
  catch (PropertyVetoException ex)
  {
   GUIUtilities.displayException(ex);
  }
 }

 public String toString()
 {
  String t = getTitle();
  if (t == null || t.length() == 0)
  {
   return "standard axis view";
  }
  return t;
 }

 public void mouseClicked(MouseEvent e)
 {
  // Only clicks that include the primary button open the property editor.
  if ((e.getModifiers() & InputEvent.BUTTON1_MASK) != 0)
  {
   changeProperties();
  }
 }

 public void mousePressed(MouseEvent e)
 {
 }

 public void mouseReleased(MouseEvent e)
 {
 }

 public void mouseEntered(MouseEvent e)
 {
 }

 public void mouseExited(MouseEvent e)
 {
 }
}
